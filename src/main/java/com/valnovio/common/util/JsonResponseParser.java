/*
 * Parses a JSON response with "code", "msg" and "data" fields into an ApiResult. A code equal to
 * ApiResult.successCode goes to the subclass's createResult, so each subclass can build its own
 * success result. Any other code yields a plain ApiResult.
 */
package com.valnovio.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.valnovio.common.error.DetailedParseException;

public abstract class JsonResponseParser implements ResponseParser {
	public final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.CHINA);
	
	@Override
	public Object parse(String data) throws DetailedParseException {
		return parseResponse(data);
	}

	public ApiResult parseResponse(String data) throws DetailedParseException {
		try {
			JSONObject json = new JSONObject(data);
			String msg = json.optString("msg");
			String code = json.optString("code");
			JSONObject jdata = json.optJSONObject("data");
			
			// A missing code reads as an empty string, which never equals successCode.
			if (ApiResult.successCode.equals(code)) {
				return createResult(code, msg, jdata);
			}
			return new ApiResult(code, msg, jdata);

		} catch (JSONException e) {
			// Malformed JSON becomes a DetailedParseException with an empty message.
			throw new DetailedParseException("");
		}
	}
	
	public abstract ApiResult createResult(String code, String msg, JSONObject data);
}
