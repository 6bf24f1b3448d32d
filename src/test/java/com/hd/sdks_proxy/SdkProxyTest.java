/*
 * Drives the platform sign-in from the game's title screen through the Dorrevik stub's dialog
 * against a local GameServer. An empty name is refused and leaves the title screen showing. A
 * named sign-in fills World's credentials from the SDK and moves on to the character list.
 * Destroying the activity clears the SDK singleton.
 */
package com.hd.sdks_proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.dj.empireCn.MainActivity;
import com.dorrevik.Dorrevik;

import caltetec.android.main.Common;
import caltetec.android.main.World;
import caltetec.android.server.GameServer;
import caltetec.android.view.CharListView;
import caltetec.android.view.MainMenuView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The platform SDK through the game's proxy: sign-in from the title screen, refused and then done. */
@RunWith(RobolectricTestRunner.class)
public class SdkProxyTest {
	/**
	 * Depth-first search that returns the first EditText under v, or null when there is none.
	 */
	static EditText find(android.view.View v) {
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			EditText e = find(((android.view.ViewGroup) v).getChildAt(i));
			if (e != null)
				return e;
		}
		return null;
	}

	/**
	 * Expects the latest dialog to be the sign-in AlertDialog. It types the name, presses the
	 * positive button, then idles the main looper so callbacks posted by the click run before the
	 * caller asserts.
	 */
	static AlertDialog signIn(String name) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView()).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void aRefusedSignInStaysOnTheTitleScreenThenASignInGoesOn() throws Exception {
		GameServer server = GameServer.start(0, 0); // the game's login after the sign-in meets a server
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// Set after setup() so the game's region list points at the local server before the login
		// that follows sign-in.
		Common.REGION_IP = new String[] { "127.0.0.1:" + server.httpPort() };
		MainMenuView title = (MainMenuView) MainActivity.mainView.getFirstLayout();
		title.dorrevikLogin();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty name makes the stub report onLoginError, so World.username must stay null.
		AlertDialog first = signIn("");
		assertNull(World.username);
		assertFalse(first.isShowing());
		// A second of clock gives any posted screen change time to run, so the identity check
		// proves the title screen was not replaced.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(MainActivity.mainView.getFirstLayout() == title);
		title.dorrevikLogin();
		shadowOf(Looper.getMainLooper()).idle();
		signIn("hero");
		Dorrevik sdk = Dorrevik.getInstance();
		// The game copies the SDK's uid and token into World, which the following server login
		// sends.
		assertEquals(sdk.uid, World.username);
		assertEquals(sdk.token, World.password);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(MainActivity.mainView.getFirstLayout() instanceof CharListView);
		c.pause().stop().destroy();
		// Tearing down the activity must leave Dorrevik.getInstance() null, so a later test starts
		// without a signed-in SDK.
		assertNull(Dorrevik.getInstance());
		server.stop();
	}
}
