package com.dorrevik;

/** Stand-in for the Dorrevik SDK's error: a code and a message. */
public class DorrevikError {
	private final int code;
	private final String message;

	public DorrevikError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getMErrorCode() {
		return code;
	}

	public String getMErrorMessage() {
		return message;
	}
}
