/*
 * Single-method sink that receives a tag and a message string.
 */
package com.hd.sdks_proxy;

public interface Log {
	 void log(String tag,String info);
}
