package com.brivofen.nfc.parser;

import com.valnovio.common.util.ApiResult;
import com.valnovio.common.util.JsonResponseParser;

import org.json.JSONObject;

/**
 * The balance is what the query reports back, so it becomes the result's message.
 */
public class BalanceResponseParser extends JsonResponseParser {
	@Override
	public ApiResult createResult(String code, String msg, JSONObject data) {
		return new ApiResult(code, data.optString("balance"), data);
	}
}
