package com.dorrevik.activity;

import android.content.DialogInterface;

/**
 * The only button of the configuration error dialog: startup cannot go on, so the splash closes.
 */
final class ConfigErrorClickListener implements DialogInterface.OnClickListener {
	final SdkLoadActivity activity;

	ConfigErrorClickListener(SdkLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();
	}
}
