/*
 * Builds the screen that shows one Player's details and routes taps on it to this view's layout
 * listener. The constructor adds all child views only when a model is given: it decodes the bar
 * bitmaps, adds a centred name title with a close button, adds the info labels, then adds a
 * two-column list of 23 rows made of 21 attribute rows plus the soldier skill and auto skill rows.
 * drawLayout repaints the sprite and the life, mana and experience bars from the model on every
 * call. A tap on a list row stores its index in selectIndex and raises action 1, and the close
 * button raises action 2.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.lang.reflect.Array;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

public class SoldierInfoView extends MMO2LayOut implements LayoutListener {

	private Context context;

	/**
	 * The init methods and drawLayout all read from this; when it is null the constructor adds no
	 * child views and decodes no bitmaps.
	 */
	public Player model;

	private ListView_MMO2 attributeListView;
	/**
	 * Scratch field that is reassigned just before each addView, so each child gets its own
	 * position.
	 */
	private AbsoluteLayout.LayoutParams params = null;

	private ImageView imvBack = null;
	private ImageView imvHelp = null;

	private BorderTextView titleView = null;
	/**
	 * Row index last tapped in the list; it matches the INDEX_ACTION constants, so 17 is the first
	 * "(VIEW)" row and 21 is the soldier skill row.
	 */
	private int selectIndex = 0;
	/**
	 * Filled by initAttributeListView with the last skill of type 3 in the model's list, and with
	 * the last skill of type 2 for the field below; both stay null when no such skill exists.
	 */
	public Skill selectSkill = null; // 技能
	public Skill selectAutoSkill = null;// 自動使用的技能

	/**
	 * Row labels for the list; entry i must line up with valueList[i] in initAttributeListView.
	 * Entries 17 to 20 get a red "(VIEW)" suffix through htmlColorString, and their indexes are
	 * the INDEX_ACTION constants below.
	 */
	String[] attributeList1 = new String[] {
			Common.getAttrStr(10), // 0
			Common.getAttrStr(78), // 1
			Common.getAttrStr(48),

			Common.getAttrStr(75), // 3
			Common.getAttrStr(76), // 4
			Common.getAttrStr(41),

			Common.getAttrStr(49), // 6
			Common.getAttrStr(50), // 7
			Common.getAttrStr(51), // 8

			Common.getAttrStr(52), // 9
			Common.getAttrStr(53), // 10
			Common.getAttrStr(58),

			Common.getAttrStr(59),// 12
			Common.getAttrStr(56), // 13
			Common.getAttrStr(72),
			Common.getAttrStr(73), // 15
			Common.getAttrStr(55),

			Common.getAttrStr(57) + Common.htmlColorString("(" + Common.getText(R.string.VIEW) + ")", 0xFF0000), // 17
			Common.getText(R.string.TOUGH) + Common.htmlColorString("(" + Common.getText(R.string.VIEW) + ")", 0xFF0000), // 18
			Common.getText(R.string.BRK_ARMOR) + Common.htmlColorString("(" + Common.getText(R.string.VIEW) + ")", 0xFF0000), // 19
			Common.getText(R.string.PASS_MAGIC) + Common.htmlColorString("(" + Common.getText(R.string.VIEW) + ")", 0xFF0000) // 20

	};
	/**
	 * Passed to returnPartList as the list height; with a 480 pixel screen it is 320.
	 */
	public static final int ATTR_VIEW_LIST_HEIGHT = ViewDraw.SCREEN_HEIGHT - 160;
	public static final int INDEX_ACTION_CRITICAL = 17;
	public static final int INDEX_ACTION_TOUGH = 18;
	public static final int INDEX_ACTION_BRK_ARMOR = 19;
	public static final int INDEX_ACTION_PASS_MAGIC = 20;
	/**
	 * Rows 21 and 22 are the two skill rows appended after the 21 labels in attributeList1.
	 */
	public static final int INDEX_ACTION_SOLDIER_SKILL = 21;
	public static final int INDEX_ACTION_SOLDIER_AUTO_SKILL = 22;

	/**
	 * Null until initBitmap runs; drawLayout checks each bitmap before drawing it.
	 */
	Bitmap hp_bar = null;
	Bitmap mp_bar = null;
	Bitmap exp_bar = null;

	Bitmap hp_bar_bg = null;
	Bitmap mp_bar_bg = null;
	Bitmap exp_bar_bg = null;

	/**
	 * <p>
	 * Title: 屬性view
	 * </p>
	 * 
	 * @param context
	 * @param soldierViewType
	 * @param model
	 */
	public SoldierInfoView(Context context, short soldierViewType, Player model) {
		super(context, soldierViewType);
		this.context = context;
		this.model = model;
		// Children are stacked in the order they are added, so the list added last sits above the
		// labels.
		if (model != null) {
			initBitmap();
			initTop();
			initInfo();
			initAttributeListView();
		}
	}

	/*
	 * 頂上
	 */
	public void initTop() {
		// The Paint is used only to measure the title, with the same size 16 that the text view is
		// given, so the measured width matches what is drawn.
		Paint p = new Paint();
		p.setTextSize(16);
		String title = ((Player) model).name + "(ID:" + ((Player) model).id + ")";
		int textWidth = ViewDraw.getTextWidth(title, p);
		ViewDraw.getTextHeight(title, p);
		titleView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		titleView.setText(title);
		titleView.setTextSize(16);
		// Centres the title horizontally: with a half width of 240 and a text width of 100, x is
		// 190.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2, 13);
		this.addView(titleView, params);

		// CloseBtn
		imvBack = new ImageView(context);
		// The pressed state is added first because the first matching state set wins, and the
		// plain enabled set also matches a pressed button.
		StateListDrawable buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(buttonbg);
		imvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Action 2 tells the listener to close this screen, in contrast to action 1, which
				// is a row tap.
				notifyLayoutAction(2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
		this.addView(imvBack, params);

	}// end initTop()

	/*
	 * 素信息
	 */
	public void initInfo() {
		// titleView is reused for every label, so afterwards it refers to the last label added
		// here and no longer to the name title.
		titleView = new BorderTextView(context, 3, 0, 0xFFFFFF);
		titleView.setText(AndroidText.TEXT_EMPIRE);
		titleView.setTextSize(13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 100, 55);
		this.addView(titleView, params);

		TextView textView = new TextView(context);
		textView.setTextColor(0xFFFF0000);
		// The value shown under the label placed at (100,55) is the model's text for code 93.
		textView.setText(model.getText((byte) 93));
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 105, 75);
		this.addView(textView, params);

		titleView = new BorderTextView(context, 3, 0, 0xFFFFFF);
		titleView.setText(AndroidText.TEXT_RANK);
		titleView.setTextSize(13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 100, 100);
		this.addView(titleView, params);

		TextView textView1 = new TextView(context);
		textView1.setTextColor(0xFFFF0000);
		textView1.setText(model.getText((byte) 94));
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 105, 120);
		this.addView(textView1, params);

		// These three labels sit at y 75, 95 and 115, beside the bars that drawLayout draws at y
		// 80, 100 and 120.
		titleView = new BorderTextView(context, 3, 0, 0xFDF3C3);
		titleView.setText("生命");
		titleView.setTextSize(13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 75);
		this.addView(titleView, params);

		titleView = new BorderTextView(context, 3, 0, 0xFDF3C3);
		titleView.setText("法力");
		titleView.setTextSize(13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 95);
		this.addView(titleView, params);

		titleView = new BorderTextView(context, 3, 0, 0xFDF3C3);
		titleView.setText("经验");
		titleView.setTextSize(13);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 180, 115);
		this.addView(titleView, params);
	}

	/**
	 * 初始化任何有關listview的資料
	 */
	public void initAttributeListView() {
		// Entry i reads the same attribute code as label i in attributeList1, except entries 18 to
		// 20, which read codes 61, 62 and 74; entry 18 is shown as "value/700" and entry 20 as
		// "value/500".
		String[] valueList = new String[21];
		valueList[0] = model.get((byte) 10) + "";
		valueList[1] = model.get((byte) 78) + "";
		valueList[2] = model.get((byte) 48) + "";

		valueList[3] = model.get((byte) 75) + "";
		valueList[4] = model.get((byte) 76) + "";
		valueList[5] = model.get((byte) 41) + "";

		valueList[6] = model.get((byte) 49) + "";
		valueList[7] = model.get((byte) 50) + "";
		valueList[8] = model.get((byte) 51) + "";

		valueList[9] = model.get((byte) 52) + "";
		valueList[10] = model.get((byte) 53) + "";
		valueList[11] = model.get((byte) 58) + "";

		valueList[12] = model.get((byte) 59) + "";
		valueList[13] = model.get((byte) 56) + "";
		valueList[14] = model.get((byte) 72) + "";
		valueList[15] = model.get((byte) 73) + "";
		valueList[16] = model.get((byte) 55) + "";

		valueList[17] = model.get((byte) 57) + "";
		valueList[18] = model.get((byte) 61) + "/" + 700;
		valueList[19] = model.get((byte) 62) + "";
		valueList[20] = model.get((byte) 74) + "/" + 500;

		// 23 rows means the 21 attributes plus two skill rows, and the 2 columns hold the label
		// and the value; this is the same as new String[23][2].
		int[] tableDims = { 23, 2 };
		String[][] attributeTable = (String[][]) Array.newInstance(String.class, tableDims);
		int length[] = new int[] { 200, 160 };

		// The two skill labels land at indexes 21 and 22, which are INDEX_ACTION_SOLDIER_SKILL and
		// INDEX_ACTION_SOLDIER_AUTO_SKILL.
		String[] tempString = new String[this.attributeList1.length + 2];
		int i;
		for (i = 0; i < this.attributeList1.length; i++) {
			tempString[i] = this.attributeList1[i];
		}
		tempString[this.attributeList1.length] = AndroidText.TEXT_MERCENARY_SKILL;
		tempString[this.attributeList1.length + 1] = AndroidText.TEXT_MERCENARY_AUTO_SKILL;
		// These defaults stay in place when the model has no skill list or no skill of the
		// matching type.
		String skillName = AndroidText.TEXT_NO_SKILL;
		String skillString = skillName;
		String skillNameAuto = AndroidText.TEXT_NO_SKILL;
		String skillAutoString = skillNameAuto;
		// Later matches overwrite earlier ones, and types other than 2 and 3 are ignored: for the
		// type 3 skills A at level 1 and B at level 2, row 21 shows "B 2" followed by the level
		// text.
		if (model.soldierSkillList != null) {
			for (i = 0; i < model.soldierSkillList.length; i++) {
				Skill tempSkill = model.soldierSkillList[i];
				if (tempSkill != null) {// 有值才做
					if (tempSkill.type == 2) {
						this.selectAutoSkill = tempSkill; // last one
						skillNameAuto = tempSkill.name;
						byte skillLevelAuto = tempSkill.level;
						skillAutoString = skillNameAuto + " " + skillLevelAuto + Common.getText(R.string.LEVEL);
					} else if (tempSkill.type == 3) {

						this.selectSkill = tempSkill; // last one
						String skillName1 = tempSkill.name;
						byte skillLevel = tempSkill.level;
						skillString = skillName1 + " " + skillLevel + Common.getText(R.string.LEVEL);
					}
				}
			}
		}
		// Row 21 pairs the skill label with the type 3 string and row 22 pairs the auto skill
		// label with the type 2 string.
		String[] tempValue = new String[valueList.length + 2];
		for (i = 0; i < valueList.length; i++) {
			tempValue[i] = valueList[i];
		}
		tempValue[valueList.length] = skillString;
		tempValue[valueList.length + 1] = skillAutoString;

		// tempString has 23 entries, which matches tableDims[0], so every row is filled.
		for (i = 0; i < tempString.length; i++) {
			attributeTable[i][0] = tempString[i];
		}
		for (i = 0; i < tempString.length; i++) {
			attributeTable[i][1] = tempValue[i];
		}
		// The list is given type 506, and processLayoutAction matches on that type.
		this.attributeListView = ListView_MMO2.returnPartList(context, (short) 506, null, length,
				null, attributeTable, ATTR_VIEW_LIST_HEIGHT);

		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HEIGHT - 116, 0, 110);
		// Registering this view as the listener sends the list's actions to processLayoutAction.
		this.attributeListView.setListener(this);
		this.addView(attributeListView, params);
	}// end initAttributeListView

	/**
	 * @return the selectIndex
	 */
	public int getSelectIndex() {
		return selectIndex;
	}

	/**
	 * Only the constructor calls this, and only when the model is non-null, so non-null bitmaps
	 * imply a model exists.
	 */
	public void initBitmap() {
		// 生命
		hp_bar = BitmapFactory.decodeResource(MainActivity.res, R.drawable.hp_4);
		hp_bar_bg = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bar_hp_1);
		// 魔法
		mp_bar = BitmapFactory.decodeResource(MainActivity.res, R.drawable.mp_4);
		mp_bar_bg = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bar_mp_1);
		// 經驗
		exp_bar = BitmapFactory.decodeResource(MainActivity.res, R.drawable.exp_3);
		exp_bar_bg = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bar_exp_1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see caltetec.android.view.MMO2LayOut#drawLayout(android.graphics.Canvas,
	 * int, int, android.graphics.Paint)
	 */
	public void drawLayout(Canvas canvas, int left, int top, Paint mPaint) {

		// The background is painted first so that the sprite and the bars drawn afterwards appear
		// on top.
		ViewDraw.initDrawBG(canvas, mPaint);
		if (model != null && model.playerSprite != null) {
			// action() advances the sprite on every draw before it is painted at (60,125).
			model.playerSprite.action();
			model.playerSprite.draw(canvas, 60, 125, mPaint);
		}

		if (hp_bar_bg != null) {
			// Each background is drawn at x 209 and its bar at x 210, one pixel inside the
			// background.
			canvas.drawBitmap(hp_bar_bg, 209, 80, null);
		}
		if (hp_bar != null) {
			// The bars pair codes 0 and 2, 1 and 3, and 11 and 80; a bar bitmap is only non-null
			// when a model was given, so model is not null here.
			ViewDraw.drawBar(canvas, hp_bar, model.get((byte) 0), model.get((byte) 2), 210, 80, mPaint,
					1);
		}

		if (mp_bar_bg != null) {
			canvas.drawBitmap(mp_bar_bg, 209, 100, null);
		}
		if (mp_bar != null) {
			ViewDraw.drawBar(canvas, mp_bar, model.get((byte) 1), model.get((byte) 3), 210, 100, mPaint,
					1);
		}

		if (exp_bar_bg != null) {
			canvas.drawBitmap(exp_bar_bg, 209, 120, null);
		}
		if (exp_bar != null) {
			ViewDraw.drawBar(canvas, exp_bar, model.get((byte) 11), model.get((byte) 80), 210, 120, mPaint,
					1);
		}
	}// end drawLayout(.....)

	/*
	 * (non-Javadoc)
	 * 
	 * @see caltetec.android.view.MMO2LayOut#getActionText()
	 */
	public String getActionText() {
		return null;
	}// end getActionText()

	public void handleKey(int key, int pressingkey) {

	}// end hadleKey(.....)

	/*
	 * (non-Javadoc)
	 * 
	 * @see caltetec.android.view.MMO2LayOut#processLayoutAction(caltetec.android.view
	 * .MMO2LayOut, int)
	 */
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		// Only action 1 from the layout of type 506 is handled; all other sources and actions are
		// ignored.
		if (layout != null) {
			switch (layout.type) {
			case 506:
				switch (actionType) {
				case 1:

					if (layout instanceof ListView_MMO2) {
						ListView_MMO2 attrList = (ListView_MMO2) layout;
						int index = attrList.getCurrentIndex();
						// The index is stored before the notify call, so a listener calling
						// getSelectIndex sees the tapped row.
						selectIndex = index;
						notifyLayoutAction(1);
					}
					break;

				}
				break;

			}
		}
	}// end processLayoutAction(.....)

	public void logic() {

	}// end logic()

	public void processLayoutClose(MMO2LayOut layout) {

	}// end processLayoutClose(.....)

	/*
	 * (non-Javadoc)
	 * 
	 * @see caltetec.android.view.MMO2LayOut#clean()
	 */
	public void clean() {

	}
}
