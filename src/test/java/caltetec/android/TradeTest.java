/*
 * Drives the game's trade screens under Robolectric the way a player would, then checks money and
 * bag against what the server sends back. The GameHarness statics (start, run, until, find, top,
 * enterWorld) work the UI, and the helpers here chain them into gestures: open a shop, click a
 * cell, confirm the dialog on top, then wait for World.myPlayer.bag to be replaced. Each trade is
 * judged only after that new bag object arrives. The tests read and write static fields of World
 * and MainActivity, so every test begins with start() and then enters the world as a new
 * character.
 */
package caltetec.android;

import static caltetec.android.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.BuyOrder;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.World;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageTableMix;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.StallView;
import caltetec.android.view.TableView;
import caltetec.android.view.TextView_MMO2;

/** Shops, money exchange, stalls, the market, recharge and codes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test, since the World and MainActivity statics that the tests read are
		// shared across the whole class.
		start();
	}

	/**
	 * Clicks the first view under in with this id. find returns null when nothing matches, so a
	 * missing id fails here with a NullPointerException. run(100) then lets posted work settle
	 * before the next step reads the screen.
	 */
	static void click(View in, int id) throws InterruptedException {
		find(in, View.class, v -> v.getId() == id).performClick();
		run(100);
	}

	/** The OK of the dialog on top. */
	static void ok() throws InterruptedException {
		String ok = Common.getText(R.string.CMD_OK);
		until(() -> top() instanceof MessageView, 2000);
		// The button is matched by either of two ids or by the localized OK text, so one helper
		// confirms dialogs built either way. The wait above is not asserted: if no MessageView
		// comes within 2000 ms, the search runs on whatever is on top.
		find(top(), TextView.class, v -> v.getId() == 4002 || v.getId() == 4003 || ok.equals(v.getText().toString())).performClick();
		run(100);
	}

	/** Waits for the server's new bag (every CONTROL reply brings one). */
	static boolean bagBack(PlayerBag before) throws InterruptedException {
		// Compares references, not contents, so a reply counts as arrived even when it carries the
		// same items. Callers must capture the bag before the step that sends the request.
		return until(() -> World.myPlayer.bag != before, 5000);
	}

	static boolean shows(View v, String text) {
		// Whole-text match: "900" does not match "9000".
		return find(v, TextView.class, t -> text.equals(t.getText().toString())) != null;
	}

	static void clickText(View in, String text) throws InterruptedException {
		// Only TextViews with a click listener count, so a plain label with the same text is
		// skipped.
		find(in, TextView.class, t -> t.hasOnClickListeners() && text.equals(t.getText().toString())).performClick();
		run(100);
	}

	static ShopView shop(int id) throws InterruptedException {
		// The shop view appears only after the server's reply, hence the wait of up to 3000 ms
		// below.
		MainActivity.mainView.browseShop((short) id);
		assertTrue(until(() -> top() instanceof ShopView, 3000));
		return (ShopView) top();
	}

	/** Buys shelf item i of the shop on top: the cell, the buy button, the confirm. */
	static void buy(ShopView shop, int i) throws InterruptedException {
		// Shelf cells have the id VIEW_ID_ITEMVIEW plus the shelf index.
		click(shop, ShopView.VIEW_ID_ITEMVIEW + i);
		click(shop, ShopView.VIEW_ID_BUYIMV);
		// Taken before the confirm so that bagBack sees the bag the confirmed purchase replaces.
		PlayerBag bag = World.myPlayer.bag;
		ok();
		assertTrue(bagBack(bag));
	}

	/** The input dialog on top gets text, then its OK. */
	static void input(String text) throws InterruptedException {
		until(() -> top() instanceof MessageView, 2000);
		// Sets the text of the first EditText in the dialog, so this suits dialogs with a single
		// field.
		find(top(), EditText.class, e -> true).setText(text);
		ok();
	}

	static boolean alerted(String text) throws InterruptedException {
		// Substring match on any TextView of the MessageView on top. It returns the outcome so
		// that callers can assert it.
		return until(() -> top() instanceof MessageView && find(top(), TextView.class, t -> t.getText().toString().contains(text)) != null, 3000);
	}

	@Test
	public void buyFromNpcShopAndSellBack() throws Exception {
		assertTrue(enterWorld("Sela"));
		ShopView shop = shop(1);
		buy(shop, 1);
		// Copper (money3) goes from 1000 to 900 for this item, and the shop's own balance label
		// must follow.
		assertEquals(900, World.myPlayer.money3);
		assertEquals(1, World.myPlayer.bag.getBagItemSize(1002));
		assertTrue(shows(shop, "900"));

		// Tab 1 lists the bag. There the cells carry the bag slot position as their id, so
		// getSlotPos gives the id to click.
		shop.tab.setCurrentTab(1);
		run(100);
		click(shop, World.myPlayer.bag.getSlotPos(1002));
		click(shop, ShopView.VIEW_ID_SELLIMV);
		PlayerBag bag = World.myPlayer.bag;
		ok();
		assertTrue(bagBack(bag));
		// Selling back returns 50 of the 100 paid: 900 + 50 = 950.
		assertEquals(950, World.myPlayer.money3);
		assertEquals(0, World.myPlayer.bag.getBagItemSize(1002));
		assertTrue(shows(shop, "950"));

		MainActivity.mainView.browseShop((short) 60); // the VIP shop: another tab loads that tab's shelf
		assertTrue(until(() -> top() instanceof ShopView && ((ShopView) top()).type == MMO2LayOut.TYPE_VIP_SHOP_VIEW, 3000));
		ShopView vip = (ShopView) top();
		// The old shelf vector is kept so the wait below can see that switching tabs installs a
		// new vector and that the view adopts it.
		Vector<?> shelf = World.itemShop;
		vip.tab.setCurrentTab(1);
		assertTrue(until(() -> World.itemShop != shelf && vip.itemList == World.itemShop, 3000));
		// Tab 1 of shop 60 loads the shelf of shop 61.
		assertEquals(61, World.shopID);
	}

	/** The city shop's exchange tab: its gold-to-silver row, the amount, the confirm. */
	static void goldToSilver(String amount) throws InterruptedException {
		ShopView shop = shop(33);
		// The row is reached by position inside conentLayout: first child, its first child, then
		// that one's first child. A layout change there breaks this path. The second ok() confirms
		// the dialog that follows the amount entry.
		shop.tab.setCurrentTab(ShopView.INDEX_TRANSE);
		run(100);
		((ViewGroup) ((ViewGroup) shop.conentLayout.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		input(amount);
		ok();
	}

	/** The entry fields of a panel, in order. */
	static EditText[] fields(ViewGroup panel) {
		// Looks only at direct children, in child order, so fields nested deeper are not returned.
		java.util.List<EditText> l = new java.util.ArrayList<EditText>();
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i) instanceof EditText)
				l.add((EditText) panel.getChildAt(i));
		return l.toArray(new EditText[0]);
	}

	@Test
	public void exchangeMoneyAndRefuseZero() throws Exception {
		assertTrue(enterWorld("Cato"));
		goldToSilver("3");
		// Spending 3 gold of the starting 10 leaves 7.
		assertTrue(until(() -> World.myPlayer.money1 == 7 && World.myPlayer.money2 == 130, 5000));
		goldToSilver("0");
		assertTrue(alerted("兑换数额无效"));
		// The refused zero leaves gold at 7.
		assertEquals(7, World.myPlayer.money1);
	}

	/** The refusal's words are drawn filled, not as outlines: their strokes have fully covered pixels. */
	@Test
	public void refusalWordsAreDrawnFilled() throws Exception {
		assertTrue(enterWorld("Fern"));
		goldToSilver("0");
		assertTrue(alerted("兑换数额无效"));
		TextView_MMO2 words = find(top(), TextView_MMO2.class, t -> t.getText().toString().contains("兑换数额无效"));
		// Sized from the view's laid-out width and height. createBitmap throws on a zero size, so
		// the view must already be laid out.
		Bitmap b = Bitmap.createBitmap(words.getWidth(), words.getHeight(), Bitmap.Config.ARGB_8888);
		words.draw(new Canvas(b));
		int covered = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (Color.alpha(b.getPixel(x, y)) == 255)
					covered++;
		// Counts only fully opaque pixels. Anti-aliased edges are partly transparent, so thin
		// outlines would stay under the threshold of 100.
		assertTrue(covered > 100);
	}

	@Test
	public void marketBuyAndConsign() throws Exception {
		assertTrue(enterWorld("Bron"));
		buy(shop(1), 3); // the market certificate, 200 copper
		MainActivity.mainView.browseShop((short) 23);
		ExchangeView ev = (ExchangeView) top();
		// The first clickable image in contentLayout loads the market list. The wait below holds
		// until some ListView has at least one row.
		find(ev.contentLayout, ImageView.class, View::hasOnClickListeners).performClick();
		assertTrue(until(() -> find(ev.contentLayout, ListView.class, l -> l.getAdapter().getCount() > 0) != null, 3000));
		ListView list = find(ev.contentLayout, ListView.class, l -> true);
		// Builds row 0 directly from the adapter with no recycled view, then clicks the row's
		// first clickable view to open the buy table.
		View row = list.getAdapter().getView(0, null, list);
		find(row, View.class, View::hasOnClickListeners).performClick();
		until(() -> top() instanceof MessageTableMix, 2000);
		clickText(top(), AndroidText.TEXT_BUY);
		PlayerBag bag = World.myPlayer.bag;
		ok();
		assertTrue(bagBack(bag));
		assertEquals(5, World.myPlayer.bag.getBagItemSize(1001));
		// 1000 - 200 - 60 - 3 = 737, the same figure the market view must show below.
		assertEquals(1000 - 200 - 60 - 3, World.myPlayer.money3);
		assertTrue(shows(ev, "737"));

		ev.tab.setCurrentTab(ExchangeView.CONSIGNMENT_INDEX);
		run(300);
		// In the consignment tab, bag cells are again clicked by slot position.
		click(ev, World.myPlayer.bag.getSlotPos(1001));
		clickText(ev.itemInfoLayout, AndroidText.TEXT_CONSIGNMENT);
		// The price panel is the last child that the consign click added to itemInfoLayout. For a
		// stack, field 0 is the count and field 2 is copper.
		ViewGroup panel = (ViewGroup) ev.itemInfoLayout.getChildAt(ev.itemInfoLayout.getChildCount() - 1);
		fields(panel)[0].setText("5"); // count; gold stays empty
		fields(panel)[2].setText("80"); // copper
		clickText(panel, AndroidText.TEXT_OK);
		bag = World.myPlayer.bag;
		ok();
		assertTrue(bagBack(bag));
		// All 5 units of the stack are gone from the bag after the consign.
		assertEquals(0, World.myPlayer.bag.getBagItemSize(1001));
		assertTrue(alerted("寄卖成功"));

		// Builds the two-row list in place so that the view below binds to it without a server
		// round trip.
		World.buyOrderList = new Vector<BuyOrder>(); // a revoked buy order: rows still bind until the list's posted swap
		for (String name : new String[] {"first", "second"}) {
			BuyOrder o = new BuyOrder();
			o.itemName = name;
			World.buyOrderList.add(o);
		}
		ExchangeListView orders = new ExchangeListView(MainView.mainContext, (short) 63, AndroidText.TEXT_ORDER, 0);
		ev.itemInfoLayout.addView(orders);
		run(100);
		ListView rows = find(orders, ListView.class, l -> true);
		orders.deleteItemFromList(World.buyOrderList.get(0));
		// No run() sits between the delete and getView, so row 1 is read before any posted work
		// runs. That index would be past the end if the list shrank at once.
		assertTrue(shows(rows.getAdapter().getView(1, null, rows), "second"));
	}

	/** A count typed for a stack, then a single item (no count field) consigned: one unit goes, not the stack's count. */
	@Test
	public void singleItemConsignedAfterAStackCount() throws Exception {
		assertTrue(enterWorld("Tobin"));
		buy(shop(1), 3); // the market certificate
		MainActivity.mainView.browseShop((short) 23);
		ExchangeView ev = (ExchangeView) top();
		ev.tab.setCurrentTab(ExchangeView.CONSIGNMENT_INDEX);
		run(300);
		click(ev, World.myPlayer.bag.getSlotPos(2003)); // 5 potions
		clickText(ev.itemInfoLayout, AndroidText.TEXT_CONSIGNMENT);
		// Types 3 into the potion stack's count field, then leaves the panel for another item.
		fields((ViewGroup) ev.itemInfoLayout.getChildAt(ev.itemInfoLayout.getChildCount() - 1))[0].setText("3");
		click(ev, World.myPlayer.bag.getSlotPos(2001)); // the armour
		clickText(ev.itemInfoLayout, AndroidText.TEXT_CONSIGNMENT);
		ViewGroup panel = (ViewGroup) ev.itemInfoLayout.getChildAt(ev.itemInfoLayout.getChildCount() - 1);
		// The armour's panel has no count field, so field 0 is gold and field 1 is copper.
		fields(panel)[1].setText("80"); // copper
		clickText(panel, AndroidText.TEXT_OK);
		PlayerBag bag = World.myPlayer.bag;
		ok();
		assertTrue(bagBack(bag));
		// One armour is gone, not the 3 typed earlier for the potions.
		assertEquals(0, World.myPlayer.bag.getBagItemSize(2001));
		assertTrue(alerted("寄卖成功"));
	}

	@Test
	public void fastPayIsNeverPaid() throws Exception {
		assertTrue(enterWorld("Pia"));
		ShopView shop = shop(33);
		click(shop, ShopView.VIEW_ID_ITEMVIEW);
		// 60 at 20 copper each is 1200, more than the 1000 held, which leads to the fast-pay
		// prompt.
		find(shop, EditText.class, e -> true).setText("60"); // 60 × 20 copper, more than I have
		click(shop, ShopView.VIEW_ID_BUYIMV);
		ok();
		ok(); // the fast-pay prompt: to the recharge page
		assertTrue(until(() -> top() instanceof ShopView && top() != shop, 2000));
		ShopView pay = (ShopView) top();
		// The recharge page fills its options after a reply, so the page waits for an ImageView
		// with id 0 before clicking it.
		assertTrue(until(() -> find(pay, ImageView.class, v -> v.getId() == 0) != null, 3000));
		find(pay, ImageView.class, v -> v.getId() == 0).performClick();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 3000));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> World.myPlayer.isWaitPayCall, 2000));
		click(top(), 4001);
		// After the click the waiting flag must be cleared, and gold (10) and copper (1000) must
		// still hold their starting values.
		assertTrue(!World.myPlayer.isWaitPayCall);
		assertEquals(10, World.myPlayer.money1);
		assertEquals(1000, World.myPlayer.money3);
	}

	/** Signs in as who with a bought sword, and opens my stall's price panel for it. */
	static StallView stallPricePanel(String who) throws Exception {
		assertTrue(enterWorld(who));
		buy(shop(1), 1);
		// Closes the shop left by the purchase, so that the player info view and its stall come up
		// on a clear screen.
		MainActivity.mainView.closeAllLayout();
		MainActivity.mainView.showPlayerInfo();
		MainView.playerInfoLayout.initStall();
		// initStall leaves the stall as the player info layout's current child, hence the cast.
		StallView stall = (StallView) MainView.playerInfoLayout.currentLayoutchild;
		click(stall, World.myPlayer.bag.getSlotPos(1002));
		clickText(stall, Common.getText(R.string.MYSHOP));
		return stall;
	}

	@Test
	public void openStallAndBuyFromIt() throws Exception {
		StallView stall = stallPricePanel("Sten");
		// The price fields are the siblings of the first EditText in the stall. The last of them
		// is copper.
		EditText[] price = fields((ViewGroup) find(stall, EditText.class, e -> true).getParent());
		price[price.length - 1].setText("150"); // copper
		clickText(stall, AndroidText.TEXT_OK);
		clickText(stall, AndroidText.TEXT_BUILD_MY_SHOP);
		assertTrue(alerted("开始摆摊"));
		assertEquals(Model.MODE_SHOP, World.myPlayer.mode);
		// The seller's id is kept because enterAgain replaces World.myPlayer.
		int seller = World.myPlayer.id;

		enterAgain("Bert");
		assertEquals(Model.MODE_SHOP, World.getModel(seller).mode);
		// Set before the request, since it mirrors the state that the seller's trade icon would
		// leave.
		World.shopID = seller; // the trade icon of the seller's card
		World.doSend(World.requestBrowseShop(seller, 0));
		assertTrue(until(() -> top() instanceof ShopView && ((ShopView) top()).type == 42, 3000));
		buy((ShopView) top(), 0);
		assertEquals(1, World.myPlayer.bag.getBagItemSize(1002));
		// The buyer pays the 150 set by the seller: 1000 - 150 = 850.
		assertEquals(850, World.myPlayer.money3);
	}

	/** A price typed with a point into my stall's gold field: the point is not taken, so the sword is not put up for nothing. */
	@Test
	public void stallPriceTypedWithAPoint() throws Exception {
		StallView stall = stallPricePanel("Stan");
		EditText gold = fields((ViewGroup) find(stall, EditText.class, e -> true).getParent())[0];
		// Each key is sent as a down and an up event, so the field's input rules decide what is
		// kept.
		for (int key : new int[] { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5 }) {
			gold.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			gold.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		clickText(stall, AndroidText.TEXT_OK);
		// The stored gold price of 15 shows that the digits 1 and 5 were taken and the point was
		// not.
		assertEquals(15, World.myPlayer.bag.getItem(World.myPlayer.bag.getSlotPos(1002)).sellMoney1);
	}

	/** The resident 钱掌柜 keeps a stall: his card's trade icon opens it; one 金创药 of it bought for 30 copper leaves 9. */
	@Test
	public void buyAtAResidentsStall() throws Exception {
		assertTrue(enterWorld("Dora"));
		SocialTest.card("钱掌柜");
		click(top(), 6); // 交易, lit while he keeps his stall
		assertTrue(until(() -> top() instanceof ShopView && ((ShopView) top()).type == 42, 3000));
		buy((ShopView) top(), 0);
		assertEquals(970, World.myPlayer.money3);
		assertEquals(1, World.myPlayer.bag.getBagItemSize(1001));
		// Waits until the shelf's first entry shows the reduced stock and the view shows the new
		// 970 balance.
		assertTrue(until(() -> World.itemShop.elementAt(0).sellQuantity == 9 && shows(top(), "970"), 3000));
	}

	/** Another account's character on a newly started game (the first stays in the world). */
	static void enterAgain(String name) throws Exception {
		start();
		// Cleared so that the login does not reuse the server list of the first account.
		Common.serverList = null; // so that login waits for this account's own characters
		assertTrue(enterWorld(name));
	}

	static SocialView social(boolean promo) {
		// Two static flags pick which panel the SocialView shows. Being static, they stay set
		// after this call.
		SocialView.isPromo = promo;
		SocialView.isExchange_code = !promo;
		SocialView social = new SocialView(MainActivity.mainActivity, MMO2LayOut.TYPE_SOCIAL_VIEW);
		// The main view is set as the listener before the layout is added, so its clicks reach the
		// game.
		social.setListener(MainActivity.mainView);
		MainActivity.mainView.addLayout(social);
		return social;
	}

	@Test
	public void enterInviterCodeOnce() throws Exception {
		assertTrue(enterWorld("Hana"));
		int host = World.myPlayer.id;
		enterAgain("Ivo");
		PromotionView promo = find(social(true), PromotionView.class, v -> true);
		// The code is P followed by the inviter's player id, read before enterAgain switched
		// characters.
		find(promo, EditText.class, e -> true).setText("P" + host);
		Button_MMO2 send = find(promo, Button_MMO2.class, b -> true);
		send.performClick();
		// Copper rises from 1000 to 1100 once the code is accepted. The second press of the same
		// button must be refused.
		assertTrue(until(() -> World.myPlayer.money3 == 1100, 3000));
		send.performClick();
		assertTrue(alerted("不能再填写推广码"));
	}

	@Test
	public void shareNpcGivesAReward() throws Exception {
		assertTrue(enterWorld("Sami"));
		Event.currentEvent = Event.genEvent(World.map.getNpcByID(106)); // as arriving at the NPC starts it
		assertTrue(until(() -> top() instanceof TableView, 3000));
		// The talk option is id 0 in the NPC's table. The MessageView is then searched for in all
		// of mainLayout, not just on top.
		click(top(), 0); // talk
		assertTrue(until(() -> find(MainActivity.mainLayout, MessageView.class, m -> true) != null, 3000));
		click(find(MainActivity.mainLayout, MessageView.class, m -> true), 4002); // the talk read
		// The reward shows as copper rising from 1000 to 1050.
		assertTrue(until(() -> World.myPlayer.money3 == 1050, 3000));
	}

	@Test
	public void giftCodeOnceAndRefused() throws Exception {
		assertTrue(enterWorld("Gina"));
		SocialView social = social(false);
		EditText code = find(social, EditText.class, e -> true);
		Button_MMO2 okButton = find(social, Button_MMO2.class, b -> true);
		code.setText("NEWBIE2024");
		PlayerBag bag = World.myPlayer.bag;
		okButton.performClick();
		// The code's reward replaces the bag, which brings 5 of item 1001, and copper rises to
		// 1200.
		assertTrue(bagBack(bag));
		assertTrue(alerted("兑换成功")); // a reply's message shows on success too
		assertEquals(1200, World.myPlayer.money3);
		assertEquals(5, World.myPlayer.bag.getBagItemSize(1001));
		okButton.performClick();
		assertTrue(alerted("兑换码已使用"));
		code.setText("NOSUCHCODE");
		okButton.performClick();
		assertTrue(alerted("兑换码无效"));
		// Neither refusal changes the 1200 reached by the first use.
		assertEquals(1200, World.myPlayer.money3);
	}
}
