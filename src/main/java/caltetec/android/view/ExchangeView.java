/*
 * Builds a full-screen market screen with four tabs (buy, supply, consignment, acquisition), laid
 * out in absolute pixel positions scaled from a 320-pixel-wide design. Switching tab clears the
 * shared contentLayout and rebuilds it through initUI. The buy tab shows search filters whose
 * choices are kept in Common.marketSearchIndex; the other tabs show the player's bag slots and an
 * item detail panel. Requests go out through World.doSend, and received batches come back through
 * initItemList and addItemsToList into a ListView. Menus and dialogs are posted to MainView's
 * handlers with this view as listener, and their answers return through processLayoutAction,
 * routed by the layout's type code.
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
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Also serves as the LayoutListener for the menus and dialogs it opens. Fields such as
 * selectItemFormMyBag, selectItemFromItemList and shopValue carry state from the click that opens
 * a dialog to the callback that handles its answer.
 */
public class ExchangeView extends MMO2LayOut implements LayoutListener {

	/**
	 * Set in the constructor to the most recently built instance. Listeners inside this class
	 * register dialogs against it, so building a second ExchangeView would send the answers to
	 * dialogs opened from the first one to the newer instance.
	 */
	public static ExchangeView exchangeView;
	public Tab_MMO2 tab;
	/**
	 * Tab labels in the same order as BUY_INDEX through ACQUISITION_INDEX, so a tab's position
	 * matches its index constant. ORDER_INDEX has no entry in this array.
	 */
	public static final String[] EXCHANGE_TAB = { AndroidText.TEXT_BUY,
			AndroidText.TEXT_SUPPLY, AndroidText.TEXT_CONSIGNMENT,
			AndroidText.TEXT_ACQUISITION, };
	public static final int BUY_INDEX = 0;
	public static final int SUPPLY_INDEX = 1;
	public static final int CONSIGNMENT_INDEX = 2;
	public static final int ACQUISITION_INDEX = 3;
	public static final int ORDER_INDEX = 4;

	public static final int SEARCHITEM = 0;
	public static final int REVOCATION_ACQUISITION_ACTION = 1;
	public static final int REVOCATION_CONSIGNMENT_ACTION = 2;
	public static final int BUY_ACTION = 3;
	public static final int REFRESH = 4;

	/**
	 * Starts at -1 and is set to BUY_INDEX in the constructor before initBG runs, so the tab bar
	 * opens on the buy tab. Besides choosing what initUI builds, many shared listeners branch on
	 * this value when clicked, so it must match the content that is on screen.
	 */
	public int currentIndex = -1;

	/**
	 * Reused as scratch space for every addView call in this class; each use assigns it just
	 * before the matching addView, so that order has to be kept.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	public AbsoluteLayout contentLayout = null;
	public boolean isRight = false;

	// top
	private TextView money3Tev;
	private TextView money2Tev;
	private TextView money1Tev;
	private ImageView scrollButton;

	// buy tab
	AbsoluteLayout searchLayout = null;
	EditText_MMO2 itemNameEtv;
	TextView typeContentTev;
	TextView qualityContentTev;
	TextView levelContentTev;
	TextView moneyTypeContentTev;
	/**
	 * Loaded once, when the class is initialised, from a string array resource. It is indexed both
	 * by Common.marketSearchIndex[2] when the buy tab is first built and by the menu's
	 * selectedChoice in processSearchMenu.
	 */
	private static final String[] LEVEL_RANGE_INDEX_LIST = Common
			.getTextArray(R.array.MARKET_BUY_OPTION_LEVEL);

	// search result
	AbsoluteLayout resultsLayout = null;
	MessageTableMix illustrateMixLayer;
	/**
	 * Set when a row in the buy or consignment result list is clicked. It is read later by the
	 * buy-confirm and revocation callbacks, which run after the dialog closes.
	 */
	public Item selectItemFromItemList;

	// supply, consignment and acquisition tabs
	AbsoluteLayout bagLayout;
	public AbsoluteLayout itemInfoLayout;
	/**
	 * Set when a bag icon is clicked. The detail panel, the price form and
	 * processAcquisitionConfirm all read it, so it has to stay the same item from the icon click
	 * until the confirm dialog is answered.
	 */
	public Item selectItemFormMyBag;

	/**
	 * Kept so that listeners and the inner adapter can create views long after the constructor has
	 * returned.
	 */
	Context context;

	/**
	 * Type codes given to the menus and dialogs this view opens; processLayoutAction switches on
	 * layout.type against them. The literal shorts 4 to 8 used when dialogs are created elsewhere
	 * in this class match these codes. For example, requestType 5 equals CONSIGNMENT_CONFIRM.
	 */
	private final short TYPE_ITEM_LIST = 0;
	private final short QUALITY_ITEM_LIST = 1;
	private final short LEVEL_ITEM_LIST = 2;
	private final short MONEY_TYPE_LIST = 3;
	private final short ACQUISITION_CONFIRM = 4;
	private final short CONSIGNMENT_CONFIRM = 5;
	private final short REVOCATION_CONSIGNMENT = 6;
	private final short BUY_EXCHANGE = 7;
	private final short BUY_EXCHANGE_CONFIRM = 8;

	/**
	 * The context and the static instance are stored before initBG because initBG and the
	 * listeners it creates use both.
	 */
	public ExchangeView(Context context, short type) {
		super(context, type);

		this.context = context;
		exchangeView = this;

		currentIndex = BUY_INDEX;
		initBG();
	}

	private void initBG() {
		// All sizes below are SCREEN_WIDTH * n / 320, with the multiply done before the integer
		// divide. For example, on a 640-pixel-wide screen the 48/320 top bar is 96 px tall.
		setBackgroundColor(Color.rgb(52, 35, 80));

		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0);
		addView(layoutBG, params);

		ImageView panelBG = new ImageView(context);
		panelBG.setBackgroundResource(R.drawable.bg_26_4_top);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 401 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 48 / 320);
		addView(panelBG, params);

		ImageView bottomBG = new ImageView(context);
		bottomBG.setBackgroundResource(R.drawable.bottom);
		// The bottom strip is SCREEN_HEIGHT minus 480/320 of the width. On a 320x480 screen that
		// gives a height of 0, and on 320x540 it gives 60 px, starting 450/320 of the width down.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 480 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 450 / 320);
		addView(bottomBG, params);

		tab = new Tab_MMO2(context);
		tab.setTabs(EXCHANGE_TAB, -1);
		tab.setCurrentTab(currentIndex);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 184 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 7 / 320);
		addView(tab, params);
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tab ids are parsed as the decimal tab index, and a non-numeric id would throw
				// NumberFormatException. Choosing the tab that is already current does nothing, so
				// its content is not rebuilt and typed input is kept.
				int id = Integer.parseInt(tabId);
				if (currentIndex != id) {
					currentIndex = id;
					if (contentLayout.getChildCount() > 0) {
						contentLayout.removeAllViews();
					}
					initUI();
				}
			}
		});

		ImageView imvBack = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports action code 2 to whatever listener is registered on this layout; the
				// listener decides what that code does.
				notifyLayoutAction(2);

			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(imvBack, params);

		ImageView moneyBG = new ImageView(context);
		moneyBG.setBackgroundResource(R.drawable.bar_money);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 26 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 26 / 320);
		addView(moneyBG, params);

		money3Tev = new TextView(context);
		money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money3Tev.setTextColor(0xffffffff);
		money3Tev.setGravity(Gravity.CENTER);
		// Amounts above 1,000,000 are shown in thousands with a "k" suffix, cut down by integer
		// division. For example, 2,345,678 shows "2345k", while exactly 1,000,000 still shows in
		// full.
		String money = "" + World.myPlayer.money3;
		if (World.myPlayer.money3 > 1000000) {
			money = "" + World.myPlayer.money3 / 1000 + "k";
		}
		money3Tev.setText(money);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 71 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320,
				ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 21 / 320);
		addView(money3Tev, params);

		money2Tev = new TextView(context);
		money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money2Tev.setTextColor(0xffffffff);
		money2Tev.setGravity(Gravity.CENTER);
		money = "" + World.myPlayer.money2;
		if (World.myPlayer.money2 > 1000000) {
			money = "" + World.myPlayer.money2 / 1000 + "k";
		}
		money2Tev.setText(money);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 71 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320,
				ViewDraw.SCREEN_WIDTH * 120 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 21 / 320);
		addView(money2Tev, params);

		money1Tev = new TextView(context);
		money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money1Tev.setTextColor(0xffffffff);
		money1Tev.setGravity(Gravity.CENTER);
		money = "" + World.myPlayer.money1;
		if (World.myPlayer.money1 > 1000000) {
			money = "" + World.myPlayer.money1 / 1000 + "k";
		}
		money1Tev.setText(money);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 71 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320,
				ViewDraw.SCREEN_WIDTH * 225 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 21 / 320);
		addView(money1Tev, params);

		// Every tab draws its content into this container, which starts 44/320 of the width below
		// the top; initUI and the tab listener clear it before each rebuild.
		contentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 44 / 320);
		addView(contentLayout, params);

		// Called last because initBuy adds its views to contentLayout, which only exists from the
		// line above onward.
		initBuy();
	}

	/**
	 * Clears contentLayout and rebuilds it for currentIndex. The supply and order branches also
	 * send a buy-order browse request and reset MainView.buyOrderPage to 0, so paging starts again
	 * from the first page.
	 */
	public void initUI() {
		if (contentLayout.getChildCount() > 0) {
			contentLayout.removeAllViews();
		}
		switch (currentIndex) {
		case BUY_INDEX: {// buy
			initBuy();
			break;
		}
		case SUPPLY_INDEX: {// supply
			// The request uses category byte 3, 0 in the second argument, the reset page and a
			// page size of 15. The supply detail button passes an item id in that second argument.
			// The loading state is set right after the send.
			byte btype = 3;
			MainView.buyOrderPage = 0;
			String order = World.requestBrowseBuyOrder(btype, 0,
					MainView.buyOrderPage, 15);
			World.doSend(order);
			MainView.setLoadingConnState(95);
			initSupply();
			break;
		}
		case CONSIGNMENT_INDEX: {// consignment
			initConsingnmengt();
			break;
		}
		case ACQUISITION_INDEX: {// acquisition
			initAcquisition();
			break;
		}
		// Sends the same request as the supply tab but builds no views, so contentLayout stays
		// empty until something else fills it.
		case ORDER_INDEX: {// order
			byte btype = 3;
			MainView.buyOrderPage = 0;
			String order = World.requestBrowseBuyOrder(btype, 0,
					MainView.buyOrderPage, 15);
			World.doSend(order);
			MainView.setLoadingConnState(95);
			break;
		}
		default:
			break;
		}
	}

	public void initSupply() {
		initBag();
	}

	/**
	 * Shared by the supply, consignment and acquisition tabs. It recreates itemInfoLayout on each
	 * call, covering the top 247/320 of the width with tutorial text, and reuses bagLayout for the
	 * icon grid below. The consignment and acquisition tabs then request their order lists.
	 */
	public void initBag() {
		// detail layout
		itemInfoLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
		contentLayout.addView(itemInfoLayout, params);

		ScrollView sView = new ScrollView(context);
		sView.setHorizontalScrollBarEnabled(false);
		sView.setVerticalScrollBarEnabled(false);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 60 / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320,
				ViewDraw.SCREEN_WIDTH * 95 / 320);
		itemInfoLayout.addView(sView, params);

		String text = "";
		// Stays an empty string for any tab other than the three listed, so the tutorial view is
		// still added but shows nothing.
		switch (currentIndex) {

		case SUPPLY_INDEX:
			text = AndroidText.TEXT_SUPPLY_TUTORIAL_EXCHANGE;
			break;
		case CONSIGNMENT_INDEX:
			text = AndroidText.TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE;
			break;
		case ACQUISITION_INDEX:
			text = AndroidText.TEXT_ACQUISITION_TUTORIAL_EXCHANGE;
			break;
		}

		TextView tutorialTev = new TextView(context);
		tutorialTev.setTextColor(0xff888888);
		tutorialTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tutorialTev.setText(text);
		sView.addView(tutorialTev);

		// bag
		if (bagLayout == null) {
			bagLayout = new AbsoluteLayout(context);
		}
		// On screens at least 480 px tall the grid is placed directly at a fixed 185/320 height.
		// Shorter screens wrap it in a ScrollView of height SCREEN_HEIGHT - 295/320 of the width,
		// so rows below the edge stay reachable. For example, on a 320x430 screen the ScrollView
		// is 135 px tall.
		if (ViewDraw.SCREEN_HEIGHT >= 480) {
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 309 / 320,
					ViewDraw.SCREEN_WIDTH * 185 / 320,
					ViewDraw.SCREEN_WIDTH * 11 / 320,
					ViewDraw.SCREEN_WIDTH * 255 / 320);
			contentLayout.addView(bagLayout, params);
		} else {
			ScrollView sbagView = new ScrollView(context);
			sbagView.setHorizontalScrollBarEnabled(false);
			sbagView.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 309 / 320, ViewDraw.SCREEN_HEIGHT
							- ViewDraw.SCREEN_WIDTH * 295 / 320,
					ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH
							* 255 / 320);
			contentLayout.addView(sbagView, params);

			// A View can have only one parent, and addView throws IllegalStateException otherwise.
			// bagLayout may still sit inside the ScrollView from an earlier rebuild, because
			// clearing contentLayout removed only that ScrollView, so it is detached first.
			if (bagLayout.getParent() != null) {
				((ViewGroup) bagLayout.getParent()).removeView(bagLayout);
			}
			sbagView.addView(bagLayout);
		}

		// The grid is filled before the list requests go out, so the bag shows even while the
		// server reply is pending.
		refreshBag();
		// The consignment tab asks for the player's sell orders, using category 1, page 0 and 30
		// per page. It clears itemList so the reply is not appended to earlier results. The
		// acquisition tab asks for buy orders with category 1.
		if (currentIndex != SUPPLY_INDEX) {
			if (currentIndex == CONSIGNMENT_INDEX) {
				String request = World.requestBrowseSellOrder(
						1, 0, null, 0, 30);
				World.doSend(request);
				MainView.setLoadingConnState(93);
				itemList.clear();
			} else if (currentIndex == ACQUISITION_INDEX) {
				byte btype = 1;
				MainView.buyOrderPage = 0;
				String order = World.requestBrowseBuyOrder(btype, 0,
						MainView.buyOrderPage, 15);
				World.doSend(order);
				MainView.setLoadingConnState(95);
			}

		}
	}

	/**
	 * Rebuilds the grid from bag slots 20 to 49, one icon per occupied slot, 8 per row on a 38/320
	 * pitch with 32/320 icons. For example, i = 9 is slot 29 at column 1, row 1, that is x = y =
	 * 38 * W / 320. Empty slots leave gaps. Nothing happens before initBag has created bagLayout.
	 */
	public void refreshBag() {
		if (bagLayout != null) {
			if (bagLayout.getChildCount() > 0) {
				bagLayout.removeAllViews();
			}
			ImageView[] iconView = new ImageView[30];
			Item item;
			for (int i = 0; i < iconView.length; i++) {
				short pos = (short) (i + 20);
				item = World.myPlayer.bag.getItem(pos);
				if (item != null) {
					iconView[i] = new ImageView(context);
					int resId = Common.returnItemIamgeID(item.bagIcon,
							item.grade);
					iconView[i].setImageResource(resId);
					// The slot number is stored as the view id, so one listener shape serves every
					// icon and looks the item up when clicked instead of holding it.
					iconView[i].setId(pos);
					iconView[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Common.play(1, 0);
							// Reading the slot again at click time picks up bag changes made since
							// the grid was built. If the slot has become empty,
							// selectItemFormMyBag is null and initItemInfo returns without
							// drawing.
							short pos = (short) v.getId();
							selectItemFormMyBag = World.myPlayer.bag
									.getItem(pos);
							initItemInfo();
						}
					});
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 32 / 320,
							ViewDraw.SCREEN_WIDTH * 32 / 320, i % 8 * 38
									* ViewDraw.SCREEN_WIDTH / 320, i / 8 * 38
									* ViewDraw.SCREEN_WIDTH / 320);
					bagLayout.addView(iconView[i], params);
				}

			}

		}
	}

	/**
	 * Refreshes the three wallet labels with the same "k" formatting that initBG uses, for when
	 * the player's money changes while the screen is open.
	 */
	public void refershMoney() {
		String money = "" + World.myPlayer.money1;
		if (World.myPlayer.money1 > 1000000) {
			money = "" + World.myPlayer.money1 / 1000 + "k";
		}
		money1Tev.setText(money);
		money = "" + World.myPlayer.money2;
		if (World.myPlayer.money2 > 1000000) {
			money = "" + World.myPlayer.money2 / 1000 + "k";
		}
		money2Tev.setText(money);
		money = "" + World.myPlayer.money3;
		if (World.myPlayer.money3 > 1000000) {
			money = "" + World.myPlayer.money3 / 1000 + "k";
		}
		money3Tev.setText(money);
	}

	/**
	 * Replaces everything in itemInfoLayout, including the tutorial text, with a detail panel for
	 * selectItemFormMyBag. It returns early when nothing is selected or when no bag tab has
	 * created itemInfoLayout.
	 */
	public void initItemInfo() {
		if (selectItemFormMyBag == null || itemInfoLayout == null) {
			return;
		}
		if (itemInfoLayout.getChildCount() > 0) {
			itemInfoLayout.removeAllViews();
		}
		AbsoluteLayout itemInfoView = new AbsoluteLayout(context);
		itemInfoView.setBackgroundResource(R.drawable.bg_buy_detailsbg);
		// swallow clicks so they do not reach the views below
		itemInfoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 204 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 44 / 320);
		itemInfoLayout.addView(itemInfoView, params);

		// The description is passed through Common.returnColorString and then Html.fromHtml, so it
		// may carry markup that the TextView renders.
		String msg = Common.returnColorString(selectItemFormMyBag.getDesc());
		int resId = Common.returnItemIamgeID(selectItemFormMyBag.bagIcon,
				selectItemFormMyBag.grade);

		// msg
		ScrollView textScr = new ScrollView(context);
		textScr.setHorizontalScrollBarEnabled(false);
		textScr.setVerticalScrollBarEnabled(false);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
				- ViewDraw.SCREEN_WIDTH * 165 / 320,
				ViewDraw.SCREEN_WIDTH * 130 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 52 / 320);

		itemInfoView.addView(textScr, params);

		TextView textTev = new TextView(context);
		textTev.setTextColor(0xff000000);
		textTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		textTev.setText(Html.fromHtml(msg));

		textScr.addView(textTev);

		// icon
		ImageView itemIcon = new ImageView(context);
		itemIcon.setBackgroundResource(resId);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 27 / 320,
				ViewDraw.SCREEN_WIDTH * 27 / 320,
				ViewDraw.SCREEN_WIDTH * 14 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320);
		itemInfoView.addView(itemIcon, params);

		// name
		ScrollForeverTextView itemNameTev = new ScrollForeverTextView(context);
		itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		itemNameTev.setTextColor(Color.rgb(45, 28, 29));
		itemNameTev.getPaint().setFakeBoldText(true);
		itemNameTev.setText(selectItemFormMyBag.name);
		itemNameTev.setSingleLine(true);
		itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		itemNameTev.setMarqueeRepeatLimit(-1);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 220 / 320,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320);
		itemInfoView.addView(itemNameTev, params);

		// show order
		TextView showOrder = new TextView(context);
		showOrder.setTextColor(Color.rgb(45, 28, 29));
		showOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		showOrder.setGravity(Gravity.CENTER);
		// The action button's label depends on the tab; the buy and order tabs leave it blank but
		// still add the button.
		switch (currentIndex) {
		case BUY_INDEX:
			break;
		case SUPPLY_INDEX:
			showOrder.setText(AndroidText.TEXT_SEARCH_ORDERS_EXCHANGE);
			break;
		case CONSIGNMENT_INDEX:
			showOrder.setText(AndroidText.TEXT_CONSIGNMENT);
			break;
		case ACQUISITION_INDEX:
			showOrder.setText(AndroidText.TEXT_ACQUISITION);
			break;
		case ORDER_INDEX:
			break;
		default:
			break;
		}
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_f_2));
		buttonbg.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_f_1));
		showOrder.setBackgroundDrawable(buttonbg);
		showOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// On the supply tab, bound items are refused with a tip. Otherwise the button
				// browses buy orders for this item's id (category 2, page reset to 0). On the
				// consignment and acquisition tabs it opens the price form on top of this panel.
				switch (currentIndex) {
				case SUPPLY_INDEX:
					if (selectItemFormMyBag.isBinded()) {
						MainView.alertLayer(Common.getText(R.string.TIPS),
								Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM),
								false);
					} else {
						// order
						MainView.buyOrderPage = 0;
						String order = World.requestBrowseBuyOrder(
								2,
								selectItemFormMyBag.id,
								MainView.buyOrderPage,
								15);
						World.doSend(order);
						MainView.setLoadingConnState(95);
					}
					break;
				case CONSIGNMENT_INDEX:
				case ACQUISITION_INDEX: {
					initConsignmentAndAcquisitionUI();
					break;
				}
				}

			}
		});
		showOrder.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 5
						/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 130 / 320,
				ViewDraw.SCREEN_WIDTH * 150 / 320);
		itemInfoView.addView(showOrder, params);

		// close
		ImageView closeIgv = new ImageView(context);
		StateListDrawable buttonbg1 = new StateListDrawable();
		buttonbg1.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_detail_close_2));
		buttonbg1.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_detail_close_1));
		closeIgv.setBackgroundDrawable(buttonbg1);
		closeIgv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				// On the acquisition and consignment tabs, closing does not remove the panel here;
				// it sends the list request again, and consignment also clears itemList first.
				// Only the supply tab removes the panel directly.
				if (currentIndex == ACQUISITION_INDEX) {
					byte btype = 1;
					MainView.buyOrderPage = 0;
					String order = World.requestBrowseBuyOrder(btype, 0,
							MainView.buyOrderPage,
							15);
					World.doSend(order);
					MainView.setLoadingConnState(95);
				} else if (currentIndex == CONSIGNMENT_INDEX) {
					String request = World.requestBrowseSellOrder(
							1, 0,
							null, 0, 30);
					World.doSend(request);
					MainView.setLoadingConnState(93);
					itemList.clear();
				} else if (currentIndex == SUPPLY_INDEX) {
					// hide the item detail
					int count = itemInfoLayout.getChildCount();
					// The detail panel was the last view added to itemInfoLayout, so removing the
					// last child takes it away and leaves the earlier content in place.
					itemInfoLayout.removeViewAt(count - 1);
				}

			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 41 / 320,
				ViewDraw.SCREEN_WIDTH * 31 / 320,
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320);
		itemInfoView.addView(closeIgv, params);

	}

	/**
	 * Holds {count, gold, copper, 0} from getMyPlayerShopValue, filled when OK is pressed on the
	 * price form. processAcquisitionConfirm reads it after the dialog is answered and then zeroes
	 * it. The fourth slot is never written.
	 */
	int[] shopValue;

	/**
	 * Adds the price form as a new top child of itemInfoLayout, over the detail panel. Auto-bind
	 * items get an alert instead. When a sub-password check is due, that check is started and no
	 * form is built. Stackable items get a count field, which pushes the money rows 30 units down.
	 */
	public void initConsignmentAndAcquisitionUI() {
		if (selectItemFormMyBag == null) {
			return;
		}
		AbsoluteLayout itemActionView = new AbsoluteLayout(context);
		itemActionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 242 / 320, 0, 0);
		itemInfoLayout.addView(itemActionView, params);
		int offset = 0;
		if (selectItemFormMyBag.isAutoBind()) {// bind
			MainView.alertLayer(Common.getText(R.string.TIPS),
					Common.getText(R.string.CAN_NOT_TRADE_BINDED_ITEM), false);
		} else {
			if (Common.needCheckSubPassword()) {
				MainActivity.mainView.doSubPasswordCheck();
			} else {
				InputFilter[] filters = new InputFilter[1];
				// Count and price fields accept at most 6 characters, so a typed value never
				// exceeds 999999. DigitsKeyListener(false, false) allows no sign or point.
				filters[0] = new InputFilter.LengthFilter(6);
				String name = selectItemFormMyBag.name;
				if (selectItemFormMyBag.isStackable()) {
					// count
					BorderTextView countTextView = new BorderTextView(context,
							3, 0x463322, 0xd2be8b);
					countTextView.setText(AndroidText.TEXT_COUNT);
					countTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 55 / 320,
							ViewDraw.SCREEN_WIDTH * 72 / 320);
					itemActionView.addView(countTextView, params);

					itemActionView
							.setBackgroundResource(R.drawable.bg_exchange1_2);
					countEtv = new EditText_MMO2(context);
					countEtv.setBackgroundColor(0);
					countEtv.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
							ViewDraw.SCREEN_WIDTH * 2 / 320,
							ViewDraw.SCREEN_WIDTH * 2 / 320,
							ViewDraw.SCREEN_WIDTH * 2 / 320);
					countEtv.setSingleLine();
					countEtv.setFilters(filters);
					countEtv.setKeyListener(new DigitsKeyListener(false, false));
					String q = "1";
					countEtv.setHint(q);
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 105
							/ 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH
							* 116 / 320, ViewDraw.SCREEN_WIDTH * 70 / 320);
					itemActionView.addView(countEtv, params);

					// Moves every row below the count field down. For example, the gold label
					// moves from 78/320 to 108/320 of the width, and the copper field from 110/320
					// to 140/320.
					offset = 30;
				} else {
					itemActionView
							.setBackgroundResource(R.drawable.bg_exchange1_1);
					countEtv = null;
					// Items that cannot stack always trade one at a time. The count is appended to
					// the displayed name, and countEtv is set to null so getMyPlayerShopValue
					// falls back to a count of 1.
					name = name + "(" + AndroidText.TEXT_COUNT + "1)";
				}

				// title
				BorderTextView titleTextView = new BorderTextView(context, 3,
						0x463322, 0xd2be8b);
				if (currentIndex == CONSIGNMENT_INDEX) {
					titleTextView.setText(AndroidText.TEXT_CONSIGNMENT
							+ AndroidText.TEXT_ITEM_EXCHANGE);
				} else {
					titleTextView.setText(AndroidText.TEXT_ACQUISITION
							+ AndroidText.TEXT_ITEM_EXCHANGE);
				}
				titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 120 / 320,
						ViewDraw.SCREEN_WIDTH * 15 / 320);
				itemActionView.addView(titleTextView, params);

				ImageView tipsIgv = new ImageView(context);
				StateListDrawable buttonbg = new StateListDrawable();
				buttonbg.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_i_2));
				buttonbg.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_i_1));
				tipsIgv.setBackgroundDrawable(buttonbg);
				tipsIgv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// tips
						MainView.alertLayer(
								Common.getText(R.string.TIPS),
								AndroidText.TEXT_TIPS_EXCHANGE,
								false);

					}

				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36
						/ 320, ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH
						* 5 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320);
				itemActionView.addView(tipsIgv, params);

				BorderTextView nameTextView = new BorderTextView(context, 3,
						0x463322, 0xd2be8b);
				nameTextView.setText(name);
				nameTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 55 / 320,
						ViewDraw.SCREEN_WIDTH * 43 / 320);
				itemActionView.addView(nameTextView, params);

				// gold
				BorderTextView money1TextView = new BorderTextView(context, 3,
						0x463322, 0xd2be8b);
				money1TextView.setText(AndroidText.TEXT_MONEY1);
				money1TextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 55 / 320,
						ViewDraw.SCREEN_WIDTH * (78 + offset) / 320);
				// Gold and copper are the only price inputs; the form has no silver field, and
				// money2 is fixed at 0 wherever this form's values are used.
				itemActionView.addView(money1TextView, params);

				money1Etv = new EditText_MMO2(context);
				money1Etv.setBackgroundColor(0);
				money1Etv.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320);
				money1Etv.setSingleLine();
				money1Etv.setFilters(filters);
				money1Etv.setKeyListener(new DigitsKeyListener(false, false));
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 105
						/ 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH
						* 116 / 320, ViewDraw.SCREEN_WIDTH * (74 + offset) / 320);
				itemActionView.addView(money1Etv, params);

				// money3
				BorderTextView money3TextView = new BorderTextView(context, 3,
						0x463322, 0xd2be8b);
				money3TextView.setText(AndroidText.TEXT_MONEY3);
				money3TextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 55 / 320,
						ViewDraw.SCREEN_WIDTH * (110 + offset) / 320);
				itemActionView.addView(money3TextView, params);

				money3Etv = new EditText_MMO2(context);
				money3Etv.setBackgroundColor(0);
				money3Etv.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320);
				money3Etv.setSingleLine();
				money3Etv.setFilters(filters);
				money3Etv.setKeyListener(new DigitsKeyListener(false, false));
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 105
						/ 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH
						* 116 / 320, ViewDraw.SCREEN_WIDTH
						* (110 + offset) / 320);
				itemActionView.addView(money3Etv, params);

				TextView okIgv = new TextView(context);
				StateListDrawable buttonbg1 = new StateListDrawable();
				buttonbg1.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_22_2));
				buttonbg1.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_22_1));
				okIgv.setBackgroundDrawable(buttonbg1);
				okIgv.setText(AndroidText.TEXT_OK);
				okIgv.setTextColor(0xff000000);
				okIgv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_16);
				okIgv.setGravity(Gravity.CENTER);
				okIgv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						Common.hideKeyboard();
						// The count cap depends on the tab: 999 for acquisition and 99 for
						// consignment. Larger or negative typed counts are clamped to that cap by
						// getMyPlayerShopValue.
						if (selectItemFormMyBag != null) {
							// check max count
							if (currentIndex == ACQUISITION_INDEX) {
								shopValue = getMyPlayerShopValue(999);
							} else if (currentIndex == CONSIGNMENT_INDEX) {
								shopValue = getMyPlayerShopValue(99);
							}

							if (shopValue != null) {
								for (int i = 0; i < shopValue.length; i++) {
								}
							}
							int count = shopValue[0];
							int money1 = shopValue[1];
							int money2 = 0;
							int money3 = shopValue[2];

							// The checks run in order and the first failure shows an error and
							// stops. Consignment counts above the stack's quantity are refused,
							// then gold above 500,000, then copper above 1,000,000; only if all
							// pass is the confirm dialog built.
							if (currentIndex == CONSIGNMENT_INDEX
									&& count > selectItemFormMyBag.quantity) {
								MainView.alertLayer(
										Common.getText(R.string.ERROR),
										Common.getText(R.string.ITEM_OUT_COUNT)
												+ selectItemFormMyBag.quantity,
										false);
							} else if (money1 > 500000) {
								MainView.alertLayer(
										Common.getText(R.string.ERROR),
										Common.getText(R.string.MONEY1)
												+ Common.getText(R.string.ERROR_OUT_OF_BOUND)
												+ 500000, false);
							} else if (money2 > 1000000) {
								MainView.alertLayer(
										Common.getText(R.string.ERROR),
										Common.getText(R.string.MONEY2)
												+ Common.getText(R.string.ERROR_OUT_OF_BOUND)
												+ 1000000, false);
							} else if (money3 > 1000000) {
								MainView.alertLayer(
										Common.getText(R.string.ERROR),
										Common.getText(R.string.MONEY3)
												+ Common.getText(R.string.ERROR_OUT_OF_BOUND)
												+ 1000000, false);
							} else {
								// Index 0 of the fee array is applied to silver and index 1 to
								// copper, as getConfirmInfo also does.
								int[] freePersen = Common.getMarketFee(money1,
										0, money3);
								short requestType = 4;
								String info = "";
								if (currentIndex == ACQUISITION_INDEX) {
									String buyPrice = Common.getMoneyText(money1,
											0, money3, "", " ", true);
									String total = Common.getMoneyText(money1
											* count, 0, money3 * count, "", " ",
											true);
									String tax = Common.getMoneyText(0,
											freePersen[0], freePersen[1], "",
											" ", true);
									// Totals scale every amount by count. When the unit copper
									// price is under 100, the copper fee is added once instead of
									// per item. For example, with count 3, copper 50 and a copper
									// fee of 5, this gives 150 + 5 = 155 instead of 150 + 15 =
									// 165.
									String payTotal = Common.getMoneyText(money1
											* count, freePersen[0] * count, money3
											* count + freePersen[1] * count, "",
											" ", true);
									if (money3 < 100) {
										payTotal = Common.getMoneyText(money1
												* count, freePersen[0] * count, money3
												* count + freePersen[1], "", " ",
												true);
									}
									info = Common.getText(R.string.BUY_ORDER_INFO,
											"" + count, buyPrice, total, tax,
											payTotal);
								} else if (currentIndex == CONSIGNMENT_INDEX) {
									// requestType 5 equals CONSIGNMENT_CONFIRM, while the default
									// 4 equals ACQUISITION_CONFIRM, so processLayoutAction sends
									// the answer to processAcquisitionConfirm either way, and that
									// method branches on the type.
									requestType = 5;
									String buyPrice = Common.getMoneyText(money1,
											0, money3, "", " ", true);
									String tax = Common.getMoneyText(0,
											freePersen[0], freePersen[1], "",
											" ", true);
									String income = Common.getMoneyText(money1,
											freePersen[0], money3 + freePersen[1], "",
											" ", true);
									String gotIncome = buyPrice;
									// The income string fills two placeholders and the plain unit
									// price fills the last one.
									info = Common.getText(R.string.SELL_ORDER_INFO,
											income, tax, income, gotIncome);
								}
								String title;
								if (currentIndex == CONSIGNMENT_INDEX) {
									title = AndroidText.TEXT_CONSIGNMENT
											+ AndroidText.TEXT_ITEM_EXCHANGE;
								} else {
									title = AndroidText.TEXT_ACQUISITION
											+ AndroidText.TEXT_ITEM_EXCHANGE;
								}
								// The dialog reports back to exchangeView. Posting it to
								// addHandler puts it on screen; processAcquisitionConfirm posts
								// its removal to decHandler with the same code.
								MessageView illustrateLayer = MessageView.getDialogMessage(
										context, requestType, title,
										info,
										AndroidText.TEXT_OK,
										true, true);
								if (illustrateLayer != null) {
									illustrateLayer.setListener(exchangeView);
									Message m = MainView.addHandler
											.obtainMessage(
													12,
													illustrateLayer);
									MainView.addHandler.sendMessage(m);
								}
							}
						}
					}

				});
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 130 / 320,
						ViewDraw.SCREEN_WIDTH * 200 / 320);
				itemActionView.addView(okIgv, params);

				ImageView closeIgv = new ImageView(context);
				StateListDrawable buttonbg2 = new StateListDrawable();
				buttonbg2.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_detail_close_2));
				buttonbg2.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_detail_close_1));
				closeIgv.setBackgroundDrawable(buttonbg2);
				closeIgv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						// The price form was added last, so removing the last child closes only
						// the form and shows the detail panel again.
						int count = itemInfoLayout.getChildCount();
						itemInfoLayout.removeViewAt(count - 1);

					}
				});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 41
						/ 320, ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH
						* 4 / 320);
				itemActionView.addView(closeIgv, params);

			}
		}

	}

	EditText_MMO2 countEtv;

	EditText_MMO2 money1Etv;
	EditText_MMO2 money2Etv;
	EditText_MMO2 money3Etv;

	/**
	 * Returns {count, gold, copper, 0}. The count defaults to 1, which is the value when no count
	 * field exists and the default given to Common.parseInt. Negative or too-large counts become
	 * maxCount; for example, 150 with maxCount 99 gives 99, while 0 passes unchanged. Gold and
	 * copper default to 0.
	 */
	public int[] getMyPlayerShopValue(int maxCount) {
		int[] data = new int[4];
		data[0] = 1;
		if (countEtv != null) {
			int count = Common.parseInt(countEtv.getText().toString(), 1);
			if (count < 0 || count > maxCount) {
				count = maxCount;
			}
			data[0] = count;
		}
		int gold = Common.parseInt(money1Etv.getText().toString(), 0);
		data[1] = gold;

		int copper = Common.parseInt(money3Etv.getText().toString(), 0);
		data[2] = copper;
		return data;
	}

	/**
	 * With a market certificate this is the normal bag view. Without one, an alert is shown and
	 * only the info panel with tutorial text is built: no bag grid and no list request.
	 */
	public void initConsingnmengt() {
		if (World.hasMarketCert(World.myPlayer)) {
			initBag();
		} else {
			MainView.alertLayer(
					Common.getText(R.string.TIPS),
					Common.getText(R.string.MARKET_SELL)
							+ Common.getText(R.string.NEED_MARKET_CERT),
					false);
			itemInfoLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
			contentLayout.addView(itemInfoLayout, params);

			ScrollView sView = new ScrollView(context);
			sView.setHorizontalScrollBarEnabled(false);
			sView.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 245
					/ 320, ViewDraw.SCREEN_WIDTH * 60 / 320,
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH
							* 95 / 320);
			itemInfoLayout.addView(sView, params);

			TextView tutorialTev = new TextView(context);
			tutorialTev.setTextColor(0xff888888);
			tutorialTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			tutorialTev.setText(AndroidText.TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE);
			sView.addView(tutorialTev);

		}

	}

	/**
	 * Same as initConsingnmengt, but for the acquisition tab, with its own alert and tutorial
	 * text.
	 */
	public void initAcquisition() {
		if (World.hasMarketCert(World.myPlayer)) {
			initBag();
		} else {
			MainView.alertLayer(
					Common.getText(R.string.TIPS),
					Common.getText(R.string.MARKET_REQUIRE)
							+ Common.getText(R.string.NEED_MARKET_CERT),
					false);
			itemInfoLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH * 247 / 320, 0, 0);
			contentLayout.addView(itemInfoLayout, params);

			ScrollView sView = new ScrollView(context);
			sView.setHorizontalScrollBarEnabled(false);
			sView.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 245
					/ 320, ViewDraw.SCREEN_WIDTH * 60 / 320,
					ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH
							* 95 / 320);
			itemInfoLayout.addView(sView, params);

			TextView tutorialTev = new TextView(context);
			tutorialTev.setTextColor(0xff888888);
			tutorialTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			tutorialTev.setText(AndroidText.TEXT_ACQUISITION_TUTORIAL_EXCHANGE);
			sView.addView(tutorialTev);

		}
	}

	/**
	 * The first call builds searchLayout with all filter labels and buttons. Later calls clear
	 * contentLayout and add the saved searchLayout back, so the typed name and chosen filters
	 * survive tab changes. The results area is attached again by initItemList, not here.
	 */
	public void initBuy() {
		if (searchLayout == null) {
			searchLayout = new AbsoluteLayout(context);
			searchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Common.hideKeyboard();
				}
			});

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 44 / 320,
					0, 0);
			contentLayout.addView(searchLayout, params);

			ImageView searchBG1 = new ImageView(context);
			searchBG1.setBackgroundResource(R.drawable.bg_exchange1_3);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH * 151 / 320, 0, 0);
			searchLayout.addView(searchBG1, params);

			ImageView searchBG2 = new ImageView(context);
			searchBG2.setBackgroundResource(R.drawable.bg_exchange1_4);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 225
							/ 320, 0, ViewDraw.SCREEN_WIDTH * 151 / 320);
			searchLayout.addView(searchBG2, params);

			TextView typeTev = new TextView(context); // TYPE:
			typeTev.setText(AndroidText.TEXT_TYPE_ITEM);
			typeTev.setTextColor(0xffffffff);
			typeTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 100 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			searchLayout.addView(typeTev, params);

			TextView qualityTev = new TextView(context); // QUALITY:
			qualityTev.setText(AndroidText.TEXT_QUALITY_ITEM);
			qualityTev.setTextColor(0xffffffff);
			qualityTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 100 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 160 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			searchLayout.addView(qualityTev, params);

			TextView levelTev = new TextView(context); // LEVEL:
			levelTev.setText(AndroidText.TEXT_LEVEL_ITEM);
			levelTev.setTextColor(0xffffffff);
			levelTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 100 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320,
					ViewDraw.SCREEN_WIDTH * 52 / 320);
			searchLayout.addView(levelTev, params);

			TextView moneyTypeTev = new TextView(context); // MONEY TYPE:
			moneyTypeTev.setText(AndroidText.TEXT_MONEY_TYPE_ITEM);
			moneyTypeTev.setTextColor(0xffffffff);
			moneyTypeTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 100 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 160 / 320,
					ViewDraw.SCREEN_WIDTH * 52 / 320);
			searchLayout.addView(moneyTypeTev, params);

			TextView searchByNameTev = new TextView(context); // Search by Name:
			searchByNameTev.setText(AndroidText.TEXT_SEARCH_BY_NAME);
			searchByNameTev.setTextColor(0xffffffff);
			searchByNameTev.setSingleLine();
			searchByNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320,
					ViewDraw.SCREEN_WIDTH * 86 / 320);
			searchLayout.addView(searchByNameTev, params);

			TextView searchTev = new TextView(context);
			searchTev.setText(AndroidText.TEXT_SEARCH);
			searchTev.setTextColor(0xffffffff);
			searchTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 100 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 220 / 320,
					ViewDraw.SCREEN_WIDTH * 118 / 320);
			searchLayout.addView(searchTev, params);

			ImageView searchIgv = new ImageView(context);
			StateListDrawable searchIgvBG = new StateListDrawable();
			searchIgvBG.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.icon_exchangesearch_2));
			searchIgvBG.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.icon_exchangesearch_1));
			searchIgv.setBackgroundDrawable(searchIgvBG);

			// A new search resets marketPage to 0 and clears itemList so results start fresh. A
			// non-empty name searches by name (category 2). An empty name searches by filters
			// (category 3), packing Common.marketSearchIndex through Common.byteArray2Int. The
			// name is also saved in World.marketSearchName for the "more" footer.
			searchIgv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					MainView.marketPage = 0;
					String searchName = itemNameEtv.getText().toString();
					World.marketSearchName = searchName;
					String marketRequest = null;
					if (World.marketSearchName != null
							&& !"".equals(World.marketSearchName)) {
						marketRequest = World.requestBrowseSellOrder(
								2, 0,
								World.marketSearchName, MainView.marketPage, 30);

					} else {
						marketRequest = World.requestBrowseSellOrder(
								3,
								Common.byteArray2Int(Common.marketSearchIndex),
								null, MainView.marketPage, 30);

					}
					World.doSend(marketRequest);
					MainView.setLoadingConnState(93);

					itemList.clear();
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 46 / 320,
					ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 255 / 320,
					ViewDraw.SCREEN_WIDTH * 109 / 320);
			searchLayout.addView(searchIgv, params);

			InputFilter[] filters = new InputFilter[1];
			// Item names typed for search are cut at 20 characters.
			filters[0] = new InputFilter.LengthFilter(20);

			itemNameEtv = new EditText_MMO2(context);
			itemNameEtv.setBackgroundColor(0);
			itemNameEtv.setPadding(ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 2
							/ 320, ViewDraw.SCREEN_WIDTH * 2 / 320);
			itemNameEtv.setSingleLine();
			itemNameEtv.setFilters(filters);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 110
					/ 320, ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH
					* 135 / 320, ViewDraw.SCREEN_WIDTH * 83 / 320);
			searchLayout.addView(itemNameEtv, params);

			typeContentTev = new TextView(context);
			// stored type ids 36 and 38 sit at list positions 35 and 36
			int index = Common.marketSearchIndex[0];
			if (index == 36) {
				index = 35;
			} else if (index == 38) {
				index = 36;
			}
			// The converted index selects the label from TYPE_NAME_INDEX_LIST; stored type ids
			// other than 36 and 38 are used as list positions unchanged.
			typeContentTev.setText(Common.getText(Common.TYPE_NAME_INDEX_LIST[index]));
			typeContentTev.setTextColor(0xffffffff);
			typeContentTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			typeContentTev.setGravity(Gravity.RIGHT);
			typeContentTev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_TYPE_ITEM,
							Common.TYPE_NAME_INDEX_LIST, TYPE_ITEM_LIST);

				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 80 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			searchLayout.addView(typeContentTev, params);

			ImageView moreIgv = new ImageView(context);
			StateListDrawable searchIgvBG1 = new StateListDrawable();
			searchIgvBG1.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more2));
			searchIgvBG1.addState(ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more1));
			moreIgv.setBackgroundDrawable(searchIgvBG1);

			moreIgv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_TYPE_ITEM,
							Common.TYPE_NAME_INDEX_LIST, TYPE_ITEM_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 125 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			searchLayout.addView(moreIgv, params);

			qualityContentTev = new TextView(context);
			// Quality, level and money labels read marketSearchIndex slots 1, 2 and 3 as list
			// positions without conversion. The slot numbers equal the menu type codes that
			// processSearchMenu writes back to.
			qualityContentTev.setText(Common.getText(Common.ITEM_GRADE_INDEX_LIST[Common.marketSearchIndex[1]]));
			qualityContentTev.setTextColor(0xffffffff);
			qualityContentTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			qualityContentTev.setGravity(Gravity.RIGHT);
			qualityContentTev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_QUALITY_ITEM,
							Common.ITEM_GRADE_INDEX_LIST, QUALITY_ITEM_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 60 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 200 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			searchLayout.addView(qualityContentTev, params);

			ImageView moreIgv1 = new ImageView(context);
			StateListDrawable searchIgvBG2 = new StateListDrawable();
			searchIgvBG2.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more2));
			searchIgvBG2.addState(ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more1));
			moreIgv1.setBackgroundDrawable(searchIgvBG2);

			moreIgv1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_QUALITY_ITEM,
							Common.ITEM_GRADE_INDEX_LIST, QUALITY_ITEM_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 275 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320);
			searchLayout.addView(moreIgv1, params);

			levelContentTev = new TextView(context);
			String text = LEVEL_RANGE_INDEX_LIST[Common.marketSearchIndex[2]];

			levelContentTev.setText(text);
			levelContentTev.setTextColor(0xffffffff);
			levelContentTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			levelContentTev.setGravity(Gravity.RIGHT);
			levelContentTev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_LEVEL_ITEM,
							LEVEL_RANGE_INDEX_LIST, LEVEL_ITEM_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 80 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 52 / 320);
			searchLayout.addView(levelContentTev, params);

			ImageView moreIgv2 = new ImageView(context);
			StateListDrawable searchIgvBG3 = new StateListDrawable();
			searchIgvBG3.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more2));
			searchIgvBG3.addState(ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more1));
			moreIgv2.setBackgroundDrawable(searchIgvBG3);

			moreIgv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_LEVEL_ITEM,
							LEVEL_RANGE_INDEX_LIST, LEVEL_ITEM_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 125 / 320,
					ViewDraw.SCREEN_WIDTH * 52 / 320);
			searchLayout.addView(moreIgv2, params);

			moneyTypeContentTev = new TextView(context);
			moneyTypeContentTev.setText(Common.getText(Common.MONEY_INDEX_LIST[Common.marketSearchIndex[3]]));
			moneyTypeContentTev.setTextColor(0xffffffff);
			moneyTypeContentTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_13);
			moneyTypeContentTev.setGravity(Gravity.RIGHT);
			moneyTypeContentTev.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_MONEY_TYPE_ITEM,
							Common.MONEY_INDEX_LIST, MONEY_TYPE_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 30 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 230 / 320,
					ViewDraw.SCREEN_WIDTH * 52 / 320);
			searchLayout.addView(moneyTypeContentTev, params);

			ImageView moreIgv3 = new ImageView(context);
			StateListDrawable searchIgvBG4 = new StateListDrawable();
			searchIgvBG4.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more2));
			searchIgvBG4.addState(ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.search_more1));
			moreIgv3.setBackgroundDrawable(searchIgvBG4);

			moreIgv3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Common.play(1, 0);
					initMenu(AndroidText.TEXT_MONEY_TYPE_ITEM,
							Common.MONEY_INDEX_LIST, MONEY_TYPE_LIST);
				}
			});

			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 23 / 320,
					ViewDraw.SCREEN_WIDTH * 275 / 320,
					ViewDraw.SCREEN_WIDTH * 52 / 320);
			searchLayout.addView(moreIgv3, params);
		} else {
			if (contentLayout.getChildCount() > 0) {
				contentLayout.removeAllViews();
			}

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 44 / 320,
					0, 0);
			contentLayout.addView(searchLayout, params);
		}
	}

	/**
	 * Does nothing when the title or list is null. Otherwise it opens a selection table tagged
	 * with a type code, with this view as listener, posted to addHandler with code 50;
	 * processSearchMenu removes it with the same code through decHandler.
	 */
	public void initMenu(String title, String[] menuList, short type) {
		if (title == null || menuList == null) {
			return;
		}
		TableView menuTableView = TableView.createTable(context, type,
				menuList, true, title, null);
		if (menuTableView != null) {
			menuTableView.setListener(this);
			Message m = MainView.addHandler.obtainMessage(
					50, menuTableView);
			MainView.addHandler.sendMessage(m);
		}

	}

	/**
	 * Converts each resource id to its text, keeping the order, so a menu position maps straight
	 * back to an index in the original array.
	 */
	public void initMenu(String title, int[] menuList, short type) {
		if (title == null || menuList == null) {
			return;
		}

		String[] menuText = new String[menuList.length];
		for (int i = 0; i < menuList.length; i++) {
			menuText[i] = Common.getText(menuList[i]);
		}
		initMenu(title, menuText, type);
	}

	/**
	 * clean, drawLayout, handleKey and logic have empty bodies here; drawing and input all go
	 * through the Android child views added above.
	 */
	@Override
	public void clean() {

	}

	@Override
	public void drawLayout(Canvas canvas, int off_x, int off_y, Paint mPaint) {

	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int keyAction) {

	}

	@Override
	public void logic() {

	}

	/**
	 * Routes a closed menu or dialog by its type code. The casts rely on each code being given to
	 * one kind of layout: codes 0 to 3 to TableView, 4, 5, 6 and 8 to MessageView, and 7 to
	 * MessageTableMix. A null layout or any other code is ignored.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionCode) {
		if (layout != null) {
			switch (layout.type) {
			case TYPE_ITEM_LIST:
			case QUALITY_ITEM_LIST:
			case LEVEL_ITEM_LIST:
			case MONEY_TYPE_LIST: {
				processSearchMenu(layout, actionCode);
				break;

			}
			case ACQUISITION_CONFIRM:
			case CONSIGNMENT_CONFIRM: {
				processAcquisitionConfirm((MessageView) layout, actionCode);
				break;
			}
			case REVOCATION_CONSIGNMENT: {
				processRevocationConsignment((MessageView) layout, actionCode);
				break;
			}

			case BUY_EXCHANGE: {
				processBuyExchange((MessageTableMix) layout, actionCode);
				break;
			}
			case BUY_EXCHANGE_CONFIRM: {
				processBuyExchangeConfirm((MessageView) layout, actionCode);
				break;
			}
			}

		}

	}

	/**
	 * Removes the dialog first, whatever the answer, then acts only on actionCode 1. A
	 * sub-password check is started instead of buying only when the listing asks for gold or
	 * silver; copper-only prices skip it. A stackable item needs one free slot, otherwise
	 * sellQuantity slots; for example, 3 single items need 3. The wallet is then compared with the
	 * listing's sellMoney values.
	 */
	public void processBuyExchangeConfirm(MessageView layout, int actionCode) {
		Message m = MainView.decHandler.obtainMessage(12,
				layout);
		MainView.decHandler.sendMessage(m);

		if (actionCode == 1) {
			if (selectItemFromItemList != null) {
				boolean needMoneyCheck = false;
				if (selectItemFromItemList.sellMoney1 > 0
						|| selectItemFromItemList.sellMoney2 > 0) {
					needMoneyCheck = true;
				}
				if (needMoneyCheck && Common.needCheckSubPassword()) {
					MainActivity.mainView.doSubPasswordCheck();
				} else {
					PlayerBag bag = World.getMyplayerBag();
					int bagFreePosCount = bag.countFreePos();
					int needPosCount = 0;
					if (selectItemFromItemList.isStackable()) {
						needPosCount = 1;
					} else {
						needPosCount = selectItemFromItemList.sellQuantity;
					}
					if (bagFreePosCount < needPosCount) {
						MainView.alertLayer(Common.getText(R.string.TIPS),
								Common.getText(R.string.FULL_BAG), false);
					} else {
						// check money
						boolean canBuyItem = false;
						if (World.myPlayer.money1 >= selectItemFromItemList.sellMoney1
								&& World.myPlayer.money2 >= selectItemFromItemList.sellMoney2
								&& World.myPlayer.money3 >= selectItemFromItemList.sellMoney3) {
							canBuyItem = true;

						}
						if (!canBuyItem) {
							MainView.alertLayer(Common.getText(R.string.TIPS),
									Common.getText(R.string.NOT_ENOUGH_MONEY),
									false);
						} else {
							// 1 = buy
							String useMarket = World.requestUseMarket(
									(byte) 1, selectItemFromItemList.marketID, -1);
							World.doSend(useMarket);
							MainView.setLoadingConnState(94);
						}
					}
				}
			}
		}

	}

	/**
	 * Only removes the buy panel; its buttons do their own work before this runs.
	 */
	public void processBuyExchange(MessageTableMix layout, int actionCode) {
		Message m = MainView.decHandler.obtainMessage(38,
				layout);
		MainView.decHandler.sendMessage(m);

	}

	/**
	 * Removes the dialog, and on actionCode 1 asks the server to delete the selected listing by
	 * its marketID.
	 */
	public void processRevocationConsignment(MessageView layout, int actionCode) {
		Message m = MainView.decHandler.obtainMessage(12,
				layout);
		MainView.decHandler.sendMessage(m);
		if (actionCode == 1) {
			// 2 = delete
			if (selectItemFromItemList != null) {
				String useMarket = World.requestUseMarket(
						(byte) 2, selectItemFromItemList.marketID, -1);
				World.doSend(useMarket);
				MainView.setLoadingConnState(94);
			}

		}
	}

	/**
	 * Removes the dialog and acts on actionCode 1 using shopValue from the OK click. Acquisition
	 * requires gold of at least gold times count, silver of at least fee[0], and copper of at
	 * least copper times count plus fee[1]; for example, count 2, copper 40 and fee 3 need 83
	 * copper. It then checks the order minimum. Any failure zeroes shopValue and returns.
	 */
	public void processAcquisitionConfirm(MessageView layout, int actionCode) {
		Message m = MainView.decHandler.obtainMessage(12,
				layout);
		MainView.decHandler.sendMessage(m);
		if (actionCode == 1) {
			if (shopValue != null) {
				for (int i = 0; i < shopValue.length; i++) {
				}
			}
			int count = shopValue[0];
			int money1 = shopValue[1];
			int money2 = 0;
			int money3 = shopValue[2];

			int[] freePersen = Common.getMarketFee(money1, 0, money3);
			String allData = "";
			// Connection type 2 is used for buy orders and 1 for consignments; the same value is
			// passed to setLoadingConnState before the send.
			byte conType = 2;
			if (layout.type == ACQUISITION_CONFIRM) {
				// check money
				if (World.myPlayer.money1 < money1 * count
						|| World.myPlayer.money2 < money2 * count
								+ freePersen[0]
						|| World.myPlayer.money3 < money3 * count
								+ freePersen[1]) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.NOT_ENOUGH_MONEY), false);
					for (int i = 0; i < shopValue.length; i++) {
						shopValue[i] = 0;
					}
					return;
				}
				// check min money

				if (!Common.checkBuyOrderMoney(money1 * count, 0, money3
						* count + freePersen[1])) {
					// The message is filled with the minimum amount and that amount divided by
					// 100.
					String err = Common.getText(R.string.BUY_ORDER_MIN_MONEY,
							Common.MIN_MARKET_BUY_ORDER_MONEY3,
							Common.MIN_MARKET_BUY_ORDER_MONEY3 / 100);

					// min money
					MainView.alertLayer(Common.getText(R.string.TIPS), err,
							false);
					for (int i = 0; i < shopValue.length; i++) {
						shopValue[i] = 0;
					}
					return;
				}
				selectItemFormMyBag.setShopItem(money1, 0, money3,
						(short) count);

			} else if (layout.type == CONSIGNMENT_CONFIRM) {
				// A consignment is also appended to World.itemShop right away, before the server
				// replies.
				selectItemFormMyBag.setShopItem(money1, 0, money3,
						(short) count);
				World.itemShop.addElement(selectItemFormMyBag);
				conType = 1;

			}
			// The slot position is cast to byte, so slot numbers must fit in a signed byte; bag
			// slots 20 to 49 do.
			allData = World.getMarketSellData(
					(byte) selectItemFormMyBag.slotPos,
					selectItemFormMyBag.sellQuantity,
					selectItemFormMyBag.sellMoney1,
					selectItemFormMyBag.sellMoney2,
					selectItemFormMyBag.sellMoney3, selectItemFormMyBag.id);
			String marketBuyData = World.requestCreateSellOrder(allData,
					conType);
			MainView.setLoadingConnState(conType);
			World.doSend(marketBuyData);

			// clean value
			for (int i = 0; i < shopValue.length; i++) {
				shopValue[i] = 0;
			}

		}
	}

	/**
	 * Removes the menu and, on actionCode 1, updates the matching label from the chosen list
	 * position. The position is then converted (35 to 36, 36 to 38), the reverse of initBuy's
	 * conversion, and stored as a byte in marketSearchIndex at the menu's type code. The label has
	 * to be set before the conversion, because it indexes the list by position.
	 */
	public void processSearchMenu(MMO2LayOut layout, int actionCode) {
		Message m = MainView.decHandler.obtainMessage(50,
				layout);
		MainView.decHandler.sendMessage(m);
		if (actionCode == 1) {
			TableView table = (TableView) layout;
			switch (table.type) {
			case TYPE_ITEM_LIST:
				typeContentTev
						.setText(Common.getText(Common.TYPE_NAME_INDEX_LIST[table.selectedChoice]));
				break;
			case QUALITY_ITEM_LIST:
				qualityContentTev
						.setText(Common.getText(Common.ITEM_GRADE_INDEX_LIST[table.selectedChoice]));
				break;
			case LEVEL_ITEM_LIST:
				String text = LEVEL_RANGE_INDEX_LIST[table.selectedChoice];

				levelContentTev.setText(text);
				break;
			case MONEY_TYPE_LIST:
				moneyTypeContentTev
						.setText(Common.getText(Common.MONEY_INDEX_LIST[table.selectedChoice]));
				break;
			}
			// list positions 35 and 36 are stored as type ids 36 and 38
			if (table.selectedChoice == 35) {
				table.selectedChoice = 36;
			} else if (table.selectedChoice == 36) {
				table.selectedChoice = 38;

			}
			Common.marketSearchIndex[table.type] = (byte) table.selectedChoice;
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {

	}

	// Search result list

	private ListView lvItem;
	/**
	 * The "more" row at the end of the list. setItemFooter swaps it for a fresh one, so this
	 * reference always points to the footer currently attached, if any.
	 */
	private View itemFooterView;
	private ItemListAdapter eAdapter;

	/**
	 * True when the last received batch was a full page of 30, meaning another page may exist. It
	 * decides whether the footer is shown.
	 */
	private boolean hasMoreItem = false;
	/**
	 * The first visible row, updated by the buy list's scroll listener. setItemList scrolls back
	 * to it after rebinding, so refreshes do not jump to the top.
	 */
	private int empireTopItem = 0;
	/**
	 * Collects every received batch until a new search or list request clears it; the adapters
	 * always get copies of it.
	 */
	private ArrayList<Item> itemList = new ArrayList<Item>();

	/**
	 * On the buy tab, a new ListView is built when none exists or marketPage is 0. Later pages
	 * reuse the existing list, so results extend it. The consignment tab always builds a new list
	 * inside a titled panel over the bag info area. Finally the received batch in World.itemShop
	 * is appended.
	 */
	public void initItemList() {
		// ArrayAdapter keeps the list it is given, so a clone stops later changes to itemList from
		// reaching a list the adapter is already showing.
		eAdapter = new ItemListAdapter(context, (List<Item>) itemList.clone());
		if (currentIndex == BUY_INDEX) {
			if (lvItem == null || MainView.marketPage == 0) {
				itemFooterView = buildItemListFooter();

				lvItem = new ListView(context);
				lvItem.setDividerHeight(0);
				lvItem.setCacheColorHint(0xff888888);
				lvItem.addFooterView(itemFooterView);
				if (!hasMoreItem) {
					itemFooterView.setVisibility(View.INVISIBLE);
				}
				lvItem.setAdapter(eAdapter);
				lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						empireTopItem = firstVisibleItem;
					}
				});
			}
			if (resultsLayout == null) {
				resultsLayout = new AbsoluteLayout(context);
			}
			// The results area is attached once, 146/320 of the width down, just below the search
			// filters. After a tab change clears contentLayout it has no parent and is added again
			// here.
			if (resultsLayout.getParent() == null) {
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 16 / 320,
						ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 225
								/ 320, ViewDraw.SCREEN_WIDTH * 8 / 320,
						ViewDraw.SCREEN_WIDTH * 146 / 320);
				contentLayout.addView(resultsLayout, params);
			}

			// Clearing also detaches a reused lvItem from this container, so adding it back below
			// does not give it two parents.
			if (resultsLayout.getChildCount() > 0) {
				resultsLayout.removeAllViews();
			}

			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.FILL_PARENT,
					AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
			resultsLayout.addView(lvItem, params);

		} else if (currentIndex == CONSIGNMENT_INDEX) {
			itemFooterView = buildItemListFooter();

			lvItem = new ListView(context);
			lvItem.setDividerHeight(0);
			lvItem.setCacheColorHint(0xff888888);
			lvItem.addFooterView(itemFooterView);
			if (!hasMoreItem) {
				itemFooterView.setVisibility(View.INVISIBLE);
			}
			lvItem.setAdapter(eAdapter);
			// Without an info area, the new list is left unattached and no items are added.
			if (itemInfoLayout == null) {
				return;
			}
			// layout
			AbsoluteLayout myitemListView = new AbsoluteLayout(context);
			myitemListView.setBackgroundResource(R.drawable.bg_exchange);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 247 / 320,
					0, 0);
			itemInfoLayout.addView(myitemListView, params);
			// title list
			BorderTextView textView = new BorderTextView(context, 3, 0x000000,
					0xffffff);
			textView.setText(AndroidText.TEXT_MY_SELL_EXCHANGE);
			textView.setTextSize(Common.TEXT_SIZE_15);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 116 / 320,
					ViewDraw.SCREEN_WIDTH * 3 / 320);
			myitemListView.addView(textView, params);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH * 217 / 320, 0,
					ViewDraw.SCREEN_WIDTH * 25 / 320);
			myitemListView.addView(lvItem, params);

		}
		// add
		addItemsToList(World.itemShop);
	}

	/**
	 * Builds a fresh adapter for the given list, then scrolls back to empireTopItem. It assumes
	 * lvItem has been created by initItemList.
	 */
	public void setItemList(List<Item> itemList) {
		eAdapter = new ItemListAdapter(context, itemList);

		lvItem.setAdapter(eAdapter);
		lvItem.setSelection(empireTopItem);
	}

	/**
	 * ArrayList.remove(Object) removes the first equal element. The footer state is kept, and the
	 * list is rebound to a fresh copy.
	 */
	public void deleteItemFromList(Item item) {
		if (itemList == null || item == null) {
			return;
		}

		itemList.remove(item);
		setItemFooter(hasMoreItem);
		setItemList((ArrayList<Item>) itemList.clone());
	}

	/**
	 * Appends the batch and treats 30 or more items as a full page. For example, 30 items show the
	 * footer and 12 hide it, and an empty batch also hides it. It then rebinds the list to a copy
	 * of everything collected so far.
	 */
	public void addItemsToList(Vector<Item> items) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			itemList.add(items.get(i));

		}

		if (size >= 30) {
			hasMoreItem = true;

		} else {
			hasMoreItem = false;
		}

		setItemFooter(hasMoreItem);

		setItemList((ArrayList<Item>) itemList.clone());
	}

	/**
	 * Posted to the list's queue so the footer change runs on the UI thread after the current
	 * work. The current footer is removed, and a new one is built only when another page may
	 * exist.
	 */
	private void setItemFooter(final boolean hasFooter) {
		lvItem.post(new Runnable() {
			@Override
			public void run() {
				lvItem.removeFooterView(itemFooterView);
				if (hasFooter) {
					itemFooterView = buildItemListFooter();
					lvItem.addFooterView(itemFooterView);
				}
			}
		});
	}

	/**
	 * Builds the "more" row. A click moves to the next page with the same criteria: a name search
	 * when World.marketSearchName is non-empty, otherwise a filter search. itemList is not
	 * cleared, so the next batch is appended.
	 */
	private View buildItemListFooter() {
		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.list_2_3));
		sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.list_2_2));

		TextView tvMoreItem = new TextView(context);
		tvMoreItem.setBackgroundDrawable(sld);
		tvMoreItem.setText(AndroidText.TEXT_MORE);
		tvMoreItem.setTextColor(0xff000000);
		tvMoreItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMoreItem.setGravity(Gravity.CENTER);
		tvMoreItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Common.play(1, 0);
				MainView.marketPage++;

				String marketRequest = World.requestBrowseSellOrder(
						3,
						Common.byteArray2Int(Common.marketSearchIndex), null,
						MainView.marketPage, 30);
				if (World.marketSearchName != null
						&& !"".equals(World.marketSearchName)) {
					marketRequest = World.requestBrowseSellOrder(
							2, 0,
							World.marketSearchName, MainView.marketPage, 30);
				}
				World.doSend(marketRequest);
				MainView.setLoadingConnState(93);
			}
		});
		return tvMoreItem;
	}

	/**
	 * Builds rows by hand in AbsoluteLayout and keeps their child views in a ViewHolder, so
	 * recycled rows only need new text and images.
	 */
	public class ItemListAdapter extends ArrayAdapter<Item> {

		public ItemListAdapter(Context context, List<Item> itemList) {
			super(context, 0, itemList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Item item = null;
			// Rows read the outer itemList rather than the adapter's copied list. A position past
			// its end gets a placeholder Item whose name is the NOT_USE_ITME text.
			if (position >= itemList.size()) {
				item = new Item();
				item.name = Common.getText(R.string.NOT_USE_ITME);
			} else {
				item = itemList.get(position);
			}
			ViewHolder holder = null;

			// A new row is built only when no recycled view is offered. The values set while
			// building are overwritten below in either case, so a recycled row always shows the
			// current item.
			if (convertView == null) {
				holder = new ViewHolder();
				final AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;
				// the item's name
				final ScrollForeverTextView itemNameTev = new ScrollForeverTextView(
						context);
				itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_13);
				itemNameTev.setTextColor(0xffffffff);
				// item name
				itemNameTev.setText(item.name + "X" + item.sellQuantity);
				itemNameTev.setSingleLine(true);
				itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				itemNameTev.setMarqueeRepeatLimit(-1);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 230 / 320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 56 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(itemNameTev, params);
				holder.tvName = itemNameTev;
				// CU
				final TextView itemCuTev = new TextView(context);
				itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_10);
				itemCuTev.setTextColor(0xffffffff);
				itemCuTev.setText("" + item.sellMoney3);

				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 78 / 320,
						ViewDraw.SCREEN_WIDTH * 34 / 320);
				layout.addView(itemCuTev, params);
				holder.tvMoney3 = itemCuTev;
				// AG
				final TextView itemAgTev = new TextView(context);
				itemAgTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_10);
				itemAgTev.setTextColor(0xffffffff);
				itemAgTev.setText("" + item.sellMoney2);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 158 / 320,
						ViewDraw.SCREEN_WIDTH * 34 / 320);
				layout.addView(itemAgTev, params);
				holder.tvMoney2 = itemAgTev;
				// AU
				final TextView itemAuTev = new TextView(context);
				itemAuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_10);
				itemAuTev.setTextColor(0xffffffff);
				itemAuTev.setText("" + item.sellMoney1);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 242 / 320,
						ViewDraw.SCREEN_WIDTH * 34 / 320);
				layout.addView(itemAuTev, params);
				holder.tvMoney1 = itemAuTev;
				// item's icon
				int resId = Common.returnItemIamgeID(item.bagIcon, item.grade);
				final ImageView itemIcon = new ImageView(context);
				itemIcon.setBackgroundResource(resId);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 12 / 320,
						ViewDraw.SCREEN_WIDTH * 15 / 320);
				layout.addView(itemIcon, params);

				holder.itemIcon = itemIcon;
				layout.setPadding(0, 0, 0, ViewDraw.SCREEN_WIDTH * 10 / 320);
				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StateListDrawable sld = new StateListDrawable();
			sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.bg_shop_prodbar_2));
			sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.bg_shop_prodbar_1));
			holder.layout.setBackgroundDrawable(sld);
			holder.tvName.setText(Html.fromHtml("<b><u>" + item.name + "X"
					+ item.sellQuantity + "</u></b>"));
			// Displayed copper adds fee[1], and silver adds fee[0] except on the consignment tab,
			// which shows the bare silver price. Gold is always shown as stored.
			int[] money = Common.getMarketFee(item.sellMoney1,
					item.sellMoney2, item.sellMoney3);
			int resId = Common
					.returnItemIamgeID(item.bagIcon, item.grade);
			holder.itemIcon.setBackgroundResource(resId);

			holder.tvMoney3.setText(Html.fromHtml("<b><u>"
					+ (item.sellMoney3 + money[1]) + "</u></b>"));
			if (currentIndex == CONSIGNMENT_INDEX) {
				holder.tvMoney2.setText(Html.fromHtml("<b><u>"
						+ item.sellMoney2 + "</u></b>"));
			} else {
				holder.tvMoney2.setText(Html.fromHtml("<b><u>"
						+ (item.sellMoney2 + money[0]) + "</u></b>"));
			}
			holder.tvMoney1.setText(Html.fromHtml("<b><u>" + item.sellMoney1
					+ "</u></b>"));

			// A new listener is attached on each bind so it carries this row's current position.
			holder.layout.setOnClickListener(new ItemOnClickListener(position));
			return convertView;
		}
	}

	/**
	 * Remembers the row position it was created for. On the buy tab a click opens a panel with a
	 * buy button, plus a detail button first for pet items. On the consignment tab it opens a
	 * revocation dialog of type 6.
	 */
	class ItemOnClickListener implements View.OnClickListener {
		private int _position;

		ItemOnClickListener(int pos) {
			_position = pos;
		}

		@Override
		public void onClick(View v) {
			if (currentIndex == BUY_INDEX) {
				// Positions past the end of itemList belong to placeholder rows and are ignored.
				if (_position < itemList.size()) {
					selectItemFromItemList = itemList.get(_position);
					// two button
					Vector<View> btnView = new Vector<View>();
					if (selectItemFromItemList.isPetItem()) {
						TextView detailTev = new TextView(context);
						detailTev.setText(AndroidText.TEXT_SETTING_SETAIL);
						detailTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.TEXT_SIZE_16);
						detailTev.setTextColor(0xff000000);
						detailTev.setGravity(Gravity.CENTER);
						StateListDrawable bg = new StateListDrawable();
						bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
								.getDrawable(R.drawable.button_daily_2));
						bg.addState(ENABLED_STATE_SET, getResources()
								.getDrawable(R.drawable.button_daily_1));
						detailTev.setBackgroundDrawable(bg);
						detailTev
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Common.play(1, 0);
										// remove
										if (illustrateMixLayer != null) {
											Message m = MainView.decHandler
													.obtainMessage(
															38,
															illustrateMixLayer);
											MainView.decHandler
													.sendMessage(m);
											// show pet
											if (selectItemFromItemList != null
													&& selectItemFromItemList
															.isPetItem()) {
												int petID = selectItemFromItemList
														.getPetID();
												// Reuses the cached World.targetPet and skill list
												// when both are present and the pet's id matches;
												// otherwise it sets isShowSkill and requests the
												// pet's info from the server.
												World.targetName = " --";
												boolean isCachePet = false;
												if (World.targetPet != null
														&& World.targetSkillList != null) {

													if (petID == ((Player) World.targetPet).id) {

														isCachePet = true;
													}
												}
												if (isCachePet) {
													PlayerInfoView playerInfoLayout = new PlayerInfoView(
															context,
															(short) 48,
															World.targetPet,
															World.targetSkillList);
													playerInfoLayout
															.setShowPetSkill(true);
													playerInfoLayout
															.initLayout(0);
													playerInfoLayout
															.setListener(MainActivity.mainView);
													MainActivity.mainView
															.addLayout(playerInfoLayout);

												} else {
													MainActivity.mainView.isShowSkill = true;
													String url = World
															.requestBrowsePetInfo(
																	-1,
																	petID);
													World.doSend(url);
													MainView.setLoadingConnState(43);
												}
											}

										}
									}
								});
						btnView.add(detailTev);
					}
					TextView buyTev = new TextView(context);
					buyTev.setText(AndroidText.TEXT_BUY);
					buyTev.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_16);
					buyTev.setTextColor(0xff000000);
					buyTev.setGravity(Gravity.CENTER);
					StateListDrawable bg = new StateListDrawable();
					bg.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.button_daily_2));
					bg.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.button_daily_1));
					buyTev.setBackgroundDrawable(bg);
					buyTev.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Does nothing if the panel is gone. Otherwise it removes the panel
							// and opens a confirm dialog of type 8, BUY_EXCHANGE_CONFIRM, with
							// text from getConfirmInfo; processBuyExchangeConfirm receives the
							// answer.
							if (illustrateMixLayer != null) {
								Common.play(1, 0);
								Message m = MainView.decHandler.obtainMessage(
										38,
										illustrateMixLayer);
								MainView.decHandler.sendMessage(m);
								MessageView illustrateLayer = MessageView
										.getDialogMessage(
												context,
												(short) 8,
												AndroidText.TEXT_ITEM_EXCHANGE,
												getConfirmInfo(selectItemFromItemList),
												AndroidText.TEXT_OK, true, true);
								if (illustrateLayer != null) {
									illustrateLayer.setListener(exchangeView);
									Message m2 = MainView.addHandler
											.obtainMessage(12,
													illustrateLayer);
									MainView.addHandler.sendMessage(m2);
								}
							}
						}
					});
					btnView.add(buyTev);
					int resId = Common.returnItemIamgeID(
							selectItemFromItemList.bagIcon,
							selectItemFromItemList.grade);
					// Type 7 routes this panel's close to processBuyExchange. The buttons appear
					// in the order they were added to btnView: detail first for pets, then buy.
					illustrateMixLayer = MessageTableMix.getHasShowView(
							context, (short) 7,
							AndroidText.TEXT_BUY,
							selectItemFromItemList.getDesc(), resId,
							selectItemFromItemList, btnView);
					if (illustrateMixLayer != null) {
						illustrateMixLayer
								.setListener(ExchangeView.exchangeView);
						Message m = MainView.addHandler.obtainMessage(
								38, illustrateMixLayer);
						MainView.addHandler.sendMessage(m);
					}
				}
			} else if (currentIndex == CONSIGNMENT_INDEX) {
				// show revocation
				if (_position < itemList.size()) {
					selectItemFromItemList = itemList.get(_position);

					MessageView illustrateLayer = MessageView
							.getDialogMessage(
									context,
									(short) 6,
									AndroidText.TEXT_ITEM_EXCHANGE,
									selectItemFromItemList.getDesc(),
									AndroidText.TEXT_REVOCATION_EXCHANGE,
									true, true);
					if (illustrateLayer != null) {
						illustrateLayer.setListener(exchangeView);
						Message m = MainView.addHandler.obtainMessage(
								12, illustrateLayer);
						MainView.addHandler.sendMessage(m);
					}

				}

			}
		}
	}

	// confirm
	public String getConfirmInfo(Item shopItem) {
		// Builds the confirmation text with HTML color markup. Silver and copper include the
		// market fee, and any amount of 0 is left out. Each price turns red when the player holds
		// less; for example, copper 100 plus a fee of 5 shows 105 and is red if the player has
		// 104. The count is fixed at 1, and current holdings are always shown in red.
		StringBuffer b = new StringBuffer();
		// info
		b.append(AndroidText.TEXT_BUY_MESSAGE);
		b.append("\n");
		b.append(AndroidText.TEXT_TO_BUY + shopItem.name);
		b.append("\n");
		b.append(AndroidText.TEXT_SPEND);
		int money1 = shopItem.sellMoney1;
		int money2 = shopItem.sellMoney2;
		int money3 = shopItem.sellMoney3;
		int[] freePersen = Common.getMarketFee(money1, money2, money3);
		money2 += freePersen[0];
		money3 += freePersen[1];

		int buyCount = 1;
		String color;
		if (money1 > 0) {
			color = "#000000";
			if (World.myPlayer.money1 < money1 * buyCount) {
				color = "#ff0000";
			}
			b.append(" "
					+ Common.htmlColorString("" + money1 * buyCount, color)
					+ AndroidText.TEXT_GOLD);
		}
		if (money2 > 0) {
			color = "#000000";
			if (World.myPlayer.money2 < money2 * buyCount) {
				color = "#ff0000";
			}
			b.append(" "
					+ Common.htmlColorString("" + money2 * buyCount, color)
					+ AndroidText.TEXT_SILVER);
		}
		if (money3 > 0) {
			color = "#000000";
			if (World.myPlayer.money3 < money3 * buyCount) {
				color = "#ff0000";
			}
			b.append(" "
					+ Common.htmlColorString("" + money3 * buyCount, color)
					+ AndroidText.TEXT_COPPER);
		}
		b.append("\n");
		b.append(" " + AndroidText.TEXT_NOW_HAVE + ":");
		b.append(Common.htmlColorString("" + World.myPlayer.money1, "#FF0000")
				+ AndroidText.TEXT_GOLD);
		b.append(Common.htmlColorString("" + World.myPlayer.money2, "#FF0000")
				+ AndroidText.TEXT_SILVER);
		b.append(Common.htmlColorString("" + World.myPlayer.money3, "#FF0000")
				+ AndroidText.TEXT_COPPER);
		b.append("\n");
		b.append(Common.getText(R.string.CONFIRM) + Common.getText(R.string.BUY) + "?");
		return b.toString();
	}

	/**
	 * Holds a row's child views in the row's tag so getView can reuse them without searching the
	 * layout.
	 */
	static class ViewHolder {
		ImageView itemIcon;
		TextView tvName;
		TextView tvMoney1;
		TextView tvMoney2;
		TextView tvMoney3;
		AbsoluteLayout layout;
	}

}
