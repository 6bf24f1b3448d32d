/*
 * Builds the farm home screen as one of two absolutely positioned pages. The first is a creation
 * page where the player picks one of five farm types. The second is an info page listing an
 * existing farm's owner, points, guard status and four building slots. setFarmInfo picks the page,
 * builds it into a fresh AbsoluteLayout and makes that layout the view's only child. On the
 * creation page the type buttons write curFarmType and call setFarmTypeButton, which reads the
 * parallel tables at that index; getNewFarmType later turns the same value into a 1-based code.
 * Buttons report choices through notifyLayoutAction, and all sizes scale from ViewDraw's screen
 * width, height and WIDTH_RATIO.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Farm;
import caltetec.android.main.ViewDraw;

public class FarmHomePageView extends MMO2LayOut {
	/**
	 * Kept from the constructor because every view built later in setFarmInfo needs it as its
	 * Context.
	 */
	private Context context = null;

	/**
	 * Codes the buttons pass to notifyLayoutAction for create, delete, enter, building manage and
	 * back home; this class only sends them.
	 */
	public final static int ACTION_FARM_CREATE = 21;
	public final static int ACTION_FARM_DELETE = 22;
	public final static int ACTION_FARM_ENTER = 23;
	public final static int ACTION_FARM_BUILDING_MANAGE = 24;
	public final static int ACTION_BACK_HOME = 25;

	/**
	 * Values of setFarmInfo's index argument: FARM_CREATE builds the type selection page,
	 * FARM_INFO the overview of an existing farm.
	 */
	public final static int FARM_CREATE = 0;
	public final static int FARM_INFO = 1;

	/**
	 * Indexes 0 to 4 shared by btnFarmType, imvCheck and the rows of farmBuildingResId,
	 * farmBuildingName and farmInfo, so a new type has to be added to every one of them together.
	 */
	public final static int FARM_TYPE_GENERAL = 0; //一般農地
	public final static int FARM_TYPE_MINE = 1; //礦場
	public final static int FARM_TYPE_TIN = 2; //農田
	public final static int FARM_TYPE_WOOD = 3; //林場
	public final static int FARM_TYPE_FISH = 4; //漁場

	/**
	 * One button and one check mark per farm type, indexed by the FARM_TYPE_ values; they are
	 * created in initFarmCreate and stay null until then, and setFarmTypeButton dereferences them.
	 */
	private Button[] btnFarmType = null;
	private ImageView[] imvCheck = null;
	/**
	 * Set by setFarmTypeButton from column 0 (title) and column 1 (detail) of farmInfo's selected
	 * row.
	 */
	private TextView tvFarmTypeName = null;
	private TextView tvFarmDetail = null;
	/**
	 * Four previews of the buildings a new farm of the selected type gets; image and label for
	 * slot i come from column i of farmBuildingResId and farmBuildingName.
	 */
	private ImageView[] imvFarmBuilding = null;
	private TextView[] tvFarmBuildingCount = null;
	/**
	 * Selected farm type, starting at general and changed only by the type buttons; it is not
	 * reset when the creation page is rebuilt, so the page reopens on the last choice.
	 */
	private int curFarmType = FARM_TYPE_GENERAL;

	/**
	 * Info page labels filled once in initFarmInfo from the farm's value list: owner from index 0,
	 * points from 1, guard state from 6, guard time from 7.
	 */
	private TextView tvFarmOnwerName = null;
	private TextView tvFarmPoint = null;
	/**
	 * Four rows for building slots; row i shows the name and value at index i+2 of the farm's
	 * lists.
	 */
	private TextView[] tvBuildingName = null;
	private ImageView[] imvBuilding = null;
	private TextView[] tvBuildingState = null;
	private TextView tvFarmGuardState = null;
	private TextView tvFarmGuardTime = null;
	/**
	 * Preview images per farm type: the row is a FARM_TYPE_ value and the column a building slot 0
	 * to 3, so the table must stay 5 by 4 to match btnFarmType and imvFarmBuilding.
	 */
	private int[][] farmBuildingResId = new int[][]{
		{R.drawable.farm_4,R.drawable.farm_1,R.drawable.farm_3,R.drawable.farm_2},
		{R.drawable.farm_1,R.drawable.farm_1,R.drawable.farm_1,R.drawable.farm_3},
		{R.drawable.farm_2,R.drawable.farm_2,R.drawable.farm_2,R.drawable.farm_4},
		{R.drawable.farm_3,R.drawable.farm_3,R.drawable.farm_3,R.drawable.farm_1},
		{R.drawable.farm_4,R.drawable.farm_4,R.drawable.farm_4,R.drawable.farm_2},
	};

	/**
	 * Slot names with the same shape as farmBuildingResId; setFarmTypeButton appends a count
	 * suffix to each.
	 */
	private String[][] farmBuildingName = new String[][]{
		{AndroidText.TEXT_POOL,AndroidText.TEXT_MINE_SHAFT,AndroidText.TEXT_WOODS,AndroidText.TEXT_FIELD},
		{AndroidText.TEXT_MINE_SHAFT,AndroidText.TEXT_MINE_SHAFT,AndroidText.TEXT_MINE_SHAFT,AndroidText.TEXT_WOODS},
		{AndroidText.TEXT_FIELD,AndroidText.TEXT_FIELD,AndroidText.TEXT_FIELD,AndroidText.TEXT_POOL},
		{AndroidText.TEXT_WOODS,AndroidText.TEXT_WOODS,AndroidText.TEXT_WOODS,AndroidText.TEXT_MINE_SHAFT},
		{AndroidText.TEXT_POOL,AndroidText.TEXT_POOL,AndroidText.TEXT_POOL,AndroidText.TEXT_FIELD}
	};

	/**
	 * Per type, column 0 is the heading, the type word joined with the farm word, and column 1 the
	 * description shown under it.
	 */
	private String[][] farmInfo = new String[][]{
		{AndroidText.TEXT_GENERAl+AndroidText.TEXT_FARM,AndroidText.TEXT_GENERAl_DETAIL},
		{AndroidText.TEXT_MINE+AndroidText.TEXT_FARM,AndroidText.TEXT_MINE_DETAIL},
		{AndroidText.TEXT_AGRICULTURE+AndroidText.TEXT_FARM,AndroidText.TEXT_AGRICULTURE_DETAIL},
		{AndroidText.TEXT_FORESTRY+AndroidText.TEXT_FARM,AndroidText.TEXT_FORESTRY_DETAIL},
		{AndroidText.TEXT_FISHERY+AndroidText.TEXT_FARM,AndroidText.TEXT_FISHERY_DETAIL},
	};
	
	/**
	 * The id goes to MMO2LayOut unchanged; no child views exist until setFarmInfo is called.
	 */
	public FarmHomePageView(Context mcontext,short id) {
		super(mcontext,id);
		context = mcontext;
	}

	/**
	 * Turns the 0-based curFarmType into a 1-based code: general gives 1, mine 2, tin 3, wood 4,
	 * fish 5. Any value the switch does not match keeps the starting 1, the same code as general.
	 */
	public int getNewFarmType(){
		int type = 1;
		switch(curFarmType){
		case FARM_TYPE_MINE:
			type = 2;//礦場
			break;
		case FARM_TYPE_TIN:
			type = 3;//農田
			break;
		case FARM_TYPE_WOOD:
			type = 4;//伐木場
			break;
		case FARM_TYPE_FISH:
			type = 5;//养鱼场
			break;
		}
		return type;
	}
	/**
	 * Builds the requested page in a new layout first, then replaces all current children with it,
	 * so nothing from the previous page remains. An index other than FARM_CREATE or FARM_INFO
	 * leaves the new layout empty and shows a blank page; farm is read only for FARM_INFO and must
	 * be non-null there.
	 */
	public void setFarmInfo(int index,Farm farm){
		AbsoluteLayout areaInfo = new AbsoluteLayout(context);
		switch(index){
		case FARM_CREATE:
			initFarmCreate(areaInfo);
			break;
		case FARM_INFO:
			initFarmInfo(areaInfo,farm);
			break;
		}
		this.removeAllViews();
		this.addView(areaInfo);
	}
	//==========CREATE FARM======
	private void initFarmCreate(AbsoluteLayout areaInfo){
		// Builds the creation page from top to bottom: background strips, title, a panel with five
		// type buttons in rows of three and two, an animated marker, the type text, four building
		// previews and a create button. Most positions are chained from the layout params of the
		// element above, so the order of construction matters. The closing setFarmTypeButton call
		// needs the text views and preview arrays to exist, which is why it comes last.
		int iOffsetX = 0;
		int iOffsetY = 0;
		int iWidth = 0;
		int iHeight = 0;
		//==========BG=================
		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_top);
		iOffsetX = 0;
		// Strips are scaled from a 320-wide design; with SCREEN_WIDTH 480 the top strip sits at
		// 480*48/320 = 72 and is 5280/320 = 16 tall after integer division.
		iOffsetY = ViewDraw.SCREEN_WIDTH*48/320;
		iWidth = ViewDraw.SCREEN_WIDTH;
		iHeight = ViewDraw.SCREEN_WIDTH*11/320;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(layoutBG,params);

		ImageView layoutBG1 = new ImageView(context);
		layoutBG1.setBackgroundResource(R.drawable.bg_bottom);
		iOffsetX = 0;
		// The bottom strip is 195/320 of the width tall and ends at the screen's lower edge; for
		// width 480 that is 292 pixels.
		iOffsetY = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*195/320;
		iWidth = ViewDraw.SCREEN_WIDTH;
		iHeight = ViewDraw.SCREEN_WIDTH*195/320;
		AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(layoutBG1,params1);

		ImageView layoutBG2 = new ImageView(context);
		layoutBG2.setBackgroundResource(R.drawable.bg_middle);
		iOffsetX = 0;
		iOffsetY = ViewDraw.SCREEN_WIDTH*59/320;
		iWidth = ViewDraw.SCREEN_WIDTH;
		// The middle strip starts where the top strip ends (48 + 11 = 59) and runs down to the
		// bottom strip, since 254 = 59 + 195. With width 480 and height 800 it starts at 88 and is
		// 800 - 381 + 1 = 420 tall, ending at 508, which is the bottom strip's top; the +1 makes
		// up the pixel lost when 88.5 is rounded down.
		iHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*254/320+1;
		AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(layoutBG2,params2);

		//==========BACK===============
		StateListDrawable sld = new StateListDrawable();
		// The pressed entry is added before the enabled one because a StateListDrawable uses the
		// first entry that matches, and the enabled set also matches while the view is pressed.
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(sld);
		imageView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Sends the literal 2, which is not one of the ACTION_ constants above.
				notifyLayoutAction(2);
			}
		});
		iOffsetX = 0;
		iOffsetY = ViewDraw.SCREEN_WIDTH*3/320;
		iWidth = ViewDraw.SCREEN_WIDTH*44/320;
		iHeight = ViewDraw.SCREEN_WIDTH*44/320;
		AbsoluteLayout.LayoutParams params3 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		this.addView(imageView,params3);
		//==========SELECT FARM TYPE===
		BorderTextView borderText = new BorderTextView(context, 3,
				0, 0xFFFFFF);
		borderText.setText(AndroidText.TEXT_SELECT_FARM_TYPE);
		borderText.setTextSize(14);
		iOffsetX = 10;
		iOffsetY = ViewDraw.SCREEN_WIDTH*60/320;
		AbsoluteLayout.LayoutParams params4 = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, iOffsetX, iOffsetY);
		areaInfo.addView(borderText,params4);
		//==========FARM TYPE===============
		ImageView igv = new ImageView(context);
		// Panel holding the type buttons, inset 8 ratio units on each side, with a height of
		// 98/320 of its own width; iBGTop keeps its top for the second row, the marker and the
		// text below.
		igv.setBackgroundResource(R.drawable.bg_farm_1_bar);
		iOffsetX = ViewDraw.WIDTH_RATIO*8;
		iWidth = ViewDraw.SCREEN_WIDTH-iOffsetX*2;
		iHeight = iWidth*98/320;
		iOffsetY = ViewDraw.WIDTH_RATIO*90;
		AbsoluteLayout.LayoutParams params5 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(igv,params5);
		int iBGTop = iOffsetY;
		
		//==========FARM BUTTON=============
		btnFarmType = new Button[5];
		imvCheck = new ImageView[5];
		StateListDrawable sld1 = new StateListDrawable();
		// The selected and pressed states share the highlighted icon, so the button that
		// setFarmTypeButton marks selected looks pressed until another type is picked.
		sld1.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera2));
		sld1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera2));
		sld1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_farmgenera1));

		btnFarmType[FARM_TYPE_GENERAL] = new Button(context);
		btnFarmType[FARM_TYPE_GENERAL].setBackgroundDrawable(sld1);
		btnFarmType[FARM_TYPE_GENERAL].setTextSize(16.0F);
		btnFarmType[FARM_TYPE_GENERAL].setPadding(20, 0, 0, 0);
		btnFarmType[FARM_TYPE_GENERAL].setGravity(Gravity.CENTER);
		btnFarmType[FARM_TYPE_GENERAL].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[FARM_TYPE_GENERAL].setText(AndroidText.TEXT_GENERAl);
		// The first button starts 50 units in. Its width shares out the panel width left after
		// four 40-unit gaps among three buttons. Its height keeps a 91:39 aspect, and the top gap
		// is a third of the panel height left after two rows. With WIDTH_RATIO 1 and screen width
		// 320: panel 304 by 93, button (304-160)/3 = 48 by 20, top 90 + (93-40)/3 = 107.
		iOffsetX = ViewDraw.WIDTH_RATIO*40+ViewDraw.WIDTH_RATIO*10;
		iWidth = (iWidth-ViewDraw.WIDTH_RATIO*40*4)/3;
		iHeight = iWidth*39/91;
		iOffsetY += (igv.getLayoutParams().height-iHeight*2)/3;
		AbsoluteLayout.LayoutParams params6 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(btnFarmType[FARM_TYPE_GENERAL],params6);
		// First-row geometry saved for the mine and tin buttons so the row stays aligned.
		int iTypeWidth = iWidth;
		int iTypeHeight = iHeight;
		int iTypeLeft = iOffsetX;
		int iTypeTop = iOffsetY;
		imvCheck[FARM_TYPE_GENERAL] = new ImageView(context);
		imvCheck[FARM_TYPE_GENERAL].setImageResource(R.drawable.choice_0);
		iWidth = ViewDraw.WIDTH_RATIO*26;
		iHeight = ViewDraw.WIDTH_RATIO*20;
		// The check mark goes at the button's bottom-right corner, 2 ratio units in from the right
		// edge, and its bottom ends 2 pixels below the button's. In the example it lands at x 50 +
		// 48 - 28 = 70, y 107 + 20 - 18 = 109.
		iOffsetX += btnFarmType[FARM_TYPE_GENERAL].getLayoutParams().width-(iWidth+ViewDraw.WIDTH_RATIO*2);
		iOffsetY += btnFarmType[FARM_TYPE_GENERAL].getLayoutParams().height-(iHeight-2);
		AbsoluteLayout.LayoutParams params7 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(imvCheck[FARM_TYPE_GENERAL],params7);
		int iCheckWidth = iWidth;
		int iCheckHeight = iHeight;
		int iCheckTop = iOffsetY;
		
		
		// Each type button plays the same sound, records its type and refreshes the whole
		// selection display.
		btnFarmType[FARM_TYPE_GENERAL].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.play(1,0);
				curFarmType = FARM_TYPE_GENERAL;
				setFarmTypeButton();
			}
		});
		
		StateListDrawable sld2 = new StateListDrawable();
		sld2.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine2));
		sld2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine2));
		sld2.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_mine1));
		btnFarmType[FARM_TYPE_MINE] = new Button(context);
		btnFarmType[FARM_TYPE_MINE].setBackgroundDrawable(sld2);
		btnFarmType[FARM_TYPE_MINE].setTextSize(16.0F);
		btnFarmType[FARM_TYPE_MINE].setPadding(20, 0, 0, 0);
		btnFarmType[FARM_TYPE_MINE].setGravity(Gravity.CENTER);
		btnFarmType[FARM_TYPE_MINE].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[FARM_TYPE_MINE].setText(AndroidText.TEXT_MINE);
		// The second and third buttons each step right by one button width plus 40 units; in the
		// example the row's lefts are 50, 138 and 226.
		AbsoluteLayout.LayoutParams params43 = new AbsoluteLayout.LayoutParams(
				iTypeWidth, iTypeHeight, iTypeLeft+iTypeWidth + ViewDraw.WIDTH_RATIO*40,
				iTypeTop);
		areaInfo.addView(btnFarmType[FARM_TYPE_MINE], params43);
		imvCheck[FARM_TYPE_MINE] = new ImageView(context);
		imvCheck[FARM_TYPE_MINE].setImageResource(R.drawable.choice_0);
		// Same corner rule as the first check mark, measured from this button's left.
		AbsoluteLayout.LayoutParams params44 = new AbsoluteLayout.LayoutParams(
				iCheckWidth,iCheckHeight, params43.x+iTypeWidth - (ViewDraw.WIDTH_RATIO*2+iCheckWidth),
				iCheckTop);
		areaInfo.addView(imvCheck[FARM_TYPE_MINE], params44);


		btnFarmType[FARM_TYPE_MINE].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.play(1,0);
				curFarmType = FARM_TYPE_MINE;
				setFarmTypeButton();
			}
		});
		
		StateListDrawable sld3 = new StateListDrawable();
		sld3.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin2));
		sld3.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin2));
		sld3.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_tin1));

		btnFarmType[FARM_TYPE_TIN] = new Button(context);
		btnFarmType[FARM_TYPE_TIN].setBackgroundDrawable(sld3);
		btnFarmType[FARM_TYPE_TIN].setTextSize(16.0F);
		btnFarmType[FARM_TYPE_TIN].setPadding(20, 0, 0, 0);
		btnFarmType[FARM_TYPE_TIN].setGravity(Gravity.CENTER);
		btnFarmType[FARM_TYPE_TIN].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[FARM_TYPE_TIN].setText(AndroidText.TEXT_AGRICULTURE);
		AbsoluteLayout.LayoutParams params45 = new AbsoluteLayout.LayoutParams(
				iTypeWidth, iTypeHeight, iTypeLeft+iTypeWidth*2 + ViewDraw.WIDTH_RATIO*40*2,
				iTypeTop);
		areaInfo.addView(btnFarmType[FARM_TYPE_TIN], params45);
		imvCheck[FARM_TYPE_TIN] = new ImageView(context);
		imvCheck[FARM_TYPE_TIN].setImageResource(R.drawable.choice_0);
		AbsoluteLayout.LayoutParams params46 = new AbsoluteLayout.LayoutParams(
				iCheckWidth,iCheckHeight, params45.x+iTypeWidth - (ViewDraw.WIDTH_RATIO*2+iCheckWidth),
				iCheckTop);
		areaInfo.addView(imvCheck[FARM_TYPE_TIN], params46);

		btnFarmType[FARM_TYPE_TIN].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.play(1,0);
				curFarmType = FARM_TYPE_TIN;
				setFarmTypeButton();
			}
		});
		

		StateListDrawable sld4 = new StateListDrawable();
		sld4.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood2));
		sld4.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood2));
		sld4.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_wood1));
		btnFarmType[FARM_TYPE_WOOD] = new Button(context);
		btnFarmType[FARM_TYPE_WOOD].setBackgroundDrawable(sld4);
		btnFarmType[FARM_TYPE_WOOD].setTextSize(16.0F);
		btnFarmType[FARM_TYPE_WOOD].setPadding(20, 0, 0, 0);
		btnFarmType[FARM_TYPE_WOOD].setGravity(Gravity.CENTER);
		btnFarmType[FARM_TYPE_WOOD].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[FARM_TYPE_WOOD].setText(AndroidText.TEXT_FORESTRY);
		iWidth = iTypeWidth;
		iHeight = iTypeHeight;
		// The second row's two buttons, with their 40-unit gap, are centred on the panel width and
		// then moved 15 units right. Its top is the panel top plus two gaps and one row height.
		// Example: (304 - 136)/2 + 15 = 99 and 90 + 17*2 + 20 = 144.
		iOffsetX = (igv.getLayoutParams().width-(btnFarmType[FARM_TYPE_GENERAL].getLayoutParams().width+btnFarmType[FARM_TYPE_MINE].getLayoutParams().width+ViewDraw.WIDTH_RATIO*40))/2+ViewDraw.WIDTH_RATIO*15;
		iOffsetY = iBGTop+(igv.getLayoutParams().height-btnFarmType[FARM_TYPE_GENERAL].getLayoutParams().height*2)/3*2+btnFarmType[FARM_TYPE_GENERAL].getLayoutParams().height;
		AbsoluteLayout.LayoutParams params47 = new AbsoluteLayout.LayoutParams(
				iWidth, iHeight, iOffsetX,
				iOffsetY);
		areaInfo.addView(btnFarmType[FARM_TYPE_WOOD], params47);
		imvCheck[FARM_TYPE_WOOD] = new ImageView(context);
		imvCheck[FARM_TYPE_WOOD].setImageResource(R.drawable.choice_0);
		// Worked out here because the second row's top differs from iCheckTop; the fish check mark
		// reuses this y.
		AbsoluteLayout.LayoutParams params48 = new AbsoluteLayout.LayoutParams(
				iCheckWidth,iCheckHeight, params47.x+iWidth - (ViewDraw.WIDTH_RATIO*2+iCheckWidth),
				iOffsetY+iHeight-(iCheckHeight-2));
		areaInfo.addView(imvCheck[FARM_TYPE_WOOD], params48);


		btnFarmType[FARM_TYPE_WOOD].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.play(1,0);
				curFarmType = FARM_TYPE_WOOD;
				setFarmTypeButton();
			}
		});

		
		StateListDrawable sld5 = new StateListDrawable();
		sld5.addState(View.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish2));
		sld5.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish2));
		sld5.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_fish1));
		btnFarmType[FARM_TYPE_FISH] = new Button(context);
		btnFarmType[FARM_TYPE_FISH].setBackgroundDrawable(sld5);
		btnFarmType[FARM_TYPE_FISH].setTextSize(16.0F);
		btnFarmType[FARM_TYPE_FISH].setPadding(20, 0, 0, 0);
		btnFarmType[FARM_TYPE_FISH].setGravity(Gravity.CENTER);
		btnFarmType[FARM_TYPE_FISH].setTextColor(Color.rgb(231, 225, 203));
		btnFarmType[FARM_TYPE_FISH].setText(AndroidText.TEXT_FISHERY);
		// The fish button sits one width plus 40 units to the right of the wood button on the same
		// row, at 187 in the example.
		AbsoluteLayout.LayoutParams params49 = new AbsoluteLayout.LayoutParams(
				iWidth, iHeight, iOffsetX+iWidth + ViewDraw.WIDTH_RATIO*40,
				iOffsetY);
		areaInfo.addView(btnFarmType[FARM_TYPE_FISH], params49);
		imvCheck[FARM_TYPE_FISH] = new ImageView(context);
		imvCheck[FARM_TYPE_FISH].setImageResource(R.drawable.choice_0);
		AbsoluteLayout.LayoutParams params50 = new AbsoluteLayout.LayoutParams(
				iCheckWidth,iCheckHeight, params49.x+iWidth - (ViewDraw.WIDTH_RATIO*2+iCheckWidth),
				params48.y);
		areaInfo.addView(imvCheck[FARM_TYPE_FISH], params50);

		btnFarmType[FARM_TYPE_FISH].setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Common.play(1,0);
				curFarmType = FARM_TYPE_FISH;
				setFarmTypeButton();
			}
		});
		//===========CHOICE GIF=================
		int[] frames = {R.drawable.map_down_1,R.drawable.map_down_2};
		// The marker cycles the two frames with a delay of 200 each. It is centred on the panel
		// width and straddles the panel's bottom edge by half its height: x (304-26)/2 = 139, y 90
		// + 93 - 13 = 170 in the example.
		GifView_MMO2 imageView1 = new GifView_MMO2(context, frames,new int[]{200,200});
		iWidth = ViewDraw.WIDTH_RATIO*26;
		iHeight = ViewDraw.WIDTH_RATIO*27;
		iOffsetX = (igv.getLayoutParams().width-iWidth)/2;
		iOffsetY = iBGTop+igv.getLayoutParams().height-iHeight/2;
		AbsoluteLayout.LayoutParams params51 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(imageView1,params51);
		
		//===========FARM INFORMATION=========
		tvFarmTypeName = new TextView(context);
		// The type title starts 20 units under the panel (y 203 in the example). Each text below
		// adds the previous one's height plus a gap to iOffsetY, so changing one height moves
		// everything under it.
		tvFarmTypeName.setTextSize(16.0F);
		tvFarmTypeName.setTextColor(Color.rgb(66, 40, 27));
		iWidth = AbsoluteLayout.LayoutParams.WRAP_CONTENT;
		iHeight = ViewDraw.WIDTH_RATIO*20;
		iOffsetX = ViewDraw.WIDTH_RATIO*20;
		iOffsetY = iBGTop+igv.getLayoutParams().height+ViewDraw.WIDTH_RATIO*20;
		AbsoluteLayout.LayoutParams params52 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(tvFarmTypeName,params52);

		tvFarmDetail = new TextView(context);
		tvFarmDetail.setTextSize(14.0F);
		tvFarmDetail.setTextColor(Color.rgb(66, 40, 27));
		iWidth = igv.getLayoutParams().width;
		iHeight = ViewDraw.WIDTH_RATIO*60;
		iOffsetX = ViewDraw.WIDTH_RATIO*25;
		iOffsetY += tvFarmTypeName.getLayoutParams().height+ViewDraw.WIDTH_RATIO*20;
		AbsoluteLayout.LayoutParams params53 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(tvFarmDetail,params53);

		TextView text = new TextView(context);
		text.setTextSize(14.0F);
		text.setTextColor(Color.RED);
		text.setText(AndroidText.TEXT_FARM_RECREATE_TIPS);
		iWidth = igv.getLayoutParams().width;
		iHeight = ViewDraw.WIDTH_RATIO*20;
		iOffsetX = ViewDraw.WIDTH_RATIO*20;
		iOffsetY += tvFarmDetail.getLayoutParams().height+ViewDraw.WIDTH_RATIO*20;
		AbsoluteLayout.LayoutParams params54 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(text,params54);

		TextView text1 = new TextView(context);
		text1.setTextSize(16.0F);
		text1.setTextColor(Color.rgb(66, 40, 27));
		text1.setText(AndroidText.TEXT_INIT_FARM);
		iWidth = igv.getLayoutParams().width;
		iHeight = ViewDraw.WIDTH_RATIO*20;
		iOffsetX = ViewDraw.WIDTH_RATIO*20;
		iOffsetY += text.getLayoutParams().height+ViewDraw.WIDTH_RATIO*40;
		AbsoluteLayout.LayoutParams params55 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(text1,params55);

		// Four previews separated by equal gaps, each a fifth of the spare panel width, then
		// shifted 10 units right. With panel 304 and size 60 the gap is (304-240)/5 = 12, giving
		// lefts 22, 94, 166 and 238.
		imvFarmBuilding = new ImageView[4];
		iWidth = ViewDraw.WIDTH_RATIO*60;
		iHeight = iWidth;
		iOffsetX = (igv.getLayoutParams().width-iWidth*4)/5;
		iOffsetY += text1.getLayoutParams().height+ViewDraw.WIDTH_RATIO*20;
		for(int i=0;i<imvFarmBuilding.length;i++){
			imvFarmBuilding[i] = new ImageView(context);
			// Starts with the general row; setFarmTypeButton replaces these with the current
			// type's images.
			imvFarmBuilding[i].setImageResource(farmBuildingResId[FARM_TYPE_GENERAL][i]);
			AbsoluteLayout.LayoutParams params56 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, (i+1)*iOffsetX+i*iWidth+ViewDraw.WIDTH_RATIO*10, iOffsetY);
			areaInfo.addView(imvFarmBuilding[i],params56);
		}

		tvFarmBuildingCount = new TextView[4];
		iWidth = ViewDraw.WIDTH_RATIO*60;
		iHeight = ViewDraw.WIDTH_RATIO*20;
		// Labels are as wide as the images, so this offset equals the image gap and each label
		// sits under its image, 10 units further right.
		iOffsetX = iOffsetX+imvFarmBuilding[0].getLayoutParams().width-iWidth;
		iOffsetY += imvFarmBuilding[0].getLayoutParams().height+ViewDraw.WIDTH_RATIO*10;
		for(int i=0;i<tvFarmBuildingCount.length;i++){
			tvFarmBuildingCount[i] = new TextView(context);
			tvFarmBuildingCount[i].setTextSize(14.0F);
			tvFarmBuildingCount[i].setTextColor(Color.rgb(66, 40, 27));
			// setFarmTypeButton overwrites this text with its own spaced x1 form before the page
			// is first shown.
			tvFarmBuildingCount[i].setText(farmBuildingName[FARM_TYPE_GENERAL][i]+"x1");
			AbsoluteLayout.LayoutParams params57 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, (i+1)*iOffsetX+i*iWidth+ViewDraw.WIDTH_RATIO*20, iOffsetY);
			areaInfo.addView(tvFarmBuildingCount[i],params57);
		}
		//===========BUTTON===================
		StateListDrawable sld6 = new StateListDrawable();
		sld6.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1_2));
		sld6.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1));
		Button button = new Button(context);
		button.setBackgroundDrawable(sld6);
		button.setText(AndroidText.TEXT_CREATE);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the action code is sent; the chosen type is available from getNewFarmType.
				notifyLayoutAction(ACTION_FARM_CREATE);
			}
		});
		iWidth = ViewDraw.WIDTH_RATIO*157;
		iHeight = ViewDraw.WIDTH_RATIO*40;
		// Centred horizontally, one ratio unit above the screen bottom.
		iOffsetX = (ViewDraw.SCREEN_WIDTH-iWidth)/2;
		iOffsetY = ViewDraw.SCREEN_HEIGHT-iHeight - ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams params8 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		areaInfo.addView(button,params8);	
		
		
		StateListDrawable sld7 = new StateListDrawable();
		sld7.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1_2));
		sld7.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.button_03_1));
		Button butCreate = new Button(context);
		butCreate.setBackgroundDrawable(sld7);
		butCreate.setText(AndroidText.TEXT_BACK_HOME);
		butCreate.setTextColor(Color.WHITE);
		butCreate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		butCreate.setPadding(0, 0, 0, 0);
		butCreate.setGravity(Gravity.CENTER);
		butCreate.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_BACK_HOME);
			}
		});
		iWidth = ViewDraw.WIDTH_RATIO*157;
		iHeight = ViewDraw.WIDTH_RATIO*40;
		iOffsetX = ViewDraw.SCREEN_WIDTH*160/320;
		iOffsetY = ViewDraw.SCREEN_HEIGHT-iHeight - ViewDraw.WIDTH_RATIO;
		AbsoluteLayout.LayoutParams params9 = new AbsoluteLayout.LayoutParams(iWidth, iHeight, iOffsetX, iOffsetY);
		
		// Applies curFarmType to the buttons, texts and previews for the first display; it works
		// only because every view it touches now exists.
		setFarmTypeButton();
	}
	/**
	 * Resets all five buttons to light text, unselected and with hidden check marks, then marks
	 * only curFarmType: dark text, selected state (which switches to the highlighted icon) and a
	 * visible check mark. It then copies that type's row from farmInfo, farmBuildingResId and
	 * farmBuildingName into the texts and previews. Called before initFarmCreate it throws a
	 * NullPointerException, since the arrays are still null.
	 */
	private void setFarmTypeButton(){
		for(int i=0;i<btnFarmType.length;i++){
			btnFarmType[i].setTextColor(Color.rgb(231, 225, 203));
			btnFarmType[i].setSelected(false);
			imvCheck[i].setVisibility(ImageView.INVISIBLE);
		}
		btnFarmType[curFarmType].setTextColor(Color.rgb(66, 40, 27));
		btnFarmType[curFarmType].setSelected(true);
		imvCheck[curFarmType].setVisibility(ImageView.VISIBLE);
		tvFarmTypeName.setText(farmInfo[curFarmType][0]);
		tvFarmDetail.setText(farmInfo[curFarmType][1]);
		for(int i=0;i<imvFarmBuilding.length;i++){
			imvFarmBuilding[i].setImageResource(farmBuildingResId[curFarmType][i]);
		}
		for(int i=0;i<tvFarmBuildingCount.length;i++){
			tvFarmBuildingCount[i].setText(farmBuildingName[curFarmType][i]+"  x1");
		}
	}
	//===========FARM INFO================
	private void initFarmInfo(AbsoluteLayout areaInfo,Farm farm){
		// Lays out the info page from two parallel string lists taken from the farm. Both lists
		// need at least eight entries, used by position: 0 owner, 1 points, 2 to 5 building slots,
		// 6 guard state, 7 guard time. Shorter lists make the method return before anything is
		// added, so setFarmInfo then shows an empty page.
		String[] nameList = farm.getFarmMessageNameList();
		String[] valueList = farm.getFarmMessageValueList();
		if(nameList.length<8||valueList.length<8){
			return;
		}
		//============BG top=====================
		ImageView layoutBG = new ImageView(context);
		layoutBG.setBackgroundResource(R.drawable.bg_top);
		int iBGTopWidth = ViewDraw.SCREEN_WIDTH;
		int iBGTopHeight = ViewDraw.WIDTH_RATIO*20;
		int iBGTopLeft = 0;
		// The top strip sits at 70 units and is 20 tall; the middle strip starts where it ends.
		int iBGTopTop = ViewDraw.WIDTH_RATIO*70;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(iBGTopWidth, iBGTopHeight, iBGTopLeft, iBGTopTop);
		areaInfo.addView(layoutBG,params);
		//============BG bottom=====================
		ImageView layoutBG1 = new ImageView(context);
		layoutBG1.setBackgroundResource(R.drawable.bg_bottom);
		int iBGBottomWidth = ViewDraw.SCREEN_WIDTH;
		int iBGBottomHeight = ViewDraw.SCREEN_HEIGHT/3;
		int iBGBottomLeft = 0;
		int iBGBottomTop = ViewDraw.SCREEN_HEIGHT - iBGBottomHeight;
		AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(iBGBottomWidth, iBGBottomHeight, iBGBottomLeft, iBGBottomTop);
		areaInfo.addView(layoutBG1,params1);
		//============BG middle=====================
		ImageView layoutBG2 = new ImageView(context);
		layoutBG2.setBackgroundResource(R.drawable.bg_middle);
		int iBGMiddleWidth = ViewDraw.SCREEN_WIDTH;
		// The bottom strip takes the lower third, and the middle strip fills from the end of the
		// top strip down to two thirds of the height. With height 480 and ratio 1: bottom 160 tall
		// at y 320, middle at 90 with height 320 - 90 = 230, so it meets the bottom strip.
		int iBGMiddleHeight = ViewDraw.SCREEN_HEIGHT/3*2-iBGTopHeight-iBGTopTop;
		int iBGMiddleLeft = 0;
		int iBGMiddleTop = iBGTopTop+iBGTopHeight;
		AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(iBGMiddleWidth, iBGMiddleHeight, iBGMiddleLeft, iBGMiddleTop);
		areaInfo.addView(layoutBG2,params2);
		//==========墙壁===============
		ImageView igv = new ImageView(context);
		igv.setBackgroundResource(R.drawable.bg_24_1_content);
		// Content panel inset 10 units on each side, starting 10 below the middle strip; its
		// height, half the screen less 90 units, sets the row height used below.
		int iIGVWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO*20;
		int iIGVHeight = ViewDraw.SCREEN_HEIGHT/2-iBGTopHeight-iBGTopTop;
		int iIGVLeft = ViewDraw.WIDTH_RATIO*10;
		int iIGVTop = iBGMiddleTop + ViewDraw.WIDTH_RATIO*10;
		AbsoluteLayout.LayoutParams params3 = new AbsoluteLayout.LayoutParams(iIGVWidth, iIGVHeight, iIGVLeft, iIGVTop);
		areaInfo.addView(igv,params3);
		//==========FARM OVERVIEW===============
		BorderTextView borderText = new BorderTextView(context, 3,
				0, 0xFFFFFF);
		borderText.setText(AndroidText.TEXT_FARM+AndroidText.TEXT_OVERVIEW);
		borderText.setTextSize(14);
		int iBorderTextWidth = ViewDraw.WIDTH_RATIO*160;
		int iBorderTextHeight = ViewDraw.WIDTH_RATIO*20;
		int iBorderTextLeft = ViewDraw.WIDTH_RATIO*20;
		// Centres the title vertically on the top strip, then moves it down 10 units.
		int iBorderTextTop = (iBGTopHeight - iBorderTextHeight)/2 + iBGTopTop+ViewDraw.WIDTH_RATIO*10;
		AbsoluteLayout.LayoutParams params4 = new AbsoluteLayout.LayoutParams(iBorderTextWidth, iBorderTextHeight, iBorderTextLeft, iBorderTextTop);
		areaInfo.addView(borderText,params4);
		
		TextView textView = new TextView(context);
		textView.setTextSize(14.0F);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(Common.getText(R.string.FARM_OWNER));
		// The panel height less 16 units is split into eight rows, one per list entry; in the
		// example the panel is 240 - 90 = 150 tall, giving (150-16)/8 = 16.
		int iLineHeight = (iIGVHeight - ViewDraw.WIDTH_RATIO*16)/8;
		int iHostWidth = ViewDraw.WIDTH_RATIO*160;
		int iHostHeight = ViewDraw.WIDTH_RATIO*20;
		int iHostLeft = ViewDraw.WIDTH_RATIO*40;
		// The owner label is centred in the first row plus the 16-unit margin: 100 + (16 + 16 -
		// 20)/2 = 106 in the example.
		int iHostTop = iIGVTop + (iLineHeight + ViewDraw.WIDTH_RATIO*16-iHostHeight)/2;
		AbsoluteLayout.LayoutParams params5 = new AbsoluteLayout.LayoutParams(iHostWidth, iHostHeight, iHostLeft, iHostTop);
		areaInfo.addView(textView, params5);

		textView = new TextView(context);
		textView.setTextSize(14.0F);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(Common.getText(R.string.MONEY4));

		int iMoney4Width = iHostWidth;
		int iMoney4Height = iHostHeight;
		int iMoney4Left = iHostLeft;
		// The points row adds an extra 8 units after the first row; later rows step by one line
		// height, giving 130, 146 and 162 in the example.
		int iMoney4Top = iHostTop+iLineHeight+ViewDraw.WIDTH_RATIO*8;
		AbsoluteLayout.LayoutParams params6 = new AbsoluteLayout.LayoutParams(iMoney4Width, iMoney4Height, iMoney4Left, iMoney4Top);
		areaInfo.addView(textView, params6);
		
		textView = new TextView(context);
		textView.setTextSize(14.0F);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(Common.getText(R.string.FARM_GUARD));
		int iGuardWidth = iHostWidth;
		int iGuardHeight = iHostHeight;
		int iGuardLeft = iHostLeft;
		int iGuardTop = iMoney4Top+iLineHeight;
		AbsoluteLayout.LayoutParams params7 = new AbsoluteLayout.LayoutParams(iGuardWidth, iGuardHeight, iGuardLeft, iGuardTop);
		areaInfo.addView(textView, params7);
		
		textView = new TextView(context);
		textView.setTextSize(14.0F);
		textView.setTextColor(Color.rgb(62, 34, 23));
		textView.setText(AndroidText.TEXT_GUARD_TIME);
		int iProtectedTimeWidth = iHostWidth;
		int iProtectedTimeHeight = iHostHeight;
		int iProtectedTimeLeft = iHostLeft;
		int iProtectedTimeTop = iGuardTop+iLineHeight;
		AbsoluteLayout.LayoutParams params8 = new AbsoluteLayout.LayoutParams(iProtectedTimeWidth, iProtectedTimeHeight, iProtectedTimeLeft, iProtectedTimeTop);
		areaInfo.addView(textView, params8);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_farmpt);
		int iImageM4Width = iLineHeight;
		int iImageM4Height = iImageM4Width;
		// Icons are one line height square, 40 units left of centre. They start one line plus 16
		// units below the panel top (132 in the example), so they line up with the points row and
		// the rows after it.
		int iImageM4Left = (ViewDraw.SCREEN_WIDTH-iImageM4Width)/2 - ViewDraw.WIDTH_RATIO*40;
		int iImageM4Top = iIGVTop+iLineHeight+ViewDraw.WIDTH_RATIO*16;
		AbsoluteLayout.LayoutParams params9 = new AbsoluteLayout.LayoutParams(iImageM4Width, iImageM4Height, iImageM4Left, iImageM4Top);
		areaInfo.addView(imageView, params9);
		
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_prote0);
		int iImageGuardWidth = iImageM4Width;
		int iImageGuardHeight = iImageM4Height;
		int iImageGuardLeft = iImageM4Left;
		int iImageGuardTop = iImageM4Top+iLineHeight;
		AbsoluteLayout.LayoutParams params10 = new AbsoluteLayout.LayoutParams(iImageGuardWidth, iImageGuardHeight, iImageGuardLeft, iImageGuardTop);
		areaInfo.addView(imageView, params10);
		
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_time0);
		int iImagePTWidth = iImageM4Width;
		int iImagePTHeight = iImageM4Height;
		int iImagePTLeft = iImageM4Left;
		int iImagePTTop = iImageGuardTop+iLineHeight;
		AbsoluteLayout.LayoutParams params11 = new AbsoluteLayout.LayoutParams(iImagePTWidth, iImagePTHeight, iImagePTLeft, iImagePTTop);
		areaInfo.addView(imageView, params11);

		// Value texts are right-aligned in a 150-unit column that starts 20 units right of centre,
		// each with the same top as its label.
		tvFarmOnwerName = new TextView(context);
		tvFarmOnwerName.setTextColor(Color.rgb(62, 33, 25));
		tvFarmOnwerName.setTextSize(14.0F);
		tvFarmOnwerName.setGravity(Gravity.RIGHT);
		tvFarmOnwerName.setText(valueList[0]);
		int iHostNameWidth = ViewDraw.WIDTH_RATIO*150;
		int iHostNameHeight = iHostHeight;
		int iHostNameLeft = ViewDraw.SCREEN_WIDTH/2+ViewDraw.WIDTH_RATIO*20;
		int iHostNameTop = iHostTop;
		AbsoluteLayout.LayoutParams params12 = new AbsoluteLayout.LayoutParams(iHostNameWidth, iHostNameHeight, iHostNameLeft, iHostNameTop);
		areaInfo.addView(tvFarmOnwerName,params12);
		
		tvFarmPoint = new TextView(context);
		tvFarmPoint.setTextColor(Color.rgb(62, 33, 25));
		tvFarmPoint.setTextSize(14.0F);
		tvFarmPoint.setGravity(Gravity.RIGHT);
		tvFarmPoint.setText(valueList[1]);
		int iM4TextWidth = iHostNameWidth;
		int iM4TextHeight = iHostNameHeight;
		int iM4TextLeft = iHostNameLeft;
		int iM4TextTop = iMoney4Top;
		AbsoluteLayout.LayoutParams params13 = new AbsoluteLayout.LayoutParams(iM4TextWidth, iM4TextHeight, iM4TextLeft, iM4TextTop);
		areaInfo.addView(tvFarmPoint,params13);
		
		tvFarmGuardState = new TextView(context);
		tvFarmGuardState.setTextColor(Color.rgb(62, 33, 25));
		tvFarmGuardState.setTextSize(14.0F);
		tvFarmGuardState.setGravity(Gravity.RIGHT);
		tvFarmGuardState.setText(valueList[6]);
		int iGuardStateWidth = iHostNameWidth;
		int iGuardStateHeight = iHostNameHeight;
		int iGuardStateLeft = iHostNameLeft;
		int iGuardStateTop = iGuardTop;
		AbsoluteLayout.LayoutParams params14 = new AbsoluteLayout.LayoutParams(iGuardStateWidth, iGuardStateHeight, iGuardStateLeft, iGuardStateTop);
		areaInfo.addView(tvFarmGuardState,params14);

		tvFarmGuardTime = new TextView(context);
		tvFarmGuardTime.setTextColor(Color.rgb(62, 33, 25));
		tvFarmGuardTime.setTextSize(14.0F);
		tvFarmGuardTime.setGravity(Gravity.RIGHT);
		tvFarmGuardTime.setText(valueList[7]);
		int iPTWidth = iHostNameWidth;
		int iPTHeight = iHostNameHeight;
		int iPTLeft = iHostNameLeft;
		int iPTTop = iProtectedTimeTop;
		AbsoluteLayout.LayoutParams params15 = new AbsoluteLayout.LayoutParams(iPTWidth, iPTHeight, iPTLeft, iPTTop);
		areaInfo.addView(tvFarmGuardTime,params15);

		tvBuildingName = new TextView[4];
		int iBuildingNameWidth = iHostWidth;
		int iBuildingNameHeight = iHostHeight;
		int iBuildingNameLeft = iHostLeft;
		// Building rows continue one line below the guard time row, i*iLineHeight apart: 178 to
		// 226 in the example.
		int iBuildingNameTop = iProtectedTimeTop+iLineHeight;
		for(int i=0;i<4;i++){
			tvBuildingName[i] = new TextView(context);
			tvBuildingName[i].setTextSize(14.0F);
			tvBuildingName[i].setTextColor(Color.rgb(62, 34, 23));
			// Drops the first two characters of each name; a name shorter than two characters
			// makes substring throw StringIndexOutOfBoundsException.
			tvBuildingName[i].setText(nameList[i+2].substring(2));
			AbsoluteLayout.LayoutParams params16 = new AbsoluteLayout.LayoutParams(iBuildingNameWidth, iBuildingNameHeight, iBuildingNameLeft, i*iLineHeight+iBuildingNameTop);
			areaInfo.addView(tvBuildingName[i], params16);
		}
		imvBuilding = new ImageView[4];
		int iBuildingImageWidth = iImageM4Width;
		int iBuildingImageHeight = iImageM4Height;
		int iBuildingImageLeft = iImageM4Left;
		int iBuildingImageTop = iImagePTTop+iLineHeight;
		for(int i=0;i<4;i++){
			imvBuilding[i] = new ImageView(context);
			// The icon is chosen from the full name, not the trimmed text shown beside it.
			int imId = getBuildingImageId(nameList[i+2]);
			imvBuilding[i].setImageResource(imId);
			AbsoluteLayout.LayoutParams params16 = new AbsoluteLayout.LayoutParams(iBuildingImageWidth, iBuildingImageHeight, iBuildingImageLeft, i*iLineHeight+iBuildingImageTop);
			areaInfo.addView(imvBuilding[i], params16);
		}
		tvBuildingState = new TextView[4];
		int iStateWidth = iHostNameWidth;
		int iStateHeight = iHostNameHeight;
		int iStateLeft = iHostNameLeft;
		int iStateTop = iBuildingNameTop;
		for(int i=0;i<4;i++){
			tvBuildingState[i] = new TextView(context);
			tvBuildingState[i].setTextColor(Color.rgb(62, 33, 25));
			tvBuildingState[i].setTextSize(14.0F);
			tvBuildingState[i].setGravity(Gravity.RIGHT);
			// The value is parsed as HTML. If it does not contain the localised FREE_NOW text, the
			// text is rebuilt with TEXT_COMPLETE appended and parsed again.
			tvBuildingState[i].setText(Html.fromHtml(valueList[i+2]));
			if(!valueList[i+2].contains(Common.getText(R.string.FREE_NOW))){
				tvBuildingState[i].setText(Html.fromHtml(valueList[i+2]+AndroidText.TEXT_COMPLETE));
			}
			AbsoluteLayout.LayoutParams params16 = new AbsoluteLayout.LayoutParams(iStateWidth, iStateHeight, iStateLeft, i*iLineHeight+iStateTop);
			areaInfo.addView(tvBuildingState[i], params16);
		}		
		//==========Delete Farm============
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		Button button = new Button(context);
		button.setBackgroundDrawable(sld);
		button.setTextSize(14.0F);
		button.setTextColor(Color.rgb(69, 45, 21));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setText(Common.getText(R.string.FARM_DELETE));
		button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_DELETE);
			}
		});
		// Four equal buttons with five 5-unit gaps across the width. With width 320 and ratio 1
		// each is (320-25)/4 = 73 wide, with lefts 5, 83, 161 and 239, and all share a top 10
		// units above the bottom edge.
		int iBtnDeleteFarmWidth = (ViewDraw.SCREEN_WIDTH-ViewDraw.WIDTH_RATIO*25)/4;
		int iBtnDeleteFarmHeight = ViewDraw.WIDTH_RATIO*30;
		int iBtnDeleteFarmLeft = ViewDraw.WIDTH_RATIO*5;
		int iBtnDeleteFarmTop = ViewDraw.SCREEN_HEIGHT-iBtnDeleteFarmHeight - ViewDraw.WIDTH_RATIO*10;
		AbsoluteLayout.LayoutParams params16 = new AbsoluteLayout.LayoutParams(iBtnDeleteFarmWidth, iBtnDeleteFarmHeight, iBtnDeleteFarmLeft, iBtnDeleteFarmTop);
		areaInfo.addView(button,params16);

		
		StateListDrawable sld1 = new StateListDrawable();
		sld1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		sld1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		Button buttonManage = new Button(context);
		buttonManage.setBackgroundDrawable(sld1);
		buttonManage.setTextSize(14.0F);
		buttonManage.setTextColor(Color.rgb(69, 45, 21));
		buttonManage.setPadding(0, 0, 0, 0);
		buttonManage.setGravity(Gravity.CENTER);
		buttonManage.setText(Common.getText(R.string.FARM_BUILDING_MANAGE));
		buttonManage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_BUILDING_MANAGE);
			}
		});
		int iBtnBMWidth = iBtnDeleteFarmWidth;
		int iBtnBMHeight = iBtnDeleteFarmHeight;
		// Each later button starts one width plus a 5-unit gap after the previous one.
		int iBtnBMLeft = iBtnDeleteFarmLeft+iBtnDeleteFarmWidth+ViewDraw.WIDTH_RATIO*5;
		int iBtnBMTop = iBtnDeleteFarmTop;
		AbsoluteLayout.LayoutParams params17 = new AbsoluteLayout.LayoutParams(iBtnBMWidth, iBtnBMHeight, iBtnBMLeft, iBtnBMTop);
		areaInfo.addView(buttonManage,params17);


		StateListDrawable sld2 = new StateListDrawable();
		sld2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		sld2.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		Button buttonEnter = new Button(context);
		buttonEnter.setBackgroundDrawable(sld2);
		buttonEnter.setTextSize(14.0F);
		buttonEnter.setTextColor(Color.rgb(69, 45, 21));
		buttonEnter.setPadding(0, 0, 0, 0);
		buttonEnter.setGravity(Gravity.CENTER);
		buttonEnter.setText(Common.getText(R.string.FARM_ENTER));
		buttonEnter.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_FARM_ENTER);
			}
		});
		int iBtnEnterFarmWidth = iBtnDeleteFarmWidth;
		int iBtnEnterFarmHeight = iBtnDeleteFarmHeight;
		int iBtnEnterFarmLeft = iBtnBMLeft+iBtnBMWidth+ViewDraw.WIDTH_RATIO*5;
		int iBtnEnterFarmTop = iBtnDeleteFarmTop;
		AbsoluteLayout.LayoutParams params18 = new AbsoluteLayout.LayoutParams(iBtnEnterFarmWidth, iBtnEnterFarmHeight, iBtnEnterFarmLeft, iBtnEnterFarmTop);
		areaInfo.addView(buttonEnter,params18);
		
		StateListDrawable sld3 = new StateListDrawable();
		sld3.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		sld3.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		Button buttonHome = new Button(context);
		buttonHome.setBackgroundDrawable(sld3);
		buttonHome.setText(AndroidText.TEXT_BACK_HOME);
		buttonHome.setTextColor(Color.rgb(66, 40, 27));
		buttonHome.setPadding(0, 0, 0, 0);
		buttonHome.setGravity(Gravity.CENTER);
		buttonHome.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_BACK_HOME);
			}
		});
		int iBtnEnterHomeWidth = iBtnDeleteFarmWidth;
		int iBtnEnterHomeHeight = iBtnDeleteFarmHeight;
		int iBtnEnterHomeLeft = iBtnEnterFarmLeft+iBtnEnterFarmWidth+ViewDraw.WIDTH_RATIO*5;
		int iBtnEnterHomeTop = iBtnDeleteFarmTop;
		AbsoluteLayout.LayoutParams params19 = new AbsoluteLayout.LayoutParams(iBtnEnterHomeWidth, iBtnEnterHomeHeight, iBtnEnterHomeLeft, iBtnEnterHomeTop);
		areaInfo.addView(buttonHome,params19);
	}
	/**
	 * Picks an icon by substring match against localised building words, tried in the order mine,
	 * field, wood, pond. The first match wins, so a text containing several words gets the
	 * earliest, and a text with no match keeps the points icon.
	 */
	private int getBuildingImageId(String value){
		int imId = R.drawable.icon_farmpt;
		if(value.contains(Common.getText(R.string.FARM_BUILDING_MINE))){
			imId = R.drawable.icon_mine0;
		}else if(value.contains(Common.getText(R.string.FARM_BUILDING_FIELD))){
			imId = R.drawable.icon_tin0;
		}else if(value.contains(Common.getText(R.string.FARM_BUILDING_WOOD))){
			imId = R.drawable.icon_wood0;
		}else if(value.contains(Common.getText(R.string.FARM_BUILDING_POND))){
			imId = R.drawable.icon_fish0;
		}
		return imId;
	}
	/**
	 * These overrides do nothing: the page is made of Android child views, so this class draws
	 * nothing on the canvas, handles no keys and runs no per-tick logic.
	 */
	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int gameMapWidth, int gameMapHeight, Paint mPaint) {
	}

	@Override
	public String getActionText() {
		// Returns null, so this view supplies no action text.
		return null;
	}

	@Override
	public void handleKey(int type, int key) {
	}

	@Override
	public void logic() {
	}

}
