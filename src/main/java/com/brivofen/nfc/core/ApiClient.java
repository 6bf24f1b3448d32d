package com.brivofen.nfc.core;

import android.app.Activity;

import com.brivofen.nfcstd.BrivoFen;
import com.valnovio.common.util.ResponseParser;
import com.valnovio.common.volley.VolleyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	/** Requests not yet answered; cancel takes them out, so their answers are dropped. */
	static final List<ApiRequest> pending = new ArrayList<ApiRequest>();

	/**
	 * The envelope every request sends in its PACKET field; the caller adds "param".
	 */
	public static JSONObject createPacket() throws JSONException {
		JSONObject packet = new JSONObject();
		packet.put("version", BrivoFen.versionName);
		packet.put("reqTime", System.currentTimeMillis());
		return packet;
	}

	/**
	 * Posts the fields as a form to path on the environment's server. The answer is parsed by
	 * parser and handed to callback on the main thread, unless cancel(activity) came first.
	 */
	public static void send(Activity activity, String path, Map<String, String> fields, ResponseParser parser, ApiCallback callback) {
		ApiRequest request = new ApiRequest(activity, EnvConfig.url + path, fields, parser, callback);
		synchronized (pending) {
			pending.add(request);
		}
		VolleyHelper.queue.execute(request);
	}

	public static void cancel(Activity activity) {
		synchronized (pending) {
			for (int i = pending.size() - 1; i >= 0; i--) {
				if (pending.get(i).activity == activity) {
					pending.remove(i);
				}
			}
		}
	}
}
