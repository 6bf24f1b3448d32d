/*
 * Builds the pet fusion screen: a main and a sub slot, each showing a chosen bag pet's name, icon
 * and six attributes, plus a preview list of fusion results and a button that asks the server to
 * fuse. Tapping a slot calls initSelectPetWin, which lists bag pets in a TableView whose answer
 * comes back through processLayoutAction to processChoicePet; that stores the bag position, sets
 * isMainPet and requests a preview. update and updatePicture then fill whichever slot isMainPet
 * names. The fuse button opens a confirm MessageView carrying both positions and pet ids, and
 * processMixAction turns a confirmed dialog into an xcombinepet command. Every position and size
 * is given in units of a 320-wide design and scaled by SCREEN_WIDTH.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as its own LayoutListener, so the pet tables and the confirm dialog it opens report back to
 * processLayoutAction.
 */
public class MixPetView extends MMO2LayOut implements LayoutListener{

	/**
	 * Fixed view ids for the two select buttons, the fuse button and the full-width strip below
	 * the panel, so other code can look these views up by id.
	 */
	public static final int VIEW_ID_GUILD_MAIN_PET = 233;
	public static final int VIEW_ID_GUILD_SUB_PET = 234;
	public static final int VIEW_ID_GUILD_OK_MIX = 235;
	public static final int VIEW_ID_GUILD_SHOW = 236;
	/**
	 * Slot indexes; they are passed as the TableView type in initSelectPetWin and read back from
	 * layout.type in processChoicePet, so they must stay 0 and 1 to match the cases in
	 * processLayoutAction.
	 */
	public static final short INDEX_MAIN_PET = 0;
	public static final short INDEX_SUB_PET = 1;
	/**
	 * Shares its value with the case 2 branch in processLayoutAction and the (short) 2 passed when
	 * the confirm dialog is built.
	 */
	public static final short INDEX_MIX = 2;
	/**
	 * Attribute order 0 to 5, the same order as setPetInfo's parameters, the attribute text views
	 * and the rows of POSITION.
	 */
	public static final byte STR = 0;
	public static final byte CON = 1;
	public static final byte DEX = 2;
	public static final byte AGI = 3;
	public static final byte WIL = 4;
	public static final byte ILT = 5;
	public static final int REFERSH_INFO = 0;
	public static final int REFERSH_PICTURE = 1;
	/**
	 * Length of valueList: three mix attribute lines, the potential line and the talent skill
	 * line.
	 */
	public static final short resultNum = 5;
	/**
	 * Values of the index update derives from valueData[0]: 1 there selects the main slot's
	 * attribute texts, anything else the sub slot's.
	 */
	public static final short INDEX_MAIN_PET_INFO = 0;
	public static final short INDEX_SUB_PET_INFO = 1;
	/**
	 * Slots of valueList; INDEX_ADD_SKILL_INFO_1 (3) is the same slot the constructor and update
	 * reach as INDEX_ADD_INFO_3 + 1, the potential line.
	 */
	public static final short INDEX_ADD_INFO_1 = 0;
	public static final short INDEX_ADD_INFO_2 = 1;
	public static final short INDEX_ADD_INFO_3 = 2;
	public static final short INDEX_ADD_SKILL_INFO_1 = 3;
	public static final short INDEX_ADD_SKILL_INFO_2 = 4;
	/**
	 * Design-unit x,y of the main slot's six attribute boxes, two per row; the sub slot adds 162
	 * to each x. On a 640 px wide screen {24, 95} lands at 48,190 for the main slot, and the sub
	 * slot's x becomes (24+162)*640/320 = 372.
	 */
	public static final int[][] POSITION = {
		{24, 95},{95, 95},
		{7, 138},{111, 138},
		{24, 182},{95, 182}
	};
	/**
	 * Reused for every child; each addView takes the object current at that call, so a fresh one
	 * is built before each add.
	 */
	private LayoutParams params = null;
	/**
	 * Bag positions of the chosen pets, -1 while a slot is empty; they drive the exclusion in
	 * initSelectPetWin, the pet id lookups and the fuse command.
	 */
	public int mainPetPos = -1;
	public int subPetPos = -1;
	public PlayerBag myBag = null;
	Context context;
	TextView textMianName;
	TextView textSubName;
	TextView[] attrMainPet;
	ImageView mainPetView;
	TextView choiceMainPet;
	StateListDrawable bg;
	TextView[] attrSubPet;
	ImageView subPetView;
	TextView choiceSubPet;
	TextView[] valueList;
	/**
	 * Bag positions behind the rows of the last menu built by initSelectPetWin, in menu order, so
	 * a TableView row index maps straight to a position.
	 */
	Integer[] posArray;
	/**
	 * True when the last pick was for the main slot; update, updatePicture and initPetPos use it
	 * to decide which slot they touch.
	 */
	boolean isMainPet = false;
	/**
	 * Builds every child view up front with absolute positions; no pet data appears until a pick
	 * followed by update fills a slot.
	 */
	public MixPetView(Context _context) {
		super(_context, (short) 52);
		context = _context;
		// Cached once here; later methods read this reference, while the fuse click asks World for
		// the bag again.
		myBag = World.getMyplayerBag();
		ViewDraw.initBG(_context, this);
		BorderTextView titleView = new BorderTextView(context, 4, 0, 0x00ffffff);
		titleView.setText(AndroidText.TEXT_PET_MIX);
		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int tw = ViewDraw.getTextWidth(AndroidText.TEXT_PET_MIX, p);
		titleView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Centres the title: half the screen width minus half the text width measured at size 20.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH-tw/2,
				ViewDraw.SCREEN_WIDTH*13/320);
		addView(titleView, params);
		ImageView back=new ImageView(context);
		back.setImageResource(R.drawable.but_8_1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks do nothing while a tutorial is running.
				if(!World.isTutorialDoing()) {
					Common.play(1, 0);
					MainActivity.mainView.closeAllLayout();
				}	
			}
		});
		params=new LayoutParams(
				ViewDraw.SCREEN_WIDTH*44/320,
				ViewDraw.SCREEN_WIDTH*44/320,
				0, 
				ViewDraw.SCREEN_WIDTH*3/320);
		addView(back, params);
		
		//宠物融合		
		int y = 44;
		// The panel's top edge is y = 44 design units; the literal tops used further down equal
		// the running sums of y: 44 + 194 = 238, + 28 = 266, + 36 = 302, + 36 = 338, + 36 = 374, +
		// 28 = 402.
		ImageView igv1 = new ImageView(context);
		igv1.setBackgroundResource(R.drawable.bg_pet_fusion);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*194/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*y/320);
		addView(igv1, params);		
		
		TextView barText = new TextView(context);
		barText.setTextColor(0xFFFFFFFF);
		barText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		barText.setText(R.string.MAIN_PET_TITLE);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*63/320,
				ViewDraw.SCREEN_WIDTH*48/320);
		addView(barText, params);

		TextView barText1 = new TextView(context);
		barText1.setTextColor(0xFFFFFFFF);
		barText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		barText1.setText(R.string.SUB_PET_TITLE);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*224/320, 
				ViewDraw.SCREEN_WIDTH*48/320);
		addView(barText1, params);
		
		// Name labels stay empty until update fills them after a pick.
		textMianName = new TextView(context);
		textMianName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		textMianName.setTextColor(Color.rgb(39,12,5));
		textMianName.setText("");
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*6/320,
				ViewDraw.SCREEN_WIDTH*70/320);
		addView(textMianName, params);

		textSubName = new TextView(context);
		textSubName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		textSubName.setTextColor(Color.rgb(39,12,5));
		textSubName.setText("");
		params=new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_HALF_WIDTH+ViewDraw.SCREEN_WIDTH*6/320,
				ViewDraw.SCREEN_WIDTH*70/320);
		addView(textSubName, params);

		// Six boxes per slot, one per attribute in STR to ILT order, each 45 by 20 design units at
		// the POSITION points.
		attrMainPet=new TextView[6];
		for(int i=0;i<6;i++){
			attrMainPet[i]=new TextView(context);				
			attrMainPet[i].setTextColor(Color.rgb(57,29,17));
			attrMainPet[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			attrMainPet[i].setGravity(Gravity.CENTER);
			attrMainPet[i].setText("");
			params=new LayoutParams(
					ViewDraw.SCREEN_WIDTH*45/320, 
					ViewDraw.SCREEN_WIDTH*20/320,
					POSITION[i][0]*ViewDraw.SCREEN_WIDTH/320, 
					POSITION[i][1]*ViewDraw.SCREEN_WIDTH/320);
			addView(attrMainPet[i], params);
		}
		mainPetView=new ImageView(_context);
		mainPetView.setBackgroundResource(R.drawable.but_selectpeta_1);
		// The icon starts disabled, so its click listener cannot fire until update enables it once
		// a main pet is shown; from then on tapping the icon reopens the list.
		mainPetView.setEnabled(false);
		mainPetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				initSelectPetWin(INDEX_MAIN_PET);

			}
		});
		params=new LayoutParams(
				ViewDraw.SCREEN_WIDTH*32/320, 
				ViewDraw.SCREEN_WIDTH*32/320, 
				ViewDraw.SCREEN_WIDTH*65/320,
				ViewDraw.SCREEN_WIDTH*131/320);
		addView(mainPetView, params);

		choiceMainPet=new TextView(context);
		// The field bg keeps this main-slot drawable; the sub slot later builds its own in a local
		// of the same name that shadows the field.
		bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_2));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_1));
		choiceMainPet.setBackgroundDrawable(bg);
		choiceMainPet.setTextColor(0xFFFFFFFF);
		choiceMainPet.setPadding(ViewDraw.SCREEN_WIDTH*5/320, 0, 0, 0);
		choiceMainPet.setGravity(Gravity.CENTER_VERTICAL);
		choiceMainPet.setVisibility(View.VISIBLE);
		choiceMainPet.setId(VIEW_ID_GUILD_MAIN_PET);
		choiceMainPet.setText(AndroidText.TEXT_SELECT_MAIN_PET);
		choiceMainPet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the list only when World.isCanGuideDoNext allows this view, unlike the
				// icon's listener, which has no such check.
				if (World.isCanGuideDoNext(v, null)) {
					Common.play(1, 0);
					initSelectPetWin(INDEX_MAIN_PET);
				}
			}
		});
		choiceMainPet.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params=new LayoutParams(
				ViewDraw.SCREEN_WIDTH*92/320, 
				ViewDraw.SCREEN_WIDTH*26/320,
				ViewDraw.SCREEN_WIDTH*32/320,
				ViewDraw.SCREEN_WIDTH*172/320);
		addView(choiceMainPet, params);
		
		attrSubPet=new TextView[6];
		for(int i=0;i<6;i++){
			attrSubPet[i]=new TextView(context);
			attrSubPet[i].setTextColor(Color.rgb(57,29,17));
			attrSubPet[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			attrSubPet[i].setGravity(Gravity.CENTER);
			attrSubPet[i].setText("");
			// Same boxes as the main slot, shifted right by 162 design units.
			params=new LayoutParams(
					ViewDraw.SCREEN_WIDTH*45/320, 
					ViewDraw.SCREEN_WIDTH*20/320,
					(POSITION[i][0]+162)*ViewDraw.SCREEN_WIDTH/320, 
					POSITION[i][1]*ViewDraw.SCREEN_WIDTH/320);
			addView(attrSubPet[i], params);
		}
		subPetView=new ImageView(_context);
		subPetView.setBackgroundResource(R.drawable.but_selectpeta_1);
		subPetView.setEnabled(false);
		subPetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				initSelectPetWin(INDEX_SUB_PET);
			}
		});
		params=new LayoutParams(
				ViewDraw.SCREEN_WIDTH*32/320, 
				ViewDraw.SCREEN_WIDTH*32/320, 
				ViewDraw.SCREEN_WIDTH*224/320,
				ViewDraw.SCREEN_WIDTH*131/320);
		addView(subPetView, params);
		
		choiceSubPet=new TextView(context);
		// Local variable that shadows the field bg; the field is left holding the main-slot
		// drawable.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_2));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_1));
		choiceSubPet.setBackgroundDrawable(bg);
		choiceSubPet.setTextColor(0xFFFFFFFF);
		choiceSubPet.setPadding(ViewDraw.SCREEN_WIDTH*5/320, 0, 0, 0);
		choiceSubPet.setGravity(Gravity.CENTER_VERTICAL);
		choiceSubPet.setVisibility(View.VISIBLE);
		choiceSubPet.setId(VIEW_ID_GUILD_SUB_PET);
		choiceSubPet.setText(AndroidText.TEXT_SELECT_SUB_PET);
		choiceSubPet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (World.isCanGuideDoNext(v, null)) {
					Common.play(1, 0);
					initSelectPetWin(INDEX_SUB_PET);
				}
			}
		});
		params = new LayoutParams(
				ViewDraw.SCREEN_WIDTH*92/320, 
				ViewDraw.SCREEN_WIDTH*26/320,
				ViewDraw.SCREEN_WIDTH*196/320,
				ViewDraw.SCREEN_WIDTH*172/320);
		choiceSubPet.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		addView(choiceSubPet, params);
		
		// An image view with no picture spanning the full width, 114 units tall from y 261;
		// tapping it during a tutorial closes the guide dialog layer, and otherwise does nothing.
		ImageView guildview = new ImageView(context);
		guildview.setId(VIEW_ID_GUILD_SHOW);
		guildview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (World.isTutorialDoing()) {
					World.closeGuildDialogLayer();
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 
				ViewDraw.SCREEN_WIDTH*114/320, 
				ViewDraw.SCREEN_WIDTH*0/320, 
				ViewDraw.SCREEN_WIDTH*261/320);
		addView(guildview, params);
		ImageView petMix = new ImageView(context);
		StateListDrawable bg1 = new StateListDrawable();
		bg1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_fusion_2));
		bg1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_fusion_1));
		petMix.setBackgroundDrawable(bg1);
		petMix.setId(VIEW_ID_GUILD_OK_MIX);
		petMix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (World.isCanGuideDoNext(v, null)) {
					Common.play(1, 0);
					// getConfirmInfo runs at click time, so the dialog text reflects the slots as
					// they are at that moment.
					MessageView confirmLayer = MessageView.getDialogMessage(context, (short) 2, AndroidText.TEXT_MIX, getConfirmInfo(), AndroidText.TEXT_OK, true, true);
					if (confirmLayer != null) {
						// Packs [main position, main pet id, sub position, sub pet id]; an id
						// stays -1 when the bag returns no item for that position, such as a slot
						// still at -1. processMixAction reads these four values back from the
						// dialog in this order.
						int[] combValue = new int[4];
						int mainPetId = -1;
						Item mainPetItem = World.getMyplayerBag().getItem((short)mainPetPos);
						if (mainPetItem != null) {
							mainPetId = mainPetItem.getPetID();
						}
						combValue[0] = mainPetPos;
						combValue[1] = mainPetId;
						int subPetId = -1;
						Item subPetItem = World.getMyplayerBag().getItem((short)subPetPos);
						if (subPetItem != null) {
							subPetId = subPetItem.getPetID();
						}
						combValue[2] = subPetPos;
						combValue[3] = subPetId;
						confirmLayer.setObj(combValue);
						// Routes the dialog's answer back to processLayoutAction, case 2.
						confirmLayer.setListener(MixPetView.this);
						// Message 27 on addHandler shows the dialog; processMixAction later sends
						// 27 on decHandler with the same dialog.
						Message m = MainView.addHandler.obtainMessage(27, confirmLayer);
						MainView.addHandler.sendMessage(m);
					}
					
				}
			}
		});
		// Width 87 starting 44 units left of centre roughly centres the button; its label starts
		// at the centre itself.
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH*87/320, 
				ViewDraw.SCREEN_WIDTH*38/320, 
				ViewDraw.SCREEN_HALF_WIDTH-ViewDraw.SCREEN_WIDTH*44/320, 
				ViewDraw.SCREEN_WIDTH*203/320);
		addView(petMix, params);
		BorderTextView petMixTev = new BorderTextView(context, 3, 0, 0x00ffffff);
		petMixTev.setTextSize(Common.PAINT_TEXT_SIZE_14);
		petMixTev.setText(AndroidText.TEXT_MIX);
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH*35/320, 
				ViewDraw.SCREEN_WIDTH*20/320, 
				ViewDraw.SCREEN_HALF_WIDTH, 
				ViewDraw.SCREEN_WIDTH*212/320);
		addView(petMixTev, params);
		//合成列表 第一条Bar
		y += 194;
		// First bar at 238 units, 28 tall, directly under the 194-unit panel that started at 44.
		ImageView igv11 = new ImageView(context);
		igv11.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*(238)/320);
		addView(igv11, params);
		ImageView petHead = new ImageView(context);
		petHead.setBackgroundResource(R.drawable.pet_head1);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*25/320,
				ViewDraw.SCREEN_WIDTH*25/320, 
				ViewDraw.SCREEN_WIDTH*6/320, 
				ViewDraw.SCREEN_WIDTH*(240)/320);
		addView(petHead, params);
		
		TextView text1 = new TextView(context);
		text1.setTextColor(0xFFFFFFFF);
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		p.setTextSize(Common.PAINT_TEXT_SIZE_14);
		text1.setText(AndroidText.TEXT_INFO1_RESULT_PET_MIX);
		int th = ViewDraw.getTextHeight(AndroidText.TEXT_INFO1_RESULT_PET_MIX, p);
		// Centres the label on the bar: 238 + 28/2 = 252 design units, minus half the text height
		// measured at size 14.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*35/320,
				ViewDraw.SCREEN_WIDTH*(252)/320-th/2);
		addView(text1, params);
		
		//合成列表 第二条
		y += 28;
		// Filled by slot constant rather than in row order: 0 to 2 for mix attributes, 3 for
		// potential, 4 for the talent skill.
		valueList = new TextView[resultNum];
		ImageView igvBG = new ImageView(context);
		igvBG.setBackgroundResource(R.drawable.list_2_2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*36/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*(266)/320);
		addView(igvBG, params);
		ImageView igv = new ImageView(context);
		igv.setBackgroundResource(R.drawable.patterns_pet);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*25/320, 
				ViewDraw.SCREEN_WIDTH*6/320, 
				ViewDraw.SCREEN_WIDTH*(270)/320);
		addView(igv, params);
		valueList[INDEX_ADD_INFO_1] = new TextView(context);
		valueList[INDEX_ADD_INFO_1].setTextColor(Color.rgb(57,29,17));
		valueList[INDEX_ADD_INFO_1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		// "--" marks a line with no preview yet; update replaces it.
		valueList[INDEX_ADD_INFO_1].setText("--");
		valueList[INDEX_ADD_INFO_1].setGravity(Gravity.LEFT);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*36/320,
				ViewDraw.SCREEN_WIDTH*(274)/320);
		addView(valueList[INDEX_ADD_INFO_1], params);
		
		//合成列表 第3条
		y += 36;
		ImageView igvBG1 = new ImageView(context);
		igvBG1.setBackgroundResource(R.drawable.list_2_1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*36/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*(302)/320);
		addView(igvBG1, params);
		ImageView igv2 = new ImageView(context);
		igv2.setBackgroundResource(R.drawable.patterns_pet);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*25/320, 
				ViewDraw.SCREEN_WIDTH*6/320, 
				ViewDraw.SCREEN_WIDTH*(306)/320);
		addView(igv2, params);
		valueList[INDEX_ADD_INFO_2] = new TextView(context);
		valueList[INDEX_ADD_INFO_2].setTextColor(Color.rgb(57,29,17));
		valueList[INDEX_ADD_INFO_2].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[INDEX_ADD_INFO_2].setText("--");
		valueList[INDEX_ADD_INFO_2].setGravity(Gravity.LEFT);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*36/320,
				ViewDraw.SCREEN_WIDTH*(310)/320);
		addView(valueList[INDEX_ADD_INFO_2], params);
		
		//合成列表 第4条
		y += 36;
		ImageView igvBG2 = new ImageView(context);
		igvBG2.setBackgroundResource(R.drawable.list_2_2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*36/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*(338)/320);
		addView(igvBG2, params);
		ImageView igv3 = new ImageView(context);
		igv3.setBackgroundResource(R.drawable.patterns_pet);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*25/320, 
				ViewDraw.SCREEN_WIDTH*6/320, 
				ViewDraw.SCREEN_WIDTH*(342)/320);
		addView(igv3, params);
		valueList[INDEX_ADD_INFO_3] = new TextView(context);
		valueList[INDEX_ADD_INFO_3].setTextColor(Color.rgb(57,29,17));
		valueList[INDEX_ADD_INFO_3].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[INDEX_ADD_INFO_3].setText("--");
		valueList[INDEX_ADD_INFO_3].setGravity(Gravity.LEFT);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*36/320,
				ViewDraw.SCREEN_WIDTH*(346)/320);
		addView(valueList[INDEX_ADD_INFO_3], params);
		
		//潜能
		y += 36;
		ImageView igv12 = new ImageView(context);
		igv12.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*(374)/320);
		addView(igv12, params);
		ImageView petHead1 = new ImageView(context);
		petHead1.setBackgroundResource(R.drawable.pet_head1);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*25/320,
				ViewDraw.SCREEN_WIDTH*25/320,
				ViewDraw.SCREEN_WIDTH*6/320, 
				ViewDraw.SCREEN_WIDTH*(376)/320);
		addView(petHead1, params);
		// Potential line, slot 3; it starts as the INFO2_RESULT_PET_MIX text formatted with "0",
		// and update refills it with valueData[10].
		valueList[INDEX_ADD_INFO_3 + 1] = new TextView(context);
		valueList[INDEX_ADD_INFO_3 + 1].setTextColor(0xFFFFFFFF);
		valueList[INDEX_ADD_INFO_3 + 1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[INDEX_ADD_INFO_3 + 1].setText(Common.getText(R.string.INFO2_RESULT_PET_MIX, "0"));
		valueList[INDEX_ADD_INFO_3 + 1].setGravity(Gravity.LEFT);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*36/320,
				ViewDraw.SCREEN_WIDTH*(378)/320);
		addView(valueList[INDEX_ADD_INFO_3 + 1], params);
		
		// talent skill row
		y += 28;
		ImageView igvBG3 = new ImageView(context);
		igvBG3.setBackgroundResource(R.drawable.list_2_2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*310/320, 
				ViewDraw.SCREEN_WIDTH*36/320, 
				ViewDraw.SCREEN_WIDTH*5/320, 
				ViewDraw.SCREEN_WIDTH*(402)/320);
		addView(igvBG3, params);
		ImageView igv4 = new ImageView(context);
		igv4.setBackgroundResource(R.drawable.patterns_pet);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*25/320, 
				ViewDraw.SCREEN_WIDTH*6/320, 
				ViewDraw.SCREEN_WIDTH*(406)/320);
		addView(igv4, params);
		// Talent skill line, slot 4; update changes it only when valueData[11] is a valid index.
		valueList[INDEX_ADD_SKILL_INFO_2] = new TextView(context);
		valueList[INDEX_ADD_SKILL_INFO_2].setTextColor(Color.rgb(57,29,17));
		valueList[INDEX_ADD_SKILL_INFO_2].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[INDEX_ADD_SKILL_INFO_2].setText("--");
		valueList[INDEX_ADD_SKILL_INFO_2].setGravity(Gravity.LEFT);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*36/320,
				ViewDraw.SCREEN_WIDTH*(410)/320);
		addView(valueList[INDEX_ADD_SKILL_INFO_2], params);
		
		ImageView tipsIgv = new ImageView(context);
		StateListDrawable btBG = new StateListDrawable();
		btBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_2));
		btBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_1));
		tipsIgv.setBackgroundDrawable(btBG);
		tipsIgv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!World.isTutorialDoing()) {
					Common.play(1, 0);
					String msg = Common.getText(R.string.PET_MIX_INFO);
					MainView.alertLayer(AndroidText.TEXT_TITLE_PET_MIX, msg, false);
				}				
			}
		});
		// Anchored to the screen bottom rather than the panel: a top at SCREEN_HEIGHT minus 43
		// units with 35 units of height leaves 8 units below it.
		params = new LayoutParams(
				ViewDraw.SCREEN_WIDTH*36/320, 
				ViewDraw.SCREEN_WIDTH*35/320, 
				ViewDraw.SCREEN_WIDTH*5/320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*43/320);
		addView(tipsIgv, params);
		TextView text11 = new TextView(context);
		text11.setTextColor(Color.rgb(57, 29, 17));
		text11.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		text11.setText(AndroidText.TEXT_TIPS_PET_MIX);
		// The tip text opens the same help dialog as the i button, under the same tutorial check.
		text11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!World.isTutorialDoing()) {
					Common.play(1, 0);
					String msg = Common.getText(R.string.PET_MIX_INFO);
					MainView.alertLayer(AndroidText.TEXT_TITLE_PET_MIX, msg, false);
				}				
			}
		});
		
		p.setTextSize(Common.PAINT_TEXT_SIZE_15);
		th = ViewDraw.getTextHeight(AndroidText.TEXT_TIPS_PET_MIX, p);
		
		// Also placed from the bottom edge, lifted by 28 design units plus half the text height
		// measured at size 15.
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH*260/320, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH*50/320, 
				ViewDraw.SCREEN_HEIGHT - (th/2+28)*ViewDraw.SCREEN_WIDTH/320); 
		addView(text11, params);
	}
	
	/**
	 * Lists the bag's pets for one slot and opens them as a TableView whose type is the slot
	 * index. Main picks scan bag positions 0 to 49, sub picks 20 to 49, and the pet already in the
	 * other slot is skipped. Example: with pets at 3, 22 and 30 and mainPetPos 22, the sub list
	 * shows only position 30, while the main list with subPetPos -1 shows 3, 22 and 30.
	 */
	public void initSelectPetWin(short index) {
		Vector menuList = new Vector();
		Vector posList = new Vector();
		//数据项必须在myBag初始化之后
		if (myBag != null) {
			Item item = null;
			short start = 0;
			if (index == INDEX_MAIN_PET) {
				start = 0;
			} else {
				start = 20;
			}
			
			for (short i = start; i <= 49; i ++) {
				if ((item = myBag.getItem(i)) != null && item.isPetItem()) {
					// a pet already chosen for the other slot is not offered again
					if ((index == INDEX_MAIN_PET && i == subPetPos) || (index == INDEX_SUB_PET && i == mainPetPos)) {
						continue;
					}
					// Menu text and position are added together, so menu row i and posList element
					// i always describe the same bag position.
					menuList.addElement(item.name + " " + item.reqLv + Common.getText(R.string.LEVEL));
					posList.addElement(new Integer(i));
				}
			}
			
			// With no pet to offer, an alert replaces the table and a running tutorial is marked
			// not finished.
			if (menuList.size() == 0) {
				MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_PET, false);
				if (World.isTutorialDoing()) {
					World.setTutorialFinish(false);
				}
				return;
			}
			
			String[] menu = new String[menuList.size()];
			// posArray is replaced on every open, so a chosen row must be resolved against the
			// list that produced it.
			posArray = new Integer[posList.size()];
			posList.copyInto(posArray);
			menuList.copyInto(menu);

			TableView choiceTableView = TableView.createTable(context, index, menu, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			if (choiceTableView != null) {
				choiceTableView.setListener(this);
				// Message 50 on addHandler shows the table; processChoicePet sends 50 on
				// decHandler for the same table.
				Message m = MainView.addHandler.obtainMessage(50, choiceTableView);
				MainView.addHandler.sendMessage(m);
			}
		}
	}
	/**
	 * Applies a 12-value preview: [0] picks the attribute column, [1] to [6] are the six
	 * attributes, [7] to [9] the mix attribute lines, [10] the potential and [11] the talent skill
	 * type. Null or shorter arrays are ignored entirely. The slot whose name and icon are
	 * refreshed comes from isMainPet, not from valueData[0], so the two can name different slots.
	 */
	public void update(int[] valueData) {
		if (valueData == null || valueData.length < 12) {
			return ;
		}
		
		int index = 0;
		// Example: valueData[0] = 1 writes attrMainPet; 0 or any other value writes attrSubPet.
		if (valueData[0] != 1) {
			index = 1;
		}
		if (myBag != null) {
			if (isMainPet) {
				if (mainPetPos > -1) {
					Item petItem1 = myBag.getItem((short)mainPetPos);
					if (petItem1!=null){
						String Name = petItem1.name + petItem1.reqLv + Common.getText(R.string.LEVEL);
						textMianName.setText(Name);
						// Names longer than 15 characters switch the label to TEXT_SIZE_11.
						if (Name.length() > 15) {
							textMianName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_11);
						}
						// Once filled, the select button hides and the enabled icon becomes the
						// way to pick again.
						choiceMainPet.setVisibility(View.INVISIBLE);
						
						mainPetView.setEnabled(true);

						// The icon resource comes from the item's bag icon and grade;
						// updatePicture may later replace it with a sprite image.
						int resId = Common.returnItemIamgeID(petItem1.bagIcon, petItem1.grade);
						mainPetView.setImageResource(resId);
					}
				}
			} else {
				if (subPetPos > -1) {
					Item petItem2 = myBag.getItem((short)subPetPos);
					if (petItem2 != null) {
						String Name = petItem2.name + petItem2.reqLv + Common.getText(R.string.LEVEL);
						textSubName.setText(Name);
						if (Name.length() > 15) {
							textSubName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_11);
						}
						choiceSubPet.setVisibility(View.INVISIBLE);
						
						subPetView.setEnabled(true);
						
						int resId = Common.returnItemIamgeID(petItem2.bagIcon, petItem2.grade);
						subPetView.setImageResource(resId);
					}
				}
			}
			
		}
		setPetInfo(index, valueData[1], valueData[2], valueData[3]
		, valueData[4], valueData[5], valueData[6]);
		// Each mix attribute text is parsed as HTML before display.
		valueList[INDEX_ADD_INFO_1].setText(Html.fromHtml(PlayerInfoView.getMixAttrText(valueData[7], true)));
		valueList[INDEX_ADD_INFO_2].setText(Html.fromHtml(PlayerInfoView.getMixAttrText(valueData[8], true)));
		valueList[INDEX_ADD_INFO_3].setText(Html.fromHtml(PlayerInfoView.getMixAttrText(valueData[9], true)));
		valueList[INDEX_ADD_INFO_3 + 1].setText(Common.getText(R.string.INFO2_RESULT_PET_MIX, "" + valueData[10]));
		int skillType = valueData[11];
		// An out-of-range skill type leaves the previous skill text, or "--", in place.
		if (skillType >= 0 && skillType < Common.TEXT_MODEL_ATYPE_INDEX_LIST.length) {
			String text = Common.getText(Common.TEXT_MODEL_ATYPE_INDEX_LIST[skillType]) + Common.getText(R.string.TALENT) + Common.getText(R.string.SKILL);
			valueList[INDEX_ADD_SKILL_INFO_2].setText(text);
		}
	}
	/**
	 * Renders World.targetPet's sprite to a bitmap and shows it in the slot isMainPet selects;
	 * when the sprite or the bitmap is null the slot keeps its current image.
	 */
	public void updatePicture() {
		if (World.targetPet.playerSprite != null) {
			Bitmap playerMap;
			playerMap = ViewDraw.createSpriteBitmap(World.targetPet.playerSprite);
			if (playerMap != null) {
				Drawable playerdrawable = new BitmapDrawable(playerMap);
				if (isMainPet) {
					mainPetView.setImageDrawable(playerdrawable);
				} else {
					subPetView.setImageDrawable(playerdrawable);
				}
			}
		}
	}
	/**
	 * Clears only the last-picked slot back to -1, so that pet is offered again in the other
	 * slot's list and is sent as missing in the fuse data.
	 */
	public void initPetPos() {
		if (isMainPet) {
			mainPetPos = -1;
		} else {
			subPetPos = -1;
		}
	}
	/**
	 * Writes the six attribute labels of one slot: index 0 (INDEX_MAIN_PET_INFO) writes the main
	 * slot, any other value the sub slot. Each label is a Common.getAttrStr prefix followed by the
	 * number; the prefixes use keys 4, 5, 9, 8, 7, 6 for str, con, dex, agi, wil, ilt, so box
	 * order follows parameter order, not key order.
	 */
	public void setPetInfo(int index, int str, int con, int dex, int agi, int wil, int ilt){
		if(index==INDEX_MAIN_PET_INFO){
			if(attrMainPet!=null){
				attrMainPet[0].setText(Common.getAttrStr(4)+str);
				attrMainPet[1].setText(Common.getAttrStr(5)+con);
				attrMainPet[2].setText(Common.getAttrStr(9)+dex);
				attrMainPet[3].setText(Common.getAttrStr(8)+agi);
				attrMainPet[4].setText(Common.getAttrStr(7)+wil);
				attrMainPet[5].setText(Common.getAttrStr(6)+ilt);		
			}
		}else{
			if(attrSubPet!=null){
				attrSubPet[0].setText(Common.getAttrStr(4)+str);
				attrSubPet[1].setText(Common.getAttrStr(5)+con);
				attrSubPet[2].setText(Common.getAttrStr(9)+dex);
				attrSubPet[3].setText(Common.getAttrStr(8)+agi);
				attrSubPet[4].setText(Common.getAttrStr(7)+wil);
				attrSubPet[5].setText(Common.getAttrStr(6)+ilt);
				
			}
		}
	}
	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int transition, int param,
			Paint mPaint) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyIndex, int firedTime) {
		
	}

	@Override
	public void logic() {
		
	}

	/**
	 * Dispatches answers from windows this view opened, by their type: 0 and 1 are the pet tables,
	 * 2 is the fuse confirm dialog. Other types are ignored; a window of type 0 to 2 that is not a
	 * TableView or MessageView respectively would fail its cast.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		switch(layout.type) {
		case 0:
		case 1:
			processChoicePet((TableView)layout, actionType);
			break;
		case 2:
			
			processMixAction((MessageView)layout, actionType);
			break;
		}
		
	}
	@Override
	public void processLayoutClose(MMO2LayOut layout) {
		
	}
	/**
	 * Removes the confirm dialog first whatever the answer, then acts only on actionType 1. When a
	 * sub password check is due it starts that check and sends nothing; otherwise it needs at
	 * least four packed values. Example: a main pet at position 3 with id 101 and a sub pet at 30
	 * with id 205 give "xcombinepet 3 101 30 205".
	 */
	public void processMixAction(MessageView layout, int actionType) {
		Message m = MainView.decHandler.obtainMessage(27, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType == 1) {
			if (Common.needCheckSubPassword()) {
				MainActivity.mainView.doSubPasswordCheck();
			} else {
				int[] value = (int[])layout.getObj();
				if (value != null && value.length >= 4) {
					String cmd = "xcombinepet " + value[0] + " " + value[1] + " " + value[2] + " " + value[3];
					// The command is handed to World first; then loading state 15 is shown, a
					// world update request is built with no extra data and sent, and all layouts
					// are closed.
					World.controlUpdateCMD(cmd);
					MainView.setLoadingConnState(15);
					String dataStr = null;
					String reqString = World.requestWorldUpdate(World.getLoginBlock(), dataStr, true, false);
					World.doSend(reqString);
					MainActivity.mainView.closeAllLayout();
				}
			}
		}
	}
	/**
	 * Removes the table, and on actionType 1 turns the chosen row into a bag position through
	 * posArray, stores it in the table's slot and sets isMainPet. It then looks up both pets' ids,
	 * -1 for an empty or unresolved slot, and requests a combine preview with a flag of 1 when the
	 * main slot changed and 0 otherwise, showing loading state 44.
	 */
	public void processChoicePet(TableView layout, int actionType) {

		Message m = MainView.decHandler.obtainMessage(50, layout);
		MainView.decHandler.sendMessage(m);
		if (actionType == 1) {
			if (myBag != null && posArray != null) {
				
				// Rows outside 0 to posArray.length - 1, such as a negative index, leave both
				// slots unchanged and send nothing.
				if (layout.selectedChoice >= 0 && layout.selectedChoice <= posArray.length - 1) {
					int pos = ((Integer)posArray[layout.selectedChoice]).intValue();
					if (layout.type == INDEX_MAIN_PET) {
						mainPetPos = pos;
						isMainPet = true;
					} else {
						subPetPos = pos;
						isMainPet = false;
					}
					
					int pet1ID = -1;
					int pet2ID = -1;
					Item petItem1 = myBag.getItem((short)mainPetPos);
					if (petItem1!=null){
						pet1ID = petItem1.getPetID();
					}
					Item petItem2 = myBag.getItem((short)subPetPos);
					if (petItem2!=null){
						pet2ID = petItem2.getPetID();					
					}
					
					String url = World.requestBrowseCombineInfo(pet1ID, pet2ID, (layout.type == INDEX_MAIN_PET?1:0));
					World.doSend(url);
					MainView.setLoadingConnState(44);
				}
			}
		}
	}
	/**
	 * Builds the confirm text line by line: the mix message, the main pet name, the sub pet name,
	 * a pet message, then the confirm question; a slot with no item shows "--".
	 */
	public String getConfirmInfo() {
		StringBuffer b = new StringBuffer();
		b.append(AndroidText.TEXT_PET_MIX_MESSAGE);
		b.append("\n");
		Item mainPetItem = myBag.getItem((short)mainPetPos);
		String mainPetName = "--";
		if (mainPetItem != null) {
			mainPetName = mainPetItem.name;
		}
		b.append(AndroidText.TEXT_MAIN_PET + mainPetName);
		b.append("\n");
		Item subPetItem = myBag.getItem((short)subPetPos);
		String subPetName = "--";
		if (subPetItem != null) {
			subPetName = subPetItem.name;
		}
		b.append(AndroidText.TEXT_SUB_PET + subPetName);
		b.append("\n");
		b.append(AndroidText.TEXT_PET_MESSAGE);
		b.append("\n");
		b.append(Common.getText(R.string.CONFIRM) + Common.getText(R.string.PET_MIX) + "?");
		return b.toString();
	}

}
