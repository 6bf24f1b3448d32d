/*
 * Builds the game's settings screen: a back button, a tab strip and one content area that
 * setCurrentLayout empties and refills for each page. The pages cover game display options, system
 * options, the page built by initCS, a protection lock and an email account form. The option boxes
 * are created once in initsetUI, kept in imvSet by row, and only placed by the page builders, so
 * their state survives page switches. initset reads World.myPlayer.setting through
 * Common.SETTING_FLAGS to select each row's box and fill setValue, and every click writes back
 * through upDataSet, which swaps that row's bits in the same field. Lock and account actions send
 * requests with World.doSend or queue confirm dialogs on MainView.addHandler instead of changing
 * state here, and most coordinates come from a 320-wide grid scaled by ViewDraw.SCREEN_WIDTH /
 * 320, while the lock pages use raw pixels.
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
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The int constants fall into three groups that reuse the same small numbers: page indices passed
 * to setCurrentLayout, row indices into imvSet and setValue, and option values within one row. A
 * value means nothing without knowing its group; for instance 2 is the CS page, the SHOW_NAME row
 * and the CHAT_SCROLL_OFF option all at once.
 */
public class SettingView extends MMO2LayOut {
	// 游戏设置
	public static final int GAME = 0;
	// 系统设置
	public static final int SETTING = 1;
	/**
	 * Page index handled by initCS in setCurrentLayout. Its tab title is only present when
	 * World.isSpannedArena is false, so in a spanned arena the tab strip offers just pages 0 and
	 * 1.
	 */
	public static final int CS = 2;
	// 玩家显示
	private static final int PLAY_VIEW = 3;
	// 宠物
	private static final int PET_VIEW = 7;
	// 坐骑
	private static final int MOUNT_VIEW = 8;
	// 邀请加入队列
	private static final int INVITED_INQUEUE = 5;
	// 其他申请加入队列
	private static final int OTHER_APPLY_INQUEUE = 4;
	/**
	 * Row index of the network speed boxes. The three boxes are numbered by the SOFTSYNC values, 0
	 * fast, 1 middle and 2 slow, and initSetting lays them out slow to fast from left to right.
	 */
	private static final int NET_SPEED = 9;
	private static final int PUSH_STATUS = 16;
	/**
	 * Number of rows in imvSet, so row indices run from 0 to 14. Row 0 (SHOW_HEAD) is never
	 * allocated and stays null, which setSelect checks for before touching a radio row.
	 */
	private static final int SET_NUM = 15;

	// 聊天消息栏行数
	private static final int CHAT_LINE = 10;
	// 世界聊天
	private static final int WORLD_CHAT = 11;
	// 帝国聊天
	private static final int COUNTRY_CHAT = 12;
	// 组队聊天
	private static final int QUEUE_CHAT = 13;
	// 区域聊天
	private static final int REGION_CHAT = 14;

	/**
	 * Option values of the CHAT_LINE row, equal to its box indices: box 0 sits beside the
	 * three-line label, box 1 beside the one-line label and box 2 beside the zero-line label.
	 */
	public static final int CHAT_NUM_3 = 0;
	public static final int CHAT_NUM_1 = 1;
	public static final int CHAT_SCROLL_OFF = 2;

	/**
	 * Toggle values shared by every one-box row: 0 means on and shows the box selected, 1 means
	 * off and shows it unselected. The QUEUE_CHAT and REGION_CHAT listeners compare against these
	 * same two values.
	 */
	public static final int COUNTRY_CHAT_ON = 0;
	public static final int COUNTRY_CHAT_OFF = 1;

	/**
	 * Row 0. initsetUI builds no boxes for it, so its imvSet entry stays null and setSelect
	 * returns early when initset reaches it.
	 */
	private static final int SHOW_HEAD = 0;
	// 小地图
	private static final int SHOW_MAP = 1;
	// 显示名字
	private static final int SHOW_NAME = 2;

	// 宠物设置
	public static final int PET_PLAN_ON = 1;
	public static final int PET_PLAN_OFF = 0;

	// 玩家显示信息
	public static final int SHOW_NAME_ON = 0;
	public static final int SHOW_NAME_SIMPLE = 1;
	public static final int SHOW_NAME_OFF = 2;

	// 显示坐骑
	public static final int SHOW_TRANSPORT_ON = 0;
	public static final int SHOW_TRANSPORT_OFF = 1;

	// 显示宠物
	public static final int SHOW_PET_ON = 0;
	public static final int SHOW_PET_OFF = 1;

	// 小地图大小
	public static final int MINI_MAP_ALL = 0;
	/**
	 * Option values for the mini-map row, which is stored at row index SETTING (1, the same number
	 * as SHOW_MAP). initGame places box 1 beside the simple label and box 0 beside the detailed
	 * one.
	 */
	public static final int MINI_MAP_SIMPLE = 1;
	public static final int MINI_MAP_OFF = 2;

	public static final int DISPLAY_INFO_ON = 0;
	public static final int DISPLAY_INFO_OFF = 1;

	// 范围
	public static final int DISPLAY_RADIUS_ALL = 0;
	/**
	 * Option values of the PLAY_VIEW row; its four boxes 0 to 3 are laid out left to right beside
	 * the all, far, near and none labels.
	 */
	public static final int DISPLAY_RADIUS_FAR = 1;
	public static final int DISPLAY_RADIUS_NEAR = 2;
	public static final int DISPLAY_RADIUS_NONE = 3;

	// 队伍申请
	public static final int GROUP_AUTO_JOIN_ACCEPT = 0;
	/**
	 * Option values of the OTHER_APPLY_INQUEUE row. On screen the order is 0, 2, 1: accept on the
	 * left, the off value 2 under the manual label in the middle, and reject (1) on the right.
	 */
	public static final int GROUP_AUTO_JOIN_REJECT = 1;
	public static final int GROUP_AUTO_JOIN_OFF = 2;

	/**
	 * Same numbering and screen order as the join row above, used for the INVITED_INQUEUE row.
	 */
	public static final int GROUP_AUTO_INVITE_ACCEPT = 0;
	public static final int GROUP_AUTO_INVITE_REJECT = 1;
	public static final int GROUP_AUTO_INVITE_OFF = 2;

	// 组队频道
	public static final int GROUP_CHAT_ON = 0;
	public static final int GROUP_CHAT_OFF = 1;

	public static final int MAP_CHAT_ON = 0;
	public static final int MAP_CHAT_OFF = 1;

	public static final int SOFTSYNC_FAST = 0;
	public static final int SOFTSYNC_MID = 1;
	public static final int SOFTSYNC_SLOW = 2;

	// push设置
	public static final int PUSH_ENABLE = 0;
	public static final int PUSH_DISABLE = 1;

	public static final int SET_ALL = 0;
	public static final int SET_REFINEMENT = 1;
	public static final int SET_RARE = 2;
	public static final int SET_EPIC = 3;

	public static final int WORLD_CHAT_ON = 0;
	public static final int WORLD_CHAT_OFF = 1;

	/**
	 * Page index for the protection lock. As a row index the same number 4 is OTHER_APPLY_INQUEUE,
	 * but setCurrentLayout and imvSet never look up each other's indices.
	 */
	public static final int PROTECTION_LOCK = 4;
	// 帐号绑定
	public static final int LAKOO_BIND = 5;
	/**
	 * Page index for the email account form built by initAccount; the value 6 is also PET_PLAN's
	 * row index just below.
	 */
	public static final int ACCOUNT = 6;
	/**
	 * Row index of the pet battle mode boxes: initSetting puts box 0 beside the automatic label
	 * and box 1 beside the manual one.
	 */
	private static final int PET_PLAN = 6;

	// 标签页标题
	private static String[] STR_TITLES = { AndroidText.TEXT_GAME,

	AndroidText.TEXT_SETTING, AndroidText.TEXT_MSG_DISPLAY_CS };

	/**
	 * Account page buttons, recreated each time initAccount runs; the fields only keep the latest
	 * instances.
	 */
	private Button_MMO2 btnOK = null;
	private Button_MMO2 btnBind = null;
	private Button_MMO2 btnUnBind = null;

	/**
	 * Pressed and enabled backgrounds for the account buttons, likewise rebuilt on each
	 * initAccount call.
	 */
	private StateListDrawable buttonOKbg = null;
	private StateListDrawable buttonBindbg = null;
	private StateListDrawable buttonUnBindbg = null;

	/**
	 * Scratch LayoutParams reassigned before every addView. Each child gets a new instance because
	 * a layout keeps the very object it is given, so one instance must never serve two children.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	// 现在窗体
	private AbsoluteLayout currentLayout = null;
	// 音效减量
	private ImageView imvSoundDec = null;
	// 音效增量
	private ImageView imvSoundAdd = null;
	// 音效条
	private SeekBar_MMO2 sbSoundEffect = null;
	// 设置项
	private ImageView[][] imvSet = null;
	/**
	 * Music on/off box on the system page; it is shown selected while MMO2Player.playState is
	 * non-zero.
	 */
	private ImageView soundControlIgv = null;
	private ImageView battleMsgControlIgv = null;
	/**
	 * Four boxes whose clicks store a whole value from Common.SETTING_FLAGS2 into
	 * World.myPlayer.setting2 through nextSettingFlag2, separate from the imvSet rows and the
	 * setting bit field.
	 */
	private ImageView[] getItem = null;
	private ImageView[] pushStatus = null;

	/**
	 * Tab strip above the page; its change listener is the path from a tap on a tab to
	 * setCurrentLayout.
	 */
	private Tab_MMO2 tabTitle = null;

	/**
	 * Index of the page currently built into currentLayout. The tab listener compares against it
	 * so re-selecting the same tab does not rebuild the page.
	 */
	public int currentIndex = 0;

	// 输入密码
	EditText_MMO2 protectionLockPwd = null;
	/**
	 * Password and confirmation fields of the lock setup form. Both stay null until openProtectUI
	 * runs, and the click handlers that read them return early while either is null.
	 */
	EditText_MMO2 protectionLockPwdConfirm = null;

	/**
	 * Context from the constructor, used to create every child view on every page.
	 */
	Context context;
	// 两次密码是否一致的提示
	ImageView tips;
	// 所有固定选项
	int[] setValue;

	/**
	 * 构造函数
	 */
	public SettingView(Context _context, short type) {
		// The short type is handed straight to MMO2LayOut.
		super(_context, type);
		context = _context;
		// Starts on the game page; the constructor builds that page at its end.
		currentIndex = GAME;
		// STR_TITLES is static, so it is set again on every construction: two titles in a spanned
		// arena, otherwise all three. Without the CS title, that page cannot be reached from the
		// tabs.
		if (World.isSpannedArena) {
			STR_TITLES = new String[] { AndroidText.TEXT_GAME,
					AndroidText.TEXT_SETTING, };
		} else {
			STR_TITLES = new String[] { AndroidText.TEXT_GAME,
					AndroidText.TEXT_SETTING, AndroidText.TEXT_MSG_DISPLAY_CS };
		}
		// Background setup through ViewDraw.initBG runs before any child view is added to this
		// layout.
		ViewDraw.initBG(context, this, true);

		// Back button drawable. The pressed image is added before the plain enabled one because a
		// StateListDrawable uses the first state set that matches, and a pressed button also
		// matches ENABLED_STATE_SET.
		StateListDrawable sldBG = new StateListDrawable();
		sldBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));
		sldBG.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_1));

		ImageView imvBack = new ImageView(context);
		imvBack.setImageDrawable(sldBG);
		imvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Common.saveSystem is called before notifyLayoutAction(2), so it runs while this
				// view and World.myPlayer.setting still hold the choices made here.
				Common.saveSystem();
				notifyLayoutAction(2);
			}

		});
		// Every size is scaled from a 320-wide grid: on a 480-pixel-wide screen the back button is
		// 44 * 480 / 320 = 66 pixels square at y = 3 * 480 / 320 = 4, since integer division drops
		// the .5.
		this.params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3
						/ 320);
		this.addView(imvBack, this.params);
		// Content area filling the whole view. setCurrentLayout empties and refills it, while the
		// back button and tabs, added directly to this view, survive page changes.
		currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 0, 0);
		this.addView(currentLayout, params); // 框体

		this.tabTitle = new Tab_MMO2(context);
		// Titles are the static STR_TITLES prepared above, two or three entries; the tabs must
		// exist before setCurrentTab is called below.
		this.tabTitle.setTabs(STR_TITLES, -1);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tab ids are parsed as the page index, so the ids handed back must be decimal
				// strings; a non-numeric id would throw NumberFormatException inside this
				// listener.
				if (currentIndex != Integer.parseInt(tabId)) {
					currentIndex = Integer.parseInt(tabId);
					setCurrentLayout(currentIndex);
				}
			}

		});
		// Tab strip rectangle on the same 320 grid: 184 by 37 units at (50, 11), just right of the
		// 44-unit back button.
		this.params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 184 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320,
				ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 11
						/ 320);

		this.addView(this.tabTitle, this.params); // 框体

		// The boxes must exist before the first page is built, because initGame adds imvSet
		// entries and would add nulls otherwise. initsetUI also reads World.myPlayer.setting
		// through initset, so the player must already be loaded.
		initsetUI();
		// Tab selection and page building both happen here. setCurrentLayout clears currentLayout
		// first, so a rebuild that also comes through the tab listener cannot leave duplicate
		// views.
		this.tabTitle.setCurrentTab(currentIndex);
		setCurrentLayout(currentIndex);

	}

	/**
	 * Static so getInputEmail works without a SettingView reference. It points at the field of the
	 * last account page built and is cleared by clean().
	 */
	static private EditText etEmail = null;

	/**
	 * Returns the email field's text as typed, not trimmed, or an empty string when no account
	 * page has been built since the last clean().
	 */
	public static String getInputEmail() {
		return (etEmail == null) ? "" : etEmail.getText().toString();
	}

	/**
	 * Opens on a chosen page: the first constructor has already built the game page, and this one
	 * then switches tab and content to currentTabIndex.
	 */
	public SettingView(Context _context, short type, int currentTabIndex) {
		this(_context, type);
		// setCurrentLayout is called directly after the tab change so the content matches
		// currentTabIndex whether or not the tab listener rebuilds it.
		this.tabTitle.setCurrentTab(currentTabIndex);
		setCurrentLayout(currentTabIndex);
	}

	/**
	 * Creates every choice box once, wires its click handler and then calls initset to reflect the
	 * stored setting. Pages only place these same views, so their selected state persists across
	 * tab switches and page rebuilds.
	 */
	public void initsetUI() {
		// Rows are allocated one by one below, with as many boxes as the row has options, from one
		// for the toggles to four for PLAY_VIEW.
		imvSet = new ImageView[SET_NUM][];
		// Each box gets its own StateListDrawable: a drawable holds a single current state and a
		// single callback view, so one shared instance could not show a selected and an unselected
		// box at the same time. The selected state is added first so it wins over the plain
		// enabled state.
		StateListDrawable sldBG = new StateListDrawable();
		sldBG.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Name display row, three boxes indexed by the SHOW_NAME_ values. Index 1 is created
		// first, but the index, not the creation order, decides the option stored on click.
		imvSet[SHOW_NAME] = new ImageView[3];
		imvSet[SHOW_NAME][SHOW_NAME_SIMPLE] = new ImageView(context);
		imvSet[SHOW_NAME][SHOW_NAME_SIMPLE].setImageDrawable(sldBG);
		imvSet[SHOW_NAME][SHOW_NAME_SIMPLE]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						// The clicked box's index goes both to Common.setOnlySelect with the whole
						// row, for display, and to upDataSet, for the bit field, so display and
						// flags follow from the same number.
						Common.setOnlySelect(SHOW_NAME_SIMPLE,
								imvSet[SHOW_NAME]);
						upDataSet(SHOW_NAME, SHOW_NAME_SIMPLE);
					}
				});
		StateListDrawable sldBG1 = new StateListDrawable();
		sldBG1.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG1.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[SHOW_NAME][SHOW_NAME_ON] = new ImageView(context);
		imvSet[SHOW_NAME][SHOW_NAME_ON].setImageDrawable(sldBG1);
		imvSet[SHOW_NAME][SHOW_NAME_ON]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(SHOW_NAME_ON, imvSet[SHOW_NAME]);
						upDataSet(SHOW_NAME, SHOW_NAME_ON);
					}

				});

		StateListDrawable sldBG2 = new StateListDrawable();
		sldBG2.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG2.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[SHOW_NAME][SHOW_NAME_OFF] = new ImageView(context);
		imvSet[SHOW_NAME][SHOW_NAME_OFF].setImageDrawable(sldBG2);
		imvSet[SHOW_NAME][SHOW_NAME_OFF]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(SHOW_NAME_OFF,
								imvSet[SHOW_NAME]);
						upDataSet(SHOW_NAME, SHOW_NAME_OFF);
					}

				});
		StateListDrawable sldBG3 = new StateListDrawable();
		sldBG3.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG3.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Row index SETTING is 1, the same number as SHOW_MAP; initGame places these two boxes in
		// the mini-map line, box 1 beside the simple label and box 0 beside the detailed one.
		imvSet[SETTING] = new ImageView[3];
		imvSet[SETTING][1] = new ImageView(context);
		imvSet[SETTING][1].setImageDrawable(sldBG3);
		imvSet[SETTING][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[SETTING]);
				upDataSet(SETTING, 1);
			}

		});

		StateListDrawable sldBG4 = new StateListDrawable();
		sldBG4.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG4.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[SETTING][0] = new ImageView(context);
		imvSet[SETTING][0].setImageDrawable(sldBG4);
		imvSet[SETTING][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[SETTING]);
				upDataSet(SETTING, 0);
			}

		});

		StateListDrawable sldBG5 = new StateListDrawable();
		sldBG5.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG5.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Player display range row, four boxes indexed by the DISPLAY_RADIUS_ values from all (0)
		// to none (3).
		imvSet[PLAY_VIEW] = new ImageView[4];
		imvSet[PLAY_VIEW][0] = new ImageView(context);
		imvSet[PLAY_VIEW][0].setBackgroundDrawable(sldBG5);
		imvSet[PLAY_VIEW][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[PLAY_VIEW]);
				upDataSet(PLAY_VIEW, 0);
			}

		});

		StateListDrawable sldBG6 = new StateListDrawable();
		sldBG6.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG6.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[PLAY_VIEW][1] = new ImageView(context);
		imvSet[PLAY_VIEW][1].setBackgroundDrawable(sldBG6);
		imvSet[PLAY_VIEW][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[PLAY_VIEW]);
				upDataSet(PLAY_VIEW, 1);
			}

		});
		StateListDrawable sldBG7 = new StateListDrawable();
		sldBG7.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG7.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[PLAY_VIEW][2] = new ImageView(context);
		imvSet[PLAY_VIEW][2].setBackgroundDrawable(sldBG7);
		imvSet[PLAY_VIEW][2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[PLAY_VIEW]);
				upDataSet(PLAY_VIEW, 2);
			}

		});
		StateListDrawable sldBG8 = new StateListDrawable();
		sldBG8.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG8.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));

		imvSet[PLAY_VIEW][3] = new ImageView(context);
		imvSet[PLAY_VIEW][3].setBackgroundDrawable(sldBG8);
		imvSet[PLAY_VIEW][3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3, imvSet[PLAY_VIEW]);
				upDataSet(PLAY_VIEW, 3);
			}

		});
		// 宠物显隐藏
		StateListDrawable sldBG9 = new StateListDrawable();
		sldBG9.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG9.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Pet visibility is a toggle with one box. The click flips setValue instead of reading the
		// box, so setValue must already hold the current value, which initset ensures by filling
		// it before any click can arrive.
		imvSet[PET_VIEW] = new ImageView[1];
		imvSet[PET_VIEW][0] = new ImageView(context);
		imvSet[PET_VIEW][0].setImageDrawable(sldBG9);
		imvSet[PET_VIEW][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[PET_VIEW] == SHOW_PET_ON) {
					setValue[PET_VIEW] = SHOW_PET_OFF;
					imvSet[PET_VIEW][0].setSelected(false);
				} else {
					setValue[PET_VIEW] = SHOW_PET_ON;
					imvSet[PET_VIEW][0].setSelected(true);
				}
				// The new value, 0 or 1, is passed to upDataSet as the option index, so this row's
				// flag array needs at least two entries; upDataSet ignores an index past its end
				// without any message.
				upDataSet(PET_VIEW, setValue[PET_VIEW]);
			}

		});
		// 坐骑
		StateListDrawable sldBG10 = new StateListDrawable();
		sldBG10.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG10.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Mount visibility toggle, the same flip-then-store pattern as the pet box above.
		imvSet[MOUNT_VIEW] = new ImageView[1];
		imvSet[MOUNT_VIEW][0] = new ImageView(context);
		imvSet[MOUNT_VIEW][0].setImageDrawable(sldBG10);
		imvSet[MOUNT_VIEW][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[MOUNT_VIEW] == SHOW_TRANSPORT_ON) {
					setValue[MOUNT_VIEW] = SHOW_TRANSPORT_OFF;
					imvSet[MOUNT_VIEW][0].setSelected(false);
				} else {
					setValue[MOUNT_VIEW] = SHOW_TRANSPORT_ON;
					imvSet[MOUNT_VIEW][0].setSelected(true);
				}
				upDataSet(MOUNT_VIEW, setValue[MOUNT_VIEW]);
			}

		});
		// 其他申请加入队列
		StateListDrawable sldBG11 = new StateListDrawable();
		sldBG11.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG11.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Join request row. Boxes are created in the order 0, 2, 1 to match their screen order:
		// accept, manual (stored as the off value 2) and reject (1).
		imvSet[OTHER_APPLY_INQUEUE] = new ImageView[3];
		imvSet[OTHER_APPLY_INQUEUE][0] = new ImageView(context);
		imvSet[OTHER_APPLY_INQUEUE][0].setImageDrawable(sldBG11);
		imvSet[OTHER_APPLY_INQUEUE][0]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(0, imvSet[OTHER_APPLY_INQUEUE]);
						upDataSet(OTHER_APPLY_INQUEUE, 0);
					}

				});
		StateListDrawable sldBG12 = new StateListDrawable();
		sldBG12.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG12.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[OTHER_APPLY_INQUEUE][2] = new ImageView(context);
		imvSet[OTHER_APPLY_INQUEUE][2].setImageDrawable(sldBG12);
		imvSet[OTHER_APPLY_INQUEUE][2]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(2, imvSet[OTHER_APPLY_INQUEUE]);
						upDataSet(OTHER_APPLY_INQUEUE, 2);
					}

				});
		StateListDrawable sldBG13 = new StateListDrawable();
		sldBG13.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG13.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[OTHER_APPLY_INQUEUE][1] = new ImageView(context);
		imvSet[OTHER_APPLY_INQUEUE][1].setImageDrawable(sldBG13);
		imvSet[OTHER_APPLY_INQUEUE][1]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(1, imvSet[OTHER_APPLY_INQUEUE]);
						upDataSet(OTHER_APPLY_INQUEUE, 1);
					}

				});
		// 邀请加入队列
		StateListDrawable sldBG14 = new StateListDrawable();
		sldBG14.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG14.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Invitation row, built exactly like the join row: screen order 0, 2, 1, each click
		// storing its own index.
		imvSet[INVITED_INQUEUE] = new ImageView[3];
		imvSet[INVITED_INQUEUE][0] = new ImageView(context);
		imvSet[INVITED_INQUEUE][0].setImageDrawable(sldBG14);
		imvSet[INVITED_INQUEUE][0]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(0, imvSet[INVITED_INQUEUE]);
						upDataSet(INVITED_INQUEUE, 0);
					}

				});
		StateListDrawable sldBG15 = new StateListDrawable();
		sldBG15.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG15.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[INVITED_INQUEUE][2] = new ImageView(context);
		imvSet[INVITED_INQUEUE][2].setImageDrawable(sldBG15);
		imvSet[INVITED_INQUEUE][2]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(2, imvSet[INVITED_INQUEUE]);
						upDataSet(INVITED_INQUEUE, 2);
					}

				});
		StateListDrawable sldBG16 = new StateListDrawable();
		sldBG16.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG16.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[INVITED_INQUEUE][1] = new ImageView(context);
		imvSet[INVITED_INQUEUE][1].setImageDrawable(sldBG16);
		imvSet[INVITED_INQUEUE][1]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(1, imvSet[INVITED_INQUEUE]);
						upDataSet(INVITED_INQUEUE, 1);
					}

				});
		// 聊天消息栏行数
		StateListDrawable sldBG17 = new StateListDrawable();
		sldBG17.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG17.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Chat line count row; each box index equals the CHAT_NUM_ or CHAT_SCROLL_OFF value it
		// stands for.
		imvSet[CHAT_LINE] = new ImageView[3];
		imvSet[CHAT_LINE][0] = new ImageView(context);
		imvSet[CHAT_LINE][0].setImageDrawable(sldBG17);
		imvSet[CHAT_LINE][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[CHAT_LINE]);
				upDataSet(CHAT_LINE, 0);
			}

		});
		StateListDrawable sldBG18 = new StateListDrawable();
		sldBG18.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG18.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[CHAT_LINE][1] = new ImageView(context);
		imvSet[CHAT_LINE][1].setImageDrawable(sldBG18);
		imvSet[CHAT_LINE][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[CHAT_LINE]);
				upDataSet(CHAT_LINE, 1);
			}

		});
		StateListDrawable sldBG19 = new StateListDrawable();
		sldBG19.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG19.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[CHAT_LINE][2] = new ImageView(context);
		imvSet[CHAT_LINE][2].setImageDrawable(sldBG19);
		imvSet[CHAT_LINE][2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[CHAT_LINE]);
				upDataSet(CHAT_LINE, 2);
			}

		});
		StateListDrawable sldBG20 = new StateListDrawable();
		sldBG20.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG20.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// 世界频道
		imvSet[WORLD_CHAT] = new ImageView[1];
		// World channel toggle. Worked case: with setValue[WORLD_CHAT] at 0 (on), a click sets it
		// to 1, unselects the box and calls upDataSet(WORLD_CHAT, 1); a second click restores 0
		// and the selected look.
		imvSet[WORLD_CHAT][0] = new ImageView(context);
		imvSet[WORLD_CHAT][0].setImageDrawable(sldBG20);
		imvSet[WORLD_CHAT][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[WORLD_CHAT] == WORLD_CHAT_ON) {
					setValue[WORLD_CHAT] = WORLD_CHAT_OFF;
					imvSet[WORLD_CHAT][0].setSelected(false);
				} else {
					setValue[WORLD_CHAT] = WORLD_CHAT_ON;
					imvSet[WORLD_CHAT][0].setSelected(true);
				}
				upDataSet(WORLD_CHAT, setValue[WORLD_CHAT]);
			}

		});
		StateListDrawable sldBG21 = new StateListDrawable();
		sldBG21.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG21.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// 帝国频道
		imvSet[COUNTRY_CHAT] = new ImageView[1];
		// Empire channel toggle, the same flip as the world channel.
		imvSet[COUNTRY_CHAT][0] = new ImageView(context);
		imvSet[COUNTRY_CHAT][0].setImageDrawable(sldBG21);
		imvSet[COUNTRY_CHAT][0]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						if (setValue[COUNTRY_CHAT] == COUNTRY_CHAT_ON) {
							setValue[COUNTRY_CHAT] = COUNTRY_CHAT_OFF;
							imvSet[COUNTRY_CHAT][0].setSelected(false);
						} else {
							setValue[COUNTRY_CHAT] = COUNTRY_CHAT_ON;
							imvSet[COUNTRY_CHAT][0].setSelected(true);
						}
						upDataSet(COUNTRY_CHAT, setValue[COUNTRY_CHAT]);
					}

				});
		StateListDrawable sldBG22 = new StateListDrawable();
		sldBG22.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG22.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));

		// 队伍聊天
		imvSet[QUEUE_CHAT] = new ImageView[1];
		imvSet[QUEUE_CHAT][0] = new ImageView(context);
		imvSet[QUEUE_CHAT][0].setImageDrawable(sldBG22);
		imvSet[QUEUE_CHAT][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				// The team channel toggle compares against the COUNTRY_CHAT_ON and
				// COUNTRY_CHAT_OFF values; these are the same 0 and 1 used by every toggle row, so
				// the flip behaves like the others.
				if (setValue[QUEUE_CHAT] == COUNTRY_CHAT_ON) {
					setValue[QUEUE_CHAT] = COUNTRY_CHAT_OFF;
					imvSet[QUEUE_CHAT][0].setSelected(false);
				} else {
					setValue[QUEUE_CHAT] = COUNTRY_CHAT_ON;
					imvSet[QUEUE_CHAT][0].setSelected(true);
				}
				upDataSet(QUEUE_CHAT, setValue[QUEUE_CHAT]);
			}

		});
		StateListDrawable sldBG23 = new StateListDrawable();
		sldBG23.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG23.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));

		// 区域聊天
		imvSet[REGION_CHAT] = new ImageView[1];
		imvSet[REGION_CHAT][0] = new ImageView(context);
		imvSet[REGION_CHAT][0].setImageDrawable(sldBG23);
		imvSet[REGION_CHAT][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				// Area channel toggle, identical in form to the team toggle above.
				if (setValue[REGION_CHAT] == COUNTRY_CHAT_ON) {
					setValue[REGION_CHAT] = COUNTRY_CHAT_OFF;
					imvSet[REGION_CHAT][0].setSelected(false);
				} else {
					setValue[REGION_CHAT] = COUNTRY_CHAT_ON;
					imvSet[REGION_CHAT][0].setSelected(true);
				}
				upDataSet(REGION_CHAT, setValue[REGION_CHAT]);
			}

		});

		// 网路速度
		StateListDrawable sldBG24 = new StateListDrawable();
		sldBG24.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG24.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Network speed row. Boxes are created as 2, 1, 0, and initSetting puts them at x 89, 160
		// and 230 beside the slow, middle and fast labels.
		imvSet[NET_SPEED] = new ImageView[3];
		imvSet[NET_SPEED][2] = new ImageView(context);
		imvSet[NET_SPEED][2].setImageDrawable(sldBG24);
		imvSet[NET_SPEED][2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, imvSet[NET_SPEED]);
				upDataSet(NET_SPEED, 2);
			}

		});
		StateListDrawable sldBG25 = new StateListDrawable();
		sldBG25.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG25.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[NET_SPEED][1] = new ImageView(context);
		imvSet[NET_SPEED][1].setBackgroundDrawable(sldBG25);
		imvSet[NET_SPEED][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[NET_SPEED]);
				upDataSet(NET_SPEED, 1);
			}

		});
		StateListDrawable sldBG26 = new StateListDrawable();
		sldBG26.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG26.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));

		imvSet[NET_SPEED][0] = new ImageView(context);
		imvSet[NET_SPEED][0].setBackgroundDrawable(sldBG26);
		imvSet[NET_SPEED][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[NET_SPEED]);
				upDataSet(NET_SPEED, 0);
			}

		});
		// 宠物出战方式
		StateListDrawable sldBG27 = new StateListDrawable();
		sldBG27.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG27.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		// Pet battle mode row with two boxes; index 0 is placed beside the automatic label and
		// index 1 beside the manual one.
		imvSet[PET_PLAN] = new ImageView[2];
		imvSet[PET_PLAN][1] = new ImageView(context);
		imvSet[PET_PLAN][1].setBackgroundDrawable(sldBG27);
		imvSet[PET_PLAN][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, imvSet[PET_PLAN]);
				upDataSet(PET_PLAN, 1);
			}

		});
		StateListDrawable sldBG28 = new StateListDrawable();
		sldBG28.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG28.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));

		imvSet[PET_PLAN][0] = new ImageView(context);
		imvSet[PET_PLAN][0].setBackgroundDrawable(sldBG28);
		imvSet[PET_PLAN][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, imvSet[PET_PLAN]);
				upDataSet(PET_PLAN, 0);
			}

		});

		StateListDrawable sldBG29 = new StateListDrawable();
		sldBG29.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG29.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));

		// getItem is a group outside imvSet: its clicks leave setting and setValue alone and
		// replace setting2 as a whole.
		getItem = new ImageView[4];
		StateListDrawable sldBG30 = new StateListDrawable();
		sldBG30.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG30.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		getItem[0] = new ImageView(context);
		getItem[0].setBackgroundDrawable(sldBG30);
		getItem[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, getItem);
				// The index, not a bit, is handed on; nextSettingFlag2 looks up the stored value
				// in Common.SETTING_FLAGS2.
				nextSettingFlag2(0);
			}

		});
		getItem[1] = new ImageView(context);
		StateListDrawable sldBG31 = new StateListDrawable();
		sldBG31.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG31.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		getItem[1].setBackgroundDrawable(sldBG31);
		getItem[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, getItem);
				nextSettingFlag2(1);
			}

		});
		getItem[2] = new ImageView(context);
		StateListDrawable sldBG32 = new StateListDrawable();
		sldBG32.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG32.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		getItem[2].setBackgroundDrawable(sldBG32);
		getItem[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, getItem);
				nextSettingFlag2(2);
			}

		});
		getItem[3] = new ImageView(context);
		StateListDrawable sldBG33 = new StateListDrawable();
		sldBG33.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG33.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		getItem[3].setBackgroundDrawable(sldBG33);
		getItem[3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3, getItem);
				nextSettingFlag2(3);
			}

		});

		// Runs last, once every row and getItem exist, since it selects boxes in all of them.
		initset();
	}

	/**
	 * Rebuilds the content area for a page index. Unknown indices and LAKOO_BIND leave the cleared
	 * area empty.
	 */
	public void setCurrentLayout(int i) {
		// Clearing first is required: the imvSet boxes are reused across pages, and adding a view
		// that still has a parent throws IllegalStateException.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		switch (i) {
		case GAME:
			initGame();
			break;
		case SETTING:
			initSetting();
			break;
		case CS:
			initCS();
			break;
		case PROTECTION_LOCK:
			initProtectLock();
			break;
		case LAKOO_BIND:
			// No views are built for this page: a bind-info request goes out through World.doSend
			// and the loading state is set to 58, leaving the cleared area empty.
			String reqStr = World.requestGetLakooBindInfo();
			World.doSend(reqStr);
			MainView.setLoadingConnState(58);
			break;
		case ACCOUNT:
			initAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * Game page: three framed sections on the 320 grid for display options, team requests and
	 * chat, each a thin contentbg1 strip on top, a contentbg2 body and a contentbg3 strip below,
	 * followed by labels, the shared choice boxes and two reset controls.
	 */
	private void initGame() {
		ImageView contentBG = new ImageView(context);
		contentBG.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
		this.currentLayout.addView(contentBG, params);

		ImageView contentBG1 = new ImageView(context);
		contentBG1.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 183 / 320);
		this.currentLayout.addView(contentBG1, params);

		ImageView contentBG2 = new ImageView(context);
		contentBG2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 118 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320);
		// The first body starts at y 65 with height 118 and ends at 183, exactly where its bottom
		// strip was placed; the second body gives 200 + 105 = 305 and the third 325 + 95 = 420,
		// each meeting its strip the same way.
		currentLayout.addView(contentBG2, params);

		ImageView contentBG3 = new ImageView(context);
		contentBG3.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 195 / 320);
		this.currentLayout.addView(contentBG3, params);

		ImageView contentBG4 = new ImageView(context);
		contentBG4.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 305 / 320);
		this.currentLayout.addView(contentBG4, params);

		ImageView contentBG5 = new ImageView(context);
		contentBG5.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 105 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 200 / 320);
		currentLayout.addView(contentBG5, params);

		ImageView contentBG6 = new ImageView(context);
		contentBG6.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 320 / 320);
		this.currentLayout.addView(contentBG6, params);

		ImageView contentBG7 = new ImageView(context);
		contentBG7.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 420 / 320);
		this.currentLayout.addView(contentBG7, params);

		ImageView contentBG8 = new ImageView(context);
		contentBG8.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 95 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 325 / 320);
		currentLayout.addView(contentBG8, params);

		BorderTextView btvGameSubTitle = null;
		BorderTextView btvGameSubTitle1 = null;
		BorderTextView btvGameSubTitle2 = null;
		BorderTextView btvGameSubTitle3 = null;
		BorderTextView btvGameSubTitle4 = null;
		BorderTextView btvGameSubTitle5 = null;
		TextView tvGameContent = null;
		TextView tvGameContent1 = null;
		TextView tvGameContent2 = null;
		TextView tvGameContent3 = null;
		TextView tvGameContent4 = null;
		TextView tvGameContent5 = null;
		TextView tvGameContent6 = null;
		TextView tvGameContent7 = null;

		int BorderTextSize = Common.PAINT_TEXT_SIZE_14;
		int Size = Common.TEXT_SIZE_14;

		// Section labels sit at x 20, and each label's y (67, 97, 127 and so on) is a few units
		// below the top of the 26-unit boxes of the same line (63, 93, 125).
		btvGameSubTitle = new BorderTextView(context, 3, 0, 16777215);

		btvGameSubTitle.setText(" " + AndroidText.TEXT_SETTING_SHOW_NAME);
		btvGameSubTitle.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 67 / 320);
		this.currentLayout.addView(btvGameSubTitle, params);

		btvGameSubTitle1 = new BorderTextView(context, 3, 0, 16777215);

		btvGameSubTitle1.setText(" " + AndroidText.TEXT_SETTING_SMALL_MAP);
		btvGameSubTitle1.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 97 / 320);
		this.currentLayout.addView(btvGameSubTitle1, params);

		btvGameSubTitle2 = new BorderTextView(context, 3, 0, 16777215);

		btvGameSubTitle2.setText(" " + AndroidText.TEXT_SETTING_PLAYER_VIEW);
		btvGameSubTitle2.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 127 / 320);
		this.currentLayout.addView(btvGameSubTitle2, params);

		// 宠物
		btvGameSubTitle3 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle3.setText(" " + AndroidText.TEXT_SETTING_PET);
		btvGameSubTitle3.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320);
		this.currentLayout.addView(btvGameSubTitle3, params);

		// 坐骑
		btvGameSubTitle4 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle4.setText(" " + AndroidText.TEXT_SETTING_MOUNT);
		btvGameSubTitle4.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 159 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320);
		this.currentLayout.addView(btvGameSubTitle4, params);

		// 其它加入申请队列
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5
				.setText(" " + AndroidText.TEXT_SETTING_TEAM_APPLY_REQUEST);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 199 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);

		// 邀请加入队列
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5
				.setText(" " + AndroidText.TEXT_SETTING_TEAM_INVITE_REQUEST);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 251 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);

		// 显示聊天行数
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5.setText(" " + AndroidText.TEXT_SETTING_CHAT_SHOW_LINES);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 328 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);

		// 显示世界频道
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5.setText(" " + AndroidText.TEXT_SETTING_WORLD_CHANNAL);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 361 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);

		// 显示帝国频道
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5.setText(" " + AndroidText.TEXT_SETTING_EMPIRE_CHANNAL);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 172 / 320,
				ViewDraw.SCREEN_WIDTH * 361 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);

		// 显示组队频道
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5.setText(" " + AndroidText.TEXT_SETTING_TEAM_CHANNAL);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 394 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);

		// 显示区域频道
		btvGameSubTitle5 = new BorderTextView(context, 3, 0, 16777215);
		btvGameSubTitle5.setText(" " + AndroidText.TEXT_SETTING_AREA_CHANNAL);
		btvGameSubTitle5.setTextSize(BorderTextSize);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 172 / 320,
				ViewDraw.SCREEN_WIDTH * 394 / 320);
		this.currentLayout.addView(btvGameSubTitle5, params);
		// 窗体上的内容
		tvGameContent = new TextView(context);
		tvGameContent.setText(AndroidText.TEXT_SETTING_SIMPLE);
		tvGameContent.setTextColor(Color.rgb(45, 39, 15));
		// Plain TextViews get Common.TEXT_SIZE_14 with COMPLEX_UNIT_PX, so the value is taken as
		// pixels and not scaled again by density or the user's font scale.
		tvGameContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH * 116 / 320),
				ViewDraw.SCREEN_WIDTH * 67 / 320);
		this.currentLayout.addView(tvGameContent, params);

		tvGameContent1 = new TextView(context);
		tvGameContent1.setText(AndroidText.TEXT_SETTING_SETAIL);
		tvGameContent1.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 183 / 320, ViewDraw.SCREEN_WIDTH * 67
						/ 320);
		this.currentLayout.addView(tvGameContent1, params);

		tvGameContent2 = new TextView(context);
		tvGameContent2.setText(AndroidText.TEXT_SETTING_NONE);
		tvGameContent2.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 255 / 320, ViewDraw.SCREEN_WIDTH * 67
						/ 320);
		this.currentLayout.addView(tvGameContent2, params);

		tvGameContent3 = new TextView(context);
		tvGameContent3.setText(AndroidText.TEXT_SETTING_SIMPLE);
		tvGameContent3.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 116 / 320, ViewDraw.SCREEN_WIDTH * 97
						/ 320);
		this.currentLayout.addView(tvGameContent3, params);

		tvGameContent4 = new TextView(context);
		tvGameContent4.setText(AndroidText.TEXT_SETTING_SETAIL);
		tvGameContent4.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 183 / 320, ViewDraw.SCREEN_WIDTH * 97
						/ 320);
		this.currentLayout.addView(tvGameContent4, params);

		tvGameContent5 = new TextView(context);
		tvGameContent5.setText(AndroidText.TEXT_SETTING_ALL);
		tvGameContent5.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 116 / 320, ViewDraw.SCREEN_WIDTH * 127
						/ 320);
		this.currentLayout.addView(tvGameContent5, params);

		tvGameContent6 = new TextView(context);
		tvGameContent6.setText(AndroidText.TEXT_SETTING_FAR);
		tvGameContent6.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 183 / 320, ViewDraw.SCREEN_WIDTH * 127
						/ 320);
		this.currentLayout.addView(tvGameContent6, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_NEAR);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 237 / 320, ViewDraw.SCREEN_WIDTH * 127
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_NONE);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 287 / 320, ViewDraw.SCREEN_WIDTH * 127
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_SHOW);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 117 / 320, ViewDraw.SCREEN_WIDTH * 160
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_SHOW);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 255 / 320, ViewDraw.SCREEN_WIDTH * 160
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_AUTO_ACCEPT);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 222
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_MANU_ACCEPT);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 135 / 320, ViewDraw.SCREEN_WIDTH * 222
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_AUTO_REJECT);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 232 / 320, ViewDraw.SCREEN_WIDTH * 222
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_AUTO_ACCEPT);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 273
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_MANU_ACCEPT);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 135 / 320, ViewDraw.SCREEN_WIDTH * 273
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_AUTO_REJECT);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 232 / 320, ViewDraw.SCREEN_WIDTH * 273
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_3_LINE);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 145 / 320, ViewDraw.SCREEN_WIDTH * 328
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_1_LINE);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 212 / 320, ViewDraw.SCREEN_WIDTH * 328
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_0_LINE);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 273 / 320, ViewDraw.SCREEN_WIDTH * 328
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_ON);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 114 / 320, ViewDraw.SCREEN_WIDTH * 361
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_ON);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 275 / 320, ViewDraw.SCREEN_WIDTH * 361
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_ON);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 114 / 320, ViewDraw.SCREEN_WIDTH * 394
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_ON);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 275 / 320, ViewDraw.SCREEN_WIDTH * 394
						/ 320);
		this.currentLayout.addView(tvGameContent7, params);
		/**
		 * 选择框
		 */
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 63 / 320);
		// Boxes are placed, not created, here: they are the views made in initsetUI, so their
		// selected state carries over from earlier visits. Each is 26 units square; for the name
		// row x is 90, 156 and 231 for SIMPLE, ON and OFF.
		this.currentLayout.addView(imvSet[SHOW_NAME][SHOW_NAME_SIMPLE], params);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 156 / 320,
				ViewDraw.SCREEN_WIDTH * 63 / 320);
		this.currentLayout.addView(imvSet[SHOW_NAME][SHOW_NAME_ON], params);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 231 / 320,
				ViewDraw.SCREEN_WIDTH * 63 / 320);
		this.currentLayout.addView(imvSet[SHOW_NAME][SHOW_NAME_OFF], params);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 93 / 320);
		this.currentLayout.addView(imvSet[SETTING][1], params);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 156 / 320,
				ViewDraw.SCREEN_WIDTH * 93 / 320);
		this.currentLayout.addView(imvSet[SETTING][0], params);

		// 全部
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		this.currentLayout.addView(imvSet[PLAY_VIEW][0], params);
		// 远
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 156 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		this.currentLayout.addView(imvSet[PLAY_VIEW][1], params);
		// 近
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 206 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		this.currentLayout.addView(imvSet[PLAY_VIEW][2], params);
		// 无
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 260 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		this.currentLayout.addView(imvSet[PLAY_VIEW][3], params);
		// 宠物显隐藏
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 157 / 320);
		this.currentLayout.addView(imvSet[PET_VIEW][0], params);
		// 坐骑显隐藏
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 231 / 320,
				ViewDraw.SCREEN_WIDTH * 157 / 320);
		this.currentLayout.addView(imvSet[MOUNT_VIEW][0], params);

		// 其他申请加入队列
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 218 / 320);
		// Join row left to right: index 0 at x 10, index 2 at 107, index 1 at 203, each just left
		// of its label at 39, 135 and 232.
		this.currentLayout.addView(imvSet[OTHER_APPLY_INQUEUE][0], params);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 107 / 320,
				ViewDraw.SCREEN_WIDTH * 218 / 320);
		this.currentLayout.addView(imvSet[OTHER_APPLY_INQUEUE][2], params);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 203 / 320,
				ViewDraw.SCREEN_WIDTH * 218 / 320);
		this.currentLayout.addView(imvSet[OTHER_APPLY_INQUEUE][1], params);
		// 邀请加入队列
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 269 / 320);
		this.currentLayout.addView(imvSet[INVITED_INQUEUE][0], params);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 107 / 320,
				ViewDraw.SCREEN_WIDTH * 269 / 320);
		this.currentLayout.addView(imvSet[INVITED_INQUEUE][2], params);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 203 / 320,
				ViewDraw.SCREEN_WIDTH * 269 / 320);
		this.currentLayout.addView(imvSet[INVITED_INQUEUE][1], params);
		// 显示聊天行数
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 118 / 320,
				ViewDraw.SCREEN_WIDTH * 323 / 320);
		// Chat line boxes at x 118, 181 and 245, each left of its label at 145, 212 and 273.
		this.currentLayout.addView(imvSet[CHAT_LINE][0], params);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 181 / 320,
				ViewDraw.SCREEN_WIDTH * 323 / 320);
		this.currentLayout.addView(imvSet[CHAT_LINE][1], params);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 323 / 320);
		this.currentLayout.addView(imvSet[CHAT_LINE][2], params);
		// 世界聊天
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 356 / 320);
		// The four channel toggles form a two-by-two grid at x 89 and 245, y 356 and 390.
		this.currentLayout.addView(imvSet[WORLD_CHAT][0], params);
		// 帝国聊天
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 356 / 320);
		this.currentLayout.addView(imvSet[COUNTRY_CHAT][0], params);
		// 组队聊天
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 390 / 320);
		this.currentLayout.addView(imvSet[QUEUE_CHAT][0], params);
		// 区域聊天
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 390 / 320);
		this.currentLayout.addView(imvSet[REGION_CHAT][0], params);

		// The reset text and the reset icon both call reset(), so either can be tapped.
		final BorderTextView tvGameReset = new BorderTextView(context, 3, 0,
				15914317);
		tvGameReset.setText(AndroidText.TEXT_INIT_SETTING);
		tvGameReset.setTextSize(Common.PAINT_TEXT_SIZE_20);
		tvGameReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		// The reset controls are anchored to the screen bottom rather than the grid: on an
		// 800-high, 480-wide screen the text's y is 800 - 49 * 480 / 320 = 800 - 73 = 727.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 49 / 320);
		this.currentLayout.addView(tvGameReset, params);

		ImageView imvGameReset = new ImageView(context);
		imvGameReset.setImageResource(R.drawable.but_reset_1_2);
		imvGameReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		// The icon is 42 units square with its top 59 units above the screen bottom, 10 units
		// higher than the text beside it.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 264 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 59 / 320);
		this.currentLayout.addView(imvGameReset, params);
	}

	/**
	 * System page: network speed and pet battle mode rows from imvSet, a music toggle tied to
	 * MMO2Player.playState, and a sound effect bar driven by MainView.soundEffectPercent, plus the
	 * same reset controls as the game page.
	 */
	private void initSetting() {
		ImageView contentBG = new ImageView(context);
		contentBG.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
		this.currentLayout.addView(contentBG, params);

		ImageView contentBG1 = new ImageView(context);
		contentBG1.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 125 / 320);
		this.currentLayout.addView(contentBG1, params);

		ImageView contentBG2 = new ImageView(context);
		contentBG2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320);
		this.currentLayout.addView(contentBG2, params);

		ImageView contentBG3 = new ImageView(context);
		contentBG3.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 150 / 320);
		this.currentLayout.addView(contentBG3, params);

		ImageView contentBG4 = new ImageView(context);
		contentBG4.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 213 / 320);
		this.currentLayout.addView(contentBG4, params);

		ImageView contentBG5 = new ImageView(context);
		contentBG5.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 62 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 155 / 320);
		currentLayout.addView(contentBG5, params);

		ImageView contentBG6 = new ImageView(context);
		contentBG6.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 240 / 320);
		this.currentLayout.addView(contentBG6, params);

		ImageView contentBG7 = new ImageView(context);
		contentBG7.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 325 / 320);
		this.currentLayout.addView(contentBG7, params);

		ImageView contentBG8 = new ImageView(context);
		contentBG8.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 245 / 320);
		currentLayout.addView(contentBG8, params);

		ImageView contentBG9 = new ImageView(context);
		contentBG9.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 352 / 320);
		this.currentLayout.addView(contentBG9, params);

		ImageView contentBG10 = new ImageView(context);
		contentBG10.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 417 / 320);
		this.currentLayout.addView(contentBG10, params);

		ImageView contentBG11 = new ImageView(context);
		contentBG11.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 357 / 320);
		this.currentLayout.addView(contentBG11, params);

		BorderTextView btvSystemSubTitle = new BorderTextView(context, 3, 0,
				15914317);
		btvSystemSubTitle.setText(AndroidText.TEXT_NETWORK_SETTING);
		btvSystemSubTitle.setTextSize(ViewDraw.SCREEN_WIDTH * 16 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 51 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		// 宠物设置
		btvSystemSubTitle = new BorderTextView(context, 3, 0, 15914317);
		btvSystemSubTitle.setText(AndroidText.TEXT_SETTING_PET_PLAN);
		btvSystemSubTitle.setTextSize(ViewDraw.SCREEN_WIDTH * 16 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 140 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		// 网络速度
		btvSystemSubTitle = new BorderTextView(context, 3, 0, 16777215);
		btvSystemSubTitle.setText(AndroidText.TEXT_NET_SPEED);
		btvSystemSubTitle.setTextSize(ViewDraw.SCREEN_WIDTH * 14 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 86 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		// 宠物出战方式
		btvSystemSubTitle = new BorderTextView(context, 3, 0, 16777215);
		btvSystemSubTitle.setText(AndroidText.TEXT_SETTING_PET_BATTLE_PLAN);
		btvSystemSubTitle.setTextSize(ViewDraw.SCREEN_WIDTH * 14 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 175 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		// push 消息
		btvSystemSubTitle = new BorderTextView(context, 3, 0, 15914317);
		btvSystemSubTitle.setText("Push Message Setting");
		btvSystemSubTitle.setTextSize(ViewDraw.SCREEN_WIDTH * 16 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 315 / 320);

		// push
		btvSystemSubTitle = new BorderTextView(context, 3, 0, 16777215);
		btvSystemSubTitle.setText("Push");
		btvSystemSubTitle.setTextSize(ViewDraw.SCREEN_WIDTH * 14 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 348 / 320);

		btvSystemSubTitle = new BorderTextView(context, 3, 0, 15914317);
		btvSystemSubTitle.setText(AndroidText.TEXT_MUSIC_SETTING);
		btvSystemSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 229 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		btvSystemSubTitle = new BorderTextView(context, 3, 0, 16777215);
		btvSystemSubTitle.setText(AndroidText.TEXT_SOUND_EFFECT);
		btvSystemSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 298 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		btvSystemSubTitle = new BorderTextView(context, 3, 0, 16777215);
		btvSystemSubTitle.setText(Common.getText(R.string.SOUND_ON));
		btvSystemSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 259 / 320);
		this.currentLayout.addView(btvSystemSubTitle, params);

		// The music box is created anew on each build, unlike the imvSet boxes, so its look is set
		// from MMO2Player.playState every time the page appears.
		soundControlIgv = new ImageView(context);
		StateListDrawable sldBG = new StateListDrawable();
		sldBG.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		soundControlIgv.setBackgroundDrawable(sldBG);

		soundControlIgv.setSelected(MMO2Player.playState != 0);

		soundControlIgv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// playState 0 means off. The box, MMO2Player.playState and the MainView music call
				// change together, and Common.saveSystem is called at once instead of waiting for
				// the back button.
				if (MMO2Player.playState == 0) {
					MMO2Player.playState = 1;
					soundControlIgv.setSelected(true);
					MainView.playeGameMusic();
				} else {
					MMO2Player.playState = 0;
					soundControlIgv.setSelected(false);
					MainView.musicPlayer.stop();
				}

				Common.saveSystem();
			}

		});

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 140 / 320,
				ViewDraw.SCREEN_WIDTH * 258 / 320);
		this.currentLayout.addView(soundControlIgv, params);

		// 音效减
		imvSoundDec = new ImageView(context);
		imvSoundDec.setImageResource(R.drawable.setting_sound1_icon);
		imvSoundDec.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps of 10 clamped to 0..100. Example: at 35 one tap gives 25, the bar shows 25
				// and the game volume becomes 25 / 10 = 2 by integer division; at 5 the result -5
				// is clamped to 0.
				MainView.soundEffectPercent -= 10;
				if (MainView.soundEffectPercent <= 0) {
					MainView.soundEffectPercent = 0;
				}
				sbSoundEffect.setProgress(MainView.soundEffectPercent);
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 25 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_WIDTH * 96 / 320,
				ViewDraw.SCREEN_WIDTH * 298 / 320);
		this.currentLayout.addView(imvSoundDec, params);
		// 音效加
		imvSoundAdd = new ImageView(context);
		imvSoundAdd.setImageResource(R.drawable.setting_sound2_icon);
		imvSoundAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Upward twin of the minus button: 95 becomes 105, is clamped to 100 and gives
				// game volume 10.
				MainView.soundEffectPercent += 10;
				if (MainView.soundEffectPercent >= 100) {
					MainView.soundEffectPercent = 100;
				}
				sbSoundEffect.setProgress(MainView.soundEffectPercent);
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 25 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 298 / 320);
		this.currentLayout.addView(imvSoundAdd, params);

		// 音效条
		sbSoundEffect = new SeekBar_MMO2(context, Common.getMaxVolume());
		sbSoundEffect.setBackIamge(getResources().getDrawable(
				R.drawable.slider_2_1));
		sbSoundEffect.setMiddleThumb(getResources().getDrawable(
				R.drawable.slider_5_4));
		// Progress carries soundEffectPercent directly, the same 0..100 value the minus and plus
		// buttons adjust.
		sbSoundEffect.setProgress(MainView.soundEffectPercent);
		sbSoundEffect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The event is forwarded to the bar's own progressChanged first, then the percent
				// and the game volume (percent / 10, so 47 gives 4) are updated from the new
				// progress.
				sbSoundEffect.progressChanged(seekBar, progress, fromUser);
				MainView.soundEffectPercent = progress;
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}

		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 130 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_WIDTH * 115 / 320,
				ViewDraw.SCREEN_WIDTH * 299 / 320);
		this.currentLayout.addView(sbSoundEffect, params);

		// 慢
		TextView tvSysContent = new TextView(context);
		tvSysContent.setText(AndroidText.TEXT_SLOW);
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH * 117 / 320),
				ViewDraw.SCREEN_WIDTH * 85 / 320);
		this.currentLayout.addView(tvSysContent, params);

		// 中
		tvSysContent = new TextView(context);
		tvSysContent.setText(AndroidText.TEXT_MIDDLE);
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH * 187 / 320),
				ViewDraw.SCREEN_WIDTH * 85 / 320);
		this.currentLayout.addView(tvSysContent, params);

		// 快
		tvSysContent = new TextView(context);
		tvSysContent.setText(AndroidText.TEXT_FAST);
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 259 / 320, ViewDraw.SCREEN_WIDTH * 85
						/ 320);
		this.currentLayout.addView(tvSysContent, params);

		// 自动带宝宝
		tvSysContent = new TextView(context);
		tvSysContent.setText(AndroidText.TEXT_SETTING_PET_AUTO);
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 117 / 320, ViewDraw.SCREEN_WIDTH * 176
						/ 320);
		this.currentLayout.addView(tvSysContent, params);

		// 手动带宝宝
		tvSysContent = new TextView(context);
		tvSysContent.setText(AndroidText.TEXT_SETTING_PET_MANU);
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 189 / 320, ViewDraw.SCREEN_WIDTH * 176
						/ 320);
		this.currentLayout.addView(tvSysContent, params);

		tvSysContent = new TextView(context);
		tvSysContent.setText("Enable");
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 117 / 320, ViewDraw.SCREEN_WIDTH * 348
						/ 320);

		tvSysContent = new TextView(context);
		tvSysContent.setText("Disable");
		tvSysContent.setTextColor(Color.rgb(45, 39, 15));
		tvSysContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 189 / 320, ViewDraw.SCREEN_WIDTH * 348
						/ 320);

		// 慢
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 81 / 320);
		// Network speed boxes left to right: index 2 at x 89, 1 at 160, 0 at 230, matching the
		// slow, middle and fast labels at 117, 187 and 259.
		this.currentLayout.addView(imvSet[NET_SPEED][2], params);

		// 中间
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 160 / 320,
				ViewDraw.SCREEN_WIDTH * 81 / 320);
		this.currentLayout.addView(imvSet[NET_SPEED][1], params);
		// 快
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 230 / 320,
				ViewDraw.SCREEN_WIDTH * 81 / 320);
		this.currentLayout.addView(imvSet[NET_SPEED][0], params);

		// 自动
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 172 / 320);
		// Pet mode boxes: index 0 at x 89 beside the automatic label at 117, index 1 at 160 beside
		// the manual label at 189.
		this.currentLayout.addView(imvSet[PET_PLAN][0], params);
		// 手动
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 160 / 320,
				ViewDraw.SCREEN_WIDTH * 172 / 320);
		this.currentLayout.addView(imvSet[PET_PLAN][1], params);

		// Same reset text and icon as on the game page, at the same bottom-anchored positions.
		final BorderTextView tvSysReset = new BorderTextView(context, 3, 0,
				15914317);
		tvSysReset.setText(AndroidText.TEXT_INIT_SETTING);
		tvSysReset.setTextSize(Common.PAINT_TEXT_SIZE_20);
		tvSysReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 49 / 320);
		this.currentLayout.addView(tvSysReset, params);

		ImageView imvSysReset = new ImageView(context);
		imvSysReset.setImageResource(R.drawable.but_reset_1_2);
		imvSysReset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 264 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 59 / 320);
		this.currentLayout.addView(imvSysReset, params);
	}

	/**
	 * Lets callers outside this view move the sound effect bar; does nothing if the system page
	 * has not been built yet or after clean().
	 */
	public void setVolumeProgress(int progress) {
		if (sbSoundEffect != null) {
			sbSoundEffect.setProgress(progress);
		}
	}

	/**
	 * Account page: an email field and three buttons, unbind, bind and request bind from left to
	 * right, each of which checks the address and then queues a confirm dialog instead of acting
	 * directly.
	 */
	private void initAccount() {
		ImageView contentBG = new ImageView(context);
		contentBG.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 88 / 320);
		this.currentLayout.addView(contentBG, params);

		ImageView contentBG1 = new ImageView(context);
		contentBG1.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 211 / 320);
		this.currentLayout.addView(contentBG1, params);

		ImageView contentBG2 = new ImageView(context);
		contentBG2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307
				/ 320, ViewDraw.SCREEN_WIDTH * 118 / 320, ViewDraw.SCREEN_WIDTH
				* 6 / 320, ViewDraw.SCREEN_WIDTH * 93 / 320);
		this.currentLayout.addView(contentBG2, params);

		ImageView contentBG3 = new ImageView(context);
		contentBG3.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH
				* 5 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320);
		this.currentLayout.addView(contentBG3, params);

		// 账号绑定
		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// Title centring uses the width measured with the paint at PAINT_TEXT_SIZE_14: on a
		// 480-wide screen a 120-pixel title starts at (480 - 120) / 2 = 180.
		int TT_x = ViewDraw.getTextWidth(AndroidText.TEXT_ACCOUNT_TITLE, p);
		int TT_h = ViewDraw.getTextHeight(AndroidText.TEXT_ACCOUNT_TITLE, p);

		TextView AccountTitle = new TextView(context);
		AccountTitle.setText(AndroidText.TEXT_ACCOUNT_TITLE);
		AccountTitle.setTextColor(Color.WHITE);
		AccountTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH - TT_x) / 2,
				ViewDraw.SCREEN_WIDTH * 58 / 320);
		this.currentLayout.addView(AccountTitle, params);

		TextView tvAccountTips = new TextView(context);
		tvAccountTips.setText(AndroidText.TEXT_ACCOUNT_TIPS);
		tvAccountTips.setTextColor(Color.rgb(45, 39, 15));
		tvAccountTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvAccountTips.setGravity(Gravity.LEFT);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 300
				/ 320, -2, ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 220 / 320);
		this.currentLayout.addView(tvAccountTips, params);

		// 邮箱
		TextView tvEmail = new TextView(context);
		tvEmail.setText(AndroidText.TEXT_E_MAIL + ":");
		tvEmail.setTextColor(Color.rgb(45, 39, 15));
		tvEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 113
						/ 320);
		this.currentLayout.addView(tvEmail, params);
		// 输入框
		etEmail = new EditText(context);
		// The static etEmail now refers to this page's field, replacing any earlier one, so
		// getInputEmail reads what is typed here.
		etEmail.setBackgroundResource(R.drawable.input_pw);
		etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		etEmail.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 8
						/ 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
		// Single line, so the Enter key cannot put a line break into the address.
		etEmail.setSingleLine();
		etEmail.setHint(AndroidText.TEXT_ENTER_MAIL);
		etEmail.setGravity(Gravity.LEFT);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 230 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 133 / 320);
		this.currentLayout.addView(etEmail, params);

		// 请求绑定
		buttonOKbg = new StateListDrawable();
		btnOK = new Button_MMO2(context);

		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int btnOK_w = ViewDraw.getTextWidth(Common.getText(R.string.BIND_MAIL_REQ), p);
		int btnOK_h = ViewDraw
				.getTextHeight(Common.getText(R.string.BIND_MAIL_REQ), p);

		// Centres the label in the 68-unit-wide button. On a 480-wide screen the button is 102
		// pixels, and an 80-pixel label gives x = (102 - 80) / 2 = 11.
		int btnOK_x = (ViewDraw.SCREEN_WIDTH * 68 / 320 - btnOK_w) / 2;
		// The vertical value is half of button height plus text height: a 48-pixel button with
		// 20-pixel text gives (48 + 20) / 2 = 34, half a text height below the button's middle.
		int btnOK_y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + btnOK_h) / 2;

		btnOK.addViewText(btnOK_x, btnOK_y, Common.getText(R.string.BIND_MAIL_REQ),
				1, 2, 0, 16777215, Common.PAINT_TEXT_SIZE_18, true);
		btnOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.hideKeyboard();
				// Leading and trailing spaces are trimmed before checking, whereas getInputEmail
				// returns the untrimmed text.
				String recvetEmail = etEmail.getText().toString().trim();
				// Both Common.checkEmail and a non-empty test must pass; otherwise the TIPS alert
				// with TEXT_REGISTER_ERROR3 is shown and no dialog is queued.
				if (Common.checkEmail(recvetEmail) && !recvetEmail.equals("")) {
					String text = Common.returnColorString(Common.getText(R.string.IS_BIND_MAIL));
					// Confirm dialog type 277 is built on MainView.mainContext with
					// MainActivity.mainView as its listener; this class adds no handling of its
					// own for the dialog's answer.
					MessageView confirmLayer = MessageView
							.getConfirmMessage(MainView.mainContext,
									(short) 277,
									AndroidText.TEXT_PLEASE_CHOICE, text, true,
									null, 0);
					// getConfirmMessage may return null; then nothing is queued and the click has
					// no further effect.
					if (confirmLayer != null) {
						confirmLayer.setListener(MainActivity.mainView);
						// The dialog is not added directly but sent as message 27 through
						// MainView.addHandler, so it is taken up on the thread that handler
						// belongs to.
						Message m2 = MainView.addHandler.obtainMessage(
								27, confirmLayer);
						MainView.addHandler.sendMessage(m2);
					}
				} else {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_REGISTER_ERROR3, false);
				}
			}
		});
		// Pressed image first, for the same first-match reason as the back button.
		buttonOKbg.addState(
				View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable( R.drawable.button_02_2));
		buttonOKbg.addState(
				View.ENABLED_STATE_SET,
				getResources().getDrawable( R.drawable.button_02));

		btnOK.setBackgroundDrawable(buttonOKbg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 68 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 205 / 320,
				ViewDraw.SCREEN_WIDTH * 173 / 320);
		this.currentLayout.addView(btnOK, params);

		// 绑定
		buttonBindbg = new StateListDrawable();
		btnBind = new Button_MMO2(context);
		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int btnBind_w = ViewDraw.getTextWidth(
				AndroidText.TEXT_LAKOO_BIND, p);

		int btnBind_h = ViewDraw.getTextHeight(
				AndroidText.TEXT_LAKOO_BIND, p);

		// The bind and unbind buttons are 70 units wide, two more than request bind, so their
		// centring uses 70.
		int btnBind_x = (ViewDraw.SCREEN_WIDTH * 70 / 320 - btnBind_w) / 2;
		int btnBind_y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + btnBind_h) / 2;

		btnBind.addViewText(btnBind_x, btnBind_y,
				AndroidText.TEXT_LAKOO_BIND, 1, 2, 0, 16777215,
				Common.PAINT_TEXT_SIZE_18, true);
		// Bind follows the same check-and-queue path as request bind, with dialog type 267 and the
		// BIND_TIPS text run through Common.returnColorString.
		btnBind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
				String recvetEmail = etEmail.getText().toString().trim();
				if (Common.checkEmail(recvetEmail) && !recvetEmail.equals("")) {
					String text = Common.returnColorString(Common.getText(R.string.BIND_TIPS));
					MessageView confirmLayer = MessageView
							.getConfirmMessage(MainView.mainContext,
									(short) 267,
									AndroidText.TEXT_PLEASE_CHOICE, text, true,
									null, 0);
					if (confirmLayer != null) {
						confirmLayer.setListener(MainActivity.mainView);
						Message m2 = MainView.addHandler.obtainMessage(
								27, confirmLayer);
						MainView.addHandler.sendMessage(m2);
					}
				} else {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_REGISTER_ERROR3, false);
				}
			}

		});
		buttonBindbg.addState(
				View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable( R.drawable.button_02_2));
		buttonBindbg.addState(
				View.ENABLED_STATE_SET,
				getResources().getDrawable( R.drawable.button_02));

		btnBind.setBackgroundDrawable(buttonBindbg);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 70 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320,
				ViewDraw.SCREEN_WIDTH * 173 / 320);
		this.currentLayout.addView(btnBind, params);

		// 解除绑定
		buttonUnBindbg = new StateListDrawable();
		btnUnBind = new Button_MMO2(context);

		p.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int btnUnBind_w = ViewDraw.getTextWidth(Common.getText(R.string.UNBIND), p);
		int btnUnBind_h = ViewDraw.getTextHeight(Common.getText(R.string.UNBIND), p);

		int btnUnBind_x = (ViewDraw.SCREEN_WIDTH * 70 / 320 - btnUnBind_w) / 2;
		int btnUnBind_y = (ViewDraw.SCREEN_WIDTH * 32 / 320 + btnUnBind_h) / 2;

		btnUnBind
				.addViewText(btnUnBind_x, btnUnBind_y, Common.getText(R.string.UNBIND),
						1, 2, 0, 16777215,
						Common.PAINT_TEXT_SIZE_18, true);
		btnUnBind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
				String recvetEmail = etEmail.getText().toString().trim();
				if (Common.checkEmail(recvetEmail) && !recvetEmail.equals("")) {

					// Unbind uses dialog type 268; its UNBIND_TIPS text is passed without
					// Common.returnColorString, unlike the other two buttons.
					String text = Common.getText(R.string.UNBIND_TIPS);
					MessageView confirmLayer = MessageView
							.getConfirmMessage(MainView.mainContext,
									(short) 268,
									AndroidText.TEXT_PLEASE_CHOICE, text, true,
									null, 0);
					if (confirmLayer != null) {
						confirmLayer.setListener(MainActivity.mainView);
						Message m2 = MainView.addHandler.obtainMessage(
								27, confirmLayer);
						MainView.addHandler.sendMessage(m2);
					}
				} else {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_REGISTER_ERROR3, false);
				}
			}
		});
		buttonUnBindbg.addState(
				View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable( R.drawable.button_02_2));
		buttonUnBindbg.addState(
				View.ENABLED_STATE_SET,
				getResources().getDrawable( R.drawable.button_02));

		btnUnBind.setBackgroundDrawable(buttonUnBindbg);
		// Button row at y 173: unbind at x 45, bind at 125, request bind at 205.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 70 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320,
				ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH * 173 / 320);
		this.currentLayout.addView(btnUnBind, params);
	}

	/**
	 * Chooses among three lock states: with no sub-password yet it shows the setup form; with one
	 * set while Common.subPasswordOK is false it calls doSubPasswordCheck on the main view and
	 * builds nothing; otherwise it shows the on/off page.
	 */
	private void initProtectLock() {
		if (!Common.isSubPasswordSet()) {
			// Empty full-width image below the top 48 pixels, added before the form so every later
			// view lies above it; taps that miss the form's fields fall through to it and trigger
			// the match check below.
			ImageView bgIvg = new ImageView(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT - 48, 0, 48);
			this.currentLayout.addView(bgIvg, params);
			bgIvg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.hideKeyboard();
					// The fields are created by openProtectUI, so they are null only if that has
					// not run yet.
					if (protectionLockPwdConfirm == null
							|| protectionLockPwd == null) {
						return;
					}
					String pws = protectionLockPwd.getText().toString();
					String pwsRely = protectionLockPwdConfirm.getText()
							.toString();
					// Compares only when both fields have text: a match shows right_num, a
					// mismatch wrong_num; with either field empty the icon keeps its previous
					// state.
					if (!pws.equals("") && !pwsRely.equals("")) {
						tips.setVisibility(View.VISIBLE);
						if (pws.equals(pwsRely)) {
							tips.setBackgroundResource(R.drawable.right_num);
						} else {
							tips.setBackgroundResource(R.drawable.wrong_num);
						}
					}
				}
			});
			// openProtectUI then adds the form on top of the tap catcher.
			openProtectUI(context);
		} else if (!Common.subPasswordOK) {
			// Nothing is added to the cleared area on this path; initSetProtectLock is public and
			// clears the area itself before building, so it can fill the page later.
			MainActivity.mainView.doSubPasswordCheck();
		} else {
			initSetProtectLock();
		}

	}

	/**
	 * Builds the lock on/off page. It clears currentLayout itself because, being public, it can be
	 * called on a page that is already filled, not only from setCurrentLayout.
	 */
	public void initSetProtectLock() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		ImageView contentBG = new ImageView(context);
		contentBG.setBackgroundResource(R.drawable.contentbg1);
		// Sizes and positions on this page are raw pixels with no SCREEN_WIDTH / 320 scaling,
		// unlike the other pages.
		params = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);
		this.currentLayout.addView(contentBG, params);

		ImageView contentBG1 = new ImageView(context);
		contentBG1.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(307, 5, 6, 125);
		this.currentLayout.addView(contentBG1, params);

		ImageView contentBG2 = new ImageView(context);
		contentBG2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(307, 60, 6, 65);
		currentLayout.addView(contentBG2, params);

		/**
		 * *************************************** 主要信息
		 * ****************************************
		 */

		BorderTextView titleTextView = null;
		// A new pair of boxes on each build: 0 is on and 1 is off, as the labels at x 184 and 264
		// show.
		LockStatusIgv = new ImageView[2];

		titleTextView = new BorderTextView(context, 3, 0, 15847202);
		titleTextView.setText(AndroidText.TEXT_PROTECTION_LOCK);
		titleTextView.setTextSize(17);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 20, 55);
		this.currentLayout.addView(titleTextView, params);

		BorderTextView btvGameSubTitle = new BorderTextView(context, 3, 0,
				16777215);

		btvGameSubTitle.setText(AndroidText.TEXT_PROTECTION_LOCK_SELF);
		btvGameSubTitle.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 20, 87);
		this.currentLayout.addView(btvGameSubTitle, params);

		TextView tvGameContent7 = null;
		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_ON);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		// TextView.setTextSize with no unit is read in scaled pixels (sp), unlike the
		// COMPLEX_UNIT_PX sizes on the other pages.
		tvGameContent7.setTextSize(14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 184, 87);
		this.currentLayout.addView(tvGameContent7, params);

		tvGameContent7 = new TextView(context);
		tvGameContent7.setText(AndroidText.TEXT_SETTING_NONE);
		tvGameContent7.setTextColor(Color.rgb(45, 39, 15));
		tvGameContent7.setTextSize(14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 264, 87);
		this.currentLayout.addView(tvGameContent7, params);

		// 选择框设置
		StateListDrawable sldBG = new StateListDrawable();
		sldBG.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		LockStatusIgv[0] = new ImageView(context);
		LockStatusIgv[0].setImageDrawable(sldBG);
		LockStatusIgv[0]
				.setOnClickListener(new View.OnClickListener() {
					// The box is selected at once; the type 3 request is sent only if
					// Common.isSubPasswordOpen() is false, and loading state 28 is then set.
					public void onClick(View v) {
						Common.play(1, 0);

						Common.setOnlySelect(0, LockStatusIgv);
						if (!Common.isSubPasswordOpen()) {
							// 请求开启保护锁
							byte type = 3;
							String url = World.requestSubPassword(type, null);
							World.doSend(url);
							MainView.setLoadingConnState(28);
						}
					}

				});
		params = new AbsoluteLayout.LayoutParams(26, 26, 155, 83);
		this.currentLayout.addView(LockStatusIgv[0], params);
		StateListDrawable sldBG1 = new StateListDrawable();
		sldBG1.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		sldBG1.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		LockStatusIgv[1] = new ImageView(context);
		LockStatusIgv[1].setImageDrawable(sldBG1);
		LockStatusIgv[1]
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Common.play(1, 0);
						Common.setOnlySelect(1, LockStatusIgv);
						// Mirror of the on box: the type 4 request is sent only while the lock
						// reports open.
						if (Common.isSubPasswordOpen()) {
							// 请求关闭保护锁
							byte type = 4;
							String url = World.requestSubPassword(type, null);
							World.doSend(url);
							MainView.setLoadingConnState(28);
						}
					}
				});
		params = new AbsoluteLayout.LayoutParams(26, 26, 237, 83);
		this.currentLayout.addView(LockStatusIgv[1], params);
		// The initial selection comes from Common.isSubPasswordOpen(), whatever was clicked before
		// this rebuild.
		if (Common.isSubPasswordOpen()) {
			Common.setOnlySelect(0, LockStatusIgv);
		} else {
			Common.setOnlySelect(1, LockStatusIgv);
		}
	}

	/**
	 * Lock setup form: two masked password fields capped at 10 characters, a tick or cross icon
	 * for whether they match, an OK button that sends the password, and an HTML-formatted benefits
	 * note. All coordinates are raw pixels.
	 */
	private void openProtectUI(Context context) {
		/**
		 * *************************************** 背景
		 * ****************************************
		 */

		ImageView openlockBG = new ImageView(context);
		openlockBG.setBackgroundResource(R.drawable.bg_key);
		params = new AbsoluteLayout.LayoutParams(320, 139, 0, 58);
		this.currentLayout.addView(openlockBG, params);

		ImageView openlockBG1 = new ImageView(context);
		openlockBG1.setBackgroundResource(R.drawable.bar_notice_1);
		params = new AbsoluteLayout.LayoutParams(308, 98, 6, 280);
		this.currentLayout.addView(openlockBG1, params);

		ImageView openlockBG2 = new ImageView(context);
		openlockBG2.setBackgroundResource(R.drawable.but_i_2);
		params = new AbsoluteLayout.LayoutParams(36, 36, 20, 290);
		this.currentLayout.addView(openlockBG2, params);

		/**
		 * *************************************** 主要信息
		 * ****************************************
		 */

		BorderTextView titleTextView = null;

		titleTextView = new BorderTextView(context, 3, 0, 15847202);
		titleTextView.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK);
		titleTextView.setTextSize(17);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 88, 60);
		this.currentLayout.addView(titleTextView, params);

		BorderTextView infoTextView = new BorderTextView(context, 3, 0,
				16777215);
		infoTextView.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK_INFO);
		infoTextView.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 24, 99);
		this.currentLayout.addView(infoTextView, params);

		BorderTextView inputTextView = new BorderTextView(context, 3, 0,
				16777215);
		inputTextView.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK_PASSWORD);
		inputTextView.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 24, 131);
		this.currentLayout.addView(inputTextView, params);

		BorderTextView confirmTextView = new BorderTextView(context, 3, 0,
				16777215);
		confirmTextView
				.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK_REPLY_PASSWORD);
		confirmTextView.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 24, 168);
		this.currentLayout.addView(confirmTextView, params);
		// One filter array is given to both fields, capping each at 10 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(10) };
		protectionLockPwd = new EditText_MMO2(context);
		protectionLockPwd.setBackgroundColor(Color.TRANSPARENT);
		protectionLockPwd.setPadding(2, 2, 2, 2);
		protectionLockPwd.setSingleLine();
		// Each field gets its own PasswordTransformationMethod so typed characters are masked.
		protectionLockPwd.setTransformationMethod(new PasswordTransformationMethod());
		protectionLockPwd.setFilters(filters);
		params = new AbsoluteLayout.LayoutParams(118, 25, 142, 127);
		this.currentLayout.addView(protectionLockPwd, params);

		protectionLockPwdConfirm = new EditText_MMO2(context);
		protectionLockPwdConfirm.setBackgroundColor(Color.TRANSPARENT);
		protectionLockPwdConfirm.setPadding(2, 2, 2, 2);
		protectionLockPwdConfirm.setSingleLine();
		protectionLockPwdConfirm
				.setTransformationMethod(new PasswordTransformationMethod());
		protectionLockPwdConfirm.setFilters(filters);
		params = new AbsoluteLayout.LayoutParams(118, 25, 142, 162);
		this.currentLayout.addView(protectionLockPwdConfirm, params);
		// Match icon, starting as wrong_num but invisible; both the background tap handler and the
		// OK button make it visible and swap its image.
		tips = new ImageView(context);
		tips.setBackgroundResource(R.drawable.wrong_num);
		params = new AbsoluteLayout.LayoutParams(21, 18, 268, 168);
		this.currentLayout.addView(tips, params);
		tips.setVisibility(View.INVISIBLE);
		/**
		 * 确定按钮
		 */
		ImageView okIgv = new ImageView(context);
		// OK handler: a password shorter than 6 characters raises an error alert and stops;
		// otherwise the icon is shown and the request goes out only if the two entries are equal.
		okIgv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (protectionLockPwdConfirm == null || protectionLockPwd == null) {
					return;
				}
				String pws = protectionLockPwd.getText().toString();
				String pwsRely = protectionLockPwdConfirm.getText().toString();

				// With the 10-character filter, accepted lengths are 6 to 10. Example: "abc12" (5)
				// is rejected here; "abc123" with confirmation "abc124" passes this test but only
				// shows the cross.
				if (pws.length() < 6) {
					MainView.alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_PROTECTION_LOCK_ERROR1, false);
					return;
				} else {
					tips.setVisibility(View.VISIBLE);
					if (pws.equals(pwsRely)) {
						tips.setBackgroundResource(R.drawable.right_num);
						// 请求设置保护锁密码
						byte type = 1;
						// Type 1 carries the password itself in the request built by
						// World.requestSubPassword.
						String url = World.requestSubPassword(type, pws);
						World.doSend(url);
						MainView.setLoadingConnState(28);

					} else {
						tips.setBackgroundResource(R.drawable.wrong_num);
					}
				}
			}
		});
		StateListDrawable buttonPwdbg = new StateListDrawable();
		buttonPwdbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_22_2));
		buttonPwdbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_2w_1));
		okIgv.setBackgroundDrawable(buttonPwdbg);
		params = new AbsoluteLayout.LayoutParams(74, 32, 135, 200);
		this.currentLayout.addView(okIgv, params);

		// Label laid over okIgv at the same 74 by 32 rectangle at (135, 200); added after the
		// image, so it is drawn on top.
		TextView okTev = new TextView(context);
		okTev.setText(AndroidText.TEXT_OK);
		okTev.setTextColor(Color.BLACK);
		okTev.setTextSize(15);
		okTev.setGravity(Gravity.CENTER);
		params = new AbsoluteLayout.LayoutParams(74, 32, 135, 200);
		this.currentLayout.addView(okTev, params);

		TextView infoTev = new TextView(context);
		// The benefit text is parsed with Html.fromHtml, so tags in TEXT_PROTECTION_LOCK_BENEFIT
		// become styling instead of being shown literally.
		infoTev.setText(Html.fromHtml(AndroidText.TEXT_PROTECTION_LOCK_BENEFIT));
		infoTev.setTextColor(Color.rgb(57, 29, 17));
		infoTev.setTextSize(14);
		infoTev.setGravity(Gravity.LEFT);
		params = new AbsoluteLayout.LayoutParams(250, 88, 62, 300);
		this.currentLayout.addView(infoTev, params);

	}

	/**
	 * Restores defaults: overwrites World.myPlayer.setting with a fixed value, re-derives every
	 * row's box and setValue exactly as initset does, and, if the system page has been built, sets
	 * the sound effect to 50 and selects the first getItem box.
	 */
	private void reset() {
		// The whole field is replaced, so every bit, including any that no row on this screen
		// reads, comes from this constant.
		World.myPlayer.setting = 4524361;
		int setting = World.myPlayer.setting;

		for (int i = 0; i < Common.SETTING_FLAGS.length; i++) {
			boolean isAdd = false;// 是否在设置中
			for (int j = 0; j < Common.SETTING_FLAGS[i].length; j++) {
				// First matching option wins; a zero flag can never match, so such an option is
				// reached only through the fallback to index 0 below.
				if ((Common.SETTING_FLAGS[i][j] & setting) != 0) {
					setSelect(i, j);
					// 所有固定选项
					setValue[i] = j;
					isAdd = true;
					break;
				}
			}
			if (!isAdd) {
				setSelect(i, 0);
				setValue[i] = 0;
			}
		}
		// sbSoundEffect is set by initSetting and kept across tab switches, so this branch runs
		// once the system page has been shown in this view and before clean().
		if (sbSoundEffect != null) {
			MainView.soundEffectPercent = 50;
			sbSoundEffect.setProgress(MainView.soundEffectPercent);
			// 50 / 10 gives game volume 5.
			Common.setGameVolume(MainView.soundEffectPercent / 10);

			Common.setOnlySelect(0, getItem);
		}
	}

	/**
	 * 设置
	 */
	public void initset() {
		// Reads World.myPlayer.setting into the boxes and into setValue; World.myPlayer must be
		// non-null here, as it is dereferenced without a check.
		int setting = World.myPlayer.setting;
		// setValue gets one slot per row of Common.SETTING_FLAGS, indexed like imvSet, and is
		// reallocated on each call.
		setValue = new int[Common.SETTING_FLAGS.length];
		for (int i = 0; i < Common.SETTING_FLAGS.length; i++) {
			boolean isAdd = false;// 是否在设置中
			for (int j = 0; j < Common.SETTING_FLAGS[i].length; j++) {
				// Worked case: if a row's flags were {0x1, 0x2, 0x4} and setting were 0x12, j = 0
				// fails (0x12 & 0x1 = 0) and j = 1 matches (0x12 & 0x2 = 2), so box 1 is selected
				// and setValue[i] becomes 1.
				if ((Common.SETTING_FLAGS[i][j] & setting) != 0) {
					setSelect(i, j);
					// 所有固定选项
					setValue[i] = j;
					isAdd = true;
					break;
				}
			}
			// No bit of the row is set: box 0 is shown and stored, so an empty field reads as
			// every row's first option.
			if (!isAdd) {
				setSelect(i, 0);
				setValue[i] = 0;
			}
		}
		int setting2 = World.myPlayer.setting2;

		// setting2 is passed as the getItem index as it stands.
		Common.setOnlySelect(setting2, getItem);
	}

	/**
	 * 设置选项
	 */
	public void setSelect(int i, int j) {
		// Updates only the display of row i to option j, never the flags. Radio rows go through
		// Common.setOnlySelect; toggle rows, PET_VIEW, MOUNT_VIEW and rows 11 and up, have one box
		// that is selected for 0 and cleared for 1.
		if (i < 0 || i > SET_NUM) {
			return;
		}
		// Radio rows are those below 11 other than the two visibility toggles, so rows 9
		// (NET_SPEED) and 10 (CHAT_LINE) count as radio rows.
		if (i < 11 && i != PET_VIEW && i != MOUNT_VIEW) {
			// A missing row or box, such as row 0 which has no boxes, makes the call a no-op.
			if (imvSet[i] == null || imvSet[i][j] == null) {
				return;
			}
			Common.setOnlySelect(j, imvSet[i]);
		} else {
			// 开关类选项只有一个选择框
			if (j > 1) {
				// Toggles have only on (0) and off (1); any higher option index is ignored.
				return;
			}
			if (j == 0) {
				imvSet[i][0].setSelected(true);
			} else {
				imvSet[i][0].setSelected(false);
			}
		}
	}

	/** 更新设置标志 */
	public void upDataSet(int i, int j) {
		// Replaces row i's option in World.myPlayer.setting with option j: every non-zero flag of
		// the row is cleared and flag j is set. Out-of-range i or j, or a missing player, leave
		// the field untouched.
		if (i < 0 || i >= Common.SETTING_FLAGS.length || j < 0
				|| j >= Common.SETTING_FLAGS[i].length)
			return;
		if (World.myPlayer == null) {
			return;
		}
		int setting = World.myPlayer.setting;

		// Worked case: with flags {0x1, 0x2, 0x4} and setting 0x13, choosing j = 2 clears 0x7 to
		// give 0x10, then adds 0x4 for 0x14; the bit 0x10, belonging to other rows, survives.
		for (int k = 0; k < Common.SETTING_FLAGS[i].length; k++) {
			int flag = Common.SETTING_FLAGS[i][k];
			// Skipping zero flags changes nothing in the result, since clearing with ~0 would keep
			// every bit anyway.
			if (flag != 0) {
				setting &= ~flag;
			}
		}
		// If flag j is 0 the row ends with no bit set, which initset and reset read back as option
		// 0.
		setting |= Common.SETTING_FLAGS[i][j];

		// Only the field on World.myPlayer changes here; Common.saveSystem is called from the back
		// button on this screen.
		World.myPlayer.setting = setting;

	}

	/**
	 * Static setter for setting2: the value at SETTING_FLAGS2[index] replaces the whole field
	 * instead of being OR-ed in, and nothing happens without a player. index is not range-checked,
	 * so it must be within SETTING_FLAGS2.
	 */
	public static void nextSettingFlag2(int index) {
		if (World.myPlayer != null) {
			int setting = Common.SETTING_FLAGS2[index];
			World.myPlayer.setting2 = setting;
		}
	}

	/**
	 * No per-frame logic; every change on this screen is driven by click and seek listeners.
	 */
	@Override
	public void logic() {
	}

	/**
	 * Drops references to views and fields, including the static etEmail, so afterwards
	 * getInputEmail returns an empty string and setVolumeProgress does nothing.
	 */
	@Override
	public void clean() {
		params = null;

		getItem = null;
		pushStatus = null;

		imvSoundDec = null;
		imvSoundAdd = null;
		sbSoundEffect = null;

		tabTitle = null;

		protectionLockPwd = null;
		protectionLockPwdConfirm = null;

		btnOK = null;
		btnBind = null;

		etEmail = null;
	}

	/**
	 * Lock on/off pair, rebuilt by each initSetProtectLock call and read by the click handlers
	 * created there.
	 */
	ImageView[] LockStatusIgv;

	/**
	 * Builds the page shown for index CS: a centred TIPS title bar and the Common.ServiceTips text
	 * below it.
	 */
	private void initCS() {
		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// Width is measured with the paint at PAINT_TEXT_SIZE_14 for centring, as on the account
		// page.
		int TT_x = ViewDraw.getTextWidth(Common.getText(R.string.TIPS), p);

		new ImageView(context);

		ImageView contentBG = new ImageView(context);
		contentBG.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH
				* 5 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320);
		this.currentLayout.addView(contentBG, params);

		TextView csTitle = new TextView(context);
		csTitle.setText(Common.getText(R.string.TIPS));
		csTitle.setTextColor(Color.WHITE);
		csTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH - TT_x) / 2,
				ViewDraw.SCREEN_WIDTH * 58 / 320);
		this.currentLayout.addView(csTitle, params);

		// 提示文字

		TextView tvCsTips = new TextView(context);
		tvCsTips.setText(Common.ServiceTips);
		tvCsTips.setTextColor(Color.rgb(45, 39, 15));
		tvCsTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvCsTips.setGravity(Gravity.LEFT);
		int TT_h = ViewDraw.getTextHeight(Common.getText(R.string.TIPS), p);
		// The text's top is (TT_h + 86) grid units scaled to the screen: with TT_h 14 on a
		// 480-wide screen, (14 + 86) * 480 / 320 = 150. The height -2 is WRAP_CONTENT, so the text
		// grows to fit.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 300
				/ 320, -2, ViewDraw.SCREEN_WIDTH * 10 / 320,
				(TT_h + 86) * ViewDraw.SCREEN_WIDTH / 320);
		this.currentLayout.addView(tvCsTips, params);

	}

	/**
	 * Nothing is drawn here; every page is made entirely of child views.
	 */
	@Override
	public void drawLayout(Canvas canvas, int ix, int iy, Paint p) {
	}

	/**
	 * No action text for this screen, so null is returned.
	 */
	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Key events are ignored on this screen.
	 */
	@Override
	public void handleKey(int keycode, int repeat) {
	}
}
