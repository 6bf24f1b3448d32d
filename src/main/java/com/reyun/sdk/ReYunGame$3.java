package com.reyun.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.reyun.common.CommonUtil;
import com.reyun.common.RequestParaExd;
import com.reyun.utils.HttpNetworkUtil;
import com.reyun.utils.ReYunDatabaseUtil;
import com.reyunloopj.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one batch of queued game records to "receive/batch". The rows are deleted only after the
 * server confirms them.
 */
class ReYunGame$3 extends Handler {
	ReYunGame$3(Looper x0) {
		super(x0);
	}


	public void handleMessage(Message msg) {
		final ReYunDatabaseUtil.QueryData data = (ReYunDatabaseUtil.QueryData) msg.obj;
		RequestParaExd params = new RequestParaExd();
		// If jsonStr is not a JSON array, the exception is only printed, and params is posted with
		// "appid" but no "data".
		try {
			params.put("appid", ReYunGame.m_appid_game);
			params.put("data", new JSONArray(data.jsonStr));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonHttpResponseHandler jhrh = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				try {
					if (!response.isNull("status")) {

						int status = response.getInt("status");
						// Only status 0 deletes the rows. A missing or other status returns and
						// leaves them queued for a later batch.
						if (status == 0) {
							ReYunDatabaseUtil rdu = ReYunDatabaseUtil.getInstance(ReYunGame.m_context_game);
							rdu.open();
							// idList holds the ids of exactly the rows in jsonStr, so this removes
							// only what was sent.
							int size = data.idList.size();
							for (int i = 0; i < size; i++) {
								rdu.deleteFromGameById(data.idList.get(i));
							}
							rdu.close();
							CommonUtil.printLog("ReYunGame",
									"==============sendFailureRecord  SUCCESS =========="
											+ response.toString());
						} else {
							return;
						}
					} else {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable exception, String responseBody) {

				super.onFailure(exception, responseBody);
				CommonUtil.printLog("ReYunGame",
						"############sendFailureRecord  failure ############ ");
			}

		};
		HttpNetworkUtil.postBatchJson(ReYunGame.m_context_game, "receive/batch", params,
				jhrh);

	}
}
