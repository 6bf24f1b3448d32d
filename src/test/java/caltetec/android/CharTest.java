package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.ListLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MarqueeTextView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PetMixAtrr;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ScrollForeverTextView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.TableView;

/** The character sheet and its tabs, the bag, skills and the pet against the stand-in server. */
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

	/** OK on the dialog on top, then the server's answer (every CONTROL reply brings a new bag). */
	static boolean okAnswered() throws InterruptedException {
		PlayerBag before = World.myPlayer.bag;
		ok();
		return until(() -> World.myPlayer.bag != before, 5000);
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

	/** The path: the sheet from the HUD, equip, use, learn a skill (not one dearer than my copper), rename the pet (not to ""). */
	@Test
	public void sheetEquipUseLearnRename() throws Exception {
		assertTrue(enterWorld("hero"));
		click(top(), MainLayout.ACTION_INFO);
		assertTrue(sheet().currentLayoutchild instanceof InfoBase);
		sheet().tab.setCurrentTab(PlayerInfoView.HIGH_LEVEL);
		run(200);
		assertTrue(sheet().currentLayoutchild instanceof ListLayout);
		tap(u(75), u(29)); // the base tab, over the list's top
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
		int skill = World.myPlayer.job * 100 + 1;
		assertTrue(until(() -> World.myPlayer.getSkillByID(skill) != null && World.myPlayer.getSkillByID(skill).level == 2, 5000));
		assertTrue(until(() -> top() instanceof SkillLayout && top() != shop, 5000));
		SkillLayout shop2 = (SkillLayout) top();
		tapText(shop2, "天雷");
		click(shop2.infoLayer, SkillLayout.VIEW_ID_UPBTN);
		ok();
		assertTrue(until(() -> top() instanceof MessageView && shows(top(), Common.getText(R.string.NOT_ENOUGH_MONEY3)), 3000));

		click(top(), 4001);

		MainActivity.mainView.closeAllLayout();
		run(200);
		tapKey((MMO2LayOut) top(), MainLayout.ACTION_PET); // my pet's head on the HUD
		run(200);
		renamePet("");
		assertTrue(until(() -> top() instanceof MessageView && shows(top(), "名字不能为空"), 5000));
		click(top(), 4001);
		renamePet("阿黄");
		assertTrue(until(() -> "阿黄".equals(World.myPlayer.pet.name), 5000));
	}

	/** The pet's name tapped, the cost confirmed, the name typed and sent. */
	static void renamePet(String name) throws InterruptedException {
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_NAMETEXTVIEW);
		ok();
		until(() -> find(top(), EditText.class, e -> true) != null, 2000);
		find(top(), EditText.class, e -> true).setText(name);
		tapText(top(), Common.getText(R.string.CMD_OK));
	}

	/** A point added and confirmed; points taken back until the gold runs out (the pay dialog); the reset item; auto assign. */
	@Test
	public void addAndResetPoints() throws Exception {
		assertTrue(enterWorld("pointer"));
		click(top(), MainLayout.ACTION_INFO);
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_ADDBTN);
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_OKBTN);
		assertTrue(okAnswered());
		assertEquals(9, World.myPlayer.cp);
		assertEquals(6, World.myPlayer.str);

		click(top(), MainLayout.ACTION_INFO);
		for (int i = 0; i < 6 && !(top() instanceof MessageView && ((MessageView) top()).type == MMO2LayOut.TYPE_WIN_PAY_CONFIRM); i++)
			click(sheet().currentLayoutchild, InfoBase.VIEW_ID_SUBTRACTBTN + i / 3);
		assertEquals(MMO2LayOut.TYPE_WIN_PAY_CONFIRM, ((MMO2LayOut) top()).type);
		click(top(), find(top(), View.class, v -> v.getId() == 4001 || v.getId() == 4004).getId());
		click(top(), 4001); // the notice of taking points back
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_OKBTN);
		assertTrue(okAnswered());
		assertEquals(14, World.myPlayer.cp);
		assertEquals(0, World.myPlayer.money1);

		click(top(), MainLayout.ACTION_INFO);
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_ALLBTN);
		assertTrue(okAnswered());
		assertEquals(10, World.myPlayer.cp);
		assertEquals(5, World.myPlayer.str);

		click(top(), MainLayout.ACTION_INFO);
		click(sheet().currentLayoutchild, InfoBase.VIEW_ID_AUTO); // every free point to my job's attribute
		assertTrue(okAnswered());
		Player p = World.myPlayer;
		assertEquals(0, p.cp);
		assertEquals(15, Math.max(Math.max(p.str, p.ilt), Math.max(p.con, p.agi)));
	}

	static EquipView equip() {
		return (EquipView) sheet().currentLayoutchild;
	}

	/** The window of type put straight onto the screen (not through MainView's layers). */
	static MMO2LayOut layer(int type) {
		return find(MainActivity.mainLayout, MMO2LayOut.class, l -> l.type == type);
	}

	static boolean shows(View v, String text) {
		return find(v, TextView.class, t -> t.getText().toString().contains(text)) != null;
	}

	static void openEquip(String name) throws InterruptedException {
		assertTrue(enterWorld(name));
		MainActivity.mainView.showPlayerInfo();
		run(200);
		sheet().tab.setCurrentTab(PlayerInfoView.PLAYER_EQUIP_ITEM);
		run(200);
	}

	/** Identify with a scroll, bind, drop, sort the bag, repair what is worn. */
	@Test
	public void maintainItems() throws Exception {
		openEquip("keeper");
		tapSlot(26);
		click(equip(), EquipView.VIEW_ID_IDENTIFY_UP_PANEL);
		click(layer(208), find(layer(208), View.class, v -> v.getId() == 4002 || v.getId() == 4003).getId());
		assertTrue(until(() -> World.myPlayer.bag.getItem((short) 26).isIdentified() && World.myPlayer.bag.getBagItemSize(47100) == 0, 5000));

		tapSlot(20);
		click(equip(), EquipView.VIEW_ID_BINDBTN);
		assertTrue(okAnswered());
		assertTrue(World.myPlayer.bag.getItem((short) 20).isBinded());
		tapSlot(23);
		click(equip(), EquipView.VIEW_ID_DISCARDBTN);
		assertTrue(okAnswered());
		assertEquals(0, World.myPlayer.bag.getBagItemSize(40001));
		click(equip(), EquipView.VIEW_ID_SORT_PACK);
		assertTrue(until(() -> World.myPlayer.bag.getItem((short) 20).id == 2001 && World.myPlayer.bag.getItem((short) 26).id == 46570, 5000));

		tapSlot(20);
		click(equip(), EquipView.VIEW_ID_EQUIPBTN);
		assertTrue(until(() -> World.myPlayer.bag.getItem((short) 2) != null, 5000));
		click(equip(), EquipView.VIEW_ID_REPIRE);
		assertTrue(okAnswered());
		assertEquals(920, World.myPlayer.money3);
		assertEquals(100, World.myPlayer.bag.getItem((short) 2).durability);
	}

	/** A gem inlaid into the sword from the gem list its inlay button shows. */
	@Test
	public void inlayGem() throws Exception {
		openEquip("jeweller");
		tapSlot(20);
		click(equip(), EquipView.VIEW_ID_INLAYBTN);
		PlayerBag bag = World.myPlayer.bag;
		equip().lvGem.performItemClick(null, 0, 0);
		assertTrue(until(() -> World.myPlayer.bag != bag, 5000));
		assertEquals(1, World.myPlayer.bag.getItem((short) 20).attachDone);
		assertEquals(1, World.myPlayer.bag.getBagItemSize(40001));
	}

	/** A 4th gem for the heavy sword (3 inlaid) with the protection item it offers: the item is used, the gems stay. */
	@Test
	public void protectGems() throws Exception {
		openEquip("guarder");
		tapSlot(49);
		click(equip(), EquipView.VIEW_ID_INLAYBTN);
		PlayerBag bag = World.myPlayer.bag;
		equip().lvGem.performItemClick(null, 0, 0);
		tapText(layer(546), AndroidText.TEXT_GEM_PROTECTION_CONFIRM);
		assertTrue(until(() -> World.myPlayer.bag != bag, 5000));
		assertEquals(0, World.myPlayer.bag.getBagItemSize(53182));
		assertTrue(World.myPlayer.bag.getItemByID(2030).attachDone >= 3);
	}

	/** The armour charged into pylon points from its charge panel; then the sword's pylon panel opens. */
	@Test
	public void chargePylon() throws Exception {
		openEquip("charger");
		tapSlot(21);
		click(equip(), EquipView.VIEW_ID_GET_PYLON);
		click(equip(), EquipView.VIEW_ID_CHARGE);
		tapText(layer(572), AndroidText.TEXT_OK);
		assertTrue(until(() -> World.myPlayer.pylon == 100, 5000));
		assertEquals(0, World.myPlayer.bag.getBagItemSize(2001));
		PlayerBag charged = World.myPlayer.bag;
		until(() -> World.myPlayer.bag != charged, 1000); // the bag asked for after the charge
		tapSlot(20);
		click(equip(), EquipView.VIEW_ID_G0_PYLON);
		assertTrue(find(equip(), View.class, v -> v.getId() == EquipView.VIEW_ID_OK_INJECT) != null);
	}

	/** The bag's tab i (0 the bag, n store n-1) chosen on EquipView's tab host. */
	static void equipTab(int i) throws InterruptedException {
		find(equip(), Tab_MMO2.class, t -> true).setCurrentTab(i);
		run(200);
	}

	/** In the village (a city: its guard keeps the rebirth point) the potions go into store 1 and come back from its tab. */
	@Test
	public void warehouse() throws Exception {
		openEquip("storer");
		tapSlot(22);
		click(equip(), EquipView.VIEW_ID_STORE1BTN);
		assertTrue(until(() -> World.myPlayer.bag.getItem((short) PlayerBag.STORE_START) != null, 5000));
		assertEquals(0, World.myPlayer.bag.getBagItemSize(2003));
		equipTab(1);
		assertTrue(until(() -> equip().storeLoaded[0], 5000));
		tapSlot(20); // the store's first place
		find(equip(), Button.class, b -> b.getId() == View.NO_ID && b.hasOnClickListeners() && b.isShown()).performClick(); // to the bag
		assertTrue(until(() -> World.myPlayer.bag.getBagItemSize(2003) == 5, 5000));
	}

	/** From the HUD, a recipe without its materials refused, one composed through its cost (558); the sword decomposed. */
	@Test
	public void alchemy() throws Exception {
		assertTrue(enterWorld("mixer"));
		click(top(), MainLayout.ACTION_ALCHEMY);
		assertTrue(until(() -> top() instanceof AlchemistView, 5000));
		AlchemistView v = (AlchemistView) top();
		recipe(v, 1);
		assertNull(find(v, ScrollForeverTextView.class, t -> t.getText().toString().contains("<font"))); // its title coloured, not tags
		assertTrue(until(() -> top() instanceof MessageView && shows(top(), Common.getText(R.string.MATCH_CONDITION)), 3000));
		click(top(), 4001);
		recipe(v, 0);
		PlayerBag bag = World.myPlayer.bag;
		tapText(layer(558), AndroidText.TEXT_OK);
		assertTrue(until(() -> World.myPlayer.bag != bag, 5000));
		assertEquals(2, World.myPlayer.bag.getBagItemSize(2003));
		assertEquals(1, World.myPlayer.bag.getBagItemSize(2006));

		MainActivity.mainView.addLayout(new AlchemistView(activity.get(), MMO2LayOut.TYPE_DECOMPOSE_ITEM));
		run(200);
		click(top(), 20);
		tapText(top(), AndroidText.TEXT_DECOMPOSITION);
		assertTrue(okAnswered());
		assertEquals(0, World.myPlayer.bag.getBagItemSize(2002));
		assertEquals(5, World.myPlayer.bag.getBagItemSize(1004));
		assertEquals(890, World.myPlayer.money3);
	}

	/** A row of the recipe list, then the compose button of its details. */
	static void recipe(AlchemistView v, int row) throws InterruptedException {
		find(v.lvItem, View.class, r -> r.getId() == row && r.hasOnClickListeners()).performClick();
		run(100);
		click(v, AlchemistView.VIEW_ID_GUILD);
	}

	static MonsterAlmanacView almanacView() {
		return PlayerInfoView.almanacView;
	}

	/** A tap on the almanac's row of monster name. */
	static void almanacRow(String name) throws InterruptedException {
		until(() -> shows(almanacView(), name), 5000);
		((View) find(almanacView(), TextView.class, t -> name.equals(t.getText().toString())).getParent()).performClick();
		run(100);
	}

	static void almanacClick(int id) throws InterruptedException {
		find(almanacView(), View.class, v -> v.getId() == id && v.hasOnClickListeners()).performClick();
		run(1000);
	}

	/** C12: the almanac from the server, a challenged card put into slot 1, a challenge that starts its battle. */
	@Test
	public void almanac() throws Exception {
		assertTrue(enterWorld("hunter"));
		click(top(), MainLayout.ACTION_INFO);
		sheet().tab.setCurrentTab(PlayerInfoView.MONSTER_ALMANAC);
		almanacRow("野狼");
		almanacClick(MonsterAlmanacView.CARD_SLOT_ONE);
		almanacRow("野狼");
		almanacClick(MonsterAlmanacView.BUTTON_EQUIT);
		assertTrue(until(() -> World.myPlayer.bag.getItem((short) 17) != null, 5000));
		assertEquals(1, World.myPlayer.bag.getItem((short) 17).attachValue);

		almanacClick(MonsterAlmanacView.CARD_CHALLENGE);
		almanacRow("野狼");
		almanacClick(MonsterAlmanacView.CARD_CHALLENGE);
		assertTrue(until(() -> MainView.battle != null, 5000));
		MainView.battle = null; // the next test's world is not under this battle
		MainView.battleLayout = null;
	}

	/** A pet chosen in MixPetView's chooser (a table of my pet cards), then the server's preview. */
	static void choosePet(MixPetView mix, int button, String name) throws InterruptedException {
		click(mix, button);
		until(() -> top() instanceof TableView, 2000);
		find(top(), View.class, v -> v.getId() == 0 && v.hasOnClickListeners()).performClick();
		assertTrue(until(() -> World.targetPet != null && name.equals(World.targetPet.name), 5000));
	}

	/** C11: the fusion's preview of my two pets, the sub pet fused into the main one, that fused slot given up. */
	@Test
	public void fusePets() throws Exception {
		assertTrue(enterWorld("breeder"));
		MainActivity.mainView.showPetInfo();
		run(200);
		sheet().tab.setCurrentTab(1);
		run(200);
		click(sheet().currentLayoutchild, PetMixAtrr.VIEW_ID_GUILD_PET_MIX);
		MixPetView mix = (MixPetView) top();
		choosePet(mix, MixPetView.VIEW_ID_GUILD_MAIN_PET, "小白");
		choosePet(mix, MixPetView.VIEW_ID_GUILD_SUB_PET, "小黑");
		click(mix, MixPetView.VIEW_ID_GUILD_OK_MIX);
		assertTrue(okAnswered());
		assertEquals(404, ((Player) World.myPlayer.pet).attachAttr1);
		assertEquals(0, World.myPlayer.bag.getBagItemSize(2100));

		MainActivity.mainView.showPetInfo();
		run(200);
		sheet().tab.setCurrentTab(1);
		run(200);
		MMO2LayOut mixPanel = sheet().currentLayoutchild;
		find(mixPanel, ImageView.class, v -> v.getId() == 1 && v.hasOnClickListeners()).performClick();
		assertTrue(okAnswered());
		assertEquals(0, ((Player) World.myPlayer.pet).attachAttr1);
		int effectRows = 0; // the panel is built again, not a second set over the first
		for (int i = 0; i < mixPanel.getChildCount(); i++)
			if (mixPanel.getChildAt(i) instanceof MarqueeTextView)
				effectRows++;
		assertEquals(3, effectRows);
	}

	/** From the HUD's search window (its last child is the search button): the first one found, then view (0) or hire (1) it. */
	static void mercenary(int choice) throws InterruptedException {
		MainActivity.mainView.closeAllLayout();
		click(top(), MainLayout.ACTION_MERCENARY);
		android.view.ViewGroup search = (android.view.ViewGroup) top();
		search.getChildAt(search.getChildCount() - 1).performClick();
		assertTrue(until(() -> find(search, MercenaryListView.class, l -> true) != null, 5000));
		click(find(search, MercenaryListView.class, l -> true), 0);
		until(() -> top() instanceof TableView, 2000);
		find(top(), View.class, v -> v.getId() == choice && v.hasOnClickListeners()).performClick();
		run(100);
		if (choice == 1)
			ok();
	}

	/** C13: A rents itself out from its mercenary panel (for 50 copper) and cannot hire itself; B finds it, views it, hires it for its rent. */
	@Test
	public void rentAndHireMercenary() throws Exception {
		assertTrue(enterWorld("merca"));
		click(top(), MainLayout.ACTION_INFO);
		sheet().setCurrentPanel(PlayerInfoView.PLAYER_SOLDIER);
		assertTrue(until(() -> top() instanceof MercenaryRentView, 5000));
		MercenaryRentView rent = (MercenaryRentView) top();
		click(rent, MercenaryRentView.INDEX_RENT_MONEY);
		until(() -> find(top(), EditText.class, e -> true) != null, 2000);
		find(top(), EditText.class, e -> true).setText("120");
		tapText(top(), Common.getText(R.string.CMD_OK));
		find(rent, ImageView.class, v -> v.getDrawable() != null && v.hasOnClickListeners()).performClick(); // its confirm
		ok();
		assertTrue(until(() -> World.myPlayer.money3 == 950, 5000));
		mercenary(1);
		assertTrue(TradeTest.alerted("不能雇佣自己"));

		TradeTest.enterAgain("mercb");
		mercenary(0);
		assertTrue(until(() -> top() instanceof SoldierInfoView && "merca".equals(((SoldierInfoView) top()).model.name), 3000));
		mercenary(1);
		assertTrue(until(() -> World.myPlayer.money3 == 880, 5000));
	}

	/** The rent left at the lowest the panel shows (100 copper) is the rent sent: renting out takes the fee. */
	@Test
	public void rentAtLowestRent() throws Exception {
		assertTrue(enterWorld("mercl"));
		click(top(), MainLayout.ACTION_INFO);
		sheet().setCurrentPanel(PlayerInfoView.PLAYER_SOLDIER);
		assertTrue(until(() -> top() instanceof MercenaryRentView, 5000));
		find(top(), ImageView.class, v -> v.getDrawable() != null && v.hasOnClickListeners()).performClick(); // its confirm
		ok();
		assertTrue(until(() -> World.myPlayer.money3 == 950, 5000));
	}
}
