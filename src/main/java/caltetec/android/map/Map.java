/*
 * Holds one tile map read from an asset stream and draws it, with static caches of map images,
 * palettes and building sprites that outlive any single Map instance. Map IDs pack a type, a zone
 * and an owner ID into bit fields, and static helpers build and split them. loadMap or fromByte
 * parses the header, crossing bits, tile layers, image table, animated tiles and buildings, then
 * calls init to build the tile table. loadMapPalette must run after that to create images,
 * tall-tile objects and the scrolling buffer, which sets isInit. logic advances animated tiles and
 * NPCs, and renderMap moves a wrap-around tile buffer to the static offsetX/offsetY camera, draws
 * it, then draws tall tiles, models and buildings row by row.
 */
package caltetec.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dj.empireCn.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.MainLayout;

public class Map {
	public static String tag = "Map";
	/**
	 * Obstacle bitset read from the map stream: bit (mapColumns*gy+gx) of the long array is set
	 * when that grid cell is blocked; canMapCross reads it and a null array means every cell is
	 * crossable.
	 */
	private long[] crossData;
	public int mapID;

	// 坐标宽度(跟屏幕宽度成正比)
	public static final int CORRDINATE_WIDTH = (17 * ViewDraw.SCREEN_WIDTH) / 320;
	/**
	 * Column indices into each dynamicTilesData row: current frame counter, unsigned base tile
	 * index and frame count; DYNAMIC_DATA_SIZE is the row width.
	 */
	public static final byte DYNAMIC_COUNTER = 0;
	public static final byte DYNAMIC_INDEX = 1;

	// 动态
	public static final byte DYNAMIC_LENGTH = 2;
	public static final byte DYNAMIC_DATA_SIZE = 3;
	/** 打包的总数据 */
 
	public static short[] mapPackageNameIDList = null;
	/**
	 * Parallel to mapPackageNameIDList: getPackageImageData returns the entry at the index binary
	 * search finds for an image ID, so both arrays must stay aligned and the ID list sorted.
	 */
	public static byte[][] mapPackageDataList = null;
	/**
	 * Sized mapRows*mapColumns and searchStep sized [mapRows][mapColumns] by fromByte; they are
	 * reallocated on every parse.
	 */
	public byte[] nextSearchPosX, nextSearchPosY;

	// Map Info Header
	public String name = "";
	public int mapWidth, mapHeight;
	public int mapColumns, mapRows, layerNum;

	// map gx,gy
	public int mapStartGx, mapEndGx, mapStartGy, mapEndGy;

	// delay anim
	public byte[][] dynamicTilesData; // counter, tile index, length of
										// frame
	public short[][] mapTilesData;
	/**
	 * Original image X/Y of each animated base tile, saved by init so updateDynamic can restore
	 * frame 0 after overwriting mapTilesData.
	 */
	public short dynamicImageXYData[][];
	public int tileNum;

	public MapObject[][] buildingObjectList;
	public MapObject[][] tilesetObjectList;

	/**
	 * Pixel height of one tile cell in each map image; cells are always 24 px wide, and images
	 * whose cells are taller than 24 are left out of the tile layer and drawn as tileset objects
	 * instead.
	 */
	public short[] paletteHeights;

	public String ownerCountryName = "";

	public byte searchStep[][];
	// map info setting
	// 地图类型
	public final static byte MAP_TYPE_WORLD = 0;
	public final static byte MAP_TYPE_COUNTRY = 1;
	public final static byte MAP_TYPE_FARM = 2;
	public final static byte MAP_TYPE_HOME = 3;

	public final static byte ZONE_STORE = 0;
	public final static byte ZONE_HOT_SPRING = 1;

	public final static byte ATTACK_ZONE_ID = 5;
	public final static byte DEFEND_ZONE_ID = 6;
	
	
	// 中心0  东1 西2 南3 北4
	public final static int ZONE_CENTER = 0;
	public final static int ZONE_EAST = 1;
	public final static int ZONE_WEST = 2;
	public final static int ZONE_SOUTH = 3;
	public final static int ZONE_NORTH = 4;

	public final static byte ZONE_HOME = 0;

	public final static byte ZONE_HOTSPRING = 1;

	public final static int HomeMapID = 0x079;
	public final static int HotMapID = 0x07A;

	public final static byte DYNAMIC_TRANSLATE_IMAGE_X = 0;
	public final static byte DYNAMIC_TRANSLATE_IMAGE_Y = 1;
	public final static byte DYNAMIC_TRANSLATE_DATA_SIZE = 2;

	public static final int MAX_BUILDING_PNG_CACHE = 15000; // 需设置成实际内存
	public static final int MAX_MAP_CACHE = 30000; // 需设置成实际内存,应该为地图上图档size的2倍以分上,下层

	public static int buildingCacheCount = 0;

	/**
	 * Static building caches, emptied together by clearBuildingHash: buildingPngData keys are
	 * Short PNG IDs reported back to the server list, and buildingLevelSpriteData maps a Short
	 * icon ID to a Hashtable of Byte level to sprite bytes.
	 */
	public static Hashtable buildingPngData = new Hashtable();
	public static Hashtable buildingFrData = new Hashtable();
	public static Hashtable buildingLevelSpriteData = new Hashtable();

	// 地图缓存, Palette与Image缓存 (Palette的Key为 imageID<<16|palID)
	public static Hashtable mapPalette = new Hashtable();
	/**
	 * Image bytes keyed by Integer image ID; getCacheSize and cleanCache cast every value to
	 * byte[], so only byte arrays may be stored here.
	 */
	public static Hashtable mapImage = new Hashtable();

	public Image mapPaletteImage[];

	public NPC[] npcList;

	public boolean isInBattle= false;

	// This is the x and y position of the viewing window, relative to the map.
	public static int offsetX;
	/**
	 * Static, so every Map instance shares one camera; a map pixel (x, y) is drawn at screen (x +
	 * offsetX, y + offsetY), so scrolled maps have negative offsets.
	 */
	public static int offsetY;

	public  int m_x; // The top left-hand corner of the buffer is held here,
										// in grid coordinates.
	public  int m_y;

	public  int m_bbx = 0; // point where the first column resides in the
										// buffer, which should be 0 to
	public  int m_bby = 0; // (columns-1), or (rows-1).
	public  int m_bbNumCols = 0; // the number of columns and rows in the

	public  int m_bbNumRows = 0; // buffer.
	public  int m_bbWidth = 0;
	public  int m_bbHeight = 0;
	public  int m_bbScreenWidth = 0; // The screen dimensions.
	public  int m_bbScreenHeight = 0;
 

	public  Bitmap m_bbImage = null;
	public  Canvas m_bbCanvas = null;
	public Paint m_bbPaint = null;

	public  boolean[] m_bbColRepaint = null; // When we scroll more than a
												// single tile that it will be
												// set
	public  boolean[] m_bbRowRepaint = null; // we need to repaint that row.

	public  int m_mov_x; // A variable similar to an x/y velocity, it determines
								// the direction to scroll the map.
	public  int m_mov_y;

	/**
	 * The minimap shows at most MAX_DRAW_GRID_COL + 1 cells per axis once the map is larger,
	 * centred on the player with MAX_DRAW_GRID_COL_HALF (10) cells before him.
	 */
	public static final int MAX_DRAW_GRID_COL = 10 + 11;
	public static final int MAX_DRAW_GRID_ROW = 10 + 11;
	public static final int MAX_DRAW_GRID_COL_HALF = MAX_DRAW_GRID_COL / 2;
	public static final int MAX_DRAW_GRID_ROW_HALF = MAX_DRAW_GRID_ROW / 2;

	/**
	 * Half of the usable view size, passed to Common.getOffsetValue when centring the camera on
	 * the player.
	 */
	private int screenWidthC;
	private int screenHeightC;

	private int screenWidth;
	private int screenHeight;

	public int status;

	public static final int IMAGE_ID_SHORT_LENGTH = 1;
	public static final int PAL_SHORT_LENGTH = 2;
	/**
	 * Length of one image request record from getRequirePNG: the image ID followed by two shorts
	 * of palette bits.
	 */
	public static final int REQ_IMAGE_SHORT_NUM = IMAGE_ID_SHORT_LENGTH
			+ PAL_SHORT_LENGTH; // image + pal

	public static final int MAX_MINI_MAP_NAME_WIDTH = 66; // 小地图名字宽度
	public static final int MAX_MINI_MAP_WIDTH = 66; // 小地图宽度
	public static final int MAX_MINI_MAP_HEIGHT = 66; // 小地图高度
	public static final int MINI_GRID_WIDTH = 3;
	public static final int MINI_GRID_HEIGHT = 3;

	/**
	 * Extra grid rows below the last visible row whose objects are still drawn, so tall objects
	 * standing just under the screen edge still appear.
	 */
	private static final byte DRAW_GRID_Y_OFFSET = (byte) 6;

	public static final byte MAX_BUILDING_SPRITE_LEVEL = 10;

	public final static int MAX_ZONE_BUILDING_NUM = 5; // ZONE內Building最大數

	// 是否需要更新名字
	boolean isDrawName = true;
	public boolean isInit = false;

	long updateNameTime; // 更新名字的時間
	/**
	 * Time of the last animated-tile step; starts at 0 so the first updateDynamic call steps at
	 * once.
	 */
	long dynamicTime;
	/**
	 * Pixels the minimap name has scrolled left; reset to 0 when the text has fully crossed the
	 * box.
	 */
	short moveCount;

	/** 暫無格 */
	private static final int TILES_NONE = 0xFF;

	public final static int COUNTRYMAP_START_ID = 11; // 國家地區第一區ID

	public final static int COUNTRYMAP_END_ID = 30; // 國家地區最後一區ID
	public final static int BUILDING_START_ID = 51;
	public final static int BUILDING_END_ID = 100;

	public final static int MAX_COUNTRY_ZONE_NUM = 5; // 國家地區最大區數

	/**
	 * Country maps are the only type treated as template maps; getCountryBuildingByTouch returns
	 * null on any other type.
	 */
	public static boolean isTemplateMap(int mapID) {
		return (getTypeFromMapID(mapID) == MAP_TYPE_COUNTRY);
	}

	/**
	 * 得到ZoneID
	 * 
	 * @param mapID
	 * @return
	 */
	public static byte getZoneIDFromMapID(int mapID) {
		// Bits 24 to 27 of the map ID hold the zone, so the result is 0 to 15; for example
		// 0x1200002A gives zone 2.
		byte zoneID = (byte) ((mapID >> 24) & 0x0F);
		if (zoneID < 0)
			zoneID = ZONE_STORE;
		return zoneID;
	}

	public static int getCountryIDFormMapID(int mapID) {
		// Country maps keep the country ID in the low 24 bits; any other type yields -1. For
		// 0x1200002A the result is 42.
		return getTypeFromMapID(mapID) != MAP_TYPE_COUNTRY ? -1 : (mapID & 0xFFFFFF);
	}

	/**
	 * 得到真实的ID
	 * 
	 * @param mapID
	 * @return
	 */
	public static int getIDFromMapID(int mapID) {
		// Farm IDs keep 28 bits, the lower 24 plus the 4 zone bits, while every other type keeps
		// only the low 24 bits.
		if (getTypeFromMapID(mapID) == MAP_TYPE_FARM)
			return (mapID & 0xFFFFFFF); // for farm
		return (mapID & 0xFFFFFF);
	}

	/**
	 * 是否是建筑地图区域
	 * 
	 * @param buildingID
	 * @return
	 */
	public static boolean isBuildingMap(int buildingID) {
		return buildingID >= BUILDING_START_ID && buildingID <= BUILDING_END_ID;
	}

	/**
	 * 得到地图类型
	 * 
	 * @param mapID
	 * @return
	 */
	public static byte getTypeFromMapID(int mapID) {
		// Bits 28 to 30 give a type from 0 to 7; values above MAP_TYPE_HOME fall back to 0, which
		// equals MAP_TYPE_WORLD.
		byte type = (byte) ((mapID >> 28) & 0x07);
		if (type < MAP_TYPE_WORLD || type > MAP_TYPE_HOME)
			type = ZONE_STORE;
		return type;
	}

	/**
	 * 传入城市ID与Zone ID 算出地图ID
	 * 
	 * @param countryID
	 * @param zoneID
	 * @return
	 */
	public static int getCountryMapID(int countryID, byte zoneID) {
		// countryID is ORed in without a mask, so it must fit in 24 bits or it overwrites the zone
		// and type fields; country 42 in zone 2 gives 0x1200002A.
		return (MAP_TYPE_COUNTRY << 28) | ((zoneID & 0x0F) << 24) | countryID;
	}

	public static int getFarmMapID(int playerID) {
		// playerID must stay below 2^28 to leave the type bits intact; player 5 gives 0x20000005.
		return (MAP_TYPE_FARM << 28) | playerID;
	}

	/**
	 * 得到农场ID
	 * 
	 * @param mapID
	 * @return
	 */
	public static int getFarmIDFromMapID(int mapID) {
		// Keeps the low 27 bits, so unlike getIDFromMapID bit 27 of the ID is dropped.
		return (mapID & 0x07FFFFFF);
	}

	public static int getHomeMapID(int homeID, byte zoneID) {
		// Same layout as getCountryMapID, with type 3 in the top field; homeID must fit in 24
		// bits.
		return (MAP_TYPE_HOME << 28) | ((zoneID & 0x0F) << 24) | homeID;
	}

	public Map(int _mapID) {
 
		mapID = _mapID;

		// set sreen x,y info
		screenWidth = ViewDraw.SCREEN_WIDTH;
		// Usable map height is the screen minus SCREEN_OFFSET_Y and a strip scaled with screen
		// width (25/320 of it, 37 px on a 480-wide screen).
		screenHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_OFFSET_Y - (25 * ViewDraw.SCREEN_WIDTH / 320);
		screenWidthC = screenWidth >> 1;
		screenHeightC = screenHeight >> 1;
	}

	/**
	 * map package data list handle function
	 * 
	 * @param reqPngList
	 *            {1,3,0}
	 * @param pal
	 *            palette ID
	 */
	public static void makePalInShortList(short[] reqPngList, byte pal) {
		// The record is {imageID, bits for palettes 0-11, bits for palettes 12-23}; palette 0
		// marks that the image itself is needed.
		if (reqPngList == null || reqPngList.length != REQ_IMAGE_SHORT_NUM)
			return;
		// Each palette short holds 12 bits; palette 14 lands in short 1 + 14/12 = 2 at bit 14%12 =
		// 2, and palettes from 24 up fall past the array and are ignored.
		int shortPos = pal / 12;
		int palPos = pal % 12;
		shortPos++;
		if (shortPos < 0 || shortPos >= reqPngList.length)
			return;
		reqPngList[shortPos] |= (1 << palPos);
	}

	/**
	 * 取得需要的图档
	 * 
	 * @param indexList
	 *            1,2,3,4,...
	 * @param palList
	 *            //0,0,0,1
	 * @return 1,3,0,...
	 */
	public static short[] getRequirePNG(short[] indexList, byte[] palList, Map _map) {
		// Trims the image cache first so that, when it is over MAX_MAP_CACHE, only images this map
		// lists survive, and the requests below are computed against that trimmed cache.
		cleanCache(indexList, MAX_MAP_CACHE);
		int len = indexList.length;
		Hashtable hash = new Hashtable();
		for (int i = 0; i < len; i++) {
			short imageID = indexList[i];
			byte palID = palList[i];
			int palKey = getPalKey(imageID, palID);
			Object image = mapImage.get(new Integer(imageID));
			Object palette = null;
			if (palID > 0)
				// 有用到PAL的才找
				palette = mapPalette.get(new Integer(palKey));
			// An entry needs nothing when its image is cached and either it has no palette or its
			// palette is also cached; palList must be at least as long as indexList.
			if ((image != null && palette != null) || (image != null && palID == 0))
				continue;

			// Requests are merged per image ID: for indexList {5,5,7}, palList {0,3,0}, with image
			// 5 cached but palette 5/3 missing and image 7 missing, the records are {5, 8, 0} and
			// {7, 1, 0}.
			short[] data = (short[]) hash.get(new Short(imageID));
			if (data == null) {
				data = new short[REQ_IMAGE_SHORT_NUM];
				data[0] = imageID;
				if (image == null)
					makePalInShortList(data, (byte) 0);
				if (palette == null && palID > 0)
					makePalInShortList(data, palID);
			} else {
				if (palette == null && palID > 0)
					makePalInShortList(data, palID);
			}
			hash.put(new Short(imageID), data);
		}

		// Records are flattened three shorts each in Hashtable enumeration order, which is
		// unspecified, so callers must not rely on image order; an all-cached map yields an empty
		// array.
		short[] reqPngArray = new short[hash.size() * REQ_IMAGE_SHORT_NUM];
		int counter = 0;
		int visited = 0;
		for (Enumeration e = hash.elements(); e.hasMoreElements();) {
			short[] data = (short[]) e.nextElement();
			if (data != null) {
				reqPngArray[counter++] = data[0];
				reqPngArray[counter++] = data[1];
				reqPngArray[counter++] = data[2];
			}
			visited++;
		}
		return reqPngArray;
	}

	/**
	 * Total bytes of all cached map images, counting only non-null arrays.
	 */
	public static int getCacheSize() {
		int cacheSize = 0;
		for (Enumeration e = mapImage.elements(); e.hasMoreElements();) {
			byte barray[] = (byte[]) e.nextElement();
			if(barray!= null)
				cacheSize+=barray.length;
		}
		return cacheSize;
	}
	
	 

	public static void cleanCache(short[] indexList, int maxSize) {
		if (indexList != null) {

			// Summing stops as soon as the limit is passed, since only "over or not" matters here.
			int cacheSize = 0;
			for (Enumeration e = mapImage.elements(); e.hasMoreElements();) {
				byte barray[] = (byte[]) e.nextElement();
				if(barray!= null)
					cacheSize+=barray.length;
				if(cacheSize > maxSize)
					break;
			}
			// When over the limit, a new table keeps only the images in indexList and all palettes
			// are dropped, including those of kept images, so their palettes will be requested
			// again.
			if(cacheSize > maxSize){
				Hashtable newImage = new Hashtable();
				int totalIndex = indexList.length;
				for (int i = 0; i < totalIndex; i++) {
					Integer key = new Integer(indexList[i]);
					Object obj = mapImage.get(key);
					if (obj != null)
						newImage.put(key, obj);
				}
				mapImage = newImage;
				mapPalette.clear(); //palette may be duplicated.
				newImage = null;
			}
	 
		} else {
			// A null list empties the image cache outright but leaves mapPalette untouched.
			mapImage.clear();
		}
	}

	/**
	 * 取得要下载building的sprite
	 * 
	 * @return 1,1(iconId,levelFrId) 2,3 short阵列
	 */
	public short[] getRequireBuilding() {
		// Once the static counter reaches the limit, all three building caches and the counter are
		// reset before requests are built.
		if (buildingCacheCount >= MAX_BUILDING_PNG_CACHE) {
			clearBuildingHash();
		}

		Hashtable hash = new Hashtable();
		short getReqBuildingArray[] = null;
		if (buildingObjectList != null) {
			int rowNum = buildingObjectList.length;
			for (int y = 0; y < rowNum; y++) {
				int rowBuildingNum = buildingObjectList[y].length;
				for (int x = 0; x < rowBuildingNum; x++) {
					MapObject mapObject = buildingObjectList[y][x];
					if (mapObject != null) {
						Building building = mapObject.building;
						if (building != null) {
							byte searchLevel = building.level;
							if (searchLevel > MAX_BUILDING_SPRITE_LEVEL)
								searchLevel = MAX_BUILDING_SPRITE_LEVEL;

							// A building needs a download when its icon has no level table or no
							// sprite for its level, capped at 10.
							Hashtable buildingLevelHash = (Hashtable) buildingLevelSpriteData.get(new Short(building.iconId));
							if (buildingLevelHash == null
									|| ((byte[]) buildingLevelHash.get(new Byte(searchLevel))) == null) {
								// level & icon_id
								short levelValue = (short) (1 << searchLevel);
								// Requests carry the icon ID minus 9000 plus a level bitmask; two
								// buildings with icon 9003 at levels 2 and 5 merge into {3, 0x24}.
								short iconId = (short) (building.iconId - 9000);

								short[] data = (short[]) hash.get(new Short(iconId));
								if (data != null)
									data[1] |= levelValue;
								else
									data = new short[] { iconId, levelValue };

								hash.put(new Short(iconId), data);
							}
						}
					}
				}
			}
		}

		// Pairs are flattened in Hashtable order; if nothing is missing the result is empty and
		// the cached-PNG list below is not added.
		getReqBuildingArray = new short[hash.size() * 2];

		int counter = 0;
		int visited = 0;
		for (Enumeration e = hash.elements(); e.hasMoreElements();) {
			short[] data = (short[]) e.nextElement();
			if (data != null) {
				getReqBuildingArray[counter++] = data[0];
				getReqBuildingArray[counter++] = data[1];
			}
			visited++;
		}

		// 若有需求图档就将已有的图档列表一齐放在前面
		if (getReqBuildingArray.length > 0) {
			// The cached-PNG list (count, then IDs) goes first: with PNGs 7 and 9 cached and the
			// request above, the result is {2, 7, 9, 3, 36}.
			short[] clientBuildingPngList = getNoRequireBuildingPng();
			short[] getReqListNew = new short[getReqBuildingArray.length + clientBuildingPngList.length];
			System.arraycopy(clientBuildingPngList, 0, getReqListNew, 0, clientBuildingPngList.length);
			System.arraycopy(getReqBuildingArray, 0, getReqListNew, clientBuildingPngList.length,
					getReqBuildingArray.length);
			getReqBuildingArray = getReqListNew;
			getReqListNew = null;
			clientBuildingPngList = null;
		}

		hash = null;
		return getReqBuildingArray; // 1,1,1,2,1,5,3,1
	}

	/**
	 * 
	 * @return 数量, 之后为已有的图档ID
	 */
	public static short[] getNoRequireBuildingPng() {
		// Element 0 is the number of cached building PNGs and the rest are their Short keys in
		// enumeration order, so the array has size + 1 entries.
		int counter = 0;
		int size = buildingPngData.size();
		short[] getNoReqBuildingArray = new short[size + 1];
		getNoReqBuildingArray[counter++] = (short) size;
		for (Enumeration e = buildingPngData.keys(); e.hasMoreElements();) {
			short pngID = ((Short) e.nextElement()).shortValue();
			getNoReqBuildingArray[counter++] = pngID;
		}
		return getNoReqBuildingArray;
	}

	/***************************************************************************
	 * Returns the building MapObject at a grid position.
	 * 
	 * @param int
	 *            x - the grid x position.
	 * @param int
	 *            y - the grid y position.
	 * @return MapObject - the map object or null if not found.
	 **************************************************************************/
	public MapObject getBuildingObjectByPos(int x, int y) {
		if (buildingObjectList == null)
			return null;

		// Buildings are stored per grid row, so only row y is scanned and the first building whose
		// gx matches wins; out-of-range rows give null.
		if (y >= 0 && y < buildingObjectList.length) {
			for (int i = 0; i < buildingObjectList[y].length; i++) {
				MapObject mapObject = buildingObjectList[y][i];
				if (mapObject != null && mapObject.building != null && mapObject.building.gx == x)
					return mapObject;
			}
		}
		return null;
	}

	public Building getBuildingByPos(int pos) {
		if (buildingObjectList == null)
			return null;

		int rowNum = buildingObjectList.length;
		for (int y = 0; y < rowNum; y++) {
			int rowBuildingNum = buildingObjectList[y].length;
			for (int x = 0; x < rowBuildingNum; x++) {
				MapObject mapObject = buildingObjectList[y][x];
				if (mapObject != null) {
					Building building = mapObject.building;
					// The parameter is one-based: pos 3 matches a building whose pos is 2, and
					// buildings with a negative pos are never matched.
					if (building != null && building.pos >= 0 && (building.pos + 1) == pos)
						return building;
				}
			}
		}
		return null;
	}

	public Building getCountryBuildingByTouch(int gx, int gy) {
		// 當不是TemplateMap時不會有效
		if (!isTemplateMap(mapID))
			return null;
		if (buildingObjectList == null)
			return null;
		// Scans columns gx-5 to gx+5 and rows gy-1 to gy+1, clipped to the map, column by column;
		// the first building with an ID from 51 to 100 whose isCountryBuildingTouch accepts the
		// cell is returned.
		int xs = gx + MAX_ZONE_BUILDING_NUM;
		int ys = gy + 1;
		for (int x = gx - MAX_ZONE_BUILDING_NUM; x <= xs; x++) {
			for (int y = gy - 1; y <= ys; y++) {
				if (x < 0 || x >= mapColumns || y < 0 || y >= mapRows) // 超過地圖不檢查
					continue;
				MapObject buildingObject = getBuildingObjectByPos(x, y);
				if (buildingObject == null)
					continue;
				Building building = buildingObject.building;
				if (building == null)
					continue;
				if (!isBuildingMap(building.id)) // 只檢查建築
					continue;
				if (building.isCountryBuildingTouch(gx, gy))
					return building;
			}
		}
		return null;
	}

	/**
	 * 从列表中搜寻NPC
	 * @param _id
	 * @return
	 */
	public NPC getNpcByID(int _id, boolean isCheckVisible) {
		if (npcList == null)
			return null;
		int length = npcList.length;
		for (int i = 0; i < length; i++) {
			NPC npc = npcList[i];
			if (npc == null)
				continue;
			// When isCheckVisible is set, hidden NPCs are skipped, so a hidden NPC with the same
			// ID ahead in the list does not hide a visible one later on.
			if (isCheckVisible && !npc.isVisible())
				continue;
			if (npc.id == _id) {
				return npc;
			}
		}
		return null;
	}

	public NPC getNpcByID(int _id) {
		return getNpcByID(_id, false);
	}

	/**
	 * search npc by global position (gridx, gridy)
	 * 
	 * @return npc or null
	 */
	public NPC getNPC(int gx, int gy) {
		if (npcList == null)
			return null;
		int length = npcList.length;
		for (int i = 0; i < length; i++) {
			NPC npc = npcList[i];
			if (npc == null || !npc.isVisible())
				continue;
			// A visible NPC is hit on its own cell or on the cell just above it, and the first
			// match in list order is used.
			if ((gx == npc.gx && gy == npc.gy) || // offset at down-side
					(gx == npc.gx && gy == npc.gy - 1) // offset at upper-side
			) {
				// When the NPC's sprite loading type is non-zero, the NPC is parked in
				// MainView.tempNPC and the shared NPC.BLOCK_NPC marker is returned instead.
				if (npc.getSpriteLoadingType() != 0) {
					MainView.tempNPC = npc;
					return NPC.BLOCK_NPC;
				}
				return npc;
			}
		}
		return null;
	}

	/**
	 * 
	 * @param _npcList
	 *            NpcList 應該要Sort過
	 */
	public void setNPCList(NPC[] _npcList) {
		// A null list becomes an empty array so logic and the lookups can loop over npcList
		// without null checks.
		if (_npcList == null)
			npcList = new NPC[0];
		else
			npcList = _npcList;
	}

	public static boolean isNPCInScreen(NPC npc) {
		boolean inScreen = false;
		if (npc != null) {
			final int npcWidth = 36;
			final int npcHeight = 40;
			// Tests a 36x40 box against the whole screen; with npc.px=100, py=200, offsetX=-50 and
			// offsetY=-120 the box starts at (44, 64).
			int x1 = npc.px + offsetX - 6;
			int y1 = (npc.py + offsetY + 24) - npcHeight;
			inScreen = Common.isColliding(x1, y1, npcWidth, npcHeight, 0, 0, ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT);
		}
		return inScreen;
	}

	/***************************************************************************
	 * Adds a building to this map's object list. Grid x,y
	 * 
	 * @param Building
	 *            building - the building to add.
	 **************************************************************************/
	public void addBuilding(Building building) {
		// Null buildings are ignored; the row table is created on first use with mapRows empty
		// rows, so mapRows must already be set.
		if (building == null)
			return;
		if (buildingObjectList == null) // 如果為空就建立mapRows個Rows
		{
			buildingObjectList = new MapObject[mapRows][];
			for (int i = 0; i < mapRows; i++) {
				buildingObjectList[i] = new MapObject[0];
			}
		}
		// A building outside the grid is dropped without notice, after the row table has already
		// been created.
		if (building.gy < 0 || building.gy >= mapRows || building.gx < 0 || building.gx >= mapColumns)
			return; // out of the map

		MapObject buildingList[] = buildingObjectList[building.gy];
		// add the new object:
		int oldLength = buildingList.length;
		// The row grows by one with a copy, so buildings keep insertion order within a row, and
		// each add costs a copy of that row.
		MapObject[] newBuildingList = new MapObject[oldLength + 1];
		// copy the old:
		for (int i = 0; i < oldLength; i++)
			newBuildingList[i] = buildingList[i];
		newBuildingList[oldLength] = MapObject.createBuildingObject(building);
		buildingObjectList[building.gy] = newBuildingList;
	}

 
	public void updateDynamic() {
		if (dynamicTilesData == null || dynamicImageXYData == null)
			return;
		// Steps all animated tiles together at most once every 100 ms, whatever the frame rate.
		long nowTime = System.currentTimeMillis();
		long dTime = nowTime - dynamicTime;
		if (dTime < 100) // 100毫秒跑一次圖檔跳動
			return;
		int length = dynamicTilesData.length;
		for (int i = 0; i < length; i++) {
			// dynamicTilesData[i][0] = current counter, 1 = tile index,
			// 2 = counter length
			int tileIndex;
			tileIndex = dynamicTilesData[i][DYNAMIC_INDEX]; // index of anime
															// tile
			if (tileIndex < 0)
				tileIndex += 256;
			byte cur = dynamicTilesData[i][DYNAMIC_COUNTER];
			// Frame k of an animation is the tile k places after the base tile: counter 0 restores
			// the saved base X/Y, counter k copies X/Y from tile tileIndex + k into the base
			// entry.
			if (cur == 0) { // static tile
				mapTilesData[tileIndex][TILES_IMAGE_X] = dynamicImageXYData[i][0];
				mapTilesData[tileIndex][TILES_IMAGE_Y] = dynamicImageXYData[i][1];
			} else { // copy next tile already translated
				mapTilesData[tileIndex][TILES_IMAGE_X] = mapTilesData[tileIndex + cur][TILES_IMAGE_X];
				mapTilesData[tileIndex][TILES_IMAGE_Y] = mapTilesData[tileIndex + cur][TILES_IMAGE_Y];
			}
			// advance on the tile counter
			cur++;
			// The counter wraps at the frame count; with length 3 the base shows frames 0, 1, 2, 0
			// and so on. The direct draw and tileset-object paths read the changed coordinates on
			// their next call.
			if (cur >= dynamicTilesData[i][DYNAMIC_LENGTH])
				cur = 0;

			dynamicTilesData[i][0] = cur;
		}
		dynamicTime = nowTime;
	}

	public void logic() {

		// Steps the shared motion flag, then animated tiles, then every non-null NPC, in that
		// order.
		ViewDraw.logicMotion();
		// update Dynamic tile
		updateDynamic();

		// update npcList
		if (npcList != null) {
			int length = npcList.length;
			for (int i = 0; i < length; i++) {
				NPC npc = npcList[i];
				if (npc == null)
					continue;
				npc.logic();
			}
		}
	}

	/***************************************************************************
	 * Indicates whether or not the map can be crossed at a grid position by
	 * testing the game layer. This is a simple obstacle map, broken up into a bit
	 * for each grid position.
	 * 
	 * @param int
	 *            gx - the grid X coord of the position to check.
	 * @param int
	 *            gy - the grid Y coord of the position to check.
	 * @return boolean - true if the map can be crossed at this position, false
	 *         if not.
	 **************************************************************************/
	public boolean canMapCross(int gx, int gy) {
		boolean crossable = true;
		if (crossData != null) {
			if (gx >= 0 && gy >= 0 && gx < mapColumns && gy < mapRows) {
				// which row of bits: (mapColumns*gy+gx) is the aboslute
				// position
				// each row is 64 bits, how many row will there be? */64
				// which bit at that row: %64
				int index = (mapColumns * gy + gx) >> 6;
				int bitIndex = (mapColumns * gy + gx) & 63;
				if (index < crossData.length && index >= 0
						&& (crossData[index] & (1l << (bitIndex))) != 0)
					crossable = false;
			}
		}
		return crossable;
	}
 

	/***************************************************************************
	 * Indicates whether or not a grid block in this map can be crossed or not.
	 * By default this just returns if the map can be crossed based on the game
	 * layer, but subclasses should override this to detect dynamic blockages.
	 * 
	 * @param int
	 *            gx - the grid X coord of the position to check.
	 * @param int
	 *            gy - the grid Y coord of the position to check.
	 * @return boolean - true if the block can be crossed at this position.
	 **************************************************************************/
	public boolean canGridCross(int gx, int gy) {
		return canMapCross(gx, gy); // if the map position is a blockage, you
									// can't
									// cross here.
	}

	/***************************************************************************
	 * Indicates whether or not a given pixel position in this map can be
	 * crossed or not (or whether there is some blockade at this point). By
	 * default this just returns if the pixel location can be crossed based on
	 * game grid layer, but subclasses should override this to detect dynamic
	 * blockages just sitting at that point.
	 * 
	 * @param int
	 *            x - the pixel X coord of the point to check.
	 * @param int
	 *            y - the pixel Y coord of the point to check.
	 * @return boolean - true if the pixel location can be crossed.
	 **************************************************************************/
	public boolean canPixelCross(int px, int py) {
		// Tiles are 24 px; integer division truncates toward zero, so px -10 tests column 0.
		return canGridCross(px / 24, py / 24);
	}

	public final static String mapPath = "m/";
	public static String mapString = ".m";
 
	 
	public void loadMap() {
		// The asset path is "m/" followed by the decimal map ID and ".m"; if opening fails the
		// error is printed and fromByte, and with it init, is not run.
		String path = mapPath + mapID	+mapString;
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(MainActivity.mainActivity.getAssets().open(path));
			fromByte(dis);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public void fromByte(DataInputStream dis)

	{
		// read header
		try {
			// The stream order is fixed: name, an ignored string, layer count, columns, rows,
			// crossing bits, tile layers, image table, animated tiles and buildings; every read
			// depends on the previous ones.
			name = dis.readUTF();
			dis.readUTF();
			layerNum = dis.readByte();
			mapColumns = Common.byte2short(dis.readByte());
			mapRows = Common.byte2short(dis.readByte());
			searchStep = new byte[mapRows][mapColumns]; 
			nextSearchPosX = new byte[mapRows * mapColumns];
			nextSearchPosY = new byte[mapRows * mapColumns];
			// 藍圖bit data
			crossData = new long[dis.readByte()];
			// A single signed byte gives the number of longs in the obstacle bitset.
			for (int i = 0; i < crossData.length; i++)
				crossData[i] = dis.readLong();
			// Tile bytes are stored layer by layer, then row by row, then column by column; each
			// is a signed byte later read as 0-255 with 255 meaning no tile.
			mapData = new byte[layerNum][mapRows][mapColumns];
			for (int i = 0; i < layerNum; i++) {
				for (int y = 0; y < mapRows; y++) {
					for (int x = 0; x < mapColumns; x++) {
						mapData[i][y][x] = dis.readByte();
					}
				}
			}
			// Map pixel size comes from the fixed 24 px grid.
			mapWidth = 24 * mapColumns;
			mapHeight = 24 * mapRows;
			// map info
			int imageNum =  Common.byte2short(dis.readByte());
			// tileNum sizes mapTilesData in init; the cells of all images together must not exceed
			// it.
			tileNum =  Common.byte2short(dis.readByte());
			paletteNameIndex = new short[imageNum];
			paletteColAndRows = new byte[imageNum];
			paletteHeights = new short[imageNum];
			transTypes = new byte[imageNum];
			colorPals = new byte[imageNum];
			for (int i = 0; i < imageNum; i++) {
				paletteColAndRows[i] = dis.readByte();
				paletteHeights[i] =  Common.byte2short(dis.readByte());
				// One byte packs the palette ID in its low 6 bits and the mirroring type (0 none,
				// 1 horizontal, 2 vertical) in its top 2 bits.
				byte transTypeAndColorPal = dis.readByte();
				colorPals[i] = (byte) (transTypeAndColorPal & 0x3F);
				transTypes[i] = (byte) (((transTypeAndColorPal & 0xFF) >> 6) & 0x03);
				paletteNameIndex[i] = dis.readShort();
			}
			// map dynamic texture data
			int dynamicNum = dis.readByte();
			// The count is a signed byte, so only 1 to 127 animated tiles are read; each entry
			// stores its base tile index and frame count, and its counter starts at 0.
			if (dynamicNum > 0) {
				dynamicTilesData = new byte[dynamicNum][3];
				for (int i = 0; i < dynamicNum; i++) {
					byte index = dis.readByte();
					byte length = dis.readByte();
					dynamicTilesData[i][1] = index;
					dynamicTilesData[i][2] = length;
				}
			}

			// ================================================================
			// Map Building
			// ================================================================
			buildingObjectList = new MapObject[mapRows][];
			for (int i = 0; i < mapRows; i++) {
				buildingObjectList[i] = new MapObject[0];
			}
			// Rows are reset before buildings are added; the signed count byte means more than 127
			// buildings read as a negative count and none are added.
			byte buildingNum = dis.readByte();
			for (int i = 0; i < buildingNum; i++) {
				Building building = new Building();
				building.fromBytes(dis);
				// 放入Building
				addBuilding(building);
			}

		} catch (Exception ex) {
		}

		// Any parse error ends reading silently and keeps what was read so far; init still runs
		// and returns early if the image table was never created.
		init();
	}

	public void init() {
 
		// Without an image table there is nothing to build, so mapPaletteImage and mapTilesData
		// stay unset and loadMapPalette cannot run.
		if (paletteNameIndex == null)
			return;
		mapPaletteImage = new Image[paletteNameIndex.length];
		// init map tile data
		mapTilesData = new short[tileNum][TILES_DATA_SIZE];

		int index = 0;
		for (int i = 0; i < paletteNameIndex.length; i++) {
			// Each image is cut into (high nibble) columns by (low nibble) rows of cells, 24 px
			// wide and paletteHeights[i] high, and tile numbers run on across images in table
			// order.
			int column = ((paletteColAndRows[i] & 0xFF) >> 4) & 0x0F;
			int row = paletteColAndRows[i] & 0x0F;
			int imgWidth = column * 24;
			int imgHeight = row * paletteHeights[i];
			int size = row * column;
			for (int j = 0; j < size; j++) {
				mapTilesData[index][TILES_IMAGE_ID] = (short) i;
				mapTilesData[index][TILES_IMAGE_X] = (short) ((j % column) * 24);
				mapTilesData[index][TILES_IMAGE_Y] = (short) (paletteHeights[i] * (j / column));
				// Mirrored images flip the cell position: with 4 columns, cell 5 sits at x 24, and
				// with type 1 it moves to x 96 - 24 - 24 = 48.
				if (transTypes[i] == 1) {
					mapTilesData[index][TILES_IMAGE_X] = (short) (imgWidth - 24 - mapTilesData[index][TILES_IMAGE_X]);
				} else if (transTypes[i] == 2) {
					mapTilesData[index][TILES_IMAGE_Y] = (short) (imgHeight - paletteHeights[i] - mapTilesData[index][TILES_IMAGE_Y]);
				}
				index++;
			}
		}

		if (dynamicTilesData != null && dynamicTilesData.length > 0) {
	 
			// Base positions are saved after mirroring, so updateDynamic restores exactly the
			// coordinates init produced.
			dynamicImageXYData = new short[dynamicTilesData.length][TILES_DATA_SIZE - 1];
			int dynamicTileNum = dynamicTilesData.length;
			for (int i = 0; i < dynamicTileNum; i++) {
				int tileIndex = dynamicTilesData[i][DYNAMIC_INDEX] & 0xFF; 
				dynamicImageXYData[i][0] = mapTilesData[tileIndex][TILES_IMAGE_X];
				dynamicImageXYData[i][1] = mapTilesData[tileIndex][TILES_IMAGE_Y];
			}
		}
	}

	public final int searchImage(short nameIndex, int colorPal) {
		// Only loaded slots take part, so loadMapPalette(i) never finds slot i itself and reuses
		// an Image another slot already made for the same image and palette.
		final Image mapPaletteImage[] = this.mapPaletteImage;
		final int size = paletteNameIndex.length;
		for (int i = 0; i < size; i++) {
			if (mapPaletteImage[i] == null)
				continue;
			if (paletteNameIndex[i] == nameIndex) {
				if (colorPals[i] == colorPal)
					return i;
			}
		}
		return -1;
	}

	public void loadMapPalette() {
		// The order matters: images first, then tileset objects, which skip slots with no image,
		// then the buffer, which draws tiles and sets isInit.
		for (int i = 0; i < paletteNameIndex.length; i++)
			loadMapPalette(i);
		tilesetObjectList = initMapTileSetObject();
		initMapBuffer();
	}

	public void loadMapPalette(int i) {
		if (i < 0 || i >= paletteNameIndex.length)
			return;
		if (mapPaletteImage[i] != null)
			return;
		// Slots sharing an image and palette share one Image object, so each pair is built only
		// once per map.
		int index = searchImage(paletteNameIndex[i], colorPals[i]);
		if (index >= 0) {
			mapPaletteImage[i] = mapPaletteImage[index];
		} else {
			Integer imageKey = new Integer(paletteNameIndex[i]);
			byte[] imageByte = (byte[]) mapImage.get(imageKey);
			byte[] palette = null;

			// 有才找
			if (colorPals[i] != 0) {

				// The palette is looked up only when the slot has a palette ID, using the same key
				// layout as getPalKey.
				int imageID = paletteNameIndex[i];
				int palID = colorPals[i];
				int key = getPalKey(imageID, palID);
				palette = (byte[]) mapPalette.get(new Integer(key));
			}

			System.gc();
			mapPaletteImage[i] = ViewDraw.loadColorImage(imageByte, palette, "m/" + paletteNameIndex[i],colorPals[i]);
		}
	}

	public void setCameraToPlayer(Model player) {
		if (player != null) {
			// setting camera offsets
			int newOffsetX = Common.getOffsetValue(player.px, mapWidth, screenWidth, screenWidthC);
			// Offsets come from Common.getOffsetValue using the player's pixel position, the map
			// size, the view size and its half.
			int newOffsetY = Common.getOffsetValue(player.py, mapHeight, screenHeight, screenHeightC);
			setPos(newOffsetX, newOffsetY);
		}
		// set map positions range
		updateRectange(offsetX, offsetY);
	}

	public void updateRectange(int offsetX, int offsetY) {
		// The visible grid range is clamped to the map: with offsetX -100 on a 320-px view,
		// columns 100/24 = 4 through 419/24 = 17 are visible.
		mapStartGx = -offsetX / 24;
		if (mapStartGx < 0)
			mapStartGx = 0;
		// A positive offset, when the map is smaller than the view, makes the start negative and
		// is clamped to 0.
		mapEndGx = (screenWidth - offsetX - 1) / 24;
		if (mapEndGx >= mapColumns)
			mapEndGx = mapColumns - 1;
		mapStartGy = -offsetY / 24;
		if (mapStartGy < 0)
			mapStartGy = 0;
		mapEndGy = (screenHeight - offsetY - 1) / 24;
		if (mapEndGy >= mapRows)
			mapEndGy = mapRows - 1;
	}

 
	/**
	 * Writes the static camera, so it moves the view of every Map instance.
	 */
	public static void setPos(int _newX, int _newY) {
		offsetX = _newX;
		offsetY = _newY;
	}

	/**
	 * Each mapTilesData row holds the image slot, then the cell's X and Y in that image.
	 */
	static public final byte TILES_DATA_SIZE = 3;
	static public final byte TILES_IMAGE_ID = 0;
	static public final byte TILES_IMAGE_X = 1;
	static public final byte TILES_IMAGE_Y = 2;
	public byte paletteColAndRows[];
	public byte transTypes[];
	public short paletteNameIndex[];
	/**
	 * A tile byte of -1 (255 unsigned) is TILES_NONE and means no tile in that layer.
	 */
	public byte[][][] mapData; // indexOf layer, grid_y, grid_x

	public void drawMiniMap(Canvas c, boolean isInCountryWapMap,Paint mPaint) {
		if (mapData == null)
			return;

		Model player = World.myPlayer;
		// 玩家是否在自己國家的地圖內
		boolean isInMyCountryMap = false; 
		if(isInCountryWapMap){
		 	isInMyCountryMap = World.isInMyCountryMap();
		}

		int startGridX = 0, startGridY = 0;
		int endGridX = mapColumns, endGridY = mapRows;

		// Large maps show a window of grid cells around the player; with 40 columns and player.gx
		// 35 the start 25 pushes the end past the map, so it becomes 39 and the start 18, giving
		// 22 cells, 66 px.
		if (mapColumns > MAX_DRAW_GRID_COL) {
			startGridX = player.gx - MAX_DRAW_GRID_COL_HALF;
			if (startGridX < 0)
				startGridX = 0;
			endGridX = startGridX + MAX_DRAW_GRID_COL;
			if (endGridX >= mapColumns) {
				endGridX = mapColumns - 1;
				startGridX = endGridX - MAX_DRAW_GRID_COL;
			}
		}
		if (mapRows > MAX_DRAW_GRID_ROW) {
			startGridY = player.gy - MAX_DRAW_GRID_ROW_HALF;
			if (startGridY < 0)
				startGridY = 0;
			endGridY = startGridY + MAX_DRAW_GRID_ROW;
			if (endGridY >= mapRows) {
				endGridY = mapRows - 1;
				startGridY = endGridY - MAX_DRAW_GRID_ROW;
			}
		}

		// Both ends are inclusive, so a map of 21 or fewer columns is drawn as mapColumns + 1
		// cells; the extra cell is off the map and canGridCross reports it crossable.
		int width = (endGridX - startGridX + 1) * MINI_GRID_WIDTH;
		int height = (endGridY - startGridY + 1) * MINI_GRID_HEIGHT;

		// The minimap is right-aligned and starts CORRDINATE_WIDTH px below the top of the screen.
		int drawX = ViewDraw.SCREEN_WIDTH - width;
		int drawY = 0	+ CORRDINATE_WIDTH;
		int bottomY = drawY + height+10;
		int rightX = drawX + width;

		// Publishes the minimap rectangle to MainLayout's static fields each time it is drawn.
		MainLayout.map_width  = width;
		MainLayout.map_height = height;
		MainLayout.map_x = drawX;
		MainLayout.map_y = drawY;
		
		// draw title
		boolean isDrawNameOutSize=true;
		// Inside a country map that is not the player's own, a red frame is drawn instead of the
		// background, and it grows by one pixel on frames where ViewDraw.isMotion is non-zero.
		if (isInCountryWapMap && !isInMyCountryMap) {
			isDrawNameOutSize = false;
			ViewDraw.setClip(c,drawX - 1,drawY - 1,width + 4,height + 4);
			mPaint.setColor(Color.rgb(255, 0, 0));
			if (ViewDraw.isMotion == 0)
				c.drawRect(drawX, drawY, drawX + width + 2, drawY + height
								+ 2,mPaint);
			else
				c.drawRect(drawX - 1, drawY - 1,
						drawX - 1 + width + 4,
						drawY - 1 + height + 4,mPaint);
			 
		} else { 
			ViewDraw.setClip(c,drawX, drawY,width + 2,height + 2);
			// background color
			mPaint.setColor(Color.rgb(97, 75, 87));
			c.drawRect(drawX, drawY, drawX + width + 2, drawY + height
							+ 2,mPaint);
		}
		// The map area starts one pixel inside the frame.
		drawX++;
		drawY++;
		// map color
		mPaint.setColor(Color.rgb(185, 186, 106));
		c.drawRect(drawX, drawY, drawX + width, drawY + height,mPaint);

		int drawGridY = drawY;
		// draw map
		if (World.getMyPlayerSetting(4)) {
			// Obstacle cells are only drawn when player setting 4 is on.
			for (int y = startGridY; y <= endGridY; y++, drawGridY += MINI_GRID_HEIGHT) {
				int drawGridX = drawX;
				for (int x = startGridX; x <= endGridX; x++, drawGridX += MINI_GRID_WIDTH) {
					if (!canGridCross(x, y)) {
						// obstacle color
						mPaint.setColor(Color.rgb(47, 150, 107));
						c.drawRect(drawGridX, drawGridY, drawGridX + MINI_GRID_WIDTH, drawGridY + MINI_GRID_HEIGHT,mPaint);
					}
				}
			}
		}

		// draw npc
		for (Enumeration e = World.allModel.elements(); e.hasMoreElements();) {
			// The player is skipped here and drawn last so his marker stays on top; other models
			// outside the window are ignored.
			Model m = (Model) e.nextElement();
			if (m != null && m != player && m.gx >= startGridX && m.gx <= endGridX
					&& m.gy >= startGridY && m.gy <= endGridY) {

				int drawMissionX = (drawX + (m.gx - startGridX) * MINI_GRID_WIDTH);
				int drawMissionY = (drawY + (m.gy - startGridY) * MINI_GRID_HEIGHT);
				if (m instanceof NPC) {
					NPC npc = (NPC) m;
					int sign = npc.getMissionSign();
	 
					// On the world war map, icon 9010 has its mission sign forced to 0.
					if (World.isInWorldWarMap && npc.icon == 9010)
					{
						sign = 0;
					}
						

					// NPCs with a jump flag get a cyan box that grows and brightens on frames
					// where ViewDraw.isMotion is non-zero.
					if (npc.isHasJump) {
						if (ViewDraw.isMotion == 0) {
							mPaint.setColor(Color.rgb(39, 227, 255));
							c.drawRect(drawMissionX, drawMissionY, drawMissionX
											+ MINI_GRID_WIDTH, drawMissionY
											+ MINI_GRID_HEIGHT,mPaint);
						} else {
							mPaint.setColor(Color.rgb(130, 251, 255));
							c.drawRect(drawMissionX - 1, drawMissionY
											- 1,
											drawMissionX	+ 2	+ MINI_GRID_WIDTH,
									drawMissionY	+ 2	+ MINI_GRID_HEIGHT,mPaint);
						}
					} else {
						 
						// Other NPCs are marked only when visible, with a loaded sprite and an
						// icon from 1 to 9000 or exactly 9010.
						if (npc.icon > 0
								&& (npc.icon <= 9000 ||npc.icon == 9010)&& npc.isVisible()
								&& npc.playerSprite != null)
						{
							if (npc.icon < 8000) 
							{
								if (isInCountryWapMap  && isInMyCountryMap ) 
									mPaint.setColor(Color.rgb(0, 232, 28));
								else
									mPaint.setColor(Color.rgb(255, 69, 39));
							}
							else
							{
								mPaint.setColor(Color.rgb(0, 232, 28));
								// NPC icons from 8000 up turn pale green on frames where isMotion
								// is 0 unless their mission sign is 2, so only sign 2 stays a
								// steady green.
								if (sign != 2
										&& ViewDraw.isMotion == 0) 
									mPaint.setColor(Color.rgb(203, 246, 196));
							}
							c.drawRect(drawMissionX, drawMissionY, drawMissionX	+ MINI_GRID_WIDTH, drawMissionY	+ MINI_GRID_HEIGHT,	mPaint);
						}
						 
				 	}
				} else {
			 		     
					// Non-NPC models show red inside a country map when their country differs from
					// the player's, white otherwise.
					if (isInCountryWapMap
							&& m.countryId != World.myPlayer.countryId)
						mPaint.setColor(Color.rgb(255, 0, 0));
					else
						mPaint.setColor(Color.rgb(255, 255, 255));
					c.drawRect(drawMissionX, drawMissionY, drawMissionX	+ MINI_GRID_WIDTH, drawMissionY	+ MINI_GRID_HEIGHT, mPaint);
				 	}
					
			}
		}
 

		// draw player
		if (ViewDraw.isMotion == 0) {
			// The player box grows and changes shade on frames where isMotion is non-zero.
			mPaint.setColor(Color.rgb(255, 204, 0));
			c.drawRect(
					(player.gx - startGridX) * MINI_GRID_WIDTH + drawX,
					(player.gy - startGridY) * MINI_GRID_HEIGHT + drawY,
					(player.gx - startGridX) * MINI_GRID_WIDTH + drawX + MINI_GRID_WIDTH,
					(player.gy - startGridY) * MINI_GRID_HEIGHT + drawY + MINI_GRID_HEIGHT,	mPaint);
		} else{
			mPaint.setColor(Color.rgb(255, 252, 0));
			c.drawRect((player.gx - startGridX) * MINI_GRID_WIDTH + drawX
							- 1,(player.gy - startGridY) * MINI_GRID_HEIGHT + drawY - 1,
							(player.gx - startGridX) * MINI_GRID_WIDTH + drawX + 1 + MINI_GRID_WIDTH,
							(player.gy - startGridY) * MINI_GRID_HEIGHT + drawY + 1 + MINI_GRID_HEIGHT,	mPaint);
		}
	 	
		// draw name
		if (isDrawName) {
			String drawText = name;
	 
			// Text colours are packed as (r << 16) + (g << 8) + b; the name and the owner country
			// name scroll left together by moveCount px from the right edge.
			mPaint.setTextSize(12);
			int textWidth = ViewDraw.getTextWidth(drawText,mPaint);
			int countryNameWidth = 0;
			if (ownerCountryName != null && !ownerCountryName.equals(""))
				countryNameWidth = ViewDraw.getTextWidth(ownerCountryName,mPaint);
			int maxWidth = textWidth;
			if (countryNameWidth > textWidth)
				maxWidth = countryNameWidth;
	 
			// A box narrower than MAX_MINI_MAP_NAME_WIDTH is widened to it by moving its left
			// edge, so short names still have room to scroll.
			if (width <= MAX_MINI_MAP_NAME_WIDTH) {
				int offset = MAX_MINI_MAP_NAME_WIDTH - width;
				drawX -= offset;
				width = MAX_MINI_MAP_NAME_WIDTH;
			}
			// Outside a foreign country map, the name is drawn below the minimap in a clip 50 px
			// high.
			if(isDrawNameOutSize)
			{
			 	      
				drawY +=height;
				ViewDraw.setClip(c, drawX, drawY - 2, width + 2, 25*2);
			 }
		 	
			
			ViewDraw.drawBorderString(c,
				 	(76 << 16) + (26 << 8) + 51,	(253 << 16) + (54 << 8) + 51,
					 drawText, drawX + width - moveCount, drawY + 12,mPaint,3);

			if (countryNameWidth > 0) {
				ViewDraw.drawBorderString(c,
						((80 << 16) + (65 << 8) + 128),((255 << 16) + (221 << 8) + 130),
						ownerCountryName,
						drawX + width - moveCount, drawY + 28,mPaint, 3);
			}
			++moveCount;

			// Once the longer text has crossed the whole box, drawing stops and the 5000 ms wait
			// below starts.
			if (moveCount >= maxWidth + width) {
				moveCount = 0;
				isDrawName = false;
				updateNameTime = System.currentTimeMillis();
			}
		} else {
			if (System.currentTimeMillis() - updateNameTime >= 5000) {
				updateNameTime = System.currentTimeMillis();
				isDrawName = true;
			}
		}
		// The clip is reset to the full screen so later drawing is not cut.
		ViewDraw.setClip(c, 0, 0, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);
	}

	 
	// 直接绘制地图(不经缓冲)
	private final void draw(Canvas c, boolean isDrawPlayers, boolean isInMiniActionGame, Paint mPaint) {
		// Draws straight to the canvas with no buffer: visible tile layers first, then per row
		// tileset objects, models and buildings, so lower rows overlap upper ones.
		if (mapData == null)
			return;
 

		// With offsetX -100 the first visible column is 4 and it starts at -100 % 24 = -4 px, the
		// same as 4*24 - 100.
		int start_draw_x = offsetX >= 0 ? offsetX : offsetX % 24;
		int start_draw_y = offsetY >= 0 ? offsetY : offsetY % 24;
		int iy;
		// ================================================================
		// draw layers
		// ================================================================
		for (int layer = 0; layer < layerNum; layer++) {
			int drawY = start_draw_y;
			for (iy = mapStartGy; iy <= mapEndGy; iy++, drawY += 24) {
				int drawX = start_draw_x;
				for (int ix = mapStartGx; ix <= mapEndGx; ix++, drawX += 24) {
					int tileIndex = mapData[layer][iy][ix];
					if (tileIndex < 0)
						tileIndex += 256;
					if (tileIndex < 0 || tileIndex == TILES_NONE)
						continue;

					// get tile data
					short tileData[] = mapTilesData[tileIndex];
					int imageID = tileData[TILES_IMAGE_ID];
					// Cells taller than 24 px are not drawn in the tile pass; initMapTileSetObject
					// turns them into tileset objects drawn in the row pass.
					if (paletteHeights[imageID] > 24) // skip
																		// delay
																		// tile
						continue;
					Image paletteImage = mapPaletteImage[imageID];
					if (paletteImage == null)
						continue;

					ViewDraw.drawTranslateImage(c, paletteImage,
							 ViewDraw.getTranslate(transTypes[imageID]), tileData[TILES_IMAGE_X],
							tileData[TILES_IMAGE_Y], 24,
							paletteHeights[imageID], drawX,drawY);
				}
			}
		}
		
		 int start_grid_x = mapStartGx;
		 int start_grid_y = mapStartGy;
		 int end_grid_x = mapEndGx  ;
		 int end_grid_y = mapEndGy  ;
		
		// The row pass runs DRAW_GRID_Y_OFFSET rows past the view, clamped to the map.
		end_grid_y += DRAW_GRID_Y_OFFSET;
		if (end_grid_y >= mapRows)
			end_grid_y = mapRows - 1;

		int counting_y_pos = 0;

		// counting_y_pos counts rows from mapStartGy, so ViewDraw.rowModel[k] holds the models for
		// grid row mapStartGy + k.
		for (iy = start_grid_y; iy <= end_grid_y; iy++) {
			// ================================================================
			// draw tilesetObject
			// ================================================================
			if (tilesetObjectList != null) {
				MapObject[] mapObjectList = tilesetObjectList[iy];
				if (mapObjectList != null) {
					int getRowTilesetNum = mapObjectList.length;
					for (int x = 0; x < getRowTilesetNum; x++) {
						MapObject tilesetObject = tilesetObjectList[iy][x];
						if (tilesetObject == null)
							continue;
						int imageX = mapTilesData[tilesetObject.tileIndex][TILES_IMAGE_X];
						tilesetObject.draw(c, imageX, offsetX, offsetY, mPaint);
					}
				}
			}
			
			// ================================================================
			// draw playerObject
			// ================================================================
			if ( isDrawPlayers) 
			{
				// Models are drawn only for visible rows, as rowModel is read only that far; the
				// active player is drawn in the row matching its gy.
				if (iy < mapEndGy + 1) 
				{
					int length = ViewDraw.rowModel[counting_y_pos].size();
					for (int i = 0; i < length; i++) {
		 			Model p = (Model) ViewDraw.rowModel[counting_y_pos].elementAt(i);
						ViewDraw.drawPlayer(c, p, mPaint);
					}

					if (ViewDraw.activePlayer != null && ViewDraw.activePlayer.gy == iy) 
					{
						ViewDraw.drawPlayer(c, ViewDraw.activePlayer, mPaint);
					}
				}
				
			}
			
			// ================================================================
			// draw buildingObject
			// ================================================================
			if (buildingObjectList != null) {
				int getRowBuildingNum = buildingObjectList[iy].length;
				for (int x = 0; x < getRowBuildingNum; x++) {
					MapObject buildingObject = buildingObjectList[iy][x];
					if (buildingObject == null)
						continue;
					buildingObject.draw(c, 0, offsetX, offsetY, mPaint);
				}
			}
			counting_y_pos++;
		}

	 	
	}

	public static int getPalKey(int imageID, int palID) {
		// Image ID in the high 16 bits and palette ID in the low 16 bits; image 0x12 with palette
		// 3 gives 0x00120003, the key used by mapPalette.
		return ((imageID << 16) & 0xFFFF0000) | (palID & 0x0000FFFF);
	}
	
	public static byte getZoneIDFromTemplateMapID(int worldMapID) {
		// Template map IDs from 11 run through zones 0 to 4 in turn, so ID 17 gives (17 - 11) % 5
		// = 1; IDs below 11 give negative results.
		return (byte) ((worldMapID - COUNTRYMAP_START_ID) % MAX_COUNTRY_ZONE_NUM);
	}

	public static byte getCountryPos(byte zoneID, byte zonePos) {
		// Zone 2, position 3 gives 2*5 + 3 = 13.
		return (byte) (zoneID * MAX_COUNTRY_ZONE_NUM + zonePos);
	}

	/**
	 * 清除Layer1與Object資料
	 */
	public void clearNpcAndBuildingData() {
		// The lookup and draw methods handle these null lists, and addBuilding rebuilds the rows
		// on its next call.
		tilesetObjectList = null;
		npcList = null;
		buildingObjectList = null;
		System.gc();
	}

	/**
	 * 複製舊地圖資訊
	 */
	public void copyOldImage(Map map) {
		if (map == null)
			return;
		// Fills only empty slots, taking the Image object of the first old slot with the same
		// image and palette; both maps must have been through init.
		int length = paletteNameIndex.length;
		int oldMapLength = map.paletteNameIndex.length;
		for (int i = 0; i < length; ++i) {
			if (mapPaletteImage[i] != null)
				continue;
			int imageID = paletteNameIndex[i];
			int pal = colorPals[i];
			for (int j = 0; j < oldMapLength; ++j) {
				int oldImageID = map.paletteNameIndex[j];
				int oldPal = map.colorPals[j];
				if (imageID == oldImageID && pal == oldPal) {
					mapPaletteImage[i] = map.mapPaletteImage[j];
					break;
				}
			}
		}
	}

	public static Object getImageNameInPackage(int imageID) {
		// Common.binarySearch requires mapPackageNameIDList to be sorted; a non-negative index
		// means the image is packaged and its ID is returned boxed.
		int index = Common.binarySearch(mapPackageNameIDList,imageID);
		return (index >= 0) ? new Integer(imageID) : null;
	}

	// 取得资料档图档
	public static byte[] getPackageImageData(short imageID) {
		byte[] imageData = null;
		if (mapPackageDataList != null) {
			// The index is also checked against the data list so a shorter data array gives null
			// instead of an error.
			int index = Common.binarySearch(mapPackageNameIDList,imageID);
			if (index >= 0 && index < mapPackageDataList.length)
				imageData = mapPackageDataList[index];
		}
		return imageData;
	}

	// ================================================================
	// 地圖優化 - 拉伸物件 樹
	// ================================================================
	public MapObject[][] initMapTileSetObject() {
		// Every row starts as an empty array, so maps with a single layer return rows with no
		// objects.
		MapObject[][] objList = new MapObject[mapRows][0];
		// Only layer 1 is scanned; each tall cell with a loaded image starts a run that the inner
		// loop extends to the right.
		if (layerNum > 1) {
			for (int y = 0; y < mapRows; ++y) {
				Vector rowTileSetObjectVector = new Vector(); // 一行rowTileSetObject
																// 資料
				for (int x = 0; x < mapColumns; ++x) {
					// 取出此Layer的單碼
					int tileIndex = mapData[1][y][x];
					if (tileIndex < 0) // 轉成無符號值
						tileIndex += 256;
					if (tileIndex < 0 || tileIndex == TILES_NONE)
						continue;
					int imageID = mapTilesData[tileIndex][TILES_IMAGE_ID];
					Image paletteImage = mapPaletteImage[imageID];
					// Cells 24 px or shorter stay in the tile layer, and cells without a loaded
					// image are skipped, which is why images must be loaded first.
					if (paletteImage == null || paletteHeights[imageID] <= 24) // Tile檔就忽略
						continue;
					int lastMapIndex = tileIndex;
					// 開始紀錄
					int getStartGx = x;
					// A run grows while the next column holds the next tile number of the same
					// image; layer-1 tiles 40, 41, 42, 50 with 40-42 from one tall image give one
					// object three cells wide, then one for 50.
					while (x + 1 < mapColumns) {
						// 取出此Layer的單碼
						int tileIndexNext = mapData[1][y][x + 1];
						if (tileIndexNext < 0) // 轉成無符號值
							tileIndexNext += 256;
						if (tileIndexNext == TILES_NONE || tileIndexNext < 0)
							break;
						// Tile numbers past tileNum end the run instead of indexing past
						// mapTilesData.
						if (tileIndexNext >= tileNum)
							break;

						// 必須要是連續,否則跳出迴圈
						if (tileIndexNext != lastMapIndex + 1)
							break;
						// 得到是否同ImageID
						lastMapIndex = tileIndexNext;
						int imageID2 = mapTilesData[tileIndexNext][TILES_IMAGE_ID];
						if (imageID2 != imageID)
							break;
						// 繼續下一圖
						++x;
					}
					// 加入此Layer的拉伸物件
					MapObject tilesetObject = MapObject.createTileSetObject(paletteImage, getStartGx, y, tileIndex,
							(x - getStartGx + 1), transTypes[imageID]);
					if (tilesetObject != null)
						rowTileSetObjectVector.addElement(tilesetObject);
				}
				// 將此一行rowTileSetObject轉成Array
				objList[y] = new MapObject[rowTileSetObjectVector.size()];
				// The row's objects keep left-to-right order, since runs are found scanning
				// columns in order.
				for (int i = 0; i < rowTileSetObjectVector.size(); ++i)
					objList[y][i] = (MapObject) rowTileSetObjectVector.elementAt(i);
			}
		}
		return objList;
	}

	public void renderMap(Canvas c,  boolean isInMiniActionGame,Paint mPaint) {
		// Draws with players included.
		renderMap(c, true, isInMiniActionGame,mPaint);
	}

	public static void clearBuildingHash() {
		// Resetting the counter with the tables lets getRequireBuilding fill the caches again from
		// zero.
		buildingLevelSpriteData.clear();
		buildingFrData.clear();
		buildingPngData.clear();
		buildingCacheCount = 0;
	}

	//打開與進入戰鬥繪圖
	public void renderMapBattle(Canvas c, boolean isDrawPlayer, boolean isInMiniActionGame,Paint mPaint) {
		// Battle drawing uses the unbuffered draw path and ignores isInit.
		draw(c, isDrawPlayer, isInMiniActionGame,mPaint);
	}
	
	public void renderMap(Canvas c, boolean isDrawPlayer, boolean isInMiniActionGame,Paint mPaint) {
		// 還沒初始化資訊
		if (!isInit || mapData == null)
			return;
		// The buffer is shifted to the current camera before it is blitted, so new edge tiles
		// exist before drawing.
		updateMapBuffer(offsetX, offsetY);
		drawMapBuffer(c, isDrawPlayer, isInMiniActionGame);
	}

	public static final byte[] getBuildingSprData(short buildingID, byte level) {

		// Sprites are cached for levels up to MAX_BUILDING_SPRITE_LEVEL, so higher levels reuse
		// the level-10 sprite.
		if (level > MAX_BUILDING_SPRITE_LEVEL)
			level = MAX_BUILDING_SPRITE_LEVEL;
		byte[] sprData = null;
		if (buildingLevelSpriteData != null) {
			Hashtable hash = (Hashtable) buildingLevelSpriteData.get(new Short(buildingID));
			if (hash != null)
				sprData = (byte[]) hash.get(new Byte(level));
		}
		return sprData;
	}

 

	/**
	 * Palette ID of each image slot, the low 6 bits of its packed byte; 0 means the image has no
	 * palette.
	 */
	public byte[] colorPals; // palette ID
	  
 
 		 
		 
	
 	public void initMapBuffer(){
	 	// isInit stays false while the buffer is rebuilt so renderMap does nothing in between.
	 	isInit = false;
	 	setCameraToPlayer(World.myPlayer);
	 	// The camera is first placed on the player, and the buffer's top-left grid cell follows
	 	// from it; the ring start is reset to 0.
	 	m_x = -offsetX / 24;
	 	m_y = -offsetY / 24;
	 	m_bbx = 0;
	 	m_bby = 0;
	 	// 根据屏幕来判断.
	 	
	 	
	 	m_bbScreenWidth = ViewDraw.SCREEN_WIDTH;
	 	m_bbScreenHeight = ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_OFFSET_Y-(25*ViewDraw.SCREEN_WIDTH/320);
	 	// One extra column and row beyond the rounded-up view let partial tiles show while
	 	// scrolling; a 480-px screen gives (480 + 23)/24 + 1 = 21 columns, 504 px.
	 	m_bbNumCols = (ViewDraw.SCREEN_WIDTH+24-1)/24 + 1;
	 	m_bbNumRows = (ViewDraw.SCREEN_HEIGHT+24-1-ViewDraw.SCREEN_OFFSET_Y-(25*ViewDraw.SCREEN_WIDTH/320))/24 + 1;

	 	m_bbWidth = m_bbNumCols*24;
	 	m_bbHeight = m_bbNumRows*24;
	 	// map not taller than the screen: buffer covers the whole map height
	 	if (mapHeight <= screenHeight)
	 	{  
	 	  // A map no taller than the view is held whole vertically, so vertical scrolling of the
	 	  // buffer is never needed.
	 	  m_y = 0;
	 	  m_bbNumRows = mapRows;
	 	  m_bbHeight = mapHeight;
	 	  m_bbScreenHeight = mapHeight;
	 	}
	 	
	 	// The bitmap is rebuilt only when its size changes; RGB_565 has no alpha, so the buffer
	 	// starts filled with black.
	 	if (m_bbImage == null ||  m_bbWidth != m_bbImage.getWidth() || m_bbHeight != m_bbImage.getHeight())
	 	{
	 	  m_bbColRepaint = new boolean[m_bbNumCols];
	 	  m_bbRowRepaint = new boolean[m_bbNumRows];
	 	 	
	 	  if (m_bbImage != null)
	 	  {
	 	     m_bbImage = null; 
	 	     m_bbCanvas = null;
	 	     System.gc();
	 	  }
	 	 
	 	  m_bbImage = Bitmap.createBitmap(m_bbWidth, m_bbHeight, Bitmap.Config.RGB_565);
	 	  m_bbCanvas = new Canvas(m_bbImage);
	 	  m_bbPaint = new Paint();
	 	  m_bbPaint.setColor(Color.BLACK);
	 	  m_bbCanvas.drawRect(0, 0, m_bbWidth, m_bbHeight, m_bbPaint);
	 	  
	 	 }

	 	/* initially fill the buffer */
	 	initDrawBuffer();

	 	// Set only after the whole buffer is filled, so renderMap never shows a half-built buffer.
	 	isInit = true;  
	 }

	private final void initDrawBuffer()
	{
	   // draw from right to left
	 	 int i;
	 	
	 	 // Every column is filled over its full height, so all rows are current and their repaint
	 	 // flags can be cleared.
	 	 for (i = m_bbNumCols - 1; i >= 0; i--) 
	 	   fillCol(m_x + i, m_y, i, 0);
	   
	 	 for (i = m_bbNumRows - 1; i >= 0; i--) 
	 	   m_bbRowRepaint[i] = false;
	}

	private final void fillCol(int start_grid_x, int start_grid_y, int _bufferColOffset,	int _bufferRowOffset)
	{
		// Clears the column's flag, then draws m_bbNumRows cells of grid column start_grid_x from
		// row start_grid_y, layer by layer so upper layers land on top.
		m_bbColRepaint[_bufferColOffset] = false;
		 
		int gridY = start_grid_y;
		int bufferRow = _bufferRowOffset;

		// ================================================================
		// draw Background
		// ================================================================
		for (int layer = 0; layer < layerNum; ++layer) {
			int gy = gridY;
			int bufferRowIdx = bufferRow;
			// Buffer rows wrap to 0 past the last one, so cells land in the rotated row order that
			// begins at _bufferRowOffset.
			for (int i = m_bbNumRows - 1; i >= 0; --i) {
				if (bufferRowIdx >= m_bbNumRows) // NumRows
					bufferRowIdx = 0;
				drawBufferTileImage(layer, start_grid_x, gy, _bufferColOffset, bufferRowIdx);
				
				gy++;
				bufferRowIdx++;
			}
		}
	}

    private final boolean drawBufferTileImage(int layer, int gx, int gy,
			int col, int row) {
		// Cells off the map draw nothing and keep whatever pixels the buffer held; the return
		// value is not used by callers.
		if (gx < 0 || gx >= mapColumns)
			return false;
		if (gy < 0 || gy >= mapRows)
			return false;
		boolean draw_tile = false;

		// ================================================================
		// draw Tile
		// ================================================================
		int tileIndex = mapData[layer][gy][gx];
		if (tileIndex < 0)
			tileIndex += 256;
		// An empty layer-0 cell is painted black; empty cells on higher layers leave the lower
		// layers showing.
		if (tileIndex < 0 || tileIndex == TILES_NONE) {
			if (layer == 0) {
				m_bbPaint.setColor(Color.BLACK);
				m_bbCanvas.drawRect(col * 24, row * 24, col
						* 24 + 24, row * 24
						+ 24, m_bbPaint);
			}
			return draw_tile;
		}

		// get tile data
		short tileData[] = mapTilesData[tileIndex];
		int imageID = tileData[TILES_IMAGE_ID];
		// Tall cells are skipped here because tileset objects draw them over the buffer.
		if (paletteHeights[imageID] > 24) // skip delay tile
			return draw_tile;

		Image paletteImage = mapPaletteImage[imageID];
		if (paletteImage == null)
			return draw_tile;

		draw_tile = true;

		
		int imgx = col * 24;
		int imgy = row * 24;

		// 底图先填充下黑色
		if (layer == 0) {
			// Clearing the base cell first keeps transparent parts of the tile from showing an
			// older tile left in the ring buffer.
			m_bbPaint.setColor(Color.BLACK);
			m_bbCanvas.drawRect(imgx, imgy, imgx + 24, imgy + 24, m_bbPaint);
		}

		// ================================================================
		// draw Tile Image
		// ================================================================
		ViewDraw.drawTranslateImage(m_bbCanvas, paletteImage,
				ViewDraw.getTranslate(transTypes[imageID]), tileData[TILES_IMAGE_X], tileData[TILES_IMAGE_Y], 24,
				paletteHeights[imageID], imgx, imgy);
		return draw_tile;
	}

	/**
	 * Rotates the ring buffer by whole tiles so it again starts at the camera's top-left cell,
	 * marking each column or row that comes into view and repainting only those.
	 */
	private final void updateMapBuffer(int offsetX, int offsetY) {
		
		//  X方向的卷动处理
		int f_xdel = -offsetX - m_x*24;
		// f_xdel and f_ydel are how far the view's left and top edges are from the buffer's first
		// cell in px; a value from 0 to 23 needs no shift.
		int f_ydel = -offsetY - m_y*24;
		 
		// Maps held whole vertically never shift rows.
		if (mapHeight <= screenHeight)
		  f_ydel = 0;

		m_mov_x = 0;
		m_mov_y = 0;
	 	 	
		// Each step left makes the column before the ring start the new start and marks it,
		// because it now must hold grid column m_x.
		while (f_xdel < 0) 
		{
			m_x--;
			m_bbx--;
			m_mov_x--;

			if (m_bbx < 0) 
			{
			  m_bbx = m_bbNumCols - 1;
			}

			m_bbColRepaint[m_bbx] = true;
			f_xdel += 24;
		}

		// Each step right turns the old first column into the last one and marks it; with 21
		// columns, m_x 3 and offsetX moving from -72 to -100, f_xdel is 28, so m_x becomes 4,
		// m_bbx 1 and column 0 is marked.
		while (f_xdel >= 24) 
		{
		  m_x++;
		  m_bbx++;
		  m_mov_x++;
		  
		  if (m_bbx >= m_bbNumCols) 
		  {
		    m_bbx = 0;
		    // Wrapping from the last buffer column to 0 means the old first column was the last
		    // index.
		    m_bbColRepaint[m_bbNumCols - 1] = true;
		  } 
		  else 
		  {
		    m_bbColRepaint[m_bbx - 1] = true; 
		     }
		  
		  f_xdel -= 24;
		}

	 	 
		// i is the distance from the ring start, so buffer column idx holds grid column m_x + i;
		// in the example above, column 0 has i = 20 and is filled with grid column 24.
		int i = 0;
		int idx = m_bbx;
		  
		while (i < m_bbNumCols) 
		{
		  if (idx >= m_bbNumCols) 
		  {
		    idx = idx - m_bbNumCols;
		  }
		   
		  if (m_bbColRepaint[idx]) 
		  {    
		    // m_bby is passed so the column's cells are written in the current rotated row order.
		    fillCol(m_x + i, m_y, idx, m_bby);
		  }
		  
		  i++;
		  idx++;
		}

		// ================================================================
		//  Y方向的卷动处理
		// ================================================================

		while (f_ydel < 0) 
		{
		  // Rows rotate the same way as columns, one step per 24 px.
		  m_y--;
		  m_bby--;
		  m_mov_y--;
		  
		  if (m_bby < 0) 
		  {
		    m_bby = m_bbNumRows - 1;
		  }
 
		  m_bbRowRepaint[m_bby] = true;
		  f_ydel += 24;
		}

		// Moving down turns the old first row into the last one and marks it.
		while (f_ydel >= 24) 
		{
		  m_y++;
		  m_bby++;
		  m_mov_y++;
		  
		  if (m_bby >= m_bbNumRows) 
		  {
		    m_bby = 0;
		    m_bbRowRepaint[m_bbNumRows - 1] = true;
		  } 
		  else 
		  {
		     m_bbRowRepaint[m_bby - 1] = true; 
		  }
		  
		  f_ydel -= 24;
		  
		}

		// Marked rows are repainted with grid row m_y + i, starting at the current column ring
		// start.
		i = 0;
		idx = m_bby;
		  
		while (i < m_bbNumRows) 
		{
		  if (idx >= m_bbNumRows) 
		  {
		  	idx = idx - m_bbNumRows;
		  }
		         
		  if (m_bbRowRepaint[idx]) 
		  {
		    fillRow(m_x, m_y + i, m_bbx, idx);
		  }
		  
		  i++;  
		  idx++;
		}
	}
	
	private final void fillRow(int start_grid_x, int start_grid_y, int _bufferColOffset, int _bufferRowOffset)
	{
	  // Clears the row's flag, then draws m_bbNumCols cells of grid row start_grid_y from column
	  // start_grid_x, every layer, wrapping buffer columns from _bufferColOffset.
	  m_bbRowRepaint[_bufferRowOffset] = false;
	  
	  int gridX = start_grid_x;
	  int bufferCol = _bufferColOffset;
	  
	  // draw Background
	  for (int layer = 0; layer < layerNum; ++layer) 
	  {
	    int gx = gridX;
	    int bufferColIdx = bufferCol;
	    
	    // Buffer columns wrap to 0 past the last, matching the rotated column order.
	    for (int i = m_bbNumCols - 1; i >= 0; --i) 
	    {
	       if (bufferColIdx >= m_bbNumCols) // NumCols
	         bufferColIdx = 0;
	       drawBufferTileImage(layer, gx, start_grid_y, bufferColIdx, _bufferRowOffset);

	       gx++;
	       bufferColIdx++;
	     }
	   }
	  
	   return;
	}

  public void drawMapBuffer(Canvas c, boolean isDrawPlayer, boolean isInMiniActionGame) 
  {
	// Nothing is drawn until initMapBuffer has created the bitmap.
	if (m_bbImage == null)
		return;
    // The sub-tile part of the camera is added to the ring start: with m_bbx 5 and offsetX -100,
    // dx is 5*24 + 4 = 124.
    int f_xdel = -offsetX%24;
    int f_ydel = -offsetY%24;

    // set pixel draw position at top-left of where we are to start drawing map-buffer
    int dx = m_bbx*24;
    // Vertical position in the buffer that maps to the top of the view.
    int dy = m_bby*24;

    // adjust pixel draw position owing to smooth-scroll within buffer
    dx += f_xdel;
    dy += f_ydel;
    
    // A map held whole vertically is drawn at its real offset and clipped to its own height, so
    // space above or below it is left as is.
    if (mapHeight <= screenHeight)
    {
    	dy = -offsetY;
    	ViewDraw.setClip(c, 0, -dy, m_bbScreenWidth, m_bbScreenHeight);
    }
    else
    {
    	ViewDraw.setClip(c, 0, 0, screenWidth, screenHeight);
    }
    // Four copies of the bitmap stitch the ring together: the part from (dx, dy) to the end
    // appears at the screen origin, and copies shifted by the buffer width and height fill in the
    // wrapped columns and rows.
    c.drawBitmap(m_bbImage, -dx, -dy, m_bbPaint);
    c.drawBitmap(m_bbImage, -dx, m_bbHeight - dy, m_bbPaint);
    
    // In the example, the copy at 504 - 124 = 380 px shows buffer columns 0 to 4, which follow
    // column 20 in grid order.
    c.drawBitmap(m_bbImage, m_bbWidth - dx, -dy, m_bbPaint);
    c.drawBitmap(m_bbImage, m_bbWidth - dx, m_bbHeight - dy, m_bbPaint);
    
    // Tall tiles, models and buildings are drawn over the blitted tiles.
    drawBufferObject(c, isDrawPlayer);
  }

  private final void drawBufferObject(Canvas c, boolean isDrawPlayers)
  {
	 // When players are not drawn, tileset objects and buildings are skipped too, since the whole
	 // row pass is inside this check.
	 if (isDrawPlayers) {
		 	int start_grid_y = mapStartGy;
			int end_grid_y = mapEndGy;
			end_grid_y += DRAW_GRID_Y_OFFSET;
			if (end_grid_y >= mapRows)
				end_grid_y = mapRows - 1;
			int counting_y_pos = 0;
	 	for (int iy = start_grid_y; iy <= end_grid_y; iy++) {
	 	 

			// Rows are drawn top to bottom, up to DRAW_GRID_Y_OFFSET past the view, so objects in
			// lower rows cover those above.
			if (tilesetObjectList != null) {
				MapObject[] mapObjectList = tilesetObjectList[iy];
				if (mapObjectList != null) {
					int getRowTilesetNum = mapObjectList.length;
					for (int x = 0; x < getRowTilesetNum; x++) {
						MapObject tilesetObject = tilesetObjectList[iy][x];
						if (tilesetObject == null)
							continue;
						int imageX = mapTilesData[tilesetObject.tileIndex][TILES_IMAGE_X];
						tilesetObject.draw(c, imageX, offsetX, offsetY, m_bbPaint);
					}
				}
			}
			
 
				// rowModel[counting_y_pos] holds the models of grid row mapStartGy +
				// counting_y_pos, read only for visible rows.
				if (iy < mapEndGy + 1) 
				{
					final int length = ViewDraw.rowModel[counting_y_pos].size();
					for (int i = 0; i < length; i++) 
					{
			 			Model p = (Model) ViewDraw.rowModel[counting_y_pos].elementAt(i);
			 			// 顯示提示時只畫隱藏的NPC, 否則畫其餘的
						if (World.isShowContextTips) 
						{
							if (p.id == NPC.hide_npcid)
								ViewDraw.drawPlayer(c, p, m_bbPaint);
						} else {
							if (p.id != NPC.hide_npcid)
								ViewDraw.drawPlayer(c, p, m_bbPaint);
						}
					}

					// While context tips are shown the active player is not drawn.
					if (ViewDraw.activePlayer != null && ViewDraw.activePlayer.gy == iy)
					{
						if (!World.isShowContextTips)
							ViewDraw.drawPlayer(c, ViewDraw.activePlayer, m_bbPaint);
					}
				}
			 
		    // ================================================================
			// draw buildingObject
			// ================================================================
			if (buildingObjectList != null) {
				// Buildings are drawn after models in the same row, so a building covers models
				// standing on its row.
				int getRowBuildingNum = buildingObjectList[iy].length;
				for (int x = 0; x < getRowBuildingNum; x++) {
					MapObject buildingObject = buildingObjectList[iy][x];
					if (buildingObject == null)
						continue;
					buildingObject.draw(c, 0, offsetX, offsetY, m_bbPaint);
				}
			}

			counting_y_pos++;
		}
 
		  
	  }
  }
 
}
