/*
 * Builds the attribute screen for a player (layer type 29) or a pet (layer type 49) and lets the
 * player change attribute points on it. The constructor reads the six attribute values from the
 * Player model and splits each one into a base part and an added part, then builds the widgets and
 * a hexagon radar outline. Plus and minus buttons, seek bars, an auto-assign button and an OK
 * button all change the shared arrays valueChange, basePoint, addPoint, finallyAttrPoint and
 * remainPoint. Each change is also written into the model at once, and the radar path is rebuilt
 * after it. The first change of a session fixes the mode: spending free points, or removing base
 * points at a cost. clean() calls undo(), which reverses whatever session changes are still held
 * in these arrays.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Extends MMO2LayOut, whose inherited type field (29 or 49) selects the player or pet layout in
 * initUI and drawLayout.
 */
public class InfoBase extends MMO2LayOut {
	/**
	 * Values for pointStatus. ADDPOINT spends free points into the added part of a row. CLEANPOINT
	 * removes points from the base part of a row and charges a reset cost for each one.
	 */
	private static final int ADDPOINT = 0;
	private static final int CLEANPOINT = 1;
	/**
	 * No mode chosen yet. The first change made while noChange() is true picks ADDPOINT or
	 * CLEANPOINT.
	 */
	private static final int NONE = -1;
	/**
	 * Free points handed over by the last auto-assign. It is static, so any code reading it after
	 * onClick4AutoBtn sees the value from the most recent instance.
	 */
	public static int AutoremainPoint = 0;
	// seekBar集合
	SeekBar_MMO2[] attriSeekBar;
	// int[]数组保存6个属性值:1STR,2CON,3DEX,4AGI,5WIL,6INT;
	public int[] valueList0 = null;
	// int[]数组保存6个属性变化值:1STR,2CON,3DEX,4AGI,5WIL,6INT;
	public int[] valueChange = null;
	// 剩余点数
	public int remainPoint = 0;
	// 原剩余点数
	public int originalRemainPoint = 0;
	// 被选中的选择行
	public int selectRow = -1;
	public static final int STR = 0;
	public static final int DEX = 0;
	public static final int INT = 0;
	public static final int WIL = 0;
	public static final int CON = 0;
	public static final int AGI = 0;
	public static final int NUM = 6;

	// 存放显示属性的控件
	TextView[] addPointTev;
	/**
	 * Shows the current remainPoint. Every path that changes remainPoint rewrites this text.
	 */
	TextView canAttributeAllotTev;

	// 属性数组
	public static String[] attr = { Common.getText(R.string.ATTRIBUTE_734),
			Common.getText(R.string.ATTRIBUTE_735),
			Common.getText(R.string.ATTRIBUTE_739),
			Common.getText(R.string.ATTRIBUTE_738),
			Common.getText(R.string.ATTRIBUTE_737),
			Common.getText(R.string.ATTRIBUTE_736) };

	// 武器加的点数
	public int[] weaponPoint = null;
	/**
	 * Shown total for each row: the base part plus the added part. It also sets the radar vertex
	 * distances in setattrLen.
	 */
	public int[] finallyAttrPoint = null;
	// 基础属性点数,也是曾经洗点时候保存的属性点数
	public int[] originalbasePoint = null;
	/**
	 * Working copy of the base part. Only the CLEANPOINT paths change it; originalbasePoint keeps
	 * the value from when the screen opened.
	 */
	public int[] basePoint = null;
	// 提升属性点数
	public int[] addPoint = null;
	/**
	 * Per-row views that show basePoint. Only initUIPlayer fills this array, so it stays null on
	 * the pet layout.
	 */
	TextView[] attrPointBaseTev;

	/**
	 * Per-row views that show finallyAttrPoint. Their colour marks the row state: the default
	 * brown for unchanged, green for added, red for removed.
	 */
	TextView[] attrPointTev;
	// 金钱
	public int money;
	/**
	 * Self reference. closeItemInfoView uses it to remove the popup, and clean() clears it.
	 */
	InfoBase instance;

	/**
	 * IDs for the two tutorial tap areas that close the guide dialog.
	 */
	public static final int VIEW_ID_GUILD_VIEW = 88;
	public static final int VIEW_ID_GUILD_VIEW_2 = 89;
	/**
	 * Base IDs for the per-row views. Row i gets base + i, so the click listener finds the row by
	 * subtracting the base. Each range covers NUM ids, for example 1000..1005 for the name labels.
	 */
	public static final int VIEW_ID_TEXTVIEW = 1000;
	public static final int VIEW_ID_SUBTRACTBTN = 1100;
	public static final int VIEW_ID_ADDBTN = 1200;
	/**
	 * Fixed IDs for the single views that the click listener tells apart by exact match.
	 */
	public static final int VIEW_ID_ATTRLAYOUT = 0x835;
	public static final int VIEW_ID_ATTRLISTVIEW = 0x834;
	public static final int VIEW_ID_TEXTEFFECT1VIEW = 0x836;
	public static final int VIEW_ID_TEXTEFFECT2VIEW = 0x837;
	public static final int VIEW_ID_OKBTN = 0x838;
	public static final int VIEW_ID_NAMETEXTVIEW = 0x839;
	public static final int VIEW_ID_ALLBTN = 0x83a;
	public static final int VIEW_ID_AUTO = 0x83b;
	public static final int VIEW_ID_SHOW_BUFF = 0x83c;

	// 背景
	private static final Bitmap background = BitmapFactory.decodeResource(
			MainActivity.res, R.drawable.bg_8_top);
	// 新背景
	private static final Bitmap background_new = BitmapFactory.decodeResource(
			MainActivity.res, R.drawable.bg_8_top_1);
	/**
	 * Drawn by drawLayout over the pet's hunger and age buttons, picking btn_1 or btn_2 from
	 * ViewDraw.isMotion. Like the two backgrounds above, it is decoded when the class loads, so
	 * MainActivity.res must already be set.
	 */
	private static final Bitmap btn_1 = BitmapFactory.decodeResource(
			MainActivity.res, R.drawable.but_2w_0_1);
	private static final Bitmap btn_2 = BitmapFactory.decodeResource(
			MainActivity.res, R.drawable.but_2w_0);
	// 背景的bar
	Bitmap hp_bar = null, mp_bar = null, exp_bar = null;
	// 宠物成长率
	int[] petGrow;

	/**
	 * The character shown. The constructor reads it, and every point change writes to it at once
	 * through setValue or addValue.
	 */
	public Player model;
	Context context;
	/**
	 * Scratch drawable ID for the alternating row backgrounds in the build loops.
	 */
	int rID;

	/* 属性值 */
	String[] newModelValue;
	/**
	 * Attribute strings captured in the constructor. The confirm texts compare them with fresh
	 * values to list what changed.
	 */
	String[] originalModelValue;
	/* 原始最大hp和mp */
	int originalMaxHP;
	/**
	 * Max HP and max MP, from model keys 2 and 3, captured when the screen opens. They are the
	 * "before" values for the two extra rows of the confirm texts.
	 */
	int originalMaxMP;

	/**
	 * Hexagon outline drawn over the background. It wraps path, and setPath refills that path in
	 * place after each change.
	 */
	private ShapeDrawable mDrawables;
	Paint p;
	/**
	 * Radar geometry in path units. side is the distance from the centre to a vertex for the
	 * largest attribute, and (originX, originY) is the centre.
	 */
	int side;
	int originX;
	int originY;
	/**
	 * Six vertices of the radar hexagon, one [x, y] pair per row. setattrLen fills them.
	 */
	public int[][] attrPoint;

	Path path;

	/**
	 * Vertical spacing in 320-wide design units. Like every design unit here, it is scaled by
	 * SCREEN_WIDTH / 320 when used: on a 640-wide screen the first info line at 60 becomes y =
	 * 120.
	 */
	int spacing_y = 20;
	int Starting_position_y = 60;

	/* 1是减点，0是加点，-1未选择 */
	int pointStatus = NONE;
	// 详细信息
	String[] addPointInfo = null;
	/**
	 * Shared scratch layout params. Every addView call first assigns a new value, so the last
	 * assignment before a call decides where that view goes.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * The popup opened by tapping an attribute name. It is non-null only while shown, and
	 * onInterceptTouchEvent checks it to close the popup on an outside tap.
	 */
	LinearLayout linearLayoutItemInfo = null;
	/**
	 * Base height for the popup. onClickShowInfoView uses a third of it, about two ninths of the
	 * screen height.
	 */
	int height = ViewDraw.SCREEN_HEIGHT * 2 / 3;
	/**
	 * One shared listener for every view that has an ID. It routes the click by the view's ID.
	 */
	InfoBaseOnClickListener infoBaseOnClickListener = new InfoBaseOnClickListener();

	/**
	 * Routes a click by the view ID: exact matches for the single buttons, and ranges of NUM ids
	 * for the per-row name, minus and plus views.
	 */
	class InfoBaseOnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if (v != null) {
				int viewId = v.getId();

				// The tutorial guide may block this view. If it does, the click is dropped before
				// anything changes.
				if (!World.isCanGuideDoNext(v, null)) {
					return;
				}

				if (viewId == VIEW_ID_TEXTEFFECT1VIEW) {
					String msg = getAddInfo(1);
					MainView.alertLayer(Common.getText(R.string.TIPS), msg,
							false);
				} else if (viewId == VIEW_ID_TEXTEFFECT2VIEW) {
					String msg = getAddInfo(2);
					MainView.alertLayer(Common.getText(R.string.TIPS), msg,
							false);
				} else if (viewId == VIEW_ID_SHOW_BUFF) {
					// Puts together the text for every active timed effect. Each part comes from
					// getAddInfo, so both effects appear when both are active.
					StringBuffer sb = new StringBuffer();
					if (model.hasPowerTimeEffect1()) {
						sb.append(getAddInfo(1));
						sb.append("\n");
					}
					if (model.hasPowerTimeEffect2()) {
						sb.append(getAddInfo(2));
					}
					MainView.alertLayer(Common.getText(R.string.TIPS),
							sb.toString(), false);

				} else if (viewId == VIEW_ID_OKBTN) {
					// While the tutorial runs, OK and Auto only close the guide dialog. The points
					// are not touched.
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					} else {
						onClick4OkBtn(v);
					}
				} else if (viewId == VIEW_ID_AUTO) {
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					} else {
						onClick4AutoBtn(v);
					}
				} else if (viewId == VIEW_ID_NAMETEXTVIEW) {
					onClick4NametextView(v);
				} else if (viewId == VIEW_ID_ALLBTN) {
					onClick4AllBtn(v);
				} else if (viewId >= VIEW_ID_TEXTVIEW
						&& viewId < VIEW_ID_TEXTVIEW + NUM) {
					Object obj = v.getTag();
					if (obj != null && obj.equals(viewId)) {
					}
					onClickShowInfoView(v, viewId);
				} else if (viewId >= VIEW_ID_SUBTRACTBTN
						&& viewId < VIEW_ID_SUBTRACTBTN + NUM) {
					onClick4SubtractBtn(v);
				} else if (viewId >= VIEW_ID_ADDBTN
						&& viewId < VIEW_ID_ADDBTN + NUM) {
					onClick4AddBtn(v);
				}
			}
		}
	}

	/**
	 * Takes its snapshot of the model before the UI is built, because initUI and initUIPlayer read
	 * remainPoint, originalbasePoint, addPoint and finallyAttrPoint.
	 */
	public InfoBase(Context _context, short Layer_id, Player player) {
		super(_context, Layer_id);
		context = _context;

		// A null context falls back to MainActivity.mainContext, so every view built later has a
		// context.
		if (context == null) {
			context = MainActivity.mainContext;
		}

		model = player;
		p = new Paint();
		// remainPoint is the working free-point count and originalRemainPoint is the session's
		// starting count. Both come from model key 79, the same key the point handlers write back
		// to.
		remainPoint = model.get((byte) 79);
		originalRemainPoint = model.get((byte) 79);
		valueList0 = getAttribute0();

		valueChange = new int[6];
		finallyAttrPoint = new int[6];
		// getWeaponPoint must run before the loop below, because the loop splits each total using
		// it.
		weaponPoint = getWeaponPoint(model);
		originalbasePoint = new int[6];
		basePoint = new int[6];
		addPoint = new int[6];
		attrPoint = new int[6][2];
		money = model.money1;
		originalModelValue = Common.getAttrValue(model);
		int length = valueChange.length;

		// Splits each total into base = total - added, and sets addPoint to the added part. For
		// example, a total of 30 with 5 added gives base 25 and addPoint 5. The invariant
		// finallyAttrPoint = basePoint + addPoint holds from this point.
		for (int i = 0; i < length; i++) {
			valueChange[i] = 0;
			finallyAttrPoint[i] = valueList0[i];
			originalbasePoint[i] = (valueList0[i] - weaponPoint[i]);
			basePoint[i] = originalbasePoint[i];
			addPoint[i] = (weaponPoint[i]);
		}
		originalMaxHP = model.get((byte) 2);
		originalMaxMP = model.get((byte) 3);

		pointStatus = NONE;

		// Only the pet layer keeps growth rates, in the same row order as attr. initUIPet reads
		// them.
		if (Layer_id == 49) {
			petGrow = new int[] { model.strGrow, model.conGrow, model.dexGrow,
					model.agiGrow, model.wilGrow, model.iltGrow };
		}
		// initUI must run after the arrays above are filled, because it prints their values and
		// sizes the seek bars from them.
		instance = this;
		initImg();
		initUI();
		/* 插入雷达图 */
		Common.makeSinTable();
		this.side = 54;
		this.originX = 54;
		// Centre height of the hexagon. Products with Common.sin and Common.cos are shifted right
		// by 10, which divides them by 1024; setattrLen does the same.
		this.originY = (58 * Common.sin(60)) >> 10;
		path = new Path();
		setPath();
		// The path's standard size is 108 x 91, twice side wide. drawLayout later sets the
		// on-screen bounds, and the shape is scaled to fit them.
		this.mDrawables = new ShapeDrawable(new PathShape(path, 108, 91));
		mDrawables.getPaint().setStyle(Paint.Style.STROKE);
		mDrawables.getPaint().setColor(Color.argb(185, 255, 255, 255));
		mDrawables.getPaint().setStrokeWidth(2);
	}

	/**
	 * Largest shown total, used to scale the radar. If every total is 0 it returns 1 so the
	 * division in setattrLen cannot divide by zero. Example: totals {10, 20, 5, 0, 0, 0} give 20.
	 */
	public int getMaxAttr() {
		int maxAttr = finallyAttrPoint[0];
		for (int i = 0; i < NUM; i++) {
			if (maxAttr < finallyAttrPoint[i]) {
				maxAttr = finallyAttrPoint[i];
			}
		}
		if (maxAttr == 0) {
			maxAttr = 1;
		}
		return maxAttr;
	}

	/**
	 * Places vertex i at a distance from the centre proportional to its total, along the angle
	 * i*60 + 30 degrees, so the six vertices sit 60 degrees apart. Example: with max 20 and total
	 * 10, len = 10*54/20 = 27. The largest row always reaches the full 54.
	 */
	public void setattrLen() {
		int maxAttr = getMaxAttr();
		for (int i = 0; i < 6; i++) {
			int len = (finallyAttrPoint[i] * side) / maxAttr;// 长度
			this.attrPoint[i][0] = this.originX
					- ((Common.sin(i * 60 + 30) * len) >> 10);
			this.attrPoint[i][1] = this.originY
					- ((Common.cos(i * 60 + 30) * len) >> 10);
		}
	}

	/**
	 * Rebuilds the closed hexagon from fresh vertex positions. Call it after any change to
	 * finallyAttrPoint so the outline drawn by drawLayout matches the totals.
	 */
	public void setPath() {
		path.reset();
		setattrLen();
		path.moveTo(this.attrPoint[0][0], this.attrPoint[0][1]);
		path.lineTo(this.attrPoint[1][0], this.attrPoint[1][1]);
		path.lineTo(this.attrPoint[2][0], this.attrPoint[2][1]);
		path.lineTo(this.attrPoint[3][0], this.attrPoint[3][1]);
		path.lineTo(this.attrPoint[4][0], this.attrPoint[4][1]);
		path.lineTo(this.attrPoint[5][0], this.attrPoint[5][1]);
		path.close();
	}

	/**
	 * Decodes the bar bitmaps that drawLayout uses. clean() recycles them, so the view must not be
	 * drawn after clean().
	 */
	public void initImg() {
		hp_bar = ViewDraw.readBitMap(context, R.drawable.hp_4);
		mp_bar = ViewDraw.readBitMap(context, R.drawable.mp_4);
		exp_bar = ViewDraw.readBitMap(context, R.drawable.exp_3);

	}

	/**
	 * Builds the parts shared by both layouts: the header bar, the six radar labels, name, id and
	 * level. It then hands off to initUIPlayer or initUIPet by type.
	 */
	public void initUI() {

		ImageView aim = new ImageView(context);
		aim.setBackgroundResource(R.drawable.bg_i_bar);

		// params is only assigned for type 29 or 49. The constructor is only expected to produce
		// these two layouts.
		if (type == 29) {
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 313 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 198 / 320);
		} else if (type == 49) {
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 313 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 226 / 320);
		}

		addView(aim, params);

		ImageView bottomBackImageView = new ImageView(context);
		bottomBackImageView.setBackgroundResource(R.drawable.list_2_1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 312 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 460 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 460 / 320);
		if (type == 29) {

		} else if (type == 49) {
			addView(bottomBackImageView, params);
		}

		// The six radar labels are fixed text placed around the hexagon drawn in drawLayout. Their
		// order matches the attr array.
		BorderTextView str = new BorderTextView(context, 4, 0, 0xFFFFFF);
		str.setText(Common.getText(R.string.ATTRIBUTE_734));
		str.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
		addView(str, params);

		BorderTextView mag = new BorderTextView(context, 4, 0, 0xFFFFFF);
		mag.setText(Common.getText(R.string.ATTRIBUTE_736));
		mag.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 110 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
		addView(mag, params);

		BorderTextView def = new BorderTextView(context, 4, 0, 0xFFFFFF);
		def.setText(Common.getText(R.string.ATTRIBUTE_735));
		def.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 110 / 320);
		addView(def, params);

		BorderTextView res = new BorderTextView(context, 4, 0, 0xFFFFFF);
		res.setText(Common.getText(R.string.ATTRIBUTE_737));
		res.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 140 / 320, ViewDraw.SCREEN_WIDTH * 110 / 320);
		addView(res, params);

		BorderTextView hit = new BorderTextView(context, 4, 0, 0xFFFFFF);
		hit.setText(Common.getText(R.string.ATTRIBUTE_739));
		hit.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(hit, params);

		BorderTextView dod = new BorderTextView(context, 4, 0, 0xFFFFFF);
		dod.setText(Common.getText(R.string.ATTRIBUTE_738));
		dod.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 110 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320);
		addView(dod, params);

		// 角色名称
		TextView name_tv = new TextView(context);
		name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		name_tv.setTextColor(Color.rgb(151, 1, 0));
		String nameText = Common.getText(R.string.NAME) + ":" + "<b>"
				+ ((Player) model).name + "</b>";
		// For the user's own pet the name is shown underlined and made clickable. The click opens
		// the rename confirm in onClick4NametextView.
		if (model.isMyPlayerPet()) {
			nameText = "<b><u>" + ((Player) model).name + "</u></b>";
			name_tv.setId(VIEW_ID_NAMETEXTVIEW);
			name_tv.setOnClickListener(infoBaseOnClickListener);
		}
		name_tv.getPaint().setFakeBoldText(true);
		name_tv.setSingleLine(true);
		name_tv.setText(Html.fromHtml(nameText));
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 120 / 320,
				ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 180 / 320,
				Starting_position_y * ViewDraw.SCREEN_WIDTH / 320);
		ImageView nametextbg = new ImageView(context);
		// The edit background uses the same VIEW_ID_NAMETEXTVIEW and listener, so a tap on either
		// the name or the background reaches the rename flow.
		if (type == 49 && model.isMyPlayerPet()) {
			nametextbg.setId(VIEW_ID_NAMETEXTVIEW);
			nametextbg.setOnClickListener(infoBaseOnClickListener);
			nametextbg.setBackgroundResource(R.drawable.ipad_but_edit_1);
		}
		addView(nametextbg, params);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 180
						/ 320, Starting_position_y * ViewDraw.SCREEN_WIDTH / 320);

		addView(name_tv, params);

		// id
		TextView id_tv = new TextView(context);
		id_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		id_tv.setSingleLine(true);
		id_tv.setText(Html.fromHtml(" <font color='#451C1D'> id :</font>"
				+ " <font color='#970100'>" + ((Player) model).id + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 180
						/ 320,
				(Starting_position_y + spacing_y) * ViewDraw.SCREEN_WIDTH / 320);
		if (type == 29) {
			addView(id_tv, params);
		}

		// level-------------------
		TextView level_tv = new TextView(context);
		level_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		String content = (((Player) model).level) + "";
		level_tv.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ Common.getText(R.string.ATTRIBUTE_740) + ":" + "</font>"
				+ " <font color='#970100'>" + "   " + content + "</font>"));
		// The level line sits lower on the player layout because id takes the line above it. On
		// the pet layout it goes to fixed y 90, and the original-level line follows at 110.
		if (type == 29) {
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 180 / 320, (Starting_position_y + spacing_y
							* 2)
							* ViewDraw.SCREEN_WIDTH / 320);
		} else if (type == 49) {
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 180 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320);
		}

		addView(level_tv, params);

		// 宠物主人等级低于宠物等级提示
		if (type == 49 && model.isMyPlayerPet()) {
			if (((Player) World.myPlayer).level < ((Model) ((Player) World.myPlayer).pet).level) {

				ScrollForeverTextView tipview = new ScrollForeverTextView(
						context);
				tipview.setTextColor(Color.rgb(151, 1, 0));
				tipview.setSingleLine(true);
				tipview.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tipview.setMarqueeRepeatLimit(-1);
				tipview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				tipview.setText(Common.getText(R.string.PLAYER_LEVEL_LOWER_PET));

				params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 70 / 320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
								* 240 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320);
				addView(tipview, params);
			}
		}

		if (type == 29) {
			initUIPlayer();
		} else if (type == 49) {
			initUIPet();
		}

	}

	/**
	 * Builds the pet part of the screen: pet facts, hunger and age buttons, and a scrollable list
	 * of six rows with attribute totals and growth rates. Pet rows have no add or remove controls.
	 */
	public void initUIPet() {

		// --原始等级
		TextView originalLvTextView = new TextView(context);
		originalLvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		originalLvTextView.setSingleLine();
		originalLvTextView.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ AndroidText.TEXT_ORIGINAL_LV + ":</font>"
				+ " <font color='#970100'> " + model.baseLevel + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 180
						/ 320, ViewDraw.SCREEN_WIDTH * 110 / 320);
		addView(originalLvTextView, params);

		// --物理型魔法型
		TextView typeTextView = new TextView(context);
		typeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		typeTextView.setSingleLine();
		typeTextView
				.setText(Html.fromHtml(" <font color='#451C1D'>"
						+ Common.getText(R.string.TYPE2)
						+ ":</font>"
						+ " <font color='#970100'> "
						+ Skill.getSkillTypeDesc(model.atkType) + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 180
						/ 320, ViewDraw.SCREEN_WIDTH * 130 / 320);
		addView(typeTextView, params);

		// --宠物品阶
		TextView CherishTextView = new TextView(context);
		CherishTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		CherishTextView.setSingleLine();
		CherishTextView.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ Common.getText(R.string.PET_GRADE) + ":</font>"
				+ " <font color='#970100'> "
				+ Item.getPetGradeString(model.grade) + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 180
						/ 320, ViewDraw.SCREEN_WIDTH * 150 / 320);
		addView(CherishTextView, params);

		// 空腹值资料
		ImageView hungerbg = new ImageView(context);
		// The enabled-state image is added only for the user's own pet with hunger above 0. At
		// hunger 0, drawLayout paints btn_1 or btn_2 over this spot instead.
		final StateListDrawable hungerdb = new StateListDrawable();
		hungerdb.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_2w_1));
		if (model.isMyPlayerPet() && model.hunger != 0) {
			hungerdb.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_2w_0));
		}

		hungerbg.setBackgroundDrawable(hungerdb);
		// Alpha 20 keeps the button faint behind the hunger text drawn over it.
		hungerbg.setAlpha(20);
		hungerbg.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				if (model.isMyPlayerPet()) {
					// A full hunger bar only shows a tip. Otherwise a confirm dialog is posted.
					if (model.hunger == model.hungerMax) {

						MainView.alertLayer(Common.getText(R.string.TIPS),
								Common.getText(R.string.HUNGER_FULL_TIPS),
								false);
					} else {
						// Records the action kind on MainView before the confirm is shown, so the
						// listener knows which action a yes answer belongs to.
						MainView.Auto_type = 6;
						final String comfirmtext = Common
								.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
						final MessageView confirmLayer = MessageView
								.getConfirmMessage(
										MainView.mainContext,
										(short) 300,
										AndroidText.TEXT_PLEASE_CHOICE, Common
												.getText(
														R.string.HUNGER_RESUME_TIPS,
														5000), comfirmtext);

						if (confirmLayer != null) {
							confirmLayer
									.setListener(MainActivity.mainView);
							// The dialog is posted to MainView.addHandler as message 27 instead of
							// being added here. The handler then places it on screen.
							final Message m1 = MainView.addHandler
									.obtainMessage(27,
											confirmLayer);
							MainView.addHandler.sendMessage(m1);
						}

					}
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 58 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320,
				ViewDraw.SCREEN_WIDTH * 197 / 320);
		addView(hungerbg, params);

		TextView hungerTextView = new TextView(context);
		hungerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		hungerTextView.setSingleLine();
		hungerTextView.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ Common.getText(R.string.HUNGRY) + ":</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20
						/ 320, ViewDraw.SCREEN_WIDTH * 180 / 320);
		addView(hungerTextView, params);

		// 寿命资料
		ImageView agebg = new ImageView(context);
		final StateListDrawable agedb = new StateListDrawable();
		agedb.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_2w_1));
		// Works the same way as the hunger button, but on age compared with Player.getMaxAge for
		// the pet's grade. drawLayout covers this spot when age has reached that maximum.
		if (model.isMyPlayerPet() && model.age < Player.getMaxAge(model.grade)) {
			agedb.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_2w_0));
		}
		agebg.setBackgroundDrawable(agedb);
		agebg.setAlpha(20);
		agebg.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				// Only the user's own pet reacts. Depending on age against the grade's maximum, it
				// shows AGE_FULL_TIPS or posts confirm layer 301.
				if (model.isMyPlayerPet()) {
					if (model.age < Player.getMaxAge(model.grade)) {

						MainView.alertLayer(Common.getText(R.string.TIPS),
								Common.getText(R.string.AGE_FULL_TIPS), false);
					} else {
						MainView.Auto_type = 5;
						final String comfirmtext = Common
								.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
						final MessageView confirmLayer = MessageView
								.getConfirmMessage(
										MainView.mainContext,
										(short) 301,
										AndroidText.TEXT_PLEASE_CHOICE,
										Common.getText(R.string.AGE_RESUME_TIPS, 150),
										comfirmtext);

						if (confirmLayer != null) {
							confirmLayer
									.setListener(MainActivity.mainView);
							final Message m1 = MainView.addHandler
									.obtainMessage(27,
											confirmLayer);
							MainView.addHandler.sendMessage(m1);
						}
					}
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 115 / 320,
				ViewDraw.SCREEN_WIDTH * 197 / 320);
		addView(agebg, params);

		TextView ageTextView = new TextView(context);
		ageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		ageTextView.setSingleLine();
		ageTextView.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ Common.getText(R.string.AGE) + ":</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 110
						/ 320, ViewDraw.SCREEN_WIDTH * 180 / 320);
		addView(ageTextView, params);

		// hunger值
		TextView hungerValueTextView = new TextView(context);
		hungerValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		hungerValueTextView.setSingleLine();
		hungerValueTextView.setText(Html.fromHtml(" <font color='#970100'>"
				+ model.hunger + "/" + model.hungerMax + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 30
						/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320);
		addView(hungerValueTextView, params);

		// age值
		TextView ageValueTextView = new TextView(context);
		ageValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		ageValueTextView.setSingleLine();
		ageValueTextView.setText(Html.fromHtml(" <font color='#970100'>"
				+ model.age + "/" + Player.getMaxAge(model.grade) + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 120
						/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320);
		addView(ageValueTextView, params);

		BorderTextView attrTextView = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		attrTextView.setText(Common.getText(R.string.ATTR));
		attrTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 228 / 320);
		addView(attrTextView, params);

		BorderTextView growTextView = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		growTextView.setText(Common.getText(R.string.GROW_RATE));
		growTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		// Right-aligns the growth title: its x is 320 minus the text width minus a 10-unit margin,
		// in design units.
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
						* (320 - growTextView.getTextWidth() - 10) / 320,
				ViewDraw.SCREEN_WIDTH * 228 / 320);
		addView(growTextView, params);

		// The list starts at y 253 and fills the rest of the screen, scrolling when six rows of 36
		// units do not fit.
		int infoY = ViewDraw.SCREEN_WIDTH * 253 / 320;

		ScrollView attrListview = new ScrollView(context);
		attrListview.setHorizontalScrollBarEnabled(false);
		attrListview.setVerticalScrollBarEnabled(false);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT
				- infoY, 0, infoY);
		addView(attrListview, params);
		AbsoluteLayout attrlayout = new AbsoluteLayout(context);
		attrListview.addView(attrlayout);

		// A fresh copy of the per-row help text. Each row's growth text is appended below so a
		// name tap shows both.
		addPointInfo = Common.getTextArray(R.array.ADD_POINT_INFO);
		if (addPointInfo != null) {
			for (int i = 0; i < addPointInfo.length; ++i) {
				// The resource text writes < as &lt;. It is turned back here so the text can carry
				// markup when shown later.
				addPointInfo[i] = addPointInfo[i].replaceAll("&lt;", "<");
			}
		}
		// 拼接成长率详细
		for (int i = 0; i < attr.length; ++i) {
			// Appends one growth line per attribute row. The loop runs attr.length times, so it
			// relies on ADD_POINT_INFO holding at least six entries.
			String growInfo = Common.getText(R.string.GROW_INFO, petGrow[i],
					petGrow[i]);
			addPointInfo[i] += "\n" + growInfo;
		}

		int originY = 0;
		for (int i = 0; i < NUM; i++) {
			/* 添加背景 */
			final ImageView imvListBack = new ImageView(context);
			if (i % 2 == 0) {
				rID = R.drawable.list_2_1;
			} else {
				rID = R.drawable.list_2_2;
			}
			imvListBack.setImageResource(rID);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 312 / 320,
					ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, originY);
			attrlayout.addView(imvListBack, params);
			/* 名称 */
			TextView tev = new TextView(context);
			tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			tev.setTextColor(Color.rgb(57, 29, 17));
			String textAttr = "<u>" + attr[i] + "</u>";
			// The plain row index is used as the ID here (not VIEW_ID_TEXTVIEW + i), because this
			// listener indexes addPointInfo by v.getId() directly.
			tev.setId(i);
			tev.setText(Html.fromHtml(textAttr));
			tev.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							addPointInfo[v.getId()], false);
				}
			});
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320, originY + ViewDraw.SCREEN_WIDTH * 10 / 320);
			attrlayout.addView(tev, params);
			/* 属性 */
			TextView attrTv = new TextView(context);
			attrTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			attrTv.setTextColor(Color.rgb(57, 29, 17));
			String str = finallyAttrPoint[i] + "";
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			// The total is right-aligned to x 120 by subtracting its measured width plus a 4-unit
			// gap. Example: on a 320-wide screen a 20-pixel-wide string starts at 120 - 24 = 96.
			int strwidth = ViewDraw.getTextWidth(str, p) + ViewDraw.SCREEN_WIDTH * 4
					/ 320;

			attrTv.setText(Html.fromHtml(" <font color='#970100'>" + str
					+ "</font>"));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
							* 120 / 320 - strwidth, originY + ViewDraw.SCREEN_WIDTH * 10
							/ 320);
			attrlayout.addView(attrTv, params);

			TextView noteTextView = new TextView(context);
			noteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			noteTextView.setTextColor(Color.rgb(57, 29, 17));
			noteTextView.setText(Html.fromHtml("("
					+ Common.getText(R.string.ORIGINAL) + " : "
					+ basePoint[i] + " " + AndroidText.TEXT_INFOBASE_ADD + " "
					+ addPoint[i] + ")"));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.FILL_PARENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
							* 120 / 320, originY + ViewDraw.SCREEN_WIDTH * 11 / 320);

			attrlayout.addView(noteTextView, params);

			/* 增长率 */
			TextView growtext = new TextView(context);
			growtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			growtext.setTextColor(Color.RED);
			// If there are no growth rates, the loop ends before the growth column. Rows after the
			// current one are not built.
			if (petGrow == null)
				break;
			growtext.setText(Html.fromHtml(petGrow[i] + "%"));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
							* 275 / 320, originY + ViewDraw.SCREEN_WIDTH * 10 / 320);
			attrlayout.addView(growtext, params);

			// Rows here are stacked in pixels, 36 units scaled once per row, unlike initUIPlayer,
			// which scales its design-unit offset at each use.
			originY += ViewDraw.SCREEN_WIDTH * 36 / 320;
		}
	}

	/**
	 * Builds the player part: race, job, the free-point counter, six editable rows, and the Auto,
	 * All and OK buttons. Row i holds name, minus, base and added values, plus, total and seek
	 * bar. Each control's id ties it to row i for the handlers.
	 */
	public void initUIPlayer() {

		// 种族
		TextView raceTextView = new TextView(context);
		raceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		String raceStr = " <font color='#970100'> "
				+ Common.TEXT_MODEL_RACE[((Player) model).race] + "</font>";
		raceTextView.setSingleLine();
		raceTextView.setText(Html.fromHtml(raceStr));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 180
						/ 320,
				(Starting_position_y + spacing_y * 3) * ViewDraw.SCREEN_WIDTH / 320);
		addView(raceTextView, params);
		// 职业
		TextView jobTextView = new TextView(context);
		jobTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		String jobStr = " <font color='#970100'> "
				+ Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[((Player) model).job])
				+ "</font>";
		jobTextView.setSingleLine();
		jobTextView.setText(Html.fromHtml(jobStr));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 240
						/ 320,
				(Starting_position_y + spacing_y * 3) * ViewDraw.SCREEN_WIDTH / 320);
		addView(jobTextView, params);
		// 国家（未加入布局）
		TextView countryTextView = new TextView(context);
		countryTextView.setSingleLine();
		countryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		countryTextView.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ Common.getText(R.string.COUNTRY) + ":</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 10
						/ 320, ViewDraw.SCREEN_WIDTH * 180 / 320);

		// 爵位（未加入布局）
		TextView rankTextView = new TextView(context);
		rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		rankTextView.setSingleLine();
		rankTextView.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ Common.getText(R.string.COUNTRY_RANK) + ":</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 120
						/ 320, ViewDraw.SCREEN_WIDTH * 180 / 320);
		// 国家类型（未加入布局）
		TextView countryNameTextView = new TextView(context);
		countryNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		countryNameTextView.setSingleLine();
		countryNameTextView.setText(Html.fromHtml(" <font color='#970100'>"
				+ model.getText((byte) 93) + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20
						/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320);
		// 爵位类型（未加入布局）
		TextView rankNameTextView = new TextView(context);
		rankNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		rankNameTextView.setSingleLine();
		rankNameTextView.setText(Html.fromHtml(" <font color='#970100'>"
				+ model.getText((byte) 94) + "</font>"));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 130
						/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320);

		BorderTextView CAtv = new BorderTextView(context, 4, 0, 0xFFFFFF);
		CAtv.setTextSize(Common.PAINT_TEXT_SIZE_15);
		String new_text = Common.getText(R.string.NEW_INFOBASE_ATTRIBUTE_ALLOT);
		CAtv.setText(new_text);
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
		int text_width = ViewDraw.getTextWidth(new_text, paint);
		// Centres the "allot" title on the screen, and the counter after it sits 10 units to the
		// right of the title's right edge.
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
						- text_width / 2 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 202 / 320);
		addView(CAtv, params);

		// 显示cp
		canAttributeAllotTev = new TextView(context);
		canAttributeAllotTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		canAttributeAllotTev.setTextColor(Color.WHITE);
		String str0 = remainPoint + "";
		canAttributeAllotTev.setText((Html.fromHtml(str0)));
		canAttributeAllotTev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
						+ (text_width / 2 + 10) * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 202 / 320);
		addView(canAttributeAllotTev, params);

		int originY = ViewDraw.SCREEN_WIDTH * 228 / 320;

		// seekBar
		attriSeekBar = new SeekBar_MMO2[NUM];
		addPointTev = new TextView[NUM];
		attrPointTev = new TextView[NUM];
		attrPointBaseTev = new TextView[NUM];
		ScrollView attrListview = new ScrollView(context);
		attrListview.setId(VIEW_ID_ATTRLISTVIEW);
		attrListview.setHorizontalScrollBarEnabled(false);
		attrListview.setVerticalScrollBarEnabled(false);
		// Full width, with its height running from y 228 to the bottom. The rows below scroll
		// inside it.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * ViewDraw.SCREEN_WIDTH
				/ 320, ViewDraw.SCREEN_HEIGHT - originY, 0, originY);
		addView(attrListview, params);
		AbsoluteLayout attrlayout = new AbsoluteLayout(context);
		attrlayout.setId(VIEW_ID_ATTRLAYOUT);
		attrListview.addView(attrlayout);
		// From here originY counts design units inside the scroll content, with each row at 36
		// units.
		originY = 0;

		int infoY = ViewDraw.SCREEN_WIDTH * 60 / 320;

		// When a timed effect is active, a transparent tap area covers the upper-left panel and
		// opens the effect summary.
		if (model.hasPowerTimeEffect1() || model.hasPowerTimeEffect2()) {

			ImageView showbuff = new ImageView(context);
			showbuff.setId(VIEW_ID_SHOW_BUFF);
			showbuff.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_HALF_WIDTH
					* ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT / 4,
					ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
			addView(showbuff, params);
		}

		if (model.hasPowerTimeEffect1()) {
			// 活力药水
			final ImageView powerEffect1Back = new ImageView(context);
			powerEffect1Back.setImageResource(R.drawable.list_2_2);
			powerEffect1Back.setImageResource(R.drawable.buff_medic);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 24 / 320,
					ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, infoY);
			addView(powerEffect1Back, params);
			TextView textEffect1View = new TextView(context);
			textEffect1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			textEffect1View.setTextColor(Color.rgb(57, 29, 17));
			textEffect1View.setText(Html.fromHtml("<u>"
					+ AndroidText.TEXT_TIME_ADD_ATR
					+ Common.htmlColorString(
							"(" + Common.getText(R.string.VIEW) + ")",
							0xFF0000) + "</u>"));
			textEffect1View.setId(VIEW_ID_TEXTEFFECT1VIEW);
			textEffect1View.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320);
		}

		if (model.hasPowerTimeEffect2()) {

			// 经验药水
			final ImageView powerEffect2Back = new ImageView(context);
			powerEffect2Back.setImageResource(R.drawable.list_2_2);
			powerEffect2Back.setImageResource(R.drawable.buff_exp);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 34 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 80 / 320);
			addView(powerEffect2Back, params);
			TextView textEffect2View = new TextView(context);
			textEffect2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			textEffect2View.setTextColor(Color.rgb(57, 29, 17));
			textEffect2View.setText(Html.fromHtml("<u>"
					+ AndroidText.TEXT_TIME_ADD_EXP
					+ Common.htmlColorString(
							"(" + Common.getText(R.string.VIEW) + ")",
							0xFF0000) + "</u>"));
			textEffect2View.setId(VIEW_ID_TEXTEFFECT2VIEW);
			textEffect2View.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320);
		}

		addPointInfo = Common.getTextArray(R.array.ADD_POINT_INFO);
		if (addPointInfo != null) {
			for (int i = 0; i < addPointInfo.length; ++i) {
				addPointInfo[i] = addPointInfo[i].replaceAll("&lt;", "<");
			}
		}

		// During the tutorial two extra tap areas are added over the list and the title. Tapping
		// them only closes the guide dialog.
		if (World.isTutorialDoing()) {
			ImageView guildview = new ImageView(context);
			guildview.setId(VIEW_ID_GUILD_VIEW);
			guildview.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 38 / 320,
					ViewDraw.SCREEN_WIDTH * 230 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320,
					ViewDraw.SCREEN_WIDTH * 230 / 320);
			addView(guildview, params);

			ImageView guildview2 = new ImageView(context);
			guildview2.setId(VIEW_ID_GUILD_VIEW_2);
			guildview2.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 120 / 320,
					ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH
							* 50 / 320, ViewDraw.SCREEN_WIDTH * 200 / 320);
			addView(guildview2, params);
		}

		/* 添加新的属性 */
		for (int i = 0; i < NUM; i++) {
			/* 添加背景 */
			final ImageView imvListBack = new ImageView(context);
			if (i % 2 == 0) {
				rID = R.drawable.list_2_1;
			} else {
				rID = R.drawable.list_2_2;
			}
			imvListBack.setImageResource(rID);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 312 / 320,
					ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, originY
							* ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(imvListBack, params);
			/* 名称 */
			TextView tev = new TextView(context);
			tev.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			tev.setTextColor(Color.rgb(57, 29, 17));
			tev.setText(Html.fromHtml("<u>" + attr[i] + "</u>"));
			// The id and the tag both equal VIEW_ID_TEXTVIEW + i. The listener routes ids in that
			// range to onClickShowInfoView.
			tev.setId(VIEW_ID_TEXTVIEW + i);
			tev.setTag(VIEW_ID_TEXTVIEW + i);
			tev.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 15 / 320, (originY + 7) * ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(tev, params);
			/* 减号 */
			Button_MMO2 sbtn = new Button_MMO2(context);
			final StateListDrawable db = new StateListDrawable();
			db.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.dec_1_2));
			db.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.dec_1_1));
			sbtn.setBackgroundDrawable(db);
			sbtn.setId(VIEW_ID_SUBTRACTBTN + i);
			sbtn.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320,
					ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 66 / 320,
					(originY + 10) * ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(sbtn, params);
			/* 加号 */
			Button_MMO2 addBtn = new Button_MMO2(context);
			final StateListDrawable db1 = new StateListDrawable();
			db1.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.add_1_2));
			db1.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.add_1_1));
			addBtn.setBackgroundDrawable(db1);
			addBtn.setId(VIEW_ID_ADDBTN + i);
			addBtn.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320,
					ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 233 / 320,
					(originY + 10) * ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(addBtn, params);

			TextView textViewDetailbase = new TextView(context);
			textViewDetailbase.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			textViewDetailbase.setTextColor(Color.rgb(65, 53, 37));
			String basetempStr = AndroidText.TEXT_INFOBASE_BASE;
			p.setTextSize(Common.PAINT_TEXT_SIZE_12);
			// The base label, base value, add label and add value sit in one line. basewidth grows
			// by each measured text width plus a 4-unit gap, so each item starts where the
			// previous one ended.
			int basewidth = ViewDraw.getTextWidth(basetempStr, p)
					+ ViewDraw.SCREEN_WIDTH * 4 / 320;
			textViewDetailbase.setText((Html.fromHtml("<b>" + basetempStr
					+ "</b>")));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
							* 112 / 320, (originY + 2) * ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(textViewDetailbase, params);

			attrPointBaseTev[i] = new TextView(context);
			attrPointBaseTev[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			attrPointBaseTev[i].setTextColor(Color.rgb(65, 53, 37));
			String basePointStr = originalbasePoint[i] + "";
			attrPointBaseTev[i].setText((basePointStr));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 112
							/ 320 + basewidth, (originY + 2) * ViewDraw.SCREEN_WIDTH
							/ 320);
			attrlayout.addView(attrPointBaseTev[i], params);

			basewidth = basewidth
					+ ViewDraw.getTextWidth(basePointStr, p) + ViewDraw.SCREEN_WIDTH
					* 4 / 320;

			TextView addPointTextView = new TextView(context);

			addPointTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			addPointTextView.setTextColor(Color.rgb(65, 53, 37));
			String addPointStr = AndroidText.TEXT_INFOBASE_ADD;
			addPointTextView.setText((Html.fromHtml("<b>" + addPointStr
					+ "</b>")));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 112
							/ 320 + basewidth, (originY + 2) * ViewDraw.SCREEN_WIDTH
							/ 320);
			attrlayout.addView(addPointTextView, params);

			basewidth = basewidth
					+ ViewDraw.getTextWidth(addPointStr, p) + ViewDraw.SCREEN_WIDTH
					* 4 / 320;

			addPointTev[i] = new TextView(context);
			addPointTev[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			addPointTev[i].setTextColor(Color.rgb(65, 53, 37));

			addPointStr = addPoint[i] + "";
			addPointTev[i].setText(addPointStr);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 112
							/ 320 + basewidth, (originY + 2) * ViewDraw.SCREEN_WIDTH
							/ 320);
			attrlayout.addView(addPointTev[i], params);
			// 属性
			attrPointTev[i] = new TextView(context);
			attrPointTev[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			attrPointTev[i].setTextColor(Color.rgb(65, 53, 37));
			String attrPointStr = finallyAttrPoint[i] + "";
			attrPointTev[i].setText((Html.fromHtml(attrPointStr)));
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH
							* 275 / 320, (originY + 8) * ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(attrPointTev[i], params);

			// The seek bar is built from the free points (remainPoint) and the current base
			// (originalbasePoint). Each is raised to 1 when zero before being passed in. Example:
			// 0 free points and base 12 become arguments (1, 12).
			int another = remainPoint;
			int leftLen = originalbasePoint[i];
			if (another == 0) {
				another = 1;
			}
			if (leftLen == 0) {
				leftLen = 1;
			}
			attriSeekBar[i] = new SeekBar_MMO2(context, another, leftLen);
			// The bar's id is its row index. The listener recovers selectRow from seekBar.getId().
			attriSeekBar[i].setId(i);
			attriSeekBar[i].setBackIamge(getResources().getDrawable(
					R.drawable.slider_2_1));
			attriSeekBar[i].setMiddleThumb(getResources().getDrawable(
					R.drawable.slider_5_4));
			attriSeekBar[i].setLeftThumb(getResources().getDrawable(
					R.drawable.slider_3_2));
			attriSeekBar[i].setRightThumb(getResources().getDrawable(
					R.drawable.slider_2_2));
			attriSeekBar[i]
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

						// Applies the dragged value when the drag ends. A positive value adds free
						// points to the row; a negative value removes base points at a cost. The
						// blocking checks (the assign-points tip and the tutorial guide) reset the
						// bar to the row's current valueChange and apply nothing.
						public void onStopTrackingTouch(
								final SeekBar seekBar) {
							if (showAssignPointsTips()) {

								selectRow = seekBar.getId();
								attriSeekBar[selectRow].setValue(valueChange[selectRow]);
								return;
							}
							if (!World
									.isCanGuideDoNext(seekBar, null)) {
								selectRow = seekBar.getId();
								attriSeekBar[selectRow].setValue(valueChange[selectRow]);
								return;
							}
							// selectRow must point at a real row. onProgressChanged sets it during
							// the drag.
							if (selectRow < 0
									|| selectRow > attriSeekBar.length - 1)
								return;
							int value = attriSeekBar[selectRow].getValue();
							// The mode is chosen only while nothing has changed yet: dragging
							// right picks ADDPOINT, dragging left picks CLEANPOINT and shows the
							// removal warning. A value of 0 leaves pointStatus as it was.
							if (noChange()) {
								if (value > 0) {
									pointStatus = ADDPOINT;
								} else if (value < 0) {
									String desc = AndroidText.TEXT_DEEUCE_POINT_PROMPT;
									MainView.alertLayer(Common
											.getText(R.string.TIPS), desc, false);
									pointStatus = CLEANPOINT;
								}
							}

							byte attrId = getAttributeID(selectRow);

							int pointValue = value;
							// Limits the added value to the free points not used by other rows:
							// left = originalRemainPoint - others - value. Example: 5 free, 3 used
							// elsewhere, drag to 4 gives left = -2, so pointValue = 2 and
							// remainPoint ends at 0.
							if (pointStatus == ADDPOINT) {
								if (value < 0)
									pointValue = 0;
								int left = originalRemainPoint
										- getCanAttribute(selectRow) - value;
								if (left < 0) {
									pointValue = value + left;
								}

								attriSeekBar[selectRow].setValue(pointValue);

								valueChange[selectRow] = pointValue;
								addPoint[selectRow] = (weaponPoint[selectRow] + pointValue);
								addPointTev[selectRow].setText(addPoint[selectRow] + "");
								finallyAttrPoint[selectRow] = (addPoint[selectRow] + originalbasePoint[selectRow]);
								if (valueChange[selectRow] == 0) {
									attrPointTev[selectRow].setTextColor(Color
											.rgb(65, 53, 37));
								} else {
									attrPointTev[selectRow]
											.setTextColor(Color.GREEN);
								}

								attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");
								remainPoint = originalRemainPoint - getCanAttribute(selectRow) - pointValue;
								canAttributeAllotTev.setText(remainPoint + "");
								// The model gets the base part plus this session's change (the
								// total minus the added part), and key 79 gets the new free-point
								// count. The screen and the model stay in step.
								model.setValue(attrId, finallyAttrPoint[selectRow] - weaponPoint[selectRow]);
								model.setValue((byte) 79, remainPoint);
								setPath();
							}

							// Limits the value to between minus the row's starting base and 0,
							// then prices the removal at twice the removed count (cost pair {15,
							// -pointValue*2}). If it cannot be paid, the payment prompt opens and
							// the row goes back to 0.
							if (pointStatus == CLEANPOINT) {
								if (value > 0)
									pointValue = 0;
								if (value < -originalbasePoint[selectRow])
									pointValue = -originalbasePoint[selectRow];

								int[] costResetPoint;
								costResetPoint = new int[] {
										15,
										-pointValue * 2 };

								if (!World
										.checkEnoughCost(costResetPoint)) {

									MainActivity.mainView.payWinConfirm();
									pointValue = 0;
								}

								attriSeekBar[selectRow].setValue(pointValue);

								valueChange[selectRow] = pointValue;
								finallyAttrPoint[selectRow] = (originalbasePoint[selectRow]
										+ pointValue + weaponPoint[selectRow]);
								if (valueChange[selectRow] == 0) {
									attrPointTev[selectRow].setTextColor(Color
											.rgb(65, 53, 37));
								} else {
									attrPointTev[selectRow].setTextColor(Color.RED);
								}

								attrPointTev[selectRow].setText(finallyAttrPoint[selectRow]
										+ "");
								remainPoint = originalRemainPoint
										- getCanAttribute(selectRow)
										- pointValue;
								canAttributeAllotTev.setText(remainPoint + "");
								model.setValue(attrId,
										finallyAttrPoint[selectRow]
												- weaponPoint[selectRow]);
								model.setValue(
										(byte) 79,
										remainPoint);
								// In remove mode the removed points leave the base part, so
								// basePoint and its label follow the new total.
								basePoint[selectRow] = finallyAttrPoint[selectRow]
										- weaponPoint[selectRow];
								attrPointBaseTev[selectRow].setText(basePoint[selectRow]
										+ "");
								setPath();
								// costCp is minus the net free points gained this session, and
								// model key 15 is set to money + 2*costCp. Example: original 5,
								// value -3, and no other rows changed give remainPoint 8, costCp
								// -3, and key 15 = money - 6. The pair checked by checkEnoughCost
								// uses the same key 15.
								int costCp = -(remainPoint - originalRemainPoint);
								model.setValue(
										(byte) 15,
										costCp
												* 2
												+ money);
							}
						}

						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						// Records which bar is being dragged and passes the progress to the bar.
						// If the guide blocks the bar, it snaps back to the row's current
						// valueChange.
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {

							if (!World
									.isCanGuideDoNext(seekBar, null)) {
								selectRow = seekBar.getId();
								attriSeekBar[selectRow].setValue(valueChange[selectRow]);
								return;
							} else {
								selectRow = seekBar.getId();
								attriSeekBar[selectRow]
										.progressChanged(seekBar, progress,
												fromUser);
							}

						}
					});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 130 / 320,
					ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 95 / 320,
					(originY + 17) * ViewDraw.SCREEN_WIDTH / 320);
			attrlayout.addView(attriSeekBar[i], params);

			// Next row 36 design units lower. After six rows originY is 216, which places the
			// button panel below.
			originY += 36;
		}

		ImageView btnTopImageView = new ImageView(context);
		btnTopImageView.setBackgroundResource(R.drawable.bg_17_2_top);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 21
				/ 320, 0, (originY + 228) * ViewDraw.SCREEN_WIDTH / 320);
		addView(btnTopImageView, params);

		ImageView btnContentImageView = new ImageView(context);
		btnContentImageView.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT
				        - ((originY + 228 + 21) * ViewDraw.SCREEN_WIDTH / 320),
				0, (originY + 228 + 21) * ViewDraw.SCREEN_WIDTH / 320);
		addView(btnContentImageView, params);

		ImageView bottomImageView = new ImageView(context);
		bottomImageView.setBackgroundResource(R.drawable.bg_17_2_bottom);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 19
				/ 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 19 / 320);
		addView(bottomImageView, params);

		// 按钮的纵坐标：在底部区域内垂直居中
		originY = (originY + 228) * ViewDraw.SCREEN_WIDTH / 320
				+ (ViewDraw.SCREEN_HEIGHT - (originY + 228) * ViewDraw.SCREEN_WIDTH / 320 - ViewDraw.SCREEN_WIDTH * 32 / 320) / 2;

		/* 自动按钮 资料放置位置 */
		Button_MMO2 Autobtn = new Button_MMO2(context);
		final StateListDrawable Autodb = new StateListDrawable();
		// The Auto and OK buttons show a different enabled image when no free points are left.
		// Their pressed image is the same either way.
		if (remainPoint == 0) {
			Autodb.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_2w_0));
		} else {

			Autodb.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_22_1));
		}
		Autodb.addState(
				View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_22_2));
		Autobtn.setBackgroundDrawable(Autodb);
		Autobtn.setId(VIEW_ID_AUTO);
		Autobtn.setOnClickListener(infoBaseOnClickListener);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 45
						/ 320, originY);

		// The Auto button and its label are added only when a per-job auto-assign table exists.
		if (World.auto_assigned_cp != null) {
			addView(Autobtn, params);
		}

		BorderTextView Autotv = new BorderTextView(context, 4, 0, 0xFFFFFF);
		Autotv.setText(AndroidText.TEXT_INFOBASE_ATTRIBUTE_ALL);
		Autotv.setTextSize(Common.PAINT_TEXT_SIZE_14);
		String Autotext = Common.getText(R.string.AUTO_ADD_CP_1);
		Paint Autopaint = new Paint();
		Autopaint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		int Autotextwidth = ViewDraw.getTextWidth(Autotext, Autopaint);

		int Autotext_x = Autotextwidth / 2;
		int Autotextheight = ViewDraw.getTextHeight(Autotext, Autopaint);
		Autotv.setText(Autotext);

		int auto_text_y = (ViewDraw.SCREEN_WIDTH * 32 / 320 - Autotextheight) / 2;
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
						- Autotext_x, originY + auto_text_y);
		if (World.auto_assigned_cp != null) {
			addView(Autotv, params);
		}

		/* 全加按鈕 */
		Button_MMO2 allAddBtn = new Button_MMO2(context);
		final StateListDrawable alldb = new StateListDrawable();
		alldb.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_22_2));
		alldb.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_22_1));
		allAddBtn.setBackgroundDrawable(alldb);
		allAddBtn.setId(VIEW_ID_ALLBTN);
		allAddBtn.setOnClickListener(infoBaseOnClickListener);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, (ViewDraw.SCREEN_WIDTH / 17), originY);
		addView(allAddBtn, params);

		BorderTextView alltv = new BorderTextView(context, 4, 0, 0xFFFFFF);
		alltv.setText(AndroidText.TEXT_INFOBASE_ATTRIBUTE_ALL);
		alltv.setTextSize(Common.PAINT_TEXT_SIZE_14);
		String alltempStr = AndroidText.TEXT_INFOBASE_ATTRIBUTE_ALL;
		Paint alltextpaint = new Paint();
		alltextpaint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		ViewDraw.getTextWidth(alltempStr, alltextpaint);
		int alltextheight = ViewDraw.getTextHeight(alltempStr, alltextpaint);
		alltv.setText(alltempStr);

		int all_text_y = (ViewDraw.SCREEN_WIDTH * 32 / 320 - alltextheight) / 2;

		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.SCREEN_WIDTH / 17)
						+ (ViewDraw.SCREEN_WIDTH * 26 / 320), originY + all_text_y);
		addView(alltv, params);

		/* 全加图片 */
		final ImageView imvAll = new ImageView(context);
		imvAll.setBackgroundResource(R.drawable.icon_refesh3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, (ViewDraw.SCREEN_WIDTH / 17), all_text_y / 2
						+ originY);
		addView(imvAll, params);

		/* 确定按钮 */
		Button_MMO2 OKBtn = new Button_MMO2(context);
		final StateListDrawable OKdb = new StateListDrawable();
		if (remainPoint == 0) {
			OKdb.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_2w_0));
		} else {

			OKdb.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_22_1));
		}
		OKdb.addState(
				View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_22_2));
		OKBtn.setBackgroundDrawable(OKdb);
		OKBtn.setId(VIEW_ID_OKBTN);
		OKBtn.setOnClickListener(infoBaseOnClickListener);

		// OK sits at two thirds of the screen width, with its label 26 units further right and its
		// icon at the button's left edge.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 10 / 15, originY);
		addView(OKBtn, params);

		BorderTextView oktv = new BorderTextView(context, 4, 0, 0xFFFFFF);
		oktv.setTextSize(Common.PAINT_TEXT_SIZE_14);
		String OKtempStr = AndroidText.TEXT_INFOBASE_ATTRIBUTE_SURE;
		Paint oktextpaint = new Paint();
		oktextpaint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		ViewDraw.getTextWidth(OKtempStr, oktextpaint);
		int oktextHeight = ViewDraw.getTextHeight(OKtempStr, oktextpaint);
		oktv.setText(OKtempStr);

		int text_y = (ViewDraw.SCREEN_WIDTH * 32 / 320 - oktextHeight) / 2;
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(ViewDraw.SCREEN_WIDTH * 10 / 15) + (ViewDraw.SCREEN_WIDTH * 26 / 320), originY
						+ text_y);
		addView(oktv, params);

		/* 確定圖片 */
		final ImageView imvOK = new ImageView(context);
		imvOK.setBackgroundResource(R.drawable.right_num);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 21 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320, (ViewDraw.SCREEN_WIDTH * 10 / 15), originY
						+ text_y);
		addView(imvOK, params);
	}

	/**
	 * Sum of the session changes in every row except selectRow. The seek-bar handler subtracts it
	 * from originalRemainPoint so that rows share one pool. Example: changes {2, 0, 3, 0, 0, 0}
	 * with selectRow 0 give 3.
	 */
	public int getCanAttribute(final int selectRow) {
		int value = 0;
		for (int i = 0; i < NUM; i++) {
			if (i != selectRow) {
				value += valueChange[i];
			}
		}
		return value;
	}

	/**
	 * Sets every other bar's limit to its current change plus max. The given row is skipped.
	 */
	public void initseekbar(final int selectRow, final int max) {
		for (int i = 0; i < NUM; i++) {
			if (i != selectRow) {
				attriSeekBar[i].setMaxAdd(valueChange[i] + max);
			}
		}
	}

	/**
	 * Maps a screen row to its model key: rows 0..5 map to keys 4, 5, 9, 8, 7, 6. getAttribute0
	 * and getWeaponPoint read the keys in this same order. A row outside 0..5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte getAttributeID(final int rowId) {
		byte[] ain = { 4, 5, 9, 8, 7, 6 };
		return ain[rowId];
	}

	/**
	 * Current totals in screen-row order, using the same keys as getAttributeID.
	 */
	public int[] getAttribute0() {
		int[] i = new int[6];
		i[0] = model.get((byte) 4);
		i[1] = model.get((byte) 5);
		i[2] = model.get((byte) 9);
		i[3] = model.get((byte) 8);
		i[4] = model.get((byte) 7);
		i[5] = model.get((byte) 6);
		return i;
	}

	/**
	 * For each row, the total minus a second model key paired with it (keys 34..39 in a different
	 * order). The constructor treats the result as the added part and the rest as base.
	 */
	public static int[] getWeaponPoint(final Player model) {
		int[] i = new int[6];
		i[0] = model.get((byte) 4)
				- model.get((byte) 34);
		i[1] = model.get((byte) 5)
				- model.get((byte) 35);
		i[2] = model.get((byte) 9)
				- model.get((byte) 37);
		i[3] = model.get((byte) 8)
				- model.get((byte) 36);
		i[4] = model.get((byte) 7)
				- model.get((byte) 39);
		i[5] = model.get((byte) 6)
				- model.get((byte) 38);
		return i;
	}

	/**
	 * True only when every row's change is 0 and the free points equal the starting count. The
	 * handlers only choose a new pointStatus at that moment, so a session cannot mix adding and
	 * removing. A null valueChange gives false.
	 */
	private boolean noChange() {
		if (valueChange != null) {
			for (int i = 0, len = valueChange.length; i < len; i++) {
				if (valueChange[i] != 0) {
					return false;
				}
			}
			if (remainPoint == originalRemainPoint) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Frees the bar bitmaps and reverts the pending changes in the model through undo(). After
	 * this drawLayout must not run, because the bars are recycled.
	 */
	@Override
	public void clean() {
		hp_bar.recycle();
		mp_bar.recycle();
		exp_bar.recycle();
		instance = null;
		undo();
	}

	/**
	 * Reverses this session in the model: each row's change is subtracted from its key, and key 79
	 * is shifted back by the net free-point change. A positive net change means points were
	 * removed, so the reset cost is refunded once per point. Example: 3 points removed gives
	 * cpChange = 3, key 79 gets -3, and undoCost receives {COST[0], COST[1]*3}.
	 */
	private void undo() {

		for (int i = 0; i < valueChange.length; i++) {
			model.addValue(getAttributeID(i), -valueChange[i]);
			valueChange[i] = 0;
		}
		int cpChange = remainPoint - originalRemainPoint;
		model.addValue((byte) 79, -cpChange);

		if (cpChange > 0) {
			int[] undoCost = { Common.COST_RESET_ATTR_POINT[0],
					Common.COST_RESET_ATTR_POINT[1] * cpChange };
			model.undoCost(undoCost);
		}
		remainPoint = originalRemainPoint;
	}

	@Override
	public void logic() {

	}

	@Override
	public void handleKey(int keyCode, int viewId) {
	}

	/**
	 * Paints the parts that are not views. For each type it draws a background and exp, HP and MP
	 * bars at positions set for that type. Pets also get cover images on the hunger and age
	 * buttons. The radar hexagon and the character sprite are drawn in both layouts.
	 */
	@Override
	public void drawLayout(Canvas g, int canvasWidth, int canvasHeight, Paint p) {

		if (type == 29) {
			if (background_new != null) {
				g.drawBitmap(background_new, null,
						new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH,
								ViewDraw.SCREEN_WIDTH * 203 / 320), p);
			}
			// Each bar takes a current value and a max value: keys 11/80, 0/2 and 1/3. The last
			// argument is 2 for the player layout and 1 for the pet layout.
			ViewDraw.drawBar(g, exp_bar, ((Player) model)
					.get((byte) 11), ((Player) model)
					.get((byte) 80), (ViewDraw.SCREEN_WIDTH * 213 / 320),
					(ViewDraw.SCREEN_WIDTH * 180 / 320), p, 2);
			ViewDraw.drawBar(g, hp_bar, ((Player) model).get((byte) 0),
					((Player) model).get((byte) 2),
					(ViewDraw.SCREEN_WIDTH * 213 / 320), (ViewDraw.SCREEN_WIDTH * 152 / 320), p,
					2);
			ViewDraw.drawBar(g, mp_bar, ((Player) model).get((byte) 1),
					((Player) model).get((byte) 3),
					(ViewDraw.SCREEN_WIDTH * 213 / 320), (ViewDraw.SCREEN_WIDTH * 166 / 320), p,
					2);
		} else if (type == 49) {
			if (background != null) {
				g.drawBitmap(background, null,
						new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH,
								ViewDraw.SCREEN_WIDTH * 228 / 320), p);
			}
			ViewDraw.drawBar(g, exp_bar, ((Player) model).get((byte) 11),
					((Player) model).get((byte) 80), ViewDraw.SCREEN_WIDTH
					* 210 / 320, ViewDraw.SCREEN_WIDTH * 177 / 320, p, 1);
			ViewDraw.drawBar(g, hp_bar, ((Player) model).get((byte) 0),
					((Player) model).get((byte) 2), ViewDraw.SCREEN_WIDTH
					* 210 / 320, ViewDraw.SCREEN_WIDTH * 192 / 320, p, 1);
			ViewDraw.drawBar(g, mp_bar, ((Player) model).get((byte) 1),
					((Player) model).get((byte) 3), ViewDraw.SCREEN_WIDTH
					* 210 / 320, ViewDraw.SCREEN_WIDTH * 210 / 320, p, 1);

			// A button image is drawn over the hunger spot when hunger is 0, and over the age spot
			// when age has reached the grade's maximum. The image alternates with
			// ViewDraw.isMotion.
			if (model != null && model.isMyPlayerPet()) {
				if (model.hunger == 0) {
					if (ViewDraw.isMotion == 0) {
						g.drawBitmap(btn_1, null, new Rect(ViewDraw.SCREEN_WIDTH * 25
								/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320,
								ViewDraw.SCREEN_WIDTH * 83 / 320, ViewDraw.SCREEN_WIDTH * 215
										/ 320), p);
					} else {
						g.drawBitmap(btn_2, null, new Rect(ViewDraw.SCREEN_WIDTH * 25
								/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320,
								ViewDraw.SCREEN_WIDTH * 83 / 320, ViewDraw.SCREEN_WIDTH * 215
										/ 320), p);
					}
				}
				if (model.age >= Player.getMaxAge(model.grade)) {
					if (ViewDraw.isMotion == 0) {
						g.drawBitmap(btn_1, null, new Rect(ViewDraw.SCREEN_WIDTH * 115
								/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320,
								ViewDraw.SCREEN_WIDTH * 165 / 320, ViewDraw.SCREEN_WIDTH * 215
										/ 320), p);
					} else {
						g.drawBitmap(btn_2, null, new Rect(ViewDraw.SCREEN_WIDTH * 115
								/ 320, ViewDraw.SCREEN_WIDTH * 197 / 320,
								ViewDraw.SCREEN_WIDTH * 165 / 320, ViewDraw.SCREEN_WIDTH * 215
										/ 320), p);
					}
				}
			}

		}
		// 画多边型外框
		mDrawables.setBounds(ViewDraw.SCREEN_WIDTH * 37 / 320,
				ViewDraw.SCREEN_WIDTH * 73 / 320, ViewDraw.SCREEN_WIDTH * 145 / 320,
				ViewDraw.SCREEN_WIDTH * 164 / 320);
		mDrawables.draw(g);
		// The sprite is advanced one step per draw, so its animation speed follows how often
		// drawLayout is called.
		model.playerSprite.action();
		model.playerSprite.draw(g, ViewDraw.SCREEN_WIDTH * 91 / 320, ViewDraw.SCREEN_WIDTH * 148 / 320, p);
	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Text for the auto-assign confirm. It lists every attribute whose value changed from the
	 * opening snapshot, plus max HP and max MP as two extra rows. Each line reads
	 * "name:before->after", blue when the value rose and red when it fell. The free-point line
	 * always shows 0, because auto-assign spends all of them.
	 */
	private String getAutoPointConfirmDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append(AndroidText.TEXT_ADD_POINT_PROMPT1);
		sb.append("\n");
		sb.append(AndroidText.TEXT_ADD_POINT_PROMPT2 + 0);
		sb.append("\n");
		for (int i = 0; i < Common.getPlayerAttributeNames().length + 2; i++) {
			String attributeName = "";
			int originalPoint = 0;
			int currPoint = 0;
			if (i == Common.getPlayerAttributeNames().length) {
				attributeName = Common
						.getText(R.string.ATTRIBUTE_732);
				originalPoint = originalMaxHP;
				currPoint = model.get((byte) 2);
			} else if (i == Common.getPlayerAttributeNames().length + 1) {
				attributeName = Common.getText(R.string.ATTRIBUTE_733);
				originalPoint = originalMaxMP;
				currPoint = model.get((byte) 3);
			} else {
				attributeName = Common.getPlayerAttributeNames()[i];
				originalPoint = Common.parseInt(originalModelValue[i], 0);
				// The model values are read again on every pass. The model was already changed by
				// the auto-assign, so after shows the new values.
				newModelValue = Common.getAttrValue(model);
				currPoint = Common.parseInt(newModelValue[i], 0);
			}
			int point = currPoint - originalPoint;
			String color = "#FF0000";
			if (point != 0) {
				if (point > 0) {
					color = "#3366FF";
				}
				sb.append(attributeName);
				sb.append(":");
				sb.append(originalPoint);
				sb.append("->");
				sb.append(Common.htmlColorString(currPoint + "", color));
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Same listing as the auto text. The free-point header with the remaining count is added only
	 * in add mode; in remove mode only the changes are listed.
	 */
	private String getPointConfirmDesc() {
		StringBuffer sb = new StringBuffer();
		if (pointStatus == ADDPOINT) {
			sb.append(AndroidText.TEXT_ADD_POINT_PROMPT1);
			sb.append("\n");
			sb.append(AndroidText.TEXT_ADD_POINT_PROMPT2 + remainPoint);
		}
		sb.append("\n");
		for (int i = 0; i < Common.getPlayerAttributeNames().length + 2; i++) {
			String attributeName = "";
			int originalPoint = 0;
			int currPoint = 0;
			if (i == Common.getPlayerAttributeNames().length) {
				attributeName = Common
						.getText(R.string.ATTRIBUTE_732);
				originalPoint = originalMaxHP;
				currPoint = model.get((byte) 2);
			} else if (i == Common.getPlayerAttributeNames().length + 1) {
				attributeName = Common
						.getText(R.string.ATTRIBUTE_733);
				originalPoint = originalMaxMP;
				currPoint = model.get((byte) 3);
			} else {
				attributeName = Common.getPlayerAttributeNames()[i];
				originalPoint = Common.parseInt(originalModelValue[i], 0);
				newModelValue = Common.getAttrValue(model);
				currPoint = Common.parseInt(newModelValue[i], 0);
			}
			int point = currPoint - originalPoint;
			String color = "#FF0000";
			if (point != 0) {
				if (point > 0) {
					color = "#3366FF";
				}
				sb.append(attributeName);
				sb.append(":");
				sb.append(originalPoint);
				sb.append("->");
				sb.append(Common.htmlColorString(currPoint + "", color));
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Text for a timed effect: its description, the whole minutes left (rounded down and never
	 * below 0), and a fixed note. Status 1 and 2 pick the two effects; any other status gives an
	 * empty string. Example: 150000 ms left gives 2 minutes.
	 */
	public String getAddInfo(int status) {
		StringBuffer sb = new StringBuffer();
		String addName = "";
		long timeLeft = 0;
		if (status == 1) {
			addName = Skill.getPowerDesc((byte) model.power1, model.powerValue1);
			timeLeft = (model.expireTimeMills1 - System
					.currentTimeMillis()) / 60000;
		} else if (status == 2) {
			addName = Skill.getPowerDesc((byte) model.power2, model.powerValue2);
			timeLeft = (model.expireTimeMills2 - System
					.currentTimeMillis()) / 60000;
		} else {
			return "";
		}

		if (0 > timeLeft) {
			timeLeft = 0;
		}
		sb.append(addName);
		sb.append("\n");
		sb.append(AndroidText.TEXT_MERCENARY_EXPIRETIME + "："
				+ timeLeft + Common.getText(R.string.MIN));
		sb.append("\n");
		sb.append(Common.htmlColorString(AndroidText.TEXT_FARM_MESSAGE,
				0xFF6600));
		return sb.toString();
	}

	/**
	 * Minus button. In remove mode each click takes one base point, as long as the row's base is
	 * above 0, and charges the reset cost; if the cost can't be paid, the payment prompt opens and
	 * nothing changes. In add mode it only takes back points added in this session.
	 */
	private void onClick4SubtractBtn(final View v) {
		Common.play(1, 0);
		if (showAssignPointsTips()) {
			return;
		}

		selectRow = v.getId() - VIEW_ID_SUBTRACTBTN;
		// With nothing changed yet, a minus click always starts remove mode and shows the warning
		// first.
		if (noChange()) {
			String desc = AndroidText.TEXT_DEEUCE_POINT_PROMPT;
			MainView.alertLayer(Common.getText(R.string.TIPS), desc,
					false);
			pointStatus = CLEANPOINT;
		}

		byte attrId = getAttributeID(selectRow);

		if (pointStatus == CLEANPOINT) {

			int[] costResetPoint = Common.COST_RESET_ATTR_POINT;
			if (!World
					.checkEnoughCost(costResetPoint)) {
				MainActivity.mainView.payWinConfirm();
				return;
			}

			if (basePoint[selectRow] > 0) {
				finallyAttrPoint[selectRow]--;
				attrPointTev[selectRow].setTextColor(Color.RED);
				attrPointTev[selectRow].setText(finallyAttrPoint[selectRow]
						+ "");
				remainPoint++;
				canAttributeAllotTev.setText(remainPoint + "");
				basePoint[selectRow]--;
				attrPointBaseTev[selectRow].setText(basePoint[selectRow] + "");
				valueChange[selectRow]--;
				attriSeekBar[selectRow].setValue(valueChange[selectRow]);
				// The model, the free points (key 79) and the cost are updated once per click,
				// matching the one-point change on screen.
				model.addValue(attrId, -1);
				model.addValue((byte) 79, 1);
				model.deduceCost(costResetPoint);
				setPath();
			}
		}

		// In add mode this stops at 0, so a row cannot fall below its opening value through this
		// path.
		if (pointStatus == ADDPOINT && valueChange[selectRow] > 0) {
			valueChange[selectRow]--;
			addPoint[selectRow]--;
			addPointTev[selectRow].setText(addPoint[selectRow] + "");
			finallyAttrPoint[selectRow]--;
			if (valueChange[selectRow] == 0) {
				attrPointTev[selectRow].setTextColor(Color.rgb(65, 53, 37));
			} else {
				attrPointTev[selectRow].setTextColor(Color.GREEN);
			}

			attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");

			remainPoint++;
			canAttributeAllotTev.setText(remainPoint + "");
			attriSeekBar[selectRow].setValue(valueChange[selectRow]);
			model.addValue(attrId, -1);
			model.addValue((byte) 79, 1);
			setPath();
		}
	}

	/**
	 * Plus button. In remove mode it gives back one removed point and refunds its cost. In add
	 * mode it spends one free point while any are left. With nothing changed yet, it starts add
	 * mode.
	 */
	private void onClick4AddBtn(final View v) {
		Common.play(1, 0);
		if (showAssignPointsTips()) {
			return;
		}
		selectRow = v.getId() - VIEW_ID_ADDBTN;
		if (noChange()) {
			pointStatus = ADDPOINT;
		}
		byte attrId = getAttributeID(selectRow);

		// 减点
		if (pointStatus == CLEANPOINT && valueChange[selectRow] < 0) {
			valueChange[selectRow]++;
			finallyAttrPoint[selectRow]++;
			if (valueChange[selectRow] == 0) {
				attrPointTev[selectRow].setTextColor(Color.rgb(65, 53, 37));
			} else {
				attrPointTev[selectRow].setTextColor(Color.RED);
			}

			basePoint[selectRow]++;
			attrPointBaseTev[selectRow].setText(basePoint[selectRow] + "");
			attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");
			remainPoint--;
			canAttributeAllotTev.setText(remainPoint + "");
			attriSeekBar[selectRow].setValue(valueChange[selectRow]);
			model.addValue(attrId, 1);
			model.addValue((byte) 79, -1);
			// Refunds exactly the cost that onClick4SubtractBtn deducted for one point.
			model.undoCost(Common.COST_RESET_ATTR_POINT);
			setPath();
		}

		// 加点
		if (pointStatus == ADDPOINT && remainPoint > 0) {
			addPoint[selectRow]++;
			addPointTev[selectRow].setText(addPoint[selectRow] + "");
			finallyAttrPoint[selectRow]++;
			attrPointTev[selectRow].setTextColor(Color.GREEN);

			attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");

			remainPoint--;
			canAttributeAllotTev.setText(remainPoint + "");
			valueChange[selectRow]++;
			attriSeekBar[selectRow].setValue(valueChange[selectRow]);
			model.addValue(attrId, 1);
			model.addValue((byte) 79, -1);
			setPath();
		}
	}

	/**
	 * The All button. If the bag has no item 46570 it posts a notice (layer 553). Otherwise it
	 * posts a confirm (layer 554) carrying the item id in obj, so the listener knows which item to
	 * use.
	 */
	private void onClick4AllBtn(final View v) {
		Common.play(1, 0);

		Item item = World.myPlayer.bag
				.getItemByID(46570);
		MessageView confirmLayer;
		if (item == null) {
			confirmLayer = MessageView.getConfirmMessage(MainView.mainContext,
					(short) 553,
					Common.getText(R.string.TIPS),
					AndroidText.TEXT_INFOBASE_NO_CLEANCP_ITEM, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(MainActivity.mainView);
				final Message m1 = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m1);
			}
		} else {
			confirmLayer = MessageView.getConfirmMessage(MainView.mainContext,
					(short) 554,
					AndroidText.TEXT_PLEASE_CHOICE,
					AndroidText.TEXT_INFOBASE_USE_CLEANCP_ITEM, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(MainActivity.mainView);
				confirmLayer.obj = 46570;
				final Message m1 = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m1);
			}
		}
	}

	/* 自动加点 */
	private void onClick4AutoBtn(final View v) {
		// undo() must run first so the model is back at its opening state before auto-assign. The
		// reset below then brings the screen into the same state.
		undo();
		for (int i = 0; i < NUM; i++) {
			basePoint[i] = originalbasePoint[i];
			addPoint[i] = weaponPoint[i];
			finallyAttrPoint[i] = valueList0[i];
			attrPointBaseTev[i].setText(basePoint[i] + "");
			addPointTev[i].setText(addPoint[i] + "");
			attrPointTev[i].setTextColor(Color.rgb(65, 53, 37));
			attrPointTev[i].setText(finallyAttrPoint[i] + "");
			attriSeekBar[i].setValue(0);
		}
		canAttributeAllotTev.setText(remainPoint + "");
		pointStatus = NONE;
		setPath();
		Common.play(1, 0);
		int cp_type = -1;
		/* 判断cp可用剩余点数 */
		if (remainPoint != 0) {
			if (World.auto_assigned_cp != null) {
				// auto_assigned_cp 为字符串形式，需要拆分
				String tmp = World.auto_assigned_cp;
				// The table has the form "job:key,job:key". Example: "1:4,2:9" with job 2 gives
				// cp_type 9. A pair without a colon, or no entry for the job, stops the method
				// after the reset, with nothing assigned.
				String[] cmd = Common.spliteString(tmp, ",");
				for (int i = 0; i < cmd.length; ++i) {
					String[] job_cp = Common.spliteString(cmd[i], ":");
					if (job_cp.length < 2)
						return;
					int job = Common.parseInt(job_cp[0], 0);
					if (((Player) World.myPlayer).job == job) {
						cp_type = Common.parseInt(job_cp[1], 0);
						MainView.Auto_Add_point = cp_type;
						break;
					}
				}
				if (cp_type == -1)
					return;
			}

			// Keeps the assigned count in the static field before the model change. The confirm
			// listener is a different object, PlayerInfoView.playerInfoView.
			AutoremainPoint = this.remainPoint;
			model.addValue((byte) cp_type, this.remainPoint);
			model.addValue((byte) 79,
					-this.remainPoint);
			setPath();
			final String desc = getAutoPointConfirmDesc();

			MessageView confirmLayer = MessageView
					.getConfirmMessage(
							MainView.mainContext,
							(short) 281,
							AndroidText.TEXT_PLEASE_CHOICE, desc, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(PlayerInfoView.playerInfoView);
				final Message m1 = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m1);
			}
		}
	}

	/**
	 * Posts the confirm listing the session's changes (layer 33), but only if something changed.
	 * Clicking OK with no changes does nothing beyond the sound.
	 */
	private void onClick4OkBtn(final View v) {
		Common.play(1, 0);
		if (!noChange()) {
			final String desc = getPointConfirmDesc();
			MessageView confirmLayer = MessageView
					.getConfirmMessage(
							MainView.mainContext,
							(short) 33,
							AndroidText.TEXT_PLEASE_CHOICE, desc, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(PlayerInfoView.playerInfoView);
				final Message m1 = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m1);
			}
		}
	}

	/* 修改宠物名字实现 */
	private void onClick4NametextView(final View v) {
		if (Common.needCheckSubPassword()) {
			MainActivity.mainView.doSubPasswordCheck();
		} else {
			final String text = Common
					.getText(R.string.PET_CHANGE_NAME_INFO, Common
							.htmlColorString(Common
									.getCostText(Common.COST_CHANGE_PET_NAME),
									0xFF0000));
			MessageView confirmLayer = MessageView
					.getConfirmMessage(
							MainView.mainContext,
							(short) 255,
							AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
			if (confirmLayer != null) {
				confirmLayer.setListener(MainActivity.mainView);
				final Message m = MainView.addHandler.obtainMessage(
						27, confirmLayer);
				MainView.addHandler.sendMessage(m);
			}
		}
	}

	/**
	 * Returns false both when World.myPlayer is null and when it is set, so the checks in the
	 * seek-bar and plus/minus handlers do not stop them.
	 */
	private boolean showAssignPointsTips() {

		if (World.myPlayer == null) {
			return false;
		}
		return false;
	}

	/**
	 * Starts a scale animation on v. The values pass straight through to ScaleAnimation, and time
	 * is the duration in milliseconds.
	 */
	public static void addScaleAnimation(View v, float startX, float endX, float startY, float endY,
	        int pivotXType, float pivotXValue, int pivotYType, float pivotYValue, long time) {
		Animation animation = new ScaleAnimation(startX, endX, startY, endY, pivotXType, pivotXValue,
		        pivotYType, pivotYValue);
		animation.setDuration(time);
		v.startAnimation(animation);
	}

	/**
	 * Opens a 200-pixel-wide popup with the help text for the tapped row. It opens above the name
	 * when the name is in the lower half of the screen or during the tutorial, and below it
	 * otherwise. The scale animation pivots on the edge nearest the name, so the popup grows away
	 * from it.
	 */
	private void onClickShowInfoView(View view, int viewId) {
		if (viewId >= 0) {
			// 得到自定义布局顶级的对象LinearLayout
			linearLayoutItemInfo = new LinearLayout(MainView.mainContext);
			linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);

			int[] viewXy = new int[2];
			//得到view的坐标x,y
			view.getLocationOnScreen(viewXy);
			int viewHeight = view.getHeight();

			int xx = viewXy[0];
			int yy = viewXy[1];
			int tempWidth = 200;
			int tempHeight = height * 1 / 3;

			if (World.isTutorialDoing()) {
				linearLayoutItemInfo.setBackgroundResource(R.drawable.nine_ui_bg_5);
				yy = yy - tempHeight;
				addScaleAnimation(linearLayoutItemInfo, 0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0f,
				        Animation.RELATIVE_TO_SELF, 1f, 100);
			} else {
				if (viewXy[1] > ViewDraw.SCREEN_HALF_HEIGHT) {
					//改變背景
					linearLayoutItemInfo.setBackgroundResource(R.drawable.nine_ui_bg_5);
					yy = yy - tempHeight;
					addScaleAnimation(linearLayoutItemInfo, 0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF,
					        0f, Animation.RELATIVE_TO_SELF, 1f, 100);
				} else {
					linearLayoutItemInfo.setBackgroundResource(R.drawable.nine_ui_bg_6);
					yy = yy + viewHeight;

					addScaleAnimation(linearLayoutItemInfo, 0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF,
					        0f, Animation.RELATIVE_TO_SELF, 0f, 100);
				}
			}

			params = new AbsoluteLayout.LayoutParams(tempWidth, tempHeight,
					xx, yy);
			addView(linearLayoutItemInfo, params);

			ScrollView scrollViewInfo = new ScrollView(MainActivity.mainContext);
			scrollViewInfo.setVerticalScrollBarEnabled(false);
			scrollViewInfo.setHorizontalScrollBarEnabled(false);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			linearLayoutParams.setMargins(8, 0, 0, 0);
			linearLayoutItemInfo.addView(scrollViewInfo, linearLayoutParams);

			TextView textViewInfo = new TextView(MainActivity.mainContext);

			// The row index is viewId - VIEW_ID_TEXTVIEW. This path uses the help text loaded in
			// initUIPlayer, which has no growth lines.
			textViewInfo.setText(Html.fromHtml(Common
					.returnColorString(addPointInfo[viewId - VIEW_ID_TEXTVIEW])));
			textViewInfo.setTextColor(Color.BLACK);
			textViewInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);

			scrollViewInfo.addView(textViewInfo);
		}
	}

	/**
	 * Removes the popup and clears the reference, so onInterceptTouchEvent stops checking taps
	 * against it.
	 */
	private void closeItemInfoView() {
		if (instance != null && linearLayoutItemInfo != null
		        && (instance instanceof ViewGroup)) {
			//關閉顯示數據介面
			((ViewGroup) instance).removeView(linearLayoutItemInfo);
			linearLayoutItemInfo = null;
		}
	}

	/**
	 * Closes the popup on a touch-down outside its on-screen rectangle, using raw screen
	 * coordinates. The event is then passed to the superclass, so the tap still reaches the view
	 * under it.
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {

		final int evAction = ev.getAction();
		if (linearLayoutItemInfo != null && evAction == MotionEvent.ACTION_DOWN) {
			int xy[] = new int[2];
			int wh[] = new int[2];
			linearLayoutItemInfo.getLocationOnScreen(xy);
			wh[0] = linearLayoutItemInfo.getWidth();
			wh[1] = linearLayoutItemInfo.getHeight();

			float evX = ev.getRawX();
			float evY = ev.getRawY();

			if (evX < xy[0] || evX > xy[0] + wh[0] || evY < xy[1]
			        || evY > xy[1] + wh[1]) {
				closeItemInfoView();
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

}
