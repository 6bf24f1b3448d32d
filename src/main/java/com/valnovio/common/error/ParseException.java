/*
 * Checked exception for parse failures, carrying only a message.
 */
package com.valnovio.common.error;

public class ParseException extends Exception{
	public ParseException(String message){
		super(message);
	}
}
