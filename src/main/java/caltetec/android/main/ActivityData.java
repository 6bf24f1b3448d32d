package caltetec.android.main;

import java.util.List;
import java.util.Map;

/**
 * Plain data holder for one activity entry with no behaviour: title and date text, level
 * requirement, map position, item lists and poll options, all filled in by other code.
 */
public class ActivityData {
	public short id;
	public String title;
	public String dateInfo;
	public String detailInfo;
	public int isEnable;
	public byte reqLevel;
	public byte jumpID;
	public int mapID;
	public byte gx;
	public byte gy;
	public byte viewOrder;
	public short infoItemCount;
	public byte secondTitleCount;
	public List<Item> infoItemArray;
	public String[] secondTitle;
	public Map<Integer, List<Item>> itemMaps;
	public String[] pollMenuList;
	public String pollResult;
	public int[] pollIDList;
}
