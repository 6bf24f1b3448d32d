package com.reyun.common;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonHttpRequest parameters
 */
public class RequestParaExd extends JSONObject implements Serializable {
	public RequestParaExd() {
	}

	/** A copy of a stored record; text that is not a JSON object gives an empty one. */
	public RequestParaExd(String json) {
		try {
			JSONObject record = new JSONObject(json);
			for (Iterator<String> it = record.keys(); it.hasNext();) {
				String key = it.next();
				put(key, record.get(key));
			}
		} catch (JSONException e) {
		}
	}
}
