package com.brivofen.nfcstd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The README's example: a merchant screen that reads a card number, pays an order or queries a
 * card's balance through BrivoFen, and keeps the answer that comes back.
 */
public class PayExampleActivity extends Activity {
	String answer;

	void readCardNo() {
		BrivoFen.getInstance().genWepayCardNoRequestJar(this);
	}

	void pay(String preOrder) {
		BrivoFen.getInstance().genWepayPayRequestJar(this, preOrder, true);
	}

	void queryBalance(String preOrder) {
		BrivoFen.getInstance().genWepayPayRequestJar(this, preOrder, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle result = data.getExtras();
		answer = requestCode + " " + result.getInt("code") + " " + result.getString("result");
	}
}
