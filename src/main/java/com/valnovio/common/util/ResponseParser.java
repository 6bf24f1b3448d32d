/*
 * Turns a raw response string into an object, or throws DetailedParseException.
 */
package com.valnovio.common.util;

import com.valnovio.common.error.DetailedParseException;

public interface ResponseParser {
	public Object parse(String data) throws DetailedParseException;
}
