/*
 * Carries one form POST through ApiClient's queue and back. The first run, with fetched false,
 * sends the fields over HttpURLConnection, parses the reply with the caller's parser and reposts
 * itself to the main handler; the second run delivers. Delivery happens only while the request is
 * still in ApiClient.pending, so a cancel between the two runs drops the answer. Any failure,
 * whether network, HTTP status or parser, leaves result null and ends in onError.
 */
package com.brivofen.nfc.core;

import android.app.Activity;

import com.valnovio.common.error.ServerException;
import com.valnovio.common.util.ApiResult;
import com.valnovio.common.util.ResponseParser;
import com.valnovio.common.volley.VolleyHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs twice: first on a queue thread, where it posts and parses, then on the main thread, where
 * it hands the outcome to the callback.
 */
final class ApiRequest implements Runnable {
	/**
	 * Compared by identity in ApiClient.cancel.
	 */
	final Activity activity;
	private final String url;
	private final Map<String, String> fields;
	private final ResponseParser parser;
	private final ApiCallback callback;
	private boolean fetched;
	private ApiResult result;

	ApiRequest(Activity activity, String url, Map<String, String> fields, ResponseParser parser, ApiCallback callback) {
		this.activity = activity;
		this.url = url;
		this.fields = fields;
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!this.fetched) {
			try {
				this.result = (ApiResult) this.parser.parse(post());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set only after the fetch, so the reposted run takes the delivery branch.
			this.fetched = true;
			VolleyHelper.mainHandler.post(this);
			return;
		}
		synchronized (ApiClient.pending) {
			// remove returns false when cancel already took this request out, so no callback runs;
			// removing here also means each request delivers at most once.
			if (!ApiClient.pending.remove(this)) {
				return;
			}
		}
		if (this.result != null) {
			this.callback.onResult(this.result);
		} else {
			// One fixed message for every failure, since the exception was only logged.
			this.callback.onError("网络请求失败，请稍后重试");
		}
	}

	private String post() throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> field : this.fields.entrySet()) {
			// Fields are joined as key=value with & between them, and only the values are
			// URL-encoded.
			body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// A reply other than 200 throws, and run turns that into onError.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ServerException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try {
				byte[] chunk = new byte[4096];
				for (int n; (n = in.read(chunk)) > 0; ) {
					answer.write(chunk, 0, n);
				}
			} finally {
				in.close();
			}
			return answer.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
