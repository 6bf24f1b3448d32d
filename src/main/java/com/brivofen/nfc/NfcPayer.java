package com.brivofen.nfc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brivofen.nfc.core.PayConfig;
import com.brivofen.nfc.ui.PayStartActivity;
import com.brivofen.nfc.ui.SwiperCardActivity;
import com.brivofen.nfcstd.BrivoFen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the NFC screens for the caller, who gets the outcome in onActivityResult: cardNoCod for a
 * card number, reqCod for a payment or a balance query.
 */
public class NfcPayer {
	private final Activity activity;
	private Fragment fragment;

	public NfcPayer(Activity activity) {
		this.activity = activity;
	}

	public NfcPayer(Fragment fragment) {
		this(fragment.getActivity());
		this.fragment = fragment;
	}

	public void requestCardNo() {
		Intent intent = new Intent(activity, SwiperCardActivity.class);
		intent.putExtra("isGetCardNo", true);
		intent.putExtra("ispay", false);
		start(intent, BrivoFen.cardNoCod);
	}

	/**
	 * Pays with the caller's own order data, which travels inside the encrypted order to the
	 * stream order endpoint.
	 */
	public void payWithOrder(String orderData, String preOrder, boolean direct) {
		try {
			JSONObject params = new JSONObject(preOrder);
			params.put("orderData", orderData);
			PayConfig.streamEnabled = true;
			start(payIntent(params.toString(), direct), BrivoFen.reqCod);
		} catch (JSONException e) {
			e.printStackTrace();
			pay(preOrder, direct);
		}
	}

	/**
	 * direct: pay the order at once; otherwise only the merchant check and the card balance.
	 */
	public void pay(String preOrder, boolean direct) {
		PayConfig.streamEnabled = false;
		start(payIntent(preOrder, direct), BrivoFen.reqCod);
	}

	private Intent payIntent(String preOrder, boolean direct) {
		Intent intent = new Intent(activity, PayStartActivity.class);
		intent.putExtra("ispay", direct);
		intent.putExtra("mode", !PayConfig.debug);
		intent.putExtra("parames", preOrder);
		return intent;
	}

	private void start(Intent intent, int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
