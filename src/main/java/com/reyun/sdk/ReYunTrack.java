/*
 * Implements a static event-tracking client that posts install, startup, register, login, payment
 * and custom events as JSON to a server through HttpNetworkUtil. initWithKeyAndChannelId must run
 * first: it stores the key, channel and context, then asks "receive/gettime" for the server clock
 * and hands the result to mytimehandler. That handler saves the clock offset, sends install and
 * startup, and starts a heartbeat timer. Any event that cannot be sent is queued in a local
 * database, and each heartbeat reads those rows back and resends them through mydbhandler. Login
 * also starts home-button and screen watchers, which stop and restart the heartbeat as the app
 * leaves and returns to the foreground.
 */
package com.reyun.sdk;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.reyun.common.CommonUtil;
import com.reyun.common.ReYunConst;
import com.reyun.common.ReYunConst.BusinessType;
import com.reyun.common.RequestParaExd;
import com.reyun.utils.AppUtil;
import com.reyun.utils.HttpNetworkUtil;
import com.reyun.utils.Mysp;
import com.reyun.utils.ReYunDatabaseUtil;
import com.reyun.utils.ReYunExceptionHandler;
import com.reyun.utils.ReYunTrackJsonHandler;
import com.reyunloopj.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is held in static fields, so there is one tracking session per process; exitSdk clears
 * the context, after which every public entry point logs an error and returns.
 */
public class ReYunTrack {	
	private static final String STR_UNKNOWN = "unknown";
	private static final String TAG = "ReYunTrack";
	/**
	 * Server-minus-device clock offset, reloaded from the "reyunchannel_interval" preferences by
	 * each request builder before it stamps "when".
	 */
	private static long interval = 0l;
	/**
	 * Checked by CommonUtil.checkAppid at the top of every public event method; an invalid value
	 * blocks all reporting.
	 */
	private static String m_appKey = null;
	/**
	 * Holds "_default_" until init replaces it with the caller's channel, or with "unknown" when
	 * none is given.
	 */
	private static String m_channelid = "_default_";
	/**
	 * Shared by every builder, handler and watcher here; it is set by init, setContext and
	 * startHeartBeat, and set to null by exitSdk.
	 */
	static Context m_context;

	/**
	 * Used on API level 14 and above; it is replaced on each login and closed by exitSdk.
	 */
	private static CatchHomeBtnThread m_catchHomeBtnThread = null;
	//sdk是否退出，值只有初次退出的时候，才等于true
	private static volatile boolean isSdkExit = false;
	//home键广播接收器，仅供android sdk小于14 使用
	private static HomeBtnBroadcastReceiver my_homeBtnReceiver = null;
	
	/**
	 * Recreated on each startHeartBeat, because stopHeartBeat cancels it and sets it to null, and
	 * a cancelled TimerTask cannot be scheduled again.
	 */
	private static TimerTask my_timerTask = null;
	
	/**
	 * Created as a daemon timer so it never keeps the process alive; it may be null after
	 * stopHeartBeat or exitSdk.
	 */
	private static Timer m_heartBeatTimer = new Timer(true);
	
	/**
	 * 是否每次心跳时发送数据
	 */
	private static final boolean SEND_DATA_WITH_HEARTBEAT = false;
	/**
	 * Heartbeat period in milliseconds: 30,000 in debug mode and 300,000 (five minutes) otherwise.
	 */
	private static final int HEART_BEAT_TIME = ReYunConst.DebugMode ? 30 * 1000 : 5 * 60 * 1000;
	
	
	/**
	 * 初始化
	 * @param appContext
	 * @param appKey
	 * @param channelId
	 */
	public static void initWithKeyAndChannelId(Context appContext, String appKey, String channelId)
	{
		// The key is stored before it is validated, so an invalid key still replaces any earlier
		// valid one and disables the later event calls.
		m_appKey = appKey;
		if (!CommonUtil.checkAppid(m_appKey))
		{
			Log.e(TAG, "Your appKey is incorrect! init failed!");
			return;
		}
		// A null channel id is turned into "unknown", with the given warning, instead of failing
		// init.
		m_channelid = CommonUtil.checkStringValue(channelId, STR_UNKNOWN, "initWithKeyAndChannelId : channelid is NULL");
		
		// The context is set only after the key check passes, so a failed init leaves m_context
		// null and every event method rejects calls.
		m_context = appContext;
		// Both outcomes post to mytimehandler, which runs on the main looper, so the install and
		// startup reports go out on the main thread whether or not the time request succeeds.
		JsonHttpResponseHandler jsonhandler = new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable exception, String responseBody) {
			    super.onFailure(exception, responseBody);
				// A what of 1 means "no offset": mytimehandler skips the preferences write and
				// keeps whatever offset was stored before.
				Message message = mytimehandler.obtainMessage();
				message.what = 1;
				mytimehandler.sendMessage(message);
			}

			@Override
			public void onSuccess(int respCode, JSONObject responseBody) {
				super.onSuccess(respCode, responseBody);
				String serverTime = "";
				try {
				    // A reply without "ts" is treated as a failed request.
				    serverTime = responseBody.getString("ts");
				} catch (JSONException e) {
					mytimehandler.sendEmptyMessage(1);
					return;
				}
				
				// "ts" is parsed as a long and compared with System.currentTimeMillis, so the
				// server is taken to report in the same unit.
				long myserverTime = Long.parseLong(serverTime);
				long myphoneTime = System.currentTimeMillis();
				// Example: ts 10,500 and a device clock of 10,000 give 500, so every later "when"
				// is stamped as device time plus 500.
				long intervalTime = myserverTime - myphoneTime;
				Message message = mytimehandler.obtainMessage();
				message.obj = intervalTime;
				message.what = 2;
				mytimehandler.sendMessage(message);
			}
		};
		// The request is asynchronous; the events it triggers are sent later from mytimehandler,
		// not before this method returns.
		HttpNetworkUtil.get(m_context, "receive/gettime", null, jsonhandler);
		
		// Installs the SDK's exception handler for the Track business type once the time request
		// is started.
		ReYunExceptionHandler.createExceptionHandler(BusinessType.Track);
	}
	
	/**
	 * 用户注册数据上报
	 * @param account
	 */
	public static void setRegisterWithAccountID(String account)
	{
		// Every public event method begins with the same two guards, against a missing context and
		// an invalid app key.
		if (null == m_context)
		{
		    Log.e(TAG, "setRegisterWithAccountID Error: Null context! Did you call the method 'initWithKeyAndChannelId'?");
			return;
		}
		if (!CommonUtil.checkAppid(m_appKey))
		{
			Log.e(TAG, "setRegisterWithAccountID Error: Invalid appKey! Did you call the method 'initWithKeyAndChannelId'?");
			return;
		}
		
		// A null account becomes "unknown", and that value is then rejected, so registration needs
		// a real account string.
		String strAccount = CommonUtil.checkStringValue(account, STR_UNKNOWN, "setRegisterWithAccountID Warning: param account is NULL");
		if ( STR_UNKNOWN.equals( strAccount ) ) {
		    Log.e(TAG, "setRegisterWithAccountID Error: param account cannot be NULL! Upload register data failed");
		    return;
		}

		// The account is saved under "reyunchannel_regInfo"/"accountid"; other requests take "who"
		// from "reyunchannel_login" instead.
		Mysp.AddString(m_context, "reyunchannel_regInfo", "accountid", strAccount);

		RequestParaExd mydata = getUserRegisterData(strAccount, m_context);

		// The network check runs before the send: when offline the record goes straight to the
		// database with priority 4.
		if (AppUtil.isNetworkAvailable(m_context)) {
			HttpNetworkUtil.postJson(m_context, "register", mydata, new ReYunTrackJsonHandler("register", m_context, mydata), BusinessType.Track);
		} else {
			addRecordToDbase("register", mydata, 4);
		}
	}
	
	
	/**
	 * 用户登录成功事件
	 * @param account
	 */
	public static void setLoginSuccessBusiness(String account)
	{
		if (null == m_context)
		{
			Log.e(TAG, "setLoginSuccessBusiness Error: Null context! Did you call the method 'initWithKeyAndChannelId'?");
			return;
		}
		if (!CommonUtil.checkAppid(m_appKey))
		{
			Log.e(TAG, "setLoginSuccessBusiness Error: Invalid appKey! Did you call the method 'initWithKeyAndChannelId'?");
			return;
		}
		// Unlike registration, a null account is accepted here and saved as "unknown".
		String strAccountid = CommonUtil.checkStringValue(account, STR_UNKNOWN, "setRegisterWithAccountID Warning: param account is NULL");
		// The account must be saved before getData runs, because getData reads "who" from this
		// preference; the same value then identifies every later event, payment and startup.
		Mysp.AddString(m_context, "reyunchannel_login", "account", strAccountid);

		// "loggedin" is the "what" value for the login request.
		RequestParaExd mydata = getData(m_context, "loggedin");

		if (AppUtil.isNetworkAvailable(m_context)) {
			HttpNetworkUtil.postJson(m_context, "loggedin", mydata, new ReYunTrackJsonHandler("login", m_context, mydata), BusinessType.Track);
		} else {
			// Queued with priority 3 when offline.
			addRecordToDbase("loggedin", mydata, 3);

		}

		//开始监听home键点击事件
		if (m_catchHomeBtnThread != null) {
			// Any earlier home-button watcher is stopped before a new one starts, so repeated
			// logins do not leave several watchers running at once.
			m_catchHomeBtnThread.close();
			m_catchHomeBtnThread.interrupt();
			m_catchHomeBtnThread = null;
		}
		// The pre-4.0 receiver is unregistered for the same reason; registering it twice would
		// deliver each home press twice.
		if (my_homeBtnReceiver != null) {
			m_context.unregisterReceiver(my_homeBtnReceiver);
			my_homeBtnReceiver = null;
		}
		// Cleared so that a watcher started after an earlier exitSdk does not skip its foreground
		// checks.
		isSdkExit = false;
	       // Build.VERSION.SDK is parsed as an integer; level 14 and above uses the polling
	       // thread, while older devices listen for the system-dialogs broadcast.
	       if(Integer.parseInt(Build.VERSION.SDK) >= 14 ){
	            //系统版本为android4.0及以上
	            m_catchHomeBtnThread = new CatchHomeBtnThread();
	            //设置线程为后台线程
	            m_catchHomeBtnThread.setDaemon(true);
	            m_catchHomeBtnThread.start();
	        } else {
	            //系统版本为android4.0以下
	            sdkListenerHomeBtn();
	        }

		//监听手机解锁事件
        if (mScreenObserver != null) {
            // The old observer is unregistered before it is replaced, so only one screen receiver
            // stays registered.
            mScreenObserver.stopScreenStateUpdate();
        }
        mScreenObserver = new ScreenObserver(m_context);
        // Screen-off and unlock change the heartbeat only while the app is in the foreground;
        // screen-on is only logged.
        mScreenObserver.requestScreenStateUpdate(new ScreenStateListener() {
			@Override
			public void onScreenOn() {
				CommonUtil.printLog(TAG, "=======onScreenOn======");
			}
			@Override
			public void onScreenOff() {
				CommonUtil.printLog(TAG, "=======onScreenOff======");
				// Turning the screen off while the app is visible stops the heartbeat, because
				// isAppOnForeground may still report foreground at that point.
				if(isAppOnForeground()) {
					stopHeartBeat();
				}
			}
			@Override
			public void onScreenUnlock() {
				CommonUtil.printLog(TAG, "=======onScreenUnlock======");
				// Unlocking with the app visible starts a new timer and task through
				// startHeartBeat.
				if(isAppOnForeground()) {
					startHeartBeat(m_context);
				}
			}
        });
	}



	/**
	 * 这是一个监听home键的异步handle
	 * handler 接收到message后使sdk处于暂停状态
	 */
	private static Handler myhandler = new Handler(Looper.getMainLooper())
	{
		// Receives the message CatchHomeBtnThread posts when the app leaves the foreground, and
		// stops the heartbeat on the main thread.
		@Override
		public void handleMessage(Message msg)
		{
			CommonUtil.printLog(TAG, "4.0 Home is Pressed+++++++++++++++++");
			stopHeartBeat();
		}
	};	

	/**
	 * Takes the rows that sendFailureRecord read from the database, resends each one, and deletes
	 * a row once it has been sent.
	 */
	private static Handler mydbhandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// msg.obj is a QueryData with parallel idList and dataList; msg.arg1 is the row limit
			// that was asked for.
			final ReYunDatabaseUtil.QueryData mdata = (ReYunDatabaseUtil.QueryData) msg.obj;
			int count = msg.arg1;
			int count2 = mdata.idList.size();
			int count3 = mdata.dataList.size();
			// When offline, nothing is sent; the rows stay in the database for the next heartbeat.
			if (!AppUtil.isNetworkAvailable(m_context)) {
				Log.e(TAG, "====autoSendFailureRecord: Network is disconnected! ====");
				return;
			}
			CommonUtil.printLog(TAG, "msg.arg1  = "+ count + " : count2 = " + count2 + " : count3  = " + count3);
			if (count3 > 0) {
				// Rows are resent only when the id and data lists have the same length.
				if (count2 == count3 && mdata.dataList != null && mdata.dataList.size() > 0) {

					for (int i = 0; i < mdata.dataList.size(); i++) {
						final ReYunExceptionBean mybean = mdata.dataList.get(i);
						// Rebuilds the request from the bytes that were stored, which
						// addRecordToDbase wrote as UTF-8 JSON.
						final RequestParaExd paras = new RequestParaExd(mybean.getValue());

						// The config map goes to the callback, so the callback can find its record
						// again by "pos", the row's index in dataList.
						Map config = new HashMap();

						config.put("str", mybean.getWhat() + "");
						config.put("pos", i + "");
						BussinessHandler bus = new BussinessHandler(paras, config);

						// Each row gets its own callback; a send that fails leaves its row in the
						// database for the next pass.
						bus.setResumeSendHandler(new ResumeSendHandler() {
							@Override
							public void onResumeSendFinish(boolean isSuccess, Map config) {
								String mstr = (String) config.get("pos");
								if (isSuccess) {
									// Example: a row with id 2500 at index 3 gives num 2 and a set
									// {0, 1000, 2000}; with 10 rows (fewer than 1000) the first
									// offset is 0, so dataList[3] is deleted and the loop ends.
									int m_id = mdata.dataList.get(Integer.parseInt(mstr)).getId();
									int num = m_id / 1000;
									TreeSet<Integer> set = new TreeSet<Integer>();
									for (int i = 0; i <= num; i++) {
										set.add(i * 1000);
									}
									Iterator<Integer> iterator = set.iterator();
									while (iterator.hasNext()) {
										int pos = Integer.parseInt(mstr);
										int minpos = iterator.next().intValue();
										int receiving_num = mdata.dataList.size();
										if (receiving_num < 1000) {
											pos = pos + minpos;
											int mi_d = mdata.dataList.get(pos).getId();
											deleteReYunTrackDateData(mi_d);
											break;
										} else {
											pos = pos + minpos;
											int mi_d = mdata.dataList.get(pos).getId();
											deleteReYunTrackDateData(mi_d);
										}
									}
								}
							}
						});
						// Each row is sent as a separate request, so one heartbeat can issue up to
						// ten requests at once.
						bus.sendRequsetData();
					}
				}
			}
		}

		// Deletes one track row by id; the result arrives on deletehandler as what 1 or 2 and is
		// only logged.
		private void deleteReYunTrackDateData(final int id){
			// Handler() with no argument binds to the looper of the thread that calls this method,
			// so that thread must have a looper.
			Handler deletehandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
					case 1:
						CommonUtil.printLog(TAG, "1000批量删除成功");
						break;
					case 2:
						CommonUtil.printLog(TAG, "1000 批量删除失败");
						break;
					default:
						break;
					}
				}
			};
			ReYunDatabaseUtil.deleteReYunTrackDateData(m_context, id, deletehandler);
		}
	};

	/**
	 * 支付开始事件
	 * @param transactionid
	 * @param paymentType
	 * @param currencyType
	 * @param currencyamount
	 */
    public static void setPaymentStart(String transactionid, String paymentType, String currencyType, float currencyamount)
    {
    	// Payment-start reports share the payment checks, but they are sent as an ordinary custom
    	// event, not to the "payment" endpoint.
    	if (null == m_context)
    	{
    		Log.e(TAG, "setPaymentStart Error: Null context! Did you call the method 'initWithKeyAndChannelId'?");
    		return;
    	}
    	if (!CommonUtil.checkAppid(m_appKey))
    	{
    		Log.e(TAG, "setPaymentStart Error: Invalid appKey! Did you call the method 'initWithKeyAndChannelId'?");
    		return;
    	}
    	
    	// Each of the three strings has to be present: a null becomes "unknown", which then aborts
    	// the call.
    	String strTransactionId = CommonUtil.checkStringValue(transactionid, STR_UNKNOWN, "调用 setPaymentStart时 transactionId 为空");
		if ( STR_UNKNOWN.equals( strTransactionId ) ) {
		    Log.e(TAG, "setPaymentStart Error: param transactionId cannot be NULL");
		    return;
		}
		
		String strPaymenttype = CommonUtil.checkStringValue(paymentType, STR_UNKNOWN, "调用 setPaymentStart时 paymentType 为空");
		if ( STR_UNKNOWN.equals( strPaymenttype ) ) {
		    Log.e(TAG, "setPaymentStart Error: param paymentType cannot be NULL");
		    return;
		}
		
		String strcurrencyType = CommonUtil.checkStringValue(currencyType, STR_UNKNOWN, "调用 setPaymentStart时 currencyType 为空");
		if ( STR_UNKNOWN.equals( strcurrencyType ) ) {
		    Log.e(TAG, "setPaymentStart Error: param currencyType cannot be NULL");
		    return;
		}
		
		// Zero and negative amounts are rejected; NaN passes this check because the comparison is
		// false.
		if(currencyamount <= 0)
		{
			Log.e(TAG, "setPaymentStart Error: param currencyamount cannot <= 0");
			return;
		}

		// These keys are copied into the event's context object, with each value converted by
		// toString (6.0f becomes "6.0").
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("transactionid", strTransactionId);
		extra.put("PymentType", strPaymenttype);
		extra.put("CurrencyType", strcurrencyType);
		extra.put("currencyamount", currencyamount);
		
		// Reaches the server as the custom event "PayMentStart" through setEvent(String, Map),
		// which also queues it on failure.
		setEvent("PayMentStart", extra);
    }
	
	/**
	 * 充值/支付完成数据上报
	 * @param transactionid
	 * @param paymentType
	 * @param currencyType
	 * @param currencyamount
	 */
    public static void setPayment(String transactionid, String paymentType, String currencyType, float currencyamount){
    	// Performs the same four checks as setPaymentStart, but the report goes to its own
    	// "payment" endpoint.
    	if (null == m_context)
    	{
    		Log.e(TAG, "setPayment Error: Null context! Did you call the method 'initWithKeyAndChannelId'?");
    		return;
    	}
    	if (!CommonUtil.checkAppid(m_appKey))
    	{
    		Log.e(TAG, "setPayment Error: Invalid appKey! Did you call the method 'initWithKeyAndChannelId'?");
    		return;
    	}

    	String strTransactionId = CommonUtil.checkStringValue(transactionid, STR_UNKNOWN, "调用 setPayment时 transactionId 为空");
		if ( STR_UNKNOWN.equals( strTransactionId ) ) {
		    Log.e(TAG, "setPayment Error: param transactionId cannot be NULL");
		    return;
		}
		
		String strPaymenttype = CommonUtil.checkStringValue(paymentType, STR_UNKNOWN, "调用 setPayment时 paymentType 为空");
		if ( STR_UNKNOWN.equals( strPaymenttype ) ) {
		    Log.e(TAG, "setPayment Error: param paymentType cannot be NULL");
		    return;
		}
		
		String strcurrencyType = CommonUtil.checkStringValue(currencyType, STR_UNKNOWN, "调用 setPayment时 currencyType 为空");
		if ( STR_UNKNOWN.equals( strcurrencyType ) ) {
		    Log.e(TAG, "setPayment Error:param  currencyType cannot be NULL");
		    return;
		}
		
		if(currencyamount <= 0){
			Log.e(TAG, "setPayment Error: param currencyAmount cannot <= 0");
			return;
		}

    	// The account is read from the login preferences, so a payment made before any login is
    	// reported with "who" = "unknown".
    	RequestParaExd mydata = getUserPaymentData(strTransactionId, strPaymenttype, strcurrencyType, currencyamount, m_context);

		if (AppUtil.isNetworkAvailable(m_context)) {
			HttpNetworkUtil.postJson(m_context, "payment", mydata, new ReYunTrackJsonHandler("payment", m_context, mydata), BusinessType.Track);
		} else {
			// Queued with priority 1 when offline.
			addRecordToDbase("payment", mydata, 1);
		}
    }

    
	/**
	 * 事件数据上报
	 * @param eventName
	 */
    public static void setEvent(String eventName)
    {
    	if (null == m_context)
    	{
    		Log.e(TAG, "setEvent Error: Null context! Did you call the method 'initWithKeyAndChannelId'?");
			return;
    	}
    	if (!CommonUtil.checkAppid(m_appKey))
    	{
    		Log.e(TAG, "setEvent Error: Invalid appKey! Did you call the method 'initWithKeyAndChannelId'?");
			return;
    	}
		// A null event name becomes "unknown" and is rejected.
		String strEvent = CommonUtil.checkStringValue(eventName, STR_UNKNOWN, "调用setEvent时 eventName 为空");
		if ( STR_UNKNOWN.equals( strEvent ) ) {
		    Log.e(TAG, "setEvent Error: param eventName cannot be NULL");
		    return;
		}

        // A plain event uses the common device context, with no extra fields.
        RequestParaExd mydata = getData(m_context, strEvent);

        // A failure reported by the HTTP layer also queues the record, so an event is kept both
        // when the device is offline at call time and when the request fails later.
        JsonHttpResponseHandler myJsonRespHandler = new JsonHttpResponseHandler(){
            @Override
            public void onFailure(Throwable exception, String responseBody) {
                super.onFailure(exception, responseBody);
                CommonUtil.printErrLog(TAG, "==============SEND FAILED ========== eventName :"+eventName);
                // Queued with priority 5, the same as an event that is stored while offline.
                addRecordToDbase("userEvent", mydata, 5);
            }

            @Override
            public void onSuccess(int respCode, JSONObject responseBody) {
                super.onSuccess(respCode, responseBody);
                CommonUtil.printLog(TAG, "==============SEND SUCCESS ========== eventName :"+eventName+":"+responseBody.toString());
            }
        };
		if(AppUtil.isNetworkAvailable(m_context)){
			HttpNetworkUtil.postJson(m_context, "event", mydata, myJsonRespHandler, BusinessType.Track);
		}else {
			addRecordToDbase("userEvent", mydata, 5);
		}
    }
    
    
	/**
	 * 事件数据上报
	 * @param eventName
	 * @param extra
	 */
    public static void setEvent(String eventName, Map extra)
    {
	    // This overload does not check eventName, so a null name goes into the request as it is.
	    if (null == m_context)
	    {
	        Log.e(TAG, "setEvent Error: Null context! Did you call the method 'initWithKeyAndChannelId'?");
            return;
	    }
	    if (!CommonUtil.checkAppid(m_appKey))
	    {
	        Log.e(TAG, "setEvent Error: Invalid appKey! Did you call the method 'initWithKeyAndChannelId'?");
            return;
	    }

	    // Any exception while building or sending is swallowed, and the event is then neither sent
	    // nor queued.
	    try {
	    	// The extra entries are merged into the device context by getEventData.
	    	RequestParaExd mydata = getEventData(eventName, extra, m_context);
	        JsonHttpResponseHandler myJsonRespHandler = new JsonHttpResponseHandler(){
				@Override
				public void onFailure(Throwable exception, String responseBody) {
					super.onFailure(exception, responseBody);
					CommonUtil.printErrLog(TAG, "==============SEND FAILED ========== eventName :"+eventName);
					addRecordToDbase("userEvent", mydata, 5);
				}
				@Override
				public void onSuccess(int respCode, JSONObject responseBody) {
					super.onSuccess(respCode, responseBody);
					CommonUtil.printLog(TAG, "==============SEND SUCCESS ========== eventName :"+eventName+":"+responseBody.toString());
				}
	        };
	        if(AppUtil.isNetworkAvailable(m_context)){
	            HttpNetworkUtil.postJson(m_context, "event", mydata, myJsonRespHandler, BusinessType.Track);
	        }else {
		    addRecordToDbase("userEvent", mydata, 5);
	        }
	    } catch (Exception e) {
	    }
    }
	
    
	/**
	 * 用户支付完成事件request
	 * @param transactionId
	 * @param PymentType
	 * @param CurrencyType
	 * @param currencyAmount
	 * @param context
	 * @return
	 */
    private static RequestParaExd getUserPaymentData(String transactionId, String PymentType, String CurrencyType, float currencyAmount, final Context context){
    	// The account is read through SharedPreferences directly, with "unknown" as the default.
    	String accountid = m_context.getSharedPreferences("reyunchannel_login", Context.MODE_PRIVATE).getString("account", "unknown");
    	RequestParaExd params = new RequestParaExd();
    	// The offset is reloaded from preferences on every call, so a value saved later by
    	// mytimehandler is used at once.
    	interval = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE).getLong("interval", 0l);
		try {
			params.put("appid", m_appKey);
	    	params.put("who", ""+accountid);
	        params.put("what", "payment");
	        // Example: with a stored offset of 500 and a device clock of 10,000, the time
	        // formatted is 10,500.
	        params.put("when", CommonUtil.getTime(interval + System.currentTimeMillis()));
	        JSONObject contextData = new JSONObject();
	        contextData.put("imei", CommonUtil.getDeviceID(context));
	        // The device-type field takes "table" or "phone", depending on CommonUtil.isTablet.
	        contextData.put("istablet", (CommonUtil.isTablet(context) ? "table":"phone"));	       
	        contextData.put("op", CommonUtil.getOperatorName(context));
	        contextData.put("ryosversion", Build.VERSION.RELEASE + "");
	        contextData.put("ryos", Integer.parseInt(Build.VERSION.SDK) + "");
	        contextData.put("rydevicetype", Build.MODEL);
	        contextData.put("network", CommonUtil.getConnectType(context));
	        contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
	        contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
    		contextData.put("deviceid", CommonUtil.getDeviceID(context)); 
    		contextData.put("androidid", CommonUtil.getAndroidId(context)); 
	        
	        // Falls back to "_default_" when the channel is empty.
	        if(!AppUtil.isEmpty(m_channelid)) {
	        	contextData.put("channelid", m_channelid);
	        }else {
	        	contextData.put("channelid", "_default_");
	        }
	        // virtualcoinamount is sent as 0 on every payment.
	        contextData.put("virtualcoinamount", 0);
	        contextData.put("transactionid", transactionId);
	        contextData.put("paymenttype", PymentType);
	        contextData.put("currencytype", CurrencyType);
	        // The amount is sent as a string built from the float, so 9.9f becomes "9.9".
	        contextData.put("currencyamount", ""+currencyAmount);
			params.put("context", contextData);
        } catch (Exception e) {
        } 
     	
    	return params;
    }
    
    
	/**
	 * 用户支付完成事件request
	 * @param transactionId
	 * @param PymentType
	 * @param CurrencyType
	 * @param currencyAmount
	 * @param context
	 * @return
	 */
    private static RequestParaExd getNUserPaymentData(String transactionId, String PymentType, String CurrencyType, float currencyAmount, final Context context){
    	// Builds the same payment request as getUserPaymentData, but sends m_channelid as it is,
    	// with no "_default_" fallback.
    	String accountid = m_context.getSharedPreferences("reyunchannel_login", Context.MODE_PRIVATE).getString("account", "unknown");
    	RequestParaExd params = new RequestParaExd();
    	interval = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE).getLong("interval", 0l);
		try {
			params.put("appid", m_appKey);
	    	params.put("who", ""+accountid);
	        params.put("what", "payment");
	        params.put("when", CommonUtil.getTime(interval + System.currentTimeMillis()));
	        JSONObject contextData = new JSONObject();
	        contextData.put("imei", CommonUtil.getDeviceID(context));
	        contextData.put("istablet", (CommonUtil.isTablet(context) ? "table":"phone"));	       
	        contextData.put("ryosversion", Build.VERSION.RELEASE + "");
	        contextData.put("op", CommonUtil.getOperatorName(context));
	        contextData.put("ryos", Integer.parseInt(Build.VERSION.SDK) + "");
	        contextData.put("rydevicetype", Build.MODEL);
	        contextData.put("network", CommonUtil.getConnectType(context));
	        contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
	        contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
	        contextData.put("deviceid", CommonUtil.getDeviceID(context)); 
      		contextData.put("channelid", m_channelid);
      		contextData.put("virtualcoinamount", 0);
	        contextData.put("androidid", CommonUtil.getAndroidId(context)); 
	        contextData.put("transactionid", transactionId);
	        contextData.put("paymenttype", PymentType);
	        contextData.put("currencytype", CurrencyType);
	        contextData.put("currencyamount", ""+currencyAmount);
			params.put("context", contextData);
        } catch (Exception e) {
        } 
     	
    	return params;
    }
    
    
	/**
	 * 普通事件request
	 * @param context
	 * @param what
	 * @return
	 */
	private static RequestParaExd getData(final Context context, final String what) {

		// Shared builder for login, install and plain custom events; "what" names the event.
		RequestParaExd params = new RequestParaExd();
		// RequestParaExd is passed to jsonObjToByteArray(JSONObject), so its put calls build a
		// JSON object; any exception leaves a partly filled request.
		interval = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE).getLong("interval", 0l);
		try {
			params.put("appid", m_appKey);
			// "who" is the account saved by setLoginSuccessBusiness, read through Mysp.
			params.put("who", Mysp.GetString(context, "reyunchannel_login", "account"));
			params.put("what", what);
			// The offset is added to the device clock, so the time matches the server's clock (see
			// the example in init).
			params.put("when", CommonUtil.getTime(System.currentTimeMillis() + interval));
			// 将手机信息put放到contextData
			JSONObject contextData = new JSONObject();
			contextData.put("imei", CommonUtil.getDeviceID(context));
			contextData.put("istablet", (CommonUtil.isTablet(context) ? "table" : "phone"));
			contextData.put("ryosversion", Build.VERSION.RELEASE + "");
	        contextData.put("op", CommonUtil.getOperatorName(context));
			contextData.put("ryos", Integer.parseInt(Build.VERSION.SDK) + "");
			contextData.put("rydevicetype", Build.MODEL);
			contextData.put("network", CommonUtil.getConnectType(context));
			contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
			contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
			contextData.put("deviceid", CommonUtil.getDeviceID(context)); 
      		contextData.put("androidid", CommonUtil.getAndroidId(context));

			// The "_default_" fallback covers an empty channel id.
			if (!AppUtil.isEmpty(m_channelid)) {
				contextData.put("channelid", m_channelid);
			}else {
	        	contextData.put("channelid", "_default_");
	        }
			params.put("context", contextData);
		} catch (Exception e) {
		}

		return params;
	}
	
	
	/**
	 * 启动事件request
	 * @param context
	 * @param what
	 * @return
	 */
	private static RequestParaExd getStartUpData(final Context context, final String what) {

		// Builds the startup report; it matches getData but also sends the screen resolution.
		RequestParaExd params = new RequestParaExd();
		interval = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE).getLong("interval", 0l);
		try {
			params.put("appid", m_appKey);
			params.put("who", Mysp.GetString(context, "reyunchannel_login",
					"account"));
			params.put("what", what);
			params.put("when", CommonUtil.getTime(interval + System.currentTimeMillis()));
			// 将手机信息put放到contextData
			JSONObject contextData = new JSONObject();
			contextData.put("imei", CommonUtil.getDeviceID(context));
			contextData.put("istablet", (CommonUtil.isTablet(context) ? "table" : "phone"));
			contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
			contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
			contextData.put("ryosversion", Build.VERSION.RELEASE + "");
	        contextData.put("op", CommonUtil.getOperatorName(context));
			contextData.put("ryos", Integer.parseInt(Build.VERSION.SDK) + "");
			contextData.put("rydevicetype", Build.MODEL);
			contextData.put("network", CommonUtil.getConnectType(context));
			// The resolution field appears only in startup reports.
			contextData.put("resolution", CommonUtil.getPhoneResolution(context));
			contextData.put("deviceid", CommonUtil.getDeviceID(context)); 
      		contextData.put("androidid", CommonUtil.getAndroidId(context)); 

			// The channel is put as it is, with no "_default_" fallback here.
			contextData.put("channelid", m_channelid);
			params.put("context", contextData);
		} catch (Exception e) {
		}

		return params;
	}
	 
	
	/**
	 * 用户注册request
	 * @param accound
	 * @param context
	 * @return
	 */
	private static RequestParaExd getUserRegisterData(final String accound, final Context context) {
		// Builds the registration request; "who" is the account argument, not the saved login
		// account.
		RequestParaExd params = new RequestParaExd();
		interval = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE).getLong("interval", 0l);
		try {
			params.put("appid", m_appKey);
	    	// Concatenation turns a null account into "null", but the caller has already rejected
	    	// null.
	    	params.put("who", ""+accound);
	        params.put("what", "register");
	        params.put("when", CommonUtil.getTime(interval + System.currentTimeMillis()));
	        
	        JSONObject contextData = new JSONObject();
	        contextData.put("imei", CommonUtil.getDeviceID(context));
	        contextData.put("istablet", (CommonUtil.isTablet(context) ? "table":"phone"));	        
	        contextData.put("op", CommonUtil.getOperatorName(context));
	        contextData.put("ryosversion", Build.VERSION.RELEASE + "");
	        contextData.put("ryos", Integer.parseInt(Build.VERSION.SDK) + "");
	        contextData.put("rydevicetype", Build.MODEL);
	        contextData.put("network", CommonUtil.getConnectType(context));
	        contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
	        contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
      		contextData.put("deviceid", CommonUtil.getDeviceID(context)); 
      		contextData.put("androidid", CommonUtil.getAndroidId(context)); 

	        if(!AppUtil.isEmpty(m_channelid)) {
	        	contextData.put("channelid", m_channelid);
	        }else {
	        	contextData.put("channelid", "_default_");
	        }
			params.put("context", contextData);
		} catch (Exception e) {
		}
		
		return params;
	}
	
	
	/**
	 * 自定义除用户行为request
	 * @param what
	 * @param extra
	 * @param context
	 * @return
	 */
	private static RequestParaExd getEventData(final String what, Map extra, final Context context) {

		// Builds a custom event: the common device context followed by the caller's extra entries.
		RequestParaExd params = new RequestParaExd();
		interval = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE).getLong("interval", 0l);
		try {
			params.put("appid", m_appKey);
			params.put("who", Mysp.GetString(context, "reyunchannel_login", "account"));
			params.put("what", what);
			params.put("when", CommonUtil.getTime(interval + System.currentTimeMillis()));
			// 将手机信息put放到contextData
			JSONObject contextData = new JSONObject();
			contextData.put("imei", CommonUtil.getDeviceID(context));
			contextData.put("istablet", (CommonUtil.isTablet(context) ? "table" : "phone"));
			contextData.put("ryosversion", Build.VERSION.RELEASE + "");
	        contextData.put("op", CommonUtil.getOperatorName(context));
			contextData.put("ryos", Integer.parseInt(Build.VERSION.SDK) + "");
			contextData.put("rydevicetype", Build.MODEL);
			contextData.put("network", CommonUtil.getConnectType(context));
			contextData.put("ry_sdk_name", ReYunConst.ry_sdk_name);
			contextData.put("ry_sdk_ver", ReYunConst.ry_sdk_ver);
			contextData.put("deviceid", CommonUtil.getDeviceID(context)); 
      		contextData.put("androidid", CommonUtil.getAndroidId(context)); 

			if (!AppUtil.isEmpty(m_channelid)) {
				contextData.put("channelid", m_channelid);
			}else {
	        	contextData.put("channelid", "_default_");
	        }
			// A null extra map adds nothing.
			if(extra != null){
				Iterator it = extra.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry pEntry = (Map.Entry)it.next();
					Object key = pEntry.getKey();
					Object value = pEntry.getValue();
					// Entries with a null key or value are skipped; all others are stored as
					// strings.
					if(key != null && value != null){
						// The extras are put after the device fields, so an extra key such as
						// "network" or "channelid" replaces the device value.
						contextData.put(key.toString(), value.toString());
					}
				}
			}
			params.put("context", contextData);
		} catch (Exception e) {
		}

		return params;
	}
	
	
	/**
	 * 将发送失败的记录存放到数据库
	 * @param what
	 * @param record
	 * @param priority
	 */
	public static void addRecordToDbase(final String what, final RequestParaExd record, final int priority) {
		// Serializes on the calling thread and inserts on a new thread, so the caller never blocks
		// on the database.
		byte[] byteDataArr = null;
		try {
			// A failed serialization leaves the array null.
			byteDataArr = jsonObjToByteArray(record);
		} catch (Exception e1) {
		}
		// The lambda-style Runnable needs a final copy of the bytes to capture.
		final byte[] byteDataArr_f = byteDataArr;
		// Each call starts its own thread; inserts from several calls can finish in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put("what", what);
				values.put("value", byteDataArr_f);
				values.put("priority", priority);
				// Each insert opens and closes the shared ReYunDatabaseUtil instance around a
				// single row.
				ReYunDatabaseUtil rdu = ReYunDatabaseUtil.getInstance(m_context);
				rdu.open();
				rdu.insertToTrack(values);
				rdu.close();
			}
		}).start();
	}

	/**
	 * json对象转字节数组
	 * @param obj
	 * @return
	 */
	private static byte[] jsonObjToByteArray(JSONObject obj) {
		// Returns null for a null object or when the encoding fails; otherwise it returns the JSON
		// text as UTF-8 bytes.
		byte[] bytes = null;
		if (obj != null) {
			try {
				bytes = obj.toString().getBytes("utf-8");
			} catch (Exception e) {
			}
		}

		//获得UTF-8格式的字节数组
		return bytes;
	}
	
	
	/**
	 * 判断当前应用程序处于前台
	 */
	public static boolean isAppOnForeground() {
		// Returns true only when the process named after this app's package has
		// IMPORTANCE_FOREGROUND; a null context or process list gives false.
		boolean result = false;
		if(m_context!=null){
			// getRunningAppProcesses lists this app's processes, and the loop matches them by
			// package name.
			ActivityManager pActivityManager = ((ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE));	
			if(pActivityManager != null){
				List<ActivityManager.RunningAppProcessInfo> appProcesses = pActivityManager.getRunningAppProcesses();
				if (appProcesses != null){
					for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
						// A process with a null name ends the search with false, even if a later
						// entry would match.
						if(appProcess.processName == null){

							if (ReYunConst.DebugMode) {
								Log.e(TAG, "appProcess.processName is null!");
							}

							return result;
						}
						if(m_context == null){

							if (ReYunConst.DebugMode) {
								Log.e(TAG, "=====m_context is null!====");
							}

							return result;
						}
						// Only the first process with a matching name is examined; the loop stops
						// there whatever its importance.
						if (appProcess.processName.equals(m_context.getPackageName())) {
							if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								result = true;
							}
							break;
						}
					}
				}	
			}
		}
		return result;
	}
	
	/**
	 * 退出sdk
	 */
	public static void exitSdk(){
		// The database is closed first, before the context is cleared, because getInstance needs
		// the context.
		ReYunDatabaseUtil.getInstance(m_context).close();
		if(mScreenObserver != null){
			mScreenObserver.stopScreenStateUpdate();
			mScreenObserver = null;
		}
		// Before API level 14 the home receiver is unregistered; otherwise the polling thread is
		// stopped.
		if(Integer.parseInt(Build.VERSION.SDK) < 14 && my_homeBtnReceiver != null){
			m_context.unregisterReceiver(my_homeBtnReceiver);
			my_homeBtnReceiver = null;
		}else if(m_catchHomeBtnThread != null){
			// The interrupt ends a sleep or wait at once, and the thread's catch block then ends
			// its loop.
			m_catchHomeBtnThread.interrupt();
			m_catchHomeBtnThread.close();
			// isSdkExit makes the thread's foreground checks pass straight through, so it stops
			// posting stop and restart messages.
			isSdkExit = true;
			m_catchHomeBtnThread = null;
		}
		// Canceling the timer ends the heartbeat; a later startHeartBeat creates a new one.
		if(m_heartBeatTimer!=null){
			m_heartBeatTimer.cancel();
			m_heartBeatTimer = null;
		}
		// A null context makes every later public event call log an error and return, until init
		// or setContext runs again.
		if(m_context != null) {
			m_context = null;
		}
		my_homeBtnReceiver = null;
	}
	
	/**
	 * 当sdk选择监听home按键时，调用此监听器.
	 * home键-为android4.0以下系统提供
	 */
	private static void sdkListenerHomeBtn(){
		// Used only below API level 14; the system sends this broadcast when the home key closes
		// system dialogs.
		IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // The reference is kept so that the next login and exitSdk can unregister it.
        my_homeBtnReceiver = new HomeBtnBroadcastReceiver();
        //注册广播接收
        m_context.registerReceiver(my_homeBtnReceiver, filter);
	}	
	
	
	
	/**
	 * Created at class load on the main looper, so the install and startup reports and the
	 * heartbeat start are always handled on the main thread.
	 */
	static Handler mytimehandler = (new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// what 2 carries the offset as a Long in msg.obj; what 1 skips saving it.
			if (msg.what == 2) {
				long time = (Long) msg.obj;
				SharedPreferences mysharPreferences = m_context.getSharedPreferences("reyunchannel_interval", Context.MODE_PRIVATE);
				SharedPreferences.Editor myeditor = mysharPreferences.edit();
				// clear() leaves "interval" as the only key in this file before the new offset is
				// written.
				myeditor.clear();
				myeditor.putLong("interval", time);
				myeditor.commit();
			}
			
				RequestParaExd mydata = null;

			// The install event is sent only while the stored flag still reads "_default_".
			if (Mysp.GetString(m_context, "trackAppIntall", "isAppIntall").equals("_default_")) {
				
				CommonUtil.printLog(TAG, "============new intall event=========");
				
				mydata = getData(m_context, "install");
				if (AppUtil.isNetworkAvailable(m_context)) {
				HttpNetworkUtil.postJson(m_context, "install", mydata, new ReYunTrackJsonHandler("install", m_context, mydata), BusinessType.Track);
				}else {
				addRecordToDbase("install", mydata, 0);
				}
			}
			
			// Startup is reported on every init, with priority 2 when it is queued offline; the
			// heartbeat starts after it.
			mydata = getStartUpData(m_context, "startup");
			if (AppUtil.isNetworkAvailable(m_context)) {
			HttpNetworkUtil.postJson(m_context, "startup", mydata, new ReYunTrackJsonHandler("startup", m_context, mydata), BusinessType.Track);
			}else {
			addRecordToDbase("startup", mydata, 2);
			}
			
			//心跳发送失败的数据
			startHeartBeat(m_context);
			
		}
	});
	
	
	/**
	 * 发送失败的数据
	 * @param record_count
	 */
	private static void sendFailureRecord(int record_count) {
		// Reads at most record_count rows on a background thread and passes any rows found to
		// mydbhandler on the main thread.
		CommonUtil.printLog("TAG", "发送失败的数据");
		final int record_count_f = record_count;
		// The database query runs off the main thread; only the resend work is handed to the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ReYunDatabaseUtil rdu = ReYunDatabaseUtil.getInstance(m_context);
				rdu.open();

				// The database is closed right after the query, so the rows are held only in the
				// returned QueryData.
				ReYunDatabaseUtil.QueryData data = (ReYunDatabaseUtil.QueryData) rdu.queryDataFromTrackWithLimit(record_count_f);
				rdu.close();

				// The do-while(false) acts as a block that break can leave early.
				do {
					// When there are no rows, no message is posted, so an empty queue costs only
					// one query.
					if (data == null || data.idList == null || data.idList.size() == 0) {
						Log.i(TAG, "there is no more data need to resend");
						break;
					} else {
						// arg1 carries the limit and obj carries the query result.
						mydbhandler.sendMessage(mydbhandler.obtainMessage(1, record_count_f, 0, data));
					}
				} while (false);
			}
		}).start();

	}


	/**
	 * Polls foreground state every 500 ms; it stops the heartbeat when the app leaves the
	 * foreground and starts it again when the app returns.
	 */
	static class CatchHomeBtnThread extends Thread {
        /**
         * Volatile so that close(), called from another thread, is seen by the loop.
         */
        private volatile boolean isThreadRun = true;

        public void run(){
            // wait(500) below needs this thread to hold its own monitor, which this block provides
            // for the whole run.
            synchronized (this) {
            	// Without GET_TASKS the thread returns at once, and home presses then do not stop
            	// the heartbeat.
            	boolean islegal = CommonUtil.checkPermissions(m_context, Manifest.permission.GET_TASKS);

            	if (!islegal) {
	            	if(ReYunConst.DebugMode) {
	            		Log.e(TAG, "======== lost permission android.permission.GET_TASKS =========");
	            	}
	            	return;
            	}

                while (isThreadRun) {
                    try {
                        // A 500 ms sleep between checks, so leaving the app is noticed within
                        // about half a second.
                        sleep(500);
                        if (isAppOnForeground() || isSdkExit){
                            continue;
                        }

                        // After posting the stop, the thread waits on its own monitor until the
                        // app is back in the foreground, where the heartbeat starts again, or the
                        // sdk exits. The interrupt from exitSdk also releases it.
                        myhandler.sendMessage(myhandler.obtainMessage());
                        while (!isAppOnForeground() && !isSdkExit) {
                            wait(500);
                        }
                        // Skipped when close() or exitSdk ended the wait, so a closed watcher does
                        // not restart the heartbeat.
                        if (isThreadRun && !isSdkExit) {
                            myhandler.post(new Runnable() {
                                public void run() {
                                    startHeartBeat(m_context);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // An interrupt from exitSdk or a new login ends the loop for good.
                        isThreadRun = false;
                        break;
                    }
                } // End While
            } // End Sync block
        } // End run

        /**
         * Only clears the flag; the thread finishes its current sleep or wait unless it is also
         * interrupted.
         */
        public void close(){
            isThreadRun = false;
        }
    }
	
	
	/**
	 * 开始心跳
	 */
	public static void startHeartBeat(Context context) {
		// Replaces the shared context with the one given, even when it is null.
		m_context = context;
		if(m_context != null){
			// Stopping first cancels and clears the timer and task, so the branches below always
			// create fresh ones and two timers never run together.
			stopHeartBeat();
			if (m_heartBeatTimer == null) {
				m_heartBeatTimer = new Timer(true);
			} else {
				m_heartBeatTimer.cancel();
				m_heartBeatTimer = new Timer(true);
			}

			// After stopHeartBeat the task is always null here, so a new task is built; a
			// cancelled task could not be scheduled again.
			if (my_timerTask == null) {
				my_timerTask = new TimerTask() {
					@Override
					public void run() {
	                    CommonUtil.printLog(TAG, "=============跳===========");
						sendFailureRecord(10);
					}
				};
			}
			if (m_heartBeatTimer != null && my_timerTask != null) {
				try {
					// First run after 1 second, then every HEART_BEAT_TIME ms; each run resends up
					// to 10 queued rows.
					m_heartBeatTimer.schedule(my_timerTask, 1000, HEART_BEAT_TIME);
				} catch (Exception ex) {

				}

			}
		}
		
	}

	/**
	 * 停止心跳
	 */
	public static void stopHeartBeat() {
		// Safe to call repeatedly: both fields are checked for null before they are cancelled.
		CommonUtil.printLog(TAG, "=============停下来了===========");
		if (m_heartBeatTimer != null) {
			m_heartBeatTimer.cancel();
			m_heartBeatTimer = null;
		}
		if (my_timerTask != null) {
			my_timerTask.cancel();
			my_timerTask = null;
		}
	}
	
	
    /**
     * The single active screen observer; it is replaced on login and cleared by exitSdk.
     */
    private static ScreenObserver mScreenObserver;
	/**
	 * Wraps one BroadcastReceiver for screen on, screen off and user-present (unlock) events, and
	 * forwards each to a ScreenStateListener.
	 */
	static class ScreenObserver {
        private ScreenStateListener mScreenStateListener;
        private Context mContext;
        private ScreenBroadcastReceiver mScreenReceiver;

        public ScreenObserver(Context context) {
            mContext = context;
            mScreenReceiver = new ScreenBroadcastReceiver();
        }

        /**
         * The listener must be set before the receiver is registered, because onReceive calls it
         * without a null check.
         */
        public void requestScreenStateUpdate(ScreenStateListener listener) {
            mScreenStateListener = listener;
            startScreenBroadcastReceiver();
        }
        
        /**
         * Must follow requestScreenStateUpdate; Android's unregisterReceiver throws
         * IllegalArgumentException for a receiver that is not registered.
         */
        public void stopScreenStateUpdate(){
            mContext.unregisterReceiver(mScreenReceiver);
        }		

        private void startScreenBroadcastReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // ACTION_USER_PRESENT arrives after the keyguard is dismissed, and it is mapped to
            // onScreenUnlock.
            filter.addAction(Intent.ACTION_USER_PRESENT);
            mContext.registerReceiver(mScreenReceiver, filter);
        }

        private class ScreenBroadcastReceiver extends BroadcastReceiver {
            private String action = null;
            @Override
            public void onReceive(Context context, Intent intent) {
                action = intent.getAction();

                // Each action is sent to exactly one listener method; other actions are ignored.
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    mScreenStateListener.onScreenOn();
                } 
                
                else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    mScreenStateListener.onScreenOff();
                } 
                
                else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    mScreenStateListener.onScreenUnlock();
                }
            }
        }
    }
	/**
	 * Callbacks for the three screen broadcasts; setLoginSuccessBusiness supplies the only
	 * implementation shown.
	 */
	interface ScreenStateListener {
	    public void onScreenOn();
	    public void onScreenOff();
	    public void onScreenUnlock();
	}
	
	
    /**
     * Watches CLOSE_SYSTEM_DIALOGS on devices below API level 14 and stops the heartbeat when the
     * home key is pressed while the app is visible.
     */
    private static class HomeBtnBroadcastReceiver extends BroadcastReceiver {
        final String SYSTEM_HOME_KEY = "homekey";
        final String SYSTEM_RECENT_APPS = "recentapps";
        private String action = null;

        private HomeBtnBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            String dlg = "android.intent.action.CLOSE_SYSTEM_DIALOGS";
            boolean isequal = dlg.equals(action);
            // The foreground check runs when the broadcast arrives, so presses made while the app
            // is hidden are ignored.
            if (isequal && isAppOnForeground()) {
                String reason = intent.getStringExtra("reason");
                if (null != reason) {
                    // The "reason" extra tells a home press apart from the recent-apps key; only a
                    // home press stops the heartbeat.
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        CommonUtil.printLog(TAG, "=========== pressed home button ===========");
    					stopHeartBeat();
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        CommonUtil.printLog(TAG, "=========== long pressed home button ===========");
                    }
                }
            }
        }
    }
    
    /**
     * 提供给Context对象
     * @param appContext
     */
    public static void setContext(Context appContext) {
    	// Sets the context without checking the app key, so it does not replace
    	// initWithKeyAndChannelId.
    	m_context = appContext;
    }
    
    /**
     * 返回appid
     * @return
     */
    public static String getAppId() {
    	// A null or empty key gives "unknown" instead of null.
    	if (null == m_appKey || "".equals(m_appKey))
    	{
    		return STR_UNKNOWN;
    	}
    	else return m_appKey;
    }
    
    /**
     * 返回渠道号
     * @return
     */
    public static String getChannelId() {
    	if (null == m_channelid || "".equals(m_channelid))
    	{
    		return STR_UNKNOWN;
    	}
    	else return m_channelid;
    }
    
    /**
     * 返回deviceid
     * @return
     */
    public static String getDeviceId() {
        // Returns "unknown" before init or after exitSdk, when the context is null.
        if (null == m_context) return STR_UNKNOWN;
        return CommonUtil.getDeviceID(m_context);
    }
    
    public enum CurrencyType {
    	CNY, HKD, JPY, CAD, KRW, GBP, TWD, USD, EUR, VND, BRL
    }

    public enum PymentType {
    	UNIONPAY, APPLE, FREE, GOOGLE
    }
}
