package com.reyun.common;

public class ReYunConst {
	public static boolean DebugMode = false;
	public static final String TAG = "ReYunGame";
	public static final String BASE_URL = "https://log.reyun.com/";
	public static String ry_sdk_name = "android";
	public static String ry_sdk_ver = "2.0.0";
	/**
	 * The WAP pair is nine times the default pair: 45000 against 5000.
	 */
	public static final int REQUEST_TIMEOUT = 5000;
	public static final int SO_TIMEOUT = 5000;
	public static final int WAP_REQUEST_TIMEOUT = 45000;
	public static final int WAP_SO_TIMEOUT = 45000;
	public enum BusinessType {
		Game,
		Track
	}
	
}
