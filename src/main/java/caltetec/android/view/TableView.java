/*
 * Builds modal choice dialogs as Android view trees positioned with absolute coordinates. Each
 * dialog has a translucent backdrop that swallows taps, a framed panel, an optional title and NPC
 * portrait, and one tappable row or button per choice. Every constructor lays out all its children
 * immediately, with sizes scaled from a 320-pixel reference width, and the static factories choose
 * which variant to build. Each handler first checks World.isCanGuideDoNext. A choice tap then
 * stores the tapped index in selectedChoice and calls notifyLayoutAction, mostly with code 1,
 * while plain close buttons send code 2. Callers read the result back through getSelectChoice,
 * getSelectObject, getSelectPos or getActionText, using objList and skillOrItemPosList filled in
 * beforehand.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Every child is placed with AbsoluteLayout.LayoutParams, and the overridden hooks clean,
 * drawLayout, handleKey and logic are empty, because drawing and input go through the child views.
 */
public class TableView extends MMO2LayOut {
	/**
	 * These screen sizes are copied once, when the class is initialized, so later changes to
	 * ViewDraw's values are not seen here. Each half value is a shift by one, so an odd height of
	 * 481 gives 240.
	 */
	public static short SCREEN_WIDTH = ViewDraw.SCREEN_WIDTH, SCREEN_HEIGHT = ViewDraw.SCREEN_HEIGHT, SCREEN_HALF_WIDTH = (short) (SCREEN_WIDTH >> 1), SCREEN_HALF_HEIGHT = (short) (SCREEN_HEIGHT >> 1);

	public static final String ITEM_NAME = "choice", ITEM_ICON = "icon";
	/**
	 * Main content view id.
	 */
	public static final int VIEW_ID_LAYOUT = 10001;
	public static final int VIEW_ID_TABLEVIEW = 88888;
	/**
	 * Each size below scales a length given for a 320-pixel-wide screen by SCREEN_WIDTH / 320,
	 * multiplying before dividing so integer division loses less. On a 640-wide screen
	 * WINDOW_WIDTH is 640 * 294 / 320 = 588.
	 */
	public final static int WINDOW_WIDTH = ViewDraw.SCREEN_WIDTH * 294 / 320;// 窗体宽度
	public final static int TABLE_TEXT_SIZE = Common.TEXT_SIZE_15;
	/**
	 * This is the fixed part of each row in the constructors' height estimates: 35 at width 320
	 * and 70 at width 640.
	 */
	public final static int TABLE_ROW_HEIGHT = ViewDraw.SCREEN_WIDTH * 35 / 320; // Table的每行最小高度
	public static int TABLE_PER_TEXT_NUM = ViewDraw.SCREEN_WIDTH * 16 / 320;// Table每行最小文字数量
	/**
	 * The summed row estimate is capped at this value before the frame allowance of SCREEN_WIDTH *
	 * 49 / 320 is added, so the final estimate can exceed it. It is 280 at width 320.
	 */
	public static int MAX_BODY_HEIGHT = ViewDraw.SCREEN_WIDTH * 280 / 320; // Table最大高度
	/**
	 * The field is static, so all tables share it. Each constructor except the two-argument one
	 * overwrites it with its own type, so it holds the type of the most recently built table.
	 */
	public static int table_type = -1;
	public final static int TABLE_BODY_HIEGHT = ViewDraw.SCREEN_WIDTH * 39 / 320; // Table上下框加到一块的总高度
	public final static int TABLE_LINE_HIEGHT = ViewDraw.SCREEN_WIDTH * 4 / 320;
	public final static int TABLE_AAROW_HIEGHT = ViewDraw.SCREEN_WIDTH * 29 / 320; // 箭头的高度
	public final static int TABLE_TEXT_WIDTH = ViewDraw.SCREEN_WIDTH * 224 / 320;
	public final static int TALK_TEXT_TITLE_SIZE = Common.TEXT_SIZE_16;
	/**
	 * Counts the choices that get a row or button. It starts at choices.length, and the
	 * constructors that detect exit labels lower it by one per match, so it can be smaller than
	 * menu.length.
	 */
	public int numChoices = 0;
	int iconWidth = 0, menuHeight;
	boolean isHasNumKey = false;

	int menuWidth = SCREEN_HALF_WIDTH + (SCREEN_WIDTH >> 2); // 菜单列表宽度

	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Holds the index into menu of the last tapped choice, and stays -1 until a tap sets it.
	 * Handlers copy the tapped view's id here, which works because each row or button gets its
	 * choice index as its id.
	 */
	int selectedChoice = -1;// 选中的菜单

	TextView titleText;
	final int NINE_DESCRIPTION_BOX_M = ViewDraw.SCREEN_WIDTH * 6 / 320, NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 41 / 320,

	NINE_BUTTON_2_TOP = ViewDraw.SCREEN_WIDTH * 5 / 320, NINE_BUTTON_2_BOT = ViewDraw.SCREEN_WIDTH * 6 / 320, NINE_WINDOW_3_TOP = ViewDraw.SCREEN_WIDTH * 34 / 320,

	BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320, TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	Button_MMO2 cancelButton;
	StateListDrawable buttonCancelbg;
	ImageView background, edgeView, titleView, bottomView;
	ListView mainWindow;
	ScrollView contentView;
	/**
	 * While true, dispatchTouchEvent drops drag moves, so the list cannot be scrolled by touch but
	 * taps still work.
	 */
	private boolean isContentLock = false;

	/** 逐行距离左上角Y高度 */
	int menuy = 0;
	Paint mPaint;
	/**
	 * Holds one drawable resource id per choice, in the same order as menu, and zero means no
	 * icon. It needs at least numChoices entries, because the layout code reads icons[i] for every
	 * choice it builds.
	 */
	int[] icons;
	/** 命令列表Label */
	String[] menu;
	/**
	 * Tells initBody which rows react to taps. A null argument becomes an all-true array, so every
	 * row is clickable.
	 */
	boolean[] isClick;

	/**
	 * 可用于存储对象.
	 */
	public Object[] objList = null;

	/** 可用于存储 能夠标记skillID 或 itemID 的数组 */
	public int[] skillOrItemPosList;

	/** 可用于存储 通用对象 */
	Object obj;

	/**
	 * Sets up only the parent layout: no backdrop, no children, and table_type is left unchanged.
	 */
	public TableView(Context context, short type) {
		super(context, type);
	}

	/**
	 * Adds the backdrop image, 380 by 570 units, at the top-left corner. Each of the five building
	 * constructors calls this before adding any other child, so every later child draws above it.
	 */
	public void initBackground(Context context) {
		background = new ImageView(context);
		background.setImageResource(R.drawable.bg);
		// An alpha of 160 out of 255 leaves whatever is underneath partly visible.
		background.setAlpha(160);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 380 / 320, ViewDraw.SCREEN_WIDTH * 570 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);
		// 拦截点击, 不让点击穿透到下层
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		this.addView(background, params);
	}

	/**
	 * 创建选项列表, 关闭按钮放在列表末尾
	 * @param context
	 * @param type
	 * @param _menux
	 * @param _menuy
	 * @param choices
	 * @param icons
	 * @param _title
	 * @param _isClick
	 * @param spriteNpc
	 * @param isclose
	 */
	public TableView(Context context, short type, int _menux, int _menuy, String[] choices, int[] icons, String _title, boolean[] _isClick, GameSprite spriteNpc, boolean isclose) {
		// Estimates the body height from the label widths, then builds the panel, the bold
		// centered title and the optional portrait. Finally it adds a scrolling column of rows
		// from initBody, and the close button, when requested, goes at the bottom of that same
		// column.
		super(context, type);
		table_type = type;
		setId(VIEW_ID_TABLEVIEW);
		this.icons = icons;
		numChoices = choices.length; // 得到需要显示的菜单数量
		menu = choices;
		isClick = _isClick;
		// With no clickability array given, every choice becomes tappable; the array is sized to
		// menu.length, not to numChoices.
		if (isClick == null) {
			isClick = new boolean[menu.length];
			for (int c = 0; c < menu.length; c++) {
				isClick[c] = true;
			}
		}
		int height = 0; // 高度
		int height_to_top = NINE_WINDOW_3_TOP;
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		// Each choice adds TABLE_TEXT_SIZE * labelWidth / usableWidth + TABLE_ROW_HEIGHT, using
		// the label's pixel width with tags stripped. At width 320 the usable width is 224, or 204
		// when the choice has an icon. A 408-pixel label with an icon therefore adds 2 *
		// TABLE_TEXT_SIZE + 35.
		for (int i = 0; i < numChoices; i++) {
			int length = ViewDraw.getTextWidth(Common.filterTagString(menu[i], "<", ">"), mPaint);
			int textWidth = TABLE_TEXT_WIDTH;
			if (icons[i] != 0) {
				textWidth = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			}
			height += TABLE_TEXT_SIZE * length / textWidth + TABLE_ROW_HEIGHT;
		}
		if (isclose) {
			height += TABLE_ROW_HEIGHT;
		}
		// Adds 4 scaled units of spacing per choice, so 3 choices at width 320 add 12.
		height += (numChoices * 4 * ViewDraw.SCREEN_WIDTH / 320) + 0;
		if (height > MAX_BODY_HEIGHT) {
			height = MAX_BODY_HEIGHT;
		}
		// The frame allowance is added after the cap. The resulting height then sets y, which
		// places the portrait, and the title's vertical position.
		height = height + (ViewDraw.SCREEN_WIDTH * 49 / 320);
		initBackground(context);
		buttonCancelbg = new StateListDrawable();
		int x = ViewDraw.SCREEN_HALF_WIDTH - MessageView.WINDOW_STYLE_WIDTH / 2;
		int y = ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + MessageView.WINDOW_STYLE_TITLE_HIEGHT;
		int width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 26 / 320);
		Common.log3("3.7", "TableView 762");
		LinearLayout editLayout = new LinearLayout(context);
		editLayout.setBackgroundResource(R.drawable.bg_daily_1);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel is as wide as the screen minus 26 units. Its height is SCREEN_HEIGHT minus
		// twice the 34-unit top offset, and its top sits at a quarter of the screen height minus
		// three such offsets, so the estimated height does not size it.
		params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HEIGHT - (height_to_top * 2), x, ViewDraw.SCREEN_HALF_HEIGHT / 2 - (height_to_top * 3));
		this.addView(editLayout, params);
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		if (_title == null)
			_title = "";
		// The title is measured before the bold tags are wrapped around it, so the tags do not
		// count toward the centering width.
		int Action_textWidth = ViewDraw.getTextWidth(_title, mPaint);
		int Action_textHeight = ViewDraw.getTextHeight(_title, mPaint);
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint();
		tp.setFakeBoldText(true);
		titleText.setText(Html.fromHtml(_title));
		// The left edge centers the measured title across the screen. The top is derived from the
		// estimated height, so taller tables place the title higher.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - Action_textWidth / 2, ViewDraw.SCREEN_HALF_HEIGHT
				- (height - Action_textHeight) / 2);
		this.addView(titleText, params);

		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320, npc_height = npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
				// A scaled portrait wider or taller than 100 pixels shrinks to about 80 percent,
				// truncated to tens: a width of 125 becomes 12 * 8 = 96.
				if (npc_width > 100 || npc_height > 100) {
					npc_width = (npc_width / 10) * 8;
					npc_height = (npc_height / 10) * 8;
				}
				// The portrait sits 16 units right of the window-style left edge. It is raised
				// above y by 10 units plus the bitmap's own height.
				params = new AbsoluteLayout.LayoutParams(npc_width, npc_height,
						x + (ViewDraw.SCREEN_WIDTH * 16 / 320), y - (ViewDraw.SCREEN_WIDTH * 10 / 320) - npcBitmap.getHeight());
				this.addView(npcView, params);
			}
		}
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(VIEW_ID_LAYOUT);

		// The list height is kept in the menuHeight field, so getContentViewHeight() returns it
		// for views built by this constructor.
		menuHeight = initBody(context, layout);
		// cancel button

		if (isclose) {
			// The close button goes into the list column after the rows, so it scrolls with them.
			// Its height is then added to menuHeight so the scroller is sized to fit it.
			cancelButton = new Button_MMO2(context);
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));

			cancelButton.setBackgroundDrawable(buttonCancelbg);
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			cancelButton.setText(Common.getText(R.string.CLOSE));
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Handlers in this class act only when World.isCanGuideDoNext accepts the
					// tapped view; otherwise the tap does nothing.
					if (World.isCanGuideDoNext(v, null)) {
						// Code 2 is the close action. No choice is recorded, so selectedChoice
						// keeps whatever value it had.
						notifyLayoutAction(2);
					}
				}
			});

			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, NINE_BUTTON_H);
			lparams.setMargins(ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, 0);
			layout.addView(cancelButton, lparams);
			menuHeight += NINE_BUTTON_H;
		}
		// The scroller is capped at half the screen height, and taller content scrolls inside it.
		// For example, 3 rows plus the close button at width 320 come to 108 + 41 = 149.
		if (menuHeight > SCREEN_HALF_HEIGHT) {
			menuHeight = SCREEN_HALF_HEIGHT;
		}
		contentView.addView(layout);
		// A width of -1 means MATCH_PARENT, so the scroller fills the panel's width, and its
		// height is menuHeight.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, menuHeight);
		linearLayoutParams.setMargins(0, 0, 0, (ViewDraw.SCREEN_WIDTH * 10 / 320));// 上下可以空开
		editLayout.addView(contentView, linearLayoutParams);
	}

	/**
	 * In this variant the close button is pinned at the panel's top-right, outside the list. With
	 * fewer than four choices the panel shrinks and moves down.
	 */
	public TableView(Context context, short type, int _menux, int _menuy, String[] choices, int[] icons, boolean iscancel, String _title, boolean[] _isClick, GameSprite spriteNpc) {
		super(context, type);
		table_type = type;
		setId(VIEW_ID_TABLEVIEW);
		this.icons = icons;
		numChoices = choices.length; // 得到需要显示的菜单数量
		menu = choices;
		isClick = _isClick;
		if (isClick == null) {
			isClick = new boolean[menu.length];
			for (int c = 0; c < menu.length; c++) {
				isClick[c] = true;
			}
		}
		int height = 0; // 高度
		int bot_height = NINE_BUTTON_H;
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		for (int i = 0; i < numChoices; i++) {
			int length = ViewDraw.getTextWidth(Common.filterTagString(menu[i], "<", ">"), mPaint);
			int textWidth = TABLE_TEXT_WIDTH;
			if (icons[i] != 0) {
				textWidth = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			}
			height += TABLE_TEXT_SIZE * length / textWidth + TABLE_ROW_HEIGHT;
		}
		// The spacing here is 4 unscaled pixels per choice.
		height += (numChoices * 4);
		// The padding grows with each missing choice. NINE_BUTTON_H is 41 at width 320, so 2
		// choices give 41 * 3 = 123, 3 choices give 82, and four or more give 0. The panel loses
		// this much height and its top moves down by the same amount.
		if (numChoices < 4) {
			bot_height *= (5 - numChoices);
		} else {
			bot_height = 0;
		}
		if (height > MAX_BODY_HEIGHT) {
			height = MAX_BODY_HEIGHT;
		}
		height = height + (ViewDraw.SCREEN_WIDTH * 49 / 320);

		initBackground(context);
		buttonCancelbg = new StateListDrawable();
		int x = ViewDraw.SCREEN_HALF_WIDTH - MessageView.WINDOW_STYLE_WIDTH / 2;
		int y = ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + MessageView.WINDOW_STYLE_TITLE_HIEGHT;
		int width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 26 / 320);
		Common.log3("3.7", "TableView 957");
		LinearLayout editLayout = new LinearLayout(context);
		editLayout.setBackgroundResource(R.drawable.bg_daily_11);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(width, SCREEN_HALF_HEIGHT - bot_height, x, ViewDraw.SCREEN_HALF_HEIGHT / 2 + bot_height);
		this.addView(editLayout, params);

		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		if (_title == null)
			_title = "";
		int Action_textWidth = ViewDraw.getTextWidth(_title, mPaint);
		int Action_textHeight = ViewDraw.getTextHeight(_title, mPaint);
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint();
		tp.setFakeBoldText(true);
		titleText.setText(Html.fromHtml(_title));
		// The title is centered horizontally, half its text height below the panel's top at
		// SCREEN_HALF_HEIGHT / 2 + bot_height.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - Action_textWidth / 2, ViewDraw.SCREEN_HALF_HEIGHT / 2
				+ bot_height + Action_textHeight / 2);
		this.addView(titleText, params);

		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				// Unlike the first constructor, this one does not shrink the portrait. The
				// portrait's vertical center, computed from the bitmap height, sits on the panel's
				// top edge.
				params = new AbsoluteLayout.LayoutParams(npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320, npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320, x + (ViewDraw.SCREEN_WIDTH * 16 / 320), ViewDraw.SCREEN_HALF_HEIGHT / 2
						+ bot_height - npcBitmap.getHeight() / 2);
				this.addView(npcView, params);
			}
		}
		if (iscancel) {
			cancelButton = new Button_MMO2(context);
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
			cancelButton.setBackgroundDrawable(buttonCancelbg);
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (World.isCanGuideDoNext(v, null)) {
						notifyLayoutAction(2);
					}
				}
			});
			// The close button is 64 by 39 units, right-aligned to the panel and level with its
			// top.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, x + width - (ViewDraw.SCREEN_WIDTH * 64 / 320),
					ViewDraw.SCREEN_HALF_HEIGHT / 2 + bot_height);
			this.addView(cancelButton, params);
		}
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(VIEW_ID_LAYOUT);
		menuHeight = initBody(context, layout);
		// With bot_height 0 (four or more choices) the threshold is -20, which any row total
		// exceeds, so the scroller is always set to (SCREEN_HALF_HEIGHT / 10) * 8. With fewer
		// choices the row total plus 5 units per choice is kept unless the total passes
		// (bot_height - 5) * 4, which is 472 for two choices at width 320.
		if (menuHeight > ((bot_height - 5) * 4)) {
			menuHeight = (SCREEN_HALF_HEIGHT / 10) * 8;
		} else {
			menuHeight += ((numChoices * 5) * ViewDraw.SCREEN_WIDTH / 320);
		}
		contentView.addView(layout);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, menuHeight);
		linearLayoutParams.setMargins(0, ViewDraw.SCREEN_WIDTH * 15 / 320, 0, ViewDraw.SCREEN_WIDTH * 10 / 320);// 上下可以空开
		editLayout.addView(contentView, linearLayoutParams);
	}



	/**
	 * This variant adds a scrolling welcome text above the choice list, and moves an exit choice
	 * out of the list onto the close button.
	 */
	public TableView(Context context, short type, String _welcomeText, int _menux, int _menuy, String[] choices, int[] icons, boolean iscancel, String _title, boolean[] _isClick, GameSprite spriteNpc) {
		super(context, type);
		table_type = type;
		setId(VIEW_ID_TABLEVIEW);
		int marginsW = ViewDraw.SCREEN_WIDTH * 6 / 320, marginsH = ViewDraw.SCREEN_WIDTH * 7 / 320;
		int height_to_top = NINE_WINDOW_3_TOP;
		this.icons = icons;
		numChoices = choices.length; // 得到需要显示的菜单数量;
		menu = choices;
		boolean isleave = false;
		// Each label equal to the EXIT text lowers numChoices and turns the close button on, and
		// the loop bound shrinks as it runs. With choices A, B and EXIT last, the match at i = 2
		// drops numChoices to 2 and the loop ends, so only A and B become rows.
		for (int i = 0; i < numChoices; i++) {
			if (menu[i].equals(Common.getText(R.string.EXIT))) {
				numChoices--;
				iscancel = true;
				isleave = true;
			}
		}
		// This is the exit choice's index when it is the last label. The exit close button stores
		// it in selectedChoice, so callers see the exit as an ordinary choice.
		int leavechoies = numChoices;

		isClick = _isClick;
		if (isClick == null) {
			isClick = new boolean[menu.length];
			for (int c = 0; c < menu.length; c++) {
				isClick[c] = true;
			}
		}
		int height = 0; // 高度
		mPaint = new Paint();
		// This sizing pass measures with TABLE_TEXT_SIZE; the paint is switched to
		// PAINT_TEXT_SIZE_16 before the title and the welcome text are measured.
		mPaint.setTextSize(TABLE_TEXT_SIZE);
		for (int i = 0; i < numChoices; i++) {
			int length = ViewDraw.getTextWidth(Common.filterTagString(menu[i], "<", ">"), mPaint);
			int textWidth = TABLE_TEXT_WIDTH;
			if (icons[i] != 0) {
				textWidth = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			}
			height += TABLE_TEXT_SIZE * length / textWidth + TABLE_ROW_HEIGHT;
		}
		height += (numChoices * 4 * ViewDraw.SCREEN_WIDTH / 320);
		if (height > MAX_BODY_HEIGHT) {
			height = MAX_BODY_HEIGHT;
		}
		height = height + (ViewDraw.SCREEN_WIDTH * 49 / 320);
		// Reserves 3.6 button heights, truncated to an int: 41 * 3.6 = 147.6 gives 147 at width
		// 320. The value shortens the welcome area and lowers the plain close button.
		int bot_height = (int) ((NINE_BUTTON_H) * 3.6);
		initBackground(context);
		buttonCancelbg = new StateListDrawable();
		int x = ViewDraw.SCREEN_HALF_WIDTH - MessageView.WINDOW_STYLE_WIDTH / 2;
		int y = ViewDraw.SCREEN_HALF_HEIGHT - height / 2 + MessageView.WINDOW_STYLE_TITLE_HIEGHT;
		int width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 26 / 320);
		Common.log3("3.7", "TableView 458");
		LinearLayout editLayout = new LinearLayout(context);
		editLayout.setBackgroundResource(R.drawable.bg_daily_11);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel is as tall as the screen minus 100 units and starts 55 units from the top; the
		// estimated height is not used to size it.
		params = new AbsoluteLayout.LayoutParams(width, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100 / 320, x, ViewDraw.SCREEN_WIDTH * 55 / 320);
		this.addView(editLayout, params);

		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		if (_title == null)
			_title = "";
		int Action_textWidth = ViewDraw.getTextWidth(_title, mPaint);
		int Action_textHeight = ViewDraw.getTextHeight(_title, mPaint);
		_title = "<b>" + _title + "</b>";
		TextPaint tp = titleText.getPaint();
		tp.setFakeBoldText(true);
		titleText.setText(Html.fromHtml(_title));
		// The title sits 92 units plus three vertical margins from the top, which is 92 + 21 = 113
		// at width 320.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - Action_textWidth / 2, ViewDraw.SCREEN_WIDTH * 92 / 320
				+ marginsH * 3);
		this.addView(titleText, params);

		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			Bitmap npcBitmap = ViewDraw.createSpriteBitmap2(spriteNpc);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth() * ViewDraw.SCREEN_WIDTH / 320, npc_height = npcBitmap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
				if (npc_width > 100 || npc_height > 100) {
					npc_width = (npc_width / 10) * 8;
					npc_height = (npc_height / 10) * 8;
				}
				// The portrait is shrunk the same way as in the first constructor and placed 26
				// units into the panel, three top offsets above a quarter of the screen height.
				params = new AbsoluteLayout.LayoutParams(npc_width, npc_height, x + (ViewDraw.SCREEN_WIDTH * 26 / 320), ViewDraw.SCREEN_HALF_HEIGHT / 2 - height_to_top * 3);
				this.addView(npcView, params);
			}
		}
		if (iscancel) {
			cancelButton = new Button_MMO2(context);
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
			cancelButton.setBackgroundDrawable(buttonCancelbg);
			// The exit version stores leavechoies and sends code 1, just as a choice tap does. The
			// plain version sends code 2 and leaves selectedChoice alone.
			if (isleave) {
				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (World.isCanGuideDoNext(v, null)) {
							selectedChoice = leavechoies;
							notifyLayoutAction(1);
						}
					}
				});
			} else {
				cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (World.isCanGuideDoNext(v, null)) {
							notifyLayoutAction(2);
						}
					}
				});
			}

			// The exit button sits at the panel's top-right corner, 55 units down. The plain close
			// button is lowered by bot_height instead.
			if (isleave) {
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, x + width - (ViewDraw.SCREEN_WIDTH * 64 / 320),
						ViewDraw.SCREEN_WIDTH * 55 / 320);
			} else {
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, x + width - (ViewDraw.SCREEN_WIDTH * 64 / 320),
						ViewDraw.SCREEN_HALF_HEIGHT / 2 + bot_height);
			}
			this.addView(cancelButton, params);
		}

		// welcome textview
		ScrollView welcomeView = new ScrollView(context);
		welcomeView.setHorizontalScrollBarEnabled(false);
		welcomeView.setVerticalScrollBarEnabled(false);
		welcomeView.setBackgroundResource(R.drawable.money_banner);
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);// 设置字体大小
		int length = ViewDraw.getTextWidth(TextView_MMO2.returnNoColorString(_welcomeText), mPaint);
		int contentNum = length / (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320) + 1;
		int brNum = Common.getNum(_welcomeText, "\n");
		if (brNum > 3) {
			brNum--;
		}
		if (--brNum > 0) {
			contentNum += brNum;
		}
		contentNum += 1;
		// Color markup is converted for display, while the width measured above came from the
		// color-free form of the text.
		String s = TextView_MMO2.returnColorString(_welcomeText);
		TextView_MMO2 welcomeText = new TextView_MMO2(context);
		welcomeText.setText(s);
		welcomeText.setTextColor(Color.BLACK);
		welcomeText.setTextSize(Common.TEXT_SIZE_15);
		int maxMargins = ViewDraw.SCREEN_WIDTH * 30 / 320;
		int lineH = welcomeText.getLineHeight();
		int welcomeHeight = contentNum * lineH + NINE_DESCRIPTION_BOX_M * 2 + marginsH * 2;
		int maxWelcomeH = SCREEN_HALF_HEIGHT / 4 + maxMargins;
		// The welcome text is 237 units wide at width 320 and is offset by the description-box
		// margin plus the side and top margins. The scroller's 34-unit top padding keeps it clear
		// of the banner's upper part.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 50 / 320) - (ViewDraw.SCREEN_WIDTH * 33 / 320), AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				NINE_DESCRIPTION_BOX_M + marginsW, NINE_DESCRIPTION_BOX_M + marginsH);
		welcomeView.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 13 / 320);
		welcomeView.addView(welcomeText, params);
		// The welcome scroller gets whatever remains of the shortened panel after four side
		// margins, bot_height and 13 more units: at width 320 that is SCREEN_HEIGHT - 100 - 24 -
		// 147 - 13.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-1, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100 / 320 - marginsW * 4 - bot_height - ViewDraw.SCREEN_WIDTH * 13 / 320);
		linearLayoutParams.setMargins(marginsW * 0, ViewDraw.SCREEN_WIDTH * 31 / 320, marginsW * 0, 0);// 上下可以空开
		editLayout.addView(welcomeView, linearLayoutParams);
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(true);
		contentView.setVerticalScrollBarEnabled(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(VIEW_ID_LAYOUT);
		// The returned row height is discarded, so menuHeight keeps its default 0 and
		// getContentViewHeight returns 0 for this layout.
		initBody(context, layout);

		contentView.addView(layout);
		// The choice scroller is a fixed 110 units tall, however many rows it holds.
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(-1, ViewDraw.SCREEN_WIDTH * 110 / 320);
		// Fewer choices push the list lower by (3 - numChoices) * 20 units: one choice gets 40,
		// two get 20, and zero would get 60 at width 320.
		if (numChoices <= 2) {
			linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, (3 - numChoices) * 20 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
		}
		editLayout.addView(contentView, linearLayoutParams1);
		ImageView arrowView = new ImageView(context);
		arrowView.setBackgroundResource(R.drawable.wp3);
	}
	
	
	/**
	 * 创建秘书样式的选项界面
	 * @param context
	 * @param type
	 * @param _menux
	 * @param _menuy
	 * @param choices
	 * @param icons
	 * @param iscancel
	 * @param _title
	 * @param _isClick
	 * @param spriteNpc
	 * @param style
	 */
	public TableView(Context context, short type, int _menux, int _menuy, String[] choices, int[] icons, boolean iscancel, String _title, boolean[] _isClick, GameSprite spriteNpc, byte style) {
		// This is the secretary layout: a centered fixed-size panel with a side illustration, a
		// list of buttons from inittablebtn, and a scroll hint when the list overflows.
		super(context, type);
		table_type = type;
		setId(VIEW_ID_TABLEVIEW);
		this.icons = icons;
		numChoices = choices.length;
		menu = choices;
		isClick = _isClick;
		if (isClick == null) {
			isClick = new boolean[menu.length];
			for (int c = 0; c < menu.length; c++) {
				isClick[c] = true;
			}
		}
		int bgwidth = ViewDraw.SCREEN_WIDTH * 250 / 320; // 背景框宽度
		int bgheight = ViewDraw.SCREEN_WIDTH * 267 / 320; // 背景框高度
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		initBackground(context);// 遮罩层

		LinearLayout editLayout = new LinearLayout(context);
		editLayout.setBackgroundResource(R.drawable.bg_41);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		// Centers a 250 by 267 unit panel; at width 320 and height 480 it starts at x 35, y 106.
		params = new AbsoluteLayout.LayoutParams(bgwidth, bgheight, (ViewDraw.SCREEN_WIDTH - bgwidth) / 2, (ViewDraw.SCREEN_HEIGHT - bgheight) / 2);
		this.addView(editLayout, params);

		BorderTextView titleTextView = new BorderTextView(context, 3, 0, 0xffff00);
		titleTextView.setText(_title);
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_16);
		Paint mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(100 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 135 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, 0, 0);// 上下可以空开
		editLayout.addView(titleTextView, linearLayoutParams);

		// This layout always gets a close button, whatever iscancel says, and the button sends
		// code 2.
		cancelButton = new Button_MMO2(context);
		buttonCancelbg = new StateListDrawable();
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xzs_4));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xzs_3));
		cancelButton.setBackgroundDrawable(buttonCancelbg);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (World.isCanGuideDoNext(v, null)) {
					notifyLayoutAction(2);
				}
			}
		});
		// The close button is 40 by 25 units, flush with the panel's top-right corner.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, (ViewDraw.SCREEN_WIDTH - bgwidth) / 2 + bgwidth - (ViewDraw.SCREEN_WIDTH * 40 / 320), (ViewDraw.SCREEN_HEIGHT - bgheight)
				/ 2);
		this.addView(cancelButton, params);

		ScrollView scrollViewBtn = new ScrollView(context);
		scrollViewBtn.setHorizontalScrollBarEnabled(false);
		scrollViewBtn.setVerticalScrollBarEnabled(false);
		LinearLayout linearLayoutbtn = new LinearLayout(context);
		linearLayoutbtn.setOrientation(LinearLayout.VERTICAL);
		// The id goes on the panel here, and contentView is never set, so getViewByIndex and
		// getMenuTextByIndex return null and setOptionScrollBy does nothing for this layout.
		editLayout.setId(VIEW_ID_LAYOUT);

		// The id stays 0 without a sprite, which never matches the special case in inittablebtn.
		int npcId = 0;
		if (spriteNpc != null) {
			npcId = spriteNpc.nameID;
		}
		// Builds one button per choice, 143 by 36 units, using the but_xzs_1 and but_xzs_2
		// backgrounds.
		inittablebtn(context, linearLayoutbtn, choices, numChoices, R.drawable.but_xzs_1, R.drawable.but_xzs_2, ViewDraw.SCREEN_WIDTH * 143 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, npcId);

		ImageView pulltips = new ImageView(context);
		pulltips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320, (ViewDraw.SCREEN_WIDTH - bgwidth) / 2 + bgwidth - (ViewDraw.SCREEN_WIDTH * 24 / 320), (ViewDraw.SCREEN_HEIGHT - bgheight)
				/ 2 + bgheight - (ViewDraw.SCREEN_WIDTH * 31 / 320));
		// The hint arrow is shown only for more than five choices, near the panel's bottom-right
		// corner.
		if (numChoices > 5) {
			this.addView(pulltips, params);
		}
		// 滚动到底部时隐藏下拉提示
		scrollViewBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On every drag move the handler compares the content's measured height with the
				// scroll offset plus the visible height. Once the bottom comes into view it hides
				// the hint, and scrolling back up shows it again. With five or fewer choices the
				// hint was never added, so the toggling has no visible effect.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					ScrollView s = (ScrollView) v;
					View view = (View) s.getChildAt(0);
					if (pulltips != null) {
						if (view.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
							pulltips.setVisibility(View.INVISIBLE);
						} else {
							pulltips.setVisibility(View.VISIBLE);
						}
					}
				}
				// Returning false hands the event on to the ScrollView, so scrolling still
				// happens.
				return false;
			}
		});

		scrollViewBtn.addView(linearLayoutbtn);
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The button column starts 95 units from the panel's left edge and ends 30 units above its
		// bottom.
		linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 95 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0, ViewDraw.SCREEN_WIDTH * 30 / 320);// 上下可以空开
		editLayout.addView(scrollViewBtn, linearLayoutParams1);

		// Added last, so this 168 by 283 unit image draws over everything added before it; it
		// starts at the screen's left edge, 20 units above the panel top.
		ImageView girlView = new ImageView(context);
		girlView.setBackgroundResource(R.drawable.bg_40);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 168 / 320, ViewDraw.SCREEN_WIDTH * 283 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, (ViewDraw.SCREEN_HEIGHT - bgheight) / 2 - (ViewDraw.SCREEN_WIDTH * 20 / 320));
		this.addView(girlView, params);
	}
	
	/**
	 * 创建带说明文字和按钮列表的界面
	 * @param context
	 * @param type
	 * @param _welcomeText
	 * @param _title
	 * @param choices
	 * @param _isClick
	 * @param spriteNpc
	 * @param icons
	 */
	public TableView(Context context, short type, String _welcomeText, String _title, String[] choices, boolean[] _isClick, GameSprite spriteNpc, int[] icons) {
		// This is the description layout: a framed, right-aligned box with a title, a scrolling
		// HTML body text and an optional portrait above a strip of full-width choice buttons, plus
		// a corner close button.
		super(context, type);
		table_type = type;
        Common.log3("3.7", "newTableView");
		Paint mPaint = new Paint();
		setId(VIEW_ID_TABLEVIEW);
		if (_title == null) {
			_title = "";
		}
		initBackground(context);
		this.icons = icons;
		numChoices = choices.length; // 得到需要显示的菜单数量
		menu = choices;

		isClick = _isClick;
		if (isClick == null) {
			isClick = new boolean[menu.length];
			for (int c = 0; c < menu.length; c++) {
				isClick[c] = true;
			}
		}

		// The same exit detection as the welcome layout, except iscancel is not involved; the
		// close button is always created below.
		boolean isleave = false;
		for (int i = 0; i < numChoices; i++) {
			if (menu[i].equals(Common.getText(R.string.EXIT))) {
				numChoices--;
				isleave = true;
			}
		}
		int leavechoies = numChoices;

		int btn_bg_height = 0;
		// 按钮区域高度
		switch (numChoices) {
		case 0:
			break;
		case 1:
			btn_bg_height = BTN_HEIGHT + ViewDraw.SCREEN_WIDTH * 5 / 320;
			break;
		case 2:
			btn_bg_height = (BTN_HEIGHT + ViewDraw.SCREEN_WIDTH * 5 / 320) * 2;
			break;
		default:
			btn_bg_height = BTN_HEIGHT * 3;
			break;
		}

		// The frame is 280 units wide, flush right, and 44 units below the top. Its five stacked
		// strips total 34 + (292 - b) + 11 + b + 6 = 343 units for any strip height b, so the
		// frame's overall height does not change.
		int width = ViewDraw.SCREEN_WIDTH * 280 / 320;// 小框框
		int height = ViewDraw.SCREEN_WIDTH * 348 / 320;

		LinearLayout editLayout = new LinearLayout(context);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(width, height, ViewDraw.SCREEN_WIDTH - width, TOP_BAR_VIEW_HEIGHT);
		this.addView(editLayout, params);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundResource(R.drawable.bg_36);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, ViewDraw.SCREEN_WIDTH * 34 / 320);
		linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
		editLayout.addView(topLayout, linearLayoutParams);

		LinearLayout topiconLayout = new LinearLayout(context);
		topiconLayout.setBackgroundResource(R.drawable.ipad_bg_21);
		LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(width, ViewDraw.SCREEN_WIDTH * 292 / 320 - btn_bg_height);
		linearLayoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
		editLayout.addView(topiconLayout, linearLayoutParams1);

		LinearLayout PartitionbiconLayout = new LinearLayout(context);
		PartitionbiconLayout.setBackgroundResource(R.drawable.ipad_bg_22);
		LinearLayout.LayoutParams linearLayoutParams2 = new LinearLayout.LayoutParams(width, ViewDraw.SCREEN_WIDTH * 11 / 320);
		linearLayoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
		editLayout.addView(PartitionbiconLayout, linearLayoutParams2);

		LinearLayout btnbackgroundLayout = new LinearLayout(context);
		btnbackgroundLayout.setBackgroundResource(R.drawable.ipad_bg_23);
		LinearLayout.LayoutParams linearLayoutParams3 = new LinearLayout.LayoutParams(width, btn_bg_height);
		linearLayoutParams3.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
		editLayout.addView(btnbackgroundLayout, linearLayoutParams3);

		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setBackgroundResource(R.drawable.ipad_bg_24);
		LinearLayout.LayoutParams linearLayoutParams4 = new LinearLayout.LayoutParams(width, ViewDraw.SCREEN_WIDTH * 6 / 320);
		linearLayoutParams4.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
		editLayout.addView(bottomLayout, linearLayoutParams4);

		ScrollView scrollViewMissionInfo = new ScrollView(context);
		scrollViewMissionInfo.setHorizontalScrollBarEnabled(false);
		scrollViewMissionInfo.setVerticalScrollBarEnabled(false);
		LinearLayout linearLayout2 = new LinearLayout(context);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setBackgroundResource(R.drawable.bg_23);

        AutoScrollTextView titleTextView_s = null;
        TextView titleTextView = null;
        // Titles longer than 6 characters use an auto-scrolling view fitted to a 100-unit box;
        // shorter ones use a plain single-line TextView.
        if (_title.length() > 6) {
            titleTextView_s = new AutoScrollTextView(context);
            titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            titleTextView_s.setTextColor(Color.YELLOW);
            titleTextView_s.setSingleLine();
            titleTextView_s.setFocusable(true);
            titleTextView_s.setText(_title);
            titleTextView_s.setSpeed(2.5f);
            titleTextView_s.init(100 * ViewDraw.SCREEN_WIDTH / 320);
            titleTextView_s.startScroll();
        } else {
            titleTextView = new TextView(context);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            titleTextView.setTextColor(Color.YELLOW);
            titleTextView.setSingleLine();
            titleTextView.setFocusable(true);
            titleTextView.setText(_title);
        }
		LinearLayout.LayoutParams linearLayoutParams_iconLayout5 = new LinearLayout.LayoutParams(100 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320);
		// A single choice leaves a taller text area, so the title and body start lower: 25 and 23
		// units instead of 17 and 15.
		if (numChoices > 1) {
			linearLayoutParams_iconLayout5.setMargins(100 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);// 上下可以空开
		} else {
			linearLayoutParams_iconLayout5.setMargins(100 * ViewDraw.SCREEN_WIDTH / 320, 25 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);// 上下可以空开
		}
        if (_title.length() > 6) {
            linearLayout2.addView(titleTextView_s, linearLayoutParams_iconLayout5);
        } else {
            linearLayout2.addView(titleTextView, linearLayoutParams_iconLayout5);
        }

		// The body scroller is 70 units shorter than its strip, 292 - b - 70 in total, with
		// 30-unit side margins.
		linearLayoutParams_iconLayout5 = new LinearLayout.LayoutParams(-1, ViewDraw.SCREEN_WIDTH * 292 / 320 - btn_bg_height - ViewDraw.SCREEN_WIDTH * 70 / 320);
		if (numChoices > 1) {
			linearLayoutParams_iconLayout5.setMargins(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320, 0);// 上下可以空开
		} else {
			linearLayoutParams_iconLayout5.setMargins(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 23 / 320, ViewDraw.SCREEN_WIDTH * 30 / 320, 0);// 上下可以空开
		}

		linearLayout2.addView(scrollViewMissionInfo, linearLayoutParams_iconLayout5);
		// The body is added only when the text is non-empty; it is parsed as HTML and drawn in
		// white.
		if (_welcomeText != null && !_welcomeText.equals("")) {
            TextView bodytext = new TextView(context);
			bodytext.setTextColor(Color.WHITE);
			bodytext.setText(Html.fromHtml(_welcomeText));
			bodytext.setTextSize(Common.PAINT_TEXT_SIZE_14);
			scrollViewMissionInfo.addView(bodytext);
		}

		LinearLayout.LayoutParams linearLayoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutParams5.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, 0);// 上下可以空开
		topiconLayout.addView(linearLayout2, linearLayoutParams5);

		if (spriteNpc != null) {
			ImageView npcView = new ImageView(context);
			// The portrait bitmap is requested at 125 by 125 units and is not scaled again.
			Bitmap npcBitmap = ViewDraw.createSpriteBitmapwithwh(spriteNpc, ViewDraw.SCREEN_WIDTH * 125 / 320, ViewDraw.SCREEN_WIDTH * 125 / 320);
			if (npcBitmap != null) {
				npcView.setImageBitmap(npcBitmap);
				int npc_width = npcBitmap.getWidth(), npc_height = npcBitmap.getHeight();
				int x = ViewDraw.SCREEN_WIDTH - width + ViewDraw.SCREEN_WIDTH * 25 / 320;
				int y = ViewDraw.SCREEN_WIDTH * 30 / 320;
				int nx;
				int ny;

				// The portrait is centered in an 80-unit square that starts 25 units inside the
				// frame's left edge and 30 units from the top. A 60-pixel-wide bitmap at width 320
				// gets nx = 10, and bitmaps larger than the square get a negative offset.
				nx = (ViewDraw.SCREEN_WIDTH * 80 / 320 - npc_width) / 2;
				ny = (ViewDraw.SCREEN_WIDTH * 80 / 320 - npc_height) / 2;
				params = new AbsoluteLayout.LayoutParams(npc_width, npc_height,
						x + nx, y + ny);
				this.addView(npcView, params);
			}
		}

		ImageView cancelbtn = new ImageView(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		cancelbtn.setBackgroundDrawable(buttonbg);
		// When an exit label was found, close stores its index and sends code 2. Otherwise close
		// sends code 2, except when the body text is exactly the GET_PRICE_TIPS text; then it only
		// shows a centered toast and the dialog stays open.
		if (isleave) {
			cancelbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (World.isCanGuideDoNext(v, null)) {
						selectedChoice = leavechoies;
						notifyLayoutAction(2);
					}
				}
			});
		} else {
			cancelbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (World.isCanGuideDoNext(v, null)) {
						if (Common.getText(R.string.GET_PRICE_TIPS).equals(_welcomeText)) {
							MainView.sendToastCenterHandler(Common.getText(R.string.GET_PRICE_TIPS_1));
						} else {
							notifyLayoutAction(2);
						}
					}
				}
			});
		}

		// The close button is a 28-unit square at the screen's right edge, level with the frame's
		// top.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 28 / 320) * 1, TOP_BAR_VIEW_HEIGHT);
		this.addView(cancelbtn, params);

		ScrollView scrollViewBtn = new ScrollView(context);
		scrollViewBtn.setHorizontalScrollBarEnabled(false);
		scrollViewBtn.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams linearLayoutParams_iconLayout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutParams_iconLayout2.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);// 上下可以空开
		LinearLayout linearLayoutbtn = new LinearLayout(context);
		linearLayoutbtn.setOrientation(LinearLayout.VERTICAL);
		// As in the secretary layout, contentView stays null, so the index lookups return null
		// here.
		editLayout.setId(VIEW_ID_LAYOUT);

        int npcId = 0;
        if (spriteNpc != null) {
            npcId = spriteNpc.nameID;
        }
        // Builds full-width 276-unit buttons of BTN_HEIGHT inside the bottom strip; the strip's
        // fixed height limits how many show at once.
        inittablebtn(context, linearLayoutbtn, choices, numChoices, R.drawable.btn_1_1_new, R.drawable.btn_1_2_new, ViewDraw.SCREEN_WIDTH * 276 / 320, BTN_HEIGHT, npcId);

		scrollViewBtn.addView(linearLayoutbtn);
		btnbackgroundLayout.addView(scrollViewBtn);
	}

	// 都能看到的选择界面
	public void inittablebtn(Context context, LinearLayout linearLayout, String[] btntext, int numChoices, int btn_enable_state, int btn_pressed, int btn_width, int btn_height, int npc_id) {
		// Adds one tappable entry to linearLayout for each index below numChoices. Labels come
		// from the menu field and icons from the icons field, not from btntext; both callers pass
		// choices, which is the same array as menu. Labels over 14 visible characters get an image
		// button with a scrolling label laid over it, and shorter ones get a Button_MMO2 with
		// drawn text. Each entry's id is its index, which the handlers copy into selectedChoice.
		String action = "";
		int itemHeight = btn_height;
		for (int i = 0; i < numChoices; i++) {

			action = Common.returnColorString(menu[i]);
			// The length is taken from the HTML-parsed text, so markup tags do not count toward
			// the 14-character limit.
			if (Html.fromHtml(action).length() > 14) {
				LinearLayout linearLayout_btn = new LinearLayout(context);
				linearLayout_btn.setOrientation(LinearLayout.VERTICAL);
				ImageView btn = new ImageView(context);
				StateListDrawable buttonOKbg;
				buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(btn_pressed));
				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(btn_enable_state));
				btn.setBackgroundDrawable(buttonOKbg);
				btn.setId(i);
				btn.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (World.isCanGuideDoNext(v, null)) {
							selectedChoice = v.getId();
							notifyLayoutAction(1);
						}
					}
				});

				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(btn_width, itemHeight);
				lparams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
				linearLayout_btn.addView(btn, lparams);

                // The label's -30 unit top margin pulls it up over the button above it in the same
                // vertical container.
                AutoScrollTextView titleTextView_s = new AutoScrollTextView(context);
                titleTextView_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
                titleTextView_s.setTextColor(Color.WHITE);
                titleTextView_s.setSingleLine();
                titleTextView_s.setFocusable(true);
                titleTextView_s.setText(Html.fromHtml(action));
                titleTextView_s.setSpeed(2.5f);
                titleTextView_s.init(100 * ViewDraw.SCREEN_WIDTH / 320);
                titleTextView_s.startScroll();
                // The button, the label and their container all carry id i and equivalent
                // handlers, so a tap on any of them selects choice i.
                titleTextView_s.setId(i);
                titleTextView_s.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (World.isCanGuideDoNext(v, null)) {
                            selectedChoice = v.getId();
                            notifyLayoutAction(1);
                        }
                    }
                });

				LinearLayout.LayoutParams linearLayoutParams_iconLayout3 = new LinearLayout.LayoutParams(240 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				linearLayoutParams_iconLayout3.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, -30 * ViewDraw.SCREEN_WIDTH / 320, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);// 上下可以空开
				linearLayout_btn.addView(titleTextView_s, linearLayoutParams_iconLayout3);

				if (icons[i] > 0) {

					ImageView icon = new ImageView(context);

					Drawable icondb = getResources().getDrawable(icons[i]);
					icon.setBackgroundDrawable(icondb);
					LinearLayout.LayoutParams linearLayoutParams_iconLayout4 = new LinearLayout.LayoutParams(17 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320);
					// A top margin of -3 units minus itemHeight lifts the icon back up to the
					// button's top edge, 5 units from the left.
					linearLayoutParams_iconLayout4.setMargins(5 * ViewDraw.SCREEN_WIDTH / 320, (-3) * ViewDraw.SCREEN_WIDTH / 320 - itemHeight, 0 * ViewDraw.SCREEN_WIDTH / 320, 0);// 上下可以空开
					linearLayout_btn.addView(icon, linearLayoutParams_iconLayout4);
				}

				LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(276 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
				lparams2.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
				linearLayout_btn.setId(i);
				linearLayout_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (World.isCanGuideDoNext(v, null)) {
							selectedChoice = v.getId();
							notifyLayoutAction(1);
						}
					}
				});
				linearLayout.addView(linearLayout_btn, lparams2);
			} else {
				Paint Action_p = new Paint();
				Button_MMO2 btnOK = new Button_MMO2(context);
				Action_p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				// Centers the label on the button. With btn_width 143 and a 63-pixel label,
				// Action_x is 40. Action_y puts the baseline half the text height below the
				// button's middle, then 2 units higher.
				int Action_textWidth = ViewDraw.getTextWidth(action, Action_p);
				int Action_textHeight = ViewDraw.getTextHeight(action, Action_p);
				int Action_x = (btn_width - Action_textWidth) / 2;
				int Action_y = (itemHeight + Action_textHeight) / 2 - 2 * ViewDraw.SCREEN_WIDTH / 320;
				btnOK.addViewText(Action_x, Action_y, " " + Html.fromHtml(action), 1, 2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				btnOK.setId(i);
				btnOK.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						if (World.isCanGuideDoNext(v, null)) {
							selectedChoice = v.getId();
							// When npc_id is 5490, tapping the choice at index 1 sends code 18
							// instead of 1; every other tap sends 1.
							if (npc_id == 5490 && selectedChoice == 1) {
								System.out.println("-----npc_id---" + npc_id);
								notifyLayoutAction(18);
							} else {
								notifyLayoutAction(1);
							}
						}
					}
				});

				StateListDrawable buttonOKbg;
				buttonOKbg = new StateListDrawable();
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(btn_pressed));

				buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(btn_enable_state));

				btnOK.setBackgroundDrawable(buttonOKbg);

				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(btn_width, itemHeight);
				lparams.setMargins(2 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开

				// The icon's bounds end just left of the text. With Action_x at 40 and width 320,
				// the default rect spans x 13 to 30 and y 2 to 25. ipad_icon_battle3 stretches it
				// to end at x 40, and icon_bg_33_1 moves it to x 9 to 36 and y 4 to 32.
				if (icons[i] > 0) {
					int width = Action_x - 10 * ViewDraw.SCREEN_WIDTH / 320;
					int x = 0;
					int y = 0;
					int height = 0;
					if (R.drawable.ipad_icon_battle3 == icons[i]) {
						width = Action_x;
					}
					if (R.drawable.icon_bg_33_1 == icons[i]) {
						x = ViewDraw.SCREEN_WIDTH * 4 / 320;
						width = Action_x - x;
						y = ViewDraw.SCREEN_WIDTH * 2 / 320;
						height = ViewDraw.SCREEN_WIDTH * 5 / 320;
					}

					Drawable icon = getResources().getDrawable(icons[i]);
					Rect rect = new Rect(Action_x - 27 * ViewDraw.SCREEN_WIDTH / 320 - x, (2 * ViewDraw.SCREEN_WIDTH / 320) + y, width, (25 * ViewDraw.SCREEN_WIDTH / 320) + height + y);
					icon.setBounds(rect);
					btnOK.setCompoundDrawables(icon, null, null, null);
				}
				linearLayout.addView(btnOK, lparams);
			}
		}
	}

	/**
	 * returns the height of the option list.
	 * @return
	 */
	public int getContentViewHeight() {
		// The first two list constructors set this from initBody plus their own adjustments; for
		// the other layouts it stays 0.
		return menuHeight;
	}

	/**
	 * in choose mod then can set scrollBy.
	 */
	public void setOptionScrollBy(final int px, final int py) {
		// The scroll runs on the UI thread through MainActivity.mainActivity, so callers on other
		// threads can use it; without contentView nothing happens.
		if (contentView != null) {
			MainActivity.mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					contentView.scrollBy(px, py);
				}
			});
		}
	}

	/**
	 * set content view editable.
	 * @param isContentLock if true, content view can not scroll.
	 */
	public void setContentLock(boolean isContentLock) {
		this.isContentLock = isContentLock;
	}

	/**
	 * While locked only ACTION_MOVE is consumed. Down and up events still reach the children, so
	 * taps still select rows but dragging cannot scroll the list.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Halt system to send ACTION_MOVE message.
		if (isContentLock && event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * 逐行创建命令列表
	 * @param context
	 * @param linearlayout
	 *            放置命令的布局
	 * @return 逐行距离左上角Y高度
	 */
	public int initBody(Context context, LinearLayout linearlayout) {
		// Appends one fixed-height row per choice and returns the sum of the row heights,
		// numChoices * 36 units, without the 5-unit top margins: 3 rows at width 320 return 108.
		// menu, icons, isClick and mPaint must already be set, and menuy is reset on every call.
		menuy = 0;// 距离顶端的距离

		// This local 36-unit row height replaces the 41-unit field of the same name inside this
		// method.
		int NINE_BUTTON_H = ViewDraw.SCREEN_WIDTH * 36 / 320;
		for (int i = 0; i < numChoices; i++) {
			int length = ViewDraw.getTextWidth(Common.filterTagString(menu[i], "<", ">"), mPaint);
			int textWidth = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 94 / 320);
			if (icons[i] != 0) {
				textWidth = TABLE_TEXT_WIDTH - ViewDraw.SCREEN_WIDTH * 20 / 320;
			}

			int lineNum = length / textWidth + 1;
			int itemHeight = NINE_BUTTON_H;

			// 内容layout 包括白框
			LinearLayout backImg = new LinearLayout(context);
			// The row's id is its index, which the tap handler reads back and getViewByIndex looks
			// up.
			backImg.setId(i);
			backImg.setOrientation(LinearLayout.HORIZONTAL);
			StateListDrawable backImgbg;
			backImgbg = new StateListDrawable();
			backImgbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			backImgbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			backImg.setBackgroundDrawable(backImgbg);

			// Rows flagged false get no listener, so they are still shown but ignore taps.
			if (isClick[i]) {
				backImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (World.isCanGuideDoNext(v, null)) {
							LinearLayout tempView = (LinearLayout) v;
							selectedChoice = tempView.getId();
							notifyLayoutAction(1);
						}
					}
				});
			}

			// Each row is 255 units wide and sits 5 units below the previous one.
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(255 * ViewDraw.SCREEN_WIDTH / 320, itemHeight);
			lparams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320, 0);// 上下可以空开
			linearlayout.addView(backImg, lparams);

			// 内容
			if (menu[i] != null) {
				// The text is single-line and set to marquee with no repeat limit, centered with
				// 20 units of padding on each side; a null label leaves the row blank.
				ScrollForeverTextView textView = new ScrollForeverTextView(context);

				textView.setText(Html.fromHtml(Common.returnColorString(menu[i])));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				textView.setTextColor(Color.BLACK);
				textView.setFocusable(true);
				textView.setSingleLine(true); // 设置文本单行显示
				textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				textView.setMarqueeRepeatLimit(-1);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(ViewDraw.SCREEN_WIDTH * 20 / 320, 0, ViewDraw.SCREEN_WIDTH * 20 / 320, 0);

				if (icons[i] > 0) {
					Paint Action_p = new Paint();
					Action_p.setTextSize(Common.PAINT_TEXT_SIZE_15);
					int Action_textWidth = ViewDraw.getTextWidth(Common.returnColorString(menu[i]), Action_p);
					// Places the icon the same way inittablebtn does: the text is centered in the
					// row minus 20 units, and the icon starts 27 units left of the text. It ends
					// 10 units before the text, or right at it for ipad_icon_battle3.
					int Action_x = ((255 * ViewDraw.SCREEN_WIDTH / 320) - ViewDraw.SCREEN_WIDTH * 20 / 320 - Action_textWidth) / 2;

					int width = Action_x - 10 * ViewDraw.SCREEN_WIDTH / 320;
					if (R.drawable.ipad_icon_battle3 == icons[i]) {
						width = Action_x;
					}
					Drawable icon = getResources().getDrawable(icons[i]);
					Rect rect = new Rect(Action_x - 27 * ViewDraw.SCREEN_WIDTH / 320, (0 * ViewDraw.SCREEN_WIDTH / 320), width,
							(23 * ViewDraw.SCREEN_WIDTH / 320));
					icon.setBounds(rect);
					textView.setCompoundDrawables(icon, null, null, null);
				}

				LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				backImg.addView(textView, lparams2);
			}

			// Only the row height is counted, not its margin.
			menuy += itemHeight;
		}
		// The total counts every choice below numChoices, labelled or null.
		return menuy;
	}

	/**
	 * 创建秘书样式的界面
	 * @param context
	 * @param type
	 *            view type
	 * @param choices
	 *            options
	 * @param iscancel
	 * @param _title
	 *            title
	 * @param _isClick
	 *            false to make the option unable to click
	 * @param style
	 * @return TableView
	 */
	public static TableView createSecretary(Context context, short type, String[] choices, boolean iscancel, String _title, boolean[] _isClick, byte style) {
		// The array is zero-filled, so no choice shows an icon.
		int[] icons = new int[choices.length];
		TableView table;
		int _menux = -1;
		int _menuy = -1;
		table = new TableView(context, type, _menux, _menuy, choices, icons, iscancel, _title, _isClick, null, style);

		return table;
	}

	/**
	 * 创建带取消按钮的选项界面
	 * @param context
	 * @param type
	 *            view type
	 * @param choices
	 *            options
	 * @param iscancel
	 * @param _title
	 *            title
	 * @param _isClick
	 *            false to make the option unable to click
	 * @return TableView
	 */
	public static TableView createTable(Context context, short type, String[] choices, boolean iscancel, String _title, boolean[] _isClick) {
		// The array is zero-filled, so no choice shows an icon and the narrower text width is
		// never used.
		int[] icons = new int[choices.length];
		TableView table;
		int _menux = -1;
		int _menuy = -1;
		table = new TableView(context, type, _menux, _menuy, choices, icons, iscancel, _title, _isClick, null);

		return table;
	}

	/**
	 * 创建列表末尾带关闭按钮的选项界面
	 * @param context
	 * @param type
	 *            view type
	 * @param choices
	 *            options
	 * @param _title
	 *            title
	 * @param _isClick
	 *            false to make the option unable to click
	 * @param isclose
	 * @return TableView
	 */
	public static TableView createTable(Context context, short type, String[] choices, String _title, boolean[] _isClick, boolean isclose) {
		// The array is zero-filled, so no choice shows an icon.
		int[] icons = new int[choices.length];
		TableView table;
		int _menux = -1;
		int _menuy = -1;
		table = new TableView(context, type, _menux, _menuy, choices, icons, _title, _isClick, null, isclose);

		return table;
	}

	/**
	 * create a tableview of type 10, or null when msg is null.
	 * @param menu
	 * @param msg
	 * @return
	 */
	public static TableView createTable(String[] menu, String[] msg, int[] icons) {
		TableView table = null;
		if (msg != null) {
			int menuX = ViewDraw.SCREEN_HALF_WIDTH - WINDOW_WIDTH / 2;
			// Builds a type 10 table on MainView.mainContext with no close button, an empty title,
			// every choice clickable and no portrait. icons must be at least as long as menu.
			table = new TableView(MainView.mainContext, (short) 10, menuX, -1, menu, icons, false, "", null, null);
		}
		return table;
	}

	/**
	 * Returns -1 until a choice is tapped.
	 */
	public int getSelectChoice() {
		return selectedChoice;
	}

	/** 设置等待与选择项目相关的一组对象. */
	public void setObjList(Object[] _objList) {
		objList = _objList;
	}

	/** 设置等待的对象. */
	public void setObj(Object _obj) {
		obj = _obj;
	}

	public Object getObj() {
		return obj;
	}

	/** 返回选中项对应的对象, 没有时返回null. */
	public Object getSelectObject() {
		// The bounds checks turn -1, or an index past the end, into null: with three objects and
		// choice 3 the result is null.
		return (objList != null && selectedChoice >= 0 && selectedChoice < objList.length) ? objList[selectedChoice] : null;
	}

	/** 返回选中项对应的位置, 没有时返回0. */
	public int getSelectPos() {
		// The same bounds checks apply; outside them the result is 0. Callers assign
		// skillOrItemPosList directly, since it is public and has no setter.
		return (skillOrItemPosList != null && selectedChoice >= 0 && selectedChoice < skillOrItemPosList.length) ? skillOrItemPosList[selectedChoice] : 0;
	}

	/**
	 * Empty; the child views hold all the state and drawing.
	 */
	@Override
	public void clean() {
	}

	/**
	 * Empty, because the child views draw themselves.
	 */
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {
	}

	/**
	 * Needs a tapped choice first, because selectedChoice starts at -1, which is not a valid index
	 * into menu.
	 */
	@Override
	public String getActionText() {
		return menu[selectedChoice];
	}

	/**
	 * Empty; input arrives through the click and touch listeners instead.
	 */
	@Override
	public void handleKey(int key, int pressingkey) {
	}

	/**
	 * Empty; nothing is updated per frame.
	 */
	@Override
	public void logic() {

	}

	/**
	 * Finds a choice's row by searching the VIEW_ID_LAYOUT container inside contentView for an id
	 * equal to index. It returns null when index is outside menu, when contentView was never
	 * built, or when no row carries that id, as for an exit label taken out of the list.
	 */
	public View getViewByIndex(int index) {
		View view = null;
		if (menu != null && contentView != null) {
			int size = menu.length;
			if (index >= 0 && index < size) {
				View layoutView = contentView.findViewById(VIEW_ID_LAYOUT);
				if (layoutView != null) {
					view = layoutView.findViewById(index);
				}
			}
		}
		return view;
	}

	/**
	 * Returns the raw label, markup included, for an index inside menu. The result is null when
	 * contentView was never built, even if menu holds the label.
	 */
	public String getMenuTextByIndex(int index) {
		String s = null;
		if (menu != null && contentView != null) {
			int size = menu.length;
			if (index >= 0 && index < size) {
				s = menu[index];
			}
		}
		return s;
	}
}
