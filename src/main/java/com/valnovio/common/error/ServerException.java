/*
 * BaseException subtype built from a message, adding no state.
 */
package com.valnovio.common.error;

public class ServerException extends BaseException {
	public ServerException(String msg) {
		super(msg);
	}
}
