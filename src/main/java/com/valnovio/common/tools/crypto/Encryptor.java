package com.valnovio.common.tools.crypto;

import com.valnovio.common.util.crypto.AesCipher;

import java.security.GeneralSecurityException;

public class Encryptor {
	/**
	 * Card fields and packets are encrypted the same way as the order, under the server's keys.
	 */
	public static String encrypt(String key, String plain) throws GeneralSecurityException {
		return AesCipher.encrypt(key, plain);
	}
}
