package com.dorrevik.request;

import android.content.Context;
import android.os.Handler;

public final class RequestQueue {
	/** Sends the request on its own thread; its listeners run on the main thread. */
	public static void add(Context context, final JsonRequest<?> request) {
		final Handler handler = new Handler(context.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				request.perform(handler);
			}
		}).start();
	}
}
