/*
 * Holds the client-side state of one country (resources, war status, notices and entry fees) and
 * turns it into display strings through Common.getText and Common.htmlColorString. Notice text and
 * request flags sit in two parallel arrays indexed by the AFFICHE_* constants. setAffiche writes
 * the text and raises the matching flag when the text is non-empty. isCanViewAffiche and
 * isCanModifyAffiche decide access by comparing a player's countryId and countryRank with this
 * country. The war helpers build on each other: getWarDec relies on isHasWar, isAttacker and
 * isAccept.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Country {
	public static final int AFFICHE_ALL = 0;
	public static final int AFFICHE_ADMIRAL = 1;
	public static final int AFFICHE_NATIONAL=2;
	public static final int AFFICHE_SOLDIER=3;
	public static final int AFFICHE_MERCENARY=4;
	public static final int AFFICHE_NUM = 5;

	/**
	 * Labels follow AFFICHE_* order, so index i labels notice type i.
	 */
	public static final String[] MENU_AFFICHE_COUNTRY = { Common.getText(R.string.QUANMIN)
			+ Common.getText(R.string.AFFICHE),
			Common.getText(R.string.RANK_KNIGHT) + Common.getText(R.string.AFFICHE),
			Common.getText(R.string.RANK_CIVILIAN) + Common.getText(R.string.AFFICHE),
			Common.getText(R.string.SOLDIER) + Common.getText(R.string.AFFICHE),
			Common.getText(R.string.MERCENARY)+ Common.getText(R.string.AFFICHE)};

	/**
	 * 国家名字
	 */
	public String countryName = "";
	/**
	 * 国家ID
	 */
	public int countryId = -1;
	/**
	 * 國王名字
	 */
	public String king;
	/**
	 * 能否加入國家
	 */
	public byte isJoin = 0;
	public byte race;
	public String knight1, knight2, knight3, knight4, knight5;
	public int money1;
	public int money2;
	public int money3;
	public int wood;
	public int iron;
	public int rock;
	public byte taxRate;// 税率
	public int population;
	public int honorPt;
	public short nationPower;// 国力值
	public int winCount;
	public int loseCount;
	public int intValue;
	/**
	 * 开战时间,以分钟计算
	 */
	public int warStartTime;
	/**
	 * 各级公告: 0全民 1骑士 2平民 3士兵 4佣兵
	 */
	public boolean[] afficheReq= new boolean[AFFICHE_NUM];
	/**
	 * Notice text per AFFICHE_* slot; a slot stays null until setAffiche writes it.
	 */
	public String[] afficheList= new String[AFFICHE_NUM];

	// 戰爭狀態

	/**
	 * 戰爭ID
	 */
	public int warID=-1;
	/**
	 * 0進攻 1防守
	 */
	public byte warSide = 0;
	/**
	 * 此国是否已经接受开战 1 = yes
	 */
	public byte isAccept = 0;
	/**
	 * 敌国的ID
	 */
	public int enemyCountryID = -1;
	/**
	 * 敌国的名字
	 */
	public String enemyName = "";
	/**
	 * 戰爭發生的伺服器
	 */
	public String warServer = "";

	public int warReqMoney1 = 0;
	public int warReqMoney2 = 0;
	public byte level;
	/**
	 * 创建者的名字
	 */
	public String creatorName;
	/**
	 * 此國入國申請費
	 */
	public int enterFee1, enterFee2, enterFee3;
	/**
	 * 此國的建築列表
	 */
	public Vector buildList;
	/**
	 * 模板的建築列表
	 */
	public Vector buildModelList;

	/**
	 * 国家不参挣保护时间
	 */
	public long protectEndTime = 0;

	/**
	 * Shown by getProtectTime when no protection end time is set.
	 */
	public String nonWarTime = "--";

	/**
	 * Each positive fee is appended with its currency name and a trailing space, in red when
	 * colorText is true; a newline follows each fee only when isEnter and colorText are both true.
	 * If no fee is positive, the result is the FREE text when isEnter is true, else "0". Example:
	 * enterFee1=50, the others 0, both flags false gives "50"+MONEY1+" ".
	 */
	public String getEnterFeeText(boolean isEnter, boolean colorText) {
		StringBuffer sb = new StringBuffer();

		String text;
		if (enterFee1 > 0) {
			text = enterFee1+Common.getText(R.string.MONEY1)+" ";
			if (colorText)
				text = Common.htmlColorString(text, "#ff0000");
			sb.append(text);
			if (isEnter && colorText)
				sb.append("\n");
		}
		if (enterFee2 > 0) {
			text = enterFee2+Common.getText(R.string.MONEY2)+" ";
			if (colorText)
				text = Common.htmlColorString(text, "#ff0000");
			sb.append(text);
			if (isEnter && colorText)
				sb.append("\n");
		}

		if (enterFee3 > 0) {
			text = enterFee3+Common.getText(R.string.MONEY3)+" ";
			if (colorText)
				text = Common.htmlColorString(text, "#ff0000");
			sb.append(text);
			if (isEnter && colorText)
				sb.append("\n");
		}
		if(sb.length()==0){
			if(isEnter)
				sb.append(Common.getText(R.string.FREE));
			else
				sb.append("0");
		}
		return sb.toString();
	}

	/**
	 * A non-null player may see AFFICHE_ALL even from another country. Other notices need the same
	 * country: ranks 3 and 4 see every notice, rank 2 sees NATIONAL, rank 5 sees SOLDIER and rank
	 * 6 sees MERCENARY. ADMIRAL has no case, so only ranks 3 and 4 see it. A null player sees
	 * nothing.
	 */
	public boolean isCanViewAffiche(int afficheID, Model player) {
		boolean canView = false;
		if (player != null) {
			if (afficheID == AFFICHE_ALL)
				canView = true;
			else if (this.countryId == player.countryId) {// 与这个国家的玩家才看

				int playerRank = player.countryRank;
				// 这两个等级可看所有公告
				if (playerRank == 4
						|| playerRank == 3) {
					canView = true;
				} else {
					switch (afficheID){
					case Country.AFFICHE_NATIONAL:
						if (playerRank == 2)
							canView = true;
						break;
					case Country.AFFICHE_SOLDIER:
						if (playerRank == 5)
							canView = true;
						break;
					case Country.AFFICHE_MERCENARY:
						if (playerRank == 6)
							canView = true;
						break;
					}
				}
			}
		}
		return canView;
	}

	/**
	 * 是否可以修改公告
	 */
	public boolean isCanModifyAffiche(int afficheID, Model player) {
		boolean canView = false;
		if (player != null) {
			if (this.countryId == player.countryId) {// 与这个国家的玩家才看
				int playerRank = player.countryRank;
				if (playerRank == 4
						|| playerRank == 3) {
					canView = true;
				} 
			}
		}
		return canView;
	}

	public void setAfficheReqStatus(int afficheID, boolean isReq) {
		if (afficheReq == null)
			return;
		// Ids outside the array are ignored silently.
		if (afficheID >= 0 && afficheID < afficheReq.length)
			afficheReq[afficheID] = isReq;
	}

	public boolean getAfficheReqStatus(int afficheID) {
		if (afficheReq == null)
			return false;
		if (afficheID >= 0 && afficheID < afficheReq.length)
			return afficheReq[afficheID];
		return false;
	}

	public void setAffiche(int afficheID, String str) {
		if (afficheList == null)
			return;
		if (afficheID >= 0 && afficheID < afficheList.length) {
			afficheList[afficheID] = str;
			// Null or empty text leaves the flag unchanged; it is not cleared here.
			if(str!=null&&!str.equals(""))
				setAfficheReqStatus(afficheID, true);
		}
	}

	/**
	 * 傳回公告內容,如果非公告就傳回""
	 */
	public String getAffiche(int afficheID) {
		if (afficheList == null)
			return "";
		if (afficheID >= 0 && afficheID < afficheList.length)
			return afficheList[afficheID];
		else
			return "";
	}
	
	/**
	 * warStartTime is in minutes. A value of 0 or less gives red "fighting" text, under 60 shows
	 * minutes, and otherwise shows whole hours truncated, e.g. 150 gives 2+AFTER_HOUR.
	 */
	public String getWarTimeStr(){
		return (warStartTime<=0)?
				Common.htmlColorString(Common.getText(R.string.WAR_FIGHTING),0xff0000):					
				((warStartTime<60)?
					warStartTime+Common.getText(R.string.AFTER_MIN):(warStartTime/60)+Common.getText(R.string.AFTER_HOUR));
	}
	
	public boolean isAttacker(){return warSide == 0;}
	public boolean isAccept(){return isAccept == 1;}
	/**
	 * The default warID of -1 counts as no war.
	 */
	public boolean isHasWar(){return warID>0;}
	
	/**
	 * An attacker always gets the declared-war text whatever isAccept holds; a defender's text
	 * depends on isAccept.
	 */
	public String getWarDec(){
		if(!isHasWar()){
			return Common.getText(R.string.NO_WAR);
		}else{
			String viewMsg=Common.htmlColorString("("+Common.getText(R.string.VIEW_DETAIL)+")","#ff0000");			
			if(isAttacker()){
				return Common.htmlColorString(Common.getText(R.string.DECLARE_WAR),"#ff0000")+viewMsg;			
			}else{
				if(isAccept())	return Common.htmlColorString(Common.getText(R.string.ACCEPT_WAR), "#ff0000")+viewMsg;
				else	return Common.htmlColorString(Common.getText(R.string.NOT_ACCEPT_WAR),"#ff0000")+viewMsg;
			}
		}
	}
	
	/**
	 * protectEndTime is read as epoch milliseconds and converted in the default time zone. MONTH
	 * gets +1 because Calendar months start at 0. Minutes are not zero-padded, so 9:05 prints as
	 * "9:5".
	 */
	public String getProtectTime(){
		if(protectEndTime<=0)
			return nonWarTime;		
		else{
			String msg="";
			Calendar c=Calendar.getInstance();					
			Date d=new Date(protectEndTime);
			c.setTime(d);
			int year=c.get(Calendar.YEAR);
			int month=c.get(Calendar.MONTH)+1;
			int day=c.get(Calendar.DAY_OF_MONTH);
			int hour=c.get(Calendar.HOUR_OF_DAY);
			int min=c.get(Calendar.MINUTE);
			msg+=year+AndroidText.TEXT_INDEX_YEAR+month+Common.getText(R.string.MON)+day+Common.getText(R.string.DAILY)+" "+hour+":"+min;
			return msg;
		}
	}
}
