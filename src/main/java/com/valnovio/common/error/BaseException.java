/*
 * Checked exception that can only be built with a message.
 */
package com.valnovio.common.error;

public class BaseException extends Exception {
	private BaseException() {
	}

	public BaseException(String msg) {
		super(msg);
	}
}
