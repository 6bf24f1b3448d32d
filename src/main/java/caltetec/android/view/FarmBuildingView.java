/*
 * Builds a farm screen with four building rows and back, delete, overview and enter buttons, all
 * placed by absolute coordinates from ViewDraw screen constants. Each row has a picture, an
 * underlined name/level label, an upgrade-time label and a level-up icon. setBuilding fills the
 * rows from FarmBuilding panel data and caches each row's id, level and remaining time in fbd.
 * Clicks are forwarded through notifyLayoutAction with an action code, and the receiver reads the
 * chosen row through getSelectIndex, getFarmData or fbPos.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.ViewDraw;

public class FarmBuildingView extends MMO2LayOut
{// 农场建筑界面

	// 点击了农场建筑里的一个建筑控件,显示概览页
	public static final int ACTION_FARM_BUILDING_OVERVIEW = 24;
	/**
	 * Action codes sent by the delete, enter and overview buttons and the level-up icon; with 24
	 * they tell the receiver which control fired.
	 */
	public static final int ACTION_FARM_DELETE = 21;
	public static final int ACTION_FARM_ENTER = 22;
	public static final int ACTION_FARM_OVERVIEW = 23;
	public static final int ACTION_FARM_BUILDING_LEVELUP = 25;

	// ---------UI控件-----------//
	private ImageView[] imvBuilding = null;// 农场建筑图
	private TextView[] tvBuilding = null;// 建筑名称，等级
	private TextView[] tvBuildingRestTime = null;// 建筑升级剩余时间
	private ImageView[] imvBuildingLevelup = null;// 建筑升级按钮

	/**
	 * Row of the last accepted level-up request; only the level-up listener sets it, so it stays
	 * -1 until one is accepted and picture clicks never change it.
	 */
	public int fbPos = -1;
	/**
	 * Four cached rows created in the constructor; they hold Java default zeros until setBuilding
	 * writes them.
	 */
	private FarmBuildingData[] fbd;// 建筑信息

	/**
	 * Set from the clicked view's id by both picture and level-up listeners, before the time
	 * check, so a refused level-up click still changes it.
	 */
	private int index;// 选中的农场建筑位置（在列表中的位置）

	/**
	 * Null until the first accepted click; it is the same object as the fbd entry, so a later
	 * setBuilding also changes what getFarmData returns.
	 */
	private FarmBuildingData fbdSelected;// 当前选中的农场数据

	public FarmBuildingData getFarmData()
	{
		return fbdSelected;
	}

	public int getSelectIndex()
	{
		return index;
	}

	// 0-无 1-池塘 2-山 3-树 4-田
	private String[] buildingName = { "",
			Common.getText(R.string.FARM_BUILDING_POND),
			Common.getText(R.string.FARM_BUILDING_MINE),
			Common.getText(R.string.FARM_BUILDING_WOOD), AndroidText.TEXT_FIELD };
	
	/**
	 * Drawable per building type, indexed by data[1] in the same 0–4 order as buildingName; entry
	 * 0 is the empty type.
	 */
	private int[] buildingImageId ={0,R.drawable.farm_4,R.drawable.farm_1,R.drawable.farm_3,R.drawable.farm_2};


	/**
	 * Controls are built first, then the four rows; listeners run only on later clicks, so fbd
	 * exists by the time they read it.
	 */
	public FarmBuildingView(Context context, short resIndex)
	{
		super(context, resIndex);
		
		init(context);
		
		fbd = new FarmBuildingData[4];
		for(int i=0;i<4;i++){
			fbd[i] = new FarmBuildingData();
		}
	}

	private void init(Context context)
	{

		Paint paint = new Paint();
		
		ViewDraw.initBG(context, this);
		
		ImageView igv = new ImageView(context);
		igv.setBackgroundResource(R.drawable.bg_24_2_content);
		// The content panel leaves 9 ratio units on each side, is half the screen tall and starts
		// 100 units down; the building rows are laid out inside it.
		int iIGVWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 18;
		int iIGVHeight = ViewDraw.SCREEN_HALF_HEIGHT ;
		int iIGVLeft = ViewDraw.WIDTH_RATIO * 9;
		int iIGVTop = ViewDraw.WIDTH_RATIO * 100;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(iIGVWidth, iIGVHeight,
				iIGVLeft, iIGVTop);
		addView(igv, params);

		paint.setTextSize(20);
		ViewDraw.getTextWidth(
				AndroidText.TEXT_FARM_BUILDING, paint);

		// 农场建筑
		BorderTextView borderText = new BorderTextView(context, 4, 0, 0xffffff);
		borderText.setText(AndroidText.TEXT_FARM_BUILDING);
		borderText.setTextSize(20);
		int iBorderTextWidth = ViewDraw.WIDTH_RATIO * 80;
		int iBorderTextHeight = ViewDraw.WIDTH_RATIO * 40;
		// Centered horizontally: on a 480-px-wide screen with ratio 1 the 80-wide title starts at
		// 200.
		int iBorderTextLeft = (ViewDraw.SCREEN_WIDTH - iBorderTextWidth) / 2;
		int iBorderTextTop = ViewDraw.WIDTH_RATIO * 22;
		params = new AbsoluteLayout.LayoutParams(iBorderTextWidth, iBorderTextHeight,
				iBorderTextLeft, iBorderTextTop);
		addView(borderText, params);

		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(sld);
		// The back icon sends code 2 rather than one of the named constants.
		imageView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 返回
				notifyLayoutAction(2);
			}
		});
		int iBackWidth = ViewDraw.WIDTH_RATIO * 60;
		int iBackHeight = ViewDraw.WIDTH_RATIO * 60;
		int iBackLeft = 0;
		int iBackTop = ViewDraw.WIDTH_RATIO * 3;
		params = new AbsoluteLayout.LayoutParams(iBackWidth, iBackHeight, iBackLeft, iBackTop);
		addView(imageView, params);
		
		// 建筑管理
		BorderTextView borderText1 = new BorderTextView(context, 3, 0, 0xffffff);
		borderText1.setText(Common.getText(R.string.FARM_BUILDING_MANAGE));
		borderText1.setTextSize(14);
		int iBMWidth = ViewDraw.WIDTH_RATIO * 60;
		int iBMHeight = ViewDraw.WIDTH_RATIO * 20;
		int iBMLeft = ViewDraw.WIDTH_RATIO * 20;
		int iBMTop = ViewDraw.WIDTH_RATIO * 80;
		params = new AbsoluteLayout.LayoutParams(iBMWidth, iBMHeight, iBMLeft, iBMTop);
		addView(borderText1, params);

		// 农场建筑图片
		imvBuilding = new ImageView[4];
		// Each of the four rows gets an equal share of the panel after 17 units are reserved; a
		// 400-tall panel with ratio 1 gives rows of 95 and square pictures of 91.
		int iLineHeight = (iIGVHeight - ViewDraw.WIDTH_RATIO * 17) / 4;
		int iBuildingImageWidth = iLineHeight - ViewDraw.WIDTH_RATIO * 4;
		int iBuildingImageHeight = iBuildingImageWidth;
		int iBuildingImageLeft = ViewDraw.WIDTH_RATIO * 60;
		int iBuildingImageTop = iIGVTop + ViewDraw.WIDTH_RATIO * 18;
		for (int i = 0; i < 4; i++)
		{
			imvBuilding[i] = new ImageView(context);
			params = new AbsoluteLayout.LayoutParams(iBuildingImageWidth,
					iBuildingImageHeight, iBuildingImageLeft, i * iLineHeight
							+ iBuildingImageTop);
			addView(imvBuilding[i], params);
			// The row number is stored as the view id so the shared listener body can recover
			// which row was clicked.
			imvBuilding[i].setId(i);
			imvBuilding[i].setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Picture clicks select the row for the overview action whatever its upgrade
					// time.
					index = v.getId();
					fbdSelected = fbd[index];
					notifyLayoutAction(ACTION_FARM_BUILDING_OVERVIEW);

				}
			});
		}

		// 建筑名称，等级
		tvBuilding = new TextView[4];
		int iBuildingNameWidth = ViewDraw.WIDTH_RATIO * 80;
		int iBuildingNameHeight = ViewDraw.WIDTH_RATIO * 20;
		int iBuildingNameLeft = iBuildingImageLeft + iBuildingImageWidth
				+ ViewDraw.WIDTH_RATIO * 10;
		int iBuildingNameTop = iBuildingImageTop + ViewDraw.WIDTH_RATIO * 18;
		for (int i = 0; i < 4; i++)
		{
			tvBuilding[i] = new TextView(context);
			tvBuilding[i].setTextColor(Color.rgb(62, 33, 25));
			tvBuilding[i].setTextSize(14);
			params = new AbsoluteLayout.LayoutParams(iBuildingNameWidth, iBuildingNameHeight,
					iBuildingNameLeft, i * iLineHeight
							+ iBuildingNameTop);
			addView(tvBuilding[i], params);
		}

		// 建筑升级剩余时间
		tvBuildingRestTime = new TextView[4];
		int iRestTimeWidth = ViewDraw.WIDTH_RATIO * 160;
		int iRestTimeHeight = ViewDraw.WIDTH_RATIO * 20;
		int iRestTimeLeft = iBuildingNameLeft;
		// The time label sits 2 units below the name label, in the same column.
		int iRestTimeTop = iBuildingNameTop + iBuildingNameHeight
				+ ViewDraw.WIDTH_RATIO * 2;
		for (int i = 0; i < 4; i++)
		{
			tvBuildingRestTime[i] = new TextView(context);
			tvBuildingRestTime[i].setTextColor(Color.rgb(62, 33, 25));
			tvBuildingRestTime[i].setTextSize(14);
			params = new AbsoluteLayout.LayoutParams(iRestTimeWidth, iRestTimeHeight,
					iRestTimeLeft, i * iLineHeight + iRestTimeTop);
			addView(tvBuildingRestTime[i], params);
		}

		// 建筑升级按钮
		imvBuildingLevelup = new ImageView[4];
		int iLevelUpWidth = ViewDraw.WIDTH_RATIO * 44;
		int iLevelUpHeight = ViewDraw.WIDTH_RATIO * 33;
		// Level-up icons start at three quarters of the panel width and are centered vertically on
		// each row's picture.
		int iLevelUpLeft = iIGVWidth / 4*3;
		int iLevelUpTop = iBuildingImageTop + (iBuildingImageHeight - iLevelUpHeight) / 2;
		for (int i = 0; i < 4; i++)
		{
			// A separate drawable per icon keeps one row's selected state from changing the
			// others; the selected state is added first, so a selected icon keeps that image even
			// while pressed.
			StateListDrawable sld2 = new StateListDrawable();
			sld2.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_lvup1_0));
			sld2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_lvup2));
			sld2.addState(View.ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_lvup1));
			
			
			imvBuildingLevelup[i] = new ImageView(context);
			imvBuildingLevelup[i].setImageDrawable(sld2);
			imvBuildingLevelup[i].setId(i);
			imvBuildingLevelup[i].setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					index = v.getId();
					// A level-up is requested only when the cached remaining time is zero or less;
					// otherwise nothing but index changes.
					if (fbd[index].time <= 0)
					{
						fbPos = index;
						fbdSelected = fbd[index];
						notifyLayoutAction(ACTION_FARM_BUILDING_LEVELUP);
					}

				}
			});
			params = new AbsoluteLayout.LayoutParams(iLevelUpWidth, iLevelUpHeight,
					iLevelUpLeft, i * iLineHeight + iLevelUpTop);
			addView(imvBuildingLevelup[i], params);
		}

		// "删除农场"按钮
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_21_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_21_1));
		Button button = new Button(context);
		button.setBackgroundDrawable(sld);
		button.setTextSize(14);
		button.setTextColor(Color.rgb(69, 45, 21));
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setText(Common.getText(R.string.FARM_DELETE));
		button.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FARM_DELETE);
			}

		});
		// The three bottom buttons share one width, a quarter of the screen after 25 units of
		// margin, and sit 10 units above the bottom edge; each next button starts 5 units after
		// the previous one.
		int iBtnDeleteFarmWidth = (ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 25) / 4;
		int iBtnDeleteFarmHeight = ViewDraw.WIDTH_RATIO * 30;
		int iBtnDeleteFarmLeft = ViewDraw.WIDTH_RATIO * 5;
		int iBtnDeleteFarmTop = ViewDraw.SCREEN_HEIGHT - iBtnDeleteFarmHeight
				- ViewDraw.WIDTH_RATIO * 10;
		params = new AbsoluteLayout.LayoutParams(iBtnDeleteFarmWidth, iBtnDeleteFarmHeight,
				iBtnDeleteFarmLeft, iBtnDeleteFarmTop);
		addView(button, params);

		// 农场概览按钮
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_21a_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_21a_1));
		Button button1 = new Button(context);
		button1.setBackgroundDrawable(sld);
		button1.setTextSize(14);
		button1.setTextColor(Color.rgb(69, 45, 21));
		button1.setPadding(0, 0, 0, 0);
		button1.setGravity(Gravity.CENTER);
		button1.setText(AndroidText.TEXT_FARM_OVERVIEW);
		button1.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FARM_OVERVIEW);
			}

		});
		int iBtnOverViewWidth = iBtnDeleteFarmWidth;
		int iBtnOverViewHeight = iBtnDeleteFarmHeight;
		int iBtnOverViewLeft = iBtnDeleteFarmLeft + iBtnDeleteFarmWidth
				+ ViewDraw.WIDTH_RATIO * 5;
		int iBtnOverViewTop = iBtnDeleteFarmTop;
		params = new AbsoluteLayout.LayoutParams(iBtnOverViewWidth, iBtnOverViewHeight,
				iBtnOverViewLeft, iBtnOverViewTop);
		addView(button1, params);

		// 进入农场按钮
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_21a_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_21a_1));
		Button button2 = new Button(context);
		button2.setBackgroundDrawable(sld);
		button2.setTextSize(14);
		button2.setTextColor(Color.rgb(69, 45, 21));
		button2.setPadding(0, 0, 0, 0);
		button2.setGravity(Gravity.CENTER);
		button2.setText(Common.getText(R.string.FARM_ENTER));
		button2.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FARM_ENTER);
			}

		});
		int iBtnEnterFarmWidth = iBtnDeleteFarmWidth;
		int iBtnEnterFarmHeight = iBtnDeleteFarmHeight;
		int iBtnEnterFarmLeft = iBtnOverViewLeft + iBtnOverViewWidth
				+ ViewDraw.WIDTH_RATIO * 5;
		int iBtnEnterFarmTop = iBtnDeleteFarmTop;
		params = new AbsoluteLayout.LayoutParams(iBtnEnterFarmWidth, iBtnEnterFarmHeight,
				iBtnEnterFarmLeft, iBtnEnterFarmTop);
		addView(button2, params);

	}

	@Override
	public void drawLayout(Canvas canvas, int transX, int transY, Paint mPaint)
	{

	}

	@Override
	public void logic()
	{

	}

	@Override
	public void handleKey(int key, int pressingkey)
	{

	}

	@Override
	public void clean()
	{

	}

	@Override
	public String getActionText()
	{
		return null;
	}

	/**
	 * List entry i fills row i, so the list must hold at most four entries; a null building or
	 * null panel data leaves that row as it was, and data[1] must be 0–4 because it indexes both
	 * lookup arrays.
	 */
	public void setBuilding(Vector<FarmBuilding> buildingList)
	{
		if(buildingList.size()>=0){
			
			for (int i = 0; i < buildingList.size(); i++)
			{
				FarmBuilding fb = buildingList.elementAt(i);
				if(fb == null)
					continue;
				
				int[] data = fb.getBuildingPanelData();
				
				if(data == null)
					continue;
				
				// Only indices 1 to 3 of the panel data are read.
				fbd[i].buildingID = data[1];
				fbd[i].level = data[2];
				fbd[i].time = data[3];
				// 0-无 1-池塘 2-山 3-树 4-田
				imvBuilding[i].setImageResource(buildingImageId[data[1]]);
				
				// Type name plus level, e.g. type 2 at level 5 gives the mine name followed by "
				// Lv5".
				String strLevel = buildingName[data[1]] + " Lv" + data[2];
				tvBuilding[i].setText(Html.fromHtml("<u>" + strLevel + "</u>"));
				
				String strTime = "";
				if(data[3]>0){//剩余时间表示正在升级
					
					// Seconds are dropped: 5000 gives hour 1 and min 83 % 60 = 23.
					int hour = data[3]/3600;
					int min = data[3]/60%60;
					strTime = Common.getText(R.string.UPGRADING)+"("+hour+Common.getText(R.string.HOUR)+min+Common.getText(R.string.MIN)+")";
				}
				// An empty string clears the label of a row that is not upgrading.
				tvBuildingRestTime[i].setText(strTime);
				// Reset before the check so a row whose upgrade ended goes back to the normal
				// icon.
				imvBuildingLevelup[i].setSelected(false);
				if (data[3] > 0) {
					imvBuildingLevelup[i].setSelected(true);
				}

			}
		}
	}


	/**
	 * Per-row cache of building id, level and remaining upgrade seconds, written only by
	 * setBuilding and read by the click listeners.
	 */
	public class FarmBuildingData{
		public int buildingID;//1-池塘 2-山 3-树 4-田
		public int level;
		public int time;
	}
}
