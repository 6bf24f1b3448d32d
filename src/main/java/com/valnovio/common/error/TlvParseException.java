/*
 * Checked exception whose printStackTrace first writes a line showing extMessage to standard
 * error.
 */
package com.valnovio.common.error;

public class TlvParseException extends Exception {
	private String extMessage;
	public TlvParseException(String msg) {
		super(msg);
	}
	@Override
	public void printStackTrace() {
		System.err.println("TLVParser extMessage " + extMessage);
		super.printStackTrace();
	}
}
