package com.valnovio.common.volley;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The request queue: requests run on its worker threads and answer on the main thread.
 */
public class VolleyHelper implements ThreadFactory {
	public static ExecutorService queue;
	public static Handler mainHandler;

	public static void init(Context context) {
		if (queue == null) {
			queue = Executors.newFixedThreadPool(2, new VolleyHelper());
			mainHandler = new Handler(context.getMainLooper());
		}
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "volley");
		thread.setDaemon(true);
		return thread;
	}
}
