/*
 * Builds a fixed-position farm plot panel and fills it from a FarmBuilding in one of four modes:
 * planting, harvesting, stealing or read-only info. The constructor lays out every child once,
 * using absolute coordinates scaled by ViewDraw's screen size and ratio, and keeps the value
 * TextViews in tvValue so later calls only change their text. init must run first with a non-null
 * building; it stores the building and the mode that the click listeners, setWorker, setTool and
 * updateBuildingData then read. Taps never change data here; they pass action codes to
 * notifyLayoutAction, and the outside code answers by calling setWorker or setTool, which write
 * into the shared FarmBuilding and refresh the rows that depend on it.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 农田信息界面
 */
public class FarmProduceDetailView extends MMO2LayOut {
	
	/**
	 * Action codes sent through notifyLayoutAction when the worker or a tool value is tapped or
	 * the confirm image is pressed; the last three are chosen by uiType at the moment of the
	 * click.
	 */
	public static final int ACTION_SELECT_WORKER	= 21;
	public static final int ACTION_SELECT_TOOL_1	= 22;
	public static final int ACTION_SELECT_TOOL_2	= 23;
	public static final int ACTION_FARM_PRODUCE		= 24;
	public static final int ACTION_FARM_HARVEST		= 25;
	public static final int ACTION_FARM_STEAL		= 26;
	
	/**
	 * Display modes passed to init; any other value leaves the confirm image visible, but pressing
	 * it then sends no action.
	 */
	public static final int UI_PLANT			= 1;
	public static final int UI_HARVEST			= 2;
	public static final int UI_STEAL			= 3;
	public static final int UI_INFO				= 4;
	
	/**
	 * Row positions: each index picks both the label in LABEL_LIST and the value view in tvValue,
	 * so reordering one needs the same change in the other and in the ten-row loops.
	 */
	public static final int INDEX_WORKER				= 0;
	public static final int INDEX_TOOL_1				= 1;
	public static final int INDEX_TOOL_1_INFO			= 2;
	public static final int INDEX_TOOL_2				= 3;
	public static final int INDEX_TOOL_2_INFO			= 4;
	public static final int INDEX_PRODUCE_REQ			= 5;
	public static final int INDEX_CURRENT_POINT			= 6;
	public static final int INDEX_PRODUCE_POINT			= 7;
	public static final int INDEX_COMPLETE_TIME			= 8;
	public static final int INDEX_FARM_STEAL_DEFEND_TIME= 9;
	
	/**
	 * Built once when the class loads, so Common.getText has to work at that point; both tool info
	 * rows reuse the same tool-effect text.
	 */
	private static final String[] LABEL_LIST	= new String[]{
		Common.getText(R.string.FARM_WORKER), 
		Common.getText(R.string.FARM_TOOLS)+"1", 
		Common.getText(R.string.FARM_TOOLS_EFEECT), 
		Common.getText(R.string.FARM_TOOLS)+"2", 
		Common.getText(R.string.FARM_TOOLS_EFEECT), 
		Common.getText(R.string.FARM_PRODUCE_REQ), 
		Common.getText(R.string.FARM_CURRENT_POINT), 
		Common.getText(R.string.FARM_PRODUCE_POINT), 
		Common.getText(R.string.COMPLETE_TIME),
		Common.getText(R.string.FARM_STEAL_DEFEND_TIME),
	};
	
	
	/**
	 * Kept as fields because init and the setters rewrite their text after layout; the label
	 * TextViews are not kept, since their text never changes.
	 */
	private TextView tvFarmBuildingName		= null;
	private ImageView[] imvLabelBg			= null;
	private TextView[] tvValue				= null;
	private TextView tvConfirm 				= null;
	private ImageView imvConfirm			= null;
	
	
	/**
	 * The listeners read this at the time of each click rather than when they are created, so
	 * assigning it directly after init changes what the worker and confirm taps do.
	 */
	public int uiType;
	public FarmBuilding farmBuilding		= null;
	
	/**
	 * Adds every child in a fixed order, and later views draw over earlier ones, so the
	 * backgrounds go first and the text and buttons last. Sizes mix fixed pixels, such as 60 for
	 * the buttons, with values scaled by ViewDraw.WIDTH_RATIO.
	 */
	public FarmProduceDetailView(Context context, short type) {
		super(context, type);
		Paint paint = new Paint();
		/**title bar*/
		{
			ImageView layoutBG = new ImageView(context);
			layoutBG.setBackgroundResource(R.drawable.bg_bar);
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 2, 
						60, 
						ViewDraw.WIDTH_RATIO, 
						ViewDraw.WIDTH_RATIO * 2);
			addView(layoutBG, params);
		}
		/**top bg*/
		{
			ImageView layoutBG = new ImageView(context);
			layoutBG.setBackgroundResource(R.drawable.bg_top);
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH, 
						ViewDraw.SCREEN_WIDTH * 11 / 320, 
						0, 
						ViewDraw.SCREEN_WIDTH * 48 / 320);
			addView(layoutBG, params);
		}
		/**bottom bg*/
		{
			ImageView layoutBG = new ImageView(context);
			layoutBG.setBackgroundResource(R.drawable.bg_bottom);
			// The top is set so the bottom edge meets the screen bottom: with a height of 195/320
			// of the width, y is SCREEN_HEIGHT minus that same height.
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_WIDTH * 195 / 320, 
						0, 
						ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 195 / 320);
			addView(layoutBG, params);
		}
		/**middle bg*/
		{
			ImageView layoutBG = new ImageView(context);
			layoutBG.setBackgroundResource(R.drawable.bg_middle);
			// The top background ends at 48/320 + 11/320 = 59/320 of the width, which is where
			// this one starts. Its height reaches the bottom background at SCREEN_HEIGHT - 195/320
			// of the width, plus one pixel of overlap so no gap shows after integer rounding.
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 254 / 320 + 1,
						0, 
						ViewDraw.SCREEN_WIDTH * 59 / 320);
			addView(layoutBG, params);
		}
		/**title*/
		{
			paint.setTextSize(20);
			ViewDraw.getTextWidth(AndroidText.TEXT_FARM_PRODUCE_AND_HARVEST, paint); 
			BorderTextView title = new BorderTextView(context, 4, 0, 0xffffff);
			title.setText(AndroidText.TEXT_FARM_PRODUCE_AND_HARVEST);
			title.setTextSize(20);
			// The 80-ratio-wide title box is centred horizontally: x = (SCREEN_WIDTH - 80 * ratio)
			// / 2.
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						(ViewDraw.WIDTH_RATIO * 80), 
						ViewDraw.WIDTH_RATIO * 40, 
						(ViewDraw.SCREEN_WIDTH - (ViewDraw.WIDTH_RATIO * 80)) / 2, 
						ViewDraw.WIDTH_RATIO * 20);
			addView(title, params);
		}
		/**back*/
		{
			StateListDrawable backStld = new StateListDrawable();
			backStld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
			backStld.addState(ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_8_1));
			ImageView imvBack = new ImageView(context);
			imvBack.setImageDrawable(backStld);
			imvBack.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Sends action code 2, the same code the round button in the confirm block
					// sends.
					notifyLayoutAction(2);
				}
			});
			int btnSize = 60;
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						btnSize, 
						btnSize, 
						ViewDraw.WIDTH_RATIO * 4, 
						ViewDraw.WIDTH_RATIO);
			addView(imvBack, params);
		}
		/**top list*/
		{
			ImageView layoutBG = new ImageView(context);
			layoutBG.setImageResource(R.drawable.list_2_top);
			int width = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 12;
			// The height keeps the strip image's 312:36 aspect at whatever width the screen gives.
			int height = width * 36 / 312;
			int x = ViewDraw.WIDTH_RATIO * 6;
			int y = ViewDraw.WIDTH_RATIO * 48 + ViewDraw.WIDTH_RATIO * 10;
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(width, height, x, y);
			addView(layoutBG, params);
			/**faem name*/
			{
				tvFarmBuildingName = new TextView(context);
				tvFarmBuildingName.setTextColor(Color.rgb(62, 33, 25));
				tvFarmBuildingName.setTextSize(17);
				tvFarmBuildingName.setText(AndroidText.TEXT_MESSAGE_1);
				int nameWidth = ViewDraw.WIDTH_RATIO * 79;
				int nameHeight = ViewDraw.WIDTH_RATIO * 30;
				// Centres the name box inside the strip by moving x and y in place; the strip's
				// params were already added, so changing them here is harmless.
				x += (width - nameWidth) / 2;
				y += (height - nameHeight) / 2;
				params = 
					new AbsoluteLayout.LayoutParams(nameWidth, nameHeight, x, y);
				addView(tvFarmBuildingName, params);
			}
		}
		// rows below the top list share its size
		int rowWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 12;
		int rowHeight = rowWidth * 36 / 312;
		int rowLeft = ViewDraw.WIDTH_RATIO * 6;
		int rowTop = ViewDraw.WIDTH_RATIO * 48 + ViewDraw.WIDTH_RATIO * 10 + rowHeight;
		/**label list*/
		{
			imvLabelBg = new ImageView[10];
			int width = 0;
			int height = 0;
			int x = 0;
			int y = 0;
			/**labal bg*/
			{
				width = rowWidth;
				height = rowHeight;
				x = rowLeft;
				y = rowTop;
				// Ten rows stacked one rowHeight apart; even and odd indexes alternate between two
				// images to stripe them.
				for (byte i = 0; i < 10; i++) {
					imvLabelBg[i] = new ImageView(context);
					if (i%2 == 0) {
						imvLabelBg[i].setImageResource(R.drawable.list_2_2);
					}
					else {
						imvLabelBg[i].setImageResource(R.drawable.list_2_1);
					}
					AbsoluteLayout.LayoutParams params = 
						new AbsoluteLayout.LayoutParams(width, height, x, y + i * height);
					addView(imvLabelBg[i], params);
				}
			}
			width = ViewDraw.WIDTH_RATIO * 80;
			height = ViewDraw.WIDTH_RATIO * 30;
			x = ViewDraw.WIDTH_RATIO * 6 + ViewDraw.WIDTH_RATIO * 18;
			// y still holds rowTop from the loop above; this centres the 30-ratio-high text box in
			// each row, e.g. (35 - 30) / 2 = 2 with ratio 1.
			y += (rowHeight - height) / 2; 
			/**label name*/
			{
				for (byte i = 0; i < 10; i++) {
					TextView tv = new TextView(context);
					tv.setTextColor(Color.rgb(62, 33, 25));
					tv.setTextSize(16);
					tv.setText(LABEL_LIST[i]);
					AbsoluteLayout.LayoutParams params = 
						new AbsoluteLayout.LayoutParams(width, height, x, y + i * rowHeight);
					addView(tv, params);
				}
			}
			/**value*/
			{
				tvValue = new TextView[10];
				width = ViewDraw.WIDTH_RATIO * 150;
				height = ViewDraw.WIDTH_RATIO * 30;
				// The value box is right-aligned so it ends 24 ratio units before the row's right
				// edge; with ratio 1, x = 6 + 308 - 150 - 24 = 140.
				x = rowLeft + rowWidth - width - ViewDraw.WIDTH_RATIO * 24;
				for (byte i = 0; i < 10; i++) {
					tvValue[i] = new MarqueeTextView(context);
					tvValue[i].setTextColor(Color.rgb(62, 33, 25));
					tvValue[i].setTextSize(16);
					tvValue[i].setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
					// Single line, so a long name stays in one row instead of wrapping into the
					// row below; the tool rows add marquee scrolling further down.
					tvValue[i].setSingleLine(true);
					
					AbsoluteLayout.LayoutParams params = 
						new AbsoluteLayout.LayoutParams(width, height, x, y + i * rowHeight);
					addView(tvValue[i], params);
				}
			}
			// A tap on the worker row only acts in plant mode; in other modes it only prints the
			// mode.
			tvValue[INDEX_WORKER].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					System.out.println("uiType : " + uiType);
					if (uiType == UI_PLANT) {
						notifyLayoutAction(ACTION_SELECT_WORKER);
					}
				}
			});
			/**tool 1*/
			{
				// A repeat limit of -1 makes the marquee repeat without end. Unlike the worker
				// row, the tool listeners do not check uiType, so they send their action in every
				// mode.
				tvValue[INDEX_TOOL_1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvValue[INDEX_TOOL_1].setMarqueeRepeatLimit(-1);
				tvValue[INDEX_TOOL_1].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						notifyLayoutAction(ACTION_SELECT_TOOL_1);
					}
				});
				
				tvValue[INDEX_TOOL_1_INFO].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvValue[INDEX_TOOL_1_INFO].setMarqueeRepeatLimit(-1);
				tvValue[INDEX_TOOL_1_INFO].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The alert opens only when the description is non-blank after trimming,
						// so tapping an empty info row does nothing.
						String desc = tvValue[INDEX_TOOL_1_INFO].getText().toString().trim();
						if (!desc.equals("")) {
							MainView.alertLayer(Common.getText(R.string.INFO), desc, false);
						}
					}
				});
			}
			/**tool 2*/
			{
				tvValue[INDEX_TOOL_2].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvValue[INDEX_TOOL_2].setMarqueeRepeatLimit(-1);
				tvValue[INDEX_TOOL_2].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						notifyLayoutAction(ACTION_SELECT_TOOL_2);
					}
				});
				
				tvValue[INDEX_TOOL_2_INFO].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvValue[INDEX_TOOL_2_INFO].setMarqueeRepeatLimit(-1);
				tvValue[INDEX_TOOL_2_INFO].setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String desc = tvValue[INDEX_TOOL_2_INFO].getText().toString().trim();
						if (!desc.equals("")) {
							MainView.alertLayer(Common.getText(R.string.INFO), desc, false);
						}
					}
				});
			}
		}
		/**confirm*/
		{
			StateListDrawable stld = new StateListDrawable();
			stld.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
			stld.addState(ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_8_1));
			ImageView imv = new ImageView(context);
			imv.setImageDrawable(stld);
			imv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Sends action code 2, the same code as the back button in the title bar.
					notifyLayoutAction(2);
				}
			});
			int size = 60;
			int x = rowLeft + ViewDraw.WIDTH_RATIO * 4;
			// Placed one ratio unit below the last of the ten rows: with ratio 1, 93 + 35 * 10 + 1
			// = 444.
			int y = rowTop + rowHeight * 10 + ViewDraw.WIDTH_RATIO;
			AbsoluteLayout.LayoutParams params = 
				new AbsoluteLayout.LayoutParams(
						size, 
						size, 
						x, 
						y);
			addView(imv, params);
			
			tvConfirm = new TextView(context);
			tvConfirm.setTextColor(Color.rgb(62, 33, 25));
			tvConfirm.setTextSize(17);
			tvConfirm.setText(AndroidText.TEXT_FARM_CONFIRM_PRODUCE);
			int width = ViewDraw.WIDTH_RATIO * 65;
			// The height keeps the ok image's 45:39 aspect; with ratio 1, width 65 gives 65 * 39 /
			// 45 = 56.
			size = width * 39 / 45;
			x = rowLeft + rowWidth - width;
			
			// The label wraps its text width, sits 80 pixels left of the ok image and is centred
			// on it vertically: (56 - 20) / 2 = 18 with ratio 1.
			params = 
				new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						ViewDraw.WIDTH_RATIO * 20, 
						x - 80,
						y + (size - ViewDraw.WIDTH_RATIO * 20) / 2);
			addView(tvConfirm, params);
			
			StateListDrawable stld1 = new StateListDrawable();
			stld1.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
			stld1.addState(ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.ok_4_1));
			imvConfirm = new ImageView(context);
			imvConfirm.setImageDrawable(stld1);
			imvConfirm.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The action is picked from the current mode; UI_INFO hides this image, and
					// any other unknown mode sends nothing.
					if (uiType == UI_PLANT) {
						notifyLayoutAction(ACTION_FARM_PRODUCE);
					}
					else if (uiType == UI_HARVEST) {
						notifyLayoutAction(ACTION_FARM_HARVEST);
					}
					else if (uiType == UI_STEAL) {
						notifyLayoutAction(ACTION_FARM_STEAL);
					}
				}
			});
			
			params = 
				new AbsoluteLayout.LayoutParams(
						width, 
						size, 
						x,
						y);
			addView(imvConfirm, params);
		}
	}
	/**
	 * A null building leaves everything untouched, including the previous mode and building. In
	 * plant mode this resets worker to 1 on the passed object itself, so the caller's building
	 * changes too.
	 */
	public void init(FarmBuilding farmBuilding, int uiType){
		if (farmBuilding != null) {
			this.farmBuilding = farmBuilding;
			this.uiType = uiType;
			String name = FarmBuilding.getBuildingText(farmBuilding.buildingID)
				+" "
				+farmBuilding.buildingLevel
				+Common.getText(R.string.LEVEL);
			tvFarmBuildingName.setText(name);
			// Only plant mode adds the red choice hints and shows predicted values; the other
			// modes show the values already stored on the building.
			boolean select = uiType == UI_PLANT;
			String htmlText = "";
			/** worker */
			if (select) {
				farmBuilding.worker = 1;
				htmlText = "(" + Common.htmlColorString(AndroidText.TEXT_CHOOSE_WORKER, 0xff0000) + ")";
			}
			htmlText = farmBuilding.worker + "级工人" + htmlText;
			tvValue[INDEX_WORKER].setText(Html.fromHtml(htmlText));
			/** tool 1 */
			htmlText = farmBuilding.itemID1 > 0 ? farmBuilding.itemName1 : "无道具";
			htmlText += select ? ("(" + Common.htmlColorString("选择道具", 0xff0000) + ")") : "";
			tvValue[INDEX_TOOL_1].setText(Html.fromHtml(htmlText));
			tvValue[INDEX_TOOL_1_INFO].setText(Html.fromHtml(farmBuilding.itemDesc1));
			/** tool 2 */
			htmlText = farmBuilding.itemID2 > 0 ? farmBuilding.itemName2 : "无道具";
			htmlText += select ? ("(" + Common.htmlColorString("选择道具", 0xff0000) + ")") : "";
			tvValue[INDEX_TOOL_2].setText(Html.fromHtml(htmlText));
			tvValue[INDEX_TOOL_2_INFO].setText(Html.fromHtml(farmBuilding.itemDesc2));
			/**produce request*/
			htmlText = FarmBuilding.getProduceCost(farmBuilding.buildingLevel, farmBuilding.worker, farmBuilding.produceTime)+Common.getText(R.string.MONEY4);
			tvValue[INDEX_PRODUCE_REQ].setText(Html.fromHtml(htmlText));
			/** current point */
			if (uiType == UI_STEAL) {
				htmlText = "--";
			}
			else {
				htmlText = Common.htmlColorString(""+World.myPlayer.get((byte) 109), 0xff)+Common.getText(R.string.MONEY4);
			}
			tvValue[INDEX_CURRENT_POINT].setText(Html.fromHtml(htmlText));
			/** produce point */
			htmlText = select ? 
				farmBuilding.getProduceScroe(World.farmType)+Common.getText(R.string.POINT) 
				: farmBuilding.scores+Common.getText(R.string.POINT);
			tvValue[INDEX_PRODUCE_POINT].setText(Html.fromHtml(htmlText));
			/** complete time */
			htmlText = select ? BuildingPanel.getTimeStr(farmBuilding.getCompleteTime(), false) : farmBuilding.getBuildingTimeStr();
			tvValue[INDEX_COMPLETE_TIME].setText(Html.fromHtml(htmlText));
			/** farm steal defend time */
			htmlText = select ? BuildingPanel.getTimeStr(farmBuilding.getProtectedTime(), false) : BuildingPanel.getTimeStr(farmBuilding.getRemainTimeProtect(), false);
			tvValue[INDEX_FARM_STEAL_DEFEND_TIME].setText(Html.fromHtml(htmlText));
			/** confirm */
			if (select) {
				htmlText = AndroidText.TEXT_FARM_CONFIRM_PRODUCE;
			}
			else if (uiType == UI_HARVEST || uiType == UI_STEAL){
				htmlText = AndroidText.TEXT_FARM_CONFIRM_HARVEST;
			}
			else if (uiType == UI_INFO){
				htmlText = "";
			}
			tvConfirm.setText(htmlText);
			if (uiType == UI_INFO) {
				imvConfirm.setVisibility(View.INVISIBLE);
			}
			else {
				imvConfirm.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Needs init to have stored a non-null building first, or the first assignment throws. It
	 * always adds the choose-worker hint as in plant mode, refreshes the cost for the new level
	 * and then the other derived rows.
	 */
	public void setWorker(int workerLevel){
		farmBuilding.worker = workerLevel;
		String htmlText = "(" + Common.htmlColorString(AndroidText.TEXT_CHOOSE_WORKER, 0xff0000) + ")";
		htmlText = (farmBuilding.worker) + AndroidText.TEXT_MESSAGE_2 + htmlText;
		tvValue[INDEX_WORKER].setText(Html.fromHtml(htmlText));
		/**produce request*/
		htmlText = FarmBuilding.getProduceCost(farmBuilding.buildingLevel, farmBuilding.worker, farmBuilding.produceTime)+Common.getText(R.string.MONEY4);
		tvValue[INDEX_PRODUCE_REQ].setText(Html.fromHtml(htmlText));
		
		updateBuildingData();
	}
	/**
	 * toolIndex 1 targets the first slot, and any other value targets the second. A null item sets
	 * the id to 0 but keeps the old name, which stays hidden because the display checks the id.
	 * The description is stored in both cases and shown in the info row.
	 */
	public void setTool(int toolIndex, String desc, Item item){
		if (toolIndex == 1) {
			if (item == null) {
				farmBuilding.itemID1 = 0;
			}
			else {
				farmBuilding.itemID1 = item.id;
				farmBuilding.itemName1 = item.name;
			}
			farmBuilding.itemDesc1 = desc;
		}
		else {
			if (item == null) {
				farmBuilding.itemID2 = 0;
			}
			else {
				farmBuilding.itemID2 = item.id;
				farmBuilding.itemName2 = item.name;
			}
			farmBuilding.itemDesc2 = desc;
		}
		// The select hint is always added here, matching plant mode, whatever uiType is.
		if (toolIndex == 1) {
			String htmlText = farmBuilding.itemID1 > 0 ? farmBuilding.itemName1 : "无道具";
			htmlText += ("(" + Common.htmlColorString("选择道具", 0xff0000) + ")");
			tvValue[INDEX_TOOL_1].setText(Html.fromHtml(htmlText));
			tvValue[INDEX_TOOL_1_INFO].setText(Html.fromHtml(farmBuilding.itemDesc1));
		}
		else {
			String htmlText = farmBuilding.itemID2 > 0 ? farmBuilding.itemName2 : "无道具";
			htmlText += ("(" + Common.htmlColorString("选择道具", 0xff0000) + ")");
			tvValue[INDEX_TOOL_2].setText(Html.fromHtml(htmlText));
			tvValue[INDEX_TOOL_2_INFO].setText(Html.fromHtml(farmBuilding.itemDesc2));
		}
		
		updateBuildingData();
	}
	/**
	 * Recomputes the three rows that depend on worker and tools, using the same mode split as
	 * init, so values shown after a change match what init would show.
	 */
	private void updateBuildingData(){
		if (uiType == UI_PLANT) {
			tvValue[INDEX_PRODUCE_POINT].setText(Html.fromHtml(farmBuilding.getProduceScroe(World.farmType)+Common.getText(R.string.POINT)));
			tvValue[INDEX_COMPLETE_TIME].setText(Html.fromHtml(BuildingPanel.getTimeStr(farmBuilding.getCompleteTime(), false)));
			tvValue[INDEX_FARM_STEAL_DEFEND_TIME].setText(Html.fromHtml(BuildingPanel.getTimeStr(farmBuilding.getProtectedTime(), false)));
		}
		else {
			tvValue[INDEX_PRODUCE_POINT].setText(Html.fromHtml(farmBuilding.scores+Common.getText(R.string.POINT)));
			tvValue[INDEX_COMPLETE_TIME].setText(Html.fromHtml(farmBuilding.getBuildingTimeStr()));
			tvValue[INDEX_FARM_STEAL_DEFEND_TIME].setText(BuildingPanel.getTimeStr(farmBuilding.getRemainTimeProtect(), false));
		}
	}
	/**
	 * The remaining overrides do nothing and getActionText returns null; this panel draws only
	 * through its child views.
	 */
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void logic() {
	}
	@Override
	public void handleKey(int keyCode, int KeyAction) {
	}
	@Override
	public void drawLayout(Canvas canvas, int left, int top, Paint paint) {
	}
	@Override
	public void clean() {
	}
	
}
