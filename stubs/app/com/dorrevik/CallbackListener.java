package com.dorrevik;

import android.os.Bundle;

/** Stand-in for the Dorrevik SDK's callback: every method does nothing until overridden. */
public class CallbackListener {
	public void onLoginSuccess(Bundle data) {
	}

	public void onLoginError(DorrevikError error) {
	}

	public void onError(Error error) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DorrevikError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DorrevikError error, String orderNo) {
	}
}
