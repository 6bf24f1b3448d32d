package com.dorrevik.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dorrevik.db.DatabaseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Builds the plugin update query. The update server's address is the system property
 * "dorrevik.update.server", this machine by default.
 */
public final class SdkInitializer {
	private static String sdkVersion = "";

	/** Reads the shell's SDK version from the asset that SdkLoadActivity checked; the query carries it. */
	public static void init(Context context) {
		Properties prop = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open("dorrevik_sdk_ver");
			prop.load(in);
		} catch (IOException e) {
			Log.e("gamesdk", "dorrevik_sdk_ver", e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		sdkVersion = prop.getProperty("sdkversion", "");
	}

	/** The query names the game and the installed plugin's checksum, so the server answers whether a newer one exists. */
	public static String getPluginUpdateUrl(Context context, String appId, String appKey, String serverSeqNum) {
		return Uri.parse(System.getProperty("dorrevik.update.server", "http://127.0.0.1:8090")).buildUpon()
				.appendEncodedPath("plugin/update").appendQueryParameter("appid", appId)
				.appendQueryParameter("appkey", appKey).appendQueryParameter("serverseqnum", serverSeqNum)
				.appendQueryParameter("sdkversion", sdkVersion).appendQueryParameter("package", context.getPackageName())
				.appendQueryParameter("checksum", DatabaseUtil.get("plugin_checksum")).build().toString();
	}
}
