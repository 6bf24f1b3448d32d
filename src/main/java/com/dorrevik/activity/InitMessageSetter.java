/*
 * Runnable that sets the activity's init message text; run through runOnUiThread so the TextView
 * is touched only on the UI thread.
 */
package com.dorrevik.activity;

final class InitMessageSetter implements Runnable {
	final SdkLoadActivity activity;
	final CharSequence sequence;

	InitMessageSetter(SdkLoadActivity activity, CharSequence sequence) {
		this.activity = activity;
		this.sequence = sequence;
	}

	@Override
	public final void run() {
		this.activity.initMessageView.setText(this.sequence);
	}
}
