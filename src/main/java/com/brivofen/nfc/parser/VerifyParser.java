package com.brivofen.nfc.parser;

import com.brivofen.nfc.core.PayConfig;
import com.valnovio.common.util.ApiResult;
import com.valnovio.common.util.JsonResponseParser;

import org.json.JSONObject;

/**
 * A passed merchant check gives the session token and the key for card data.
 */
public class VerifyParser extends JsonResponseParser {
	@Override
	public ApiResult createResult(String code, String msg, JSONObject data) {
		PayConfig.token = data.optString("token");
		PayConfig.dataKey = data.optString("dataKey");
		return new ApiResult(code, msg, data);
	}
}
