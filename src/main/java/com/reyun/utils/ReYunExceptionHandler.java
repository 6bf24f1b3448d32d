/*
 * Installs a single process-wide uncaught-exception handler that reports a crash before passing it
 * on. createExceptionHandler builds the handler on first call, and the constructor swaps it in as
 * the default while keeping the previous default. On a crash, uncaughtException puts the exception
 * text and its stack frames into the shared extra map. It then sends an "exception" event through
 * ReYunGame or ReYunTrack, chosen by the current type, and hands the crash to the saved handler.
 */
package com.reyun.utils;

import com.reyun.common.ReYunConst;
import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.ReYunTrack;

import java.util.HashMap;
import java.util.Map;

public class ReYunExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Reused on every crash, so the "reason" and "callstack" entries are overwritten each time.
	 */
	private Map<String, String> extra = new HashMap<String, String>();
	private static ReYunExceptionHandler mHandler = null;
	private Thread.UncaughtExceptionHandler exceptionHandler;
	private ReYunConst.BusinessType type;

	private ReYunExceptionHandler(ReYunConst.BusinessType type) {
		this.type = type;
		exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static void createExceptionHandler(ReYunConst.BusinessType type) {
		if (null == mHandler) {
			mHandler = new ReYunExceptionHandler(type);
		}
		// Type can only move from Track to Game: a first call with Track then a call with Game
		// switches reporting to ReYunGame, while the reverse order keeps Game.
		if (mHandler.type == ReYunConst.BusinessType.Track && type == ReYunConst.BusinessType.Game) {
			mHandler.type = type;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		extra.put("reason", ex.toString());
		StackTraceElement[] elements = ex.getStackTrace();
		StringBuilder sb = new StringBuilder();
		// Frames are joined in stack order, each followed by one space, into a single string.
		for (int i = 0; i < elements.length; i++) {
			sb.append(elements[i].toString()).append(" ");
		}
		extra.put("callstack", sb.toString());
		if (type == ReYunConst.BusinessType.Game) {
			ReYunGame.setEvent("exception", extra);
		} else if (type == ReYunConst.BusinessType.Track) {
			ReYunTrack.setEvent("exception", extra);
		}
		exceptionHandler.uncaughtException(thread, ex);
	}

}
