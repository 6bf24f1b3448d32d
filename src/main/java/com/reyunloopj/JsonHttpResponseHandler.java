package com.reyunloopj;

import org.json.JSONObject;

/**
 * Callbacks of one JSON request. HttpNetworkUtil calls exactly one of them on the main looper.
 */
public class JsonHttpResponseHandler {
	public void onSuccess(int statusCode, JSONObject response) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
