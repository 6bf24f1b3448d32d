/*
 * Tests the ReYun tracking SDK against a local ReYunLogServer. The tests cover the README example,
 * records queued in the local database while the server is down, a refused app key, and the game's
 * recharge path. setUp points BASE_URL at a free loopback port and empties the track table, so
 * every test starts with no queue. The offline test relies on nothing listening on that port until
 * a ReYunLogServer is created there. Results are compared as sorted lists of each record's "what"
 * field, so arrival order does not matter.
 */
package com.reyun.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import caltetec.android.main.Player;
import caltetec.android.main.World;
import caltetec.android.view.ShopView;
import com.ddle.pay.OrderStatus;
import com.dj.empireCn.MainActivity;
import com.reyun.common.ReYunConst;
import com.reyun.server.ReYunLogServer;
import com.reyun.utils.ReYunDatabaseUtil;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReYunTrackTest {
	final Context context = RuntimeEnvironment.getApplication();
	ReYunLogServer server;
	int port;

	/** The README's example, as written there. */
	static void example(Context context) {
		ReYunTrack.initWithKeyAndChannelId(context, "demoAppKey01", "_default_");
		ReYunTrack.setRegisterWithAccountID("player1");
		ReYunTrack.setLoginSuccessBusiness("player1");
		ReYunTrack.setPaymentStart("123456", "alipay", "CNY", 6f);
		ReYunTrack.setPayment("123456", "alipay", "CNY", 6f);
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("level", "10");
		ReYunTrack.setEvent("levelup", extra);
	}

	@Before
	public void setUp() throws Exception {
		// Binding port 0 on loopback and closing at once reserves a free port number without
		// keeping a listener. A later ReYunLogServer binds to it, and until then requests fail.
		ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		port = free.getLocalPort();
		free.close();
		ReYunConst.BASE_URL = "http://127.0.0.1:" + port + "/";
		if (ReYunTrack.m_context != null) // the game's start in an earlier test initialised the SDK and queued its records
			ReYunTrack.exitSdk();
		// Deletes up to 1000 queued rows one by one, so records left by earlier tests cannot be
		// sent or counted here.
		ReYunDatabaseUtil rdu = ReYunDatabaseUtil.getInstance(context);
		rdu.open();
		for (String id : rdu.queryDataFromTrackWithLimit(1000).idList)
			rdu.deleteFromTrackById(id);
		rdu.close();
	}

	@After
	public void tearDown() {
		if (ReYunTrack.m_context != null)
			ReYunTrack.exitSdk();
		if (server != null)
			server.stop();
	}

	List<String> received() {
		List<String> whats = new ArrayList<String>();
		// Copies the list first because the server thread may still be adding records while this
		// loop reads them.
		for (JSONObject record : new ArrayList<JSONObject>(server.records))
			whats.add(record.optString("what"));
		// Natural String order is case-sensitive, so "PayMentStart" sorts ahead of the lowercase
		// names, matching EVENTS.
		whats.sort(null);
		return whats;
	}

	int queued() {
		ReYunDatabaseUtil rdu = ReYunDatabaseUtil.getInstance(context);
		rdu.open();
		// A limit of 100 is well above the seven records the example can queue.
		int n = rdu.queryDataFromTrackWithLimit(100).idList.size();
		rdu.close();
		return n;
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 200 rounds of 50 ms, about 10 s. Each round idles the main looper so work posted
		// there runs. The final assert fails the test if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The five events from example() plus install and startup, which initialisation adds, listed
	 * in sorted order.
	 */
	static final List<String> EVENTS = Arrays.asList("PayMentStart", "install", "levelup", "loggedin", "payment", "register", "startup");

	@Test
	public void exampleReachesTheStandIn() throws Exception {
		server = new ReYunLogServer(port);
		example(context);
		// Waits for at least seven records, then the equality check also rules out extra or
		// repeated ones.
		waitFor(() -> received().size() >= EVENTS.size());
		assertEquals(EVENTS, received());
	}

	/** With the log server down every record is queued; the heartbeat sends them once it answers and deletes them. */
	@Test
	public void offlineQueueIsSentByTheHeartbeat() throws Exception {
		example(context);
		// No server is bound yet, so all seven records must end up in the local queue.
		waitFor(() -> queued() == EVENTS.size());
		server = new ReYunLogServer(port);
		ReYunTrack.startHeartBeat(context);
		waitFor(() -> queued() == 0);
		assertEquals(EVENTS, received());
	}

	@Test
	public void refusedAppKeySendsNothing() throws Exception {
		server = new ReYunLogServer(port);
		ReYunTrack.initWithKeyAndChannelId(context, "demo key!", "_default_");
		ReYunTrack.setPaymentStart("123456", "alipay", "CNY", 6f);
		// One second of waiting with the looper idled gives any send time to happen before
		// asserting that none arrived.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, server.records.size());
	}

	/** The game's own call: the recharge path reports the payment start. */
	@Test
	public void rechargePathReachesTheStandIn() throws Exception {
		server = new ReYunLogServer(port);
		ReYunTrack.initWithKeyAndChannelId(context, "demoAppKey01", "_default_");
		// doDdlePay reads these static fields, so they are set first and reset on the following
		// lines.
		MainActivity.res = context.getResources();
		MainActivity.mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
		World.myPlayer = new Player();
		OrderStatus order = new OrderStatus();
		order.amount = 6;
		ShopView.doDdlePay(order);
		World.myPlayer = null;
		MainActivity.mainActivity = null;
		// An exact match: only the payment start, besides the two initialisation records, may be
		// reported.
		waitFor(() -> received().equals(Arrays.asList("PayMentStart", "install", "startup")));
	}
}
