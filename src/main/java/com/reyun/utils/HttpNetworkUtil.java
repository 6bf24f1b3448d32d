package com.reyun.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.reyun.common.ReYunConst;
import com.reyun.common.RequestParaExd;
import com.reyunloopj.JsonHttpResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Requests to the log server at ReYunConst.BASE_URL, each on its own thread. The handler is called
 * on the main looper: onSuccess with the JSON body of a 200 answer, onFailure otherwise.
 */
public class HttpNetworkUtil {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void get(Context context, String url, RequestParaExd params, JsonHttpResponseHandler handler) {
		send("GET", url, params, handler);
	}

	/** A single record goes to receive/game/WHAT or receive/track/WHAT. */
	public static void postJson(Context context, String what, RequestParaExd params, JsonHttpResponseHandler handler, ReYunConst.BusinessType type) {
		send("POST", "receive/" + type.name().toLowerCase() + "/" + what, params, handler);
	}

	public static void postBatchJson(Context context, String url, RequestParaExd params, JsonHttpResponseHandler handler) {
		send("POST", url, params, handler);
	}

	private static void send(final String method, final String url, final RequestParaExd params, final JsonHttpResponseHandler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(ReYunConst.BASE_URL + url).openConnection();
					conn.setConnectTimeout(ReYunConst.REQUEST_TIMEOUT);
					conn.setReadTimeout(ReYunConst.SO_TIMEOUT);
					conn.setRequestMethod(method);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
						OutputStream out = conn.getOutputStream();
						out.write(params.toString().getBytes("utf-8"));
						out.close();
					}
					final int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + code);
					}
					try (InputStream in = conn.getInputStream()) {
						body = new String(in.readAllBytes(), "utf-8");
					}
					final JSONObject json = new JSONObject(body);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(code, json);
						}
					});
				} catch (final Exception e) {
					final String content = body;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e, content);
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
