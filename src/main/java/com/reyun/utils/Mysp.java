package com.reyun.utils;

import android.content.Context;

public class Mysp {
	public static void AddString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** A missing key reads as "_default_". */
	public static String GetString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "_default_");
	}
}
