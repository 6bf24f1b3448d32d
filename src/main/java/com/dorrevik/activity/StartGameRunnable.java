package com.dorrevik.activity;

import android.content.Intent;

/**
 * Starts the game activity named by CP_ACTIVITY and closes the splash. Without one (the CPINFO branch)
 * the splash only closes.
 */
final class StartGameRunnable implements Runnable {
	final SdkLoadActivity activity;

	StartGameRunnable(SdkLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.cpActivity != null) {
			this.activity.startActivity(new Intent().setClassName(this.activity, this.activity.cpActivity));
		}
		this.activity.finish();
	}
}
