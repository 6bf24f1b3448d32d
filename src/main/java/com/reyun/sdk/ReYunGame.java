package com.reyun.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.reyun.common.CommonUtil;
import com.reyun.common.ReYunConst;
import com.reyun.common.RequestParaExd;
import com.reyun.utils.AppUtil;
import com.reyun.utils.HttpNetworkUtil;
import com.reyun.utils.ReYunDatabaseUtil;
import com.reyunloopj.JsonHttpResponseHandler;

import java.util.Map;

import org.json.JSONObject;

/**
 * The game-side reporter: ReYunGame$1 answers the time request (install once, then startup) and
 * ReYunGame$3 sends a batch of the "game" queue. Its records are queued in the "game" table.
 */
public class ReYunGame {
	private static final String TAG = "ReYunGame";
	static Context m_context_game = null;
	static String m_appid_game = null;
	static final boolean SEND_DATA_WITH_HEARTBEAT = false;
	static Handler mytimehandler = new ReYunGame$1(Looper.getMainLooper());
	static Handler mydbhandler = new ReYunGame$3(Looper.getMainLooper());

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
		long interval = context.getSharedPreferences("reyun_interval", 0).getLong("interval", 0l);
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
}
