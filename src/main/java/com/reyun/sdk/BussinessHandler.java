package com.reyun.sdk;

import com.reyun.common.ReYunConst;
import com.reyun.common.RequestParaExd;
import com.reyun.utils.HttpNetworkUtil;
import com.reyunloopj.JsonHttpResponseHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * Resends one queued ReYunTrack record to the endpoint it was queued for: config "str" is the
 * stored "what", where "userEvent" rows go to "event".
 */
class BussinessHandler {
	private final RequestParaExd paras;
	private final Map config;
	private ResumeSendHandler resumeSendHandler;

	BussinessHandler(RequestParaExd paras, Map config) {
		this.paras = paras;
		this.config = config;
	}

	void setResumeSendHandler(ResumeSendHandler handler) {
		resumeSendHandler = handler;
	}

	void sendRequsetData() {
		String what = (String) config.get("str");
		HttpNetworkUtil.postJson(ReYunTrack.m_context, "userEvent".equals(what) ? "event" : what, paras, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				resumeSendHandler.onResumeSendFinish(true, config);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				resumeSendHandler.onResumeSendFinish(false, config);
			}
		}, ReYunConst.BusinessType.Track);
	}
}
