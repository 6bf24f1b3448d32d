package com.brivofen.nfc.model;

/**
 * What a card read gives, as hex/digit strings: card number, track 2 equivalent data, the card
 * sequence number, the expiry (YYMM) and the chip data for the server (TLV hex).
 */
public class CardData {
	String cardNo;
	String track2;
	String icNumber;
	String expire;
	String dcData;

	public CardData(String cardNo, String track2, String icNumber, String expire, String dcData) {
		this.cardNo = cardNo;
		this.track2 = track2;
		this.icNumber = icNumber;
		this.expire = expire;
		this.dcData = dcData;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getTrack2() {
		return track2;
	}

	public String getIcNumber() {
		return icNumber;
	}

	public String getExpire() {
		return expire;
	}

	public String getDcData() {
		return dcData;
	}
}
