/*
 * Holds one home building: its type, level, upgrade timer and upgrade costs. getUpgradeInfo turns
 * these into a multi-line description whose content depends on type and on whether leftTime shows
 * an upgrade in progress. toString lists selected fields as key=value pairs.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

/**
 * 住宅的建筑物信息 
 *
 */
public class HomeBuilding {
    /**仓库*/
    public static final int TYPE_STORE = 1;
    /**温泉*/
    public static final int TYPE_SPRING = 2;
    /**唯一ID*/
    public byte id;
    /**类型:仓库:1、温泉:2*/
    public int type;
    /**等级*/
    public byte level;
    /**剩余升级时间为0，非升级状态；大于0，升级状态(秒)*/
    public int leftTime;
    /**升级需要的时间：分*/
    public int reqTime;
    /**升级需要的道具id*/
    public int reqItemID;
    /**升级需要的道具名*/
    public String itemName;
    /**升级需要的道具数*/
    public int reqItemCount;
    /**升级需要的金钱1*/
    public int reqMoney1;
    /**升级需要的金钱2*/
    public int reqMoney2;
    /**升级需要的金钱3*/
    public int reqMoney3;

    /**温泉下次恢复的间隔*/
    public int buffInterval;
    
    /**
     * 得到住宅物品的说明
     * 
     */
    public String getUpgradeInfo(){
        // TYPE_STORE gets the warehouse header and tips, and any other type takes the spring
        // branch. Both inner branches print the header with level-1 whether or not an upgrade is
        // running.
        StringBuffer sb=new StringBuffer();
        if(type==TYPE_STORE){
            if( leftTime>0 ){
                sb.append(AndroidText.TEXT_HOME_STORE+"("+(level-1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
            }else{
                sb.append(AndroidText.TEXT_HOME_STORE+"("+(level-1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
            }
            sb.append(AndroidText.TEXT_WAREHOUSE_TIPS);
        }else{
            if(leftTime>0){
                sb.append(AndroidText.TEXT_HOME_SPRING+"("+(level-1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
            }else{
                sb.append(AndroidText.TEXT_HOME_SPRING+"("+(level-1)+AndroidText.TEXT_BULDING_LEVEL+")\n");
            }
            sb.append(AndroidText.TEXT_SPRING_TIPS);
        }
        // leftTime above 0 means upgrading: level 3 shows the transition from 2 to 3, followed by
        // the remaining time in seconds. Otherwise the full cost list is shown, with reqTime in
        // minutes.
        if(leftTime>0){
            sb.append((level-1)+AndroidText.TEXT_BULDING_LEVEL+"->"+level+AndroidText.TEXT_BULDING_LEVEL+"\n");
            if(type==TYPE_STORE){
                sb.append(AndroidText.TEXT_WAREHOUSE_UPGRADING);
            }else{
                sb.append(AndroidText.TEXT_SPRING_UPGRADING);
            }
            sb.append(AndroidText.TEXT_UPGRADING_REMAINING+"("+Common.getTimeStr(leftTime, false)+")");
        }else{
            // No newline follows this part, so the build-cost heading continues on the same line.
            sb.append(Common.getText(R.string.UPGRADE_INFO)+"("+level+AndroidText.TEXT_BULDING_LEVEL+")");
            sb.append(Common.getText(R.string.BUILDCOST)+":\n");
            sb.append(Common.getText(R.string.MONEY1)+":"+reqMoney1+"\n");
            sb.append(Common.getText(R.string.MONEY2)+":"+reqMoney2+"\n");
            sb.append(Common.getText(R.string.MONEY3)+":"+reqMoney3+"\n");
            sb.append(itemName+":"+reqItemCount+"\n");
            sb.append(AndroidText.TEXT_UPGRADE_TIME+reqTime+Common.getText(R.string.MIN)+"\n");
            sb.append(AndroidText.TEXT_WETHER_UPGRADE);
        }
        return sb.toString();
    }
    
    @Override
    public String toString(){
        // Writes id, level, time, item id and count, the three money values and buffInterval;
        // type, itemName and leftTime are not included.
        StringBuffer sb=new StringBuffer();
        sb.append("id="+id);
        sb.append(" level="+level);
        sb.append(" reqTime(min)="+reqTime);
        sb.append(" reqItemID="+reqItemID);
        sb.append(" reqItemCount="+reqItemCount);
        sb.append(" reqMoney1="+reqMoney1);
        sb.append(" reqMoney2="+reqMoney2);
        sb.append(" reqMoney3="+reqMoney3);
        sb.append(" buffInterval="+buffInterval);
        return sb.toString();
        
    }
}
