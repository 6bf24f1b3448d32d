package com.reyun.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.reyun.common.CommonUtil;
import com.reyun.common.ReYunConst;
import com.reyun.common.RequestParaExd;
import com.reyun.utils.AppUtil;
import com.reyun.utils.HttpNetworkUtil;
import com.reyun.utils.ReYunDatabaseUtil;
import com.reyunloopj.JsonHttpResponseHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game-side reporter: ServerTimeHandler answers the time request (install once, then startup) and
 * BatchSendHandler sends a batch of the "game" queue. Its records are queued in the "game" table.
 */
public class ReYunGame {
	private static final String TAG = "ReYunGame";
	static Context m_context_game = null;
	static String m_appid_game = null;
	static final boolean SEND_DATA_WITH_HEARTBEAT = false;
	static Handler mytimehandler = new ServerTimeHandler(Looper.getMainLooper());
	static Handler mydbhandler = new BatchSendHandler(Looper.getMainLooper());

	static RequestParaExd getUserInstallData(Context context) {
		return getData(context, "install", null);
	}

	static RequestParaExd getUserStartUpData(Context context) {
		return getData(context, "startup", null);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		if (null == m_context_game || !CommonUtil.checkAppid(m_appid_game)) {
			Log.e(TAG, "setEvent Error: Null context or invalid appid!");
			return;
		}
		final RequestParaExd mydata = getData(m_context_game, eventName, extra);
		if (SEND_DATA_WITH_HEARTBEAT || !AppUtil.isNetworkAvailable(m_context_game)) {
			addRecordToDbase("userEvent", mydata, 5);
			return;
		}
		HttpNetworkUtil.postJson(m_context_game, "event", mydata, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable exception, String responseBody) {
				addRecordToDbase("userEvent", mydata, 5);
			}
		}, ReYunConst.BusinessType.Game);
	}

	static void addRecordToDbase(final String what, final RequestParaExd record, final int priority) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put("what", what);
				values.put("value", record.toString().getBytes());
				values.put("priority", priority);
				ReYunDatabaseUtil rdu = ReYunDatabaseUtil.getInstance(m_context_game);
				rdu.open();
				rdu.insertToGame(values);
				rdu.close();
			}
		}).start();
	}

	private static RequestParaExd getData(Context context, String what, Map<String, String> extra) {
		RequestParaExd params = new RequestParaExd();
		long interval = context.getSharedPreferences("reyun_interval", Context.MODE_PRIVATE).getLong("interval", 0L);
		try {
			params.put("appid", m_appid_game);
			params.put("what", what);
			params.put("when", CommonUtil.getTime(System.currentTimeMillis() + interval));
			JSONObject contextData = new JSONObject();
			contextData.put("deviceid", CommonUtil.getDeviceID(context));
			contextData.put("androidid", CommonUtil.getAndroidId(context));
			contextData.put("ryos", Build.VERSION.SDK_INT + "");
			contextData.put("rydevicetype", Build.MODEL);
			contextData.put("network", CommonUtil.getConnectType(context));
			contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
			contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
			if (extra != null) {
				for (Map.Entry<String, String> e : extra.entrySet()) {
					contextData.put(e.getKey(), e.getValue());
				}
			}
			params.put("context", contextData);
		} catch (Exception e) {
		}
		return params;
	}

	/**
	 * Handler on the given Looper. Every message sends the install event once per app data and a
	 * startup event each time.
	 */
	static class ServerTimeHandler extends Handler {
		ServerTimeHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			// Only what == 2 carries a Long in obj. clear() leaves "interval" as the only key in
			// "reyun_interval".
			if (msg.what == 2) {
				SharedPreferences mysharedPreferences = ReYunGame.m_context_game
						.getSharedPreferences("reyun_interval", Context.MODE_PRIVATE);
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
						.getSharedPreferences("gameAppIntall", Context.MODE_PRIVATE).edit();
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

	/**
	 * Sends one batch of queued game records to "receive/batch". The rows are deleted only after the
	 * server confirms them.
	 */
	static class BatchSendHandler extends Handler {
		BatchSendHandler(Looper looper) {
			super(looper);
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
}
