package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SkillLayout;

/** Issue 9: the character sheet and its tabs, the bag, skills and the pet against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CharTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	static void click(View in, int id) throws InterruptedException {
		find(in, View.class, v -> v.getId() == id).performClick();
		run(100);
	}

	static PlayerInfoView sheet() {
		return MainView.playerInfoLayout;
	}

	/** Taps the bag cell that holds slot (first bag page). */
	static void tapSlot(int slot) throws InterruptedException {
		int cell = slot - PlayerBag.BAG_START;
		tap(u(11 + 38 * (cell % 8) + 16), u(297 + 38 * (cell / 8) + 16));
	}

	/** The OK of the dialog on top. */
	static void ok() throws InterruptedException {
		until(() -> top() instanceof MessageView, 2000);
		click(top(), find(top(), View.class, v -> v.getId() == 4002 || v.getId() == 4003).getId());
	}

	static void tapText(View in, String text) throws InterruptedException {
		find(in, TextView.class, t -> text.equals(t.getText().toString())).performClick();
		run(100);
	}

	/** Into the world as a new character called name (character list requests sent directly). */
	static void enterAs(String name) throws InterruptedException {
		login(name);
		chooseLine();
		World.doSend(World.requestCreateRole(name, 1, 0, 1, 0, false));
		until(() -> character(name) != null, 5000);
		World.doSend(World.requestEnterGame(character(name).id));
		assertTrue(until(() -> top() instanceof MainLayout && World.myPlayer != null && World.map != null, 8000));
	}

	/** Issue 9's path: the sheet from the HUD, equip, use, learn a skill, rename the pet; each with the server's answer. */
	@Test
	public void sheetEquipUseLearnRename() throws Exception {
		enterAs("hero");
		MainActivity.mainView.processLayoutAction((MainLayout) top(), MainLayout.ACTION_INFO);
		run(200);
		assertTrue(sheet().currentLayoutchild instanceof InfoBase);
		sheet().tab.setCurrentTab(PlayerInfoView.PLAYER_EQUIP_ITEM);
		run(200);
		PlayerBag bag = World.myPlayer.bag;
		tapSlot(20);
		click(sheet().currentLayoutchild, EquipView.VIEW_ID_EQUIPBTN);
		assertTrue(until(() -> World.myPlayer.bag != bag, 5000));
		assertEquals(2002, World.myPlayer.bag.getItem((short) 3).id);

		int hp = World.myPlayer.hp;
		PlayerBag bag2 = World.myPlayer.bag;
		tapSlot(22);
		click(sheet().currentLayoutchild, EquipView.VIEW_ID_USEBTN);
		assertTrue(until(() -> World.myPlayer.bag != bag2, 5000));
		assertEquals(hp + 50, World.myPlayer.hp);
		assertEquals(4, World.myPlayer.bag.getItem((short) 22).quantity);

		sheet().tab.setCurrentTab(PlayerInfoView.SKILL);
		run(200);
		click(sheet().currentLayoutchild, PlayerInfoView.VIEW_ID_LEARN_SKILL);
		assertTrue(until(() -> top() instanceof SkillLayout, 5000));
		SkillLayout shop = (SkillLayout) top();
		tapText(shop, "猛击");
		click(shop.infoLayer, SkillLayout.VIEW_ID_UPBTN);
		ok();
		assertTrue(until(() -> World.myPlayer.getSkillByID(101) != null && World.myPlayer.getSkillByID(101).level == 2, 5000));

		MainActivity.mainView.showPetInfo();
		run(200);
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_NAMETEXTVIEW);
		ok();
		until(() -> top() instanceof MessageView, 2000);
		find(top(), EditText.class, e -> true).setText("阿黄");
		tapText(top(), "确定");
		assertTrue(until(() -> "阿黄".equals(World.myPlayer.pet.name), 5000));
	}
}
