/*
 * Holds the static tables and the shared build queue behind the country and farm building panels.
 * The tables are parallel arrays of country building ids and names, labels for the country message
 * list, and int rows in buildInfoList that give each building level's cost and requirements. Queue
 * slots keep an id, a level, an absolute finish time in milliseconds and two flags that exclude
 * each other (building or upgrading). The instance methods change a slot through the range-checked
 * static setters and then call updateBuildingInfo, which turns the slots into title and row
 * strings. The description helpers look up a buildInfoList row and format its costs, time and
 * requirement.
 */
package caltetec.android.view;

import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.Farm;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.Player;
import caltetec.android.main.World;

/**
 * Queue state lives in static arrays shared by every instance. Each new panel starts them empty
 * (initBuildingInfoList); before the first panel they are null and every accessor returns 0 or
 * false. panelType decides which list updateBuildingInfo builds.
 */
public class BuildingPanel {
	/**
	 * 注意几个面板层
	 */
	public static final byte PANEL_COUNTRY_BUILDING = 0; // 国家建设结构
	/**
	 * Sub-layer indices for each panel type; each MAX_ value is the number of layers that panel
	 * has.
	 */
	public static final int SUB_LAYER_BUILDING_LIST = 0; // 国家建筑列表层
	public static final int SUB_LAYER_BUILDING_MINI_MAP = 1; // 缩小的地图层
	public static final int MAX_BUILDING_SUB_LAYER_NUM = 2;

	public static final byte PANEL_COUNTRY_DESC = 1; // 国家描述面板
	public static final int SUB_LAYER_COUNTRY_MESSAGE = 0; // 国家信息列表，就一layer
	public static final int MAX_COUNTRY_DESC_SUB_LAYER_NUM = 1;

	public static final byte PANEL_FARM_BUILDING = 2; // 领地建筑建设面板
	public static final int SUB_LAYER_FARM_BUILDING = 0; // 就一层
	public static final int MAX_FARM_BUILDING_SUB_LAYER_NUM = 1;

	public static final byte PANEL_FARM_INFO = 3; // 领地信息面板
	public static final int SUB_LAYER_FARM_INFO = 0; // 就一层
	public static final int MAX_FARM_INFO_SUB_LAYER_NUM = 1;

	// 初始化变量
	public static final String DEFAULT_COUNTRYDESC = "--";
	public Country country;
	public Farm farm;

	/**
	 * 用于国家描述面板的信息
	 */
	public static String[] countryMessageNameList = {
			/** 国家规模信息 **/
			Common.getText(R.string.COUNTRY_KING),
			Common.getText(R.string.COUNTRY_POWER),
			Common.getText(R.string.COUNTRY_LEVEL),
			Common.getText(R.string.COUNTRY_PEOPLE_NUM),
			/** 国家公告 **/
			Common.getText(R.string.COUNTRY_AFFICHE),
			/** 国家战争信息 **/
			Common.getText(R.string.WAR_STAGE),
			/** 非战争时期倒计时 **/
			AndroidText.TEXT_COUNTRY_NON_WAR_DEADLINE,
			/** 敌国名称 **/
			Common.getText(R.string.ENEMY_COUNTRY),
			/** 战争时长 **/
			Common.getText(R.string.WAR_TIME),
			/** 战区 **/
			Common.getText(R.string.WAR_SERVER_ID),
			/** 国家税率 **/
			Common.getText(R.string.COUNTRY_TAX_RATE),
			/** 入场费 **/
			Common.getText(R.string.COUNTRY_ENTER_PRICE),
			/** 骑士 **/
			Common.getText(R.string.RANK_KNIGHT) + 1,
			Common.getText(R.string.RANK_KNIGHT) + 2,
			Common.getText(R.string.RANK_KNIGHT) + 3,
			Common.getText(R.string.RANK_KNIGHT) + 4,
			Common.getText(R.string.RANK_KNIGHT) + 5,
			/** 威望 **/
			Common.getText(R.string.CREDIT),
			/** 国家金钱信息 **/
			Common.getText(R.string.COUNTRY_MONEY1),
			Common.getText(R.string.COUNTRY_MONEY2),
			Common.getText(R.string.COUNTRY_MONEY3),
			Common.getText(R.string.WOOD), Common.getText(R.string.IRON),
			Common.getText(R.string.ROCK),
			/** 获胜次数和失败次数 **/
			Common.getText(R.string.COUNTRY_WIN_COUNT),
			Common.getText(R.string.COUNTRY_LOSE_COUNT),
			/** 建立者 **/
			Common.getText(R.string.COUNTRY_CREATER), };
	/**
	 * Each index is a position in countryMessageNameList, which has exactly COUNTRY_INDEX_MAX (27)
	 * labels, so reordering one needs the matching change in the other.
	 */
	public static final byte COUNTRY_INDEX_KING = 0;
	public static final byte COUNTRY_INDEX_NATIONPOWER = 1;
	public static final byte COUNTRY_INDEX_LEVEL = 2;
	public static final byte COUNTRY_INDEX_POPULATION = 3;
	public static final byte COUNTRY_INDEX_AFFICHE = 4;
	public static final byte COUNTRY_INDEX_WAR_STAGE = 5;
	public static final byte COUNTRY_INDEX_NON_WAR_TIME = 6;
	public static final byte COUNTRY_INDEX_ENEMY_WAR_COUNTRY = 7;
	public static final byte COUNTRY_INDEX_WAR_TIME = 8;
	public static final byte COUNTRY_INDEX_WAR_SERVERID = 9;
	public static final byte COUNTRY_INDEX_TAXRATE = 10;
	public static final byte COUNTRY_INDEX_ENTERFEE = 11;
	public static final byte COUNTRY_INDEX_KING1 = 12;
	public static final byte COUNTRY_INDEX_KING2 = 13;
	public static final byte COUNTRY_INDEX_KING3 = 14;
	public static final byte COUNTRY_INDEX_KING4 = 15;
	public static final byte COUNTRY_INDEX_KING5 = 16;
	public static final byte COUNTRY_INDEX_HONORPT = 17;
	public static final byte COUNTRY_INDEX_MONEY1 = 18;
	public static final byte COUNTRY_INDEX_MONEY2 = 19;
	public static final byte COUNTRY_INDEX_MONEY3 = 20;
	public static final byte COUNTRY_INDEX_WOOD = 21;
	public static final byte COUNTRY_INDEX_IRON = 22;
	public static final byte COUNTRY_INDEX_ROCK = 23;
	public static final byte COUNTRY_INDEX_WINCOUNT = 24;
	public static final byte COUNTRY_INDEX_LOSTCOUNT = 25;
	public static final byte COUNTRY_INDEX_CREATOR = 26;
	public static final byte COUNTRY_INDEX_MAX = 27;

	/**
	 * 用于国家建设面板的信息
	 */
	public static byte MAX_COUNTRY_BUILDING_POS = 15; // 国家建筑队列最大数量
	/**
	 * All five queue arrays are indexed by slot and are allocated with the value
	 * MAX_COUNTRY_BUILDING_POS has at that moment; the farm panel reuses slots 0 to 3.
	 */
	public static byte[] posBuildingIDs; // 队列中建筑的id
	public static byte[] posBuildingLevels; // 队列中建筑的等级
	public static long[] posBuildingTimes; // 队列中建筑的完成时间
	public static boolean[] isSetUping; // 队列中建筑的是否正在建造
	public static boolean[] isUpgrading; // 队列中建筑的是否正在升级

	/**
	 * Parallel to BUILDING_NAME: both have 17 entries, and position i pairs an id with its name.
	 */
	public static byte[] BUILDING_ID = { 51, 52, 53, 54, 55, 56, 57, 58, 59,
			60, 62, 64, 65, 66, 68, 70, 72 };
	public static String[] BUILDING_NAME = { // 国家建设建筑名字列表
			Common.getText(R.string.BULDING_NAME_51),// 城堡
			Common.getText(R.string.BULDING_NAME_52),// 石材加工厂
			Common.getText(R.string.BULDING_NAME_53),// 木材加工厂
			Common.getText(R.string.BULDING_NAME_54),// 锻造工坊
			Common.getText(R.string.BULDING_NAME_55),// 政府
			Common.getText(R.string.BULDING_NAME_56),// 兵营
			Common.getText(R.string.BULDING_NAME_57),// 仓库
			Common.getText(R.string.BULDING_NAME_58),// 铁匠铺
			Common.getText(R.string.BULDING_NAME_59),// 市场
			Common.getText(R.string.BULDING_NAME_60),// 骑士学校
			Common.getText(R.string.BULDING_NAME_62),// 监狱
			Common.getText(R.string.BULDING_NAME_64),// 酒馆
			Common.getText(R.string.BULDING_NAME_65),// 农田
			Common.getText(R.string.BULDING_NAME_66),// 铁矿山
			Common.getText(R.string.BULDING_NAME_68),// 树林
			Common.getText(R.string.BULDING_NAME_70),// 石矿山
			Common.getText(R.string.BULDING_NAME_72), };// 初级兵营
	/**
	 * Maps a list position to an id; out-of-range positions give 0, the same value isHasBuilding
	 * treats as an empty slot.
	 */
	public static byte getBuildingIDInList(int pos) {
		return (pos >= 0 && pos < BUILDING_ID.length) ? BUILDING_ID[pos]
				: (byte) 0;
	}
	/**
	 * Column indices into each int[] row of buildInfoList; columns 0 and 1 are the keys
	 * getBuildModelValue matches on.
	 */
	public static final byte BUILD_INFO_ID = 0;
	public static final byte BUILD_INFO_LEVEL = 1;
	public static final byte BUILD_INFO_REQ_MONEY1 = 2;
	public static final byte BUILD_INFO_REQ_MONEY2 = 3;
	public static final byte BUILD_INFO_REQ_MONEY3 = 4;
	public static final byte BUILD_INFO_REQ_IRON = 5;
	public static final byte BUILD_INFO_REQ_WOOD = 6;
	public static final byte BUILD_INFO_REQ_ROCK = 7;
	public static final byte BUILD_INFO_REQ_TIME = 8;
	public static final byte BUILD_INFO_REQ_ID = 9;
	public static final byte BUILD_INFO_REQ_LEVEL = 10;
	/**
	 * getBuildModelValue reads its elements as int[] rows; getSelectedFarmBuilding casts the same
	 * elements to FarmBuilding.
	 */
	public static Vector buildInfoList; // 国家建筑信息列表

	/**
	 * 用于领地的建筑列表信息
	 */
	public static final byte MAX_FARM_BUILDING_POS = 4; // 领地中建筑最大数量
	public static final byte FARM_BUILDING_LIST_NAME = 0;
	public static final byte FARM_BUILDING_LIST_STATUS = 1;
	public static final byte FARM_BUILDING_LIST_MAX_COLUMN = 2;

	// 建筑队列变量---------------------------------------------建筑列表（0）----------------------------------
	public static final byte BUILDING_LIST_POS = 0; // 队列面板
	public static final byte BUILDING_LIST_LEVEL = 1; // 等级面板
	public static final byte BUILDING_LIST_MAX_COLUMN = 2; // 队列面板最大列数
	/**
	 * Selects which branch of updateBuildingInfo runs; defaults to the country building list.
	 */
	byte panelType = PANEL_COUNTRY_BUILDING; // 用于判断当前面板是哪一个
	/** 当前选中的层 */
	int layerSelectIndex;
	int numSelect;

	public BuildingPanel() {
		initBuildingMessage();
	}

	public byte getPanelType() {
		return panelType;
	}

	/**
	 * Returns null when the list is null or the position is out of range; an element that is not a
	 * FarmBuilding throws ClassCastException.
	 */
	public static FarmBuilding getSelectedFarmBuilding(int selectPos) {
		return (buildInfoList == null) ? null : ((selectPos >= 0)
				&& (selectPos < buildInfoList.size()) ? (FarmBuilding) buildInfoList
						.elementAt(selectPos) : null);
	}

	public int getSelectLayerIndex() {
		return layerSelectIndex;
	}

	/*** 该函数用于获取国家建筑的名字 ***/
	public static final String getCountryBuildingName(byte buildingid) {
		// Linear search over the parallel arrays; an unknown id gives "--", the same text as
		// DEFAULT_COUNTRYDESC.
		for (int i = 0; i < BUILDING_ID.length; i++) {
			if (BUILDING_ID[i] == buildingid) {
				return BUILDING_NAME[i];
			}
		}
		return "--";
	}

	// 获取建筑的说明
	public static String getBuildingDesc(byte buildingID, byte buildingLevel) {
		// -1 marks "not found" and sends the method to the not-open text.
		int tid = -1;
		String buildingName = "";
		for (int i = 0; i < BUILDING_ID.length; i++) {
			if (BUILDING_ID[i] == buildingID) {
				tid = i;
				break;
			}
		}
		String desc = "";
		if (tid >= 0 && tid < BUILDING_NAME.length) {
			buildingName = BUILDING_NAME[tid];
			// 建筑说明文字的资源id按建筑id依次排列
			int info_id = 2131231829 + buildingID - 51;
			// Only ids present in BUILDING_ID get here, so gaps such as 61 or 63 never produce an
			// offset.
			String info = Common.getText(info_id);
			// The upgrade block uses the row for the next level: level 3 shows "(3 level)" in the
			// header and the level 4 costs below. The byte cast wraps level 127 to -128.
			desc = getBuildingDesc(buildingLevel, buildingName,
					info,
					getBuildingInfo(buildingID, (byte) (buildingLevel + 1)));
		} else {
			// Ids that are not in BUILDING_ID get the "not open" text instead of a description.
			desc = Common.getText(R.string.BUILDINGNOTOPEN);
		}
		return desc;
	}

	/***
	 * 包装建筑说明
	 * 
	 * @param buildingLevel 当前等级
	 * @param buildName 建筑名字
	 * @param info 建筑基本信息
	 * @param levelUpMsg 升级信息
	 * @return 建筑说明
	 */
	public static String getBuildingDesc(int buildingLevel,
			String buildName, String info, String levelUpMsg) {
		// 建筑的说明
		StringBuffer sb = new StringBuffer();
		// 建筑名字
		sb.append(buildName);
		// Layout for level 3: name " (3" LEVEL ")", newline, info, a blank line, UPGRADE_INFO "(4"
		// LEVEL ")", newline, then levelUpMsg.
		sb.append(" (");
		sb.append(buildingLevel);
		sb.append(Common.getText(R.string.LEVEL));
		sb.append(")");
		sb.append("\n");
		// 建筑基本信息
		sb.append(info);
		sb.append("\n");
		sb.append("\n");// 空两行
		// 建筑升级信息
		sb.append(Common.getText(R.string.UPGRADE_INFO));
		sb.append("(");
		// Computed in int, so unlike the byte overload there is no wrap here.
		sb.append(buildingLevel + 1);
		sb.append(Common.getText(R.string.LEVEL));
		sb.append(")");
		sb.append("\n");
		sb.append(levelUpMsg);
		return sb.toString();
	}

	/**
	 * The argument is a position in the tables, not a building id: position 0 describes id 51.
	 */
	public static String getBuildingDesc(int buildingid) {
		if (buildingid >= 0 && buildingid < BUILDING_NAME.length) {
			if (buildingid >= 0 && buildingid < BUILDING_ID.length) {
				String name = BUILDING_NAME[buildingid];
				byte bid = BUILDING_ID[buildingid];
				byte blevel = 1;
				// 建筑说明文字的资源id按建筑id依次排列
				String info = Common.getText(2131231829 + bid - 51);
				// 建筑的说明
				StringBuffer sb = new StringBuffer();
				// 建筑名字
				sb.append(name);
				sb.append(" (");
				sb.append(blevel);
				sb.append(Common.getText(R.string.LEVEL));
				sb.append(")");
				sb.append("\n");
				// 建筑基本信息
				sb.append(info);
				sb.append("\n");
				sb.append("\n");// 空两行
				sb.append(getBuildingInfo(bid, blevel));
				return sb.toString();
			} else {
				return Common.getText(R.string.BUILDINGNOTOPEN);
			}
		} else {
			return Common.getText(R.string.BUILDINGNOTOPEN);
		}
	}

	// 获取建筑等级升级后的属性
	public static String getBuildingInfo(byte buildingid, byte buildingLevel) {
		// Returns null when buildInfoList is null or no row matches both id and level.
		int[] build = getBuildModelValue(buildingid, buildingLevel);
		if (build == null)
			return "";
		// Column 10 (BUILD_INFO_REQ_LEVEL) is read further down, so rows of 10 or fewer entries
		// are reported as not open rather than indexed.
		if (build.length <= 10)
			return Common.getText(R.string.BUILDINGNOTOPEN);
		StringBuffer sb = new StringBuffer();
		// 花费
		sb.append(Common.getText(R.string.BUILDCOST) + ":");
		sb.append("\n");
		// The three money columns are formatted together by Common.getMoneyText, using ":" between
		// label and value and a newline between entries.
		sb.append(Common.getMoneyText(build[BUILD_INFO_REQ_MONEY1],
				build[BUILD_INFO_REQ_MONEY2], build[BUILD_INFO_REQ_MONEY3],
				":", "\n", false));
		sb.append("\n");
		// Each resource line is printed only when its cost is positive.
		if (build[BUILD_INFO_REQ_IRON] > 0) {
			sb.append(Common.getText(R.string.IRON) + ":");
			sb.append(build[BUILD_INFO_REQ_IRON]);
			sb.append("\n");
		}
		if (build[BUILD_INFO_REQ_WOOD] > 0) {
			sb.append(Common.getText(R.string.WOOD) + ":");
			sb.append(build[BUILD_INFO_REQ_WOOD]);
			sb.append("\n");
		}

		if (build[BUILD_INFO_REQ_ROCK] > 0) {
			sb.append(Common.getText(R.string.ROCK) + ":");
			sb.append(build[BUILD_INFO_REQ_ROCK]);
			sb.append("\n");
		}
		// 建造时间
		sb.append(Common.getText(R.string.BUILDTIME) + ":");
		// hasSecond is true, so a zero or negative build time shows the "done" text.
		sb.append(getTimeStr(build[BUILD_INFO_REQ_TIME], true));
		sb.append("\n");
		// The requirement line is written only when both the required id and level are positive;
		// both are cast to byte for getBuildingStr.
		if (build[BUILD_INFO_REQ_ID] > 0 && build[BUILD_INFO_REQ_LEVEL] > 0) {
			sb.append(Common.getText(R.string.BUILDREQ) + ":");
			sb.append(getBuildingStr((byte) build[BUILD_INFO_REQ_ID],
					(byte) build[BUILD_INFO_REQ_LEVEL]));
		}
		sb.append("\n");

		return sb.toString();
	}

	// 获取领地建筑属性
	public static String getFarmBuildingInfo(FarmBuilding fb) {
		// A null building gives an empty string; otherwise the farm building's own texts feed the
		// shared layout.
		return (fb == null) ? "" : getBuildingDesc(fb.buildingLevel,
				FarmBuilding.getBuildingText(fb.buildingID),
				FarmBuilding.getBuildingInfoText(fb.buildingID),
				fb.getUpgradeMsg());
	}

	// 初始化国家建筑队列信息
	private final void initBuildingInfoList() {
		// New arrays start at 0 and false, so every slot reads as empty and idle until the setters
		// fill it.
		posBuildingIDs = new byte[MAX_COUNTRY_BUILDING_POS]; // 队列中建筑的id
		posBuildingLevels = new byte[MAX_COUNTRY_BUILDING_POS]; // 队列中建筑的等级
		posBuildingTimes = new long[MAX_COUNTRY_BUILDING_POS]; // 队列中建筑的完成时间
		isSetUping = new boolean[MAX_COUNTRY_BUILDING_POS]; // 队列中建筑的是否正在建造
		isUpgrading = new boolean[MAX_COUNTRY_BUILDING_POS]; // 队列中建筑的是否正在升级
	}

	// 更新建筑队列信息
	public void updateBuildingInfo() {
		String[] titleList;
		String[][] dataList;
		// The country list always has MAX_COUNTRY_BUILDING_POS rows, with two columns each
		// (position text and status text).
		if (panelType == PANEL_COUNTRY_BUILDING) {
			titleList = new String[1];
			titleList[0] = Common.getText(R.string.BUILDINGTITLE);
			// 初始界面值
			dataList = new String[MAX_COUNTRY_BUILDING_POS][BUILDING_LIST_MAX_COLUMN];
			for (int i = 0; i < MAX_COUNTRY_BUILDING_POS; i++) {
				int idx = i;
				// A slot counts as empty when its id is 0.
				if (!isHasBuilding(i)) {// 判断队列是否有建筑生成
					dataList[idx][BUILDING_LIST_POS] = (i + 1) + ": "
							+ Common.getText(R.string.NOBUILDING);
					dataList[idx][BUILDING_LIST_LEVEL] = "";
				} else {
					String name = getCountryBuildingName(getPosBuildingID(i));
					int level = getPosBuildingLevel(i);
					// Seconds left, truncated: a finish time 90,500 ms ahead gives 90, shown as "1
					// min 30 sec". Past deadlines go negative and show the done text.
					int needTime = (int) ((getPosBuildingTime(i) - System
							.currentTimeMillis()) / 1000);
					String levelString = "";
					// Upgrading is checked first; a slot with neither flag set gets an empty
					// status.
					if (isUpgrading(i)) {
						levelString = Common.getText(R.string.UPGRADING) + "("
								+ getTimeStr(needTime, true) + ")";
					} else if (isBuildingSetUp(i)) {
						levelString = Common.getText(R.string.BUILDING_DOING)
								+ "(" + getTimeStr(needTime, true)
								+ ")";
					}
					// A level of 0 or less leaves out the level prefix, so slot 3 at level 2 reads
					// "3: 2" LEVEL then the name.
					dataList[i][BUILDING_LIST_POS] = (i + 1)
							+ ": "
							+ (level <= 0 ? "" : (level + Common
									.getText(R.string.LEVEL))) + name;
					dataList[i][BUILDING_LIST_LEVEL] = levelString;
				}
			}
		} else if (panelType == PANEL_FARM_BUILDING) {
			titleList = new String[1];
			titleList[0] = Common.getText(R.string.FARM_BUILDING_MANAGE);
			// 初始界面值
			dataList = new String[MAX_FARM_BUILDING_POS][FARM_BUILDING_LIST_MAX_COLUMN];
			for (int i = 0; i < MAX_FARM_BUILDING_POS; i++) {
				int fid = getPosBuildingID(i);
				int fl = getPosBuildingLevel(i);
				int needTime = (int) ((getPosBuildingTime(i) - System
						.currentTimeMillis()) / 1000);
				dataList[i][BUILDING_LIST_POS] = (i + 1)
						+ ":"
						+ FarmBuilding.getBuildingText(fid);
				dataList[i][BUILDING_LIST_POS] += ("("
						+ fl + Common.getText(R.string.LEVEL) + ")");
				if (isUpgrading(i)) {
					dataList[i][BUILDING_LIST_LEVEL] = Common
							.getText(R.string.UPGRADING)
							+ "(" + getTimeStr(needTime, true) + ")";
				} else {
					dataList[i][BUILDING_LIST_LEVEL] = "";
				}
			}
		}
	}

	// 判断队列中是否有建筑生成
	public static boolean isHasBuilding(int pos) {
		// Every getter below uses the same guard: a null array or an out-of-range slot gives 0 or
		// false instead of throwing.
		return (posBuildingIDs == null) ? false
				: ((pos < 0 || pos >= posBuildingIDs.length) ? false
						: posBuildingIDs[pos] != 0);
	}

	// 设置队列中建筑的id(服务器)
	public static void setPosBuildingID(int pos, byte id) {
		// Writes to a null array or an out-of-range slot are ignored without error.
		if (posBuildingIDs != null && pos >= 0 && pos < posBuildingIDs.length) {
			posBuildingIDs[pos] = id;
		}
	}

	// 获取队列中建筑id
	public static byte getPosBuildingID(int pos) {
		return (posBuildingIDs == null) ? (byte) 0
				: ((pos < 0 || pos >= posBuildingIDs.length) ? (byte) 0
						: posBuildingIDs[pos]);
	}

	// 设置队列中建筑的等级(服务器)
	public static void setPosBuildingLevel(int pos, byte id) {
		if (posBuildingLevels != null && pos >= 0
				&& pos < posBuildingLevels.length) {
			posBuildingLevels[pos] = id;
		}
	}

	// 获取队列中建筑的等级
	public static byte getPosBuildingLevel(int pos) {
		return (posBuildingLevels == null) ? (byte) 0
				: ((pos < 0 || pos >= posBuildingLevels.length) ? (byte) 0
						: posBuildingLevels[pos]);
	}

	// 设置队列中建筑的完成时间(服务器)
	public static void setPosBuildingTime(int pos, int time) {
		if (posBuildingTimes != null && pos >= 0
				&& pos < posBuildingTimes.length) {
			// Stores an absolute deadline: time 60 gives now + 60,000 ms. updateBuildingInfo later
			// subtracts the current time.
			posBuildingTimes[pos] = System.currentTimeMillis() + time * 1000;
		}
	}

	// 获取队列中建筑的完成时间
	public static long getPosBuildingTime(int pos) {
		return (posBuildingTimes == null) ? 0L
				: ((pos < 0 || pos >= posBuildingTimes.length) ? 0L
						: posBuildingTimes[pos]);
	}

	// 设置建筑队列中是否在升级(服务器)
	private final static void setUpgrade(int pos, boolean isU) {
		// Setting either flag also sets the other to its opposite, so setUpgrade(pos, false) marks
		// the slot as being built.
		if (isUpgrading != null && pos >= 0 && pos < isUpgrading.length) {
			isUpgrading[pos] = isU;
			isSetUping[pos] = !isU;
		}
	}

	// 判断队列中建筑是否正在升级
	public static boolean isUpgrading(int pos) {
		return (isUpgrading == null) ? false
				: ((pos < 0 || pos >= isUpgrading.length) ? false
						: isUpgrading[pos]);
	}

	// 设置建筑队列中建筑是否在建造(服务器)
	private final static void setUpBuilding(int pos, boolean isU) {
		if (isSetUping != null && pos >= 0 && pos < isSetUping.length) {
			isSetUping[pos] = isU;
			// Mirrors setUpgrade, keeping at most one of the two flags true.
			isUpgrading[pos] = !isU;
		}
	}

	// 判断队列中建筑是否正在建造
	private final static boolean isBuildingSetUp(int pos) {
		return (isSetUping == null) ? false
				: ((pos < 0 || pos >= isSetUping.length) ? false
						: isSetUping[pos]);
	}

	/* *** 该函数代表的是国家建设中添加了一个或修改了一个建筑队列  *** */
	public void addBuilidngMessage(byte index, byte buildingID,
			byte buildingLevel, int time) {
		setPosBuildingID(index, buildingID); // 设置建筑的ID
		setPosBuildingLevel(index, buildingLevel); // 设置建筑的等级
		setPosBuildingTime(index, time); // 设置建筑的完成时间
		// With time 0 or less the flags keep their earlier values; otherwise level 0 means a new
		// construction and any other level means an upgrade.
		if (time > 0) { // 如果完成时间大于0 则判断
			if (buildingLevel == 0) { // 等级为0的话则 改变建造建筑的布尔值
				setUpBuilding(index, true);
			} else {// 不是的话改变升级的布尔值
				setUpgrade(index, true);
			}
		}
	}

	/* *** 该函数代表国家建筑建造中 添加一个建筑队列（正在建设） *** */
	public void setUpBuilding(int index, byte id) {
		// The byte argument selects this public overload rather than the private (int, boolean)
		// one. The finish time is not touched, so the slot keeps its earlier deadline.
		setPosBuildingID(index, id);// 设置建筑ID
		setPosBuildingLevel(index, (byte) 1);// 设置建筑的等级
		setUpBuilding(index, true);// 设置布尔值
		updateBuildingInfo(); // 更新当前面板国家建设信息
	}

	/* *** 该函数代表建筑升级中，添加一个建筑队列（正在升级）  *** */
	public void UpgradeBuilding(int index) {
		// Raises the stored level by one before flagging the upgrade; the byte wraps from 127 to
		// -128.
		setPosBuildingLevel(index,
				(byte) (getPosBuildingLevel(index) + 1));// 设置建筑等级
		setUpgrade(index, true);// 设置升级布尔值
		updateBuildingInfo(); // 更新当前面板国家建设信息
	}

	/* *** 该函数代表取消一个建筑队列  *** */
	public void removeBuilding(int index) {
		// Only the id is cleared; level, time and flags stay as they were, but the slot reads as
		// empty because isHasBuilding checks the id alone.
		setPosBuildingID(index, (byte) 0); // 将建筑ID设置为空
		updateBuildingInfo(); // 更新当前面板国家建设信息
	}

	private final void initBuildingMessage() {
		initBuildingInfoList(); // 初始化建造信息
		if (World.myPlayer != null) {
			byte race = ((Player) World.myPlayer).race; // 获取到当前玩家的种族
		}
	}

	// 初始化国家情况信息
	private final void initCountryMessage(String[] nameList, String[] dataList,
			String title) {
		// dataList must be at least as long as nameList, or the copy throws
		// ArrayIndexOutOfBoundsException.
		String[][] nameValueList = new String[nameList.length][2];
		for (int i = 0; i < nameList.length; i++) {
			nameValueList[i][0] = nameList[i];
			nameValueList[i][1] = dataList[i];
		}
	}

	/* **** 该函数用来解决菜单的动作事件 *****/
	public void handlePointerKey(int keyX, int keyY, byte keyCode) {
	}

	/***
	 * 传去建筑的id和level 得到建筑的信息
	 * 
	 * @param id 建筑id
	 * @param level 建筑等级
	 * @return 建筑信息，找不到时为null
	 */
	public static int[] getBuildModelValue(byte id, byte level) {
		// Returns the first row whose id and level both match; the scan is linear over every row.
		if (buildInfoList != null) {
			for (int i = 0; i < buildInfoList.size(); i++) {
				int[] getInfo = (int[]) buildInfoList.elementAt(i);
				// Null rows and rows shorter than two entries are skipped, since the two key
				// columns could not be read.
				if (getInfo != null && getInfo.length >= 2) {
					if (getInfo[BUILD_INFO_ID] == id
							&& getInfo[BUILD_INFO_LEVEL] == level) {
						return getInfo;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/***
	 * 传去秒数 整理成时间文字
	 * 
	 * @param cost 秒数
	 * @param hasSecond 为真时秒数不大于0返回完成文字，否则返回"0"
	 * @return 时间文字
	 */
	public static String getTimeStr(int cost, boolean hasSecond) {
		// With hasSecond false, zero or negative input gives "0".
		if (cost <= 0)
			return (hasSecond) ? Common.getText(R.string.BEINGDONE) : "0";
		// Under a minute shows seconds only: 45 gives "45 sec".
		if (cost < 60) {
			return cost + Common.getText(R.string.SEC);
		} else {
			// 3725 s gives 1 h, 2 min, 5 s; when hours are present the seconds are dropped, so it
			// reads "1 hour 2 min".
			int hour = cost / 3600;
			int min = (cost % 3600) / 60;
			int sec = (cost % 3600) % 60;
			// 125 s gives "2 min 5 sec".
			return hour <= 0 ? (min + Common.getText(R.string.MIN) + sec + Common
					.getText(R.string.SEC))
					: (hour + Common.getText(R.string.HOUR) + min + Common
							.getText(R.string.MIN));
		}
	}

	// 获取建筑名字和等级文字
	public static String getBuildingStr(byte id, byte level) {
		// The name index is the position of id in BUILDING_ID. Ids not in the list fall back to
		// raw text such as "B40 2".
		int idx = -1;
		for (int i = 0; i < BUILDING_ID.length; i++) {
			if (BUILDING_ID[i] == id) {
				idx = i;
				break;
			}
		}
		return (idx >= 0 && idx < BUILDING_NAME.length) ? BUILDING_NAME[idx]
				+ "(" + level + Common.getText(R.string.LEVEL) + ")"
				: "B" + (int) id + " " + (int) level;
	}

	// 通过建筑名称获取建筑ID
	public static int getBuildingByName(String buildingName) {
		// Exact, case-sensitive match against the localized names; the first match wins and no
		// match gives 0.
		for (int i = 0; i < BUILDING_NAME.length; i++) {
			if (BUILDING_NAME[i].equals(buildingName))
				return BUILDING_ID[i];
		}
		return 0;
	}
}
