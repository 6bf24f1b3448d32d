/*
 * Response holder with a code, a message and optional JSON data; msg starts empty, and code and
 * data start null. JsonResponseParser compares code against successCode.
 */
package com.valnovio.common.util;

import org.json.JSONObject;

public class ApiResult {
	public static String successCode = "00";
	
	String msg = "";
	String code;
	JSONObject data;
	public ApiResult(){
		
	}
	
	public ApiResult(String code, String msg){
		this.code = code;
		this.msg = msg;
	}

	public ApiResult(String code, String msg, JSONObject data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
