package com.ddle.pay;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in for the payment SDK's order record, filled from the game server's order reply. */
public class OrderStatus {
	public String logId, notifyUrl, name, serverId;
	public int amount;
	public long time;

	public String getTimeStr() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}
}
