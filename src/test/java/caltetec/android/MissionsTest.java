/*
 * Robolectric tests that take missions from NPCs, then check the mission log and its tracking, the
 * daily list, achievements and titles, and the daily sign-in, all through the client's screens.
 * Kills are not fought out: killed() edits the server's per-hero kill counts by reflection and
 * then asks for a world update, so mission and daily counters move only once that update arrives.
 * talkTo() reaches an NPC by tapping its pixel position and picks the mission row, and accept()
 * builds on it so that mission 1 is held before the log and kill steps run.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.NPC;
import caltetec.android.main.World;
import caltetec.android.server.GameServer;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

/** NPC missions, the mission log, daily missions, achievements and the sign-in reward against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MissionsTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	static void click(View in, int id) throws InterruptedException {
		// Only views with a click listener match, so a label that shares the id is passed over,
		// unlike SocialTest.click.
		find(in, View.class, v -> v.getId() == id && v.hasOnClickListeners()).performClick();
		run(200);
	}

	/** Every clickable view with the id under v, in screen order. */
	static List<View> all(View v, int id, List<View> found) {
		// Pre-order and depth first: v comes before its children, so the list follows layout
		// order. found is filled in place and returned.
		if (v.getId() == id && v.hasOnClickListeners())
			found.add(v);
		// The loop condition fails at once for a plain View, so leaves end the recursion.
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			all(((android.view.ViewGroup) v).getChildAt(i), id, found);
		return found;
	}

	static boolean alert(int textId) throws InterruptedException {
		// The text id is resolved with Common.getText, so the check matches the alert by its
		// resource text. It waits up to 3 s.
		return until(() -> top() instanceof MessageView && find(top(), TextView.class,
				t -> t.getText().toString().contains(Common.getText(textId))) != null, 3000);
	}

	/** The village head's mission. */
	static void talkToTheHead() throws InterruptedException {
		talkTo(102, "清除野狼");
	}

	/** Taps the NPC on the map under the HUD's top bar: my player walks up, its menu opens; then the mission's row. */
	static void talkTo(int npc, String mission) throws InterruptedException {
		NPC n = World.map.getNpcByID(npc);
		// NPC px and py are map pixels, and +12 centres the tap on the 24-pixel tile, as in
		// MapTest.tapCell.
		tap(n.px + 12 + caltetec.android.map.Map.offsetX, n.py + 12 + caltetec.android.map.Map.offsetY + MainLayout.TOP_BAR_VIEW_HEIGHT);
		// The exclusion keeps a still-open mission offer from passing for the NPC's menu.
		assertTrue(until(() -> top() instanceof TableView && !(top() instanceof EventMissionView), 8000));
		find(top(), Button_MMO2.class, b -> b.btn_text != null && b.btn_text.contains(mission)).performClick();
		assertTrue(until(() -> top() instanceof EventMissionView, 3000));
	}

	/** Mission 1 from NPC 102, as the accept button of its offer gives it. */
	static void accept() throws InterruptedException {
		talkToTheHead();
		click(top(), EventMissionView.VIEW_ID_ACCEPT);
		// All three must hold: mission 1 is in the list, the accept event has finished, and the
		// HUD is back.
		assertTrue(until(() -> Mission.getMyMission(1) != null && Event.currentEvent == null && top() instanceof MainLayout, 3000));
		run(500); // the script's controls reach the server
	}

	/** What won fights leave on the server (Battles puts the kills into Hero.kills); the next world update brings them. */
	@SuppressWarnings("unchecked")
	static void killed(int monster, int n) throws Exception {
		// Reads the server's private playing map by reflection.
		Field f = GameServer.class.getDeclaredField("playing");
		f.setAccessible(true);
		// Only heroes whose id matches my player get the kills. merge adds n to an existing count
		// or inserts n, so 3 kills of 5001 on top of 2 gives 5.
		for (Object h : ((Map<?, ?>) f.get(server)).values())
			if (field(h, "id").equals(World.myPlayer.id))
				((Map<Integer, Integer>) field(h, "kills")).merge(monster, n, Integer::sum);
		// The client sees the new counts only through this update; until then the Mission targets
		// stay unchanged.
		World.doSend(World.requestWorldUpdate(32, null, false, false));
	}

	static Object field(Object o, String name) throws Exception {
		// Only fields declared on the object's own class are found; a field inherited from a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void acceptKillAndHandInAtTheNpc() throws Exception {
		assertTrue(enterWorld("hunter"));
		accept();
		killed(5001, 3);
		// The 3 kills of monster 5001 show up as mission 1's targetNow1 after the update.
		assertTrue(until(() -> Mission.getMyMission(1).targetNow1 == 3, 3000));
		if (until(() -> top() instanceof EventMissionView, 1000)) // the "can hand in" notice (295)
			click(top(), EventMissionView.VIEW_ID_REFUSE_NEW); // its close
		// Kept to check the reward: handing in must add exactly 100.
		int money2 = World.myPlayer.money2;
		talkToTheHead();
		click(top(), EventMissionView.VIEW_ID_DIALOG_WITH_BACK);
		// Waits until mission 1 leaves the list and get((byte) 11) reads 50.
		assertTrue(until(() -> Mission.getMyMission(1) == null && World.myPlayer.get((byte) 11) == 50, 5000));
		assertEquals(money2 + 100, World.myPlayer.money2);
		// A handed-in mission is recorded as complete, not just removed.
		assertTrue(Mission.isMissionComplete(1));
		assertTrue(until(() -> Event.currentEvent == null, 3000));
	}

	@Test
	public void theTwentyFirstMissionIsRefused() throws Exception {
		assertTrue(enterWorld("busy"));
		// Every slot of myMissionList gets a blank Mission, so the list is full before the offer.
		for (int i = 0; i < Mission.MISSION_MAX_SIZE; i++)
			Mission.myMissionList[i] = new Mission();
		talkToTheHead();
		click(top(), EventMissionView.VIEW_ID_ACCEPT);
		assertTrue(alert(R.string.MISSION_FULL));
		assertTrue(until(() -> Event.currentEvent == null, 3000));
		// The refused mission is not started.
		assertTrue(!Mission.isMissionStart(1));
	}

	@Test
	public void missionLogSavesTrackingAndGoesToTheTarget() throws Exception {
		assertTrue(enterWorld("scout"));
		accept();
		click(top(), MainLayout.ACTION_MISSION);
		assertTrue(until(() -> top() instanceof AllMissionView, 2000));
		click(MainView.missionView, 0); // the first mission's tracking
		((AllMissionView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_BACK);
		// Leaving the log saves tracking to the "system" preferences as player id followed by
		// "M1=1", e.g. "42M1=1" for player 42 tracking mission 1.
		String tracing = RuntimeEnvironment.getApplication().getSharedPreferences("system", 0).getString("tracing", "");
		assertTrue(tracing, tracing.contains(World.myPlayer.id + "M1=1"));

		click(top(), MainLayout.ACTION_MISSION);
		// The background of the mission row opens its details dialog.
		click(MainView.missionView, MissionView.VIEW_ID_BGVIEW);
		assertTrue(until(() -> top() instanceof MessageView, 2000));
		((MessageView) top()).notifyLayoutAction(5010); // go to the mission's target
		// Manhattan distance of at most 1 from (14, 18): a walk that ends beside the target, e.g.
		// on (13, 18) or (14, 17), passes.
		assertTrue(until(() -> Math.abs(World.myPlayer.gx - 14) + Math.abs(World.myPlayer.gy - 18) <= 1, 10000));
		assertTrue(top() instanceof MainLayout);
	}

	/** The guard's mission with its target on the road, accepted with the way there: across maps to the wolf king. */
	@Test
	public void acceptAndWalkAcrossMapsToTheTarget() throws Exception {
		assertTrue(enterWorld("walker"));
		talkTo(107, "讨伐狼王");
		// Accepting with the search path starts an automatic walk across maps.
		click(top(), EventMissionView.VIEW_ID_ACCEPT_SEARCH_PATH);
		// Arrival means being on the road within one step of (12, 14) with World.isAutoSearchPath
		// false, so a walk still under way does not count.
		assertTrue(until(() -> World.map.mapID == MapTest.ROAD && Math.abs(World.myPlayer.gx - 12) + Math.abs(World.myPlayer.gy - 14) <= 1
				&& !World.isAutoSearchPath, 15000));
		assertTrue(Mission.isMissionStart(2));
		World.setTutorialFinish(false); // the road's world map guide is left (it would outlive the test)
	}

	@Test
	public void dailyMissionsRefreshAndReward() throws Exception {
		assertTrue(enterWorld("daily"));
		click(top(), MainLayout.ACTION_DAILY);
		ExpandableListView list = find(top(), ExpandableListView.class, v -> true);
		// The list must show its two groups before any click.
		assertTrue(until(() -> list.getExpandableListAdapter().getGroupCount() == 2, 3000));
		click(list, 1); // refresh the hunting group (free once a day)
		((MessageView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_OK);
		assertTrue(alert(R.string.DAILY_MISSION_REFRESH_SUCESS));
		// The free refresh is counted as refresh number 1 of the day.
		assertEquals(1, MainView.dailyMissionRefreshTime);

		// Five kills of 5001 are added while the refresh alert is open. The two backs then close
		// the alert and the daily screen, so reopening the screen reads the new counts.
		killed(5001, 5);
		((MessageView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_BACK);
		((AllMissionView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_BACK);
		click(top(), MainLayout.ACTION_DAILY);
		ExpandableListView again = find(top(), ExpandableListView.class, v -> true);
		assertTrue(until(() -> again.getExpandableListAdapter().getGroupCount() == 2, 3000));
		// An ExpandableListView creates a group's child rows only while that group is expanded.
		again.expandGroup(0);
		run(300);
		int had = World.myPlayer.bag.getBagItemSize(1004);
		// Collects every clickable id-12 view in the expanded group; the last one is taken as the
		// claim of the wolf task.
		List<View> row = all(again, 12, new ArrayList<View>());
		row.get(row.size() - 1).performClick(); // claim "beat 5 wolves"
		assertTrue(alert(R.string.DAILY_MISSION_REWARD_SUCESS));
		// The reward is 3 of item 1004.
		assertTrue(until(() -> World.myPlayer.bag.getBagItemSize(1004) == had + 3, 3000));
	}

	@Test
	public void achievementsAndEarnedTitles() throws Exception {
		assertTrue(enterWorld("famous"));
		MainActivity.mainView.showPlayerInfo();
		PlayerInfoView info = MainView.playerInfoLayout;
		info.initAchievement();
		// Three achievements are listed once the reply arrives.
		assertTrue(until(() -> find(info, ListView.class, l -> l.getCount() == 3) != null, 3000));
		info.initTitleList();
		run(1000);
		// No ListView has rows: this new player has no earned titles.
		assertNull(find(info, ListView.class, l -> l.getCount() > 0));
	}

	@Test
	public void signInRewardOfAnOpenDay() throws Exception {
		assertTrue(enterWorld("regular"));
		// With one login, only the first of the seven days can be claimed.
		assertEquals(1, World.loginTimes);
		click(top(), MainLayout.ACTION_NOTICE);
		assertTrue(until(() -> top() instanceof MessageView, 3000));
		click(top(), 5002); // the daily login tab
		List<View> days = all(top(), 5111, new ArrayList<View>());
		assertEquals(7, days.size());
		// Day two is refused with GET_PRISE_ERROR while loginTimes is 1.
		days.get(1).performClick();
		assertTrue(alert(R.string.GET_PRISE_ERROR));
		((MessageView) top()).notifyLayoutAction(MessageView.INDEX_ACTION_BACK);
		int had = World.myPlayer.bag.getBagItemSize(1001);
		days.get(0).performClick();
		// Day one adds 2 of item 1001, and World.tempMail[0].status reads 0.
		assertTrue(until(() -> World.myPlayer.bag.getBagItemSize(1001) == had + 2 && World.tempMail[0].status == 0, 3000));
	}
}
