/*
 * Runnable that shows a short toast saying the downloaded plugin is incompatible with the current
 * SDK.
 */
package com.dorrevik.activity;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final PluginDownloadCallback task;

	ToastRunnable(PluginDownloadCallback task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Toast.makeText(this.task.activity, "下载的插件和当前Sdk不兼容!", Toast.LENGTH_SHORT).show();
	}
}
