/*
 * Logging entry points that take a message and do nothing with it.
 */
package com.valnovio.common.util;

public class Logger {
	public static void debug(String string) {
	}

	public static void info(String string) {
	}

	public static void error(String string) {
	}

	public static void warning(String string) {
	}
}
