package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.Battle;
import caltetec.android.main.Event;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.World;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

/** Issue 11: battles against the stand-in server, which gives the seed and the fighters and takes the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	/** E1: NPC 103's wolf; a skill refused for MP and then used, a potion, defend, attacks to the end; the result on the map. */
	@Test
	public void fightMonsterToTheEnd() throws Exception {
		assertTrue(enterWorld("Wolfy"));
		Player me = World.myPlayer;
		int money = me.money3, potions = me.bag.getBagItemSize(2003);
		startBattle(1);

		me.mp = 1;
		click(BattleLayout.VIEW_ID_PLAN_SKILL);
		assertEquals(-3, World.canSkillUse(me, (byte) 0));
		click(0);
		assertTrue(top() instanceof TableView);
		((TableView) top()).notifyLayoutAction(2);
		run(200);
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
		while (MainView.battle != null && MainView.battle.getRound() < Battle.MAX_ROUND) {
			if (MainView.battle.modelList[5].hp > 0)
				tapSeat(5);
			roundOver(MainView.battle.getRound() + 1);
		}
		assertTrue(until(() -> top() instanceof MessageView, 5000));
		assertTrue(find(top(), TextView.class, t -> t.getText().toString().startsWith("战斗胜利")) != null);
		assertEquals(money + 15, me.money3);
		assertEquals(Model.MODE_NORMAL, me.mode);
		assertTrue(MainView.battleLayout == null && find(activity.get().getWindow().getDecorView(), MainLayout.class, l -> true) != null);
	}

	static void startBattle(int group) throws InterruptedException {
		assertEquals(0, World.toBattle(group));
		Event.setNextStage(27);
		assertTrue(until(() -> MainView.battleLayout != null, 5000));
		run(200);
	}

	/** Clicks the battle screen's (or the table's) view of that id. */
	static void click(int id) throws InterruptedException {
		View v = find(top(), View.class, x -> x.getId() == id && x.hasOnClickListeners());
		if (v != null)
			v.performClick();
		run(200);
	}

	/** A finger on a battle seat. */
	static void tapSeat(int seat) throws InterruptedException {
		tap(MainView.battleAni.getPosition(seat, 0), MainView.battleAni.getPosition(seat, 1) - 20);
	}

	/** Waits for the round's animation to end. */
	static boolean roundOver(int round) throws InterruptedException {
		return until(() -> MainView.battle == null || MainView.battle.getRound() >= round && MainView.battleAni.isAnimationAllEnd()
				&& MainView.battleLayout.battlePlanStep != BattleLayout.BATTLE_STEP_NONE, 20000);
	}
}
