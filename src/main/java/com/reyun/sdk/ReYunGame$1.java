package com.reyun.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.reyun.common.CommonUtil;
import com.reyun.common.ReYunConst;
import com.reyun.common.RequestParaExd;
import com.reyun.utils.AppUtil;
import com.reyun.utils.HttpNetworkUtil;
import com.reyunloopj.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handler on the given Looper. Every message sends the install event once per app data and a
 * startup event each time.
 */
class ReYunGame$1 extends Handler {
	ReYunGame$1(Looper x0) {
		super(x0);
	}

	public void handleMessage(Message msg) {
		// Only what == 2 carries a Long in obj. clear() leaves "interval" as the only key in
		// "reyun_interval".
		if (msg.what == 2) {
			SharedPreferences mysharedPreferences = ReYunGame.m_context_game
					.getSharedPreferences("reyun_interval", 0);
			SharedPreferences.Editor myEditor = mysharedPreferences.edit();
			myEditor.clear();
			long time = (Long) msg.obj;
			myEditor.putLong("interval", time);
			myEditor.commit();
		}



		// 是否安装的
		SharedPreferences appIntall = ReYunGame.m_context_game.getSharedPreferences(
				"gameAppIntall", Context.MODE_PRIVATE);
		String isApp = appIntall.getString("isAppIntall", "unIntalled");
		// Only the default "unIntalled", meaning no stored flag, triggers install. Any stored
		// value counts as installed.
		if (isApp.equals("unIntalled")) {
			// install事件
			CommonUtil.printLog("ReYunGame", "============new intall event=========");
			final RequestParaExd mydata = ReYunGame.getUserInstallData(ReYunGame.m_context_game);
			JsonHttpResponseHandler myJsonRespHandler = new JsonHttpResponseHandler() {
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
					CommonUtil.printLog("ReYunGame", "==============SEND SUCCESS ========== install :"
									+ response.toString());
				}

				public void onFailure(Throwable exception, String responseBody) {
					super.onFailure(exception, responseBody);
					CommonUtil.printErrLog("ReYunGame",
							"==============SEND FAILED ========== install ");
					ReYunGame.addRecordToDbase("install", mydata, 1);
				}
			};
			// With heartbeat sending or no network, install is queued in the database with
			// priority 1 instead of posted. A failed post queues it the same way.
			if (ReYunGame.SEND_DATA_WITH_HEARTBEAT
					|| !AppUtil.isNetworkAvailable(ReYunGame.m_context_game)) {
				ReYunGame.addRecordToDbase("install", mydata, 1);
			} else {
				HttpNetworkUtil.postJson(ReYunGame.m_context_game, "install", mydata, myJsonRespHandler,
						ReYunConst.BusinessType.Game);
			}
			// The flag is written after queuing or starting the post, not on success. A failed
			// send is covered by the queued record, and this handler never sends install again.
			SharedPreferences.Editor appEditor = ReYunGame.m_context_game
					.getSharedPreferences("gameAppIntall", 0).edit();
			appEditor.putString("isAppIntall", "intalled");
			appEditor.commit();
		}

		// 启动事件
		final RequestParaExd mystartupdata = ReYunGame.getUserStartUpData(ReYunGame.m_context_game);
		JsonHttpResponseHandler myJsonRespHandler = new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				CommonUtil.printLog("ReYunGame", "==============SEND SUCCESS ========== startup "
								+ response.toString());
			}

			public void onFailure(Throwable exception, String responseBody) {
				super.onFailure(exception, responseBody);
				CommonUtil.printErrLog("ReYunGame",
						"==============SEND FAILED ========== startup ");
				ReYunGame.addRecordToDbase("startup", mystartupdata, 2);
			}
		};
		// Startup follows the same rule as install but is queued with priority 2.
		if (ReYunGame.SEND_DATA_WITH_HEARTBEAT
				|| !AppUtil.isNetworkAvailable(ReYunGame.m_context_game)) {
			ReYunGame.addRecordToDbase("startup", mystartupdata, 2);
		} else {
			HttpNetworkUtil.postJson(ReYunGame.m_context_game, "startup", mystartupdata,
					myJsonRespHandler, ReYunConst.BusinessType.Game);
		}

	}

}
