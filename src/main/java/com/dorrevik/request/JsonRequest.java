/*
 * Fetches url with HttpURLConnection, reads the whole body and builds a type instance from it; the
 * outcome goes to one of two listeners through a handler post, so the caller chooses the thread
 * the listeners run on.
 */
package com.dorrevik.request;

import android.os.Handler;

import com.dorrevik.dialog.net.PluginUpdateRequest;
import com.dorrevik.dialog.net.RequestError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP GET whose JSON answer becomes a T through T's JSONObject constructor.
 */
public class JsonRequest<T> {
	final String url;
	final PluginUpdateRequest.Listener listener;
	final PluginUpdateRequest.ErrorListener errorListener;
	final Class<T> type;

	public JsonRequest(String url, PluginUpdateRequest.Listener listener, PluginUpdateRequest.ErrorListener errorListener,
			Class<T> type) {
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
		this.type = type;
	}

	/** Runs on a worker thread; the answer or the error goes to its listener on the handler's thread. */
	void perform(Handler handler) {
		Object result;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Only status 200 counts; any other status throws and becomes a RequestError.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					body.write(buf, 0, n);
				}
				// The body is decoded as UTF-8 and T is built by reflection, so T needs a public
				// constructor taking a JSONObject.
				result = type.getConstructor(JSONObject.class).newInstance(new JSONObject(body.toString("UTF-8")));
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Network, status, JSON and reflection failures all end here.
			result = new RequestError(e);
		}
		final Object answer = result;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The result's type decides which listener runs.
				if (answer instanceof RequestError) {
					errorListener.onError((RequestError) answer);
				} else {
					listener.onResponse(answer);
				}
			}
		});
	}
}
