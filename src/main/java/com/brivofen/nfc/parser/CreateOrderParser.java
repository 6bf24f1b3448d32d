package com.brivofen.nfc.parser;

import com.brivofen.nfc.core.PayConfig;
import com.valnovio.common.util.ApiResult;
import com.valnovio.common.util.JsonResponseParser;

import org.json.JSONObject;

/**
 * A created order gives its id and the key for the payment packet.
 */
public class CreateOrderParser extends JsonResponseParser {
	@Override
	public ApiResult createResult(String code, String msg, JSONObject data) {
		PayConfig.orderId = data.optString("orderId");
		PayConfig.packetKey = data.optString("packetKey");
		return new ApiResult(code, msg, data);
	}
}
