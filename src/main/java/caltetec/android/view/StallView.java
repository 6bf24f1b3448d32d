/*
 * Builds the player's stall (personal shop) screen out of absolutely positioned child views, with
 * a currency bar at the bottom and a content area above it. In mode 3 the constructor asks the
 * server for the player's own shop contents. In other modes it first passes a sub-password check
 * and a solo check, then clears stall marks in the bag and shows the bag grid. Tapping a bag icon
 * leads to a details panel, then a price form that marks the item for sale, then a list of items
 * for sale with a button that sends the open-shop request built from World.itemShop. Tapping a
 * listed item opens a dialog, and its confirmation returns through processLayoutAction to withdraw
 * that item. Most methods share itemInfoLayout, bagLayout, the two selection fields and itemList,
 * and re-sync the global World.itemShop from the bag before reading it.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class StallView extends MMO2LayOut implements LayoutListener {

	/**
	 * Percent-of-screen units as doubles, but the division is integer division done before
	 * widening (SCREEN_WIDTH and SCREEN_HEIGHT are assigned to int elsewhere, so they are
	 * integral): a width of 854 gives 8.0, not 8.54. These are not the same as
	 * ViewDraw.WIDTH_RATIO, an int used in many of the positions below.
	 */
	public final double WIDTH_RATIO = ViewDraw.SCREEN_WIDTH / 100;
	public final double HEIGHT_RATIO = ViewDraw.SCREEN_HEIGHT / 100;
	/**
	 * Content area below the top tenth of the screen; initBag splits it into itemInfoLayout on top
	 * and the bag grid below, while initMyShop places its list and buttons directly in it.
	 */
	public AbsoluteLayout conentLayout = null;
	public AbsoluteLayout itemInfoLayout;
	AbsoluteLayout bagLayout;
	/**
	 * Scratch layout params, reassigned before every addView; each child keeps the object it was
	 * added with.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	EditText_MMO2 countEtv;
	EditText_MMO2 money1Etv, money2Etv, money3Etv;
	TextView money1Tev, money2Tev, money3Tev;
	/**
	 * itemList is the master list of shown shop items; the adapter is always handed a clone, yet
	 * its getView reads rows back from itemList by position.
	 */
	private ItemListAdapter eAdapter = null;
	private ListView lvItem = null;
	private ArrayList<Item> itemList = new ArrayList<Item>();
	/**
	 * selectItemFromBag is set by a bag icon tap and drives the details and price panels;
	 * selectItemFromItemList is set by a list row tap and is what processRevocationStall
	 * withdraws.
	 */
	Item selectItemFromBag, selectItemFromItemList;
	Player model;
	/**
	 * 撤销摆摊
	 */
	public static final short TYPE_REVOCATION_STALL = 0;
	Context context;

	/**
	 * Lays out the background, the currency bar and the content area, then picks a mode. Both
	 * early returns in the else branch leave the screen with backgrounds only and no content. When
	 * the player bag is null, nothing is added to the content area either.
	 */
	@SuppressWarnings("deprecation")
	public StallView(Context _context, short type, Player p) {
		super(_context, type);
		this.model = p;
		this.context = _context;

		ImageView panelBG = new ImageView(context);
		panelBG.setBackgroundResource(R.drawable.bg_26_4_top);
		int iPanelBGWidth = ViewDraw.SCREEN_WIDTH;
		// Panel spans 80.5% of the height starting at 10%, with one pixel added to the height and
		// removed from the top so it meets its neighbours without gaps from truncation.
		int iPanelBGHeight = (int) (80.5 * HEIGHT_RATIO) + 1;
		int iPanelBGLeft = 0;
		int iPanelBGTop = (int) (10 * HEIGHT_RATIO) - 1;
		params = new AbsoluteLayout.LayoutParams(iPanelBGWidth, iPanelBGHeight,
				iPanelBGLeft, iPanelBGTop);
		addView(panelBG, params);

		ImageView moneyBG = new ImageView(_context);
		moneyBG.setBackgroundResource(R.drawable.bar_money);
		int iMoneyBGWidth = ViewDraw.SCREEN_WIDTH;
		// Bar height is 30 ViewDraw.WIDTH_RATIO units, and it is pinned to the bottom edge.
		int iMoneyBGHeight = ViewDraw.WIDTH_RATIO * 30;
		int iMoneyBGLeft = 0;
		int iMoneyBGTop = ViewDraw.SCREEN_HEIGHT - iMoneyBGHeight;
		params = new AbsoluteLayout.LayoutParams(iMoneyBGWidth, iMoneyBGHeight,
				iMoneyBGLeft, iMoneyBGTop);
		addView(moneyBG, params);

		money3Tev = new TextView(context);
		money3Tev.setTextSize(13);
		money3Tev.setTextColor(Color.WHITE);
		money3Tev.setGravity(Gravity.CENTER);
		// Amounts above 1000000 are shown divided by 1000 with a "k" suffix; smaller ones are
		// shown as they are. The same rule is repeated for money2 and money1.
		String money = model.money3 + "";
		if (model.money3 > 1000000) {
			money = (model.money3 / 1000) + "k";
		}
		money3Tev.setText(money);
		int iMoney3TevWidth = ViewDraw.WIDTH_RATIO * 71;
		int iMoney3TevHeight = ViewDraw.WIDTH_RATIO * 17;
		int iMoney3TevLeft = ViewDraw.WIDTH_RATIO * 25;
		int iMoney3TevTop = ViewDraw.SCREEN_HEIGHT - ViewDraw.WIDTH_RATIO * 25;
		params = new AbsoluteLayout.LayoutParams(iMoney3TevWidth,
				iMoney3TevHeight, iMoney3TevLeft, iMoney3TevTop);
		addView(money3Tev, params);

		money2Tev = new TextView(context);
		money2Tev.setTextSize(13);
		money2Tev.setTextColor(Color.WHITE);
		money2Tev.setGravity(Gravity.CENTER);
		money = model.money2 + "";
		if (model.money2 > 1000000) {
			money = (model.money2 / 1000) + "k";
		}
		money2Tev.setText(money);
		int iMoney2TevWidth = iMoney3TevWidth;
		int iMoney2TevHeight = iMoney3TevHeight;
		// Each label is shifted right by a third of the screen width, so money3, money2 and money1
		// read left to right.
		int iMoney2TevLeft = iMoney3TevLeft + ViewDraw.SCREEN_WIDTH / 3;
		int iMoney2TevTop = iMoney3TevTop;
		params = new AbsoluteLayout.LayoutParams(iMoney2TevWidth,
				iMoney2TevHeight, iMoney2TevLeft, iMoney2TevTop);
		addView(money2Tev, params);
		money1Tev = new TextView(context);
		money1Tev.setTextSize(13);
		money1Tev.setTextColor(Color.WHITE);
		money1Tev.setGravity(Gravity.CENTER);
		money = model.money1 + "";
		if (model.money1 > 1000000) {
			money = (model.money1 / 1000) + "k";
		}
		money1Tev.setText(money);
		int iMoney1TevWidth = iMoney3TevWidth;
		int iMoney1TevHeight = iMoney3TevHeight;
		int iMoney1TevLeft = iMoney2TevLeft + ViewDraw.SCREEN_WIDTH / 3;
		int iMoney1TevTop = iMoney3TevTop;
		params = new AbsoluteLayout.LayoutParams(iMoney1TevWidth,
				iMoney1TevHeight, iMoney1TevLeft, iMoney1TevTop);
		addView(money1Tev, params);

		ImageView bottomBG = new ImageView(context);
		bottomBG.setBackgroundResource(R.drawable.bottom);
		int iBottomBGWidth = ViewDraw.SCREEN_WIDTH;
		// The filler takes whatever height is left between the panel's bottom and the money bar's
		// top.
		int iBottomBGHeight = ViewDraw.SCREEN_HEIGHT - iPanelBGTop
				- iPanelBGHeight - iMoneyBGHeight;
		int iBottomBGLeft = 0;
		int iBottomBGTop = iPanelBGTop + iPanelBGHeight;
		params = new AbsoluteLayout.LayoutParams(iBottomBGWidth,
				iBottomBGHeight, iBottomBGLeft, iBottomBGTop);
		addView(bottomBG, params);

		conentLayout = new AbsoluteLayout(context);
		int iConentLOWidth = ViewDraw.SCREEN_WIDTH;
		// With a height of 800, HEIGHT_RATIO is 8.0, so the top is 81 and the height 719, and the
		// layout reaches the bottom edge, under the money bar.
		int iConentLOHeight = ViewDraw.SCREEN_HEIGHT
				- (int) (10 * HEIGHT_RATIO) - 1;
		int iConentLOLeft = 0;
		int iConentLOTop = (int) (10 * HEIGHT_RATIO) + 1;
		params = new AbsoluteLayout.LayoutParams(iConentLOWidth,
				iConentLOHeight, iConentLOLeft, iConentLOTop);
		addView(conentLayout, params);

		// Mode 3 shows the server's copy of the shop; the reply is handled outside this class, and
		// only the request is sent here.
		if (model.mode == 3) {
			// 摆摊模式
			conentLayout.setBackgroundResource(R.drawable.bg_supply_list2);
			String url = World.requestBrowseShop(((Player) World.myPlayer).id, 0);
			World.doSend(url);
			// World.shopID is set to the player's own id so the incoming browse result is tied to
			// this player's shop.
			World.shopID = ((Player) World.myPlayer).id;
			MainView.setLoadingConnState(80);
		} else {
			// Needing a sub-password closes every layout, including this one, before the check
			// starts.
			if (Common.needCheckSubPassword()) {
				// 安全集合
				MainActivity.mainView.closeAllLayout();
				MainActivity.mainView.doSubPasswordCheck();
				return;
			} else if (!World.myPlayer.isSolo()) {
				// 在組隊模式下
				MainView.alertLayer(Common.getText(R.string.ERROR),
						Common.getText(R.string.IN_TEAM_CANNOT_TRADE), false);
				return;
			}
			PlayerBag bag = World.getMyplayerBag();
			if (bag != null) {
				// Stall marks are cleared before the grid is built, so refreshBag shows the bag as
				// if nothing were on sale.
				bag.cleanStall();
				initStall();
			}
		}
	}

	/**
	 * Rebuilds the "my shop" list inside itemInfoLayout, so initBag must have run first. It lists
	 * World.itemShop, and rows open a withdraw dialog. The button sends the open-shop request.
	 */
	public void initMyTempShop() {
		AbsoluteLayout myTempShopView = new AbsoluteLayout(context);
		myTempShopView.setBackgroundResource(R.drawable.bg_exchange);
		int iMyTempShopViewWidth = ViewDraw.SCREEN_WIDTH;
		int iMyTempShopViewHeight = (int) (48 * HEIGHT_RATIO) + 1;
		int iMyTempShopViewLeft = 0;
		int iMyTempShopViewTop = (int) (2 * HEIGHT_RATIO) + 1;

		int iShopSignBGWidth = ViewDraw.SCREEN_WIDTH;
		int iShopSignBGHeight = ViewDraw.WIDTH_RATIO * 58;
		int iShopSignBGLeft = 0;
		// Sign bar sits 3% of the height above the bottom of the panel.
		int iShopSignBGTop = iMyTempShopViewTop + iMyTempShopViewHeight
				- iShopSignBGHeight - (int) (3 * HEIGHT_RATIO);

		params = new AbsoluteLayout.LayoutParams(iMyTempShopViewWidth,
				iMyTempShopViewHeight, iMyTempShopViewLeft, iMyTempShopViewTop);
		itemInfoLayout.addView(myTempShopView, params);

		BorderTextView textView = new BorderTextView(context, 3, 0, 0xffffff);
		textView.setText(AndroidText.TEXT_MY_SHOP);
		textView.setTextSize(15);
		int iMyShopTextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		int iMyShopTextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		int iMyShopTextViewLeft = (ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 70) / 2;
		int iMyShopTextViewTop = ViewDraw.WIDTH_RATIO * 6;
		params = new AbsoluteLayout.LayoutParams(iMyShopTextViewWidth,
				iMyShopTextViewHeight, iMyShopTextViewLeft, iMyShopTextViewTop);
		myTempShopView.addView(textView, params);

		// The list is emptied here and refilled from World.itemShop below, so repeated calls do
		// not duplicate entries.
		itemList.clear();
		eAdapter = new ItemListAdapter(context, (List<Item>) itemList.clone());
		lvItem = new ListView(context);
		lvItem.setDividerHeight(0);
		lvItem.setCacheColorHint(Color.GRAY);
		lvItem.setAdapter(eAdapter);
		lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on rows past the end of itemList (the adapter's placeholder rows) are
				// ignored.
				if (position < itemList.size()) {
					selectItemFromItemList = itemList.get(position);
					// Dialog type 0 equals TYPE_REVOCATION_STALL, which is how processLayoutAction
					// routes its answer back to processRevocationStall.
					MessageView illustrateLayer = MessageView
							.getDialogMessage(context, (short) 0,
									AndroidText.TEXT_ITEM_EXCHANGE,
									selectItemFromItemList.getDesc(),
									AndroidText.TEXT_REVOCATION_EXCHANGE, true,
									true);

					if (illustrateLayer != null) {
						illustrateLayer.setListener(StallView.this);
						// The dialog is shown by posting message 12 to MainView.addHandler;
						// processRevocationStall later removes it with message 12 on decHandler.
						Message m = MainView.addHandler.obtainMessage(
								12, illustrateLayer);
						MainView.addHandler.sendMessage(m);
					}
				}
			}
		});
		lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		int iLvItemWidth = ViewDraw.SCREEN_WIDTH;
		// List height is the panel height minus the sign bar and another 5% of the screen height,
		// so the list ends above the sign.
		int iLvItemHeight = iMyTempShopViewHeight - iShopSignBGHeight
				- (int) (5 * HEIGHT_RATIO);
		int iLvItemLeft = 0;
		int iLvItemTop = iMyTempShopViewTop + ViewDraw.WIDTH_RATIO * 16;
		params = new AbsoluteLayout.LayoutParams(iLvItemWidth, iLvItemHeight,
				iLvItemLeft, iLvItemTop);
		myTempShopView.addView(lvItem, params);
		addItemsToList(World.itemShop);

		ImageView shopSignBg = new ImageView(context);
		shopSignBg.setBackgroundResource(R.drawable.bar_myshop);
		params = new AbsoluteLayout.LayoutParams(iShopSignBGWidth,
				iShopSignBGHeight, iShopSignBGLeft, iShopSignBGTop);
		myTempShopView.addView(shopSignBg, params);
		TextView isStallTev = new TextView(context);
		isStallTev.setTextColor(Color.rgb(45, 28, 29));
		isStallTev.setTextSize(14);
		isStallTev.setGravity(Gravity.CENTER);
		isStallTev.setText(AndroidText.TEXT_BUILD_MY_SHOP);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_f_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_f_1));
		isStallTev.setBackgroundDrawable(buttonbg);
		isStallTev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.mainView.closeAllLayout();
				// World.itemShop is rebuilt from the bag before it is read, so the request
				// reflects the current sale marks.
				World.getMyplayerBag().updateShopItemList(World.itemShop);
				int shopItemCount = World.itemShop.size();
				if (shopItemCount != 0) {
					String sellList = "";
					for (int i = 0; i < shopItemCount; i++) {
						Item shopItem = World.itemShop.elementAt(i);
						if (shopItem != null) {
							// Each item's entry is encoded separately and the entries are joined
							// in list order; slot and quantity are cast to byte before encoding,
							// and null entries are skipped.
							sellList += World.getShopSellData(
									(byte) shopItem.slotPos,
									(byte) shopItem.sellQuantity,
									shopItem.sellMoney1, shopItem.sellMoney2,
									shopItem.sellMoney3, shopItem.id);
						}
					}
					String url = World.requestOpenShop(sellList);
					// The loading state is set before sending, so the indicator is already shown
					// when the request leaves.
					MainView.setLoadingConnState(77);
					World.doSend(url);
				} else {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.NO_SHOP_ITEM), false);
				}
			}
		});
		int iStallTevWidth = ViewDraw.WIDTH_RATIO * 92;
		int iStallTevHeight = ViewDraw.WIDTH_RATIO * 36;
		int iStallTevLeft = (ViewDraw.SCREEN_WIDTH - iStallTevWidth) / 2;
		int iStallTevTop = iShopSignBGTop
				+ (iShopSignBGHeight - iStallTevHeight) / 2;
		params = new AbsoluteLayout.LayoutParams(iStallTevWidth,
				iStallTevHeight, iStallTevLeft, iStallTevTop);
		myTempShopView.addView(isStallTev, params);
	}

	/**
	 * Builds the shop list and a close-shop button directly in conentLayout, for the mode in which
	 * the shop is already open. Rows only show an item's description; nothing can be withdrawn
	 * from here.
	 */
	public void initMyShop() {
		BorderTextView textView = new BorderTextView(context, 3, 0, 0xffffff);
		textView.setText(AndroidText.TEXT_MY_SHOP);
		textView.setTextSize(15);
		int iMyShopTVWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		int iMyShopTVHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		int iMyShopTVLeft = (ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 70) / 2;
		int iMyShopTVTop = ViewDraw.WIDTH_RATIO * 6;
		params = new AbsoluteLayout.LayoutParams(iMyShopTVWidth,
				iMyShopTVHeight, iMyShopTVLeft, iMyShopTVTop);
		conentLayout.addView(textView, params);

		itemList.clear();
		eAdapter = new ItemListAdapter(context, (List<Item>) itemList.clone());
		lvItem = new ListView(context);
		lvItem.setDividerHeight(0);
		lvItem.setCacheColorHint(Color.GRAY);
		lvItem.setAdapter(eAdapter);
		lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < itemList.size()) {
					selectItemFromItemList = itemList.get(position);
					MainView.alertLayer(AndroidText.TEXT_ITEM_EXCHANGE,
							selectItemFromItemList.getDesc(), false);
				}
			}
		});
		lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		int iShopSignBGWidth = ViewDraw.SCREEN_WIDTH;
		int iShopSignBGHeight = ViewDraw.WIDTH_RATIO * 58;
		int iShopSignBGLeft = 0;
		// conentLayout.getHeight() is 0 until the layout has been measured, so this only places
		// the sign at the bottom when called after the first layout pass.
		int iShopSignBGTop = conentLayout.getHeight() - iShopSignBGHeight;

		int iStallTevWidth = ViewDraw.WIDTH_RATIO * 92;
		int iStallTevHeight = ViewDraw.WIDTH_RATIO * 36;
		int iStallTevLeft = (ViewDraw.SCREEN_WIDTH - iStallTevWidth) / 2;
		int iStallTevTop = iShopSignBGTop
				+ (iShopSignBGHeight - iStallTevHeight) / 2;

		int iLvItemWidth = ViewDraw.SCREEN_WIDTH;
		int iLvItemTop = ViewDraw.WIDTH_RATIO * 34;
		// List runs from 34 ViewDraw.WIDTH_RATIO units down to the sign bar, also leaving the top
		// tenth of the screen out of the height.
		int iLvItemHeight = ViewDraw.SCREEN_HEIGHT - iLvItemTop
				- iShopSignBGHeight - (int) (10 * HEIGHT_RATIO);
		int iLvItemLeft = 0;

		params = new AbsoluteLayout.LayoutParams(iLvItemWidth, iLvItemHeight,
				iLvItemLeft, iLvItemTop);
		conentLayout.addView(lvItem, params);
		addItemsToList(World.itemShop);

		ImageView shopSignBg = new ImageView(context);
		shopSignBg.setBackgroundResource(R.drawable.bar_myshop);
		params = new AbsoluteLayout.LayoutParams(iShopSignBGWidth,
				iShopSignBGHeight, iShopSignBGLeft, iShopSignBGTop);
		conentLayout.addView(shopSignBg, params);

		TextView isStallTev = new TextView(context);
		isStallTev.setTextColor(Color.rgb(45, 28, 29));
		isStallTev.setTextSize(14);
		isStallTev.setGravity(Gravity.CENTER);
		isStallTev.setText(AndroidText.TEXT_SETTING_NONE + Common.getText(R.string.SHOP));
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_f_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_f_1));
		isStallTev.setBackgroundDrawable(buttonbg);
		isStallTev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.mainView.closeAllLayout();
				// The close request is only built while the player is still in mode 3; otherwise
				// the tap just closes every layout.
				if (World.myPlayer.mode == 3) {
					// The control is applied locally with execute() and also queued, so the local
					// state changes before the server replies.
					Control c = Control.create_SHOP((byte) 5,
							(byte) 0, (byte) 0, (short) 0,
							(short) 0, ((Player) World.myPlayer).id);
					c.execute();
					// The whole singleList is serialized to hex and sent as a world update of type
					// 18.
					Control.singleList.addElement(c);
					String controlData = Control.getSingleListHex(false);
					String url = World.requestWorldUpdate(18,
							controlData, false, false);
					World.doSend(url);
					MainView.setLoadingConnState(13);
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(iStallTevWidth,
				iStallTevHeight, iStallTevLeft, iStallTevTop);
		conentLayout.addView(isStallTev, params);
	}

	/**
	 * Swaps in a new adapter on every change; lvItem must already exist, so initMyTempShop or
	 * initMyShop has to run first.
	 */
	public void setItemList(List<Item> itemList) {
		eAdapter = new ItemListAdapter(context, itemList);
		lvItem.setAdapter(eAdapter);
	}

	public void deleteItemFromList(Item item) {
		if (itemList == null || item == null) {
			return;
		}

		// ArrayList.remove(Object) drops only the first element equal to item; nothing happens if
		// none matches. The adapter then gets a fresh clone.
		itemList.remove(item);
		// 更新列表
		setItemList((List<Item>) itemList.clone());
	}

	/**
	 * Appends without clearing, so callers clear itemList first to avoid duplicates; items must
	 * not be null.
	 */
	public void addItemsToList(Vector<Item> items) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			itemList.add(items.get(i));
		}
		setItemList((List<Item>) itemList.clone());
	}

	/**
	 * These overrides do nothing here; the screen is driven by child views and their listeners.
	 */
	@Override
	public void clean() {

	}

	@Override
	public void handleKey(int key, int pressingkey) {

	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void logic() {
	}

	/**
	 * Routes a dialog's answer by the dialog's type; only type 0 (TYPE_REVOCATION_STALL) is
	 * handled, and a null layout is ignored.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		if (layout != null) {
			switch (layout.type) {
			case TYPE_REVOCATION_STALL:
				processRevocationStall((MessageView) layout, actionType);
				break;

			default:
				break;
			}
		}
	}

	public void processRevocationStall(MessageView layout, int actionType) {
		// The dialog is removed first, whatever the answer, by posting message 12 to decHandler.
		Message m = MainView.decHandler.obtainMessage(12, layout);
		MainView.decHandler.sendMessage(m);

		// Action 1 is the confirm answer. The item loses its sale mark, leaves the list,
		// World.itemShop is rebuilt from the bag, and the grid is redrawn.
		if (actionType == 1 && selectItemFromItemList != null) {
			// 解除上架
			selectItemFromItemList.unsetShopItem();
			// 从列表中删除
			deleteItemFromList(selectItemFromItemList);
			// 更新商店物品列表
			World.getMyplayerBag().updateShopItemList(World.itemShop);
			refreshBag();
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * Shows the bag grid and creates the empty itemInfoLayout above it.
	 */
	public void initStall() {
		initBag();
	}

	/**
	 * Gives the top 49% of the content area to itemInfoLayout and the part below it to bagLayout;
	 * the extra pixel on each height covers truncation.
	 */
	@SuppressWarnings("deprecation")
	public void initBag() {
		itemInfoLayout = new AbsoluteLayout(context);

		int iItemInfoLOWidth = ViewDraw.SCREEN_WIDTH;
		int iItemInfoLOHeight = (int) (49 * HEIGHT_RATIO) + 1;
		int iItemInfoLOLeft = 0;
		int iItemInfoLOTop = 0;
		params = new AbsoluteLayout.LayoutParams(iItemInfoLOWidth,
				iItemInfoLOHeight, iItemInfoLOLeft, iItemInfoLOTop);
		conentLayout.addView(itemInfoLayout, params);

		// bagLayout is created once and kept; refreshBag redraws its children instead of replacing
		// it.
		if (bagLayout == null) {
			bagLayout = new AbsoluteLayout(context);
		}
		int iBagLOWidth = ViewDraw.SCREEN_WIDTH;
		int iBagLOHeight = (int) (50 * HEIGHT_RATIO) + 1;
		int iBagLOLeft = (int) (5 * WIDTH_RATIO) - 1;
		int iBagLOTop = (int) (50 * HEIGHT_RATIO) + 1;
		// Screens under 480 pixels tall get a shorter, 40% bag area wrapped in a ScrollView, so
		// the four rows of icons can be scrolled.
		if (ViewDraw.SCREEN_HEIGHT >= 480) {
			params = new AbsoluteLayout.LayoutParams(iBagLOWidth, iBagLOHeight,
					iBagLOLeft, iBagLOTop);
			conentLayout.addView(bagLayout, params);
		} else {
			ScrollView sbagView = new ScrollView(context);
			sbagView.setHorizontalScrollBarEnabled(false);
			sbagView.setVerticalScrollBarEnabled(false);
			iBagLOHeight = (int) (40 * HEIGHT_RATIO) + 1;
			params = new AbsoluteLayout.LayoutParams(iBagLOWidth, iBagLOHeight,
					iBagLOLeft, iBagLOTop);
			conentLayout.addView(sbagView, params);
			sbagView.addView(bagLayout);
		}
		refreshBag();
	}

	/**
	 * Redraws 30 bag slots as an 8-column grid of icons, hiding items marked for sale; each tap
	 * selects the item and opens its details.
	 */
	public void refreshBag() {
		if (bagLayout != null) {

			if (bagLayout.getChildCount() > 0) {
				bagLayout.removeAllViews();
			}

			ImageView[] iconView = new ImageView[30];
			// Default cell: a gap of 2% and an icon of 13% of the width, plus one pixel each.
			int iWidthBaseSpace = (int) (2 * WIDTH_RATIO) + 1;
			int iHeightBaseSpace = ((int) HEIGHT_RATIO) - 1;
			int iBagItemWidth = (int) (13 * WIDTH_RATIO) + 1;
			int iBagItemHeight = iBagItemWidth;
			int iBagItemWidthSpace = iWidthBaseSpace + iBagItemWidth;
			int iBagItemHeightSpace = iHeightBaseSpace + iBagItemWidth;

			int iTotalWidth = (int) (5 * WIDTH_RATIO) - 1
					+ iWidthBaseSpace * 8 + iBagItemWidth * 8;
			// If eight cells would not fit, they are shrunk to fit. With width 480 (WIDTH_RATIO
			// 4.0) the default total is 19 + 72 + 424 = 515, so the gap becomes 8 and the icon
			// (480 - 64 - 20 + 1) / 8 - 1 = 48 wide and 49 high.
			if (ViewDraw.SCREEN_WIDTH <= iTotalWidth) {
				iWidthBaseSpace = (int) (2 * WIDTH_RATIO);
				iHeightBaseSpace = ((int) HEIGHT_RATIO) + 4;
				iBagItemWidth = (ViewDraw.SCREEN_WIDTH - iWidthBaseSpace * 8 - (int) (5 * WIDTH_RATIO) + 1)
						/ 8 - 1;
				iBagItemHeight = iBagItemWidth + 1;
				iBagItemWidthSpace = iWidthBaseSpace + iBagItemWidth;
				iBagItemHeightSpace = iHeightBaseSpace + iBagItemWidth;
			}

			// 背包格子从位置 20 开始
			for (int i = 0; i < 30; i++) {
				// Grid index i shows bag position 20 + i, so the grid covers positions 20 to 49.
				short pos = (short) (20 + i);
				final Item item = World.myPlayer.bag.getItem(pos);
				// Items already on sale leave their cell empty and untappable.
				if (item != null && !item.isSelling) {
					iconView[i] = new ImageView(context);

					final int resId = Common.returnItemIamgeID(item.bagIcon,
							item.grade);
					iconView[i].setImageResource(resId);
					// The bag position is stored as the view id so the shared click code can look
					// the item up again when tapped.
					iconView[i].setId(pos);
					iconView[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							short pos = (short) v.getId();
							selectItemFromBag = World.myPlayer.bag
									.getItem(pos);
							initItemInfo();
						}
					});

					// Column is i % 8 and row is i / 8: with index 10 the icon sits in column 2 of
					// row 1. Rows are stepped by the icon width plus the row gap.
					params = new AbsoluteLayout.LayoutParams(iBagItemWidth,
							iBagItemHeight, i % 8 * iBagItemWidthSpace,
							i / 8 * iBagItemHeightSpace);
					bagLayout.addView(iconView[i], params);
				}
			}
		}
	}

	/**
	 * Replaces whatever is in itemInfoLayout with the selected bag item's details; it does nothing
	 * without a selection or before initBag.
	 */
	public void initItemInfo() {
		if (selectItemFromBag != null && itemInfoLayout != null) {
			if (itemInfoLayout.getChildCount() > 0) {
				itemInfoLayout.removeAllViews();
			}
			AbsoluteLayout itemInfoView = new AbsoluteLayout(context);
			itemInfoView.setBackgroundResource(R.drawable.bg_buy_detailsbg);
			// The empty listener makes the panel clickable, so taps on it are consumed instead of
			// falling through to views behind it.
			itemInfoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			int iItemInfoViewWidth = ViewDraw.SCREEN_WIDTH;
			int iItemInfoViewHeight = ((int) (40 * HEIGHT_RATIO)) + 1;
			int iItemInfoViewLeft = 0;
			int iItemInfoViewTop = ((int) (2 * HEIGHT_RATIO)) + 1;

			params = new AbsoluteLayout.LayoutParams(iItemInfoViewWidth,
					iItemInfoViewHeight, iItemInfoViewLeft, iItemInfoViewTop);
			itemInfoLayout.addView(itemInfoView, params);

			// The description is converted by Common.returnColorString and then rendered as HTML
			// below.
			String msg = Common.returnColorString(selectItemFromBag.getDesc());
			final int resId = Common.returnItemIamgeID(
					selectItemFromBag.bagIcon, selectItemFromBag.grade);

			ScrollView textScr = new ScrollView(context);
			textScr.setHorizontalScrollBarEnabled(false);
			textScr.setVerticalScrollBarEnabled(false);
			// The text area, icon and buttons here use fixed pixel sizes rather than screen
			// ratios.
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH - 165, 130, 15, 52);
			itemInfoView.addView(textScr, params);
			TextView textTev = new TextView(context);
			textTev.setTextColor(Color.BLACK);
			textTev.setTextSize(14);
			textTev.setText(Html.fromHtml(msg));

			textScr.addView(textTev);
			ImageView itemIcon = new ImageView(context);
			itemIcon.setBackgroundResource(resId);
			params = new AbsoluteLayout.LayoutParams(27, 27, 14, 10);
			itemInfoView.addView(itemIcon, params);

			TextView itemNameTev = new TextView(context);
			itemNameTev.setTextSize(16);
			itemNameTev.setTextColor(Color.rgb(45, 28, 29));
			itemNameTev.getPaint().setFakeBoldText(true);
			itemNameTev.setText(selectItemFromBag.name);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50, 15);
			itemInfoView.addView(itemNameTev, params);

			StateListDrawable buttonbg = new StateListDrawable();

			// The sell button appears only for items not yet on sale.
			if (!selectItemFromBag.isSelling) {
				TextView showOrder = new TextView(context);
				showOrder.setTextColor(Color.rgb(45, 28, 29));
				showOrder.setTextSize(14);
				showOrder.setGravity(Gravity.CENTER);
				showOrder.setText(Common.getText(R.string.MYSHOP));
				buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_f_2));
				buttonbg.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_f_1));
				showOrder.setBackgroundDrawable(buttonbg);
				showOrder.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectItemFromBag != null) {
							// Bound items stop here with a tip; initStallEditUI then checks
							// auto-bind and the sub-password as well.
							if (selectItemFromBag.isBinded()) {
								MainView.alertLayer(
										Common.getText(R.string.TIPS),
										Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM),
										false);
							} else {
								initStallEditUI();
							}
						}
					}
				});

				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH - 120, 150);
				itemInfoView.addView(showOrder, params);
			}

			ImageView closeIgv = new ImageView(context);
			StateListDrawable buttonbg1 = new StateListDrawable();
			buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_detail_close_2));
			buttonbg1.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_detail_close_1));
			closeIgv.setBackgroundDrawable(buttonbg1);
			// Closing re-syncs World.itemShop from the bag and shows the shop list in the freed
			// panel when anything is on sale.
			closeIgv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemInfoLayout.getChildCount() > 0) {
						itemInfoLayout.removeAllViews();
					}
					World.getMyplayerBag().updateShopItemList(World.itemShop);
					if (World.itemShop.size() > 0) {
						initMyTempShop();
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(41, 31,
					ViewDraw.SCREEN_WIDTH - 45, 4);
			itemInfoView.addView(closeIgv, params);
		}
	}

	/**
	 * Shows the sale form for selectItemFromBag: an optional count, money1 and money3 prices, and
	 * OK and close buttons. OK marks the item for sale and returns to the shop list and grid.
	 */
	@SuppressWarnings("deprecation")
	public void initStallEditUI() {
		if (selectItemFromBag != null) {
			if (itemInfoLayout.getChildCount() > 0) {
				itemInfoLayout.removeAllViews();
			}
			AbsoluteLayout itemActionView = new AbsoluteLayout(context);
			itemActionView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.hideKeyboard();
				}
			});
			int iItemActionViewWidth = ViewDraw.SCREEN_WIDTH;
			int iItemActionViewHeight = ((int) (45 * HEIGHT_RATIO)) + 1;
			int iItemActionViewLeft = 0;
			int iItemActionViewTop = 0;
			params = new AbsoluteLayout.LayoutParams(iItemActionViewWidth,
					iItemActionViewHeight, iItemActionViewLeft,
					iItemActionViewTop);
			// The panel is attached before the checks below, so an early return leaves it empty in
			// itemInfoLayout.
			itemInfoLayout.addView(itemActionView, params);

			if (selectItemFromBag.isAutoBind()) {
				MainView.alertLayer(Common.getText(R.string.TIPS),
						Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM),
						false);
				return;
			} else {
				if (Common.needCheckSubPassword()) {
					// 安全集合
					MainActivity.mainView.doSubPasswordCheck();
					return;
				}
			}

			// offset is 28 for stackable items and only feeds the money2 params, which are never
			// used to add a view.
			int offset = 0;
			// The one filter array is shared by every price and count field, so each accepts at
			// most 5 characters, that is at most 99999. Each takes digits only:
			// DigitsKeyListener(false, false) allows no sign and no decimal point.
			InputFilter[] filters = { new InputFilter.LengthFilter(5) };
			int iTitleTextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iTitleTextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iTitleTextViewLeft = (ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 60) / 2;
			int iTitleTextViewTop = ViewDraw.WIDTH_RATIO * 18;

			int iNameTextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iNameTextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iNameTextViewLeft = 55;
			int iNameTextViewTop = iTitleTextViewTop + iTitleTextViewHeight
					+ (int) (5.5 * HEIGHT_RATIO) + 1;

			int iMoney1TextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iMoney1TextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iMoney1TextViewLeft = 55;
			int iMoney1TextViewTop = iNameTextViewTop + iNameTextViewHeight
					+ (int) (6 * HEIGHT_RATIO) + 1;

			int iMoney1ETVWidth = 105;
			int iMoney1ETVHeight = 25;
			int iMoney1ETVLeft = ViewDraw.SCREEN_WIDTH / 2
					- (ViewDraw.WIDTH_RATIO * 52);
			int iMoney1ETVTop = iMoney1TextViewTop - ViewDraw.WIDTH_RATIO * 2;

			int iMoney3TextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iMoney3TextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iMoney3TextViewLeft = 55;
			int iMoney3TextViewTop = iMoney1TextViewTop + iMoney1TextViewHeight
					+ (int) (7 * HEIGHT_RATIO) + 1;

			int iMoney3ETVWidth = 105;
			int iMoney3ETVHeight = 25;
			int iMoney3ETVLeft = ViewDraw.SCREEN_WIDTH / 2
					- (ViewDraw.WIDTH_RATIO * 52);
			int iMoney3ETVTop = iMoney3TextViewTop - ViewDraw.WIDTH_RATIO * 2;

			String name = selectItemFromBag.name;
			// Stackable items get a count row, and both money rows move down one step under it;
			// all three fields share one left edge.
			if (selectItemFromBag.isStackable()) {
				// 可疊加
				int iCountTextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iCountTextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iCountTextViewLeft = 55;
				int iCountTextViewTop = iNameTextViewTop + iNameTextViewHeight
						+ (int) (6 * HEIGHT_RATIO) + 1;

				int iCountETVWidth = 105;
				int iCountETVHeight = 25;
				int iCountETVLeft = ViewDraw.SCREEN_WIDTH / 2
						- ViewDraw.WIDTH_RATIO * 52;
				int iCountETVTop = iMoney1TextViewTop - ViewDraw.WIDTH_RATIO * 2;

				iMoney1TextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				iMoney1TextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				iMoney1TextViewLeft = iCountTextViewLeft;
				iMoney1TextViewTop = iCountTextViewTop + iCountTextViewHeight
						+ (int) (7 * HEIGHT_RATIO) + 1;

				iMoney1ETVWidth = iCountETVWidth;
				iMoney1ETVHeight = iCountETVHeight;
				iMoney1ETVLeft = ViewDraw.SCREEN_WIDTH / 2
						- (ViewDraw.WIDTH_RATIO * 52);
				iMoney1ETVTop = iMoney1TextViewTop - ViewDraw.WIDTH_RATIO * 2;

				iMoney3TextViewWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				iMoney3TextViewHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				iMoney3TextViewLeft = iMoney1TextViewLeft;
				iMoney3TextViewTop = iMoney1TextViewTop + iMoney1TextViewHeight
						+ (int) (7 * HEIGHT_RATIO) + 1;

				iMoney3ETVWidth = iMoney1ETVWidth;
				iMoney3ETVHeight = iMoney1ETVHeight;
				iMoney3ETVLeft = ViewDraw.SCREEN_WIDTH / 2
						- (ViewDraw.WIDTH_RATIO * 52);
				iMoney3ETVTop = iMoney3TextViewTop - ViewDraw.WIDTH_RATIO * 2;

				BorderTextView countTextView = new BorderTextView(context, 3,
						0x463322, 0xd2be8b);
				countTextView.setText(AndroidText.TEXT_COUNT);
				countTextView.setTextSize(15);
				params = new AbsoluteLayout.LayoutParams(
						iCountTextViewWidth, iCountTextViewHeight,
						iCountTextViewLeft, iCountTextViewTop);
				itemActionView.addView(countTextView, params);
				itemActionView.setBackgroundResource(R.drawable.bg_exchange1_2);
				countEtv = new EditText_MMO2(context);
				countEtv.setBackgroundColor(Color.TRANSPARENT);
				countEtv.setPadding(2, 2, 2, 2);
				countEtv.setSingleLine();
				countEtv.setFilters(filters);
				countEtv.setKeyListener(new DigitsKeyListener(false, false));
				// The hint shows the whole stack size; getMyPlayerShopValue falls back to it when
				// the entered count is too large.
				countEtv.setHint("" + (int) selectItemFromBag.quantity);
				params = new AbsoluteLayout.LayoutParams(iCountETVWidth,
						iCountETVHeight, iCountETVLeft, iCountETVTop);
				itemActionView.addView(countEtv, params);
				offset = 28;
			} else {
				itemActionView.setBackgroundResource(R.drawable.bg_exchange1_1);
				// Non-stackable items are sold one at a time, so the count is appended to the name
				// instead of being asked for.
				name += "(" + AndroidText.TEXT_COUNT + "1)";
			}

			BorderTextView titleTextView = new BorderTextView(context, 3,
					0x463322, 0xd2be8b);
			titleTextView.setText(Common.getText(R.string.MYSHOP)
					+ AndroidText.TEXT_ITEM_EXCHANGE);
			titleTextView.setTextSize(15);
			params = new AbsoluteLayout.LayoutParams(iTitleTextViewWidth,
					iTitleTextViewHeight, iTitleTextViewLeft, iTitleTextViewTop);
			itemActionView.addView(titleTextView, params);

			BorderTextView nameTextView = new BorderTextView(context, 3,
					0x463322, 0xd2be8b);
			nameTextView.setText(name);
			nameTextView.setTextSize(15);
			params = new AbsoluteLayout.LayoutParams(iNameTextViewWidth,
					iNameTextViewHeight, iNameTextViewLeft, iNameTextViewTop);
			itemActionView.addView(nameTextView, params);

			BorderTextView money1TextView = new BorderTextView(context, 3,
					0x463322, 0xd2be8b);
			money1TextView.setText(AndroidText.TEXT_MONEY1);
			money1TextView.setTextSize(15);
			params = new AbsoluteLayout.LayoutParams(iMoney1TextViewWidth,
					iMoney1TextViewHeight, iMoney1TextViewLeft,
					iMoney1TextViewTop);
			itemActionView.addView(money1TextView, params);
			money1Etv = new EditText_MMO2(context);
			money1Etv.setBackgroundColor(Color.TRANSPARENT);
			money1Etv.setPadding(2, 2, 2, 2);
			money1Etv.setSingleLine();
			money1Etv.setFilters(filters);
			money1Etv.setKeyListener(new DigitsKeyListener(false, false));
			params = new AbsoluteLayout.LayoutParams(iMoney1ETVWidth,
					iMoney1ETVHeight, iMoney1ETVLeft, iMoney1ETVTop);
			itemActionView.addView(money1Etv, params);

			// money2 的输入框会创建但不显示
			BorderTextView money2TextView = new BorderTextView(context, 3,
					0x463322, 0xd2be8b);
			money2TextView.setText(AndroidText.TEXT_MONEY2);
			money2TextView.setTextSize(15);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 55, offset + 107);
			// money2Etv is built even though it is never added, because getMyPlayerShopValue reads
			// its text every time and would throw on a null field.
			money2Etv = new EditText_MMO2(context);
			money2Etv.setBackgroundColor(Color.TRANSPARENT);
			money2Etv.setPadding(2, 2, 2, 2);
			money2Etv.setSingleLine();
			money2Etv.setFilters(filters);
			money2Etv.setKeyListener(new DigitsKeyListener(false, false));
			params = new AbsoluteLayout.LayoutParams(108, 25, 116, offset + 110);

			BorderTextView money3TextView = new BorderTextView(context, 3,
					0x463322, 0xd2be8b);
			money3TextView.setText(AndroidText.TEXT_MONEY3);
			money3TextView.setTextSize(15);
			params = new AbsoluteLayout.LayoutParams(iMoney3TextViewWidth,
					iMoney3TextViewHeight, iMoney3TextViewLeft,
					iMoney3TextViewTop);
			itemActionView.addView(money3TextView, params);
			money3Etv = new EditText_MMO2(context);
			money3Etv.setBackgroundColor(Color.TRANSPARENT);
			money3Etv.setPadding(2, 2, 2, 2);
			money3Etv.setSingleLine();
			money3Etv.setFilters(filters);
			money3Etv.setKeyListener(new DigitsKeyListener(false, false));
			params = new AbsoluteLayout.LayoutParams(iMoney3ETVWidth,
					iMoney3ETVHeight, iMoney3ETVLeft, iMoney3ETVTop);
			itemActionView.addView(money3Etv, params);

			TextView okIgv = new TextView(context);
			StateListDrawable btBG = new StateListDrawable();
			btBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_22_2));
			btBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.but_22_1));
			okIgv.setBackgroundDrawable(btBG);
			okIgv.setText(AndroidText.TEXT_OK);
			okIgv.setTextColor(Color.BLACK);
			okIgv.setTextSize(16.0f);
			okIgv.setGravity(Gravity.CENTER);
			okIgv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.hideKeyboard();
					if (selectItemFromBag != null) {
						// Values come in the order count, money1, money2, money3.
						int[] shopValue = getMyPlayerShopValue(selectItemFromBag.quantity);
						if (shopValue != null) {
							int len = shopValue.length;
						}

						// The checks run in order and only the first failure is reported. Each
						// price may be at most 50000, although the fields accept up to 99999, so
						// 60000 in money1 is rejected here.
						if (shopValue[0] > selectItemFromBag.quantity) {
							MainView.alertLayer(Common.getText(R.string.ERROR),
									Common.getText(R.string.WRONG_ITEM_NUM)
											+ selectItemFromBag.quantity, false);
						} else if (shopValue[1] > 50000) {
							MainView.alertLayer(
									Common.getText(R.string.ERROR),
									Common.getText(R.string.MONEY1)
											+ Common.getText(R.string.ERROR_OUT_OF_BOUND)
											+ 50000, false);
						}else if (shopValue[2] > 50000) {
							MainView.alertLayer(
									Common.getText(R.string.ERROR),
									Common.getText(R.string.MONEY2)
											+ Common.getText(R.string.ERROR_OUT_OF_BOUND)
											+ 50000, false);
						}else if (shopValue[3] > 50000) {
							MainView.alertLayer(
									Common.getText(R.string.ERROR),
									Common.getText(R.string.MONEY3)
											+ Common.getText(R.string.ERROR_OUT_OF_BOUND)
											+ 50000, false);
						} else {
							// The counts are passed last and narrowed to short; the prices go in
							// money1, money2, money3 order.
							selectItemFromBag.setShopItem(shopValue[1],
									shopValue[2], shopValue[3],
									(short) shopValue[0]);
							World.getMyplayerBag().updateShopItemList(
									World.itemShop);
							// After a sale is set, the form is cleared, the shop list is shown
							// when World.itemShop is non-empty, and the grid is redrawn, which
							// hides the item.
							if (itemInfoLayout.getChildCount() > 0) {
								itemInfoLayout.removeAllViews();
							}
							if (World.itemShop.size() > 0) {
								initMyTempShop();
							}
							refreshBag();
						}
					}
				}
			});

			int iOKIgVWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iOKIgVHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
			int iOKIgVLeft = (ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 66) / 2;
			// OK sits 65 ViewDraw.WIDTH_RATIO units above the bottom of the form.
			int iOKIgVTop = iItemActionViewTop + iItemActionViewHeight
					- (ViewDraw.WIDTH_RATIO * 65);
			params = new AbsoluteLayout.LayoutParams(iOKIgVWidth, iOKIgVHeight,
					iOKIgVLeft, iOKIgVTop);
			itemActionView.addView(okIgv, params);

			ImageView closeIgv = new ImageView(context);
			StateListDrawable btBG1 = new StateListDrawable();
			btBG1.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_detail_close_2));
			btBG1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.but_detail_close_1));
			closeIgv.setBackgroundDrawable(btBG1);
			closeIgv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemInfoLayout.getChildCount() > 0) {
						itemInfoLayout.removeAllViews();
					}
					World.getMyplayerBag().updateShopItemList(World.itemShop);
					if (World.itemShop.size() > 0) {
						initMyTempShop();
					}
				}
			});

			int iCloseIgVWidth = ViewDraw.WIDTH_RATIO * 48;
			int iCloseIgVHeight = ViewDraw.WIDTH_RATIO * 36;
			int iCloseIgVLeft = ViewDraw.SCREEN_WIDTH - iCloseIgVWidth
					- ViewDraw.WIDTH_RATIO * 5;
			// The close button's top is 5 units above the form, so it starts above the panel's top
			// edge.
			int iCloseIgVTop = iItemActionViewTop - ViewDraw.WIDTH_RATIO * 5;
			params = new AbsoluteLayout.LayoutParams(iCloseIgVWidth,
					iCloseIgVHeight, iCloseIgVLeft, iCloseIgVTop);
			itemActionView.addView(closeIgv, params);
		}
	}

	/**
	 * 取得自己商店的设置
	 */
	public int[] getMyPlayerShopValue(int maxQuantity) {
		// Reads the form built by initStallEditUI; money1Etv, money2Etv and money3Etv must exist,
		// while a null countEtv leaves the count at 1.
		int[] shopValue = new int[4]; // 依次是數量，money1,money2,money3
		shopValue[0] = 1;
		if (countEtv != null) {
			int value = Common.parseInt(countEtv.getText().toString(), 1);
			// A count above maxQuantity or below zero becomes maxQuantity: with maxQuantity 5, an
			// entry of 9 gives 5, while 0 passes through unchanged.
			if (value < 0 || value > maxQuantity) {
				value = maxQuantity;
			}
			shopValue[0] = value;
		}
		int value = Common.parseInt(money1Etv.getText().toString(), 0);
		shopValue[1] = value;
		value = Common.parseInt(money2Etv.getText().toString(), 0);
		shopValue[2] = value;
		value = Common.parseInt(money3Etv.getText().toString(), 0);
		shopValue[3] = value;
		return shopValue;
	}

	/**
	 * Row count comes from the list given to the constructor, but getView takes each row's item
	 * from StallView.itemList by position, and the views use StallView's context and resources.
	 */
	public class ItemListAdapter extends ArrayAdapter<Item> {

		public ItemListAdapter(Context context, List<Item> itemList) {
			super(context, 0, itemList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			// Rows past the end of itemList show a placeholder item whose name comes from
			// R.string.NOT_USE_ITME.
			if (position >= itemList.size()) {
				item = new Item();
				item.name = Common.getText(R.string.NOT_USE_ITME);
			} else {
				item = itemList.get(position);
			}

			// A recycled row is reused only if it has a holder and has a text view for every price
			// this item shows.
			ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
			if (holder == null || (item.sellMoney3 > 0 && holder.tvMoney3 == null)
					|| (item.sellMoney2 > 0 && holder.tvMoney2 == null)
					|| (item.sellMoney1 > 0 && holder.tvMoney1 == null)) {
				holder = new ViewHolder();

				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;

				TextView itemNameTev = new TextView(context);
				itemNameTev.setTextSize(10);
				itemNameTev.setTextColor(Color.WHITE);
				itemNameTev.setText(item.name + "X" + item.sellQuantity);
				int iItemNameTevWidth = 236;
				int iItemNameTevHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemNameTevLeft = ViewDraw.WIDTH_RATIO * 64;
				int iItemNameTevTop = 10;
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						iItemNameTevWidth, iItemNameTevHeight,
						iItemNameTevLeft, iItemNameTevTop);
				layout.addView(itemNameTev, params);
				holder.tvName = itemNameTev;

				int iItemCuTevWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemCuTevHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemCuTevLeft = ViewDraw.SCREEN_HALF_WIDTH
						- (int) (33 * WIDTH_RATIO) + 7;
				int iItemCuTevTop = 34;

				int iItemAgTevWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemAgTevHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemAgTevLeft = iItemCuTevLeft
						+ (int) (34 * WIDTH_RATIO);
				int iItemAgTevTop = iItemCuTevTop;

				int iItemAuTevWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemAuTevHeight = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
				int iItemAuTevLeft = ViewDraw.SCREEN_WIDTH
						- (int) (30 * WIDTH_RATIO) + 5;
				int iItemAuTevTop = iItemCuTevTop;

				// Price fields are only created when the first item bound to a row has that price.
				// A recycled row lacking a needed price field is rebuilt, and absent prices are cleared.
				if (item.sellMoney3 > 0) {
					TextView itemCuTev = new TextView(context);
					itemCuTev.setTextSize(10);
					itemCuTev.setTextColor(Color.WHITE);
					itemCuTev.setText(item.sellMoney3 + "");
					params = new AbsoluteLayout.LayoutParams(iItemCuTevWidth,
							iItemCuTevHeight, iItemCuTevLeft, iItemCuTevTop);
					layout.addView(itemCuTev, params);
					holder.tvMoney3 = itemCuTev;
				}

				if (item.sellMoney2 > 0) {
					TextView itemAgTev = new TextView(context);
					itemAgTev.setTextSize(10);
					itemAgTev.setTextColor(Color.WHITE);
					itemAgTev.setText(item.sellMoney2 + "");
					params = new AbsoluteLayout.LayoutParams(iItemAgTevWidth,
							iItemAgTevHeight, iItemAgTevLeft, iItemAgTevTop);
					layout.addView(itemAgTev, params);
					holder.tvMoney2 = itemAgTev;
				}

				if (item.sellMoney1 > 0) {
					TextView itemAuTev = new TextView(context);
					itemAuTev.setTextSize(10);
					itemAuTev.setTextColor(Color.WHITE);
					itemAuTev.setText(item.sellMoney1 + "");
					params = new AbsoluteLayout.LayoutParams(iItemAuTevWidth,
							iItemAuTevHeight, iItemAuTevLeft, iItemAuTevTop);
					layout.addView(itemAuTev, params);
					holder.tvMoney1 = itemAuTev;
				}

				// 設置道具的圖標
				int resId = Common.returnItemIamgeID(item.bagIcon, item.grade);
				ImageView itemIcon = new ImageView(context);
				itemIcon.setBackgroundResource(resId);
				params = new AbsoluteLayout.LayoutParams(32, 32, 12, 15);
				layout.addView(itemIcon, params);
				holder.itemIcon = itemIcon;
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The pressed and normal backgrounds are rebuilt on every bind, including reused rows.
			StateListDrawable sld = new StateListDrawable();
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.bg_shop_prodbar_2));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.bg_shop_prodbar_1));
			holder.layout.setBackgroundDrawable(sld);

			// The name is rewritten on every bind as bold underlined "name X quantity", replacing
			// the plain text set when the row was built.
			holder.tvName.setText(Html.fromHtml("<b><u>" + item.name + "X"
					+ (int) item.sellQuantity + "</u></b>"));
			// 設置道具的圖標
			int resId = Common.returnItemIamgeID(item.bagIcon, item.grade);
			holder.itemIcon.setBackgroundResource(resId);

			// Price views left over from an earlier item are cleared when this item has no such
			// price, so stale amounts are not shown.
			if (holder.tvMoney3 != null) {
				holder.tvMoney3.setText(item.sellMoney3 > 0 ? Html.fromHtml("<b><u>" + item.sellMoney3
						+ "</u></b>") : (CharSequence) "");
			}

			if (holder.tvMoney2 != null) {
				holder.tvMoney2.setText(item.sellMoney2 > 0 ? Html.fromHtml("<b><u>" + item.sellMoney2
						+ "</u></b>") : (CharSequence) "");
			}

			if (holder.tvMoney1 != null) {
				holder.tvMoney1.setText(item.sellMoney1 > 0 ? Html.fromHtml("<b><u>" + item.sellMoney1
						+ "</u></b>") : (CharSequence) "");
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's views; any of the three price views may be null when the row's first item
	 * lacked that price.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		TextView tvName;
		TextView tvMoney3;
		TextView tvMoney2;
		TextView tvMoney1;
		ImageView itemIcon;
	}

	/**
	 * Draws nothing; everything on this screen is drawn by its child views.
	 */
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

	}
}
