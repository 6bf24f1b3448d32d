/*
 * Runs the example activity's card-number, payment and balance jobs end to end under Robolectric.
 * The tests take the system's part of starting screens and handing back their results. open builds
 * whichever activity was last started for a result, and close waits for a screen to finish and
 * delivers its result code and intent to the screen that started it. One PayServer, started once
 * for the class, is shared by all tests, and NfcCardReader.getInstance().tap() presents a card.
 * Each test checks the string that the caller keeps in answer.
 */
package com.brivofen.nfcstd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.nfc.reader.NfcCardReader;
import com.brivofen.nfc.server.PayServer;
import com.brivofen.nfc.ui.widget.PayPassDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The README example's jobs, with the card reader and payment server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BrivoFenTest {
	/**
	 * Every flow that needs an order sends this same JSON. Its totalAmount is 1200.
	 */
	static final String ORDER = "{\"merchantCode\":\"M01\",\"outOrderId\":\"A7\",\"nonceStr\":\"n7\","
			+ "\"noticeUrl\":\"http://127.0.0.1/notice\",\"sign\":\"s7\",\"goodsName\":\"gold\",\"totalAmount\":1200}";
	static PayServer server;
	PayExampleActivity caller;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PayServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// NFC is marked present and enabled before the activity is built, so every flow finds it.
		// noNfcShowsItsDialog switches the hardware off afterwards.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
		caller = Robolectric.setupActivity(PayExampleActivity.class);
	}

	@Test
	public void readsCardNumber() {
		caller.readCardNo();
		// Reading the card number starts only one screen, so the caller receives its result
		// directly.
		Activity swiper = open(caller);
		NfcCardReader.getInstance().tap();
		close(swiper, caller);
		// The answer ends with the card number that the reader instance holds.
		assertEquals("501 0 " + NfcCardReader.getInstance().cardNo, caller.answer);
	}

	@Test
	public void paymentWithPinEndsUnpaid() {
		caller.pay(ORDER);
		tapCardAndEnterPin();
		assertEquals("500 26 订单未支付", caller.answer);
	}

	@Test
	public void noCardIsReadBehindTheAbandonDialog() throws Exception {
		// Payment goes caller, then a start screen, then the swiper, so two opens are needed.
		caller.pay(ORDER);
		Activity start = open(caller);
		Activity swiper = open(start);
		NfcCardReader.getInstance().tap();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayPassDialog);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
		// Backing out raises the abandon dialog. The second tap then checks that the reader stays
		// idle while that dialog is up.
		swiper.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		NfcCardReader.getInstance().tap();
		// Twenty rounds of 50 ms, on both the looper clock and the real clock, give any reader
		// thread time to act before the check.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您确定放弃本次支付？"));
	}

	@Test
	public void queriesBalance() {
		server.balances.put(NfcCardReader.getInstance().cardNo, 12345L);
		caller.queryBalance(ORDER);
		tapCardAndEnterPin();
		// A stored 12345 comes back as 123.45, so balances are kept in hundredths.
		assertEquals("500 0 123.45", caller.answer);
	}

	@Test
	public void noNfcShowsItsDialog() {
		// A static switch in ShadowNfcAdapter, set after setUp has already built the caller.
		ShadowNfcAdapter.setNfcHardwareExists(false);
		caller.readCardNo();
		Activity swiper = open(caller);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "手机不支持NFC功能，无法使用"));
		find(dialog, "确定").performClick();
		close(swiper, caller);
		assertEquals("501 24 cancel", caller.answer);
	}

	private void tapCardAndEnterPin() {
		Activity start = open(caller);
		Activity swiper = open(start);
		NfcCardReader.getInstance().tap();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PayPassDialog);
		View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Splitting on the empty string yields the six single digits. Each key of the pad is found
		// by its tag.
		for (String digit : "123456".split("")) {
			pad.findViewWithTag(digit).performClick();
		}
		find(pad, "确定").performClick();
		// The inner screen is closed first, because the start screen finishes only after receiving
		// the swiper's result.
		close(swiper, start);
		close(start, caller);
	}

	/** The system's part: starts the screen that from asked for. */
	private static Activity open(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		// getNextStartedActivityForResult consumes the entry, so each open takes the next pending
		// start.
		idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
		Intent intent = shadow.getNextStartedActivityForResult().intent;
		try {
			// setup() takes the new activity through create, start and resume with the caller's
			// intent.
			return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The system's part: hands a finished screen's result back to the screen that started it. */
	private static void close(Activity screen, Activity to) {
		// The result is delivered with the finished screen's own intent as the request, as
		// receiveResult requires.
		idleUntil(screen::isFinishing);
		shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static void idleUntil(BooleanSupplier done) {
		// At most 300 rounds, each advancing the looper by 50 ms and sleeping 10 ms so that
		// background threads can post back. The final assert fails the test if done never holds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * A depth-first search that returns the first TextView in pre-order whose whole text equals
	 * text, or null if none does.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
