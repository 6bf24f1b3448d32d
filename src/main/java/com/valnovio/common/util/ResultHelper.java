package com.valnovio.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ResultHelper {
	/**
	 * Hands the bundle back to the screen that started this one, and closes this one.
	 */
	public static void sendResult(Activity activity, int resultCode, Bundle bundle) {
		activity.setResult(resultCode, new Intent().putExtras(bundle));
		activity.finish();
	}
}
