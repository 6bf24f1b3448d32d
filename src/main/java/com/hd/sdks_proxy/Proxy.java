/*
 * Declares the account, payment, role-reporting and teardown operations a platform adapter exposes
 * to the game, each reporting back through an HDCallback or a ResultListener. The string constants
 * name keys for the JSON params objects passed in.
 */
package com.hd.sdks_proxy;

import android.content.Context;

import com.dorrevik.ResultListener;

import java.util.HashMap;

import org.json.JSONObject;

public interface Proxy {
	String ORDER_NO_KEY = "orderNo";
	String MONEY_KEY = "money";
	String PRODUCT_NAME_KEY = "productName";
	String TIP_KEY = "tip";
	String EXI_INFO_KEY = "extInfo";
	/**
	 * Interface fields are implicitly public static final, so every implementation shares this
	 * single mutable map.
	 */
	static HashMap<String, Object> appInfo = new HashMap<String, Object>();
	void login(Context context,JSONObject params,HDCallback callback);
	void pay(Context context,JSONObject params,HDCallback callback);
	void userCenter(JSONObject params,HDCallback callback);
	void logout(HDCallback... callback);
	void exitGame(Context context);
	void submitGameRoleData(String roleId, String roleName, String areaId, String areaName, long roleCreateTime,
			long roleLevelUpTime, String level, int roleGender, ResultListener listener);

	/**
	 * 
	 * 退出游戏还原
	 * 
	 * @param callback
	 */
	void destory(HDCallback... callback);
}
