/*
 * Reads the app's manifest meta-data Bundle and pulls values out of it as strings, falling back to
 * a caller-given default.
 */
package com.hd.sdks_proxy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaDataUtil {

	/**
	 * 获取配置中的MetaData
	 * 
	 * @param cxt
	 * @return
	 */
	public static Bundle getMetaData(Context cxt) {
		try {
			PackageManager packageManager = cxt.getPackageManager();
			ApplicationInfo info = packageManager.getApplicationInfo(
					cxt.getPackageName(), PackageManager.GET_META_DATA);
			if (info != null) {
				return info.metaData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any lookup failure ends here with null, which getStringFromBundle accepts and answers
		// with its default.
		return null;
	}
	
	public static String getStringFromBundle(Bundle b, String key, String defaultValue) {
		if (b != null && !TextUtils.isEmpty(key) && b.containsKey(key)) {
			// Bundle.get returns Object, so toString lets non-string meta-data, such as numbers,
			// come back as text.
			return b.get(key).toString();
		}
		return defaultValue;
	}
}
