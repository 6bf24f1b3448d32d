/*
 * Holds one world-war or country-war entry as received from a stream, and turns it into display
 * text. fromByte fills the fields in a fixed wire order. The text methods then read those fields:
 * getWorldWarDetail and getCountryWarDetail build multi-line strings whose values are wrapped by
 * Common.htmlColorString, and both call getRequireText for the cost line. getCountryWarDetail
 * reuses several fields for other meanings, such as attacker, defender and stage.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class WorldWar {
	public int warMapID;			//世界戰地圖ID
	public String mapName;			//世界戰地圖名
	/**
	 * Epoch milliseconds, turned into a Date by getWarDateText.
	 */
	public long warDate;
	public String startTime;		//開戰時間
	public String endJoinTime;		//報名結束時間

	public byte minLevel;			//报名最低等級、
	public byte maxLevel;			//报名最高等級
	public String serverLine;		//服务器线路

	public String ownerCountry;	//主城国家
	public int requireMoney1;	//作战费用1
	public int requireMoney2;	//作战费用2
	public int requireMoney3;	//作战费用3
	public int requireWood;		//报名所需木材
	public int requireIron;		//报名所需铁矿
	public int requireRock;		//报名所需石料

	public short maxCountryCount;	//最多允許接受之國家數
	public short joinCountryCount;	//已報名之國家數
	public byte joinStatus;			//報名狀態

	/**
	 * fromByte does not read this field; getCountryWarDetail checks whether it equals 1.
	 */
	public byte winScore;

	public WorldWar(){
		warMapID = 0;
		mapName = "";
		startTime = "";
		endJoinTime = "";
		minLevel = 0;
		maxLevel = 0;
		serverLine = "";
		ownerCountry = "";
		requireMoney1 = 0;
		requireMoney2 = 0;
		requireMoney3 = 0;
		requireWood = 0;
		requireIron = 0;
		requireRock = 0;
		maxCountryCount = 0;
		joinCountryCount = 0;
		joinStatus = 0;
		winScore = 0;

	}

	/**
	 * Reads the fields in exactly the order the sender wrote them, so reordering any line here
	 * breaks every later field. A null stream gives null, and a short stream throws EOFException
	 * partway with no object returned.
	 */
	public static WorldWar fromByte(DataInputStream dis) throws IOException {
		WorldWar ww;
		if(dis == null) {
			ww = null;
		}
		else{
			ww = new WorldWar();
			ww.warMapID			= dis.readInt();
			ww.mapName			= dis.readUTF();
			ww.warDate			= dis.readLong();
			ww.startTime		= dis.readUTF();
			ww.endJoinTime		= dis.readUTF();
			ww.minLevel			= dis.readByte();
			ww.maxLevel			= dis.readByte();
			ww.serverLine		= dis.readUTF();
			ww.ownerCountry		= dis.readUTF();
			ww.requireMoney1	= dis.readInt();
			ww.requireMoney2	= dis.readInt();
			ww.requireMoney3	= dis.readInt();
			ww.requireWood		= dis.readInt();
			ww.requireIron		= dis.readInt();
			ww.requireRock		= dis.readInt();
			ww.maxCountryCount	= dis.readShort();
			ww.joinCountryCount	= dis.readShort();
			ww.joinStatus		= dis.readByte();
		}

		return ww;
	}

	/**
	 * 取報名需要物件的文字敘述
	 */
	public String getRequireText(boolean isOnlyMoney) {

		StringBuffer sb = new StringBuffer();

		// Money always comes first; materials are added only for the full variant, and only when
		// above zero, each followed by a space.
		sb.append(Common.getMoneyText(requireMoney1, requireMoney2, requireMoney3, "", " ", true));

		if(!isOnlyMoney) {
			if (requireWood > 0)
				sb.append(requireWood + Common.getText(R.string.WOOD) + " ");

			if (requireIron > 0)
				sb.append(requireIron + Common.getText(R.string.IRON) + " ");

			if (requireRock > 0)
				sb.append(requireRock + Common.getText(R.string.ROCK) + " ");
		}

		// The fallback applies only when the money text is empty and no material was added, so the
		// result is never an empty string.
		if (sb.length() == 0)
			sb.append(Common.getText(R.string.WU));

		return sb.toString();
	}

	public String getWarDateText(){
		// Calendar.getInstance uses the device's default time zone, so the same warDate can show a
		// different day on other devices.
		Calendar c = Calendar.getInstance();
		Date date = new Date(warDate);
		c.setTime(date);

		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1; months and days below 10 get a leading
		// zero, so month 3 and day 5 become "-03-05".
		String mon = (c.get(Calendar.MONTH)+1)+"";
		if(Integer.parseInt(mon)>=1&&Integer.parseInt(mon)<10){
			mon = "0"+mon;
		}
		String dat = c.get(Calendar.DATE) +"";
		if(Integer.parseInt(dat)>=1&&Integer.parseInt(dat)<10){
			dat = "0"+dat;
		}

		return year+"-"+mon+"-"+dat;
	}

	public String getWorldWarDetail() {
		StringBuffer sb = new StringBuffer();
		sb.append(Common.getText(R.string.WAR_START_TIME));
		sb.append(": ");
		sb.append(Common.htmlColorString(startTime, 255));
		sb.append("\n");
		sb.append(Common.getText(R.string.JOIN_END_TIME));
		sb.append(": ");
		sb.append(Common.htmlColorString(endJoinTime, 255));
		sb.append("\n");
		sb.append(Common.getText(R.string.WAR_SERVER_LINE));
		sb.append(": ");
		sb.append(Common.htmlColorString(serverLine, 255));
		sb.append("\n");
		sb.append(Common.getText(R.string.COUNTRU_LV_LIMIT));
		sb.append(": ");
		sb.append(
				Common.htmlColorString( minLevel + "-" + maxLevel + Common.getText(R.string.LEVEL), 0x8E569B)
		);
		sb.append("\n");
		sb.append(Common.getText(R.string.WAR_PRICE));
		sb.append(": ");
		sb.append("\n");
		sb.append(Common.htmlColorString(getRequireText(false), 16711680));
		sb.append("\n");
		sb.append(Common.getText(R.string.OWNER_COUNTRY));
		sb.append(": ");
		sb.append(Common.htmlColorString(ownerCountry, 0x00009F3C));
		sb.append("\n");
		sb.append(Common.getText(R.string.JOIN_COUNTRY_COUNT));
		sb.append(": ");
		// Shows joined over maximum, for example "3/8" when 3 of 8 country slots are taken.
		sb.append(Common.htmlColorString(joinCountryCount + "/" + maxCountryCount, 0x00009F3C));
		sb.append("\n");
		sb.append(Common.getText(R.string.WORLD_ACCEPT_COUNTRY));
		sb.append(": ");
		sb.append("\n");

		return sb.toString();
	}

	/**
	 * Reads the fields with a country-war meaning: ownerCountry is shown as the attacker,
	 * endJoinTime as the defender, and the three material amounts pick the stage text.
	 */
	public String getCountryWarDetail(){
		StringBuffer sb = new StringBuffer();
		sb.append(Common.getText(R.string.WAR_TIME));
		sb.append("：");
		sb.append(Common.htmlColorString(startTime, 0x9F3C));
		sb.append("\n");
		sb.append(Common.getText(R.string.WAR_SERVER_ID));
		sb.append("：");
		sb.append(Common.htmlColorString(serverLine, 0x9F3C));
		sb.append("\n");
		sb.append(Common.getText(R.string.ATTECTER));
		sb.append("：");
		sb.append(Common.htmlColorString(ownerCountry, 255));
		sb.append("\n");
		sb.append(Common.getText(R.string.DEFENDER));
		sb.append("：");
		sb.append(Common.htmlColorString(endJoinTime, 255));
		sb.append("\n");
		sb.append(Common.getText(R.string.WAR_REQ_MONEY));
		sb.append("："); 
		sb.append("\n");
		sb.append(Common.htmlColorString(getRequireText(true), 16711680));
		sb.append("\n");
		sb.append(Common.getText(R.string.WAR_STAGE));
		sb.append("："); 
		String warStageText = "";
		// Branch order matters: when wood, iron and rock are all equal, the attacker-wins text is
		// chosen. The winScore check is reached only when rock matches neither of the other two.
		if(requireRock == requireWood){
			warStageText = ownerCountry +"("+Common.getText(R.string.ATTECTER)+")"+Common.getText(R.string.WIN);
		}
		else if(requireRock == requireIron){
			warStageText = endJoinTime +"("+Common.getText(R.string.DEFENDER)+")"+Common.getText(R.string.WIN);
		}
		else{
			if(winScore == 1) {
				warStageText = Common.getText(R.string.ACCEPT_WAR);
			}
			else{
				warStageText = Common.getText(R.string.NOT_ACCEPT_WAR);
			}
		}

		sb.append(Common.htmlColorString(warStageText, 16711680));
		sb.append("\n");
		return sb.toString();
	}
}
