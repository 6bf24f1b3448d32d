/*
 * Shows a storage screen for the player: a scrolling list of stored items at the top, a grid of
 * the player's bag slots below it, two back buttons and a currency bar. The view type chooses the
 * variant. Type 235 is the home storage, which sends text commands such as xhomestore_put. Other
 * types build Control store and shop requests, and type 154 also shows a fourth currency and item
 * prices. Tapping a bag icon or a list row sets selectItem and calls initItemAction, which opens a
 * popup whose buttons move or sell that item and then rebuild the list or the bag grid. itemList
 * is the shared model for the list adapter, the title count and the capacity check.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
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
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as its own LayoutListener, so the item popups it opens report their actions back through
 * processLayoutAction.
 */
public class FarmStoreView extends MMO2LayOut implements LayoutListener {
	/**
	 * Item the open popup acts on. A bag icon click or a list row click sets it just before
	 * calling initItemAction, and the popup's button handlers and sell read it.
	 */
	public Item selectItem;

	Context context;
	AbsoluteLayout bagLayout;
	BorderTextView titleText;
	TextView money3Tev;
	TextView money2Tev;
	TextView money1Tev;
	TextView money4Tev;
	/**
	 * Storage capacity. It is the denominator in the title, so 3 stored items with a capacity of
	 * 20 gives title(3/20), and the home storage refuses a put once itemList.size() reaches it.
	 */
	int maxNum = 0;
	/**
	 * Base title text without the count; set in the constructor before initFramStore, which reads
	 * it.
	 */
	String title = null;
	private AbsoluteLayout.LayoutParams params = null;
	private ItemListAdapter eAdapter = null;
	private ListView lvItem = null;

	/**
	 * Items currently shown in the list; getView and ListOnClickListener index this field
	 * directly, whatever list their adapter was built with.
	 */
	public ArrayList<Item> itemList = new ArrayList<Item>();

	/**
	 * Item vector passed to the constructor; addItemsToList copies only its farm items into
	 * itemList.
	 */
	public Vector itemListV;

	/**
	 * Popup currently open for selectItem, replaced each time initItemAction runs; the button
	 * handlers do nothing unless it is non-null.
	 */
	MessageTableMix illustrateMixLayer;
	public static final int VIEW_NUM = 50;

	/**
	 * Number of bag slots drawn by refreshBag, starting at bag position 20.
	 */
	private static final int BAG_NUM = 30;
	public static final int EQUIP_NUM = 19;
	public static final int REFRESH = 0;

	/**
	 * Action codes used in three ways: as the popup's type, as the id of each popup button so the
	 * handler can read it back with getId, and as the case labels in processLayoutAction.
	 */
	private final short BAG_TO_STORE = 0, STORE_TO_BAG = 1;
	/**
	 * Builds every child in a fixed order: header bar, back button, title, storage list, bag panel
	 * and grid, a second back button, then the currency bar. The title block must run before
	 * initFramStore, which reads title and writes titleText. result must not be null, because
	 * addItemsToList calls size on it.
	 */
	public FarmStoreView(Context _context, short type, Vector result, int _maxNum) {
		super(_context, type);
		itemListV = result;
		context = _context;
		maxNum = _maxNum;
		// 设置背景
		this.setBackgroundColor(Color.rgb(52, 35, 80));

		{
			// 头部背景图片
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.bg_bar);
			// The header spans the screen width minus one WIDTH_RATIO margin on each side.
			int iBGWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 2;
			int iBGHeight = 60;
			int iBGLeft = ViewDraw.WIDTH_RATIO;
			int iBGTop = ViewDraw.WIDTH_RATIO * 2;
			params = new AbsoluteLayout.LayoutParams(iBGWidth, iBGHeight,
					iBGLeft, iBGTop);
			addView(imageView, params);
		}

		{
			// back button
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.but_8_2));
			sld.addState(View.ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.but_8_1));
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(sld);
			imageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Common.play(1, 0);
					// Closes every open layout, not only this view.
					MainActivity.mainView.closeAllLayout();

				}
			});
			int iBackBtnWidth = 60;
			int iBackBtnHeight = 60;
			int iBackBtnLeft = ViewDraw.WIDTH_RATIO * 4;
			int iBackBtnTop = ViewDraw.WIDTH_RATIO;
			params = new AbsoluteLayout.LayoutParams(iBackBtnWidth,
					iBackBtnHeight, iBackBtnLeft, iBackBtnTop);
			addView(imageView, params);
		}

		{
			title = Common.getText(R.string.FARM) + Common.getText(R.string.STORAGE);
			// Type 235 is the home storage variant: it renames the title and switches the popup
			// buttons to home storage commands.
			if(type == 235)
				title = AndroidText.TEXT_HOME+Common.getText(R.string.STORAGE);
			titleText = new BorderTextView(context, 4, 0, 0xFFFFFF);
			titleText.setText(title);
			titleText.setTextSize(20);
			Paint mp = new Paint();
			mp.setTextSize(20);
			int w = ViewDraw.getTextWidth(title, mp);
			int iFarmStoreTitleWidth = ViewDraw.WIDTH_RATIO * 150;
			int iFarmStoreTitleHeight = ViewDraw.WIDTH_RATIO * 30;
			// Centres on the text width measured at size 20, then shifts left by 30 units. With
			// ratio 1, a 320 wide screen and text 100 wide, left = 160 - 50 - 30 = 80.
			int iFarmStoreTitleLeft = ViewDraw.SCREEN_HALF_WIDTH - w / 2
					- ViewDraw.WIDTH_RATIO * 30;
			// Centres the title vertically in the 60 pixel header; with ratio 1 the height is 30,
			// so top = 15.
			int iFarmStoreTitleTop = (60 - iFarmStoreTitleHeight) / 2;
			params = new AbsoluteLayout.LayoutParams(iFarmStoreTitleWidth,
					iFarmStoreTitleHeight, iFarmStoreTitleLeft,
					iFarmStoreTitleTop);
			addView(titleText, params);
		}

		{
			// Must come after titleText exists, since initFramStore sets its text with the stored
			// count.
			initFramStore();
		}

		// bag panel front
		ImageView panelBG = new ImageView(context);
		panelBG.setBackgroundResource(R.drawable.bg_11_bag);
		int iPanelBGWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		int iPanelBGHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Centres a 320 wide panel horizontally.
		int iPanelBGLeft = (ViewDraw.SCREEN_WIDTH - 320) / 2;
		int iPanelBGTop = ViewDraw.SCREEN_HEIGHT - ViewDraw.WIDTH_RATIO
				* 256;
		params = new AbsoluteLayout.LayoutParams(iPanelBGWidth,
				iPanelBGHeight, iPanelBGLeft, iPanelBGTop);
		addView(panelBG, params);

		{
			// bag items
			initBag();

		}

		{
			// back button
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.but_8_2));
			sld.addState(View.ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.but_8_1));
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(sld);
			imageView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Common.play(1, 0);
					MainActivity.mainView.closeAllLayout();

				}
			});
			int iBackBtn1Width = ViewDraw.WIDTH_RATIO * 32;
			int iBackBtn1Height = ViewDraw.WIDTH_RATIO * 32;
			// Places the second back button in the panel's lower right corner, inset by 6 units,
			// for a panel taken as 320 by 163.
			int iBackBtn1Left = iPanelBGLeft + 320 - iBackBtn1Width
					- ViewDraw.WIDTH_RATIO * 6;
			int iBackBtn1Top = iPanelBGTop + 163 - iBackBtn1Height
					- ViewDraw.WIDTH_RATIO * 6;
			params = new AbsoluteLayout.LayoutParams(iBackBtn1Width,
					iBackBtn1Height, iBackBtn1Left, iBackBtn1Top);
			addView(imageView, params);
		}
		// Type 154 puts a labelled money4 bar at the very bottom and stacks the three-currency bar
		// directly above it; other types get only the three-currency bar at the bottom.
		if(type == 154){
			// 如果是Fram的仓库要多显示一个也币的信息
			TextView money4BG = new TextView(context);
			money4BG.setBackgroundResource(R.drawable.bar_farmpt);
			money4BG.setTextColor(Color.rgb(48, 25, 25));
			money4BG.setTextSize(14);
			money4BG.setGravity(Gravity.LEFT);
			money4BG.getPaint().setFakeBoldText(true);
			money4BG.setText("      "+AndroidText.TEXT_FARM_MONEY+":");
			int iMoney4BGWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO
					* 10;
			int iMoney4BGHeight = ViewDraw.WIDTH_RATIO * 30;
			int iMoney4BGLeft = ViewDraw.WIDTH_RATIO * 5;
			int iMoney4BGTop = ViewDraw.SCREEN_HEIGHT - iMoney4BGHeight;
			params = new AbsoluteLayout.LayoutParams(iMoney4BGWidth,
					iMoney4BGHeight, iMoney4BGLeft, iMoney4BGTop);
			addView(money4BG, params);
			
			ImageView moneyBG = new ImageView(context);
			moneyBG.setBackgroundResource(R.drawable.bar_money);
			int iMoneyBGWidth = ViewDraw.SCREEN_WIDTH;
			int iMoneyBGHeight = ViewDraw.WIDTH_RATIO * 30;
			int iMoneyBGLeft = 0;
			int iMoneyBGTop = iMoney4BGTop - iMoneyBGHeight;
			params = new AbsoluteLayout.LayoutParams(iMoneyBGWidth,
					iMoneyBGHeight, iMoneyBGLeft, iMoneyBGTop);
			addView(moneyBG, params);
			
			money3Tev = new TextView(context);
			money3Tev.setTextSize(13);
			money3Tev.setTextColor(Color.WHITE);
			money3Tev.setGravity(Gravity.CENTER);
			String money = World.myPlayer.money3 + "";
			// Values above one million are shown in thousands with a k suffix, using integer
			// division. So 2,500,999 becomes 2500k, while exactly 1,000,000 is printed in full.
			if (World.myPlayer.money3 > 1000000)
				money = World.myPlayer.money3 / 1000 + "k";
			money3Tev.setText(money);
			int iMoney3Width = ViewDraw.WIDTH_RATIO * 70;
			int iMoney3Height = ViewDraw.WIDTH_RATIO * 20;
			int iMoney3Left = ViewDraw.WIDTH_RATIO * 40;
			int iMoney3Top = iMoneyBGTop
					+ (iMoneyBGHeight - iMoney3Height) / 2;
			params = new AbsoluteLayout.LayoutParams(iMoney3Width,
					iMoney3Height, iMoney3Left, iMoney3Top);
			addView(money3Tev, params);
			
			money2Tev = new TextView(context);
			money2Tev.setTextSize(13);
			money2Tev.setTextColor(Color.WHITE);
			money2Tev.setGravity(Gravity.CENTER);
			money = World.myPlayer.money2 + "";
			if (World.myPlayer.money2 > 1000000)
				money = World.myPlayer.money2 / 1000 + "k";
			money2Tev.setText(money);
			int iMoney2Width = ViewDraw.WIDTH_RATIO * 70;
			int iMoney2Height = ViewDraw.WIDTH_RATIO * 20;
			int iMoney2Left = ViewDraw.WIDTH_RATIO * 30 + ViewDraw.SCREEN_WIDTH
					/ 3;
			int iMoney2Top = iMoneyBGTop
					+ (iMoneyBGHeight - iMoney3Height) / 2;
			params = new AbsoluteLayout.LayoutParams(iMoney2Width,
					iMoney2Height, iMoney2Left, iMoney2Top);
			addView(money2Tev, params);
			
			money1Tev = new TextView(context);
			money1Tev.setTextSize(13);
			money1Tev.setTextColor(Color.WHITE);
			money1Tev.setGravity(Gravity.CENTER);
			money = World.myPlayer.money1 + "";
			if (World.myPlayer.money1 > 1000000)
				money = World.myPlayer.money1 / 1000 + "k";
			money1Tev.setText(money);
			int iMoney1Width = ViewDraw.WIDTH_RATIO * 70;
			int iMoney1Height = ViewDraw.WIDTH_RATIO * 20;
			int iMoney1Left = ViewDraw.WIDTH_RATIO * 30 + ViewDraw.SCREEN_WIDTH
					/ 3 * 2;
			int iMoney1Top = iMoneyBGTop
					+ (iMoneyBGHeight - iMoney3Height) / 2;
			params = new AbsoluteLayout.LayoutParams(iMoney1Width,
					iMoney1Height, iMoney1Left, iMoney1Top);
			addView(money1Tev, params);
			
			money4Tev = new TextView(context);
			money4Tev.setTextSize(13);
			money4Tev.setTextColor(Color.WHITE);
			money4Tev.setGravity(Gravity.CENTER);
			// money4 is printed in full, without the k shortening used for the other currencies.
			money = World.myPlayer.money4+"";
			money4Tev.setText(money);
			int iMoney4Width = ViewDraw.WIDTH_RATIO * 70;
			int iMoney4Height = ViewDraw.WIDTH_RATIO * 20;
			int iMoney4Left = ViewDraw.SCREEN_WIDTH
					/ 3 ;
			int iMoney4Top = iMoney4BGTop + (iMoney4BGHeight - iMoney4Height) / 2;
			params = new AbsoluteLayout.LayoutParams(iMoney4Width,
					iMoney4Height, iMoney4Left, iMoney4Top);
			addView(money4Tev, params);
		}else{
			ImageView moneyBG = new ImageView(context);
			moneyBG.setBackgroundResource(R.drawable.bar_money);
			// Fixed 320 by 26 bar; the text views below are 17 high and centred in it, (26 - 17) /
			// 2 = 4 pixels from its top.
			params = new AbsoluteLayout.LayoutParams(320, 26, 0,
					ViewDraw.SCREEN_HEIGHT - 26);
			addView(moneyBG, params);
			
					
			money3Tev = new TextView(context);
			money3Tev.setTextSize(13);
			money3Tev.setTextColor(Color.WHITE);
			money3Tev.setGravity(Gravity.CENTER);
			String money = World.myPlayer.money3 + "";
			if (World.myPlayer.money3 > 1000000)
				money = World.myPlayer.money3 / 1000 + "k";
			money3Tev.setText(money);
			params = new AbsoluteLayout.LayoutParams(71, 17, 20,
					ViewDraw.SCREEN_HEIGHT - 26 + (26 - 17) / 2);
			addView(money3Tev, params);
			money2Tev = new TextView(context);
			money2Tev.setTextSize(13);
			money2Tev.setTextColor(Color.WHITE);
			money2Tev.setGravity(Gravity.CENTER);
			money = World.myPlayer.money2 + "";
			if (World.myPlayer.money2 > 1000000)
				money = World.myPlayer.money2 / 1000 + "k";
			money2Tev.setText(money);
			params = new AbsoluteLayout.LayoutParams(71, 17, 120,
					ViewDraw.SCREEN_HEIGHT - 26 + (26 - 17) / 2);
			addView(money2Tev, params);
			money1Tev = new TextView(context);
			money1Tev.setTextSize(13);
			money1Tev.setTextColor(Color.WHITE);
			money1Tev.setGravity(Gravity.CENTER);
			money = World.myPlayer.money1 + "";
			if (World.myPlayer.money1 > 1000000)
				money = World.myPlayer.money1 / 1000 + "k";
			money1Tev.setText(money);
			params = new AbsoluteLayout.LayoutParams(71, 17, 225,
					ViewDraw.SCREEN_HEIGHT - 26 + (26 - 17) / 2);
			addView(money1Tev, params);
		}
		
		

	}

	public void clean() {

	}

	/**
	 * Updates only the currencies this variant shows: money4 for type 154, otherwise money1 to
	 * money3 with the same k shortening as the constructor.
	 */
	public void refershMoney() {
		if(type == 154){
			money4Tev.setText(World.myPlayer.money4+"");
		}else{
		String money = World.myPlayer.money1 + "";
		if (World.myPlayer.money1 > 1000000)
			money = World.myPlayer.money1 / 1000 + "k";
		money1Tev.setText(money);
		money = World.myPlayer.money2 + "";
		if (World.myPlayer.money2 > 1000000)
			money = World.myPlayer.money2 / 1000 + "k";
		money2Tev.setText(money);
		money = World.myPlayer.money3 + "";
		if (World.myPlayer.money3 > 1000000)
			money = World.myPlayer.money3 / 1000 + "k";
		money3Tev.setText(money);
		}
	}
	
	
	/**
	 * Rebinds the list to a fresh adapter over itemList and rewrites the title with the count, so
	 * five items with a capacity of 20 gives title(5/20).
	 */
	public void updateFarmStroe(){
			eAdapter = new ItemListAdapter(context, this.itemList);
			lvItem.setAdapter(eAdapter);
		
		titleText.setText(title+"("+itemList.size()+"/"+maxNum+")");
	}

	/**
	 * Sets up the list panel and fills it. The first adapter wraps an empty clone, so the list
	 * shows nothing until addItemsToList replaces it with an adapter over itemList itself. The
	 * last line needs titleText to exist already.
	 */
	public void initFramStore() {
		// Starts empty so that the list holds only what addItemsToList copies from itemListV.
		itemList.clear();
		eAdapter = new ItemListAdapter(this.context,
				(List<Item>) this.itemList.clone());
		lvItem = new ListView(this.context);

		lvItem.setDividerHeight(0);
		lvItem.setCacheColorHint(Color.GRAY);
		lvItem.setAdapter(this.eAdapter);
		lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		{
			AbsoluteLayout myitemListView = new AbsoluteLayout(context);
			myitemListView.setBackgroundResource(R.drawable.bg_exchange);
			int iItemListWidth = ViewDraw.SCREEN_WIDTH;
			// The panel is the screen height minus 315 units; the ListView inside it is 55 units
			// shorter.
			int iItemListHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.WIDTH_RATIO
					* 315;
			int iItemListLeft = 0;
			int iItemListTop = 61;
			params = new AbsoluteLayout.LayoutParams(iItemListWidth,
					iItemListHeight, iItemListLeft, iItemListTop);
			addView(myitemListView, params);

			BorderTextView textView = new BorderTextView(this.context, 3, 0,
					0xFFFFFF);

			textView.setText(title + ":" + this.maxNum);
			textView.setTextSize(15);
			Paint mp = new Paint();
			mp.setTextSize(11);
			ViewDraw.getTextWidth(title, mp);

			int iTitleWidth = ViewDraw.WIDTH_RATIO * 80;
			int iTitleHeight = ViewDraw.WIDTH_RATIO * 40;
			int iTitleLeft = (ViewDraw.SCREEN_WIDTH - iTitleWidth) / 2;
			int iTitleTop = ViewDraw.WIDTH_RATIO * 12;
			params = new AbsoluteLayout.LayoutParams(iTitleWidth, iTitleHeight,
					iTitleLeft, iTitleTop);

			myitemListView.addView(textView, params);

			int iLvItemWidth = ViewDraw.SCREEN_WIDTH;
			int iLvItemHeight = iItemListHeight - ViewDraw.WIDTH_RATIO * 55;
			int iLvItemLeft = 0;
			// The list's top is measured inside its panel: 61 minus 20 units.
			int iLvItemTop = iItemListTop - ViewDraw.WIDTH_RATIO * 20;
			params = new AbsoluteLayout.LayoutParams(iLvItemWidth,
					iLvItemHeight, iLvItemLeft, iLvItemTop);

			myitemListView.addView(this.lvItem, params);
		}
		this.addItemsToList(itemListV);
		
		titleText.setText(title+"("+itemList.size()+"/"+maxNum+")");

	}
	
	
	/**
	 * Builds the popup for one item, with buttons chosen by the view type and by type, which
	 * records where the item came from. The home store offers only the move button. Other types
	 * add one Sell button, or Sell one and Sell all buttons when the quantity is above 1. Posting
	 * message 38 to MainView.addHandler shows the popup, and each button removes it by posting 38
	 * to decHandler. Does nothing when item is null.
	 */
	public void initItemAction(final Item item, final short type){
		if(item!=null){

			TextView itemActionTev = new TextView(context);
			itemActionTev.setTextSize(16);
			itemActionTev.setTextColor(Color.BLACK);
			itemActionTev.setGravity(Gravity.CENTER);
			// The button id carries the action code; the click handler reads it back into a local
			// type that shadows this parameter.
			itemActionTev.setId(type);
			StateListDrawable bg = new StateListDrawable();
			bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.nine_button_2_2));
			bg.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.nine_button_2_1));
			itemActionTev.setBackgroundDrawable(bg);
			itemActionTev.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Common.play(1, 0);
					if (illustrateMixLayer != null) {
						Message m = MainView.decHandler.obtainMessage(
								38, illustrateMixLayer);
						MainView.decHandler.sendMessage(m);
						
						
						short type = (short) v.getId();
						// In this handler, type is the button's action code, while
						// FarmStoreView.this.type is the view variant.
						if(FarmStoreView.this.type == 235){
							if(type == 0){
								// Both home storage actions stop at the sub-password check when
								// one is needed and send nothing.
								if(Common.needCheckSubPassword())
									MainActivity.mainView.doSubPasswordCheck();
								else{
									if(itemList.size()>=maxNum)
										MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_STORE_FULL, false);
									else{
										// Stores the quantity for rows whose item later arrives
										// with quantity 0; getView uses this value for them.
										MainView.homeStoreQuantity = selectItem.quantity;
										// The command is xhomestore_put followed by the bag slot
										// and the item id, separated by spaces. The list is not
										// changed here.
										String cmd = "xhomestore_put "+selectItem.slotPos+" "+selectItem.id;
										World.controlUpdateCMD(cmd);
										MainView.setLoadingConnState(15);
									}
								}
								
								
							}else if(type == 1){
								if(Common.needCheckSubPassword())
									MainActivity.mainView.doSubPasswordCheck();
								else{
									int bagFreePosCount = World.myPlayer.bag
											.countFreePos();
									// A stackable item needs one free slot, otherwise one slot for
									// each unit of sellQuantity. With 3 free slots and a
									// sellQuantity of 4, the full bag alert is shown and nothing
									// is sent.
									int needPosCount = selectItem
											.isStackable() ? 1 : selectItem.sellQuantity;
									
									if (bagFreePosCount < needPosCount)
									{
										MainView.alertLayer(Common
												.getText(R.string.TIPS), Common
												.getText(R.string.FULL_BAG), false);
										return;
									}
									String cmd = "xhomestore_get "+selectItem.storeID;
									World.controlUpdateCMD(cmd);
									MainView.setLoadingConnState(15);
									// Removes the row locally right after sending, without waiting
									// for a reply, then rebuilds the list.
									itemList.remove(selectItem);
									updateFarmStroe();
								}	
							}
							
						}else{
						
						Control c = null;
						if (type == BAG_TO_STORE) {
							// Only farm items may enter the farm store; any other item gets an
							// alert and no request is sent.
							if (!selectItem.isFarmItem()) {
								MainView.alertLayer(Common.getText(R.string.INFO),
										Common.getText(R.string.ONLY_FARM_ITEM), false);
								return;
							} else {
								// Request code 5 goes with BAG_TO_STORE and code 6 below with
								// STORE_TO_BAG. Each passes the bag slot and the full quantity,
								// and itemList is changed locally at once.
								c = Control.create_STORE(
										(byte) 5,
										(byte) 3, selectItem.slotPos,
										selectItem.quantity, ((Player) World.myPlayer).id);
								itemList.add(selectItem);
							}
						} else if (type == STORE_TO_BAG) {
							c = Control.create_STORE(
									(byte) 6,
									(byte) 3, selectItem.slotPos,
									selectItem.quantity, ((Player) World.myPlayer).id);
							itemList.remove(selectItem);
						}
						c.execute();
						if (c != null) {
							// Queues the request, triggers a world update with code 5, shows
							// loading state 15 and rebuilds the list from the local change.
							Control.eventResult.addElement(c);
							World.controlUpdate(false, (byte) 5);
							MainView.setLoadingConnState(15);
			
							updateFarmStroe();
						}
						
					}}
				}
			});
			// The store-to-bag button text does not include the title.
			if(type == BAG_TO_STORE){
				itemActionTev.setText(AndroidText.TEXT_FARM_BAG_TO_STORE+title);
			}else if(type == STORE_TO_BAG){
				itemActionTev.setText(AndroidText.TEXT_FARM_STORE_TO_BAG);
			}
			
			Vector<View> btnView = new Vector<View>();
			if(this.type == 235){
				btnView.add(itemActionTev);
			}else{
				btnView.add(itemActionTev);
			// A stack of more than one gets separate Sell one and Sell all buttons. A single item
			// gets one Sell button, which calls sell with isSellAll true and so sells its whole
			// quantity.
			if(item.quantity>1){
				TextView sellOneTev = new TextView(context);
				sellOneTev.setText(AndroidText.TEXT_SELL_ONE);
				sellOneTev.setTextSize(16);
				sellOneTev.setTextColor(Color.BLACK);
				sellOneTev.setGravity(Gravity.CENTER);
				// Sell buttons also carry the origin as their id, so sell knows whether to refresh
				// the bag or the list.
				sellOneTev.setId(type);
				StateListDrawable bg1 = new StateListDrawable();
				bg1.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.nine_button_2_2));
				bg1.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.nine_button_2_1));
				sellOneTev.setBackgroundDrawable(bg1);
				sellOneTev.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						short type = (short) v.getId();
						if (illustrateMixLayer != null) {
							Message m = MainView.decHandler.obtainMessage(
									38, illustrateMixLayer);
							MainView.decHandler.sendMessage(m);
							sell(false, type);
						}

					}
				});
				btnView.add(sellOneTev);
				TextView sellAllTev = new TextView(context);
				sellAllTev.setText(AndroidText.TEXT_SELL_ALL);
				sellAllTev.setTextSize(16);
				sellAllTev.setTextColor(Color.BLACK);
				sellAllTev.setGravity(Gravity.CENTER);
				sellAllTev.setId(type);
				StateListDrawable bg2 = new StateListDrawable();
				bg2.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.nine_button_2_2));
				bg2.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.nine_button_2_1));
				sellAllTev.setBackgroundDrawable(bg2);
				sellAllTev.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						short type = (short) v.getId();
						if (illustrateMixLayer != null) {
							Message m = MainView.decHandler.obtainMessage(
									38, illustrateMixLayer);
							MainView.decHandler.sendMessage(m);
							sell(true, type);
						}

					}
				});
				btnView.add(sellAllTev);
			}else{
				TextView sellTev = new TextView(context);
				sellTev.setText(AndroidText.TEXT_SELL);
				sellTev.setTextSize(16);
				sellTev.setId(type);
				sellTev.setTextColor(Color.BLACK);
				sellTev.setGravity(Gravity.CENTER);
				StateListDrawable bg2 = new StateListDrawable();
				bg2.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.nine_button_2_2));
				bg2.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.nine_button_2_1));
				sellTev.setBackgroundDrawable(bg2);
				sellTev.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						
						short type = (short) v.getId();
						if (illustrateMixLayer != null) {
							Message m = MainView.decHandler.obtainMessage(
									38, illustrateMixLayer);
							MainView.decHandler.sendMessage(m);
							sell(true, type);
						}

					}
				});
				btnView.add(sellTev);
			}
			}
			int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			illustrateMixLayer = MessageTableMix.getNormalView(this.context,
					type, Common.getItemNameString(item), item.getDesc(), resId, btnView);

			// Registers this view as listener so processLayoutAction receives the popup's actions.
			if (illustrateMixLayer != null) {
				illustrateMixLayer.setListener(this);
				Message m = MainView.addHandler.obtainMessage(
						38, illustrateMixLayer);
				MainView.addHandler.sendMessage(m);
			}
			
		}
	}

	/**
	 * Sells selectItem through a shop request and refreshes the side it came from. A non-farm item
	 * only gets an alert. The alert reports price times count, so a price of 20 and sell all of 5
	 * gives 100 points. Nothing happens when selectItem is null.
	 */
	public void sell(boolean isSellAll, short type) {
		if (selectItem != null) {
			if (!selectItem.isFarmItem()) {
				MainView.alertLayer(Common.getText(R.string.INFO),
						Common.getText(R.string.ONLY_SELL_FARM_ITEM), false);
			} else {
				short sellCount = isSellAll ? selectItem.quantity : 1;

				Control c = Control.create_SHOP((byte) 2,
						(byte) sellCount, (byte) 0, (short) 3999,
						selectItem.slotPos, ((Player) World.myPlayer).id);
				c.execute();
				// From the bag, the grid is rebuilt from World.myPlayer.bag. From the store, the
				// row is removed only on sell all, since selling one leaves the rest of the stack.
				if(type ==BAG_TO_STORE)
					refreshBag();
				else if(type == STORE_TO_BAG){
					if(isSellAll)
						itemList.remove(selectItem);
					updateFarmStroe();
				}						
				MainView.alertLayer(Common.getText(R.string.TIPS), Common
						.getText(R.string.SELLED)
						+ selectItem.name + "x" + sellCount + ","+AndroidText.TEXT_GET_FARM_POINT
						+ (selectItem.price * sellCount), false);
				// The request is queued after the alert is shown, and then a world update is
				// triggered with code 6.
				Control.eventResult.addElement(c);
				World.controlUpdate(true, (byte) 6);
			}
		}
	}





	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

	}

	/**
	 * Adds the bag grid container, then fills it. On screens shorter than 480 pixels the container
	 * is wrapped in a ScrollView so its rows can scroll inside the 170 unit area. An existing
	 * bagLayout is reused.
	 */
	public void initBag () {
		if (bagLayout == null)
			bagLayout = new AbsoluteLayout(context);
		int iBagLayoutWidth = ViewDraw.SCREEN_WIDTH;
		int iBagLayoutHeight = ViewDraw.WIDTH_RATIO * 170;
		int iBagLayoutLeft = 0;
		int iBagLayoutTop = ViewDraw.SCREEN_HEIGHT - ViewDraw.WIDTH_RATIO * 245;
		if (ViewDraw.SCREEN_HEIGHT >= 480)
		{
			params = new AbsoluteLayout.LayoutParams(iBagLayoutWidth,
					iBagLayoutHeight, iBagLayoutLeft, iBagLayoutTop);
			addView(bagLayout, params);
		} else {
			// small screens scroll the bag area
			ScrollView sbagView = new ScrollView(context);
			sbagView.setHorizontalScrollBarEnabled(false);
			sbagView.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(iBagLayoutWidth,
					iBagLayoutHeight, iBagLayoutLeft, iBagLayoutTop);
			addView(sbagView, params);
			sbagView.addView(bagLayout);
		}
		refreshBag();
	}
	
	/**
	 * Rebuilds the grid from scratch: it removes every icon, then adds one for each occupied slot
	 * among the 30 bag positions. Empty slots get no view, which leaves a gap at their grid
	 * position. Does nothing before initBag has created bagLayout.
	 */
	public void refreshBag() {
		if (bagLayout != null) {
			if(bagLayout.getChildCount() > 0)
				bagLayout.removeAllViews();

				ImageView[] iconView = new ImageView[BAG_NUM];
				int iBagIconWidth = ViewDraw.WIDTH_RATIO * 32;
				int iBagIconHeight = ViewDraw.WIDTH_RATIO * 32;
				int iBagIconBaseSpace = ViewDraw.WIDTH_RATIO * 38;
				for (int i = 0; i < BAG_NUM; i++) {

					// bag slots start after the equipment slots
					short pos = (short) (i + 20);
					// Grid index i reads bag position i + 20, so index 0 is position 20 and index
					// 29 is position 49.
					Item item = World.myPlayer.bag.getItem(pos);
					if (item != null) {
						iconView[i] = new ImageView(context);
						int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
						iconView[i].setImageResource(resId);
						// Stores the position as the view id, so the click handler fetches
						// whatever item is in that slot at click time.
						iconView[i].setId(pos);
						iconView[i].setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								Common.play(1, 0);
								short pos = (short) v.getId();
								selectItem = World.myPlayer.bag.getItem(pos);
								initItemAction(selectItem, BAG_TO_STORE);
							}
						});
						// Eight icons per row on a 38 unit pitch. Index 9 is column 1, row 1, so
						// with ratio 1 on a 320 wide screen left = 38 + 0 + 11 = 49 and top = 38 +
						// 1 = 39. The 30 slots fill rows 0 to 3, with 6 in the last.
						int iBagIconLeft = (i % 8 * iBagIconBaseSpace)
								+ (ViewDraw.SCREEN_WIDTH - 320) / 2
								+ ViewDraw.WIDTH_RATIO * 11;
						int iBagIconTop = i / 8 * iBagIconBaseSpace
								+ ViewDraw.WIDTH_RATIO * 1;
						params = new AbsoluteLayout.LayoutParams(iBagIconWidth,
								iBagIconHeight, iBagIconLeft, iBagIconTop);
						bagLayout.addView(iconView[i], params);
					}

				}
		}
	}


	public void processLayoutClose(MMO2LayOut layout) {

	}

	public void handleKey(int key, int pressingkey) {

	}

	/**
	 * Popups are created with type BAG_TO_STORE or STORE_TO_BAG, so any action reported from them
	 * closes the popup; other layouts are ignored.
	 */
	public void processLayoutAction(MMO2LayOut layout, int actionType) {

		switch (layout.type) {
		case BAG_TO_STORE:
		case STORE_TO_BAG:
			processItemAction((MessageTableMix) layout, actionType);
			break;
		}
	}

	/**
	 * Removes the popup with message 38 on decHandler; actionType is not used.
	 */
	public void processItemAction(MessageTableMix layout, int actionType) {

		Message m = MainView.decHandler.obtainMessage(38,
				layout);
		MainView.decHandler.sendMessage(m);
	}

	public void logic() {
	}

	public String getActionText() {
		return null;
	}

	/**
	 * Appends only the farm items, in vector order, to the end of itemList, then binds the list to
	 * it. items must not be null.
	 */
	public void addItemsToList(Vector<Item> items) {
		int size = items.size();
		for (int c = 0; c < size; c++) {
			if (items.get(c).isFarmItem()) {
				itemList.add(items.get(c));
			}
		}
		setItemList(itemList);

	}

	/**
	 * Replaces the current adapter with a new one over the given list.
	 */
	public void setItemList(List<Item> itemList) {
		eAdapter = new ItemListAdapter(this.context, itemList);
		lvItem.setAdapter(eAdapter);		
	}

	/**
	 * Adapter for the stored item rows. It reads items from the outer itemList field, not from the
	 * list passed to its constructor.
	 */
	private class ItemListAdapter extends ArrayAdapter<Item> {

		public ItemListAdapter(Context context, List<Item> itemList) {
			super(context, 0, itemList);
		}

		/**
		 * Builds a row view on first use and caches its parts in a ViewHolder tag; a recycled row
		 * only gets its text, icon, background and click listener rewritten. A position past the
		 * end of itemList gets a placeholder item with the unused-slot name. An item with quantity
		 * 0 is given MainView.homeStoreQuantity, which changes the item itself.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = null;
			if (position >= itemList.size()) {
				item = new Item();
				item.name = Common.getText(R.string.NOT_USE_ITME);
			} else {
				item = itemList.get(position);
			}

			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();

				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;

				// image
				int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
				ImageView itemIcon = new ImageView(context);
				itemIcon.setBackgroundResource(resId);
				int iItemIconWidth = ViewDraw.WIDTH_RATIO * 44;
				int iItemIconHeight = ViewDraw.WIDTH_RATIO * 44;
				int iItemIconLeft = ViewDraw.WIDTH_RATIO * 80;
				int iItemIconTop = ViewDraw.WIDTH_RATIO * 7;
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(iItemIconWidth,
						iItemIconWidth, iItemIconLeft, iItemIconTop);
				layout.addView(itemIcon, params);
				holder.itemIcon = itemIcon;

				// name
				TextView itemNameTev = new TextView(context);
				itemNameTev.setTextSize(13);
				itemNameTev.setTextColor(Color.WHITE);
				if (item.quantity == 0)
					item.quantity = MainView.homeStoreQuantity;
				itemNameTev.setText(item.name + "X" + item.quantity);
				int iItemNameWidth = ViewDraw.WIDTH_RATIO * 200;
				int iItemNameHeight = ViewDraw.WIDTH_RATIO * 20;
				int iItemNameLeft = ViewDraw.WIDTH_RATIO * 131;
				int iItemNameTop = ViewDraw.WIDTH_RATIO * 10;
				params = new AbsoluteLayout.LayoutParams(iItemNameWidth,
						iItemNameHeight, iItemNameLeft, iItemNameTop);
				layout.addView(itemNameTev, params);
				holder.tvName = itemNameTev;

				// The price line is created only when a row is first built for type 154 with a
				// positive price, so a recycled row has one only if its first item did.
				if(type == 154){
					// money

					if (item.price > 0) {
						TextView itemFarmTev = new TextView(context);
						itemFarmTev.setTextSize(12);
						itemFarmTev.setTextColor(Color.WHITE);
						itemFarmTev.setText(AndroidText.TEXT_FARM_MONEY+":" + item.price);
						itemFarmTev.setSingleLine();
						int iItemFarmTevWidth = ViewDraw.WIDTH_RATIO * 100;
						int iItemFarmTevHeight = ViewDraw.WIDTH_RATIO * 20;
						int iItemFarmTevLeft = ViewDraw.WIDTH_RATIO * 127;
						int iItemFarmTevTop = ViewDraw.WIDTH_RATIO * 35;
						params = new AbsoluteLayout.LayoutParams(
								iItemFarmTevWidth, iItemFarmTevHeight,
								iItemFarmTevLeft, iItemFarmTevTop);
						layout.addView(itemFarmTev, params);
						holder.tvMoney4 = itemFarmTev;
					}
				}
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StateListDrawable sld = new StateListDrawable();
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.bg_shop_prodbar_4));
			sld.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
			holder.layout.setBackgroundDrawable(sld);

			if (item.quantity == 0)
				item.quantity = MainView.homeStoreQuantity;
			holder.tvName.setText(Html.fromHtml("<b><u>" + item.name + "X"
					+ item.quantity + "</u></b>"));
			
			int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
			holder.itemIcon.setBackgroundResource(resId);
			// A row that has a price line but no price to show gets its text blanked.
			if (type == 154&&item.price > 0 && holder.tvMoney4 != null) {
				holder.tvMoney4.setText(Html.fromHtml("<b><u>" + AndroidText.TEXT_FARM_MONEY+":" + item.price
						+ "</u></b>"));
			} else if (holder.tvMoney4 != null) {
				holder.tvMoney4.setText("");
			}

			// A new listener on each bind ties the click to the position this row currently shows.
			holder.layout.setOnClickListener(new ListOnClickListener(position));

			return convertView;
		}


		/**
		 * Maps a row click to the item at the bound position in itemList and opens the
		 * store-to-bag popup. Positions past the end, as for placeholder rows, are ignored.
		 */
		class ListOnClickListener implements OnClickListener {

			private int _position;

			ListOnClickListener(int pos) {
				this._position = pos;
			}

			public void onClick(View v) {
				if (this._position < itemList.size()) {
					selectItem = itemList.get(this._position);
					initItemAction(selectItem, STORE_TO_BAG);
				}
			}
		}

	}
	
	/**
	 * Cached child views of one list row, stored as the row's tag; tvMoney4 stays null on rows
	 * built without a price line.
	 */
	static class ViewHolder {

		ImageView itemIcon;
		TextView tvName;
		TextView tvMoney4;
		AbsoluteLayout layout;
	}
}
