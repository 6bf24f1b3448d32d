/*
 * Holds one match's settings as filled-in public fields and turns them into display text.
 * returnMatchName builds a short title from a type and level range. initMatchInfo builds the
 * detail text from a given Match, colouring each value red through Common.htmlColorString. It
 * calls getFightType, getPersonOrTeamString and getApplyMoneyText along the way. getApplyCostText
 * builds the sign-up confirmation by checking each fee against the money held by World.myPlayer.
 * These methods read the Match passed to them or their arguments, not this instance's fields,
 * except for the static matchId, which all instances share.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

public class Match {
	public int id;
	public String todayMatchDate;//今天比赛时间
	public String applyEndDate;//报名结束
	public byte type;//match type
	public byte matchLine;//什么线的比赛
	public long matchTime;//inner match time
	public short minLevel;//开放等级范围
	public short maxLevel;
	
	public short minPCount;// 参賽最少人数
	public short maxPCount;// 参賽最大人数
	public int applyCount;// 報名人數
	/**
	 * A fee of zero or less means that currency is not charged; both text builders skip it.
	 */
	public int reqMoney1;//报名费用1
	public int reqMoney2;
	public int reqMoney3;
	/**
	 * Shown as a percentage, so 30 appears as 30%.
	 */
	public short firstRewardRate;//第一名排名比率
	public short secondRewardRate;
    public int rewardItem1;//额外奖励道具
    public int rewardItem2;//额外奖励道具
    public int rewardItem3;//额外奖励道具
    public short rewardCount1;//额外奖励道具数量
    public short rewardCount2;//额外奖励道具数量
    public short rewardCount3;//额外奖励道具数量
	public String  rewardItemName1;//额外奖励道具名称
	public String rewardItemName2;
	public String rewardItemName3;
    /**
     * 0单组,1团组
     */
    public String getFightType(int type){
    	return type==0?AndroidText.TEXT_SINGLE_MATCH:AndroidText.TEXT_TEAM_MATCH;
    }
    
    /**
     * 0单组,1团组
     */
    public String getFightTypeString(int type){
    	return type==0?AndroidText.TEXT_SINGLE_RACE:AndroidText.TEXT_TEAM_RACE;
    }
    
    /**
     * 0 gives the per-person unit, any other value the per-team unit; used for the minimum count.
     */
    public String getPersonOrTeamString(int type){
    	return type==0?"人":"队";
    }
    
    /**
     * Example: type 0 with levels 30 and 40 gives "30-40", the level word, the single text, then
     * the meeting text. A type other than 0 or 1 adds neither single nor team text.
     */
    public String returnMatchName(int type, int minLevel1, int maxLevel1) {
       String nameString=minLevel1+"-"+maxLevel1+Common.getText(R.string.LEVEL);
       if(type==0){
    	   nameString+=AndroidText.TEXT_SINGLE;
       }else if(type==1){
    	   nameString+=AndroidText.TEXT_TEAM;
       }
       return nameString+=AndroidText.TEXT_FIGHT_MEETING;
    }
    //初始化比赛详细信息.
    public String initMatchInfo(Match m){
    	if(m==null){
    		return null;
    	}
    	String msg= AndroidText.TEXT_MATCH_TIME+":";
    	msg+=Common.htmlColorString(m.todayMatchDate, 0xff0000);
    	msg+="\n";
        msg+=AndroidText.TEXT_MATCH_JOIN_END_TIME+":";
        msg+=Common.htmlColorString(m.applyEndDate, 0xff0000);
        msg+="\n";
        msg+=AndroidText.TEXT_MATCH_MAX_LEVEL+":";
        // The range shown is maxLevel minus 10 up to maxLevel, so a maxLevel of 50 shows 40-50.
        msg+=Common.htmlColorString((m.maxLevel-10)+"-"+m.maxLevel+AndroidText.TEXT_BULDING_LEVEL, 0xff0000);
        msg+="\n";
    	msg+=AndroidText.TEXT_FIGHT_TYPE+":";
    	msg+=Common.htmlColorString(getFightType(m.type), 0xff0000);
    	msg+="\n";
    	msg+=AndroidText.TEXT_MATCH_TEAM+":";
    	msg+=Common.htmlColorString("至少"+m.minPCount+getPersonOrTeamString(m.type), 0xff0000);
    	msg+="\n";
    	msg+=AndroidText.TEXT_MATCH_MAX_PLAYER_NUMBER+":  ";
    	msg+=Common.htmlColorString(m.maxPCount+AndroidText.TEXT_MING, 0xff0000);
    	msg+="\n";
    	msg+=AndroidText.TEXT_MATCH_APPLY_COUNT+":  ";
    	msg+=Common.htmlColorString(m.applyCount+AndroidText.TEXT_MING, 0xff0000);
    	msg+="\n";
    	//报名费用
		if (m.reqMoney1 > 0 || m.reqMoney2 > 0 || m.reqMoney3 > 0) {
			msg += AndroidText.TEXT_MATCH_APPLY_MONEY + ":";
		    msg+=Common.htmlColorString(getApplyMoneyText(m.reqMoney1,m.reqMoney2,m.reqMoney3), 0xff0000);
		}
		msg+=AndroidText.TEXT_MATCH_REWARD+":\n";
		msg+=Common.htmlColorString(AndroidText.TEXT_MATCH_REWARD_ONE+m.firstRewardRate+"%", 0xff0000)+"\n";
		msg+=Common.htmlColorString(AndroidText.TEXT_MATCH_REWARD_TWO+m.secondRewardRate+"%", 0xff0000);
		msg+="\n";
		//奖品
		msg+=AndroidText.TEXT_SPECIAL_REWARD+":\n";
		// The third reward item comes first, labelled for all players, ahead of the first- and
		// second-place items.
		msg+=Common.htmlColorString(AndroidText.TEXT_MATCH_PLAYER_TEXT+AndroidText.TEXT_MATCH_GET+m.rewardItemName3+" "+m.rewardCount3+AndroidText.TEXT_GE, 0xff0000);
		msg+="\n";
		msg+=Common.htmlColorString(AndroidText.TEXT_MATCH_FIRST+AndroidText.TEXT_MATCH_GET+m.rewardItemName1+" "+m.rewardCount1+AndroidText.TEXT_GE, 0xff0000);
		msg+="\n";
		msg+=Common.htmlColorString(AndroidText.TEXT_MATCH_SECOND+AndroidText.TEXT_MATCH_GET+m.rewardItemName2+" "+m.rewardCount2+AndroidText.TEXT_GE, 0xff0000);
		msg+="\n";
		//奖励规则介绍
			msg += AndroidText.TEXT_MATCH_RULE_EXPLAIN_TITLE;
			msg += Common.htmlColorString(AndroidText.TEXT_MATCH_RULE_EXPLAIN_TEXT,
					0xff0000);
			msg += "\n";
		//限制地图
		msg += AndroidText.TEXT_MATCH_RESTRICION_MAP_TITLE;
		msg += Common.htmlColorString(AndroidText.TEXT_MATCH_RESTRICION_MAP_TEXT,
				0xff0000);
		return msg;
    }
    
	/**
	 * Each positive fee adds one line ending in a newline. All fees at zero give an empty string.
	 */
	public String getApplyMoneyText(int money1, int money2,int money3) {
		StringBuffer sb = new StringBuffer();
		if (money1 > 0) {
			sb.append(Common.getText(R.string.MONEY1));
			sb.append("  ");
			sb.append(money1);
			sb.append("\n");
		}
		if (money2 > 0) {
			// The 18 spaces line this fee up under the first fee's value. The indent is added even
			// when the first fee is zero.
			sb.append("                  ");// 空18个白格字符
			sb.append(Common.getText(R.string.MONEY2));
			sb.append("  ");
			sb.append(money2);
			sb.append("\n");
		}
		if (money3 > 0) {
			sb.append("                  ");// 空18个白格字符
			sb.append(Common.getText(R.string.MONEY3));
			sb.append("  ");
			sb.append(money3);
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string for a null match. Otherwise it returns the confirm text followed by
	 * each charged fee.
	 */
	public String getApplyCostText(Match m) {
		if(m==null){
			return "";
		}
		int applyMoney1 = m.reqMoney1;
		int applyMoney2 = m.reqMoney2;
		int applyMoney3 = m.reqMoney3;
		StringBuffer sb = new StringBuffer();
		sb.append(AndroidText.TEXT_APPLY_MATCH_CONFIRM);
		sb.append("\n");
		if (applyMoney1 > 0) {
			sb.append(Common.getText(R.string.REQ_MONEY1));
			// The amount is green when the player's matching money is at least the fee, and red
			// otherwise. For example, a fee of 100 against 80 held shows red.
			sb.append(Common.htmlColorString(applyMoney1 + "",
					World.myPlayer.money1 >= applyMoney1 ? 0x00ff00
							: 0xff0000));
			sb.append("\n");
			sb.append(" " + AndroidText.TEXT_NOW_HAVE + "("
					+ World.myPlayer.get((byte) 15) + ")");
			sb.append("\n");
		}
		if (applyMoney2 > 0) {
			sb.append(Common.getText(R.string.REQ_MONEY2));
			sb.append(Common.htmlColorString(applyMoney2 + "",
					World.myPlayer.money2 >= applyMoney2 ? 0x00ff00
							: 0xff0000));
			sb.append("\n");
			sb.append(" " + AndroidText.TEXT_NOW_HAVE + "("
					+ World.myPlayer.get((byte) 16) + ")");
			sb.append("\n");
		}
		
		if (applyMoney3 > 0) {
			sb.append(Common.getText(R.string.REQ_MONEY3));
			sb.append(Common.htmlColorString(applyMoney3 + "",
					World.myPlayer.money3 >= applyMoney3 ?0x00ff00:0xff0000));
			sb.append("\n");
			sb.append(" " + AndroidText.TEXT_NOW_HAVE + "("
					+ World.myPlayer.get((byte) 17) + ")");
			sb.append("\n");
		}
		// trim drops the newline left after the last fee line.
		return sb.toString().trim();
	}
	
	public static int matchId;
}
