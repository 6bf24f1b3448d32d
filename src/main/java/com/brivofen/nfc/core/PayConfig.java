package com.brivofen.nfc.core;

/**
 * Payment state shared by the screens: set by BrivoFen and by the server's answers.
 */
public class PayConfig {
	public static boolean debug = false;
	/** Posts orders to the stream endpoint; set by NfcPayer.payWithOrder. */
	public static boolean streamEnabled = false;
	public static String sessionKey;
	public static String token;
	public static String dataKey;
	public static String packetKey;
	public static String orderId;
}
