package com.reyun.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {
	/** An app key is letters and digits only, so a missing, empty or malformed key is refused. */
	public static boolean checkAppid(String appid) {
		return appid != null && appid.matches("[0-9A-Za-z]+");
	}

	/** A null or empty value is replaced by the fallback, with the warning logged. */
	public static String checkStringValue(String value, String fallback, String warnMsg) {
		if (value == null || value.length() == 0) {
			Log.w(ReYunConst.TAG, warnMsg);
			return fallback;
		}
		return value;
	}

	public static void printLog(String tag, String msg) {
		if (ReYunConst.DebugMode) {
			Log.i(tag, msg);
		}
	}

	public static void printErrLog(String tag, String msg) {
		if (ReYunConst.DebugMode) {
			Log.e(tag, msg);
		}
	}

	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** The IMEI where the phone permission allows it, otherwise the Android id. */
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		return id == null ? getAndroidId(context) : id;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getOperatorName(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	public static String getConnectType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null ? "unknown" : info.getTypeName();
	}

	public static String getPhoneResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static boolean checkPermissions(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
