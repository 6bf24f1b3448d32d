/*
 * Builds a full-screen game panel whose behaviour is set by the type passed to the constructor:
 * 195 attaches or removes item skills, 196 decomposes bag items, and 197 and 198 list compose and
 * smith recipes taken from World.composeInfoList. The constructor lays out a header with a back
 * button, a three-currency bar and a title, then adds either the bag grid (initBag, refreshBag) or
 * a ListView bound to ItemListAdapter. Tapping a bag slot or a list row sets the shared selectItem
 * and selectPos. After that, initItemInfo draws a detail card into itemInfoLayout, or, for 196, a
 * MessageTableMix menu is posted. Card buttons and menu entries go through doBtnClick, whose
 * confirm dialogs report back through processLayoutAction by layout type, and confirmed actions
 * queue Control requests on Control.eventResult before calling World.controlUpdate; all sizes
 * scale from a 320-unit design width as SCREEN_WIDTH * n / 320.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ComposeInfo;
import caltetec.android.main.Control;
import caltetec.android.main.FastPay;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Implements LayoutListener so that the dialogs it opens with setListener(this) report their
 * button presses back to processLayoutAction, which routes them by the layout's type.
 */
public class AlchemistView extends MMO2LayOut implements LayoutListener {
	/**
	 * Layout type handled in processLayoutAction: that layout is removed from the main layout, and
	 * the action, together with scrollsTableView, is passed to mainView.processFilterItemWin.
	 */
	public static final short ATTACH_SKILL_SHOW_SCROLL_DETAIL = 3;
	/**
	 * Ids given to the compose/smith action button and to the back button; both listeners pass
	 * their view to World.isCanGuideDoNext before acting, and nothing happens when it returns
	 * false.
	 */
	public static final int VIEW_ID_GUILD = 0x22B;
	public static final int VIEW_ID_GUILD_CLOSE = 666;
	
	/**
	 * Types of the two confirm dialogs built in doBtnClick; processLayoutAction switches on
	 * layout.type, so these must stay different from 3 and 39, the other values it matches.
	 */
	private static final short DECOMPOSE_ITEM_CONFIRM = 1;
	private static final short DELE_ITEM_SKILL_CONFIRM=2;
	
	/**
	 * Chooses the branch taken by doBtnClick; the detail-card buttons and the item menu both
	 * funnel into that one method with one of these values.
	 */
	private static enum BtnClickActionType {
		ITEM_SKILL, COMPOSE_ITEM, DECOMPOSE_ITEM, REMOVE_ITEM_SKILL
	}
	
	TextView itemDescription = null;
	TextView showOrder = null;
	TextView itemSkillRemoveBtn=null;
	
	/**
	 * Item shown in the detail card. In the bag modes it comes from World.myPlayer.bag; in the
	 * compose modes it is a ComposeInfo taken from itemList, which the casts in initItemInfo and
	 * doResetItemInfoView rely on.
	 */
	public Item selectItem;
	/**
	 * Bag slot (20 to 49) when chosen from the bag grid, or row index when chosen from the compose
	 * list; -1 means no selection, and doBtnClick and the compose button then return without
	 * acting.
	 */
	public short selectPos = -1;
	
	MessageTableMix infoLayer;
	
	/**
	 * Shared scratch params: each assignment is consumed by the addView that follows it, so
	 * reordering those pairs attaches the wrong geometry to a view.
	 */
	private AbsoluteLayout.LayoutParams params=null;
	private ItemListAdapter eAdapter=null;

	public ListView lvItem=null;
	private ImageView bottomBG=null;
	private ScrollView sView=null;
	private TextView tutorialTev=null;
	
	/**
	 * Top-left of the equipment preview frame inside the detail card, scaled from the 320-unit
	 * design: on a 480-pixel-wide screen x = 480 - 64800/320 = 278 and y = 24000/320 = 75. The
	 * action buttons are placed relative to it too.
	 */
	private final Point equipPreviewFramePos = new Point(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 135)/ 320,(ViewDraw.SCREEN_WIDTH * 50) / 320);
	AbsoluteLayout itemInfoView=null;
	
	/**
	 * Makes the SKILL_ITEM_INFO2 notice in doBtnClick appear once per detail card; initItemInfo
	 * clears it each time a new card is built.
	 */
	private boolean isShownSkillAttachmentNotice=false;
	
	public TableView scrollsTableView=null;
	
	/**
	 * Grows with each addItemsToList call and is never cleared in this class; adapters receive
	 * clones, but row binding in getView and row clicks read this field directly.
	 */
	private ArrayList<ComposeInfo> itemList = new ArrayList<ComposeInfo>();
	Context context;
	TextView money3Tev;
	TextView money2Tev;
	TextView money1Tev;
	private ImageView panelBG;
	
	/**
	 * Holds the bag grid; created once by initBag and refilled by refreshBag.
	 */
	AbsoluteLayout bagLayout;
	/**
	 * Container for the detail card; initItemInfo empties and refills it, and the card's close
	 * button empties it again.
	 */
	public AbsoluteLayout itemInfoLayout;
	
	
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int pressingkey) {
		
	}

	@Override
	public void logic() {
		
	}

	/**
	 * Builds the whole screen at once: header, back button, currency bar, the mode-specific body,
	 * the detail container and the title. It reads World.myPlayer immediately, so the player must
	 * be loaded before this view is constructed.
	 */
	public AlchemistView(Context _context, short _type) {
		super(_context, _type);
		context = _context;
		this.setBackgroundColor(Color.rgb(52, 35, 80));
		
		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_bar);
		// Every size and offset is SCREEN_WIDTH * n / 320; on a 480-pixel-wide screen this header
		// is 480 x 72.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0);
		this.addView(layoutBG, params);
		
		ImageView imvBack = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, this.getResources()
				.getDrawable(R.drawable.but_8_2));
		buttonbg.addState(new int[] { android.R.attr.state_enabled },
				this.getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setId(VIEW_ID_GUILD_CLOSE);
		// Plays the click sound and closes every open layout. When the view was entered from the
		// arena, it also clears that flag and reopens the shop with fromwhat_tab set to 2.
		imvBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (World.isCanGuideDoNext(v, null)) {
					Common.play(1, 0);
					MainActivity.mainView.closeAllLayout();
					if(MainView.isArenaView){
						MainView.fromwhat_tab = 2;
						MainView.isArenaView = false;
						MainActivity.mainView.browseShop((short) 8888);
					}
					// A pending equipment hint is shown only once, because the flag is cleared
					// before showequiptips runs.
					if (World.iscanshowequip) {
						World.iscanshowequip = false;
						World.showequiptips();
					}
				}
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(imvBack, params);
		
		
		ImageView moneyBG = new ImageView(context);
		moneyBG.setBackgroundResource(R.drawable.bar_money);
		// The currency bar sits flush with the bottom edge; the three amounts are drawn 5 units
		// below its top, at x = 20, 120 and 225 units.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 26 / 320, 0,
				ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 26 / 320);
		this.addView(moneyBG, params);
		money3Tev = new TextView(context);
		money3Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money3Tev.setTextColor(Color.WHITE);
		money3Tev.setGravity(Gravity.CENTER);
		// Amounts above 1,000,000 are shortened to thousands with a k suffix by integer division:
		// 2,345,678 becomes "2345k", while exactly 1,000,000 is printed in full.
		String money=""+World.myPlayer.money3;
		if(World.myPlayer.money3 > 1000000){
			money =""+(World.myPlayer.money3/1000)+"k";
		}
		money3Tev.setText(money);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 71 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320,
				ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
		this.addView(money3Tev, params);

		money2Tev = new TextView(context);
		money2Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money2Tev.setTextColor(Color.WHITE);
		money2Tev.setGravity(Gravity.CENTER);
		money=""+World.myPlayer.money2;
		if(World.myPlayer.money2 > 1000000){
			money =""+(World.myPlayer.money2/1000)+"k";
		}
		money2Tev.setText(money);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 71 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320,
				ViewDraw.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
		this.addView(money2Tev, params);

		money1Tev = new TextView(context);
		money1Tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		money1Tev.setTextColor(Color.WHITE);
		money1Tev.setGravity(Gravity.CENTER);
		money=""+World.myPlayer.money1;
		if(World.myPlayer.money1 > 1000000){
			money =""+(World.myPlayer.money1/1000)+"k";
		}
		money1Tev.setText(money);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 71 / 320,
				ViewDraw.SCREEN_WIDTH * 17 / 320,
				ViewDraw.SCREEN_WIDTH * 225 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 21 / 320);
		this.addView(money1Tev, params);
		
		// TEXT_COMPOSE is kept for 197 and for any type the switch does not list; those other
		// types get only the header, money bar, detail container and title.
		String title=AndroidText.TEXT_COMPOSE;
		switch(_type){
		// Types 195 and 196 share the bag layout and differ only in tutorial text and title.
		case 195:
		case 196:
			
			panelBG = new ImageView(context);
			panelBG.setBackgroundResource(R.drawable.bg_26_4_top);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_WIDTH * 401 / 320, 0,
					ViewDraw.SCREEN_WIDTH * 48 / 320);
			this.addView(panelBG, params);
			
			bottomBG = new ImageView(context);
			bottomBG.setBackgroundResource(R.drawable.bottom);
			// The bottom strip starts at 450 units and gets whatever height is left: on 480 x 854
			// it is 854 - 720 = 134 pixels tall at y = 675, and on 320 x 480 its height is 0.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 480 / 320, 0,
					ViewDraw.SCREEN_WIDTH * 450 / 320);
			this.addView(bottomBG, params);

			sView = new ScrollView(context);
			sView.setHorizontalScrollBarEnabled(false);
			sView.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 60
							/ 320, ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 139 / 320);
			this.addView(sView, params);

			tutorialTev = new TextView(context);
			tutorialTev.setTextColor(Color.GRAY);
			tutorialTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			// Only 195 gets the item-skill tutorial and title; 196 gets the decomposition pair.
			if (_type == 195){
				tutorialTev.setText(AndroidText.TEXT_TUTORIAL_ITEMSKILL);
				title=AndroidText.TEXT_ITEMSKILL;
			}else{
				tutorialTev.setText(AndroidText.TEXT_INFO_DECOMPOSITION);
				title=AndroidText.TEXT_DECOMPOSITION;
			}
			sView.addView(tutorialTev);
			
			// Only these two types build the bag grid; bagLayout stays null otherwise, so
			// refreshBag then does nothing.
			initBag();
			break;
		case 197:
		case 198:
			// For 197 the list runs from 47 units down to 31 units above the screen bottom, which
			// leaves room for the 26-unit currency bar plus a 5-unit gap.
			int height = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 78 / 320;
			int y=47;
			// Smith mode inserts a 180-unit info panel under the header, so the list starts 183
			// units lower (y = 230) and loses the same height.
			if (_type == 198) {
				title=AndroidText.TEXT_SMITH;
				height = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (180+78+3) / 320;
				y=47+180+3;
				
				panelBG = new ImageView(context);
				panelBG.setBackgroundResource(R.drawable.bg_26_3_top);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_WIDTH * 180 / 320, 0,
						ViewDraw.SCREEN_WIDTH * 48 / 320);
				this.addView(panelBG, params);
				
				sView = new ScrollView(context);
				sView.setHorizontalScrollBarEnabled(false);
				sView.setVerticalScrollBarEnabled(false);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 60
								/ 320, ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 139 / 320);
				this.addView(sView, params);

				tutorialTev = new TextView(context);
				tutorialTev.setTextColor(Color.GRAY);
				tutorialTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tutorialTev.setText(Common.getText(R.string.SMITH_INFO));
				sView.addView(tutorialTev);
			}
			
			// The list starts with a clone of the still-empty itemList; addItemsToList, called
			// just after, fills it and installs a fresh adapter.
			eAdapter = new ItemListAdapter(context,(List<ComposeInfo>)itemList.clone());
			lvItem=new ListView(context);
			lvItem.setDividerHeight(0);
			lvItem.setCacheColorHint(Color.GRAY);
			lvItem.setAdapter(eAdapter);
			lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, height, 0,ViewDraw.SCREEN_WIDTH * y / 320);
			this.addView(lvItem, params);
			
			// addItemsToList needs lvItem, which only these two modes create.
			addItemsToList(World.composeInfoList);
			
			break;
		}
		
		// Added after the bag or list so it draws above them, letting the detail card cover the
		// body while it is open.
		itemInfoLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 227 / 320, 0, ViewDraw.SCREEN_WIDTH*44 / 320);
		this.addView(itemInfoLayout, params);
		
		// Centered by measuring the title with a Paint of the same text size: with a half width of
		// 160 and a 90-pixel title, x = 115.
		BorderTextView titleText = new BorderTextView(context,
				4, 0, 0xFFFFFF);
		titleText.setText(title);
		titleText.setTextSize(Common.PAINT_TEXT_SIZE_20);
		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int tw = ViewDraw.getTextWidth(title, p);
		params = new AbsoluteLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - tw / 2, ViewDraw.SCREEN_WIDTH * 13 / 320);
		this.addView(titleText, params);
	}

	/**
	 * Rebuilds the detail card for selectItem from scratch, so selectItem must be non-null; the
	 * card's buttons depend on this.type (195 attach/remove skill, 197 compose, 198 smith).
	 */
	public void initItemInfo() {
		isShownSkillAttachmentNotice = false;
		if (null != itemInfoLayout) {
			if (itemInfoLayout.getChildCount() > 0) {
				itemInfoLayout.removeAllViews();
			}

			// The empty click listener makes the card clickable, so taps on its background are
			// consumed instead of reaching the bag or list underneath.
			itemInfoView = new AbsoluteLayout(context);
			itemInfoView.setBackgroundResource(R.drawable.bg_buy_detailsbg);
			itemInfoView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
			// Sized from itemInfoLayout's measured width and height, which are 0 until that
			// container has been laid out.
			params = new AbsoluteLayout.LayoutParams(
					itemInfoLayout.getWidth(), itemInfoLayout.getHeight(),
					0, 0);
			itemInfoLayout.addView(itemInfoView, params);

			// The description is HTML: item text, a blank line, then the compose text for 197 or
			// the smith text for 198.
			StringBuffer sb = new StringBuffer();
			sb.append(Common.returnColorString(selectItem.getDesc()));
			sb.append("<br>");
			sb.append("<br>");
			
			if(type==197){
				sb.append(Common.returnColorString(((ComposeInfo)selectItem).getComposeDesc()));
			}else if(type==198){
				sb.append(Common.returnColorString(((ComposeInfo)selectItem).getSmithDesc()));
			}

			int resId = Common.returnItemIamgeID(selectItem.bagIcon,
					selectItem.grade);

			ScrollView textScr = new ScrollView(context);
			textScr.setHorizontalScrollBarEnabled(false);
			textScr.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 165
							/ 320,
					ViewDraw.SCREEN_WIDTH * 150 / 320, ViewDraw.SCREEN_WIDTH
							* 15 / 320, ViewDraw.SCREEN_WIDTH * 52 / 320);
			itemInfoView.addView(textScr, params);
			itemDescription = new TextView(context);
			itemDescription.setTextColor(Color.BLACK);
			itemDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			itemDescription.setText(Html.fromHtml(sb.toString()));
			textScr.addView(itemDescription);

			ImageView itemIcon = new ImageView(context);
			itemIcon.setBackgroundResource(resId);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 27 / 320,
					ViewDraw.SCREEN_WIDTH * 27 / 320,
					ViewDraw.SCREEN_WIDTH * 14 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320);
			itemInfoView.addView(itemIcon, params);

			ScrollForeverTextView itemNameTev = new ScrollForeverTextView(
					context);
			itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			itemNameTev.setTextColor(Color.rgb(45, 28, 29));
			itemNameTev.getPaint().setFakeBoldText(true);
			itemNameTev.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
			itemNameTev.setSingleLine(true);
			itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemNameTev.setMarqueeRepeatLimit(-1);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 220 / 320,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 50 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320);
			itemInfoView.addView(itemNameTev, params);

			// Equipment that is not a pet item gets a preview frame showing the player sprite
			// redrawn with the selected item.
			if (selectItem.isEquipItem() && !selectItem.isPetItem()) {
				ImageView equipIgv = new ImageView(context);
				equipIgv.setBackgroundResource(R.drawable.bg_shop_preview);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 111 / 320,
						ViewDraw.SCREEN_WIDTH * 111 / 320,
						equipPreviewFramePos.x, equipPreviewFramePos.y);
				itemInfoView.addView(equipIgv, params);
				TextView eguipTev = new TextView(context);
				eguipTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				eguipTev.setTextColor(Color.rgb(45, 28, 29));
				eguipTev.getPaint().setFakeBoldText(true);
				eguipTev.setText(AndroidText.TEXT_SHOP_EQUIP);
				params = new AbsoluteLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						equipPreviewFramePos.x
								+ ViewDraw.SCREEN_WIDTH * 35 / 320,
						equipPreviewFramePos.y
								+ ViewDraw.SCREEN_WIDTH * 2 / 320);
				itemInfoView.addView(eguipTev, params);

				GameSprite previewSprite = null;
				Bitmap playerMap = ViewDraw
						.createSpriteBitmap(World.refreshReviewSprite(
								World.myPlayer, previewSprite, selectItem));
				if (playerMap != null) {
					ImageView playerView = new ImageView(context);
					Drawable playerdrawable = new BitmapDrawable(playerMap);
					playerView.setImageDrawable(playerdrawable);
					// The sprite bitmap is scaled by SCREEN_WIDTH/320 and centered in the 111-unit
					// frame; the centering offset is halved before scaling, so a 60-unit-wide
					// sprite sits (111 - 60) / 2 = 25 units in.
					params = new AbsoluteLayout.LayoutParams(
							playerMap.getWidth()
									* ViewDraw.SCREEN_WIDTH / 320,
							playerMap.getHeight()
									* ViewDraw.SCREEN_WIDTH / 320,
							equipPreviewFramePos.x
									+ (111 - playerMap.getWidth()) / 2
									* ViewDraw.SCREEN_WIDTH / 320,
							equipPreviewFramePos.y
									+ ViewDraw.SCREEN_WIDTH * 10 / 320);
					itemInfoView.addView(playerView, params);
				}

			}

			// The action button's label follows the mode; in 196 it gets no text and is never
			// added to the card.
			showOrder = new TextView(context);
			showOrder.setTextColor(Color.rgb(45, 28, 29));
			showOrder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			showOrder.setGravity(Gravity.CENTER);
			switch(this.type){
			case 195:
				showOrder.setText(AndroidText.TEXT_ITEMSKILL);
				break;
			case 197:
				showOrder.setText(AndroidText.TEXT_COMPOSE);
				break;
			case 198:
				showOrder.setText(AndroidText.TEXT_SMITH);
				break;
			}
			StateListDrawable buttonbg = new StateListDrawable();
			buttonbg.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, this.getResources()
					.getDrawable(R.drawable.but_f_2));
			buttonbg.addState(new int[] { android.R.attr.state_enabled },
					this.getResources().getDrawable(R.drawable.but_f_1));
			showOrder.setBackgroundDrawable(buttonbg);
			
			switch(this.type){
			case 195:
				showOrder.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						doBtnClick(BtnClickActionType.ITEM_SKILL);
					}
				});
				// The remove button needs its own StateListDrawable, because one Drawable instance
				// holds a single state and callback and cannot back two views.
				StateListDrawable buttonbg2 = new StateListDrawable();
				buttonbg2.addState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, this.getResources()
						.getDrawable(R.drawable.but_f_2));
				buttonbg2.addState(new int[] { android.R.attr.state_enabled }, this
						.getResources().getDrawable(R.drawable.but_f_1));
				
				this.itemSkillRemoveBtn = new TextView(context);
				itemSkillRemoveBtn.setTextColor(Color.rgb(45, 28, 29));
				itemSkillRemoveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				itemSkillRemoveBtn.setGravity(Gravity.CENTER);
				itemSkillRemoveBtn.setText(Common.getText(R.string.CANCEL_SKILL_ITEM));
				itemSkillRemoveBtn.setBackgroundDrawable(buttonbg2);
				itemSkillRemoveBtn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						doBtnClick(BtnClickActionType.REMOVE_ITEM_SKILL);
					}
				});
				// Buttons sit at frame y + 120 units. When both actions apply, attach and remove
				// sit side by side at frame x - 7 and + 59 units; when only one applies, it is
				// centered at + 26; when neither applies, no button is shown. With W = 320 (frame
				// x 185) that gives 178 and 244, or 211.
				if(selectItem.canAttachSkill() && selectItem.attachSkillID>0){
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x - ViewDraw.SCREEN_WIDTH * 7 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(showOrder, params);
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 59 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(itemSkillRemoveBtn, params);
				}else if(selectItem.attachSkillID>0){
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(itemSkillRemoveBtn, params);
				}else if(selectItem.canAttachSkill()){
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(showOrder, params);
				}
				break;
			case 197:
			case 198:
				// Compose and smith share one button; isSmith below is derived from type 198 and
				// picks request code 7 instead of 6.
				showOrder.setId(VIEW_ID_GUILD);
				showOrder.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Checks run in order: the guide gate, an existing selection, the
						// sub-password check, a free bag slot, then affordability. Each failure
						// returns or shows an alert before any request is built.
						if (World.isCanGuideDoNext(v, null)) {
							Common.play(1, 0);
							if(selectPos==-1){
								return;
							}
							// When a sub-password is required, only the password check is started
							// and this click sends nothing further.
							if (Common.needCheckSubPassword()) {
							MainActivity.mainView.doSubPasswordCheck();
						} else {
							if(selectItem instanceof ComposeInfo){
								
								boolean isSmith=type==198;
								
								// At least one free bag slot is required; the alert text is built
								// with the fixed count 1.
								if(World.myPlayer.bag.countFreePos()<=0){
									String alertInfo = Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)
											+ 1 + Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END);
									MainView.alertLayer(
											Common.getText(R.string.TIPS),
											alertInfo, false);	
									return;
								}else{
									ComposeInfo info=(ComposeInfo)selectItem;
									// When buy_queues is the string "false", canCompose alone
									// decides. Otherwise canComposenew returns a code: 1 or 2
									// stores reqMoney1 or reqMoney2 as FastPay's amount with pay
									// type 3, 3 or 4 alerts and stops, and any other code
									// continues.
									if(FastPay.buy_queues.equals("false")){
										if(!info.canCompose()){
											String alertInfo = Common.getText(R.string.NO_1)
											+ Common.getText(R.string.MATCH_CONDITION);
									MainView.alertLayer(
											Common.getText(R.string.TIPS),
											alertInfo, false);	
									return;
									}
									}else{
										switch(info.canComposenew()){
										case 1:
											FastPay.needpaymoney1 = ((ComposeInfo)selectItem).reqMoney1;
											FastPay.needpaymoney2 = 0;
											FastPay.PAY_TYPE_NOW = 3;
											break;
										case 2:
											FastPay.needpaymoney2 = ((ComposeInfo)selectItem).reqMoney2;
											FastPay.needpaymoney1 = 0;
											FastPay.PAY_TYPE_NOW = 3;
											MainActivity.mainView.payWinConfirm();
											break;
										case 3:
										case 4:
											String alertInfo = Common.getText(R.string.NO_1)
											+ Common.getText(R.string.MATCH_CONDITION);
									MainView.alertLayer(
											Common.getText(R.string.TIPS),
											alertInfo, false);	
									return;
										default :
											break;
										}
									}
									// If either FastPay amount is non-zero, the shop request is
									// stored in FastPay.paylistcontrol and the payment
									// confirmation is opened; the code below still goes on to
									// build the cost text.
									boolean firstsend = false;
									if(FastPay.needpaymoney2 != 0 || FastPay.needpaymoney1 != 0) firstsend = true;
									if(firstsend){
										int op = isSmith?7:6;
										Control c = Control.create_SHOP(
								((byte) op), (byte) 0,World.countryTax,
								(short) World.shopID, (short) selectPos,
								((Player) World.myPlayer).id);
										FastPay.paylistcontrol = c;
										MainActivity.mainView.payWinConfirm();
									}
									
									// The cost text lists each positive requirement in money1,
									// money2, money3 order; reqMoney1 = 200 and reqMoney3 = 5 give
									// "200 <money1 name> 5 <money3 name> ".
									int reqMoney1=((ComposeInfo)selectItem).reqMoney1;
									int reqMoney2=((ComposeInfo)selectItem).reqMoney2;
									int reqMoney3=((ComposeInfo)selectItem).reqMoney3;
									String text = "";
									String menu = AndroidText.TEXT_OK;
									String cost="";
									if(reqMoney1>0){
										cost+=reqMoney1+" "+AndroidText.TEXT_MONEY1+" ";
									}
									if(reqMoney2>0){
										cost+=reqMoney2+" "+AndroidText.TEXT_MONEY2+" ";
									}
									if(reqMoney3>0){
										cost+=reqMoney3+" "+AndroidText.TEXT_MONEY3+" ";
									}
									
									// Both values are copied into static MainView fields before
									// branching, so they are set whether the request is sent now
									// or through the confirm dialog.
									MainView.op = (byte) (isSmith ? 7 : 6);
									MainView.selectPos = (short) selectPos;
									// With no cost, the shop request is executed at once, queued
									// on Control.eventResult, and loading state 15 is shown.
									// Otherwise a type-558 MessageTableMix showing the cost is
									// added to the main layout, with mainView as its listener.
									if(cost==""){
									Control c = Control.create_SHOP(
											MainView.op, (byte) 0,World.countryTax,
											(short) World.shopID, (short) selectPos,
											((Player) World.myPlayer).id);
								c.execute();
								Control.eventResult.addElement(c);
								World.controlUpdate(true, (byte) 6);
								MainView.setLoadingConnState(15);
									}else{
										
										text=Common.getText(R.string.COMPOSE_TIPS,cost);
										MessageTableMix GemLayout = MessageTableMix
										.getNormalView(context,
										(short) 558,
										AndroidText.TEXT_PLEASE_CHOICE,
										text, 0, menu);
								if (GemLayout != null) {
									GemLayout.setListener(MainActivity.mainView);
									MainActivity.mainLayout.addView(GemLayout,
											MainActivity.mainLP);
								}
									}
								}
							}
						}
						}
					}
				});
				

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 60 / 320,
						ViewDraw.SCREEN_WIDTH * 31 / 320,
						equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 64 / 320,
						equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
				itemInfoView.addView(showOrder, params);
				break;	
			}

			// Closing only empties itemInfoLayout; selectItem and selectPos keep their values.
			ImageView closeIgv = new ImageView(context);
			StateListDrawable buttonbg1 = new StateListDrawable();
			buttonbg1.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, this.getResources()
					.getDrawable(R.drawable.but_detail_close_2));
			buttonbg1.addState(new int[] { android.R.attr.state_enabled },
					this.getResources().getDrawable(R.drawable.but_detail_close_1));
			closeIgv.setBackgroundDrawable(buttonbg1);

			closeIgv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (null != itemInfoLayout) {
						Common.play(1, 0);
						itemInfoLayout.removeAllViews();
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
	}

	/**
	 * Refreshes an existing detail card in place instead of rebuilding it. It does nothing until
	 * initItemInfo has created itemDescription, and it reuses the same button placement rules for
	 * type 195.
	 */
	public void doResetItemInfoView() {
		if(itemDescription!=null){
			StringBuffer sb = new StringBuffer();
			sb.append(Common.returnColorString(selectItem.getDesc()));
			sb.append("<br>");
			sb.append("<br>");
			if(type==197){
				sb.append(Common.returnColorString(((ComposeInfo)selectItem).getComposeDesc()));
			}else if(type==198){
				sb.append(Common.returnColorString(((ComposeInfo)selectItem).getSmithDesc()));
			}
			Common.returnItemIamgeID(selectItem.bagIcon,
					selectItem.grade);
			itemDescription.setText(Html.fromHtml(sb.toString()));
			
			// Both buttons are removed first, so each can be re-added in the arrangement that
			// matches the item's current attach state.
			if(this.type==195 && itemInfoView !=null && showOrder!=null && this.itemSkillRemoveBtn!=null){
				itemInfoView.removeView(showOrder);
				itemInfoView.removeView(itemSkillRemoveBtn);
				if(selectItem.canAttachSkill() && selectItem.attachSkillID>0){					
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x - ViewDraw.SCREEN_WIDTH * 7 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(showOrder, params);
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 59 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(itemSkillRemoveBtn, params);
				}else if(selectItem.attachSkillID>0){
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(itemSkillRemoveBtn, params);
				}else if(selectItem.canAttachSkill()){
					params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 60 / 320,
							ViewDraw.SCREEN_WIDTH * 31 / 320,
							equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
							equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
					itemInfoView.addView(showOrder, params);
				}
			}
		}
	}
	
	
	
	/**
	 * Attaches bagLayout directly on screens at least 480 pixels tall. On shorter screens it goes
	 * inside a ScrollView starting at 299 units whose bottom meets the top of the currency bar;
	 * either way the grid is then filled.
	 */
	public void initBag(){
		
		if(bagLayout==null){
			bagLayout = new AbsoluteLayout(context);
		}
		if (ViewDraw.SCREEN_HEIGHT >= 480) {
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 309 / 320,
					ViewDraw.SCREEN_WIDTH * 185 / 320,
					ViewDraw.SCREEN_WIDTH * 11 / 320,
					ViewDraw.SCREEN_WIDTH * 299 / 320);
			this.addView(bagLayout, params);
		} else {
			ScrollView sbagView = new ScrollView(context);
			sbagView.setHorizontalScrollBarEnabled(false);
			sbagView.setVerticalScrollBarEnabled(false);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 309 / 320,
					ViewDraw.SCREEN_HEIGHT
							- ViewDraw.SCREEN_WIDTH * 325 / 320,
					ViewDraw.SCREEN_WIDTH * 11 / 320,
					ViewDraw.SCREEN_WIDTH * 299 / 320);
			this.addView(sbagView, params);
			sbagView.addView(bagLayout);
		}
		refreshBag();
	}
	
/**
 * Rebuilds the grid from World.myPlayer.bag on every call. Empty slots leave gaps, because each
 * icon's grid position comes from its slot index rather than from a running count.
 */
public void refreshBag(){
	if (null != bagLayout) {
		if (bagLayout.getChildCount() > 0) {
			bagLayout.removeAllViews();
		}

		// bag slots 20..49
		ImageView[] iconView = new ImageView[30];

		// Eight icons per row at a 38-unit pitch: i = 9 is slot 29, column 1, row 1, drawn at (38,
		// 38) units; 30 slots make 4 rows, the last holding 6.
		for (int i = 0; i < iconView.length; i++) {
			short pos = (short) (i + 20);
			Item item = World.myPlayer.bag.getItem(pos);

			if (item != null) {
				iconView[i] = new ImageView(context);
				int resId = Common.returnItemIamgeID(item.bagIcon,
						item.grade);
				iconView[i].setImageResource(resId);
				// The slot number is stored as the view id so the shared listener can read which
				// slot was tapped.
				iconView[i].setId(pos);
				iconView[i].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						short pos = (short) v.getId();
						// The item is re-read from the bag on tap, so the selection reflects the
						// bag at click time rather than when the grid was drawn.
						selectItem = World.myPlayer.bag.getItem(pos);
						selectPos = pos;
						
						if(selectItem!=null){	
							switch(type){
							case 195:
								initItemInfo();
								break;
							// Decomposition shows the item in a type-39 MessageTableMix whose menu
							// offers decomposition for equipment only; processLayoutAction routes
							// its result to processItemInfoLayoutAction.
							case 196:
								String info = selectItem.getDesc();
								Vector menu=new Vector();
								if(selectItem.isEquipItem()){
									menu.addElement(AndroidText.TEXT_DECOMPOSITION);
								}
								String menuList[]=new String[menu.size()];
								menu.copyInto(menuList);
							
								MessageTableMix infoLayer=null;	
								int resId = Common.returnItemIamgeID(selectItem.bagIcon, selectItem.grade);
								// The MessageTableMix overload is picked by menu size: none, a
								// single entry, or the array.
								if(menu.size()==0){
									infoLayer = MessageTableMix
										.getNormalView(context,
										(short) 39,Common.getItemNameString(selectItem), info,resId);
								}else if(menu.size()==1){
									infoLayer = MessageTableMix
										.getNormalView(context,
										(short) 39,Common.getItemNameString(selectItem), info,resId, menuList[0]);			
								}else if(menu.size()==2){
									infoLayer = MessageTableMix
										.getNormalView(context,
										(short) 39,Common.getItemNameString(selectItem), info,resId, menuList);			
								}
								// The layout is posted to addHandler as message 38 rather than
								// added directly; processItemInfoLayoutAction removes it by
								// posting the same code to decHandler.
								if (null != infoLayer) {
									Message m1 = MainView.addHandler.obtainMessage(
											38, infoLayer);
									infoLayer.setListener(AlchemistView.this);
									MainView.addHandler.sendMessage(m1);
								}
								

								break;							
							}	
						}
					}
				});
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320, (i % 8) * 38
								* ViewDraw.SCREEN_WIDTH / 320,
						(i / 8) * 38 * ViewDraw.SCREEN_WIDTH / 320);
				bagLayout.addView(iconView[i], params);
			}
		}
	}
}

	/**
	 * Applies the same k formatting as the constructor to the three amounts; the text views are
	 * created in the constructor for every type.
	 */
	public void refreshMoney(){
		String money=""+World.myPlayer.money3;
		if(World.myPlayer.money3 > 1000000){
			money =""+(World.myPlayer.money3/1000)+"k";
		}
		money3Tev.setText(money);
		
		money=""+World.myPlayer.money2;
		if(World.myPlayer.money2 > 1000000){
			money =""+(World.myPlayer.money2/1000)+"k";
		}
		money2Tev.setText(money);
		
		money=""+World.myPlayer.money1;
		if(World.myPlayer.money1 > 1000000){
			money =""+(World.myPlayer.money1/1000)+"k";
		}
		money1Tev.setText(money);
	}
	
	@Override
	public void clean() {
	}
	
	/**
	 * Common entry point for the card buttons and menu entries; the click sound plays even when
	 * nothing is selected. DECOMPOSE_ITEM and REMOVE_ITEM_SKILL open a confirm dialog with this
	 * view as listener, and the outcome arrives through processLayoutAction.
	 */
	private void doBtnClick(BtnClickActionType actionType) {
		Common.play(1, 0);
		if (selectPos != -1) {
			MessageView confirmLayer;
			switch (actionType) {
			case ITEM_SKILL:
				// Opens the filter window for selectItem in mode 2 and, the first time per card,
				// an explanatory alert.
				MainActivity.mainView.initFilterItemWin(selectItem, (byte) 2);
				if(!isShownSkillAttachmentNotice){
					MainView.alertLayer(null, Common.getText(R.string.SKILL_ITEM_INFO2), false);
					isShownSkillAttachmentNotice=true;
				}
				break;
			case DECOMPOSE_ITEM:
				// The confirm text includes selectItem.price, the same amount
				// processDecomposeItemConfirmAction later checks against money3.
				String info = Common.getText(R.string.DECOMPOSE_INFO1,
						selectItem.price);
				confirmLayer = MessageView.getConfirmMessage(MainView.mainContext,
						DECOMPOSE_ITEM_CONFIRM, AndroidText.TEXT_PLEASE_CHOICE, info,
						true, null, 0);

				if (null != confirmLayer) {
					confirmLayer.setListener(this);
					Message m1 = MainView.addHandler.obtainMessage(
							27, confirmLayer);
					MainView.addHandler.sendMessage(m1);
				}

				break;
			case REMOVE_ITEM_SKILL:
				info = Common.getText(R.string.CANCEL_SKILL_ITEM_INFO1);
				confirmLayer = MessageView.getConfirmMessage(MainView.mainContext,
						DELE_ITEM_SKILL_CONFIRM, AndroidText.TEXT_PLEASE_CHOICE, info,
						true, null, 0);

				if (null != confirmLayer) {
					confirmLayer.setListener(this);
					Message m1 = MainView.addHandler.obtainMessage(
							27, confirmLayer);
					MainView.addHandler.sendMessage(m1);
				}

				break;
			}
		}
	}

	/**
	 * Routes dialog results by layout.type: 39 is the decomposition menu from refreshBag, 1 and 2
	 * are the confirms from doBtnClick, and 3 goes to processFilterItemWin.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		switch(layout.type){
		case 39:
			this.processItemInfoLayoutAction((MessageTableMix)layout, actionType);
			break;
		case DECOMPOSE_ITEM_CONFIRM:
			this.processDecomposeItemConfirmAction((MessageView) layout, actionType);
			break;
		case DELE_ITEM_SKILL_CONFIRM:
			this.processDeleItemSkillConfirmAction((MessageView) layout, actionType);
			break;
		case ATTACH_SKILL_SHOW_SCROLL_DETAIL:			
			MainActivity.mainLayout.removeView(layout);
			MainActivity.mainView.processFilterItemWin(this.scrollsTableView, actionType);			
			break;	
		}
		
	}
	
	/**
	 * Removes the menu first by posting code 38 to decHandler. Then, for action 1 with a
	 * selection, it maps the chosen entry back to an action by comparing its text with the
	 * localized button texts.
	 */
	public void processItemInfoLayoutAction(MessageTableMix layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(
				38, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType == 1) {
			if(selectItem==null){
				return;
			}
			String actionText = layout.getActionText();
			if (Common.getText(R.string.SKILL_ITEM)
					.equals(actionText)) {
				doBtnClick(BtnClickActionType.ITEM_SKILL);
			}else if(Common.getText(R.string.CANCEL_SKILL_ITEM)
					.equals(actionText)){
				doBtnClick(BtnClickActionType.REMOVE_ITEM_SKILL);
			}else
			
				if (AndroidText.TEXT_DECOMPOSITION
					.equals(actionText)) {
				doBtnClick(BtnClickActionType.DECOMPOSE_ITEM);
			}
		}
	}
	
	/**
	 * Removes the dialog first. On action 1 it requires getBagItemSize(46587) to be positive,
	 * otherwise it alerts CANCEL_SKILL_ITEM_INFO and stops.
	 */
	public void processDeleItemSkillConfirmAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType==1){
			int itemSize=World.myPlayer.bag.getBagItemSize(46587);
			if(itemSize <=0){
				MainView.alertLayer(
						Common.getText(R.string.INFO),
						Common.getText(R.string.CANCEL_SKILL_ITEM_INFO),
						false);	
				return;
			}
			// Takes the item at getBagSlotPos(46587) and queues a SKILL request carrying both
			// items' slot positions (narrowed to byte) and ids (narrowed to short), then calls
			// World.controlUpdate.
			short pos=World.myPlayer.bag.getBagSlotPos(46587);
			Item detachItem=World.myPlayer.bag.getBagItemBySlot(pos);
			if(detachItem!=null){
				Control c = Control.create_SKILL(
						(byte)6,(byte) detachItem.slotPos,(byte)selectItem.slotPos, (short) detachItem.id, (short) selectItem.id, ((Player)World.myPlayer).id);
				Control.eventResult.addElement(c);
				World.controlUpdate (true,(byte)3);
			}			
		}
	}
	
	/**
	 * Removes the dialog first. On action 1, money3 must be at least selectItem.price: with a
	 * price of 500 and 499 in hand, NOT_ENOUGH_MONEY is shown and nothing is sent.
	 */
	public void processDecomposeItemConfirmAction(MessageView layout,int actionType){
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType==1){
			if (World.myPlayer.money3<selectItem.price){
				MainView.alertLayer(
						Common.getText(R.string.TIPS),
						Common.getText(R.string.NOT_ENOUGH_MONEY),
						false);
			}else{
				// Queues a BAG request naming the item's slot and id, calls World.controlUpdate
				// and shows loading state 15.
				Control c = Control.create_BAG((byte)14, (byte)0, (byte)selectItem.slotPos, ((Player)World.myPlayer).id, selectItem.id);
				Control.eventResult.addElement(c);
				World.controlUpdate (false,(byte)4);
				MainView.setLoadingConnState(15);
			}
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
		
	}
	
	/**
	 * Appends every entry of items and rebuilds the adapter from a clone, so calling it twice
	 * lists the entries twice; it requires lvItem, which only types 197 and 198 create.
	 */
	public void addItemsToList(Vector<ComposeInfo> items){
		final int size=items.size();		
		for(int i=0;i<size;i++){
			itemList.add(items.get(i));
		}
		this.setItemList((List<ComposeInfo>) itemList.clone());
	}

	/**
	 * Replaces the adapter rather than notifying the old one of changes.
	 */
	public void setItemList(List<ComposeInfo> itemList) {
		eAdapter = new ItemListAdapter(context, itemList);
		lvItem.setAdapter(eAdapter);
	};
	
	/**
	 * Caches a row's child views in the row's tag, so a recycled row is rebound without rebuilding
	 * its children.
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
	 * Declared as an inner class so getView can read the enclosing itemList, context and
	 * resources, and its click listener can set selectItem.
	 */
	public class ItemListAdapter extends ArrayAdapter<ComposeInfo> {
		public ItemListAdapter(Context context, List<ComposeInfo> itemList) {
			super(context, 0, itemList);
		}	
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ComposeInfo item;
			// Positions past itemList get a placeholder ComposeInfo named with the NOT_USE_ITME
			// text, so binding never indexes past the end.
			if (position >= itemList.size()) {
				item=new ComposeInfo();
				item.name=Common.getText(R.string.NOT_USE_ITME);
			} else {
				item=itemList.get(position);
			}
			String money="";
			
			// New rows are built once with a name, three cost fields at x = 78, 158 and 238 units,
			// and an icon; recycled rows only fetch the holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout=layout;
				ScrollForeverTextView itemNameTev = new ScrollForeverTextView(context);
				itemNameTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				itemNameTev.setTextColor(Color.WHITE);
				itemNameTev.setText(item.name);
				itemNameTev.setSingleLine(true);
				itemNameTev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				itemNameTev.setMarqueeRepeatLimit(-1);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 230 / 320,
						LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 56 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320);
				layout.addView(itemNameTev, params);	
				holder.tvName=itemNameTev;
				
				TextView itemCuTev=new TextView(context);
				itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				itemCuTev.setTextColor(Color.WHITE);
				itemCuTev.setText(money);				
				params=new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 78/320, ViewDraw.SCREEN_WIDTH * 34 /320);
				layout.addView(itemCuTev, params);
				holder.tvMoney3=itemCuTev;
				
				itemCuTev=new TextView(context);
				itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				itemCuTev.setTextColor(Color.WHITE);
				itemCuTev.setText(money);				
				params=new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 158/320, ViewDraw.SCREEN_WIDTH * 34 /320);
				layout.addView(itemCuTev, params);
				holder.tvMoney2=itemCuTev;
				
				itemCuTev=new TextView(context);
				itemCuTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				itemCuTev.setTextColor(Color.WHITE);
				itemCuTev.setText(money);				
				params=new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 238/320, ViewDraw.SCREEN_WIDTH * 34 /320);
				layout.addView(itemCuTev, params);
				holder.tvMoney1=itemCuTev;
							
				int resId = Common.returnItemIamgeID(item.bagIcon,item.grade);
				ImageView itemIcon=new ImageView(context);
				itemIcon.setBackgroundResource(resId);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 12
								/ 320, ViewDraw.SCREEN_WIDTH * 15 / 320);
				layout.addView(itemIcon, params);	
				holder.itemIcon=itemIcon;
		
				layout.setPadding(0, 0, 0,ViewDraw.SCREEN_WIDTH * 10 / 320);
				convertView=layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The pressed/normal background is rebuilt on each bind, since one drawable instance
			// cannot serve several rows.
			StateListDrawable sld = new StateListDrawable();;
			sld.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, getResources()
					.getDrawable(R.drawable.bg_shop_prodbar_2));
			sld.addState(new int[] { android.R.attr.state_enabled }, getResources()
					.getDrawable(R.drawable.bg_shop_prodbar_1));
			holder.layout.setBackgroundDrawable(sld);
			// Each bind overwrites the id, texts, icon and click listener, so a recycled row never
			// keeps data from the row it showed before.
			holder.layout.setId(position);
			holder.tvName.setText(Html.fromHtml("<b><u>" + item.name + "</u></b>"));
			int resId = Common.returnItemIamgeID(item.bagIcon,
					item.grade);
			holder.itemIcon.setBackgroundResource(resId);
			
			// Each cost shows 0 for zero or negative values and uses k above 1,000,000; for
			// example, reqMoney2 = 1,500,000 shows "1500k" in bold underline.
			if(holder.tvMoney3!=null){
				if(item.reqMoney3>0){
					money=""+item.reqMoney3;
				}else{
					money="0";
				}
				if(item.reqMoney3 >1000000){
					money=""+(item.reqMoney3/1000)+"k";
				}			
				holder.tvMoney3.setText(Html.fromHtml("<b><u>" + money + "</u></b>"));
			}
			
			if(holder.tvMoney2!=null){
				if(item.reqMoney2>0){
					money=""+item.reqMoney2;
				}else{
					money="0";
				}
				if(item.reqMoney2 >1000000){
					money=""+(item.reqMoney2/1000)+"k";
				}			
				holder.tvMoney2.setText(Html.fromHtml("<b><u>" + money + "</u></b>"));
			}
			
			if(holder.tvMoney1!=null){
				if(item.reqMoney1>0){
					money=""+item.reqMoney1;
				}else{
					money="0";
				}
				if(item.reqMoney1 >1000000){
					money=""+(item.reqMoney1/1000)+"k";
				}			
				holder.tvMoney1.setText(Html.fromHtml("<b><u>" + money + "</u></b>"));
			}			

			// A new listener per bind captures this row's position; the row view's id is set to
			// the same position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}
	
		/**
		 * Click handler bound to one list position; a tap selects that ComposeInfo and opens its
		 * detail card.
		 */
		class ListOnClickListener implements OnClickListener{
			
			private int _position;
			
			/**
			 * @param pos position of the clicked row in the list
			 */
			ListOnClickListener(int pos){
				_position = pos;
			}
			
			public void onClick(View v) {
				if (World.isCanGuideDoNext(v, null)) {
					// Guards against a position beyond the current itemList. selectPos becomes the
					// list index, which the compose button later sends as the shop position.
					if(_position<itemList.size()){
						
						selectItem = itemList.get(_position);
						selectPos = (short) _position;
						initItemInfo();													
					}
				}
			}			
		}
	}
}
