/*
 * Builds and drives a monster almanac screen with several parts: three card slots tied to bag
 * positions 17–19, a detail pane for one selected monster, a challenge button, and a paged monster
 * list whose rows are built in code. The three-argument constructor resets shared list state and
 * sends a manual request through World. addAlmanacToList later appends the static reqAlmanacs page
 * to almanacList and binds a fresh adapter. Clicking a row, or touching its card icon, sets the
 * static almanacSelected, fills the text fields in setCurrentMonsterInfo and then rebuilds
 * monsterInfoLayout in processClickMonsterList. The equip button, a drop of that icon on a slot,
 * the filter button and the list footer report through notifyLayoutAction, while
 * processEquipBtnAction queues a bag Control, sends a world update and redraws the slot at once.
 * Much of the state is static and outlives any one instance, which is why the constructor resets
 * filterType, isFirst, almanacTopItem and page.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.MonsterAlmanac;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as a LayoutListener too, so layouts it is attached to can pass actions back through
 * processLayoutAction.
 */
public class MonsterAlmanacView extends MMO2LayOut implements LayoutListener {
	/** 装备按钮 */
	public static final int BUTTON_EQUIT = 0;
	/** 卡栏位1 */
	public static final int CARD_SLOT_ONE = 1;
	/** 卡栏位2 */
	public static final int CARD_SLOT_TWO = 2;
	/** 卡栏位3 */
	public static final int CARD_SLOT_THREE = 3;
	/** 挑战按钮 */
	public static final int CARD_CHALLENGE = 6;
	/** 过滤按钮 */
	public static final int BUTTON_FILTER = 7;
	/** 滑动图标 */
	public static final int MOVING_ICON = 8;
	/** 更多怪物 */
	public static final int OPTION_MORE = 9;

	/** 怪物列表每页数量 */
	public static final int PAGE_SIZE = 20;

	/** 界面背景 */
	private static final Bitmap up_background = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_war);

	/**
	 * The text fields from here to typeInfo are written by setCurrentMonsterInfo and read when a
	 * detail layout is rebuilt; a branch that does not assign one leaves the previous monster's
	 * value in place.
	 */
	private String aboutInfo;// 介绍
	private ImageView alphaIcon;// 移动图标的tip
	private ScrollForeverTextView btvProperty[][]; // 2个label

	/**
	 * Three slot images whose view ids are 1..3, so a click's viewId minus one indexes these
	 * arrays and slotEquiped.
	 */
	private ImageView[] cardSlot;
	/**
	 * Built as the monster's name, then " lv", then its level, for the name label of either detail
	 * layout.
	 */
	private String currentMonsterName;
	private String effectInfo;
	private String effect_1;// 效果
	private String effect_2;// 效果
	private String mapInfo;// 出没地图
	private String monsterMaxHp;// 怪物的hp
	private String monsterMaxMp;// 怪物的mp
	private String needInfo;
	private String reward;
	private String skillInfo;// 技能
	private String timeInfo;
	private String typeInfo;// 怪物类型
	/**
	 * txIv/tyIv hold where inside a row icon the finger landed; txMv/tyMv hold the latest pointer
	 * position seen by onInterceptTouchEvent. The dragged icon is placed at (txMv - txIv, tyMv -
	 * tyIv) so it keeps the grab offset: pointer at 150,300 with a grab at 10,12 puts the icon at
	 * 140,288.
	 */
	private int txIv, tyIv, txMv, tyMv;

	private static final int STATUS_NONE = 0x0000;
	private static final int STATUS_NORMAL = 0x0001;
	private static final int STATUS_CHALLENGE = 0x0002;

	/**
	 * Target of setCurContent, which swaps its children only when the index changes.
	 */
	private AbsoluteLayout layoutContainer = null;
	private int curContainerIndex = 0;

	/**
	 * Reset to 0 by the three-argument constructor.
	 */
	public static int page = 0;	//搜寻的page
	/**
	 * Holds the most recent page of monsters; addAlmanacToList copies it into almanacList and
	 * treats a size equal to PAGE_SIZE as a sign that more pages exist.
	 */
	public static Vector<MonsterAlmanac> reqAlmanacs = new Vector<MonsterAlmanac>();
	
	/**
	 * The same list object is handed to every adapter, so positions from getView and click
	 * listeners index straight into it.
	 */
	private ArrayList<MonsterAlmanac> almanacList = new ArrayList<MonsterAlmanac>();
	
	/**
	 * Written by the list's scroll listener and restored by setAlmanacList after each adapter
	 * rebind.
	 */
	public static int almanacTopItem = 0;
	/**
	 * Set from a row click or icon touch; cleared to null on a slot click, on entering challenge
	 * mode and after an unequip.
	 */
	public static MonsterAlmanac almanacSelected = null;
	
	private MonsterAlmanacListAdapter malAdapter = null;
	
	/**
	 * Set to FILTER_ALL on construction and to FILTER_USED when the challenge button switches to
	 * challenge mode.
	 */
	public static int filterType = 0;
	public static final int FILTER_ALL = 0;
	public static final int FILTER_USED = 1;
	public static final int FILTER_EAST = 2;
	public static final int FILTER_NORDIC = 3;
	public static final int FILTER_MAYA = 4;
	public static final int FILTER_ATLANTIS = 5;
	public static final int FILTER_NORMAL_CARD = 7;
	public static final int FILTER_SHININGCARD = 8;
	
	/**
	 * Rebuilt and re-added by setMonsterAlmanacFooter whenever a page arrives, so its resting
	 * background matches the list size at that moment.
	 */
	private View almanacFooterView = null;
	private ListView lvAlmanac = null;
	/**
	 * True only when the last page filled PAGE_SIZE entries.
	 */
	private boolean hasMoreAlmanac = false;
	/**
	 * While true, addAlmanacToList clears almanacList before appending instead of adding to it.
	 */
	public static boolean isFirst = true;
	
	/**
	 * True from a touch on a row icon until ACTION_UP; while set, onInterceptTouchEvent takes
	 * ACTION_DOWN and moves the dragged icon on ACTION_MOVE.
	 */
	private boolean flagIconPress=false;
	private String almanacName = "";
	
	private AbsoluteLayout monsterInfoLayout = null;
	
	
	private MonsterAlmanacViewOnClickListener monsterAlmanacViewOnClickListener = null;
	public Context context;
	
	/**
	 * Armed by a touch on a row icon and cleared only when a drop over a slot triggers the equip
	 * action, so a plain slot click cannot use it.
	 */
	private boolean canEquitOneCard = false;

	/**
	 * Advanced and drawn on every drawLayout call; null hides the monster figure.
	 */
	GameSprite currentSprite = null;
	
	/**
	 * Label drawn on the equip button when equipping is offered.
	 */
	private String equitBtnText = Common.getText(R.string.EQUIP_ITEM);
	/**
	 * Challenge mode flag: set when the challenge button is pressed without a ready selection,
	 * cleared by any slot click; it selects the detail layout and the setCurrentMonsterInfo
	 * branch.
	 */
	private boolean isClickChallenge = false;
	private ImageView bgs = null;//挑战按钮背景
	private BorderTextView tvLevel = null;//挑战时的Level
	/**
	 * Index 0..2 corresponds to bag positions 17..19; filled by initCardEquipInfo and updated
	 * after each equip or unequip.
	 */
	private boolean[] slotEquiped;
	
	/**
	 * Static so the static setChallengeTimeText can reach them; each three-argument construction
	 * replaces them with the new instance's views.
	 */
	private static BorderTextView btChallengeTime;
	private static BorderTextView btChallengeText;

	/**
	 * Reset to false by the three-argument constructor.
	 */
	public static boolean initCardEquipInfoed = false;
	
	private Button_MMO2 btnEquit = null;
	/**
	 * Chooses the branch of processEquipBtnAction: true equips the selected card, false unequips
	 * the selected slot.
	 */
	private boolean isEquip = true;
	
	/**
	 * One-based slot number 1..3, with 0 meaning no slot chosen yet; the bag position is 16 plus
	 * this value, so slot 2 maps to 18.
	 */
	private int cardSlotSelectedIndex = 0;
	
	/**
	 * True while the drag pointer lies inside one of the three slot rectangles.
	 */
	private boolean canEquip = false;
	/**
	 * Static handle to the icon being dragged, created on each row-icon touch and removed on
	 * ACTION_UP.
	 */
	public static MovingIconView movingIconView;
	
	/**
	 * Set when an equipped slot is clicked so the next addAlmanacToList shows the monster of the
	 * card in that slot.
	 */
	private boolean isCardSlotClickNeedDisp = false;
	
	private static final int TYPE_CARD_ONE = 1;
	private static final int TYPE_CARD_TWO = 2;
	private static final int TYPE_CARD_THREE = 3;
	private static final int TYPE_CARD_FOUR = 4;

	/**
	 * When the two are equal the challenge button shows the limit toast instead of acting;
	 * setChallengeTimeText prints them as "used/max".
	 */
	public static int chanllengeTime;
	public static int chanllengeTimeMax;

	/**
	 * Set to true whenever a MovingIconView is constructed.
	 */
	public static boolean movingFlag = false;

	/**
	 * Created lazily on the first slot click or slot hover during a drag, then only moved between
	 * slots.
	 */
	private ImageView ivCardSlotSelectedLight;
	
	private Player model;
	
	/**
	 * Kept between 1 and 10 by the plus and minus buttons; being static, the chosen level survives
	 * a rebuilt screen.
	 */
	public static int challengeLevel = 2;//挑战的默认等级;
	public static boolean isMonsterBattle = false;// 标识Monster Battle
	
	/**
	 * View ids for the level plus and minus buttons; they differ from the other button ids so one
	 * listener switch can route every click.
	 */
	public static final int VIEW_LEVEL_ADDBTN = 4;
	public static final int VIEW_LEVEL_MINUSBTN = 5;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            布局类型
	 */
	public MonsterAlmanacView(Context context, short type) {
		// Stores only the context; no child views, listener, model or slotEquiped are created, so
		// the methods that touch them need the three-argument constructor.
		super(context, type);
		this.context = context;
	}

	/**
	 * Creates the detail layout and the shared click listener before initBackground, because
	 * initBackground attaches that listener to the slots, the filter button and the list footer.
	 */
	public MonsterAlmanacView(Context context, short type, Player model) {
		super(context, type);
		monsterInfoLayout = new AbsoluteLayout(context);
		monsterAlmanacViewOnClickListener = new MonsterAlmanacViewOnClickListener();
		// Marks the slot info as not yet loaded for this new screen.
		initCardEquipInfoed = false;
		slotEquiped = new boolean[3];
		
		this.model = model;
		this.context = context;
		initBackground(context);

		// Resets the static list state left by an earlier instance so the first reply replaces the
		// list and scrolling starts at the top.
		filterType = FILTER_ALL;
		isFirst = true;
		almanacTopItem = 0;
		page = 0;
		// Sends the manual request before any rows exist; the list stays empty until
		// addAlmanacToList copies reqAlmanacs in.
		String reqString = World.requestMonsterManual();
		World.doSend(reqString);

		// Equip and challenge views are added after the background so they sit above it in drawing
		// order.
		initEquitBtn();
		
		initMonsterChallengeView();
	}

	/**
	 * Lays out the static frame in absolute positions scaled from a 320-wide design as value *
	 * SCREEN_WIDTH / 320. With SCREEN_WIDTH 480 the left panel gets px 15, py 76, width 480 - 117
	 * = 363 and height 120.
	 */
	private void initBackground(Context context) {
		/** 界面 背景左面 */
		int px = ViewDraw.SCREEN_WIDTH * 10 / 320;
		int py = ViewDraw.SCREEN_WIDTH * 51 / 320;
		int width = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 78 / 320;
		int height = ViewDraw.SCREEN_WIDTH * 80 / 320;

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_short_1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				width, height, px, py);
		this.addView(linearLayout, params);

		/** 界面 background label */
		BorderTextView tv_title = new BorderTextView(context,
				3, 0, 0xffffff);
		tv_title.setText(Common.getText(R.string.PLAYERINFO_ALMANAC_TITLE));
		tv_title.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				px + ViewDraw.SCREEN_WIDTH * 5 / 320,
				py - ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(tv_title, params);

		/**卡栏位*/
		cardSlot = new ImageView[3];
		// Two property lines for each of the three slots.
		btvProperty = new ScrollForeverTextView[3][2];;
		for(int i = 0 ; i < 3 ; i++){
			cardSlot[i] = new ImageView(context);
			// Ids 1..3 equal CARD_SLOT_ONE..CARD_SLOT_THREE, which the click switch and the viewId
			// - 1 indexing rely on.
			cardSlot[i].setId(CARD_SLOT_ONE + i);
			cardSlot[i].setOnClickListener(monsterAlmanacViewOnClickListener);
			cardSlot[i].setBackgroundResource(R.drawable.icon_selectcard);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
					(45 + i * 68) * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 16 / 320 + py);
			this.addView(cardSlot[i], params);
			
			btvProperty[i][0] = new ScrollForeverTextView(context);
			btvProperty[i][0].setText(AndroidText.TEXT_SELECT);
			btvProperty[i][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			btvProperty[i][0].setTextColor(Color.rgb(62, 33, 24));
			btvProperty[i][1] = new ScrollForeverTextView(context);
			btvProperty[i][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			btvProperty[i][1].setTextColor(Color.rgb(62, 33, 24));
			
			btvProperty[i][0].setSingleLine(true);
			btvProperty[i][0].setEllipsize(TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the marquee scroll without end for text wider than the
			// 60-unit line.
			btvProperty[i][0].setMarqueeRepeatLimit(-1);
			
			btvProperty[i][1].setSingleLine(true);
			btvProperty[i][1].setEllipsize(TruncateAt.MARQUEE);
			btvProperty[i][1].setMarqueeRepeatLimit(-1);

			params = new AbsoluteLayout.LayoutParams(
			            60 * ViewDraw.SCREEN_WIDTH / 320, LayoutParams.WRAP_CONTENT, 
			            (49+ i * 68) * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH*52/320+py); 
			this.addView(btvProperty[i][0], params);
			
			params = new AbsoluteLayout.LayoutParams(
		            60 * ViewDraw.SCREEN_WIDTH / 320, LayoutParams.WRAP_CONTENT, 
		            (49 +i * 68) * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH*66/320+py); 
			this.addView(btvProperty[i][1], params);
		}
		
		/** 右面背景 */
		px = px + (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 78 / 320);
		py = ViewDraw.SCREEN_WIDTH * 51 / 320;
		width = ViewDraw.SCREEN_WIDTH * 58 / 320;

		linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundResource(R.drawable.bg_short_1);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(width, height, px, py);
		this.addView(linearLayout, params);

		/** 内容区域的容器 */
		layoutContainer = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 316 / 320,
				ViewDraw.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_WIDTH * 2 / 320,
				ViewDraw.SCREEN_WIDTH * 48 / 320);
		this.addView(layoutContainer, params);

		/** 背景中央位置横条 */
		ImageView infoBar = new ImageView(context);
		infoBar.setBackgroundResource(R.drawable.bg_4_bar_2);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 316 / 320,
				ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 2 / 320,
				ViewDraw.SCREEN_WIDTH * 226 / 320);
		this.addView(infoBar, params);

		/** 显示列表的背景 */
		ImageView listBg = new ImageView(context);
		listBg.setBackgroundResource(R.drawable.bg_2_1);
		// The list background and the list share the top edge at 257 units and fill the rest of
		// the screen height below it.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 260 / 320, 0, ViewDraw.SCREEN_WIDTH * 257 / 320);
		this.addView(listBg, params);

		/** 列表栏标题 ID */
		BorderTextView borderText = new BorderTextView(context,
				3, 0, 0xffffff);
		borderText.setText("ID");
		borderText.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 8 / 320,
				ViewDraw.SCREEN_WIDTH * 230 / 320);
		this.addView(borderText, params);

		/** 名称 */
		Paint p = new Paint();
		borderText = new BorderTextView(context,
				3, 0, 0xffffff);
		borderText.setText(AndroidText.TEXT_PET_NAME);
		p.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// Measures the name header so the filter button can be placed just after it, at 81 units
		// plus this width.
		int tw = ViewDraw.getTextWidth(AndroidText.TEXT_PET_NAME, p);
		borderText.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 80 / 320,
				ViewDraw.SCREEN_WIDTH * 230 / 320);
		this.addView(borderText, params);

		/** 怪物过滤按钮 */
		StateListDrawable sld1 = new StateListDrawable();
		// The pressed entry is added before the plain enabled one because a StateListDrawable uses
		// the first matching state.
		sld1.addState(View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_2_s_2));
		sld1.addState(View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_2_s_1));

		Button button = new Button(context);
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(sld1);
		button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		button.setId(MonsterAlmanacView.BUTTON_FILTER);

		button.setText(AndroidText.TEXT_ALMANAC_FILTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		button.setPadding(5 * ViewDraw.SCREEN_WIDTH / 320, 0,
				5 * ViewDraw.SCREEN_WIDTH / 320, 0);

		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 81
						/ 320 + tw, ViewDraw.SCREEN_WIDTH * 227 / 320);
		this.addView(button, params);
		button.setOnClickListener(monsterAlmanacViewOnClickListener);

		/** 过滤 */
		BorderTextView btn = new BorderTextView(context,
				3, 0, 0xffffff);
		btn.setText(AndroidText.TEXT_ALMANAC_FILTER);
		btn.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_WIDTH * 230 / 320);

		/** 等级 */
		BorderTextView borderText3 = new BorderTextView(context,
				3, 0, 0xffffff);
		borderText3
				.setText(AndroidText.TEXT_LEVEL_MONSTER);
		borderText3.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 200 / 320,
				ViewDraw.SCREEN_WIDTH * 230 / 320);
		this.addView(borderText3, params);

		/** 来自 */
		BorderTextView borderText4 = new BorderTextView(context,
				3, 0, 0xffffff);
		borderText4.setText(AndroidText.TEXT_PLACE);
		borderText4.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 248 / 320,
				ViewDraw.SCREEN_WIDTH * 230 / 320);
		this.addView(borderText4, params);

		/** 怪物列表 */
		malAdapter = new MonsterAlmanacListAdapter(context, almanacList);
		almanacFooterView = buildAlmanacListFooter();
		lvAlmanac = new ListView(context);
		lvAlmanac.setDividerHeight(0);
		lvAlmanac.setCacheColorHint(Color.GRAY);

		// The footer is added before setAdapter, the order older ListView versions require for
		// header and footer views.
		lvAlmanac.addFooterView(almanacFooterView);
		// hasMoreAlmanac is still false here, so the footer starts hidden until a full page
		// arrives.
		if (!hasMoreAlmanac)
			almanacFooterView.setVisibility(ListView.INVISIBLE);

		lvAlmanac.setAdapter(malAdapter);
		// Only the scroll callback is used, to remember the top row for restoring the position
		// later.
		lvAlmanac.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				almanacTopItem = firstVisibleItem;
			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 314 / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 260 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320,
				ViewDraw.SCREEN_WIDTH * 257 / 320);
		this.addView(lvAlmanac, params);
		
	}

	
	
	/** 初始化卡的装备栏信息 */
	public void initCardEquipInfo() {
		// Bag positions 17, 18 and 19 map to slot indexes 0, 1 and 2 through i - 17. A filled
		// position shows its two power descriptions at size 10, moved to x (32 + slot*68) and y
		// 100/112 units; an empty one shows the select prompt at size 12, x (49 + slot*68), y
		// 103/117, and clears the slot image.
		for (short i = 17; i < 20; i++) {

			// Without a model or bag the slots are left untouched.
			if (model != null && model.bag != null) {
				Item item = model.bag.getItem(i);
				if (item != null) {

					slotEquiped[i - 17] = true;
					btvProperty[ i - 17][0].setText(Skill.getPowerDesc(item.power1,item.powerValue1));
					btvProperty[ i - 17][1].setText(Skill.getPowerDesc(item.power2,item.powerValue2));
					btvProperty[ i - 17][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
					btvProperty[ i - 17][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);

					 AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
							 60 * ViewDraw.SCREEN_WIDTH / 320,
							 LayoutParams.WRAP_CONTENT,
							 (32 + (i - 17) * 68) * ViewDraw.SCREEN_WIDTH / 320,
							 100 * ViewDraw.SCREEN_WIDTH / 320);

					 btvProperty[ i - 17][0].setLayoutParams(temp);

					 temp = new AbsoluteLayout.LayoutParams(
							 60 * ViewDraw.SCREEN_WIDTH / 320,
							 LayoutParams.WRAP_CONTENT,
							 (32 + (i - 17) * 68) * ViewDraw.SCREEN_WIDTH / 320,
							 112 * ViewDraw.SCREEN_WIDTH / 320);

					 btvProperty[ i - 17][1].setLayoutParams(temp);
					 
					// 卡牌星级图标的资源id从2130838803起按等级连续排列
					cardSlot[i - 17].setImageResource(2130838803 + item.grade);
				}else{
					
					slotEquiped[i - 17] = false;
					btvProperty[ i - 17][0].setText(AndroidText.TEXT_SELECT);
					btvProperty[ i - 17][1].setText("");
					btvProperty[ i - 17][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
					btvProperty[ i - 17][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);

					 AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
							 60 * ViewDraw.SCREEN_WIDTH / 320,
							 LayoutParams.WRAP_CONTENT,
							 (49 + (i - 17) * 68) * ViewDraw.SCREEN_WIDTH / 320,
							 103 * ViewDraw.SCREEN_WIDTH / 320);

					 btvProperty[ i - 17][0].setLayoutParams(temp);

					 temp = new AbsoluteLayout.LayoutParams(
							 60 * ViewDraw.SCREEN_WIDTH / 320,
							 LayoutParams.WRAP_CONTENT,
							 (49 + (i - 17) * 68) * ViewDraw.SCREEN_WIDTH / 320,
							 117 * ViewDraw.SCREEN_WIDTH / 320);

					 btvProperty[ i - 17][1].setLayoutParams(temp);
					
					// Resource id 0 clears the slot image.
					cardSlot[i - 17].setImageResource(0);
				}
			}
		}
	}

	/**
	 * 得到怪物类型
	 * 
	 * @param id
	 *            怪物id
	 * @return 怪物类型
	 */
	public int getTypeById(short id) {

		// Linear search that returns the icon type of the first entry with this id; an id not in
		// almanacList also yields 0, the same as a type-0 monster.
		int type = 0;
		for (int i = 0; i < this.almanacList.size(); i++) {
			if (almanacList.get(i).getId() == id) {
				return type = almanacList.get(i).getIconType();
			}
		}
		return type;
	}

	/**
	 * 设置当前显示的容器
	 */
	public void setCurContent(int index) {
		// Same index is a no-op; a new index replaces the container's children with one fresh
		// empty layout.
		if (curContainerIndex != index) {
			curContainerIndex = index;
			AbsoluteLayout al = new AbsoluteLayout(context);
			layoutContainer.removeAllViews();
			layoutContainer.addView(al);
		}
	}

	/**
	 * 创建怪物列表的尾
	 * 
	 * @return View 怪物列表的尾
	 */
	private View buildAlmanacListFooter() {

		// The resting background is chosen from the parity of almanacList.size() at build time,
		// which is why the footer is rebuilt for each page.
		StateListDrawable sld = new StateListDrawable();
		if (almanacList.size() % 2 == 0) {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources()
					.getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(
					R.drawable.list_2_2));
		} else {
			sld.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources()
					.getDrawable(R.drawable.list_2_3));
			sld.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(
					R.drawable.list_2_1));
		}

		TextView tvMoreMonster = new TextView(context);
		// The OPTION_MORE id routes a tap on the footer to notifyLayoutAction(OPTION_MORE) in the
		// shared listener.
		tvMoreMonster.setId(MonsterAlmanacView.OPTION_MORE);
		tvMoreMonster.setBackgroundDrawable(sld);
		tvMoreMonster.setText(AndroidText.TEXT_MORE_MONSTER);
		tvMoreMonster.setTextColor(Color.BLACK);
		tvMoreMonster.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_16);
		tvMoreMonster.setGravity(Gravity.CENTER);
		tvMoreMonster.setOnClickListener(monsterAlmanacViewOnClickListener);

		return tvMoreMonster;
	}

	public void setAlmanacList() {

		// A new adapter resets the list's scroll position, so the saved almanacTopItem is applied
		// right after.
		malAdapter = new MonsterAlmanacListAdapter(context, almanacList);

		lvAlmanac.setAdapter(malAdapter);
		lvAlmanac.setSelection(almanacTopItem);

	}

	/** 设置更多怪物的页脚 */
	private void setMonsterAlmanacFooter(boolean more) {
		// The old footer is removed first so at most one is attached; a new one is added only when
		// another page is expected.
		lvAlmanac.removeFooterView(almanacFooterView);
		if (more) {
			almanacFooterView = buildAlmanacListFooter();
			lvAlmanac.addFooterView(almanacFooterView);
		}
	}

	/** 添加怪物到列表 */
	public void addAlmanacToList() {
		// isFirst is not reset here, so whether later pages append depends on other code changing
		// it.
		if (isFirst) {
			almanacList.clear();
		}

		int size = reqAlmanacs.size();

		for (int i = 0; i < size; i++)
			almanacList.add(reqAlmanacs.get(i));

		// A page of 20 shows the "more" footer and a page of 7 hides it; a final page of exactly
		// 20 still shows it, and the empty page that follows hides it.
		if (size == PAGE_SIZE)
			hasMoreAlmanac = true;
		else
			hasMoreAlmanac = false;

		setMonsterAlmanacFooter(hasMoreAlmanac);
		setAlmanacList();
		
		// The flag is cleared before the lookup, so a failed lookup is not retried on the next
		// page.
		if(isCardSlotClickNeedDisp){//打开怪物列表界面时 并且cardslot上有怪物 
			try{
				isCardSlotClickNeedDisp = false;
				// Slot index 1..3 maps to bag position 17..19, and the card's attachValue is
				// matched against monster ids in the list.
				Item item = model.bag.getItem((short)(16+cardSlotSelectedIndex));
				// If the monster is not loaded yet the position is -1, get throws, and the catch
				// skips the detail display.
				almanacSelected = almanacList.get(getPosInAlmanacListById(item.attachValue));
				setCurrentMonsterInfo();
				initMonsterDispInfo();
			}catch (Exception e) {
				
			}
			
		}
	}
	
	/**
	 * 清空怪物列表
	 * 
	 */
	public void clearMonsterAlmanacList() {
		almanacList.clear();
	}

	/** 清空 */
	public void clean() {
		// Drops the player reference and the sprite so drawLayout stops drawing the figure.
		model = null;
		currentSprite = null;
	}

	public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {

		// Stretches the background into the band from 48 to 227 design units down the screen.
		if (up_background != null) {
			canvas.drawBitmap(
					up_background,
					null,
					new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320,
							ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH
							* 227 / 320), mPaint);
		}

		// Each draw advances the sprite one step before painting it at (50, 200) design units.
		if (currentSprite != null) {
			currentSprite.setRotate(true);
			currentSprite.action();
			currentSprite.draw(canvas, ViewDraw.SCREEN_WIDTH * 50 / 320,
					ViewDraw.SCREEN_WIDTH * 200 / 320, mPaint);
		}
		
	}

	public void logic() {
	}

	public void handleKey(int keyCode, int type) {
	}

	private void initMonsterChallengeView() {
		
		// The challenge button is an image with id CARD_CHALLENGE; its label and counter sit just
		// below it at y 99 and 111 units.
		bgs = new ImageView(context);
		bgs.setId(CARD_CHALLENGE);
		bgs.setOnClickListener(monsterAlmanacViewOnClickListener);
		bgs.setBackgroundResource(R.drawable.icon_chanllenge);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320,
				264 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH * 66 / 320);
		this.addView(bgs, params);

		btChallengeText = new BorderTextView(context,
				3, 0, 0xffffff);
		btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
		btChallengeText.setTextSize(Common.PAINT_TEXT_SIZE_11);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 269 / 320,
				ViewDraw.SCREEN_WIDTH * 99 / 320);
		this.addView(btChallengeText, params);
		
		
		// Left empty until setChallengeTimeText fills in the counter.
		btChallengeTime = new BorderTextView(context,
				3, 0, 0xffffff);
		btChallengeTime.setTextSize(Common.PAINT_TEXT_SIZE_11);
		
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
						.SCREEN_WIDTH * 269 / 320,
				ViewDraw.SCREEN_WIDTH * 111 / 320);
		this.addView(btChallengeTime, params);
	}

	//初始化挑战怪物时候的显示element
	private void initChallengeMonsterInfo() {

		// Clears and detaches the previous detail layout so repeated selections do not stack
		// copies of it.
		monsterInfoLayout.removeAllViewsInLayout();
		removeView(monsterInfoLayout);
		
		// The monster's icon is the key for all three sprite data maps in World.
		Short key = new Short((short)almanacSelected.getModel().icon);
		byte[] sprData = (byte[]) World.mapSpriteData.get(key);
		byte[][] frData2D = (byte[][])World.mapSpriteFrsData.get(key);
		byte[][] pngData2D = (byte[][]) World.mapSpritePngsData.get(key);
		this.currentSprite = GameSprite.createSpxSprite(almanacSelected.getModel().icon, sprData, pngData2D, frData2D,
				false);
		
		// 怪物名字
		ScrollForeverTextView tvName = new ScrollForeverTextView(context);
		tvName.setText(currentMonsterName);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvName.setTextColor(Color.RED);
		tvName.setFocusable(true);
		tvName.setSingleLine(true);
		tvName.setEllipsize(TruncateAt.MARQUEE);
		tvName.setMarqueeRepeatLimit(-1);
		tvName.setWidth(70 * ViewDraw.SCREEN_WIDTH / 320);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 18 * ViewDraw.SCREEN_WIDTH / 320,
				207 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvName, params);
		
		// 怪物HP
		BorderTextView tvHp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 95 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		tvHp.setText("HP");
		tvHp.setTextSize(13 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvHp, params);

		LinearLayout layoutHp = new LinearLayout(context);
		layoutHp.setBackgroundResource(R.drawable.hp_1);
		layoutHp.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(
				35 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320,
				113 * ViewDraw.SCREEN_WIDTH / 320, 132 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(layoutHp, params);

		BorderTextView tvMp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		tvMp.setText("MP");
		tvMp.setTextSize(13 * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				158 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvMp, params);

		LinearLayout layoutMp = new LinearLayout(context);
		layoutMp.setBackgroundResource(R.drawable.mp_1);
		layoutMp.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(
				37 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320,
				177 * ViewDraw.SCREEN_WIDTH / 320, 133 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(layoutMp, params);

		BorderTextView hp = new BorderTextView(context,
				2, 0, 0xffffff);
		hp.setText(monsterMaxHp);
		hp.setTextSize(10 * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				120 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(hp, params);

		BorderTextView mp = new BorderTextView(context,
				2, 0, 0xffffff);
		mp.setText(monsterMaxMp);
		mp.setTextSize(10 * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				185 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(mp, params);
		
		
		//怪物简介
		TextView tvInfoTitle = new TextView(context);
		String infoTitle = AndroidText.TEXT_MONSTER_INFO_TITLE;
		
		tvInfoTitle.setText(infoTitle);
		tvInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvInfoTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tvInfoTitle.setTextColor(Color.rgb(105, 44, 64));
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				93 * ViewDraw.SCREEN_WIDTH / 320,
				142 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvInfoTitle, params);
		
		TextView tvInfo = new TextView(context);
		// Shows the challenge count and the reward name, both set by the challenge-mode branch of
		// setCurrentMonsterInfo.
		String info = "\t  " + timeInfo + "\n\t  " + reward + "\n\t  " ;
		tvInfo.setText(info);
		tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tvInfo.setTextColor(Color.RED);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				133 * ViewDraw.SCREEN_WIDTH / 320,
				142 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvInfo, params);
		
		// The plus and minus buttons carry VIEW_LEVEL_ADDBTN and VIEW_LEVEL_MINUSBTN, so the
		// shared listener changes challengeLevel and refreshes tvLevel.
		Button_MMO2 addBtn = new Button_MMO2(context);
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.add_1_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.add_1_1));
		addBtn.setBackgroundDrawable(buttonbg);
		
		addBtn.setId(VIEW_LEVEL_ADDBTN);
		addBtn.setOnClickListener(monsterAlmanacViewOnClickListener);
		
		params = new AbsoluteLayout.LayoutParams(
				20 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320,
				270 * ViewDraw.SCREEN_WIDTH / 320, 205 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(addBtn, params);
		
		
		Button_MMO2 mulBtn = new Button_MMO2(context);
		StateListDrawable buttonbg1 = new StateListDrawable();
		buttonbg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.dec_1_2));
		buttonbg1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.dec_1_1));
		mulBtn.setBackgroundDrawable(buttonbg1);
		mulBtn.setId(VIEW_LEVEL_MINUSBTN);
		mulBtn.setOnClickListener(monsterAlmanacViewOnClickListener);
		
		params = new AbsoluteLayout.LayoutParams(
				20 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320,
				200 * ViewDraw.SCREEN_WIDTH / 320, 205 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(mulBtn, params);
		
		tvLevel = new BorderTextView(context, 2, 0, 0xffffff);
		// tvLevel is a field, not a local, so the level buttons' handlers can rewrite its text.
		tvLevel.setText("   " + challengeLevel);
		tvLevel.setTextSize(ViewDraw.SCREEN_WIDTH * 15 / 320);
		tvLevel.setBackgroundResource(R.drawable.but_bg_17);
		params = new AbsoluteLayout.LayoutParams(35* ViewDraw.SCREEN_WIDTH / 320,
				20*ViewDraw.SCREEN_WIDTH / 320,
				228* ViewDraw.SCREEN_WIDTH / 320,
				205*ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvLevel, params);
		
		// Added last so the detail layout is drawn above the frame and list.
		this.addView(monsterInfoLayout);
	}

	
	//初始化怪物展示信息
	private void initMonsterDispInfo() {

		// Same teardown and sprite setup as the challenge view, followed by a scrollable text
		// block instead of the reward and level controls.
		monsterInfoLayout.removeAllViewsInLayout();
		removeView(monsterInfoLayout);
		Short key = new Short((short)almanacSelected.getModel().icon);
		byte[] sprData = (byte[]) World.mapSpriteData.get(key);
		byte[][] frData2D = (byte[][])World.mapSpriteFrsData.get(key);
		byte[][] pngData2D = (byte[][]) World.mapSpritePngsData.get(key);
		this.currentSprite = GameSprite.createSpxSprite(almanacSelected.getModel().icon, sprData, pngData2D, frData2D,
				false);
		
		// 怪物名字
		ScrollForeverTextView tvName = new ScrollForeverTextView(context);
		tvName.setText(currentMonsterName);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvName.setTextColor(Color.RED);
		tvName.setFocusable(true);
		tvName.setSingleLine(true);
		tvName.setEllipsize(TruncateAt.MARQUEE);
		tvName.setMarqueeRepeatLimit(-1);
		tvName.setWidth(70 * ViewDraw.SCREEN_WIDTH / 320);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 18 * ViewDraw.SCREEN_WIDTH / 320,
				207 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvName, params);
		
		// 怪物HP
		BorderTextView tvHp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 95 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		tvHp.setText("HP");
		tvHp.setTextSize(13 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvHp, params);

		LinearLayout layoutHp = new LinearLayout(context);
		layoutHp.setBackgroundResource(R.drawable.hp_1);
		layoutHp.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(
				35 * ViewDraw.SCREEN_WIDTH / 320, 8 * ViewDraw.SCREEN_WIDTH / 320,
				113 * ViewDraw.SCREEN_WIDTH / 320, 132 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(layoutHp, params);

		BorderTextView tvMp = new BorderTextView(context,
				2, 0xff0000, 0xffffff);
		tvMp.setText("MP");
		tvMp.setTextSize(13 * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				158 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(tvMp, params);

		LinearLayout layoutMp = new LinearLayout(context);
		layoutMp.setBackgroundResource(R.drawable.mp_1);
		layoutMp.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(
				37 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320,
				177 * ViewDraw.SCREEN_WIDTH / 320, 133 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(layoutMp, params);

		BorderTextView hp = new BorderTextView(context,
				2, 0, 0xffffff);
		hp.setText(monsterMaxHp);
		hp.setTextSize(10 * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				120 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(hp, params);

		BorderTextView mp = new BorderTextView(context,
				2, 0, 0xffffff);
		mp.setText(monsterMaxMp);
		mp.setTextSize(10 * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				185 * ViewDraw.SCREEN_WIDTH / 320, 127 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(mp, params);
		
		// The description can be longer than its 81-unit box, so it scrolls.
		ScrollView scrollView = new ScrollView(context);

		//怪物简介
		TextView tvAllInfo = new TextView(context);
		// Labels are dark and values red; for an uncollected monster every value but the map is
		// "???", set in setCurrentMonsterInfo.
		tvAllInfo
				.setText(Html
						.fromHtml("<font color='#692c40'>"
								+ AndroidText.TEXT_MONSTER_TYPE
								+ "："
								+ "</font><font color='red'>"
								+ typeInfo
								+ "</font><br><font color='#692c40'>"
								+ AndroidText.TEXT_PLAYERINFO_SKILL
								+ "："
								+ "</font><font color='red'>"
								+ skillInfo
								+ "</font><br><font color='#692c40'>"
								+ AndroidText.TEXT_MONSTER_EFFECT
								+ "："
								+ "</font><font color='red'>"
								+ effectInfo
								+ "</font><font color='#692c40'><br>"
								+ AndroidText.TEXT_CHALLENGE_TIME
								+ "："
								+ "</font><font color='red'>"
								+ timeInfo
								+ "</font><font color='#692c40'><br>"
								+ AndroidText.TEXT_EQUIP_NEED
								+ "："
								+ "</font><font color='red'>"
								+ needInfo
								+ "</font><font color='#692c40'><br>"
								+ AndroidText.TEXT_MONSTER_MAP
								+ "："
								+ "</font><font color='red'>"
								+ mapInfo
								+ "</font><font color='#692c40'><br>"
								+ AndroidText.TEXT_MONSTER_INFO
								+ "："
								+ "</font><font color='red'>" + aboutInfo
								+ "</font>"));
		tvAllInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		scrollView.addView(tvAllInfo);
		params = new AbsoluteLayout.LayoutParams(
				220 * ViewDraw.SCREEN_WIDTH / 320,
				81 * ViewDraw.SCREEN_WIDTH / 320,
				93 * ViewDraw.SCREEN_WIDTH / 320,
				142 * ViewDraw.SCREEN_WIDTH / 320);
		monsterInfoLayout.addView(scrollView, params);
		this.addView(monsterInfoLayout);
		
		// The scroll box overlaps the equip button's area, and the detail layout is re-added after
		// the button, so the button is raised to stay visible and tappable.
		btnEquit.bringToFront();
		
	}
	
	//初始化装备按钮
	private void initEquitBtn(){
		// The equip button starts disabled and blank; its label and enabled state are set when a
		// slot or card selection makes equip or unequip possible.
		btnEquit = new Button_MMO2(context);
		btnEquit.setId(BUTTON_EQUIT);

		
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_22_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_22_1));
		btnEquit.setBackgroundDrawable(buttonbg);
		btnEquit.setOnClickListener(monsterAlmanacViewOnClickListener);
		btnEquit.setEnabled(false);
		btnEquit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);

		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				48 * ViewDraw.SCREEN_WIDTH / 320, 27 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 258 / 320, ViewDraw.SCREEN_WIDTH * 130 / 320);
		this.addView(btnEquit, params);
	}
	
	/** 怪物布局点击监听类 */
	class MonsterAlmanacViewOnClickListener implements OnClickListener {

		/**
		 * Routes every click on this screen by view id; ids 0–9 are all distinct, so one switch
		 * covers slots, buttons and the footer.
		 */
		public void onClick(View v) {
			if (v == null)
				return;
			int viewId = v.getId();

			switch (viewId) {
			case VIEW_LEVEL_ADDBTN:{// 增加等级
				// Clamped at 10: 9 becomes 10 and 10 stays 10.
				challengeLevel = challengeLevel == 10 ? 10 : challengeLevel + 1;;
				// The new text is applied in a runnable posted to tvLevel, so it runs on the
				// view's message queue.
				tvLevel.post(new Runnable() {
					public void run() {
						tvLevel.setText("   " + challengeLevel);
						tvLevel.postInvalidate();
					}
				});
			}
		      break;
			case VIEW_LEVEL_MINUSBTN: {// 减少等级
				// Clamped at 1: 2 becomes 1 and 1 stays 1.
				challengeLevel = challengeLevel == 1 ? 1 : challengeLevel - 1;
				tvLevel.post(new Runnable() {
					public void run() {
						tvLevel.setText("   " + challengeLevel);
						tvLevel.postInvalidate();
					}
				});
			}
				
		      break;

			case BUTTON_EQUIT:

				notifyLayoutAction(BUTTON_EQUIT);
				break;
			case BUTTON_FILTER:
				notifyLayoutAction(BUTTON_FILTER);
				break;
			// The count limit is checked first, so once chanllengeTime equals chanllengeTimeMax no
			// selection can start a battle.
			case CARD_CHALLENGE:
				//更新挑战
				if( chanllengeTime == chanllengeTimeMax ){
					MainView.showToast(AndroidText.TEXT_TIMES_LIMIT_TO_CHALLENGE);
				}else if(isClickChallenge && almanacSelected!=null && (almanacSelected.getCardStatus() & 0x00000001) != 0){
					//真正挑战事件
					challengeBattleStart(); 
				}else{//右边点击立即挑战按钮
					// Enters challenge mode: the detail pane and selection are cleared, the filter
					// is switched to FILTER_USED, and action 3 is reported before the flag is set.
					removeView(monsterInfoLayout);
					almanacSelected = null;
					currentSprite = null;
					filterType = FILTER_USED;
					notifyLayoutAction(3);
					isClickChallenge = true;
				}
				break;
			// A slot click leaves challenge mode and resets the challenge button to its idle look
			// and counter.
			case CARD_SLOT_ONE:
			case CARD_SLOT_TWO:
			case CARD_SLOT_THREE:
				isClickChallenge = false;
				removeView(monsterInfoLayout);
				almanacSelected = null;
				currentSprite = null;
				bgs.setBackgroundResource(R.drawable.icon_chanllenge);
				setChallengeTimeText();
				btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
				
				// Highlight x is (38 + (viewId - 1) * 68) units, so slot 2 at SCREEN_WIDTH 320 is
				// lit at x 106.
				if (ivCardSlotSelectedLight == null) {
					ivCardSlotSelectedLight = new ImageView(context);
					ivCardSlotSelectedLight
							.setBackgroundResource(R.drawable.icon_selected);
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							47 * ViewDraw.SCREEN_WIDTH / 320, 47 * ViewDraw.SCREEN_WIDTH / 320,
							(38 + (viewId - 1) * 68) * ViewDraw.SCREEN_WIDTH / 320, 59 * ViewDraw.SCREEN_WIDTH / 320);
					addView(ivCardSlotSelectedLight, params);
				} else {
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							47 * ViewDraw.SCREEN_WIDTH / 320, 47 * ViewDraw.SCREEN_WIDTH / 320,
							(38 + (viewId - 1) * 68) * ViewDraw.SCREEN_WIDTH / 320, 59 * ViewDraw.SCREEN_WIDTH / 320);
					ivCardSlotSelectedLight.setLayoutParams(params);
				}
				
				// Stored one-based, matching the view id.
				cardSlotSelectedIndex = viewId;
				
				// Action 3 is the same one reported when entering challenge mode.
				notifyLayoutAction(3);
				
				// An equipped slot offers unequip and flags that the next addAlmanacToList should
				// show the card's monster.
				if(slotEquiped[cardSlotSelectedIndex - 1]){
					isCardSlotClickNeedDisp = true;
					btnEquit.removeAllText();
					Paint p = new Paint();
					p.setTextSize(13*ViewDraw.SCREEN_WIDTH/320);
					int tw = ViewDraw.getTextWidth(AndroidText.TEXT_UNEQUIP,p);
					int th = ViewDraw.getTextHeight(AndroidText.TEXT_UNEQUIP,p);
					// Centres the label in the 48x27 button with y as the text baseline: at
					// SCREEN_WIDTH 320 with text 26 wide and 12 high, x is 11 and y is 19.
					int x = (48*ViewDraw.SCREEN_WIDTH/320 - tw )/2;
					int y = (27*ViewDraw.SCREEN_WIDTH/320 + th )/2;
					btnEquit.addViewText(x,y,AndroidText.TEXT_UNEQUIP,1,3,0,0xffffff,13*ViewDraw.SCREEN_WIDTH/320,true);
					btnEquit.setEnabled(true);
					
					isEquip = false;
				}else if(!slotEquiped[cardSlotSelectedIndex - 1] && almanacSelected != null && (almanacSelected.getCardStatus() & 0x00000001) != 0){
					btnEquit.removeAllText();
					Paint p = new Paint();
					p.setTextSize(13*ViewDraw.SCREEN_WIDTH/320);

					int tw = ViewDraw.getTextWidth(equitBtnText,p);
					int th = ViewDraw.getTextHeight(equitBtnText,p);
					int x = (48*ViewDraw.SCREEN_WIDTH/320 - tw )/2;
					int y = (27*ViewDraw.SCREEN_WIDTH/320 + th )/2;
					btnEquit.addViewText(x,y,equitBtnText,1,3,0,0xffffff,13*ViewDraw.SCREEN_WIDTH/320,true);
					btnEquit.setEnabled(true);
					
					isEquip = true;
				}else{
					// With nothing to equip or unequip the button is disabled and blank.
					btnEquit.removeAllText();
					btnEquit.setEnabled(false);
					break;
				}
				break;
			case OPTION_MORE:
				notifyLayoutAction(OPTION_MORE);
				break;
			}
		}
	}

	/**挑战*/
	private void challengeBattleStart() {
		// A battle id of 0 shows the closed-function toast; any other id sets isMonsterBattle,
		// sends the battle data request and sets loading state 53.
		if(almanacSelected.getBattleId() == 0){
			MainView.showToast(AndroidText.TEXT_CLOSED_FUNCTION);
		}else{
			MonsterAlmanacView.isMonsterBattle = true; // 标识Monster Battle
			String reqString = World.requestMonsterBattleData(almanacSelected.getBattleId());
			World.doSend(reqString);
			MainView.setLoadingConnState(53);
		}
	} 

	/** 怪物列表类 */
	public class MonsterAlmanacListAdapter extends ArrayAdapter<MonsterAlmanac> {

		public MonsterAlmanacListAdapter(Context context,
				List<MonsterAlmanac> monsterAlmanac) {
			// Resource id 0 is passed because getView builds every row in code rather than
			// inflating a layout.
			super(context, 0, monsterAlmanac);
		}

		public View getView(final int position, View convertView,ViewGroup parent) {

			// Positions outside almanacList yield null rather than a row.
			if (almanacList == null) {
				return null;
			}

			if ((position < 0) || (position >= almanacList.size())) {
				return null;
			}
			final MonsterAlmanac monsterAlmanac = almanacList.get(position);

			ViewHolder holder;
			// A new row builds its views once and keeps them in a ViewHolder tag; a recycled row
			// only has its contents rebound below.
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(context);
				holder.layout = layout;

				// ID
				TextView tvID = new TextView(context);
				tvID.setTextColor(Color.rgb(58, 42, 16));
				tvID.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw
								.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320);
				layout.addView(tvID, params);
				holder.tvID = tvID;

				TextView ivUsed = new TextView(context);
				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH*32/320,
						ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH * 35 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320);
				layout.addView(ivUsed, params);
				
				holder.ivUsed  = ivUsed;
				// A final copy is needed for the touch listener; it reads holder1.type at touch
				// time, which is the type of the row currently bound to this view.
				final ViewHolder holder1 = holder;
				// Touching the card icon selects its row and starts a drag: it shows a hint, arms
				// flagIconPress and canEquitOneCard, opens the detail pane, and places a moving
				// copy of the icon plus a grey overlay at the grab offset.
				ivUsed.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						MainView.showToast(AndroidText.TEXT_MOVE_TO_EQUOP_TIPS);
						// Coordinates relative to the icon, used as the grab offset for the moving
						// icon.
						txIv = (int) event.getX();
						tyIv = (int) event.getY();
						
						flagIconPress = true;
						canEquitOneCard = true;
						// The position comes from the tag set on each bind, so a recycled view
						// maps to the row it currently shows.
						int pos = (Integer) v.getTag();
						almanacSelected = almanacList.get(pos);
						setCurrentMonsterInfo();
						processClickMonsterList(pos);
						
						// The moving icon is placed 32x32 pixels at the last pointer position
						// recorded by onInterceptTouchEvent, minus the grab offset.
						movingIconView = new MovingIconView(context,holder1.type);

						AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(32, 32, 
								txMv - txIv, tyMv - tyIv);
						addView(movingIconView, params);
						
						// A translucent grey square (alpha 160) at the same spot; ACTION_UP
						// removes it.
						alphaIcon = new ImageView(context);
						alphaIcon.setBackgroundColor(Color.argb(160,80,80,80));
						AbsoluteLayout.LayoutParams params5 = new AbsoluteLayout.LayoutParams(
								32, 32,
								txMv - txIv, tyMv - tyIv);
						addView(alphaIcon, params5);
						
						
						// The list is disabled during a drag so it does not scroll under the
						// finger; ACTION_UP enables it again.
						lvAlmanac.setEnabled(false);
						return false;
					}
				});
				

				// 名字
				ScrollForeverTextView tvName = new ScrollForeverTextView(context);
				tvName.setTextColor(Color.rgb(58, 42, 16));
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				tvName.setSingleLine(true);
				tvName.setEllipsize(TruncateAt.MARQUEE);
				tvName.setMarqueeRepeatLimit(-1);
				tvName.setWidth(ViewDraw.SCREEN_WIDTH * 120 / 320);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 72 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320);
				layout.addView(tvName, params);
				holder.tvName = tvName;

				// 等级
				TextView tvLevel = new TextView(context);
				tvLevel.setTextColor(Color.rgb(58, 42, 16));
				tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				tvLevel.setGravity(Gravity.CENTER);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 205 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320);
				layout.addView(tvLevel, params);
				holder.tvLevel = tvLevel;

				// 地图
				TextView tvPlace = new TextView(context);
				tvPlace.setTextColor(Color.rgb(58, 42, 16));
				tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				tvPlace.setGravity(Gravity.CENTER);
				params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 250 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320);
				layout.addView(tvPlace, params);
				holder.tvPlace = tvPlace;

				convertView = layout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StateListDrawable sld = new StateListDrawable();
			// Even rows use list_2_1 and odd rows list_2_2 at rest; both use list_2_3 when
			// pressed.
			if (position % 2 == 0) {
				// add list item style
				sld.addState(PRESSED_ENABLED_STATE_SET, MonsterAlmanacView.this.getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, MonsterAlmanacView.this.getResources().getDrawable(
						R.drawable.list_2_1));
			} else {
				sld.addState(PRESSED_ENABLED_STATE_SET, MonsterAlmanacView.this.getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, MonsterAlmanacView.this.getResources().getDrawable(
						R.drawable.list_2_2));
			}
			holder.layout.setBackgroundDrawable(sld);

			holder.tvID.setText(Html.fromHtml("<b><u>" + monsterAlmanac.getId()
					+ "</u></b>"));
			holder.tvName.setText(Html.fromHtml("<b><u>" + monsterAlmanac.getModel().name
					+ "</u></b>"));
			holder.tvLevel.setText(Html.fromHtml("<b><u>" + monsterAlmanac.getModel().level
					+ "</u></b>"));
			
			// Map ids are bucketed by thousands into region labels, for example 2150 gives the
			// Nordic label; ids outside 1000–4999 show an empty place.
			String tempDesc = "";
			int mapId = monsterAlmanac.getMap();
			if (mapId >= 1000 && mapId <= 1999){
				tempDesc = AndroidText.TEXT_RACE_EAST;
			}else if (mapId >= 2000 && mapId <= 2999){
				tempDesc = AndroidText.TEXT_RACE_NORDIC;
			}else if (mapId >= 3000 && mapId <= 3999){
				tempDesc =  AndroidText.TEXT_RACE_MAYA;
			}else if (mapId >= 4000 && mapId <= 4999){
				tempDesc =  AndroidText.TEXT_RACE_ATLANTIS;
			}
			holder.tvPlace.setText(Html.fromHtml("<b><u>" + tempDesc + "</u></b>"));
			holder.type = monsterAlmanac.getIconType();
			holder.ivUsed.setTag(position);
				
			// Bit 0 of the card status decides whether the row shows its card icon.
			if((monsterAlmanac.getCardStatus() & 0x00000001 )!= 0){
				// Uses the same base id plus icon type as the slot images, so a card looks the
				// same in the list and in a slot.
				holder.ivUsed.setBackgroundResource(2130838803 + holder.type);
			}else{
				holder.ivUsed.setBackgroundResource(0);
			}
			// A new listener carries this bind's position, so a recycled row opens the monster it
			// now shows.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			return convertView;
		}

		class ListOnClickListener implements OnClickListener {

			private int _position;

			ListOnClickListener(int pos) {
				_position = pos;
			}

			public void onClick(View v) {

				// Selects the row's monster, fills the text fields, then rebuilds the detail pane;
				// setCurrentMonsterInfo must run first because the layouts read its fields.
				almanacSelected = almanacList.get(_position);

				setCurrentMonsterInfo();
				processClickMonsterList(_position);
			}
		}
	}

	/**
	 * 根据当前选中的怪物设置要显示的信息
	 */
	private void setCurrentMonsterInfo() {
		// 名字＋等级
		currentMonsterName = almanacSelected.getModel().name + " lv"
				+ almanacSelected.getModel().level;

		// 怪物类型
		switch (almanacSelected.getIconType()) {
		// Icon types 0..3 map to general, elite, boss and advanced boss; any other value leaves
		// typeInfo as it was.
		case 0:
			typeInfo = AndroidText.TEXT_MONSTER_GENERAL;
			break;
		case 1:
			typeInfo = AndroidText.TEXT_ELITE;
			break;
		case 2:
			typeInfo = AndroidText.TEXT_BOSS;
			break;
		case 3:
			typeInfo = AndroidText.TEXT_ADVANCED_BOSS;
			break;
		}

		// 状态＝0代表没收集到
		if (almanacSelected.getCardStatus() == 0) {
			// Status 0 means the monster was not collected: only the map name is real, everything
			// else is masked.
			mapInfo = almanacSelected.getMapName();// 出没地图
			typeInfo = "???";// 怪物类型
			skillInfo = "???";// 技能
			effectInfo = "???";// 效果
			timeInfo = "?/?";// 可挑战次数
			needInfo = "???";// 需要建筑等级
			aboutInfo = "???";// 介绍
			monsterMaxHp = "???";// 怪物hp mp
			monsterMaxMp = "???";// 怪物hp mp
		} else if ((almanacSelected.getCardStatus() == 0 || (almanacSelected.getCardStatus() & 0x00000001) == 0)) { // 收集到但没挑战到
			// Collected but bit 0 clear: stats, skills and challenge count are shown, effects stay
			// masked.
			mapInfo = almanacSelected.getMapName();
			skillInfo = "";
			for (int i = 0; i < almanacSelected.getSkills().size(); i++)
				skillInfo += ((Skill) almanacSelected.getSkills().get(i)).name + "  ";
			effectInfo = "???";
			timeInfo = almanacSelected.getChallengeTime() + "/"
					+ almanacSelected.getChallengeTimeMax();
			needInfo = almanacSelected.getReqLv()
					+ AndroidText.TEXT_BULDING_LEVEL;
			aboutInfo = almanacSelected.getInfo();// 介绍
			monsterMaxHp = ((Player) almanacSelected.getModel()).get((byte) 0) + "";//怪物hp mp
			monsterMaxMp = ((Player) almanacSelected.getModel()).get((byte) 1) + "";//怪物hp mp
		} else if ((almanacSelected.getCardStatus() & 0x00000001) != 0
				&& !isClickChallenge) {// 收集到并挑战到
			// Bit 0 set outside challenge mode: the two power descriptions are also filled and
			// joined with two spaces.
			mapInfo = almanacSelected.getMapName();
			skillInfo = "";
			for (int i = 0; i < almanacSelected.getSkills().size(); i++)
				skillInfo += ((Skill) almanacSelected.getSkills().get(i)).name + "  ";
			effect_1 = Skill.getPowerDesc(almanacSelected.getPower1(),
					almanacSelected.getPowerValue1());
			effect_2 = Skill.getPowerDesc(almanacSelected.getPower2(),
					almanacSelected.getPowerValue2());
			effectInfo = effect_1 + "  " + effect_2;
			timeInfo = almanacSelected.getChallengeTime() + "/"
					+ almanacSelected.getChallengeTimeMax();
			needInfo = almanacSelected.getReqLv() + AndroidText.TEXT_BULDING_LEVEL;
			aboutInfo = almanacSelected.getInfo();
			monsterMaxHp = ((Player) almanacSelected.getModel()).get((byte) 0) + "";//怪物hp mp
			monsterMaxMp = ((Player) almanacSelected.getModel()).get((byte) 1) + "";//怪物hp mp
		} else if(isClickChallenge){//挑战模式
			effect_1 = Skill.getPowerDesc(almanacSelected.getPower1(),
					almanacSelected.getPowerValue1());
			effect_2 = Skill.getPowerDesc(almanacSelected.getPower2(),
					almanacSelected.getPowerValue2());
			timeInfo = almanacSelected.getChallengeTime() + "/"
					+ almanacSelected.getChallengeTimeMax();
			aboutInfo = almanacSelected.getInfo();
			monsterMaxHp = ((Player) almanacSelected.getModel()).get((byte) 0) + "";//怪物hp mp
			monsterMaxMp = ((Player) almanacSelected.getModel()).get((byte) 1) + "";//怪物hp mp
			
			reward = almanacSelected.getRewardItemName();
		}
		
	}

	private int getPosInAlmanacListById(short attachValue) {
		// Linear search returning the first index whose monster id equals attachValue, or -1 when
		// none does.
		int id = -1;
		
		for(int i=0;i<almanacList.size();i++){
			if(almanacList.get(i).getId() == attachValue){
				return id = i;
			}
		}
		
		return id;
	}

	public void processLayoutAction(MMO2LayOut layout, int actionType) {

		// A null layout is ignored.
		if (layout == null) {
			return;
		}

		// Only layouts of type 270 are passed on, with their action code unchanged.
		if (layout.type == 270) {
			notifyLayoutAction(actionType);
		}
	}

	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * Cached child views of one list row, plus the icon type of the monster last bound to it.
	 */
	class ViewHolder {
		AbsoluteLayout layout;

		TextView tvID;

		TextView ivUsed;

		boolean isUsed = false;
		ScrollForeverTextView tvName;

		TextView tvLevel;

		TextView tvPlace;

		int type;

	}

	
	public String getActionText() {
		return null;
	}

	public class MovingIconView extends ImageView {
		
		protected Bitmap icon = null;
		protected int x = 0, y = 0;

		/**
		 * Shows the card icon for iconType using the same resource base as the slots and list
		 * rows.
		 */
		public MovingIconView(Context context,int iconType) {
			super(context);
			movingFlag = true;
			setBackgroundResource(2130838803 + iconType);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The pointer position is stored for every event before the switch, so the dragged icon
		// and the touch handler use the latest coordinates.
		txMv = (int)ev.getX();
		tyMv = (int)ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			// While a drag is armed the down event is taken by this layout.
			if (flagIconPress) {
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			if (flagIconPress) {
				// Moves the dragged icon to the new pointer position minus the grab offset.
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						32, 32,
						txMv - txIv, tyMv - tyIv);
				movingIconView.setLayoutParams(params);
				
				// Slot i is hit when x is within (38 + 68i)..(70 + 68i) and y within 59..91 design
				// units; at SCREEN_WIDTH 320 slot 2 spans x 106..138. A miss on an earlier slot
				// clears canEquip, and a hit sets it and ends the loop.
				for(int i = 0 ; i < 3 ; i++){
					if(ev.getX() >= (38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320 && ev.getX() <= (38 + 32 + i * 68) * ViewDraw.SCREEN_WIDTH / 320
							&& ev.getY() >= 59 * ViewDraw.SCREEN_WIDTH / 320 && ev.getY() <= 91 * ViewDraw.SCREEN_WIDTH / 320){
						//选择装备卡的动画
						if(ivCardSlotSelectedLight == null){
							ivCardSlotSelectedLight = new ImageView(context);
							ivCardSlotSelectedLight.setBackgroundResource(R.drawable.icon_selected);
							AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT,
									(38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320, 59 * ViewDraw.SCREEN_WIDTH / 320);
							addView(ivCardSlotSelectedLight,temp);
						}else{
							AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT,
									(38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320, 59 * ViewDraw.SCREEN_WIDTH / 320);
							ivCardSlotSelectedLight.setLayoutParams(temp);
						}
						// Hovering picks the one-based slot that an equip started by the drop will
						// target.
						cardSlotSelectedIndex = i + 1;
						canEquip = true;
						break;
					}else{
						canEquip = false;
					}
				}
				
				// Returning false keeps move events going to the child views.
				return false;
			}
			break;
		}
		case MotionEvent.ACTION_UP:{
			
			// Re-enabled on every up event, whether or not a drag was in progress.
			lvAlmanac.setEnabled(true);
			
			// The dragged icon is taken off on release, before the drop is tested.
			removeView(movingIconView);
			for(int i = 0 ; i < 3 ; i++){
				if(ev.getX() >= (38 + i * 68) * ViewDraw.SCREEN_WIDTH / 320 && ev.getX() <= (38 + 32 + i * 68) * ViewDraw.SCREEN_WIDTH / 320
						&& ev.getY() >= 59 * ViewDraw.SCREEN_WIDTH / 320 && ev.getY() <= 91 * ViewDraw.SCREEN_WIDTH / 320){
					// Equip fires only if the release is still inside a slot, the pointer was last
					// seen over one, and the drag began from a row icon.
					if(canEquip && canEquitOneCard){
						isEquip = true;
						canEquip = false;
						canEquitOneCard = false;
						notifyLayoutAction(BUTTON_EQUIT);
						break;
					}
				}
			}
			// Ends the drag, removes the grey overlay and consumes the up event.
			if (flagIconPress) {
				flagIconPress = false;
				removeView(alphaIcon);
				alphaIcon = null;
				return true;
			}
			break;
		}
		}
		return false;
	}

	/**
	 * 处理点击列表的动作
	 * @param position 点击的列表位置
	 */
	private void processClickMonsterList(int position) {
		// Three cases: a collected card in challenge mode gets the challenge pane; any other row
		// in challenge mode gets the normal pane with the challenge button reset; outside
		// challenge mode only the normal pane is shown.
		if((almanacList.get(position).getCardStatus() & 0x00000001) != 0
				&& isClickChallenge){//挑战模式
			initChallengeMonsterInfo();
			//设置挑战次数和挑战
			if(almanacList.get(position).getChallengeTime() < almanacList.get(position).getChallengeTimeMax()){
				bgs.setBackgroundResource(R.drawable.icon_chanllenge);
				btChallengeText.setText(AndroidText.TEXT_OK);
				btChallengeTime.setText("");
			}else{
				bgs.setBackgroundResource(R.drawable.icon_chanllenge0);
				btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
				setChallengeTimeText();
			}
		}else if(isClickChallenge){//立即挑战原怪物简介
			// In challenge mode an uncollected card cannot be challenged, so the button returns to
			// its idle look.
			initMonsterDispInfo();
			btChallengeText.setText(AndroidText.TEXT_CHALLENGE);
			bgs.setBackgroundResource(R.drawable.icon_chanllenge);
			setChallengeTimeText();
		}else{
			initMonsterDispInfo();
		}
		
		// Equip is offered only when a slot has been chosen and the card is collected; model and
		// its bag must be set here.
		if(cardSlotSelectedIndex > 0 && (almanacList.get(position).getCardStatus() & 0x00000001) != 0){
			for (short i = 17; i < 20; i++) {
				// A card already in any of bag positions 17–19 shows a toast and returns, leaving
				// the equip button as it was.
				Item item = model.bag.getItem(i);
				if (item != null) {
					if(item.attachValue == almanacSelected.getId()){
						MainView.showToast(AndroidText.TEXT_CARD_EQUIPED);
						return;
					}
				}
			}
			btnEquit.removeAllText();
			Paint p = new Paint();
			p.setTextSize(13*ViewDraw.SCREEN_WIDTH/320);

			int tw = ViewDraw.getTextWidth(equitBtnText,p);
			int th = ViewDraw.getTextHeight(equitBtnText,p);
			int x = (48*ViewDraw.SCREEN_WIDTH/320 - tw )/2;
			int y = (27*ViewDraw.SCREEN_WIDTH/320 + th )/2;
			btnEquit.addViewText(x,y,equitBtnText,1,3,0,0xffffff,13*ViewDraw.SCREEN_WIDTH/320,true);
			btnEquit.setEnabled(true);
			
			isEquip = true;
		}else{
			btnEquit.setEnabled(false);
			btnEquit.removeAllText();
		}
	}

	/**
	 * 处理装备按钮的事件
	 */
	public void processEquipBtnAction() {
		// Equips the selected card into the chosen slot, or unequips that slot, based on isEquip.
		if (isEquip){// 装备
			// Without a selected monster there is nothing to equip, so only a hint toast is shown.
			if(almanacSelected == null){
				MainView.showToast(Common.getText(R.string.EQUIP_TIPS));// 请选择要装备的卡牌！
				return;
			}
			
			// The card's required level is compared with the player's level; a higher requirement
			// shows the cannot-equip toast.
			if(almanacSelected.getReqLv() <= model.level){
				
				// Refuses a card already in any card slot, so one card cannot fill two slots.
				for (short i = 17; i < 20; i++) {

					Item item = model.bag.getItem(i);
					if (item != null) {
						if(item.attachValue == almanacSelected.getId()){
							MainView.showToast(AndroidText.TEXT_CARD_EQUIPED);
							return;
						}
					}
				}
				
				
				// Control code 17 targets bag position 16 + slot, so slot 2 addresses 18, with the
				// selected monster id as its value; it is queued, applied through controlUpdate,
				// then a world update is sent and loading state 13 is set.
				Control c = Control.create_BAG((byte) 17, (byte) 0, (byte) ((byte) 16 + cardSlotSelectedIndex), ((Player) World.myPlayer).id, almanacSelected.getId());
				Control.eventResult.addElement(c);
				World.controlUpdate(true, (byte) 4);
				String dataStr = null;
				String reqString = World.requestWorldUpdate(World.getLoginBlock(), dataStr, true, false);
				World.doSend(reqString);
				MainView.setLoadingConnState(13);
				//loading
				
				//等待消息后，设置界面
				cardSlot[cardSlotSelectedIndex - 1].setImageResource(2130838803 + almanacSelected.getIconType());

				// The slot is redrawn right after sending, from effect_1 and effect_2 as last set
				// by setCurrentMonsterInfo, using the same size and positions initCardEquipInfo
				// gives a filled slot.
				btvProperty[cardSlotSelectedIndex - 1][0].setText(effect_1);
				btvProperty[cardSlotSelectedIndex - 1][1].setText(effect_2);
				
				btvProperty[cardSlotSelectedIndex - 1][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				btvProperty[cardSlotSelectedIndex - 1][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				
				btvProperty[cardSlotSelectedIndex - 1][0].setVisibility(INVISIBLE);
				btvProperty[cardSlotSelectedIndex - 1][0].setVisibility(VISIBLE);
				btvProperty[cardSlotSelectedIndex - 1][1].setVisibility(INVISIBLE);
				btvProperty[cardSlotSelectedIndex - 1][1].setVisibility(VISIBLE);
				
				AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
						60 * ViewDraw.SCREEN_WIDTH / 320, LayoutParams.WRAP_CONTENT,
						(32 + (cardSlotSelectedIndex - 1) * 68) * ViewDraw.SCREEN_WIDTH / 320,
						100 * ViewDraw.SCREEN_WIDTH / 320);

				btvProperty[cardSlotSelectedIndex - 1][0].setLayoutParams(temp);

				temp = new AbsoluteLayout.LayoutParams(
						60 * ViewDraw.SCREEN_WIDTH / 320, LayoutParams.WRAP_CONTENT,
						(32 + (cardSlotSelectedIndex - 1) * 68) * ViewDraw.SCREEN_WIDTH / 320,
						112 * ViewDraw.SCREEN_WIDTH / 320);

				btvProperty[cardSlotSelectedIndex - 1][1].setLayoutParams(temp);
				
				// After equipping, the slot is marked filled and the button switches to unequip.
				slotEquiped[cardSlotSelectedIndex - 1] = true;
				btnEquit.removeAllText();
				Paint p = new Paint();
				p.setTextSize(13*ViewDraw.SCREEN_WIDTH/320);
				int tw = ViewDraw.getTextWidth(AndroidText.TEXT_UNEQUIP,p);
				int th = ViewDraw.getTextHeight(AndroidText.TEXT_UNEQUIP,p);
				int x = (48*ViewDraw.SCREEN_WIDTH/320 - tw )/2;
				int y = (27*ViewDraw.SCREEN_WIDTH/320 + th )/2;
				btnEquit.addViewText(x,y,AndroidText.TEXT_UNEQUIP,1,3,0,0xffffff,13*ViewDraw.SCREEN_WIDTH/320,true);
				btnEquit.setEnabled(true);
				isEquip = false;
				
				MainView.showToast(Common.getText(R.string.EQUIP_ITEM) + AndroidText.TEXT_SUCCESS);
			}else{
				MainView.showToast(AndroidText.TEXT_CANNOT_EQUIP);
			}
			
		} else {// 卸装
				
			// Control code 18 with value 0 addresses the same bag position for the unequip; it is
			// sent the same way as an equip.
			Control c = Control.create_BAG((byte) 18, (byte) 0, (byte) ((byte) 16 + cardSlotSelectedIndex), ((Player) World.myPlayer).id, 0);
			Control.eventResult.addElement(c);
			World.controlUpdate(true, (byte) 4);
			String dataStr = null;
			String  reqString = World.requestWorldUpdate(World.getLoginBlock(), dataStr, true, false);
			World.doSend(reqString);
			
			btnEquit.setEnabled(false);
			btnEquit.removeAllText();

			// Puts the slot back to its empty look, matching initCardEquipInfo's empty case, and
			// clears the selection and detail pane.
			slotEquiped[cardSlotSelectedIndex - 1] = false;
			cardSlot[cardSlotSelectedIndex - 1].setImageResource(0);
			btvProperty[cardSlotSelectedIndex - 1][0].setText(AndroidText.TEXT_SELECT);
			btvProperty[cardSlotSelectedIndex - 1][1].setText("");
			
			btvProperty[cardSlotSelectedIndex - 1][0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			btvProperty[cardSlotSelectedIndex - 1][1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			
			AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
					 60 * ViewDraw.SCREEN_WIDTH / 320,
					 LayoutParams.WRAP_CONTENT,
					 (49 + (cardSlotSelectedIndex - 1) * 68) * ViewDraw.SCREEN_WIDTH / 320,
					 103 * ViewDraw.SCREEN_WIDTH / 320);

			 btvProperty[cardSlotSelectedIndex - 1][0].setLayoutParams(temp);

			 temp = new AbsoluteLayout.LayoutParams(
					 60 * ViewDraw.SCREEN_WIDTH / 320,
					 LayoutParams.WRAP_CONTENT,
					 (49 + (cardSlotSelectedIndex - 1) * 68) * ViewDraw.SCREEN_WIDTH / 320,
					 117 * ViewDraw.SCREEN_WIDTH / 320);

			 btvProperty[cardSlotSelectedIndex - 1][1].setLayoutParams(temp);
			
			removeView(monsterInfoLayout);
			almanacSelected = null;
			currentSprite = null;
			
			MainView.showToast(AndroidText.TEXT_UNEQUIP + AndroidText.TEXT_SUCCESS);
		}

	}

	/**
	 * Minimal layout whose only drawing is the outer view's currentSprite at its own origin.
	 */
	class SpriteView extends MMO2LayOut {

		public SpriteView(Context context, short _type) {
			super(context, _type);
		}

		@Override
		public void logic() {

		}

		@Override
		public void handleKey(int keyCode, int type) {

		}

		@Override
		public void drawLayout(Canvas canvas, int x, int y, Paint mPaint) {
			// Advances and draws the shared sprite each frame, as drawLayout does, but at (0, 0).
			if (currentSprite != null) {
				currentSprite.setRotate(true);
				currentSprite.action();
				currentSprite.draw(canvas, 0, 0, mPaint);
			}
		}

		@Override
		public void clean() {

		}

		@Override
		public String getActionText() {
			return null;
		}

	}

	public static void setChallengeTimeText() {
		// Static, so it writes to the counter view of the most recently built instance; before any
		// three-argument construction btChallengeTime is null. With 3 of 5 used it shows "3/5".
		btChallengeTime.setText(chanllengeTime+"/"+chanllengeTimeMax);
	}

}
