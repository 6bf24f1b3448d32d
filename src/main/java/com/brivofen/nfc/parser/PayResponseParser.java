/*
 * Wraps the payment answer's code, message and data unchanged in an ApiResult; it sets no shared
 * state.
 */
package com.brivofen.nfc.parser;

import com.valnovio.common.util.ApiResult;
import com.valnovio.common.util.JsonResponseParser;

import org.json.JSONObject;

public class PayResponseParser extends JsonResponseParser {
	@Override
	public ApiResult createResult(String code, String msg, JSONObject data) {
		return new ApiResult(code, msg, data);
	}
}
