/*
 * Imitates the sign-in service with a local dialog. Any non-empty name signs in, with uid derived
 * from the name's hash. submitGameRoleData ignores every role argument and reports only whether a
 * uid is set. resume and pause do nothing.
 */
package com.dorrevik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.security.MessageDigest;

/**
 * Stand-in for the Dorrevik sign-in and billing service (not rebuilt): a plain dialog takes an account
 * name and signs it in; the payment dialog always answers unpaid.
 * The token is hex(MD5("uid|appKey")), which the stand-in game server checks from the uid the game sends.
 */
public class Dorrevik {
	private static Dorrevik instance;
	public String uid, username, token;
	final String appKey;
	boolean showIcon;

	Dorrevik(String appKey) {
		this.appKey = appKey;
	}

	public static Dorrevik getInstance() {
		return instance;
	}

	public static Dorrevik getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null)
			instance = new Dorrevik(appKey);
		return instance;
	}

	public void showDorrevikIconAfterLogined(boolean show) {
		showIcon = show;
	}

	public void openLoginDialog(final Context context, final CallbackListener listener) {
		final EditText name = new EditText(context);
		new AlertDialog.Builder(context).setTitle("登录").setView(name).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						String n = name.getText().toString().trim();
						if (n.length() == 0) {
							listener.onLoginError(new DorrevikError(1, "账号不能为空"));
							return;
						}
						uid = String.valueOf(n.hashCode() & 0x7fffffff);
						username = n;
						token = token(uid, appKey);
						Bundle b = new Bundle();
						b.putString("dj_mid", uid);
						b.putString("dj_username", n);
						b.putString("dj_nickname", n);
						b.putString("dj_token", token);
						listener.onLoginSuccess(b);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						listener.onLoginError(new DorrevikError(2, "取消登录"));
					}
				}).show();
	}

	public static String token(String uid, String appKey) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest((uid + "|" + appKey).getBytes("UTF-8")))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void logout(Context context, CallbackListener listener) {
		uid = username = token = null;
		listener.onLogoutSuccess();
	}

	public void destroy() {
		instance = null;
	}

	public void openPaymentDialog(Context context, float money, String name, final String extInfo, final CallbackListener listener) {
		new AlertDialog.Builder(context).setTitle("支付").setMessage(name + " ￥" + money).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						listener.onPaymentError(new DorrevikError(3, "未支付"), extInfo);
					}
				}).show();
	}

	public void submitGameRoleData(String roleId, String roleName, String areaId, String areaName, long createTime,
			long levelUpTime, String level, int gender, ResultListener listener) {
		listener.onResult(String.valueOf(uid != null));
	}

	public void resume(Activity activity) {
	}

	public void pause() {
	}
}
