/*
 * Holds the game server report address as a shared constant.
 */
package com.hd.sdks_proxy.consts;

public interface CPInfo {
	/** 游戏服务器地址 */
	public static final String CP_SERVER_IP = "http://192.168.1.184:8080/ot/AcceptReport";
}
