package caltetec.android.main;

import java.util.Vector;

/** A point on the world map: a map to jump to, or (map ids 1-10) an arrow to another zone's map. */
public class WorldMapData {
	/** The points of the world map being shown. */
	public static Vector pointList = new Vector();
	public int mapID, px, py, jumpGx, jumpGy, reqMinLv, reqMaxLv;
	public String mapName = "", info = "";

	public boolean isArrow() {
		return mapID > 0 && mapID <= 10;
	}

	/** 0 or less means no limit. */
	public boolean isLevelOK(int level) {
		return (reqMinLv <= 0 || level >= reqMinLv) && (reqMaxLv <= 0 || level <= reqMaxLv);
	}
}
