package com.reyun.sdk;

/** One queued row: its _id, its "what" column and its record as JSON text. */
public class ReYunExceptionBean {
	private int id;
	private String what;
	private String value;

	public ReYunExceptionBean(int id, String what, String value) {
		this.id = id;
		this.what = what;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getWhat() {
		return what;
	}

	public String getValue() {
		return value;
	}
}
