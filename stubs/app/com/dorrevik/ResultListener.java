package com.dorrevik;

/** Stand-in for the Dorrevik SDK's result callback. */
public interface ResultListener {
	void onResult(Object result);
}
