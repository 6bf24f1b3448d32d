/*
 * Builds a mercenary search filter screen and keeps the user's choices in the shared
 * Common.searchMercenaryIndex array, one slot per filter group. The constructor runs init once,
 * which places a back button, five labelled option groups and a search button at fixed pixel
 * positions. Each option is an ImageView with its own StateListDrawable; a click marks that option
 * within its group through Common.setOnlySelect, then hands the group id and option index to
 * upDataSet, which bounds-checks them against Common.MERCENARY_SEARCH_TEXT before storing. The
 * search and back buttons only report action codes 11 and 2 through notifyLayoutAction.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * Every child is placed with AbsoluteLayout.LayoutParams in raw pixels, so moving one widget means
 * editing its x and y literals by hand; nothing here scales with screen size except the centred
 * title.
 */
public class MercenarySearchView extends MMO2LayOut {
	AbsoluteLayout contentLayout;
	public ScrollView contentView;
	private AbsoluteLayout.LayoutParams params = null;
	private ImageView backGroundView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private BorderTextView titleView = null;
	private StateListDrawable sld = null;
	private ImageView imageView = null;
	/**
	 * Jagged grid of option views: the first index is a group id (MERCENARY_TYPE, LEVEL, JOB, SEX,
	 * ORDERBY) and the second is the value stored for that option. Group sizes are 2, 4, 7, 3 and
	 * 10.
	 */
	private ImageView[][] imvSet = null;

	/**
	 * Group ids double as indices into imvSet, Common.searchMercenaryIndex and
	 * Common.MERCENARY_SEARCH_TEXT, so all three must keep the same group order; 0 through 4 stay
	 * below SET_NUM.
	 */
	private static final byte MERCENARY_TYPE = 0;
	private static final byte MERCENARY_MARKET = 0;
	private static final byte MERCENARY_SYSTEM = 1;

	private static final byte LEVEL = 1;
	private static final byte NO_CONDITION = 0;
	private static final byte LEVEL_LESS_ALL = 0;
	private static final byte LEVEL_LESS_FIVE = 1;
	private static final byte LEVEL_LESS_TEN = 2;
	private static final byte LEVEL_LESS_TWENTY = 3;

	private static final byte JOB = 2;
	/**
	 * These values equal the JOB slots init fills for each job, with slot 0 being the "all"
	 * option.
	 */
	private static final byte JOB_WARRIOR = 1;
	private static final byte JOB_RANGER = 2;
	private static final byte JOB_WIZARD = 3;
	private static final byte JOB_HUNTER = 4;
	private static final byte JOB_SHAMAN = 5;
	private static final byte JOB_ARTIFICER = 6;

	private static final byte SEX = 3;
	/**
	 * Male is slot 1 and female slot 2 in imvSet[SEX], matching these values; slot 0 is "all".
	 */
	private static final byte SEX_MALE = 1;
	private static final byte SEX_FEMALE = 2;

	private static final byte ORDERBY = 4;
	/**
	 * Each value equals the ORDERBY slot init builds for that sort key; slot 0 is the "no request"
	 * option.
	 */
	private static final byte ORDER_RENT_TIME = 1;
	private static final byte ORDER_MAX_HP = 2;
	private static final byte ORDER_MELEE_ATTACK = 3;
	private static final byte ORDER_RANGED_ATTACK = 4;
	private static final byte ORDER_MAGIC_ATTACK = 5;
	private static final byte ORDER_ENTITY_HIT = 6;
	private static final byte ORDER_ELEMENT_HIT  = 7;
	private static final byte ORDER_CURSE_HIT  = 8;
	private static final byte ORDER_AVOID_POWER  = 9;
	
	/**
	 * Action code sent by the search button; whatever handles notifyLayoutAction tells it apart
	 * from the back button's code 2.
	 */
	public static final int INDEX_ACTION_SEARCH = 11;
	
	
	/**
	 * Outer size of imvSet; it must stay greater than the largest group id (ORDERBY = 4) or init
	 * fails with an ArrayIndexOutOfBoundsException.
	 */
	private final static int SET_NUM = 5;
	
	
	/**
	 * Held so init and the click handlers can build views and load drawables after the constructor
	 * returns.
	 */
	Context mContext;

	/**
	 * init runs only after super(c, sid), so the layout is ready to accept addView calls.
	 */
	public MercenarySearchView(Context c, short sid) {
		super(c, sid);
		mContext = c;
		init();
	}

	/**
	 * Builds every widget in one pass. Each option group is restored from
	 * Common.searchMercenaryIndex only after all of its slots exist, so that setOnlySelect
	 * receives a fully filled array.
	 */
	private void init() {
		//背景初始化
		ViewDraw.initBG(mContext,this);
		// The Paint uses text size 20, the same size given to the title view, so the measured
		// width matches the title as drawn and the centring below lines up.
		Paint p= new Paint();
		p.setTextSize(20);
		//標題
		String title = AndroidText.TEXT_MERCENARY_SEARCH;
		int length = ViewDraw.getTextWidth(title,p);
		ViewDraw.getTextHeight(title,p);
		titleView = new BorderTextView(mContext,4, 0, 0xffffff);
		titleView.setText(title);
		titleView.setTextSize(20);
		// The x offset centres the title: for a measured width of 120 px the left edge sits 60 px
		// left of SCREEN_HALF_WIDTH. The y of 13 is fixed.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH-(length/2),13);
		this.addView(titleView, params);
		//返回按鈕
		imvBack = new ImageView(mContext);
		// A StateListDrawable returns the first state set that matches, so the pressed entry has
		// to come before the plain enabled one; in the reverse order, the pressed image would
		// never show.
		sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET,this.getResources()
				.getDrawable(R.drawable.but_8_2));
		sld.addState(ENABLED_STATE_SET,this.getResources()
				.getDrawable(R.drawable.but_8_1));
		 imvBack.setBackgroundDrawable(sld);
		 
		 imvBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Code 2 is the only thing the back button does here; it leaves
					// Common.searchMercenaryIndex as the user last set it.
					notifyLayoutAction(2);	
				}
			});
		 
		 // A new LayoutParams object is made for every addView because the layout keeps the object
		 // passed with each child; changing one already handed over would move the earlier view.
		 params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0, 3);
		 this.addView(imvBack, params);
		 
		// Five group headings share column x = 10 at y 52, 87, 157, 227 and 262. Each heading
		// lines up with the first row of its group; the level, job and order groups run over more
		// than one row.
		titleView = new BorderTextView(mContext,3, 0, 0xffffff);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.TYPE2)+":");
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10, 52);
		this.addView(titleView, params);

		titleView = new BorderTextView(mContext,3, 0, 0xffffff);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.ATTRIBUTE_740)+":");
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10, 87);
		this.addView(titleView, params);

		titleView = new BorderTextView(mContext,3, 0, 0xffffff);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.ATTRIBUTE_743)+":");
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10, 157);
		this.addView(titleView, params);

		titleView = new BorderTextView(mContext,3, 0, 0xffffff);
		titleView.setTextSize(16);
		titleView.setText(Common.getText(R.string.ATTRIBUTE_742)+":");
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10, 227);
		this.addView(titleView, params);

		titleView = new BorderTextView(mContext,3, 0, 0xffffff);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_SORT_TYPE+":");
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10, 262);
		this.addView(titleView, params);

		// Only the outer array is created here; each group's inner array is allocated just before
		// its views, with the group's own option count.
		imvSet = new ImageView[SET_NUM][];
		
		// Two options, market and system, stored as 0 and 1.
		imvSet[MERCENARY_TYPE] = new ImageView[2];
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MERCENARY_MARKET);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,52);
		this.addView(titleView, params);
		// Each option gets its own StateListDrawable instance. A Drawable tracks a single current
		// state, so sharing one between views would tie their selected images together.
		sld = new StateListDrawable();
		// The selected entry is listed before the plain enabled one for the same first-match
		// reason, so a selected view shows choice_2_1 and any other enabled view shows choice_2.
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[MERCENARY_TYPE][MERCENARY_MARKET]= new ImageView(mContext);
		imvSet[MERCENARY_TYPE][MERCENARY_MARKET].setImageDrawable(sld);
		imvSet[MERCENARY_TYPE][MERCENARY_MARKET].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				// Every option click follows the same three steps: Common.play(1, 0),
				// setOnlySelect with this option's index across the whole group array, then
				// upDataSet with the group id and the same index. The index passed in both calls
				// has to equal the view's slot in imvSet.
				Common.setOnlySelect(0,imvSet[MERCENARY_TYPE]);
				upDataSet(MERCENARY_TYPE,(byte) 0);
			}
		});
		// Option images sit 2 px above their labels (50 against 52) and 28 to 30 px left of them,
		// so each image sits just before its text. The two columns are image x 52 and 180 with
		// label x 80 and 210.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,50);
		this.addView(imvSet[MERCENARY_TYPE][MERCENARY_MARKET], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MERCENARY_SYSTEM);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,210,52);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[MERCENARY_TYPE][MERCENARY_SYSTEM] = new ImageView(mContext);
		imvSet[MERCENARY_TYPE][MERCENARY_SYSTEM].setImageDrawable(sld);
		imvSet[MERCENARY_TYPE][MERCENARY_SYSTEM].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1,imvSet[MERCENARY_TYPE]);
				upDataSet(MERCENARY_TYPE,(byte) 1);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,50);
		this.addView(imvSet[MERCENARY_TYPE][MERCENARY_SYSTEM], params);
		// Reapplies the value stored by an earlier visit to this screen. Because
		// Common.searchMercenaryIndex is held outside this view, a new instance opens with the
		// previous choices already marked.
		Common.setOnlySelect(Common.searchMercenaryIndex[MERCENARY_TYPE],imvSet[MERCENARY_TYPE]);
		
		
		// Four level options stored as 0 to 3 in a 2x2 grid: rows at y 87 and 122 (35 px apart),
		// columns at x 52 and 180.
		imvSet[LEVEL] = new ImageView[4];
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_LOW_SELF_LEVEL_ALL);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,87);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][LEVEL_LESS_ALL]= new ImageView(mContext);
		imvSet[LEVEL][LEVEL_LESS_ALL].setImageDrawable(sld);
		imvSet[LEVEL][LEVEL_LESS_ALL].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0,imvSet[LEVEL]);
				upDataSet(LEVEL,(byte) 0);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,85);
		this.addView(imvSet[LEVEL][LEVEL_LESS_ALL], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_DIFFER_LEVEL_5);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,210,87);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][LEVEL_LESS_FIVE] = new ImageView(mContext);
		imvSet[LEVEL][LEVEL_LESS_FIVE].setImageDrawable(sld);
		imvSet[LEVEL][LEVEL_LESS_FIVE].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1,imvSet[LEVEL]);
				upDataSet(LEVEL,(byte) 1);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,85);
		this.addView(imvSet[LEVEL][LEVEL_LESS_FIVE], params);
		
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_DIFFER_LEVEL_10);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,122);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][LEVEL_LESS_TEN] = new ImageView(mContext);
		imvSet[LEVEL][LEVEL_LESS_TEN].setImageDrawable(sld);
		imvSet[LEVEL][LEVEL_LESS_TEN].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2,imvSet[LEVEL]);
				upDataSet(LEVEL,(byte) 2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,120);
		this.addView(imvSet[LEVEL][LEVEL_LESS_TEN], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_DIFFER_LEVEL_20);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,210,122);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[LEVEL][LEVEL_LESS_TWENTY] = new ImageView(mContext);
		imvSet[LEVEL][LEVEL_LESS_TWENTY].setImageDrawable(sld);
		imvSet[LEVEL][LEVEL_LESS_TWENTY].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3,imvSet[LEVEL]);
				upDataSet(LEVEL,(byte) 3);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,120);
		this.addView(imvSet[LEVEL][LEVEL_LESS_TWENTY], params);
		Common.setOnlySelect(Common.searchMercenaryIndex[LEVEL],imvSet[LEVEL]);
		
		// Seven job options stored as 0 to 6 in two rows (y 157 and 192). The grid uses four image
		// columns (52, 120, 180, 248) with labels 28 px to their right.
		imvSet[JOB] = new ImageView[7];
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ALL);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,157);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		// Slot 0 is the "all" option, so a stored job value of 0 adds no job filter and values 1
		// to 6 line up with JOB_WARRIOR through JOB_ARTIFICER.
		imvSet[JOB][0] = new ImageView(mContext);
		imvSet[JOB][0].setImageDrawable(sld);
		imvSet[JOB][0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0,imvSet[JOB]);
				upDataSet(JOB,(byte) 0);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,155);
		this.addView(imvSet[JOB][0], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_WARRIOR);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,148,157);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][1] = new ImageView(mContext);
		imvSet[JOB][1].setImageDrawable(sld);
		imvSet[JOB][1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1,imvSet[JOB]);
				upDataSet(JOB,(byte) 1);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,120,155);
		this.addView(imvSet[JOB][1], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_RANGER);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,157);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][2] = new ImageView(mContext);
		imvSet[JOB][2].setImageDrawable(sld);
		imvSet[JOB][2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2,imvSet[JOB]);
				upDataSet(JOB,(byte) 2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,155);
		this.addView(imvSet[JOB][2], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_WIZARD);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,276,157);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][3] = new ImageView(mContext);
		imvSet[JOB][3].setImageDrawable(sld);
		imvSet[JOB][3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3,imvSet[JOB]);
				upDataSet(JOB,(byte) 3);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,248,155);
		this.addView(imvSet[JOB][3], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_HUNTER);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,192);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][4] = new ImageView(mContext);
		imvSet[JOB][4].setImageDrawable(sld);
		imvSet[JOB][4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(4,imvSet[JOB]);
				upDataSet(JOB,(byte) 4);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,190);
		this.addView(imvSet[JOB][4], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_SHAMAN);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,148,192);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][5] = new ImageView(mContext);
		imvSet[JOB][5].setImageDrawable(sld);
		imvSet[JOB][5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(5,imvSet[JOB]);
				upDataSet(JOB,(byte) 5);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,120,190);
		this.addView(imvSet[JOB][5], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_JOB_ARTIFICER);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,192);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[JOB][6] = new ImageView(mContext);
		imvSet[JOB][6].setImageDrawable(sld);
		imvSet[JOB][6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(6,imvSet[JOB]);
				upDataSet(JOB,(byte) 6);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,190);
		this.addView(imvSet[JOB][6], params);
		// Restores the stored job choice, 0 to 6, once all seven slots exist.
		Common.setOnlySelect(Common.searchMercenaryIndex[JOB],imvSet[JOB]);
		
		// Three sex options; the stored value is the slot index, not the position on screen.
		imvSet[SEX] = new ImageView[3];
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ALL);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,227);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[SEX][0] = new ImageView(mContext);
		imvSet[SEX][0].setImageDrawable(sld);
		imvSet[SEX][0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0,imvSet[SEX]);
				upDataSet(SEX,(byte) 0);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,225);
		this.addView(imvSet[SEX][0], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_SEX_FEMALE);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,148,227);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		// Female is built second and placed in the middle column (x 120) but occupies slot 2, so a
		// click stores 2, matching SEX_FEMALE.
		imvSet[SEX][2] = new ImageView(mContext);
		imvSet[SEX][2].setImageDrawable(sld);
		imvSet[SEX][2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2,imvSet[SEX]);
				upDataSet(SEX,(byte) 2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,120,225);
		this.addView(imvSet[SEX][2], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_SEX_MALE);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,227);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		// Male is built last, at the right column (x 180), in slot 1, so a click stores 1,
		// matching SEX_MALE.
		imvSet[SEX][1] = new ImageView(mContext);
		imvSet[SEX][1].setImageDrawable(sld);
		imvSet[SEX][1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1,imvSet[SEX]);
				upDataSet(SEX,(byte) 1);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,225);
		this.addView(imvSet[SEX][1], params);
		// Restores the stored sex value. Slot 1 (male) was filled last, so the array is complete
		// only at this point.
		Common.setOnlySelect(Common.searchMercenaryIndex[SEX],imvSet[SEX]);
		
		// Ten sort options stored as 0 to 9, laid out in five rows at y 262, 297, 332, 362 and 397
		// with two columns each. The fourth row gap is 30 px rather than 35.
		imvSet[ORDERBY] = new ImageView[10];
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_NO_REQUEST);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,262);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		// Slot 0 is "no request"; slots 1 to 9 follow ORDER_RENT_TIME through ORDER_AVOID_POWER in
		// the same order as their constants.
		imvSet[ORDERBY][0] = new ImageView(mContext);
		imvSet[ORDERBY][0].setImageDrawable(sld);
		imvSet[ORDERBY][0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 0);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,260);
		this.addView(imvSet[ORDERBY][0], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_RENT_TIME);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,262);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][1] = new ImageView(mContext);
		imvSet[ORDERBY][1].setImageDrawable(sld);
		imvSet[ORDERBY][1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 1);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,260);
		this.addView(imvSet[ORDERBY][1], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MAX_HP_1);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,297);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][2] = new ImageView(mContext);
		imvSet[ORDERBY][2].setImageDrawable(sld);
		imvSet[ORDERBY][2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,295);
		this.addView(imvSet[ORDERBY][2], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MELEE_ATTACK);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,297);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][3] = new ImageView(mContext);
		imvSet[ORDERBY][3].setImageDrawable(sld);
		imvSet[ORDERBY][3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 3);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,295);
		this.addView(imvSet[ORDERBY][3], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_RANGED_ATTACK);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,332);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][4] = new ImageView(mContext);
		imvSet[ORDERBY][4].setImageDrawable(sld);
		imvSet[ORDERBY][4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(4,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 4);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,330);
		this.addView(imvSet[ORDERBY][4], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_MAGIC_ATTACK);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,332);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][5] = new ImageView(mContext);
		imvSet[ORDERBY][5].setImageDrawable(sld);
		imvSet[ORDERBY][5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(5,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 5);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,330);
		this.addView(imvSet[ORDERBY][5], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ENTITY_HIT);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,362);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][6] = new ImageView(mContext);
		imvSet[ORDERBY][6].setImageDrawable(sld);
		imvSet[ORDERBY][6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(6,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 6);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,360);
		this.addView(imvSet[ORDERBY][6], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_ELEMENT_HIT);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,362);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][7] = new ImageView(mContext);
		imvSet[ORDERBY][7].setImageDrawable(sld);
		imvSet[ORDERBY][7].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(7,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 7);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,360);
		this.addView(imvSet[ORDERBY][7], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_CURSE_HIT);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,80,397);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][8] = new ImageView(mContext);
		imvSet[ORDERBY][8].setImageDrawable(sld);
		imvSet[ORDERBY][8].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(8,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 8);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,52,395);
		this.addView(imvSet[ORDERBY][8], params);
		
		titleView = new BorderTextView(mContext,3, 0, 0xffd88b);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_AVOID_POWER);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,208,397);
		this.addView(titleView, params);
		sld = new StateListDrawable();
		sld.addState(View.ENABLED_SELECTED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2_1));
		sld.addState(View.ENABLED_STATE_SET, mContext.getResources().getDrawable(R.drawable.choice_2));
		imvSet[ORDERBY][9] = new ImageView(mContext);
		imvSet[ORDERBY][9].setImageDrawable(sld);
		imvSet[ORDERBY][9].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(9,imvSet[ORDERBY]);
				upDataSet(ORDERBY,(byte) 9);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,180,395);
		this.addView(imvSet[ORDERBY][9], params);
		// Restores the stored sort choice once all ten slots exist.
		Common.setOnlySelect(Common.searchMercenaryIndex[ORDERBY],imvSet[ORDERBY]);
		
		// Caption placed left of the search icon: the text starts at x 198, the icon at x 264, and
		// the caption sits 11 px lower (438 against 427).
		titleView = new BorderTextView(mContext,3, 0, 0xffffff);
		titleView.setTextSize(16);
		titleView.setText(AndroidText.TEXT_CONFIRM+AndroidText.TEXT_SEARCH);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,198,438);
		this.addView(titleView, params);
		
		// Same pressed-before-enabled order as the back button, so the pressed icon appears while
		// the search icon is held down.
		sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET,this.getResources()
				.getDrawable(R.drawable.icon_exchangesearch_2));
		sld.addState(ENABLED_STATE_SET,this.getResources()
				.getDrawable(R.drawable.icon_exchangesearch_1));
		imageView = new ImageView(mContext);
		imageView.setImageDrawable(sld);
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sends code 11 through notifyLayoutAction and nothing else; the chosen filters
				// are already stored in Common.searchMercenaryIndex, since every click saved its
				// option right away.
				notifyLayoutAction(INDEX_ACTION_SEARCH);
			}
		});
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,264,427);
		this.addView(imageView, params);
	}
	
	/**
	 * Stores option j for filter group i in the shared Common.searchMercenaryIndex. Both bounds
	 * come from Common.MERCENARY_SEARCH_TEXT, so that table sets how many groups and options are
	 * accepted. Example: upDataSet(ORDERBY, 9) stores 9 only if MERCENARY_SEARCH_TEXT[4] has at
	 * least 10 entries; otherwise the earlier value stays.
	 */
	public void upDataSet(int i,byte j){
		// A group id outside the text table returns quietly and leaves every stored value
		// unchanged.
		if(i<0||i>=Common.MERCENARY_SEARCH_TEXT.length)
			return;
		// j is a byte, so a negative value is possible and is rejected along with any index past
		// the end of that group's entries.
		if(j<0||j>=Common.MERCENARY_SEARCH_TEXT[i].length)
			return;
		// The only place this class writes a filter value; init reads the same slots back when it
		// restores each group.
		Common.searchMercenaryIndex[i] = j;
	}

	@Override
	public void clean() {
		// Drops only this class's reference to the option grid. The views themselves remain
		// children of the layout, and their click listeners still reach imvSet through this
		// object.
		imvSet = null;
	}

	/**
	 * Draws nothing on the canvas; everything on screen comes from the child views added in init.
	 */
	@Override
	public void drawLayout(Canvas cs, int statusBarHeight, int screenHeight,
			Paint paint) {

	}

	@Override
	public String getActionText() {
		// Supplies null, so this screen has no action text.
		return null;
	}

	@Override
	public void handleKey(int event, int flag) {

	}

	@Override
	public void logic() {

	}

}
