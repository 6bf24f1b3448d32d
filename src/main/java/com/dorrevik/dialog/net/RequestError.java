package com.dorrevik.dialog.net;

/**
 * A request that failed: no connection, an HTTP error status or an answer that could not be read.
 */
public class RequestError extends Exception {
	public RequestError(Throwable cause) {
		super(cause);
	}
}
