package com.brivofen.nfc.core;

/**
 * The payment server of each environment and its RSA public key. They are settings (system
 * properties nfc.server, nfc.server.test, nfc.key); the servers default to this machine.
 */
public class EnvConfig {
	public static String key;
	static String url;

	/**
	 * true: the live environment; false: the test environment (developer mode).
	 */
	public static void setMode(boolean mode) {
		url = System.getProperty(mode ? "nfc.server" : "nfc.server.test", "http://127.0.0.1:8093/");
		key = System.getProperty("nfc.key");
	}
}
