/*
 * Robolectric tests of SdkLoadActivity's splash screen against a local PluginUpdateServer. When no
 * plugin is offered, the splash starts the game's main activity and finishes itself. When a file
 * that is not an APK is offered, it shows an incompatibility toast and a retry message, starts
 * nothing and stays open. Each test starts a fresh server in setUp. tearDown clears the static
 * plugin, so one test's offer never reaches the next.
 */
package com.dorrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrevik.server.PluginUpdateServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkLoadActivityTest {
	HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, so the real one is read back from the server's
		// address on the next line.
		server = PluginUpdateServer.start(0);
		// Hands the local server's address to the app through the same property that Start sets.
		System.setProperty("dorrevik.update.server", "http://127.0.0.1:" + server.getAddress().getPort());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
	}

	@After
	public void tearDown() {
		// plugin is static, so it has to be cleared here or the next test would still be offered
		// the file.
		PluginUpdateServer.plugin = null;
		server.stop(0);
	}

	/** Runs the splash for up to 3 s of clock and real time and returns the activity it started, or null. */
	static Intent runSplash(SdkLoadActivity activity) throws Exception {
		// Each of the 60 rounds sleeps 20 ms of real time, so background download work can
		// progress, then advances the looper clock by 50 ms, for 3000 ms of clock in all.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			// getNextStartedActivity takes the intent off the shadow's queue, so each started
			// activity is returned once.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
		}
		return null;
	}

	@Test
	public void startsTheGameWhenNoUpdateIsOffered() throws Exception {
		SdkLoadActivity activity = Robolectric.buildActivity(SdkLoadActivity.class).setup().get();
		Intent next = runSplash(activity);
		assertEquals("com.dj.empireCn.MainActivity", next.getComponent().getClassName());
		assertEquals(true, activity.isFinishing());
	}

	/** An offered plugin, with no verified plugin installed, becomes forced; one that fails verification stops startup. */
	@Test
	public void forcedUpdateWithIncompatiblePluginDoesNotStartTheGame() throws Exception {
		File plugin = File.createTempFile("plugin", ".apk");
		// Plain text with an .apk name, so the download succeeds but verification of the plugin
		// fails.
		Files.write(plugin.toPath(), "not an apk".getBytes());
		PluginUpdateServer.plugin = plugin;
		SdkLoadActivity activity = Robolectric.buildActivity(SdkLoadActivity.class).setup().get();
		assertNull(runSplash(activity));
		assertEquals("下载的插件和当前Sdk不兼容!", ShadowToast.getTextOfLatestToast());
		assertEquals("插件下载失败，点击重试", activity.initMessageView.getText().toString());
		assertFalse(activity.isFinishing());
	}
}
