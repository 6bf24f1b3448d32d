package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.World;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.TableView;

/** Battles against the stand-in server, which gives the seed and the fighters and takes the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	/** NearbyPlayerInfoView's icons */
	static final int OB_ICON = 7, PK_ICON = 8;

	@Before
	public void setUp() throws Exception {
		start();
		Common.isSkipAni = false;
	}

	/**
	 * NPC 103's wolf (its battle runs World.toBattle(1), stage 27). Skip refused below level 20; a skill refused for want of MP,
	 * then used; a potion; defend; attacks to the end; the result on the map. Then a pack led by a wolf king, escaped.
	 */
	@Test
	public void fightMonsterToTheEnd() throws Exception {
		assertTrue(enterWorld("Wolfy"));
		Player me = World.myPlayer;
		int money = me.money3, potions = me.bag.getBagItemSize(2003);
		MapTest.tapCell(14, 18); // NPC 103, the wolf: walked up to, its battle runs World.toBattle(1)
		assertTrue(until(() -> MainView.battleLayout != null, 10000));
		Player wolf = MainView.battle.modelList[5];
		wolf.hp = wolf.hpMax = 2 * wolf.hpMax; // its 60 HP can fall in the skill's round, as the server's seed has it

		click(BattleLayout.VIEW_ID_BTNSKIP);
		assertFalse(Common.isSkipAni);
		((MessageView) top()).notifyLayoutAction(MMO2LayOut.INDEX_ACTION_OK);
		me.mp = 1;
		click(BattleLayout.VIEW_ID_PLAN_SKILL);
		assertEquals(-3, World.canSkillUse(me, (byte) 0));
		click(0);
		assertTrue(top() instanceof TableView);
		((TableView) top()).notifyLayoutAction(2);
		play(() -> !(top() instanceof TableView), 1000);
		me.mp = 40;
		click(BattleLayout.VIEW_ID_PLAN_SKILL);
		click(0);
		tapSeat(5);
		assertEquals(55, MainView.battle.planList[0][0].ctype);
		assertTrue(roundOver(1));
		assertTrue(me.mp < 40);

		click(BattleLayout.VIEW_ID_PLAN_ITEM);
		click(0);
		tapSeat(me.position);
		assertTrue(roundOver(2));
		assertEquals(potions - 1, me.bag.getBagItemSize(2003));
		click(BattleLayout.VIEW_ID_PLAN_DEFEND);
		assertTrue(roundOver(3));
		while (MainView.battle != null) {
			int round = MainView.battle.getRound() + 1;
			tapSeat(5);
			roundOver(round);
		}
		assertTrue(play(() -> top() instanceof MessageView, 5000));
		assertNotNull(find(top(), TextView.class, t -> t.getText().toString().startsWith("战斗胜利")));
		assertEquals(money + 15, me.money3);
		assertEquals(potions - 1, me.bag.getBagItemSize(2003));
		assertEquals(Model.MODE_NORMAL, me.mode);
		assertNotNull(find(activity.get().getWindow().getDecorView(), MainLayout.class, l -> true));
		String records = ChatMessageView.chatView.refreshMessage(); // the map's chat lines: the records, coloured, not tags
		assertTrue(records, records.contains("[.战.]") && !records.contains("&lt;"));

		((MessageView) top()).notifyLayoutAction(MMO2LayOut.INDEX_ACTION_OK);
		startBattle(3);
		while (MainView.battle != null) {
			int round = MainView.battle.getRound() + 1;
			click(BattleLayout.VIEW_ID_PLAN_ESCAPE);
			roundOver(round);
		}
		assertTrue(play(() -> top() instanceof MessageView, 5000));
		assertNotNull(find(top(), TextView.class, t -> t.getText().toString().trim().equals("战斗失败")));
		assertEquals(money + 15, me.money3);
	}

	/** Defending holds through its round: the blows of that round find me defending (status 2), which halves them. */
	@Test
	public void defendHoldsThroughTheRound() throws Exception {
		assertTrue(enterWorld("Guard"));
		MapTest.tapCell(14, 18); // NPC 103, the wolf
		assertTrue(until(() -> MainView.battleLayout != null, 10000));
		click(BattleLayout.VIEW_ID_PLAN_DEFEND);
		assertTrue(roundOver(1));
		assertTrue(World.myPlayer.isStatus(2));
		while (MainView.battle != null) {
			int round = MainView.battle.getRound() + 1;
			tapSeat(5);
			roundOver(round);
		}
	}

	/** A nearby player challenged from the card: refused below level 10, then a PK fought to its end (skipping the animation at level 20). */
	@Test
	public void challengeANearbyPlayer() throws Exception {
		SocialTest.online("Rival");
		assertTrue(enterWorld("Duelist"));
		SocialTest.card("Rival");
		NearbyPlayerInfoView card = (NearbyPlayerInfoView) top();
		card.pressIconAction(PK_ICON);
		assertTrue(play(() -> top() instanceof MessageView, 2000));
		assertTrue(MainView.battle == null);
		((MessageView) top()).notifyLayoutAction(MMO2LayOut.INDEX_ACTION_OK);
		World.myPlayer.level = 20;
		card.pressIconAction(PK_ICON);
		assertTrue(play(() -> MainView.battleLayout != null, 5000));
		assertEquals("Rival", MainView.battle.modelList[5].name);
		click(BattleLayout.VIEW_ID_BTNSKIP);
		assertTrue(Common.isSkipAni);
		while (MainView.battle != null) {
			int round = MainView.battle.getRound() + 1;
			tapSeat(5);
			roundOver(round);
		}
		assertTrue(play(() -> top() instanceof MessageView, 5000));
		assertNotNull(find(top(), TextView.class, t -> t.getText().toString().contains("Rival")));
		assertEquals(Model.MODE_NORMAL, World.myPlayer.mode);
	}

	/** The hunter resident's fight (the server begins and ends one by the clock) watched from his card (the OB icon), until the spectator goes back (stage 45). */
	@Test
	public void watchAnotherPlayersBattle() throws Exception {
		assertTrue(enterWorld("Watcher"));
		Model hunter = SocialTest.card("赵猎户");
		assertTrue(until(() -> mode(hunter) == Model.MODE_IN_REMOTE_BATTLE, 3000)); // he rests 10 s of every 70
		((NearbyPlayerInfoView) top()).pressIconAction(OB_ICON);
		assertTrue(play(() -> top() instanceof OBLayout, 5000));
		assertTrue(World.isBattleOb());
		assertEquals("赵猎户", MainView.battle.modelList[15].name);
		assertTrue(play(() -> MainView.battle.getRound() >= 1, 10000));
		find(top(), View.class, v -> v.hasOnClickListeners()).performClick();
		assertTrue(play(() -> top() instanceof MainLayout, 2000));
		assertEquals(Model.MODE_NORMAL, World.myPlayer.mode);
	}

	/** A resident's mode as the server has it now (his card). */
	static byte mode(Model m) {
		try {
			return Model.fromStream(SocialTest.ask("#" + m.name, "player?i=" + m.id), (byte) 3).mode;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The social page's arena tab: the resident 钱掌柜 stands first; enrolling puts me second; challenging him (the
	 * fight is the seed's, shown to its end; he is weak, so a few tries win) swaps our ranks.
	 */
	@Test
	public void enrollAndChallengeInTheArena() throws Exception {
		assertTrue(enterWorld("Climber"));
		SocialView social = arena();
		row(social, 1);
		assertTrue(play(() -> find(social, TextView.class, t -> "Climber".equals(t.getText().toString())) != null, 3000));
		String said = "";
		for (int i = 0; i < 3 && !said.contains("竞技场排名第1"); i++) {
			row(i == 0 ? social : arena(), 0);
			assertTrue(play(() -> MainView.battleLayout != null, 5000));
			assertTrue(World.isInArenaBattle && MainView.battle.isEnd());
			assertEquals("钱掌柜", MainView.battle.modelList[5].name);
			click(BattleLayout.VIEW_ID_ARENA_BACK);
			assertTrue(play(() -> MainView.battle == null, 5000));
			said = ShadowToast.getTextOfLatestToast();
		}
		assertTrue(said.contains("竞技场排名第1"));
		assertFalse(World.isInArenaBattle);
		ListView ranks = find(arena(), ListView.class, l -> true);
		assertNotNull(find(ranks.getAdapter().getView(0, null, ranks), TextView.class, t -> "Climber".equals(t.getText().toString())));
	}

	/** The social page's arena tab, once it lists two rows (the resident, then me or the enroll row). */
	static SocialView arena() throws InterruptedException {
		SocialView s = SocialTest.social(SocialView.TITLE_ARENA);
		assertTrue(play(() -> rows(s) == 2, 3000));
		return s;
	}

	/**
	 * NPC 108, whose sprite is 5490, offers the match as its second choice (TableView's action 18): the
	 * match screen and its info, enrolling, the help tab's match page, the rules, then to the match area.
	 */
	@Test
	public void tournamentFromTheNpcMenu() throws Exception {
		assertTrue(enterWorld("Racer"));
		MapTest.tapCell(4, 19);
		assertTrue(until(() -> top() instanceof TableView, 8000));
		find(top(), Button_MMO2.class, b -> " 比赛".equals(b.btn_text)).performClick();
		assertTrue(play(() -> top() instanceof MatchView, 3000));
		MatchView match = (MatchView) top();
		assertTrue(play(() -> shown("报名人数0"), 2000));
		match.goEnroll_Btn.performClick();
		assertTrue(play(() -> shown("你已报名"), 3000));
		find(match, Tab_MMO2.class, t -> true).setCurrentTab(MatchView.GAME_HELP);
		assertTrue(play(() -> find(match, AbsoluteLayout.class, v -> v.getId() == 4 && v.hasOnClickListeners()) != null, 3000));
		find(match, AbsoluteLayout.class, v -> v.getId() == 4 && v.hasOnClickListeners()).performClick();
		assertTrue(TradeTest.alerted("赛事官处报名"));
		((MessageView) top()).notifyLayoutAction(MMO2LayOut.INDEX_ACTION_OK);
		find(match, Tab_MMO2.class, t -> true).setCurrentTab(MatchView.CROSS_REALM_PK);
		match.seeRuleBtn.performClick();
		assertTrue(play(() -> top() instanceof MessageView, 2000));
		((MessageView) top()).notifyLayoutAction(MMO2LayOut.INDEX_ACTION_OK);
		find(match, Tab_MMO2.class, t -> true).setCurrentTab(MatchView.MATCH_PK);
		match.goMatchArea_Btn.performClick();
		assertTrue(play(() -> World.map.mapID == MapTest.ROAD && top() instanceof MainLayout, 5000));
	}

	static boolean shown(String text) {
		return find(activity.get().getWindow().getDecorView(), TextView.class, t -> t.getText().toString().contains(text)) != null;
	}

	static int rows(SocialView s) {
		ListView l = find(s, ListView.class, x -> true);
		return l == null ? 0 : l.getAdapter().getCount();
	}

	static void row(SocialView s, int i) throws InterruptedException {
		ListView l = find(s, ListView.class, x -> true);
		l.getAdapter().getView(i, null, l).performClick();
		run(100);
	}

	static void startBattle(int group) throws InterruptedException {
		assertEquals(0, World.toBattle(group));
		Event.setNextStage(27);
		assertTrue(play(() -> MainView.battleLayout != null, 5000));
	}

	/** Clicks the battle screen's (or its table's) view of that id. */
	static void click(int id) throws InterruptedException {
		View v = find(top(), View.class, x -> x.getId() == id && x.hasOnClickListeners());
		if (v != null)
			v.performClick();
		play(() -> false, 200);
	}

	/** A finger on a battle seat. */
	static void tapSeat(int seat) throws InterruptedException {
		int x = MainView.battleAni.getPosition(seat, 0), y = MainView.battleAni.getPosition(seat, 1) - 20;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		play(() -> false, 100);
	}

	/** Waits for the round's animation to end and the menu to come back (or the battle to end). */
	static boolean roundOver(int round) throws InterruptedException {
		return play(() -> MainView.battle == null || MainView.battle.getRound() >= round && MainView.battleAni.isAnimationAllEnd()
				&& MainView.battleLayout.battlePlanStep != BattleLayout.BATTLE_STEP_NONE, 20000);
	}

	/** The game's ticks without drawing each frame (the battle's animation is counted in ticks), until done. */
	static boolean play(BooleanSupplier done, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 10) {
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
		}
		return done.getAsBoolean();
	}
}
