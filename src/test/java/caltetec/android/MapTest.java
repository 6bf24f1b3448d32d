/*
 * Robolectric tests that drive the game client on a 480 by 800 mdpi screen through taps and
 * clicks, then check the static state in World, Event and MainView. Each test calls start() in
 * setUp and enters the world under its own name. Helpers turn map cells into screen pixels, wait
 * for the top layout, and click menu rows or views by id. VILLAGE and ROAD are the map ids that
 * the walks check against.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.MainView;
import caltetec.android.main.World;
import caltetec.android.map.Map;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.ChatView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldMapLayout;

/** The HUD, walking, NPC talk and services, ways across maps, the world map and its guide, nearby players, notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MapTest {
	/**
	 * Map ids as World.map.mapID reports them: the starting village and the road that the
	 * transporter leads to.
	 */
	static final int VILLAGE = 1001, ROAD = 1002;

	@Before
	public void setUp() throws Exception {
		start();
	}

	/** A finger on the map cell (gx, gy), under the HUD's top bar. */
	static void tapCell(int gx, int gy) throws InterruptedException {
		// Cells are 24 pixels square and the +12 hits the middle of the cell. For example, cell
		// (9, 16) lands at x = 228 + Map.offsetX and y = 396 + Map.offsetY + the top bar's height,
		// so the tap follows the map's scroll.
		tap(gx * 24 + 12 + Map.offsetX, gy * 24 + 12 + Map.offsetY + MainLayout.TOP_BAR_VIEW_HEIGHT);
	}

	static boolean at(int map, int gx, int gy) {
		// True only when the player stands on that cell of that map with no screen above the HUD,
		// so a walk that ends under an open dialog does not count as arrived.
		return World.map.mapID == map && World.myPlayer.gx == gx && World.myPlayer.gy == gy && top() instanceof MainLayout;
	}

	/** The NPC's menu row with the word. */
	static void choose(String word) throws InterruptedException {
		// The 8 s wait covers the walk up to the NPC before the menu opens. A missing row makes
		// find return null, so performClick then throws.
		assertTrue(until(() -> top() instanceof TableView, 8000));
		find(top(), Button_MMO2.class, b -> b.btn_text != null && b.btn_text.contains(word)).performClick();
		run(200);
	}

	static View shown(int id) {
		// Looks through the whole main layout rather than top(), and only at views currently
		// shown, so a hidden view with the same id is skipped.
		return find(MainActivity.mainLayout, View.class, v -> v.getId() == id && v.isShown());
	}

	static void hud(int action) throws InterruptedException {
		// The HUD action constant is also the view id of its button, so any MainLayout.ACTION_*
		// can be pressed this way while the HUD is on top.
		find(top(), View.class, v -> v.getId() == action).performClick();
		run(300);
	}

	@Test
	public void walkByTapTalkThroughAChoiceAndOpenTheNpcsShop() throws Exception {
		assertTrue(enterWorld("Wanda"));
		tapCell(9, 16);
		assertTrue(until(() -> at(VILLAGE, 9, 16), 5000));
		tapCell(5, 14); // a wall: no way there
		run(500);
		assertTrue(at(VILLAGE, 9, 16));

		tapCell(9, 20); // walking down, a tap on the village head turns the walk: up to him, then his menu
		// 450 ms lets the walk start, so the next tap arrives mid-walk.
		run(450);
		tapCell(10, 5);
		choose("交谈");
		assertTrue(until(() -> shown(4002) != null, 3000));
		// The walk stops on (10, 6), the cell below the village head at (10, 5), not on the head
		// himself.
		assertEquals(10, World.myPlayer.gx);
		assertEquals(6, World.myPlayer.gy);
		shown(4002).performClick();
		// Clicking the shown 4002 view ends the talk: the event is cleared and the HUD is back on
		// top.
		assertTrue(until(() -> top() instanceof MainLayout && Event.currentEvent == null, 3000));

		tapCell(6, 5); // the grocer: his shop
		choose("购买物品");
		assertTrue(until(() -> top() instanceof ShopView, 5000));
	}

	@Test
	public void theTransporterTakesMeOnWhereTheGuideShowsTheWorldMapThatTakesMeBack() throws Exception {
		assertTrue(enterWorld("Tess"));
		tapCell(10, 27);
		choose("前往村外小路");
		assertTrue(until(() -> at(ROAD, 10, 3), 8000));
		// Arriving on the road starts its guide, which sets World.guildDialogLayer.
		assertTrue(until(() -> World.guildDialogLayer != null, 3000));
		hud(MainLayout.ACTION_NEARBY); // the guide lets only the world map through
		// The HUD is still on top, so the nearby screen did not open.
		assertTrue(top() instanceof MainLayout);

		hud(MainLayout.ACTION_WORLD_MAP);
		assertTrue(until(() -> top() instanceof WorldMapLayout, 3000));
		// Opening the world map clears the guide layer.
		assertNull(World.guildDialogLayer);
		WorldMapLayout map = (WorldMapLayout) top();
		tapKey(map, 0); // the village: chosen, then its words with "enter"
		tapKey(map, 0);
		assertTrue(until(() -> shown(4002) != null, 3000));
		shown(4002).performClick();
		// Entering the village from the world map puts the player on (9, 12), and the tutorial
		// counter reads 0.
		assertTrue(until(() -> at(VILLAGE, 9, 12), 8000));
		assertEquals(0, World.currentTurorial);
	}

	@Test
	public void aWayAcrossMapsEndsTalkingToItsNpc() throws Exception {
		assertTrue(enterWorld("Rhea"));
		// The event is set straight into Event.currentEvent, so the walk across maps starts
		// without a tap. The 20 s wait covers the walk to the road as well as the step from one
		// map to the next.
		Event.currentEvent = Event.create_MAP_SEARCH_PATH((short) 0, (short) ROAD, (short) 10, (short) 2, 201);
		assertTrue(until(() -> World.map.mapID == ROAD && top() instanceof TableView, 20000));
		// The NPC's menu, found by its row that leads back to the village, shows that the walk
		// ended in a talk.
		assertTrue(find(top(), Button_MMO2.class, b -> b.btn_text != null && b.btn_text.contains("返回新手村")) != null);
	}

	/** The guard's rebirth service keeps my rebirth point; out of HP in a fight, I come back to life there. */
	@Test
	public void theDefeatedComeBackToLifeAtTheirRebirthPoint() throws Exception {
		assertTrue(enterWorld("Phoenix"));
		tapCell(16, 22);
		choose("设为复活点");
		assertTrue(until(() -> top() instanceof MessageView, 3000));
		((MessageView) top()).notifyLayoutAction(MMO2LayOut.INDEX_ACTION_OK);
		assertTrue(until(() -> Event.currentEvent == null && top() instanceof MainLayout, 3000));
		tapCell(14, 18); // the wolf
		assertTrue(until(() -> MainView.battleLayout != null, 10000));
		// HP is set to zero before the defend plan is chosen, so the round is lost.
		World.myPlayer.hp = 0;
		BattleTest.click(BattleLayout.VIEW_ID_PLAN_DEFEND);
		assertTrue(BattleTest.play(() -> MainView.battle == null && top() instanceof MessageView, 20000));
		// The player is reborn on (9, 12) in the village, the point that the guard's service set,
		// with HP above zero again.
		assertTrue(World.map.mapID == VILLAGE && World.myPlayer.gx == 9 && World.myPlayer.gy == 12);
		assertTrue(World.myPlayer.hp > 0);
	}

	@Test
	public void theHudOpensItsScreensAPlayersCardAndTheNotices() throws Exception {
		assertTrue(enterWorld("Nina"));
		// actions and screens are parallel arrays: action i must open a screen of type screens[i].
		int[] actions = { MainLayout.ACTION_INFO, MainLayout.ACTION_MISSION, MainLayout.ACTION_SOCIAL, MainLayout.ACTION_SHOP,
				MainLayout.ACTION_CHAT };
		Class<?>[] screens = { PlayerInfoView.class, AllMissionView.class, SocialView.class, ShopView.class, ChatView.class };
		for (int i = 0; i < actions.length; i++) {
			hud(actions[i]);
			assertTrue(screens[i].isInstance(top()));
			// Closing every layout brings back the HUD, so the next hud() call finds its button.
			MainActivity.mainView.closeAllLayout();
		}

		hud(MainLayout.ACTION_NEARBY);
		assertTrue(top() instanceof NearbyPlayerView);
		// Switches the nearby list to other players before a row is picked.
		find(top(), Button_MMO2.class, b -> Common.getText(R.string.OTHER_PLAYER).equals(b.btn_text)).performClick();
		run(100);
		find(top(), View.class, v -> v.getId() == 0 && v.hasOnClickListeners()).performClick(); // the first one near me
		assertTrue(until(() -> top() instanceof NearbyPlayerInfoView, 3000));
		// The clicked row sets MainView.gTarget, and the card shows that model's id and name.
		assertEquals(MainView.gTarget, World.targetPlayer.id);
		assertEquals(World.getModel(MainView.gTarget).name, World.targetPlayer.name);
		MainActivity.mainView.closeAllLayout();

		hud(MainLayout.ACTION_NOTICE);
		assertTrue(until(() -> top() instanceof MessageView && ((MMO2LayOut) top()).type == MMO2LayOut.TYPE_ACTIVITY_LIST_VIEW, 3000));
		// Two notices are listed. Clicking the first one (id 0) opens its text, and the HUD is no
		// longer on top.
		assertEquals(2, MainView.actionNoticeAbList.length);
		find(top(), View.class, v -> v.getId() == 0 && v.hasOnClickListeners()).performClick();
		assertTrue(until(() -> find(top(), TextView.class, t -> t.getText().toString().contains("村长正在寻找勇士")) != null, 3000));
		assertFalse(top() instanceof MainLayout);
	}
}
