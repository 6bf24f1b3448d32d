package com.valnovio.common.util.crypto;

import android.util.Base64;

import com.valnovio.common.util.Base64Codec;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
	/**
	 * RSA (PKCS1 padding) under a Base64 X.509 public key; the result is Base64 without line breaks.
	 */
	public static String encrypt(String publicKey, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64Codec.decode(publicKey, Base64.DEFAULT))));
		return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
	}
}
