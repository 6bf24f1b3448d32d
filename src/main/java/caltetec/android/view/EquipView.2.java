package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Screen for the player's equipment, bag and stores. Every position is authored on a 320-unit-wide
 * layout and scaled by SCREEN_WIDTH, so vertical offsets scale by width as well.
 */
public class EquipView extends MMO2LayOut implements View.OnTouchListener,
		GestureDetector.OnGestureListener, LayoutListener {
	/**
	 * Colors handed out to item sets in the order each set is first met in getItemSetColor. An
	 * eighth distinct set gets 0.
	 */
	public static final int COLOR_ITEM_SET[] = { -9116673, -17920,
			-8519892, -3973377, -45747, -4560, -13796448 };
	public static final byte MAX_TAB_NUM = (byte) Common.BAG_INFO_TAB.length;
	private static final int GARBAGE_X = ViewDraw.SCREEN_WIDTH * 234 / 320;
	/**
	 * Scaled by width like the X value. With SCREEN_WIDTH 480 this gives 480 * 407 / 320 = 610.
	 */
	private static final int GARBAGE_Y = ViewDraw.SCREEN_WIDTH * 407 / 320;

	private static int pylonviewPosition[][];
	private static int viewPosition[][];

	public GameSprite equipPlayerSprite;

	IconImageView_MMO2 iconView[];
	boolean isHasView[];
	ImageView selfsell;
	Tab_MMO2 tab;
	Hashtable<Integer, Integer> itemSetColor;
	int currentIndex;
	public boolean storeLoaded[];
	int bagStartPos; // 每个店铺或者包裹开始的位置下标

	AbsoluteLayout currentLayout;
	private AbsoluteLayout.LayoutParams params = null;
	private Vector<IconImageView_MMO2> garbageViews = null;
	EquipViewOnClickListener equipViewOnClickListener;

	Player model;
	ImageView BatchtoStore;
	ImageView Batchtobag;

	Context context;
	TextView money3Tev;
	TextView money2Tev;
	TextView money1Tev;

	public static IconImageView_MMO2 pylon_iconView[];

	public void refreshMoney() {
		String money3 = World.myPlayer.money3 + "";

		// Only values strictly above one million are shortened, using integer thousands: 1234567
		// shows as "1234k", while 1000000 is shown in full.
		if (World.myPlayer.money3 > 1000000) {
			money3 = World.myPlayer.money3 / 1000 + "k";
		}
		this.money3Tev.setText(money3);

		String money2 = World.myPlayer.money2 + "";

		if (World.myPlayer.money2 > 1000000) {
			money2 = World.myPlayer.money2 / 1000 + "k";
		}
		this.money2Tev.setText(money2);
		String money1 = World.myPlayer.money1 + "";

		if (World.myPlayer.money1 > 1000000) {
			money1 = World.myPlayer.money1 / 1000 + "k";
		}
		this.money1Tev.setText(money1);

	}

	public void intiBag() {
		tab = new Tab_MMO2(context);
		tab.setTabs(Common.BAG_INFO_TAB, -1);
		currentIndex = tab.getCurrentTab();
		{
			int width = ViewDraw.SCREEN_WIDTH * 200 / 320;
			int x = ViewDraw.SCREEN_WIDTH * 11 / 320;
			int y = ViewDraw.SCREEN_WIDTH * 250 / 320;
			// tab
			params = new AbsoluteLayout.LayoutParams(width,
					ViewDraw.SCREEN_WIDTH * 37 / 320, x, y);
			this.addView(tab, params);
		}
		// The tab is always reset to currentIndex first. It only really changes when browse()
		// updates currentIndex, so a store that is unopened or still loading leaves the old tab
		// selected. Tab id 0 is the bag, and id n is store n - 1.
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if (!World.isCanGuideDoNext(tab, null)) {
					tab.setCurrentTab(currentIndex);
					return;
				}
				tab.setCurrentTab(currentIndex);
				removeSelectbg();
				int Index = Integer.parseInt(tabId);
				if (Index > 0) {
					toStore(model.bag, Index - 1);
				} else {
					PlayerBag.currentStoreID = -1;
					browse(-1);
					BatchtoStore.setVisibility(View.VISIBLE);
					selfsell.setVisibility(View.VISIBLE);
					Batchtobag.setVisibility(View.INVISIBLE);
					Batchtobag.setSelected(false);
				}

			}
		});
		// toStore only accepts stores 0 to 2, so a stored id of 3 falls back to the bag.
		if (PlayerBag.currentStoreID == 3) {
			PlayerBag.currentStoreID = -1;
		}

		bagStartPos = 0;
		initPanel();
	}

	/**
	 * Ids outside 0 to 2 are ignored. If the store is not opened yet (numStore <= storeID), the
	 * open prompt is shown instead. Either way of entering a store hides the bag-only buttons and
	 * shows the to-bag button.
	 */
	public void toStore(PlayerBag bag, int storeID) {
		if (storeID >= 0 && storeID < 3) {
			int numStore = bag.numStore;
			if (numStore < storeID + 1) {
				this.initOpenStoreLayer(storeID, numStore);
			} else {
				PlayerBag.currentStoreID = (byte) storeID;
				if (storeLoaded[PlayerBag.currentStoreID]) {
					// 直接显示
					browse(PlayerBag.currentStoreID);
					BatchtoStore.setVisibility(View.INVISIBLE);
					BatchtoStore.setSelected(false);
					selfsell.setVisibility(View.INVISIBLE);
					selfsell.setSelected(false);
					Batchtobag.setVisibility(View.VISIBLE);
					Batchtobag.setSelected(false);
				} else {
					// 里面没东西，向服务器请求
					String url = World
							.requestBrowsePlayerStore(PlayerBag.currentStoreID);
					World.doSend(url);
					MainView
							.setLoadingConnState(42);
					BatchtoStore.setVisibility(View.INVISIBLE);
					BatchtoStore.setSelected(false);
					selfsell.setVisibility(View.INVISIBLE);
					selfsell.setSelected(false);
					Batchtobag.setVisibility(View.VISIBLE);
					Batchtobag.setSelected(false);
				}
			}// else
		}
	}

	/**
	 * Slots 0 to 18 are equipment, 19 to 48 the 30-slot bag grid, and 49 the garbage bin.
	 * Positions are filled only when a preview sprite exists.
	 */
	public void initData() {
		equipPlayerSprite = Model.getPreviewSprite(model);
		iconView = new IconImageView_MMO2[50];
		pylon_iconView = new IconImageView_MMO2[30];
		viewPosition = new int[50][2];
		pylonviewPosition= new int[30][2];
		isHasView = new boolean[viewPosition.length];
		if (equipPlayerSprite != null) {
			equipPlayerSprite.setUpVipData(model.userLevel);
			for (int i = 0; i < 19; i++) {
				viewPosition[i][0] = equipPosition[i][0];
				viewPosition[i][1] = equipPosition[i][1];
			}
			int x=11;
			int y=297;
			int py=50;
			for (int i = 0; i < 4; i++) {
				// Rows hold 8 slots in 38-unit steps, but index 48 caps the last row at 6, so 8 +
				// 8 + 8 + 6 = 30 slots. The pylon grid uses the same layout, starting at y 50
				// instead of 297.
				for (int j = 0;19+i*8+j < 49&&j < 8; j++) {
					pylonviewPosition[i*8 + j][0] = ViewDraw.SCREEN_WIDTH
					* (x) / 320;
					pylonviewPosition[i*8 + j][1] = ViewDraw.SCREEN_WIDTH
					* (py) / 320;
					viewPosition[19 + i*8 + j][0] = ViewDraw.SCREEN_WIDTH
							* (x) / 320;
					viewPosition[19 + i*8 + j][1] = ViewDraw.SCREEN_WIDTH
							* (y) / 320;
					x +=38;
				}
				x=11;
				y +=38;
				py +=38;
			}
			// 回收站
			viewPosition[49][0] = GARBAGE_X;
			viewPosition[49][1] = GARBAGE_Y;
			for (int i = 0; i < 30; i++) {
			this.addPositionData(i,
					pylonviewPosition[i][0], pylonviewPosition[i][1], ViewDraw.SCREEN_WIDTH * 32 / 320,
					ViewDraw.SCREEN_WIDTH * 32 / 320);
			}
			for (int i = 0; i < 50; i++) {
				isHasView[i] = false;
				// The garbage bin gets a larger 59 x 43 hit area instead of the 32-unit square.
				if (i == 49) {
					this.addPositionData(i, viewPosition[i][0],
							viewPosition[i][1], 59 * ViewDraw.SCREEN_WIDTH / 320, 43 * ViewDraw.SCREEN_WIDTH / 320);
				} else {
					this.addPositionData(i, viewPosition[i][0],
							viewPosition[i][1], ViewDraw.SCREEN_WIDTH * 32 / 320,
							ViewDraw.SCREEN_WIDTH * 32 / 320);
				}
			}

		}
	}

	/**
	 * Equipment slots 0 to 16 become touchable icons, and slot 17 is never drawn. The map is
	 * cleared first so set colors restart from the first color on each rebuild.
	 */
	public void initequip() {
		itemSetColor.clear();
		for (short i = 0; i < 17; i++) {
			Item item = model.bag.getItem(i);
			if (item == null) {
				continue;
			}
			isHasView[i] = true;
			if (item.isItemSetReady()) {
				int color = getItemSetColor(item.itemSet);
				byte status = IconImageView_MMO2.STATUS_ITEMSET;
				iconView[i] = new IconImageView_MMO2(context, color, status);
			} else {
				iconView[i] = new IconImageView_MMO2(context, item.quantity,false,true);
			}
			int resId;
			resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			
			iconView[i].setImageResource(resId);
			iconView[i].setId(i);
			iconView[i].setOnTouchListener(this);
			iconView[i].setLongClickable(true);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 /320,
					ViewDraw.SCREEN_WIDTH * 32 /320, viewPosition[i][0], viewPosition[i][1]);
			AbsoluteLayout.LayoutParams viewParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 /320,
					ViewDraw.SCREEN_WIDTH * 32 /320, viewPosition[i][0], viewPosition[i][1]);
			iconView[i].setLayoutParams(viewParams);
			addView(iconView[i], params);

		}
		// Slot 18 exists only for userLevel > 0 and is marked as occupied even when it is empty.
		// It only shows the item description on click and does not react to touch.
		if (this.model.userLevel > 0) {
			Item item = this.model.bag.getItem((short) 18);
			isHasView[18] = true;
			int resId = 0;
			if (item != null) {
				resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			}
			if (resId != 0) {
				iconView[18] = new IconImageView_MMO2(context);
				iconView[18].setImageResource(resId);
				iconView[18].setId(18);
				iconView[18].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Item item = model.bag.getItem((short) 18);
						if (item != null) {
							MainView.alertLayer(Common.getItemNameString(item),
									item.getDesc(), false);
						}
					}
				});

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 /320,
						ViewDraw.SCREEN_WIDTH * 32 /320, viewPosition[18][0],
						viewPosition[18][1]);
				this.addView(iconView[18], params);
			}
		}
	}

	public void initpethunger() {
		ImageView petHungerView = new ImageView(context);
		petHungerView.setBackgroundResource(R.drawable.icon_pet_hunger);
		int w = ViewDraw.SCREEN_WIDTH * 25 /320;
		int h = ViewDraw.SCREEN_WIDTH * 25 /320;
		int X = ViewDraw.SCREEN_WIDTH * 280 /320;
		int Y = ViewDraw.SCREEN_WIDTH * 100 /320;
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);

		Player pet = (Player) ((Player) World.myPlayer).pet;
		if(pet != null){
			// The warning icon appears only when a pet exists and its hunger is exactly 0.
			if (pet.hunger == 0) {
				this.addView(petHungerView, params);
			}
		}
	}

	// 修复按钮
	public void initRepair() {
		int w = ViewDraw.SCREEN_WIDTH * 25 /320;
		int h = ViewDraw.SCREEN_WIDTH * 25 /320;
		int X = ViewDraw.SCREEN_WIDTH * 10 /320;
		int Y = ViewDraw.SCREEN_WIDTH * 55 /320;
		ImageView Repair = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.battle_icon_33_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.battle_icon_33_1));
		Repair.setBackgroundDrawable(buttonbg);
		// Button ids 20024 to 20027 are how equipViewOnClickListener tells the buttons apart.
		Repair.setId(20024);
		Repair.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		this.addView(Repair, params);
	}

	public void initBatchtoStore() {
		int w = ViewDraw.SCREEN_WIDTH * 40 /320;
		int h = ViewDraw.SCREEN_WIDTH * 36 /320;
		int X = GARBAGE_X;
		int Y = ViewDraw.SCREEN_WIDTH * 250 /320;
		BatchtoStore = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_bg_23_2));
		BatchtoStore.setBackgroundDrawable(buttonbg);
		BatchtoStore.setId(20025);
		BatchtoStore.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		this.addView(BatchtoStore, params);
	}

	/**
	 * Shares its position with the sell button. Bag mode shows sell, store mode shows this, never
	 * both.
	 */
	public void initBatchtobag() {
		int w = ViewDraw.SCREEN_WIDTH * 40 /320;
		int h = ViewDraw.SCREEN_WIDTH * 36 /320;
		int X = GARBAGE_X + 40*ViewDraw.SCREEN_WIDTH /320;
		int Y = GARBAGE_Y;
		Batchtobag = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.icon_bg_23_1));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.icon_bg_23_2));
		Batchtobag.setBackgroundDrawable(buttonbg);
		Batchtobag.setId(20027);
		Batchtobag.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		Batchtobag.setVisibility(View.INVISIBLE);
		this.addView(Batchtobag, params);
	}

	public void initsell() {
		int w = ViewDraw.SCREEN_WIDTH * 40 /320;
		int h = ViewDraw.SCREEN_WIDTH * 43 /320;
		int X = GARBAGE_X + 40*ViewDraw.SCREEN_WIDTH /320;
		int Y = GARBAGE_Y;
		selfsell = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();

		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_bag_1_2));
		buttonbg.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_bag_1_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_bag_1));
		selfsell.setBackgroundDrawable(buttonbg);
		selfsell.setId(20026);
		selfsell.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(w, h, X, Y);
		this.addView(selfsell, params);
	}

	/**
	 * Builds quick slots 4 to 7. A convenientID of 0 means empty, and an id no longer found in the
	 * bag is reset to 0 here.
	 */
	public void initConvenient() {

		int srcW = 38 *ViewDraw.SCREEN_WIDTH /320;

		int row_X = 169;
		int row_Y = 205 *ViewDraw.SCREEN_WIDTH /320;

		for (int i = 4; i < 8; i++) {

			Item item;
			// 设置快捷ID
			if (World.convenientID[i] == 0) {
				item = null;
			} else {
				item = World.myPlayer.bag.getItemByID(World.convenientID[i]);
			}

			IconImageView_MMO2 imvConvenient = new IconImageView_MMO2(context);

			if (item == null) {
				if(World.convenientID[i] !=0){
					World.convenientID[i] = 0;
				}
				imvConvenient.setImageResource(R.drawable.battle_icon_13_1);
			} else {
				imvConvenient = new IconImageView_MMO2(context,
						item.quantity,false,true);
				int resId;
				resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
				if(resId < 0){
					imvConvenient.setImageResource(R.drawable.battle_icon_13_2);
				}else{
					imvConvenient.setImageResource(resId);
				}

			}
			// Ids 10004 to 10007 are passed on to initItemMenu as view_id.
			imvConvenient.setId((i + 10000));
			final String s = (item == null) ? Common
					.getText(R.string.BATTLE_ITEM_LIST) : item.name;
			
			imvConvenient.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (!World.isTutorialDoing()) {
						initItemMenu(v.getId(), s);
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 /320,
					ViewDraw.SCREEN_WIDTH * 28 /320, row_X * ViewDraw.SCREEN_WIDTH /320,
					row_Y);
			this.addView(imvConvenient, params);
			// Spacing is 36 units except 37 after slot 5, giving x = 169, 205, 242, 278.
			row_X += (i == 4+1) ? 37 : 36;
		}
	}

	/**
	 * Lists the usable items, with stack counts for stackable ones, plus one extra final row.
	 * skillOrItemPosList maps rows to bag positions, and the extra row's index equals the list
	 * length.
	 */
	public void initItemMenu(int view_id, String itemName) {
		// 组合显示列表
		int[] getItemPosList = World.getMyPlayerCanUseItemList();
		if (getItemPosList != null) {
			Item item;
			int itemNum = getItemPosList.length;
			String[] itemMessages = new String[itemNum + 1];
			for (int i = 0; i < itemNum; i++) {
				item = World.myPlayer.bag.getItem((short) getItemPosList[i]);
				itemMessages[i] = item.name
						+ ((item.isStackable()) ? (" x " + (int) item.quantity) : "");
			}
			itemMessages[itemNum] = Common.getText(R.string.WU_1);
			TableView itemTableView = TableView.createTable(context, (short) 555,itemMessages, true, itemName, null);
			if(itemTableView != null){
				itemTableView.setListener(MainActivity.mainView);
				Message m = MainView.addHandler.obtainMessage(50,itemTableView);
				MainView.addHandler.sendMessage(m);
			}

			itemTableView.skillOrItemPosList = getItemPosList;
			itemTableView.setObj(view_id);
		} else {
			MainView.alertLayer(Common.getText(R.string.ERROR),
					Common.getText(R.string.NO_ITEM_USE), false);
		}

	}

	/**
	 * The same set keeps its color until the map is cleared. Colors are assigned by map size, so
	 * an unmatched set also caches 0.
	 */
	public int getItemSetColor(int itemSet) {
		if (itemSetColor == null) {
			return 0;
		}
		Integer cacheSet = new Integer(itemSet);
		Integer color = itemSetColor.get(cacheSet);
		if (color != null) {
			return color.intValue();
		}
		int index = 0;
		if (itemSetColor != null) {
			index = itemSetColor.size();
		}
		int c = 0;
		if (index >= 0 && index < COLOR_ITEM_SET.length) {
			c = COLOR_ITEM_SET[index];
		}
		itemSetColor.put(cacheSet, new Integer(c));
		return c;
	}

	/**
	 * storeID -1 is the bag (tab 0), and store n is tab n + 1. The start position is tab * 30, for
	 * example store 1 gives 60. Tabs outside MAX_TAB_NUM change nothing.
	 */
	public void browse(int storeID) {
		int tabIndex = 0;
		if (storeID >= 0) {
			tabIndex = storeID + 1;
		}
		if (tabIndex >= 0 && tabIndex < MAX_TAB_NUM) {
			setBagStartPos(tabIndex * 30);
			for (int i = 19; i < 49; i++) {
				isHasView[i] = false;
			}

			currentIndex = tabIndex;
			tab.setCurrentTab(tabIndex);
			initPanel();
		}
	}

	/**
	 * Old icons are removed before rebuilding so a tab switch does not stack views.
	 */
	public void initPanel() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		initItemIcon();
	}

	/**
	 * Clears selection marks on garbage-marked views and grid icons after a batch action.
	 */
	public void refreshicon() {
		if (garbageViews != null) {
			for (int i = 0; i < garbageViews.size(); i++) {
				garbageViews.get(i).setSelected(false);
				garbageViews.get(i).invalidate();
			}
		}

		for (int i = 19; i < 49; i++) {
			if (model != null) {
				Item item = model.bag.getItem((short) (i + 1));
				if (item != null && iconView != null) {
					iconView[i].setSelect(false);
					iconView[i].invalidate();
				}
			}

		}
	}
}
