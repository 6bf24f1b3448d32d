/*
 * Shows the empire's fifteen building slots under a race map, one list row per slot, with icons to
 * build, level up, level up at once or pull down. setBuilding clears every slot and refills it
 * from int rows of slot, building id, level and time, then gives the list a fresh adapter so each
 * row is drawn again. Every icon click stores its slot in buildingSelected before passing an
 * ACTION_ code to notifyLayoutAction, so whatever handles the code should read getBuildingSelected
 * for the slot. The palace slot at position 0 cannot be pulled down and shows a tip instead.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

/**
 *帝国建筑界面
 */
public class EmpireBuildingView extends MMO2LayOut {
	/**
	 * Race codes run from 1 to 4; setBuildingMap ignores any value outside that range.
	 */
	public static final int RACE_EASTLANE = 1;
	public static final int RACE_NODIC = 2;
	public static final int RACE_ATLANTIS = 3;
	public static final int RACE_MAYA = 4;

	/**
	 * Row icons pass these codes to notifyLayoutAction right after setting buildingSelected.
	 */
	public static final int ACTION_BUILDING_OVERVIEW = 11;// 建筑概览
	public static final int ACTION_BUILDING_LEVELUP = 12;// 建筑升級
	public static final int ACTION_BUILDING_FAST_LEVELUP = 13;// 立即升級
	public static final int ACTION_BUILDING_PULLDOWN = 14;// 拆除
	public static final int ACTION_BUILDING_BUILD = 15;// 建筑
	
	private ImageView imvBuildingMap = null; //建筑地图
	private ListView lvBuilding = null; //建筑列表
	private BuildingAdapter bAdapter = null; //适配器
	/**
	 * One entry per slot, 0 to 14; the size matches buildingRid and the slot check in setBuilding.
	 */
	private Building[] buildingArray = new Building[15]; //建筑信息数组
	private Building buildingSelected = null; //选中的建筑
	private Context context;
	
	/**
	 * Kept in step with buildingName by index: entry 0 stands for an empty slot, and setBuilding
	 * stores the matching index as buildingIndex, for example id 55 gives index 5.
	 */
	public int[] buildingId = {-1, 51,   52,    53,     54,    55,   56,   57,   58,   59,     60,   62,
			64,    65,    66,    68,   70,      72
	};
	public String[] buildingName = {
			Common.getText(R.string.NOBUILDING),
			Common.getText(R.string.BULDING_NAME_51), 
			Common.getText(R.string.BULDING_NAME_52),
			Common.getText(R.string.BULDING_NAME_53),
			Common.getText(R.string.BULDING_NAME_54), 
			Common.getText(R.string.BULDING_NAME_55),
			Common.getText(R.string.BULDING_NAME_56),
			Common.getText(R.string.BULDING_NAME_57), 
			Common.getText(R.string.BULDING_NAME_58),
			Common.getText(R.string.BULDING_NAME_59),
			Common.getText(R.string.BULDING_NAME_60), 
			Common.getText(R.string.BULDING_NAME_62),
			Common.getText(R.string.BULDING_NAME_64),
			Common.getText(R.string.BULDING_NAME_65), 
			Common.getText(R.string.BULDING_NAME_66),
			Common.getText(R.string.BULDING_NAME_68), 
			Common.getText(R.string.BULDING_NAME_70),
			Common.getText(R.string.BULDING_NAME_72)
	}; //建筑名字
	/**
	 * Indexed by list position, so each of the 15 rows gets its own slot icon.
	 */
	private int[] buildingRid = {
			R.drawable.build1,
			R.drawable.build2,
			R.drawable.build3,
			R.drawable.build4, 
			R.drawable.build5,
			R.drawable.build6,
			R.drawable.build7,
			R.drawable.build8, 
			R.drawable.build9,
			R.drawable.build10,
			R.drawable.build11, 
			R.drawable.build12,
			R.drawable.build13,
			R.drawable.build14, 
			R.drawable.build15,
	}; //建筑位置图标

	public EmpireBuildingView(Context context, short direction) {
		super(context, direction);
		this.context = context;
		init();
	}

	/**
	 * Null until the first icon click; each click replaces it with that row's Building.
	 */
	public Building getBuildingSelected() {
		return buildingSelected;
	}

	/**
	 * Slots must exist before the adapter wraps the array, and imvBuildingMap must be added before
	 * setBuildingMap writes to it.
	 */
	private void init() {
		Paint tempPaint = new Paint();
		for (int i = 0; i < 15; i++) {
			buildingArray[i] = new Building();
			buildingArray[i].pos = i;
		}

		ViewDraw.initBG(context, this);
		
		// 建筑列表标题
		tempPaint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Measured with the same text size as the label, so subtracting half the width centres the
		// title on the screen.
		int tempWidth = ViewDraw.getTextWidth(AndroidText.TEXT_EMPIRE_BUILDING, tempPaint);
		BorderTextView membersListText = new BorderTextView(context, 4, 0, 0xFFFFFF);
		membersListText.setText(AndroidText.TEXT_EMPIRE_BUILDING);
		membersListText.setTextSize(Common.PAINT_TEXT_SIZE_20);
		AbsoluteLayout.LayoutParams lpA = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - tempWidth / 2, ViewDraw.SCREEN_WIDTH * 15 / 320);
		addView(membersListText, lpA);
		
		// The pressed state goes first because StateListDrawable takes the first matching state,
		// and an enabled pressed button also matches ENABLED_STATE_SET.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_2));
		bg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.but_8_1));
		ImageView btnReturn = new ImageView(context);
		btnReturn.setImageDrawable(bg);
		btnReturn.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Passes code 2, which is not one of the ACTION_ building codes.
				notifyLayoutAction(2);
			}
		});
		// Sizes and offsets are set on a 320-unit-wide design and scaled to the screen; on a
		// 480-pixel-wide screen, 44/320 becomes 66 pixels.
		AbsoluteLayout.LayoutParams lpC = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 2 / 320);
		addView(btnReturn, lpC);
		
		imvBuildingMap = new ImageView(context);
		AbsoluteLayout.LayoutParams lpTE = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 320 / 320,
				ViewDraw.SCREEN_WIDTH * 134 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 43 / 320);
		addView(imvBuildingMap, lpTE);
		// The map shows Atlantis until a caller chooses a race through setBuildingMap.
		setBuildingMap(EmpireBuildingView.RACE_ATLANTIS);

		TextView textView = new TextView(context);
		textView.setText(AndroidText.TEXT_EMPIRE_BUILDING_ON_MAP);
		textView.setTextColor(Color.rgb(0x70, 0x2b, 0x0a));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		textView.getPaint().setFakeBoldText(true);
		AbsoluteLayout.LayoutParams lpT = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 38 / 320,
				ViewDraw.SCREEN_WIDTH * 51 / 320);
		addView(textView, lpT);
		
		bAdapter = new BuildingAdapter(context, buildingArray);
		lvBuilding = new ListView(context);
		lvBuilding.setDividerHeight(0);
		lvBuilding.setCacheColorHint(Color.GRAY);
		lvBuilding.setAdapter(bAdapter);
		// Actions come from the icons inside each row, not from clicks on the row.
		lvBuilding.setClickable(false);
		
		// The list starts 178 design units down and runs to 2 units above the bottom of the
		// screen, so its height shrinks as width grows on a fixed height.
		AbsoluteLayout.LayoutParams lvBuildingLayoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 312 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 180 / 320,
				ViewDraw.SCREEN_WIDTH * 4 / 320,
				ViewDraw.SCREEN_WIDTH * 178 / 320);
		addView(lvBuilding, lvBuildingLayoutParams);
	}

	public void setBuildingMap(int race) {
		// An out-of-range race leaves the current map image as it is.
		if (race > 0 && race <= 4) {
			int map = R.drawable.map_eastland;
			switch (race) {
			case EmpireBuildingView.RACE_EASTLANE:
				map = R.drawable.map_eastland;
				break;

			case EmpireBuildingView.RACE_NODIC:
				map = R.drawable.map_nodic;
				break;

			case EmpireBuildingView.RACE_ATLANTIS:
				map = R.drawable.map_atlantis;
				break;

			case EmpireBuildingView.RACE_MAYA:
				map = R.drawable.map_maya;
				break;

			default:
				break;
			}
			imvBuildingMap.setImageResource(map);
		}
	}

	/**
	 * 设置建筑列表
	 * 
	 * @param buildList
	 */
	public void setBuilding(Vector<int[]> buildList) {
		// A null list leaves the slots unchanged, while an empty vector clears all of them.
		if (buildList == null) {
			return;
		}

		// Every slot is cleared first so a slot missing from the new list shows as empty.
		for (int i = 0; i < 15; i++) {
			buildingArray[i].buildingIndex = 0;
			buildingArray[i].buildingID = 0;
			buildingArray[i].level = 0;
			buildingArray[i].time = 0;
		}

		for (int i = 0; i < buildList.size(); i++) {
			int[] b = buildList.get(i);
			// Each row is read as slot, building id, level and time, so it needs at least four
			// entries; a slot outside 0 to 14 is skipped.
			if (b[0] < 0 || b[0] > 14) {
				continue;
			}

			int bId = 0;
			// The search stops before entry 0, so an id not in the table leaves bId at 0 and the
			// row shows the no-building name, though buildingID still keeps the raw id.
			for (int j = buildingId.length - 1; j > 0; j--) {
				if (buildingId[j] == b[1]) {
					bId = j;
					break;
				}
			}

			// If two rows name the same slot, the later row overwrites the earlier one.
			buildingArray[b[0]].buildingIndex = bId;
			buildingArray[b[0]].buildingID = b[1];
			buildingArray[b[0]].level = b[2];
			buildingArray[b[0]].time = b[3];
		}

		// A new adapter over the same array makes the list bind every row again with the new
		// values.
		bAdapter = new BuildingAdapter(context, buildingArray);
		lvBuilding.setAdapter(bAdapter);
	}

	/**
	 * Builds rows for buildingArray and wires each icon to a listener that records the slot and
	 * passes an action code.
	 */
	public class BuildingAdapter extends ArrayAdapter<Building> {

		private Context _context;

		public BuildingAdapter(Context context, Building[] resource) {
			super(context, 0, resource);
			this._context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Reads the outer buildingArray by position; the adapter is always built over that
			// same array.
			Building building = buildingArray[position];

			ViewHolder holder;
			// New rows get their child views built once and kept in a ViewHolder tag; recycled
			// rows reuse them and are only rebound below.
			if (convertView == null) {
				holder = new ViewHolder();

				AbsoluteLayout layout = new AbsoluteLayout(_context);
				holder.layout = layout;
				
				//position
				ImageView imvPos = new ImageView(_context);
				AbsoluteLayout.LayoutParams lpMi = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320,
						ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320);
				layout.addView(imvPos, lpMi);
				holder.imvPos = imvPos;

				//建筑名字和级数
				TextView tvName = new TextView(_context);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				AbsoluteLayout.LayoutParams lpMn = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320);
				layout.addView(tvName, lpMn);
				holder.tvName = tvName;
				
				//升级
				StateListDrawable sd = new StateListDrawable();
				sd.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_lvup2));
				sd.addState(ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_lvup1));
				ImageView imvlevelUp = new ImageView(_context);
				imvlevelUp.setImageDrawable(sd);
				AbsoluteLayout.LayoutParams lpMd = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 42 / 320,
						ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320);
				layout.addView(imvlevelUp, lpMd);
				holder.imvLevelUp = imvlevelUp;
				
				//立即升级
				StateListDrawable sda = new StateListDrawable();
				sda.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_lvupa2));
				sda.addState(ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_lvupa1));
				ImageView imvFastLevelUp = new ImageView(_context);
				imvFastLevelUp.setImageDrawable(sda);
				AbsoluteLayout.LayoutParams lpFm = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 42 / 320,
						ViewDraw.SCREEN_WIDTH * 33 / 320,
						ViewDraw.SCREEN_WIDTH * 240 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320);
				layout.addView(imvFastLevelUp, lpFm);
				holder.imvFastLevelUp = imvFastLevelUp;
				
				//拆除
				ImageView imvPullDown = new ImageView(_context);
				AbsoluteLayout.LayoutParams lpPd = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 42 / 320,
						ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH * 277 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320);
				layout.addView(imvPullDown, lpPd);
				holder.imvPullDown = imvPullDown;

				//建筑升级时间
				TextView tvLevelUpTime = new TextView(_context);
				tvLevelUpTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				tvLevelUpTime.setTextColor(Color.rgb(0x39, 0x21, 0x09));
				AbsoluteLayout.LayoutParams lpDa = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 156 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320);
				layout.addView(tvLevelUpTime, lpDa);
				holder.tvLevelUpTime = tvLevelUpTime;

				//建造
				StateListDrawable sdb = new StateListDrawable();
				sdb.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_build2));
				sdb.addState(ENABLED_STATE_SET, context.getResources()
						.getDrawable(R.drawable.icon_build1));
				ImageView imvBuild = new ImageView(_context);
				imvBuild.setImageDrawable(sdb);
				AbsoluteLayout.LayoutParams lpT = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 47 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 270 / 320,
						ViewDraw.SCREEN_WIDTH * 1 / 320);
				layout.addView(imvBuild, lpT);
				holder.imvBuild = imvBuild;
				
				convertView = layout;

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows alternate between two backgrounds by position parity.
			if ((position % 2) == 0) {
				holder.layout.setBackgroundResource(R.drawable.list_2_1);
			} else {
				holder.layout.setBackgroundResource(R.drawable.list_2_2);
			}

			holder.imvPos.setImageResource(buildingRid[position]);
			holder.imvPos.setFocusable(false);
			// Listeners are made again on every bind because a recycled row may now stand for a
			// different slot.
			holder.imvPos.setOnClickListener(new BuildingPosOnClickListener(
					position));

			// Index 0 means an empty or unknown slot, shown in grey with no level.
			if (building.buildingIndex == 0) { //建筑为0
				holder.tvName.setTextColor(Color.GRAY);
				holder.tvName.setText(buildingName[0]);
			} else {
				holder.tvName.setTextColor(Color.rgb(0x39, 0x21, 0x09));
				holder.tvName.setText(new StringBuilder(String.valueOf(buildingName[building.buildingIndex])).append("(Lv").append(building.level).append(")").toString());
			}

			holder.imvLevelUp.setFocusable(false);
			holder.imvLevelUp
					.setOnClickListener(new BuildingLevelUpOnClickListener(
							position));

			holder.imvFastLevelUp.setFocusable(false);
			holder.imvFastLevelUp
					.setOnClickListener(new BuildingFastLevelUpOnClickListener(
							position));

			// The palace slot gets a different pull-down icon because its click only shows a tip.
			if (position == 0) { //拆除
				holder.imvPullDown.setImageResource(R.drawable.icon_deletebuilding2);
			} else {
				holder.imvPullDown.setImageResource(R.drawable.icon_deletebuilding1);
			}
			holder.imvPullDown.setFocusable(false);
			holder.imvPullDown
					.setOnClickListener(new BuildingPullDownOnClickListener(
							position));

			// The MESSAGE text gets time divided by 60 and the next level; time 150 at level 2
			// passes 2 and 3.
			String strBuildActionText = Common.getText(R.string.MESSAGE, building.time / 60, building.level + 1);
			// At level 0 the time text is replaced by a building-in-progress label for every
			// building id except 70.
			if (building.level == 0 && building.buildingID != 70) { 
				strBuildActionText = Common.getText(R.string.BUILDING_DOING) + "...";
			}
			
			holder.tvLevelUpTime.setText(strBuildActionText);

			holder.imvBuild.setOnClickListener(new BuildingBuildOnClickListener(
					position));
			
			// Every optional control is hidden first so a recycled row keeps none of the buttons
			// from its last slot.
			holder.imvLevelUp.setVisibility(View.INVISIBLE);
			holder.imvFastLevelUp.setVisibility(View.INVISIBLE);
			holder.imvPullDown.setVisibility(View.INVISIBLE);
			holder.tvLevelUpTime.setVisibility(View.INVISIBLE);
			holder.imvBuild.setVisibility(View.INVISIBLE);
			
			// An id below the first real id, 51, which includes the cleared value 0, counts as an
			// empty slot and shows only the build icon. Otherwise pull down is shown, plus the
			// time text if time is above zero, or the two level-up icons if it is not.
			if (building.buildingID < buildingId[1]) { //空位
				holder.imvBuild.setVisibility(View.VISIBLE); //显示建造按钮
			} else {
				holder.imvPullDown.setVisibility(View.VISIBLE); //显示拆除按钮
				if (building.time > 0) { //是否正在升级
					holder.tvLevelUpTime.setVisibility(View.VISIBLE); //显示升级时间
				} else{
					holder.imvLevelUp.setVisibility(View.VISIBLE); //显示升级按钮
					holder.imvFastLevelUp.setVisibility(View.VISIBLE); //显示立即升级按钮
				}
			}
			return convertView;
		}

		/**
		 * Each listener keeps the position it was made with, since the row view it belongs to may
		 * later be reused.
		 */
		class BuildingPosOnClickListener implements OnClickListener {
			private int _position = 0;

			BuildingPosOnClickListener(int pos) {
				this._position = pos;
			}

			public void onClick(View v) {
				buildingSelected = buildingArray[_position];
				notifyLayoutAction(ACTION_BUILDING_OVERVIEW);
			}
		}

		class BuildingLevelUpOnClickListener implements OnClickListener {
			private int _position = 0;

			BuildingLevelUpOnClickListener(int pos) {
				this._position = pos;
			}

			public void onClick(View v) {
				buildingSelected = buildingArray[_position];
				notifyLayoutAction(ACTION_BUILDING_LEVELUP);
			}
		}

		class BuildingFastLevelUpOnClickListener implements OnClickListener {
			private int _position = 0;

			BuildingFastLevelUpOnClickListener(int pos) {
				this._position = pos;
			}

			public void onClick(View v) {
				buildingSelected = buildingArray[_position];
				notifyLayoutAction(ACTION_BUILDING_FAST_LEVELUP);
			}
		}

		class BuildingPullDownOnClickListener implements OnClickListener {
			private int _position = 0;

			BuildingPullDownOnClickListener(int pos) {
				this._position = pos;
			}

			public void onClick(View v) {
				// Slot 0 never reaches notifyLayoutAction and never changes buildingSelected; it
				// opens a tips alert instead.
				if (_position == 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_CANNOT_PULLDOWN_PALACE, false);
				} else {
					buildingSelected = buildingArray[_position];
					notifyLayoutAction(ACTION_BUILDING_PULLDOWN);
				}
			}
		}

		class BuildingBuildOnClickListener implements OnClickListener {
			private int _position = 0;

			BuildingBuildOnClickListener(int pos) {
				this._position = pos;
			}

			public void onClick(View v) {
				buildingSelected = buildingArray[_position];
				notifyLayoutAction(ACTION_BUILDING_BUILD);
			}
		}

		/**
		 * Holds the child views of one row so a recycled row can be rebound without searching its
		 * children.
		 */
		class ViewHolder {
			AbsoluteLayout layout;
			ImageView imvPos;
			TextView tvName;
			ImageView imvLevelUp;
			ImageView imvFastLevelUp;
			ImageView imvPullDown;
			TextView tvLevelUpTime;
			ImageView imvBuild;
		}
	}

	/**
	 * Left empty, and the other callbacks below are too; everything on screen comes from the child
	 * views added in init.
	 */
	public void drawLayout(Canvas canvas, int direction, int x, Paint mPaint) {

	}

	public void logic() {

	}

	public void handleKey(int keyType, int keyState) {
	}

	public String getActionText() {
		return null;
	}

	public void clean() {
	}

	/**
	 * pos is fixed at 0 to 14 in init, the other fields are cleared and refilled by setBuilding,
	 * and a time above zero makes the row show its time text in place of the level-up icons.
	 */
	public class Building {
		public int pos; //位置
		public int buildingIndex; //建筑索引
		public int buildingID; //建筑ID
		public int level; //级别
		public int time;
	}
}
