/*
 * Sends HTTP GET and POST requests built from a JSONObject or Map of parameters and returns the
 * response body as a string. Every overload funnels into readContentFromGet(String, JSONObject) or
 * the five-argument readContentFromPost. Both serialize the parameters through createParam2Ulr
 * into key=value pairs joined by '&'. A key equal to CONST, in any case, contributes its value
 * alone with no 'key='. GET appends the query to the URL and lets exceptions propagate. POST
 * writes the query as the body, prints any exception and returns an empty string.
 */
package com.hd.sdks_proxy.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {
	public static final String CONST_KEY = "CONST";
	
	// default type
	public static String CONTENT_TYPE_DEFAULT = "application/octet-stream; charset=UTF-8";
	// xml
	public static String CONTENT_TYPE_XML = "application/xml; charset=UTF-8";
	// json
	public static String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";
	// text
	public static String CONTENT_TYPE_TEXT = "text/html; charset=UTF-8";
	// params
	public static String CONTENT_TYPE_PARAMS = "application/x-www-form-urlencoded";
	
	public static String readContentFromGet(String url, Map<String, Object> params)
			throws IOException, JSONException {
		// A null or empty map becomes an empty JSONObject, giving an empty query string.
		return params != null && !params.isEmpty() ? readContentFromGet(url, new JSONObject(params))
				: readContentFromGet(url, new JSONObject());
	}
	
	public static String readContentFromGet(String url, JSONObject jsonParams) throws IOException,
			JSONException {
		String params = createParam2Ulr(jsonParams);
		String s = createNewUrl(params, url);
		URL getUrl = new URL(s);
		HttpURLConnection connection = (HttpURLConnection) getUrl.openConnection();
		connection.connect();
		// HttpURLConnection throws IOException here for HTTP error statuses, and that exception
		// reaches the caller.
		InputStream in = connection.getInputStream();
		return StreamUtil.stringFromInputStream(in);
	}
	
	public static String readContentFromPost(String url, Map<String, Object> params)
			throws IOException, JSONException {
		return params != null && !params.isEmpty() ? readContentFromPost(url, new JSONObject(params))
				: readContentFromPost(url, new JSONObject());
	}
	
	public static String readContentFromPost(String url, JSONObject jsonParams) throws IOException,
			JSONException {
		// Defaults to form content type with URL encoding on and UTF-8.
		return readContentFromPost(url, jsonParams, CONTENT_TYPE_PARAMS, true, "utf-8");
	}
	
	public static String readContentFromPost(String url,
			Map<String, Object> params, String contentType,
			boolean isEncode , String encodeType) {
		return params != null && !params.isEmpty() ? readContentFromPost(url,
				new JSONObject(params), contentType,isEncode,encodeType) : readContentFromPost(url,
						new JSONObject(), contentType,isEncode,encodeType);
	}
	
	public static String readContentFromPost(String url, JSONObject jsonParams,
			String contentType, boolean isEncode , String encodeType) {
		HttpURLConnection connection = null;
		try {
			URL postUrl = new URL(url);
			connection = (HttpURLConnection) postUrl.openConnection();
			connection.setDoOutput(true);
	        connection.setDoInput(true);
	        connection.setRequestMethod("POST");
	        connection.setUseCaches(false);
	        connection.setInstanceFollowRedirects(true);
	        // A null jsonParams sends nothing and falls through to the empty-string return.
	        if (jsonParams != null) {
				connection.setRequestProperty("Content-Type", contentType);
		        connection.connect();
		        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		        String params = createParam2Ulr(jsonParams,isEncode,encodeType);
				// The body bytes are UTF-8 whatever encodeType is; encodeType only steers
				// URLEncoder.
				out.write(params.getBytes("UTF-8"));
				out.flush();
				out.close();
				
				InputStream in = connection.getInputStream();
				return StreamUtil.stringFromInputStream(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// Runs after the body has been read into a string, so disconnecting loses no data.
				connection.disconnect();
			}
		}
		return "";
	}
	
	/**
	 * A null url is treated as empty, yielding just "?" plus the params.
	 */
	private static String createNewUrl(String params, String url) {
		if (url == null) {
			url = "";
		}
		if (url.contains("?")) {
			url += "&" + params;
		} else {
			url += "?" + params;
		}
		return url;
	}
	
	private static String createParam2Ulr(JSONObject params) throws JSONException {
		return createParam2Ulr(params,true,"utf-8");
	}
	private static String createParam2Ulr(JSONObject params,boolean isEncode ,String encodeType)
			throws JSONException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			Iterator<String> i = params.keys();
			while (i.hasNext()) {
				String key = i.next();
				try {
					String value = JsonUtil.get(params, key, "");
					// Example: {"CONST":"a b","x":"1"} encodes to "a+b&x=1", or "x=1&a+b", since
					// pair order follows the JSONObject's key iteration.
					if (CONST_KEY.equalsIgnoreCase(key)) {
						if (isEncode) {
							sb.append(URLEncoder.encode(value,encodeType)).append("&");
						} else {
							sb.append(value).append("&");
						}
					} else {
						if (isEncode) {
							sb.append(key).append("=")
							.append(URLEncoder.encode(value, encodeType)).append("&");
						} else {
							sb.append(key).append("=")
							.append(value).append("&");
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (sb.length() > 0) {
				// Strips the trailing '&' left by the last appended pair.
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns only a query string, not a URL: ("a=1", {"b":"2"}) gives "a=1&b=2", while a null or
	 * blank paramsString gives "b=2".
	 */
	public static String createNewUrl(String paramsString, JSONObject params) throws JSONException {
		String jsonParams = createParam2Ulr(params);
		if (paramsString != null && !"".equals(paramsString.trim())) {
			jsonParams = paramsString + "&" + jsonParams;
		}
		return jsonParams;
	}
}
