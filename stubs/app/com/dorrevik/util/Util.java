package com.dorrevik.util;

import android.content.Context;
import android.widget.Toast;

import com.dorrevik.Dorrevik;

/** Stand-in for the Dorrevik SDK's utilities: the sign-in state and a toast. */
public class Util {
	public static boolean isLogined(Context context) {
		return Dorrevik.getInstance() != null && Dorrevik.getInstance().uid != null;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
