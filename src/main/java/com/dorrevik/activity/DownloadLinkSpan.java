/*
 * Clickable text span that, when tapped, shows zero download progress in the init message and
 * retries the plugin download half a second later.
 */
package com.dorrevik.activity;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

final class DownloadLinkSpan extends ClickableSpan {
	final PluginDownloadCallback task;

	DownloadLinkSpan(PluginDownloadCallback task) {
		this.task = task;
	}

	@Override
	public final void onClick(@NonNull View view) {
		this.task.activity.showInitMessage(this.task.activity.getString(this.task.activity.getResId("dcn_update_plugin_progress",
				"string"), new Object[] { Float.valueOf(0.0F) }));
		view.postDelayed(new RetryDownloadRunnable(this), 500L);
	}
}
