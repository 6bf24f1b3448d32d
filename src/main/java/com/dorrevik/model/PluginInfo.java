package com.dorrevik.model;

import org.json.JSONObject;

/**
 * The plugin update answer: code 2000 is success; updateFlag 1 offers the plugin at url, whose MD5 is
 * checksum; forceUpdate 1 means the game may not start before it is installed.
 */
public class PluginInfo {
	private final int code;
	private final int updateFlag;
	private int forceUpdate;
	private final String url;
	private final String checksum;

	public PluginInfo(JSONObject json) {
		code = json.optInt("code");
		updateFlag = json.optInt("updateFlag");
		forceUpdate = json.optInt("forceUpdate");
		url = json.optString("url");
		checksum = json.optString("checksum");
	}

	public int getCode() {
		return code;
	}

	public int getUpdateFlag() {
		return updateFlag;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate() {
		forceUpdate = 1;
	}

	public String getUrl() {
		return url;
	}

	public String getChecksum() {
		return checksum;
	}
}
