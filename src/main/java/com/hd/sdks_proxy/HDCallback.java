/*
 * Reports an outcome code, SUCCESS or FAILED, with uid, token and JSON data.
 */
package com.hd.sdks_proxy;

import org.json.JSONObject;

public interface HDCallback {
	int SUCCESS = 1;
	int FAILED = 2;
	
	void callback(int code,String uid,String token,JSONObject data);
}
