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

import caltetec.android.main.Player;
import caltetec.android.main.World;
import caltetec.android.view.MainMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The platform SDK through the game's proxy: sign-in from the title screen, the role report, the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class SdkProxyTest {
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

	static AlertDialog signIn(String name) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView()).setText(name);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@Test
	public void signInFromTheTitleScreenThenReportTheRoleAndFollowTheLifecycle() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((MainMenuView) MainActivity.mainView.getFirstLayout()).dorrevikLogin();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog first = signIn("");
		assertNull(World.username);
		assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
		signIn("hero");
		Dorrevik sdk = Dorrevik.getInstance();
		assertEquals(sdk.uid, World.username);
		assertEquals(sdk.token, World.password);
		assertEquals(7, MainActivity.mainView.layoutNextStage);

		Player p = new Player();
		p.level = 12;
		World.myPlayer = new Player();
		((Player) World.myPlayer).updateDetail(p);
		assertTrue(sdk.reportedRole.endsWith("|12"));

		c.pause();
		assertTrue(Dorrevik.paused);
		c.resume();
		assertFalse(Dorrevik.paused);
		c.pause().stop().destroy();
		assertNull(Dorrevik.getInstance());
	}
}
