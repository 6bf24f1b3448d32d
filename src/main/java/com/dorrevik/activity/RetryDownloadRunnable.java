/*
 * Runnable that restarts the plugin download with the PluginInfo held by the tapped span's
 * callback.
 */
package com.dorrevik.activity;

final class RetryDownloadRunnable implements Runnable {
	final DownloadLinkSpan span;

	RetryDownloadRunnable(DownloadLinkSpan span) {
		this.span = span;
	}

	@Override
	public final void run() {
		this.span.task.activity.downloadPlugin(this.span.task.pluginInfo);
	}
}
