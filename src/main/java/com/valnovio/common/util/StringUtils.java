package com.valnovio.common.util;

import java.nio.charset.Charset;
import java.security.SecureRandom;

public class StringUtils {
	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final SecureRandom random = new SecureRandom();

	public static String generate(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return builder.toString();
	}

	public static byte[] toBytes(String text) {
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
