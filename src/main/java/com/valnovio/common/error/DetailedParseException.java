/*
 * ParseException that also keeps its message in a public field.
 */
package com.valnovio.common.error;

public class DetailedParseException extends ParseException{
	public String message = "";
	public DetailedParseException(String message) {
		super(message);
		this.message = message;
	}
}
