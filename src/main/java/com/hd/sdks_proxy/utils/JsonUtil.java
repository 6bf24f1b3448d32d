package com.hd.sdks_proxy.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static boolean get(JSONObject json, String key, boolean def) {
		return json == null ? def : json.optBoolean(key, def);
	}

	public static double get(JSONObject json, String key, double def) {
		return json == null ? def : json.optDouble(key, def);
	}

	public static String get(JSONObject json, String key, String def) {
		return json == null ? def : json.optString(key, def);
	}

	public static JSONObject putKeyValue(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject createTip(String tip) {
		return putKeyValue(new JSONObject(), "tip", tip);
	}
}
