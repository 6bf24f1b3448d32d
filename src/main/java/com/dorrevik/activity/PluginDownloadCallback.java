/*
 * Receives the events of one plugin download and reports them on SdkLoadActivity; a verified file
 * replaces dorrevik.apk in baseDir and its checksum is stored under plugin_checksum.
 */
package com.dorrevik.activity;

import android.text.SpannableString;
import android.text.Spanned;

import com.dorrevik.db.DatabaseUtil;
import com.dorrevik.model.PluginInfo;
import com.dorrevik.sdk.DownloadTask;
import com.dorrevik.util.ApkVerifier;

import java.io.File;

/**
 * Shows the download progress, installs a verified plugin as dorrevik.apk and, for a forced update,
 * goes on with startup. A failed or incompatible download leaves a retry link.
 */
final class PluginDownloadCallback implements DownloadTask.Callback {
	final SdkLoadActivity activity;
	final PluginInfo pluginInfo;
	final File baseDir;

	PluginDownloadCallback(SdkLoadActivity activity, PluginInfo pluginInfo, File baseDir) {
		this.activity = activity;
		this.pluginInfo = pluginInfo;
		this.baseDir = baseDir;
	}

	@Override
	public final void onProgress(float percent) {
		this.activity.showInitMessage(this.activity.getString(this.activity.getResId("dcn_update_plugin_progress", "string"),
				new Object[] { Float.valueOf(percent) }));
	}

	@Override
	public final void onFinish(File file) {
		// The file must carry the host app's signatures; otherwise it is deleted, a toast goes to
		// the UI thread and onError gets null.
		if (ApkVerifier.verify(this.activity, file.getAbsolutePath()) != ApkVerifier.VerifyResult.SUCCESS) {
			file.delete();
			this.activity.runOnUiThread(new ToastRunnable(this));
			onError(null);
			return;
		}
		File apk = new File(this.baseDir, "dorrevik.apk");
		// Any previous plugin file is removed before the rename.
		apk.delete();
		file.renameTo(apk);
		DatabaseUtil.put("plugin_checksum", this.pluginInfo.getChecksum());
		// Only a forced update continues startup from here.
		if (this.pluginInfo.getForceUpdate() == 1) {
			this.activity.startMainDelayed();
		}
	}

	@Override
	public final void onError(Exception e) {
		SpannableString text = new SpannableString("插件下载失败，点击重试");
		// The whole message is one clickable span whose DownloadLinkSpan holds this callback.
		text.setSpan(new DownloadLinkSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.activity.showInitMessage(text);
	}
}
