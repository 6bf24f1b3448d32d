package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import caltetec.android.main.Mission;
import caltetec.android.main.NPC;
import caltetec.android.main.World;
import caltetec.android.server.GameServer;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

/** Issue 12: NPC missions, the mission log, daily missions, achievements and the sign-in reward against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MissionsTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	static void click(View in, int id) throws InterruptedException {
		find(in, View.class, v -> v.getId() == id && v.hasOnClickListeners()).performClick();
		run(200);
	}

	/** Taps the NPC on the map: my player walks up to it and its menu opens; then picks the menu's first row. */
	static void talkTo(int npcId) throws InterruptedException {
		NPC n = World.map.getNpcByID(npcId);
		tap(n.px + 12 + caltetec.android.map.Map.offsetX, n.py + 12 + caltetec.android.map.Map.offsetY);
		assertTrue(until(() -> top() instanceof TableView && !(top() instanceof EventMissionView), 8000));
		click(top(), 0);
	}

	/** What a won fight leaves on the server (Battles puts the kills into Hero.kills); the client's next update brings them. */
	static void killed(int monster, int n) throws Exception {
		Field f = GameServer.class.getDeclaredField("playing");
		f.setAccessible(true);
		for (Object h : ((Map<?, ?>) f.get(server)).values())
			if (field(h, "id").equals(World.myPlayer.id))
				((Map<Integer, Integer>) field(h, "kills")).merge(monster, n, Integer::sum);
		World.doSend(World.requestWorldUpdate(32, null, false, false));
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void acceptKillAndHandInAtTheNpc() throws Exception {
		assertTrue(enterWorld("hunter"));
		talkTo(102);
		assertTrue(until(() -> top() instanceof EventMissionView, 3000));
		click(top(), EventMissionView.VIEW_ID_ACCEPT);
		assertTrue(until(() -> Mission.getMyMission(1) != null && top() instanceof MainLayout, 3000));

		killed(5001, 3);
		assertTrue(until(() -> Mission.getMyMission(1).targetNow1 == 3, 3000));
		if (until(() -> top() instanceof EventMissionView, 1000)) // the "can hand in" notice (295)
			click(top(), EventMissionView.VIEW_ID_CLOSE);
		int money2 = World.myPlayer.money2;
		talkTo(102);
		assertTrue(until(() -> top() instanceof EventMissionView, 3000));
		click(top(), EventMissionView.VIEW_ID_DIALOG_WITH_BACK);
		assertTrue(until(() -> World.myPlayer.money2 == money2 + 100 && Mission.getMyMission(1) == null, 5000));
		assertTrue(Mission.isMissionComplete(1));
		assertEquals(50, World.myPlayer.get((byte) 11));
	}
}
