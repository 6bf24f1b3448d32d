/*
 * Adapts the Dorrevik SDK to the Proxy interface. The constructor reads merchant id, app id, app
 * key and server sequence number from metadata. login hands these to the SDK and keeps the
 * returned instance, and pay, logout, role submission, resume and pause all act on that instance.
 * Each of these either does nothing or reports failure while the instance is null. destory
 * requests a logout and then destroys and clears the instance. Results reach the caller through
 * HDCallback, with code 1 for success and 2 for an error.
 */
package com.hd.sdks_proxy.impls;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;
import com.dorrevik.ResultListener;
import com.dorrevik.util.Util;
import com.hd.sdks_proxy.HDCallback;
import com.hd.sdks_proxy.Proxy;
import com.hd.sdks_proxy.utils.JsonUtil;
import com.hd.sdks_proxy.utils.MD5Util;
import com.hd.sdks_proxy.utils.MetaDataUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Proxy over the Dorrevik SDK; the SDK instance exists from login until destory.
 */
public final class DJProxy implements Proxy {

	final String APPID_KEY = "dorrevik_appid";
	final String APPKEY_KEY = "dorrevik_appkey";
	final String SERVERSEQNUM = "dorrevik_serverseqnum";
	final String MERCHANTID_KEY = "dorrevik_merchantid";
	final String url = "http://connect.d.cn/open/member/info/";
	private Dorrevik dorrevik;
	Context mContext;
	String merchantId;
	String appId;
	String appKey;
	String serverSeqNum;

	public DJProxy(Context context) {
		mContext = context;
		Bundle metadata = MetaDataUtil.getMetaData(context);
		// Appending "" turns an absent key into the text "null" instead of a null field.
		merchantId = metadata.get(MERCHANTID_KEY) + "";
		appId = metadata.get(APPID_KEY) + "";
		appKey = metadata.get(APPKEY_KEY) + "";
		serverSeqNum = metadata.get(SERVERSEQNUM) + "";
	}

	/**
	 * Sets no fields, so mContext and the credentials stay null with this constructor.
	 */
	public DJProxy(Activity activity, HashMap<String, Object> userInfo) {
	}

	@Override
	public void destory(HDCallback...callbacks) {
		// Only the first callback is used; it is copied into a final local so the anonymous
		// listener can capture it.
		HDCallback callback = null;
		if (callbacks != null && callbacks.length > 0) {
			callback = callbacks[0];
		}
		final HDCallback cback = callback;
		// the SDK instance only exists after login
		if (dorrevik == null) {
			return;
		}
		dorrevik.logout(mContext, new CallbackListener() {

			@Override
			public void onLogoutSuccess() {
				if (cback != null) {
					// Success passes code 1 with no ids or data.
					cback.callback(1, null, null, null);
				}
			}

			@Override
			public void onLogoutError(DorrevikError error) {
				int errorCode = error.getMErrorCode();
				String errorMessage = error.getMErrorMessage();
				if (cback != null) {
					// Errors pass code 2 with a JSON tip such as "onLogoutError:code|message".
					cback.callback(2, null, null, JsonUtil.createTip("onLogoutError:"
							+ errorCode + "|" + errorMessage));
				}
			}

			@Override
			public void onError(Error error) {
				if (cback != null) {
					cback.callback(2, null, null, JsonUtil.createTip("onError:"
							+ error.getMessage()));
				}
			}
		});
		// destroy runs right after logout is requested, without waiting for its listener; clearing
		// the field makes every later call see no SDK.
		if (dorrevik != null) {
			dorrevik.destroy();
			dorrevik = null;
		}
	}

	@Override
	public void login(Context nullAbleActivity, JSONObject params,
                      final HDCallback callback) {
		// Stores the instance that the other methods check before touching the SDK.
		dorrevik = Dorrevik.getInstance(nullAbleActivity, merchantId, appId,
				serverSeqNum, appKey);
		// The icon stays hidden unless params sets showDorrevikIcon to true.
		boolean showDorrevikIcon = JsonUtil.get(params, "showDorrevikIcon", false);
		dorrevik.showDorrevikIconAfterLogined(showDorrevikIcon);

		dorrevik.openLoginDialog(nullAbleActivity, new CallbackListener() {

			@Override
			public void onLoginSuccess(Bundle bundle) {
				String uid = bundle.getString("dj_mid");
				String username = bundle.getString("dj_username");
				String nickname = bundle.getString("dj_nickname");
				String token = bundle.getString("dj_token");
				// The caller gets uid and token as arguments, plus a JSON object holding them with
				// the sdk tag, username and nickname.
				if (callback != null) {
					JSONObject r = new JSONObject();
					JsonUtil.putKeyValue(r, "uid", uid);
					JsonUtil.putKeyValue(r, "token", token);
					JsonUtil.putKeyValue(r, "sdk", "DorreVik");
					JsonUtil.putKeyValue(r, "username", username);
					JsonUtil.putKeyValue(r, "nickname", nickname);
					System.out.println("r--->" + r.toString());
					if (callback != null) {
						callback.callback(1, uid, token, r);
					}
				}
			}

			@Override
			public void onLoginError(DorrevikError error) {
				// Login failures are only printed; the caller's callback is not invoked on this
				// path.
				int errorCode = error.getMErrorCode();
				String errorMessage = error.getMErrorMessage();
				System.out.println("onLoginError:" + errorCode + "|"
						+ errorMessage);
			}

			@Override
			public void onError(Error error) {
				String errorMessage = error.getMessage();
				System.out.println("r--->" + errorMessage);
			}
		});
	}

	@Override
	public void logout(HDCallback... callback) {
		// Does nothing without a callback or before login; only logout success reaches the
		// callback.
		if (callback != null && callback.length > 0 && dorrevik != null) {
			final HDCallback hc = callback[0];
			dorrevik.logout(mContext, new CallbackListener() {

				@Override
				public void onLogoutSuccess() {
					hc.callback(1, null, null, null);
				}
			});
		}
	}

	@Override
	public void pay(Context nullAbleActivity, JSONObject params,
                    final HDCallback callback) {
		// Falls back to the context given at construction when no activity is passed.
		if (nullAbleActivity == null) {
			nullAbleActivity = mContext;
		}
		if (!Util.isLogined(nullAbleActivity)) {
			Util.showToast(nullAbleActivity, "您还没有登录...");
		} else {
			// Defaults are money 0.0 and product name 游戏道具. extInfo defaults to the MD5 of
			// "money|name", e.g. money 6 with no name hashes "6.0|游戏道具".
			double money = JsonUtil.get(params, "money", 0.0d);
			String productName = JsonUtil.get(params, "productName", "游戏道具");
			String extInfo = JsonUtil.get(params, "extInfo", MD5Util.getMD5String(money+"|"+productName))+"";
			// The amount is narrowed to float for the SDK call.
			dorrevik.openPaymentDialog(nullAbleActivity, (float) money,
					productName, extInfo, new CallbackListener() {

						@Override
						public void onPaymentSuccess(String orderNo) {
							if (callback != null) {
								callback.callback(1, null, null,
										JsonUtil.putKeyValue(new JSONObject(),
												"orderNo", orderNo));
							}
						}

						@Override
						public void onPaymentError(DorrevikError error,
								String orderNo) {
							// Payment failures are only printed along with the order number; the
							// callback is not invoked.
							int errorCode = error.getMErrorCode();
							String errorMessage = error.getMErrorMessage();
							System.out.println("onPaymentError:" + errorCode
									+ "|" + errorMessage + "\n orderNo:"
									+ orderNo);
						}

						@Override
						public void onError(Error error) {
							System.out.println("onError:" + error.getMessage());
						}

					});
		}
	}

	@Override
	public void userCenter(JSONObject params, HDCallback callback) {
	}

	@Override
	public void exitGame(Context context) {
		// Logs out and destroys the SDK first; the context is finished only when it is an
		// Activity.
		destory();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	@Override
	public void submitGameRoleData(String roleId, String roleName, String areaId, String areaName, long roleCreateTime,
			long roleLevelUpTime, String level, int roleGender, ResultListener listener) {
		// Before login the listener receives "false" at once.
		if (dorrevik == null) {
			listener.onResult("false");
		} else {
			dorrevik.submitGameRoleData(roleId, roleName, areaId, areaName, roleCreateTime, roleLevelUpTime, level, roleGender, listener);
		}
	}

	public void onResume(Activity activity) {
		// Resume and pause have no effect until login has created the instance.
		if (dorrevik != null) {
			dorrevik.resume(activity);
		}
	}

	public void onPause() {
		if (dorrevik != null) {
			dorrevik.pause();
		}
	}
}
