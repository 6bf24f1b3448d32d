package com.reyun.common;

public class ReYunConst {
	public static boolean DebugMode = false;
	public static final String TAG = "ReYunGame";
	/** The log server; a setting (property reyun.url) that points at this machine by default. */
	public static String BASE_URL = System.getProperty("reyun.url", "http://127.0.0.1:18086/");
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
