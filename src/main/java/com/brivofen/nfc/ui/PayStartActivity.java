/*
 * Starts an NFC payment or identity check behind a spinning loading screen: setup registers the
 * activity with NfcCardReader and posts a StartTask on the handler after 100 ms. checkNfcAndStart
 * needs an enabled NFC adapter, and the "ispay" extra then picks the pay or verify path. Both
 * paths load "mode" and the "parames" JSON into shared fields, check the network and call
 * requestVerify. requestVerify stores a fresh session key in PayConfig, which requestCreateOrder
 * later uses to AES-encrypt the order, so verify must come first. Failures in these checks open a
 * dialog through showMessage, and the back key and child results report to the caller through
 * ResultHelper.
 */
package com.brivofen.nfc.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnovio.common.util.DensityUtils;
import com.valnovio.common.util.ResultHelper;
import com.valnovio.common.util.StringUtils;
import com.valnovio.common.util.crypto.AesCipher;
import com.valnovio.common.util.crypto.RsaCipher;
import com.brivofen.nfc.core.ApiClient;
import com.valnovio.common.util.DrawableFactory;
import com.brivofen.nfc.core.EnvConfig;
import com.brivofen.nfc.core.PayConfig;
import com.brivofen.nfc.parser.CreateOrderParser;
import com.brivofen.nfc.parser.VerifyParser;
import com.brivofen.nfc.reader.NfcCardReader;
import com.brivofen.nfc.ui.widget.CustomAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayStartActivity extends BaseNfcActivity {
	/**
	 * Stays null until initManagers stores the launch intent, so the flow methods must run only
	 * after setup.
	 */
	private Intent intent = null;
	private Bundle extras = null;
	/**
	 * Defaults to true and is replaced by the "mode" extra before it is pushed to EnvConfig.
	 */
	private boolean mode = true;
	Handler handler = new MessageHandler(this);
	/**
	 * Parsed from the "parames" extra and read later by finishWithResult, requestVerify and
	 * requestCreateOrder.
	 */
	JSONObject params;

	/**
	 * 组装结果数据并返回给调用方
	 */
	void finishWithResult(int code, String result) {
		// The status is always sent as RESULT_OK; the outcome travels in "code" and "result".
		Bundle bundle = new Bundle();
		// The key "ispay" is read here but written back as "isPay".
		bundle.putBoolean("isPay", this.getIntent().getBooleanExtra("ispay",
				false));
		bundle.putInt("code", code);
		bundle.putString("result", result);

		JSONObject jsonData = new JSONObject();
		try {
			if (params != null) {
				// If params has no "outOrderId", getString throws, the exception is caught, and
				// "data" becomes "{}".
				jsonData.put("outOrderId", params.getString("outOrderId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bundle.putString("data", jsonData.toString());

		ResultHelper.sendResult(PayStartActivity.this, RESULT_OK, bundle);
	}

	private void showMessage(String msg) {
		// Every message shown this way carries code 26.
		showResultDialog(26, msg);
	}

	private View createLandscapeView() {
		return createLoadingView();
	}

	final void showResultDialog(final int code, final String result) {
		// 显示失败对话框
		dismissAlert();
		final ConfirmListener okListener = new ConfirmListener(this, code,
				result);
		alertDialog = new CustomAlertDialog(this, result, "确定", null,
				okListener, null, true);
		// Both the button and a cancel receive the same code and result.
		alertDialog.setOnCancelListener(new CancelListener(this, code, result));
		alertDialog.show();
	}

	private View createLoadingView() {
		final int WIDTH = DensityUtils.dip2px(context, 200);
		RelativeLayout rootView = new RelativeLayout(context);
		// Integer.MIN_VALUE is 0x80000000, a half-transparent black backdrop.
		rootView.setBackgroundColor(Integer.MIN_VALUE);
		rootView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setBackgroundDrawable(DrawableFactory.loadAssetDrawable(
				context, 2080L, 685L, DrawableFactory.THEME));
		// The box is 200dp square, centred in the screen.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				WIDTH, WIDTH);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setGravity(Gravity.CENTER);

		// 中间旋转进度条及提示文字内容
		LinearLayout loadlayout = new LinearLayout(context);
		loadlayout.setGravity(Gravity.CENTER_HORIZONTAL);
		loadlayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText("正在启动安全支付\n请稍后");
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		layout.topMargin = DensityUtils.dip2px(context, 15);
		loadlayout.addView(textView);

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyle);
		progressBar.setIndeterminateDrawable(DrawableFactory.loadAssetDrawable(
				context, 29817L, 578L, DrawableFactory.THEME));
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
		layout.topMargin = DensityUtils.dip2px(context, 10);
		// One full turn about the centre every 1000 ms, repeated without end at constant speed.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setFillAfter(true);
		progressBar.setAnimation(rotateAnimation);
		loadlayout.addView(progressBar);

		loadlayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.addView(loadlayout);
		rootView.addView(contentLayout);
		return rootView;
	}

	final void checkNfcAndStart() {
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter == null) {
			showMessage("手机不支持NFC功能，无法使用");
		} else if (!nfcAdapter.isEnabled()) {
			showMessage("手机NFC功能未开启，请先开启");
		} else {
			// 判断是否是支付
			if (intent.getBooleanExtra("ispay", false)) {
				startPayFlow();
			} else {
				// 仅验证用户身份
				startVerifyFlow();
			}
		}
	}

	private void startPayFlow() {
		if (intent != null) {
			extras = intent.getExtras();
			// 檢查參數
			if (extras != null && extras.containsKey("mode")
					&& extras.containsKey("parames")) {
				mode = extras.getBoolean("mode");
				EnvConfig.setMode(mode);
				try {
					params = new JSONObject(extras.getString("parames"));
					// optLong gives 0 when totalAmount is missing or not a number, so that case
					// fails the amount <= 0 test; for example 1500 passes and goes on to the
					// network check.
					long amount = params.optLong("totalAmount");
					if (!DensityUtils.isValidNumber(String.valueOf(amount))
							|| amount <= 0) {
						showMessage("非法请求，数据格式异常");
					} else {
						checkNetworkThenVerify();
					}
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("非法请求，数据格式异常");
				}
			} else {
				showMessage("非法请求，数据格式异常");
			}
		} else {
			showMessage("非法请求，数据格式异常");
		}
	}

	/**
	 * Same checks as startPayFlow but without the amount test, since no order is placed.
	 */
	private void startVerifyFlow() {
		if (intent != null) {
			extras = intent.getExtras();
			// 檢查參數
			if (extras != null && extras.containsKey("mode")
					&& extras.containsKey("parames")) {
				mode = extras.getBoolean("mode");
				EnvConfig.setMode(mode);
				try {
					params = new JSONObject(extras.getString("parames"));
					checkNetworkThenVerify();
				} catch (Exception e) {
					e.printStackTrace();
					showMessage("非法请求，数据格式异常");
				}
			} else {
				showMessage("非法请求，数据格式异常");
			}
		} else {
			showMessage("非法请求，数据格式异常");
		}
	}

	private void checkNetworkThenVerify() {
		if (!DensityUtils.isNetworkAvailable(this)) {
			showMessage("网络连接不可用");
		} else {
			requestVerify();
		}
	}

	private void requestVerify() {
		Map<String, String> pairs = new HashMap<String, String>();
		try {
			JSONObject packet = ApiClient.createPacket();
			JSONObject paramJSON = new JSONObject();
			paramJSON.put("merchantCode", params.getString("merchantCode"));
			// 生成sessionKey
			PayConfig.sessionKey = StringUtils.generate(32);
			paramJSON.put(
					"twk",
					RsaCipher.encrypt(EnvConfig.key,
							StringUtils.toBytes(PayConfig.sessionKey)));
			packet.put("param", paramJSON);
			pairs.put("PACKET", packet.toString());
		} catch (Exception e) {
			e.printStackTrace();
			showMessage("数据格式异常");
			return;
		}
		// The request is sent only when the packet was built; a missing "merchantCode" stops here
		// with a message.
		ApiClient.send(this, "verify/verify.do", pairs,
				new VerifyParser(), new VerifyCallback(this));
	}

	final void requestCreateOrder() {
		Map<String, String> pairs = new HashMap<String, String>();
		try {
			JSONObject packet = ApiClient.createPacket();
			JSONObject paramJSON = new JSONObject();
			paramJSON.put("merchantCode", params.getString("merchantCode"));
			paramJSON.put("token", PayConfig.token);
			// The whole params JSON is encrypted with the key made in requestVerify, so this call
			// must not run before it.
			paramJSON.put("packChiper", AesCipher.encrypt(
					PayConfig.sessionKey, params.toString()));
			packet.put("param", paramJSON);
			pairs.put("PACKET", packet.toString());
		} catch (Exception e) {
			e.printStackTrace();
			showMessage("数据格式异常");
			return;
		}
		// PayConfig.streamEnabled selects which order endpoint is called.
		ApiClient.send(this, PayConfig.streamEnabled ? "order/stream/createOrder.do"
				: "order/createOrder.do", pairs, new CreateOrderParser(),
				new CreateOrderCallback(this));
	}

	protected View createContentView() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return createLandscapeView();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return createLoadingView();
		}
		// Both landscape and portrait show the same loading view; any other orientation gives
		// null.
		return null;
	}

	@Override
	protected void initManagers(Bundle savedInstanceState) {
		super.initManagers(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView());

		// 獲取啓動Activity時的intent
		intent = getIntent();

		// 在卡檢測模塊上注冊本Activity
		NfcCardReader.getInstance().register(this);

		// Setup finishes first, and the start step runs 100 ms later through the handler.
		handler.postDelayed(new StartTask(this), 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The child activity's result code and extras are forwarded unchanged to the caller. A
		// child that ended without a result is reported as cancelled (24).
		if (requestCode == 500 && data == null) {
			finishWithResult(24, "cancel");
		} else if (requestCode == 500) {
			// Results for request codes other than 500 are ignored here.
			ResultHelper.sendResult(this, resultCode, data.getExtras());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ApiClient.cancel is called for this activity before the cancel result (24) is sent.
			ApiClient.cancel(this);
			finishWithResult(24, "cancel");
			// Back is consumed, so super.onKeyDown does not run for it.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
