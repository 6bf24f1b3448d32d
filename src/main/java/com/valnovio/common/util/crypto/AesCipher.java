package com.valnovio.common.util.crypto;

import android.util.Base64;

import com.valnovio.common.util.StringUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	/**
	 * AES (ECB, PKCS5 padding) under the key's UTF-8 bytes; a 32-character key gives AES-256.
	 * The result is Base64 without line breaks.
	 */
	public static String encrypt(String key, String plain) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(StringUtils.toBytes(key), "AES"));
		return Base64.encodeToString(cipher.doFinal(StringUtils.toBytes(plain)), Base64.NO_WRAP);
	}
}
