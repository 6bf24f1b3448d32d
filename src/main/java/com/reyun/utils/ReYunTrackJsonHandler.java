package com.reyun.utils;

import android.content.Context;

import com.reyun.common.CommonUtil;
import com.reyun.common.RequestParaExd;
import com.reyun.sdk.ReYunTrack;
import com.reyunloopj.JsonHttpResponseHandler;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Answer of one ReYunTrack record. A failed send is queued under the record's own "what", with the
 * priority ReYunTrack gives it offline. Once install is sent or queued, it is marked done.
 */
public class ReYunTrackJsonHandler extends JsonHttpResponseHandler {
	private static final List<String> PRIORITY = Arrays.asList("install", "payment", "startup", "login", "register");
	private final String what;
	private final Context context;
	private final RequestParaExd data;

	public ReYunTrackJsonHandler(String what, Context context, RequestParaExd data) {
		this.what = what;
		this.context = context;
		this.data = data;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		CommonUtil.printLog("ReYunTrack", "==============SEND SUCCESS ========== " + what + " :" + response);
		markInstalled();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		CommonUtil.printErrLog("ReYunTrack", "==============SEND FAILED ========== " + what);
		ReYunTrack.addRecordToDbase(data.optString("what"), data, PRIORITY.indexOf(what));
		markInstalled();
	}

	private void markInstalled() {
		if ("install".equals(what)) {
			Mysp.AddString(context, "trackAppIntall", "isAppIntall", "intalled");
		}
	}
}
