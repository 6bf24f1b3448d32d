/*
 * Holds one farm building's state as sent by the server, and turns it into display text and
 * production figures. Fixed tables, indexed by building id 1 to 4, give the building names and
 * descriptions. fromByte fills the level and upgrade fields from a DataInputStream. The text
 * methods wrap key parts in red HTML through Common.htmlColorString. The score, completion-time
 * and protection-time methods look up itemID1 and itemID2 in World.myPlayer's bag, so those items
 * count only while the player holds them.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 农场的建筑物信息
 *
 */
public class FarmBuilding {

    /** 农场建筑物，池塘 */
    public static final byte FARM_BUILDING_ID_POND = 1;
    /** 农场建筑物，采矿 */
    public static final byte FARM_BUILDING_ID_MINE = 2;
    /** 农场建筑物，伐木 */
    public static final byte FARM_BUILDING_ID_WOOD = 3;
    /** 农场建筑物，种田 */
    public static final byte FARM_BUILDING_ID_FIELD = 4;

    /** 地图物件里保存农场标记的id,在这个基础上id += 池塘+1,矿场+2,伐木+3,农场+4*/
    public static final int FARM_BUILDING_MAP_START_ID = 80;

    /** 生产状态：没有生产 */
    public static final byte STATUS_HARVESTED = 0;
    /** 生产状态：正在生产 */
    public static final byte STATUS_PRODUCING = 1;
    /** 生产状态：已被偷 */
    public static final byte STATUS_STOLEN = 2;

    /**
     * 建筑物文字描述
     * */
    public static final String[] TEXT_FARM_BUILDING;

    /**
     * 建筑物的详细介绍(怎样得到物品的描述)
     */
    public static final String[] TEXT_FARM_BUILDING_INFO;
    /**
     * 最大矿工等级
     * */
    public static final byte MAX_WORKER_LEVEL = 4;

    static {
        // Filled once when the class loads, in building-id order pond, mine, wood, field, so index
        // = building id - 1; getBuildingText relies on that order.
        TEXT_FARM_BUILDING = new String[] {
                Common.getText(R.string.FARM_BUILDING_POND),
                Common.getText(R.string.FARM_BUILDING_MINE),
                Common.getText(R.string.FARM_BUILDING_WOOD),
                Common.getText(R.string.FARM_BUILDING_FIELD)
        };

        // Same id-minus-one order as TEXT_FARM_BUILDING, read by getBuildingInfoText.
        TEXT_FARM_BUILDING_INFO = new String[] {
                Common.getText(R.string.FARM_BUILDING_POND_INFO),
                Common.getText(R.string.FARM_BUILDING_MINE_INFO),
                Common.getText(R.string.FARM_BUILDING_WOOD_INFO),
                Common.getText(R.string.FARM_BUILDING_FIELD_INFO)
        };
    }

    /**建筑物所在的农场位置*/
    public byte farmPos;
    /**
     * 建筑物ID
     * 1=鱼塘, 2=矿场, 3=伐木, 4=农场
     */
    public byte buildingID;
    /** 建筑物等级*/
    public int buildingLevel;
    /**升级的剩余时间,0=没有正在升级*/
    public int remainTimeUpgrade;
    /**升级级别, 0=可以升级, -1=不能升级*/
    public int upgradeLevel;
    /**可升级所需要的 角色等级*/
    public int reqLevel;
    /**可升级所需要的 金钱1*/
    public int reqMoney1;
    /**可升级所需要的 金钱4*/
    public int reqMoney4;
    /**可升级所需要的 物品ID1*/
    public int reqItemID1;
    /**可升级所需要的 物品数量1*/
    public int reqItemCount1;
    /**可升级所需要的 物品名1*/
    public String reqItemName1;
    /**可升级所需要的 物品ID2*/
    public int reqItemID2;
    /**可升级所需要的 物品数量2*/
    public int reqItemCount2;
    /**可升级所需要的 物品名2*/
    public String reqItemName2;
    /**可升级所需要的 金钱1 花费时间(分钟)*/
    public int reqMoneyTime;
    /**可升级所需要的 物品 花费时间(分钟)*/
    public int reqItemTime;
    /**影响生产的物品ID1*/
    public int itemID1;
    /**
     * Starts as an empty string rather than null, so the name and description are empty text until
     * they are assigned.
     */
    public String itemName1 = "";
    public String itemDesc1 = "";
    /**影响生产的物品ID2*/
    public int itemID2;
    /**
     * Same empty-string start as the first item's name and description.
     */
    public String itemName2 = "";
    public String itemDesc2 = "";
    /**当前的分数*/
    public int scores;
    /**矿工数量*/
    public int worker;
    /**生产的时间*/
    public int produceTime;
    /**生产消耗的金钱4*/
    public int costMoney4;
    /**建筑物生产状态  0=没有生产, 1=正在生产, 2=已被偷*/
    public byte status;
    /** 建筑物生产的结束时间*/
    public long remainTimeProduce;
    /*** 游戏服务器下发 能否取建筑物结果资源的剩余时间 **/
    public int remainTimeProtect;

    /**
     * Turns the 1-based building id into an array index: id 1 gives index 0 (pond), id 4 gives
     * index 3 (field), and id 0 or 5 falls outside the table and returns null.
     */
    public static String getBuildingText(int buildingID) {
        buildingID--;
        return (buildingID < 0||buildingID >= TEXT_FARM_BUILDING.length) ? null : TEXT_FARM_BUILDING[buildingID];
    }

    /**
     * Same 1-based lookup as getBuildingText, against the description table; out-of-range ids give
     * null.
     */
    public static String getBuildingInfoText(int buildingID) {
        buildingID--;
        return (buildingID < 0||buildingID >= TEXT_FARM_BUILDING_INFO.length) ? null : TEXT_FARM_BUILDING_INFO[buildingID];
    }

    /**
     * Chooses the status line by status: 0 gives the plain free text, 1 gives a countdown or a
     * ready message, and 2 gives the stolen message. Any other status value falls through the
     * switch and returns an empty string.
     */
    public String getBuildingTimeStr() {
        String str = "";
        switch (status) {
        case 0://0=可以生产
            str = Common.getText(R.string.FREE_NOW);
            break;
        case 1: { //1=正在生产
            long time = System.currentTimeMillis();
            // remainTimeProduce is compared with the wall clock in milliseconds, so it holds an
            // end timestamp. Once that moment is reached, the player's own farm is offered
            // collection, and any other farm is offered stealing.
            if (time >= remainTimeProduce) {
                if (World.isMyFarm()) {
                    /**成熟了,点击可以获得产品金币*/
                    str += Common.getText(R.string.ALREADY_COMPLETE);
                    str +="("
                        + Common.getText(R.string.CAN_GET_REWARD)
                        + ")";
                }
                else {
                    /**成熟了,点击可以偷盗金币*/
                    str += Common.getText(R.string.ALREADY_COMPLETE);
                    str +="("
                        + Common.getText(R.string.CAN_STEAL)
                        + ")";
                }
                str = Common.htmlColorString(str, "#ff0000");
            } else {
                // The cast applies to the millisecond difference before the division, and the
                // integer division truncates, so 90500 ms left becomes 90 seconds.
                int second = (int) (remainTimeProduce - time) / 1000;
                str = Common.htmlColorString(Common.getTimeStr(second, false), "#ff0000");
            }
        } break;
        // A stolen building on the player's own farm adds a prompt to keep collecting; on another
        // farm only the stolen text is shown.
        case 2: { //2=已被偷
            if (World.isMyFarm()) {
                /**已经被偷 点击加钱*/
                str += Common.getText(R.string.BE_STOLE);
                str +="("
                    + Common.getText(R.string.CONTINUE_GET_REWARD)
                    + ")";
                str = Common.htmlColorString(str, "#ff0000");
            } else {
                str = Common.htmlColorString(Common.getText(R.string.BE_STOLE), "#ff0000");
            }

        } break;
        }
        return str;
    }

    /**
     * 按照公式计算产出成本
     */
    public static int getProduceCost(int farmBuildingLevel, int worker, int min) {
        // All integer arithmetic, and min / 60 truncates to whole hours first. Example: level 2, 3
        // workers, 240 minutes gives 15*2*3*4 = 360, then 360/120 = 3. Any min under 60 yields 0.
        return (15 * farmBuildingLevel * worker * (min / 60)) / 120;
    }

    /**
     * Builds the money upgrade option in three lines joined by "\n": both required currencies, the
     * upgrade time, and the required role level.
     */
    public String getMoneyUpgradeMsg(boolean onlyReq) {
        StringBuffer sb = new StringBuffer();
        sb.append(Common.htmlColorString(Common.getText(R.string.REQUIREMENT), "#ff0000"));
        sb.append("(");
        sb.append(Common.htmlColorString((reqMoney1) + "", "#ff0000") + Common.getText(R.string.MONEY1));
        sb.append(",");
        sb.append(Common.htmlColorString((reqMoney4) + "", "#ff0000") + Common.getText(R.string.MONEY4));
        sb.append(")");
        sb.append("\n");
        // reqMoneyTime is held in minutes and is multiplied by 60 to give getTimeStr seconds, so
        // 30 minutes is passed as 1800.
        sb.append(Common.htmlColorString(Common.getText(R.string.LEVEL_UP) + Common.getText(R.string.TIME), "#ff0000") + "：" + Common.getTimeStr(reqMoneyTime * 60, false));
        sb.append("\n");
        sb.append(Common.htmlColorString(Common.getText(R.string.REQ_LEVEL), "#ff0000") + reqLevel);
        return sb.toString();
    }

    /**
     * Each required item is listed only when its count is above 0, and the comma is added only
     * when both are present. If both counts are 0, the line reads as empty parentheses.
     */
    public String getItemUpgradeMsg() {
        StringBuffer sb = new StringBuffer();
        sb.append(Common.htmlColorString(Common.getText(R.string.REQUIREMENT), "#ff0000"));
        sb.append("(");
        if (reqItemCount1 > 0) {
            sb.append(reqItemName1 + Common.htmlColorString("X"+ reqItemCount1, "#ff0000"));
            if (reqItemCount2 > 0) {
                sb.append(",");
            }
        }
        if (reqItemCount2 > 0) {
            sb.append(reqItemName2 + Common.htmlColorString("X"+ reqItemCount2, "#ff0000"));
        }
        sb.append(")");
        sb.append("\n");
        // reqItemTime is also in minutes and is scaled by 60 to seconds, as in the money option.
        sb.append(Common.htmlColorString(Common.getText(R.string.LEVEL_UP) + Common.getText(R.string.TIME), "#ff0000") + "：" + Common.getTimeStr(reqItemTime * 60, false));
        sb.append("\n");
        sb.append(Common.htmlColorString(Common.getText(R.string.REQ_LEVEL), "#ff0000") + reqLevel);
        return sb.toString();
    }


    /**
     * 得到升级的说明
     */
    public String getUpgradeMsg() {
        // A negative upgradeLevel means no upgrade is possible, and the result is empty. Otherwise
        // the money option is shown as mode 1 and the item option as mode 2.
        if (upgradeLevel < 0) {
            //不能升级
            return "";
        }
        else {
            StringBuffer sb = new StringBuffer();
            sb.append(Common.htmlColorString(AndroidText.TEXT_MODE + "1", "#FF00FF"));
            sb.append("\n");
            sb.append(getMoneyUpgradeMsg(false));
            sb.append("\n");

            sb.append(Common.htmlColorString(AndroidText.TEXT_MODE + "2", "#FF00FF"));
            sb.append("\n");
            sb.append(getItemUpgradeMsg());
            return sb.toString();
        }
    }


    /**
     * 从服务器发来的数据, 建筑物数据里解析
     * @throws IOException
     */
    public void fromByte(DataInputStream dis) throws IOException {
        // A null stream returns at once and leaves every field unchanged.
        if (dis == null) {
            return; //传入的参数错误
        }
        //1. 建筑物所在的农场位置
        farmPos = dis.readByte();
        //2. 建筑物ID
        buildingID = dis.readByte();
        //3. 建筑物等级
        buildingLevel = dis.readByte();
        //4. 升级的剩余时间
        remainTimeUpgrade = dis.readInt();
        //5.可升级 级别 0=可以升级, -1=不能升级
        upgradeLevel = dis.readByte();
        // When upgrading is not possible, the stream carries no requirement fields, so reading
        // stops here. reqMoney1 through reqItemTime keep whatever values they held before. The
        // reads must stay in exactly this order to match the server layout; readUTF expects a
        // two-byte length prefix.
        if (upgradeLevel < 0 ) {  //不能升级
            return;
        }
        //6.可升级所需要的 金钱1
        reqMoney1 = dis.readInt();;
        //7.可升级所需要的 金钱4
        reqMoney4 = dis.readInt();;
        //8.可升级所需要的 物品ID1
        reqItemID1 = dis.readInt();
        //9.可升级所需要的 物品1数量
        reqItemCount1 = dis.readInt();
        //10.可升级所需要的 物品名1
        reqItemName1 = dis.readUTF();
        //11.可升级所需要的 物品ID2
        reqItemID2 = dis.readInt();
        //12.可升级所需要的 物品2数量
        reqItemCount2 = dis.readInt();
        //13.可升级所需要的 物品名2
        reqItemName2 = dis.readUTF();
        //14.可升级所需要的 等级
        reqLevel = dis.readInt();
        //15.可升级所需要的 金钱1做花费的时间(分钟)
        reqMoneyTime = dis.readInt();
        //16.可升级所需要的 物品做花费的时间(分钟)
        reqItemTime = dis.readInt();
    }

    public int getProduceScroe(int farmType) {
        // The local scores shadows the field, and the field is not changed. The base score is
        // (level + 2*worker - 1)*3, so level 2 with 1 worker gives (2+2-1)*3 = 9. Each bag item's
        // bonus is computed from that base.
        int scores = (buildingLevel + worker * 2 - 1) * 3;
        int addScores = 0;
        Item item = World.myPlayer.bag.getItemByID(itemID1);
        Item item2 = World.myPlayer.bag.getItemByID(itemID2);
        if(item != null) {
            addScores += item.getProduceScore(scores);
        }
        if(item2 != null) {
            addScores += item2.getProduceScore(scores);
        }

        // 农场类型与建筑物相符时额外加20%分数
        boolean isAddFarmTypeScore = false;
        // farmType codes 3, 5, 2 and 4 match field, pond, mine and wood. A match adds 20% of the
        // base, with integer truncation, so base 9 adds 9*20/100 = 1 for a total of 10 before item
        // bonuses.
        if(farmType == 3 && buildingID == FARM_BUILDING_ID_FIELD) {
            isAddFarmTypeScore = true;
        }else if(farmType == 5 && buildingID == FARM_BUILDING_ID_POND) {
            isAddFarmTypeScore = true;
        }else if(farmType == 2 && buildingID == FARM_BUILDING_ID_MINE) {
            isAddFarmTypeScore = true;
        }else if(farmType == 4 && buildingID == FARM_BUILDING_ID_WOOD) {
            isAddFarmTypeScore = true;
        }
        if(isAddFarmTypeScore) {
            addScores += (scores * 20 / 100);
        }

        return scores + addScores;
    }

    /**
     * Adds each held item's adjustment, computed from produceTime, onto produceTime. With no
     * matching items in the bag, the result is produceTime itself.
     */
    public int getCompleteTime() {
        int time = 0;
        Item item = World.myPlayer.bag.getItemByID(itemID1);
        Item item2 = World.myPlayer.bag.getItemByID(itemID2);
        if(item != null) {
            time += item.getProduceTime(produceTime);
        }
        if(item2 != null) {
            time += item2.getProduceTime(produceTime);
        }
        return produceTime + time;
    }

    /**
     * Sums the protect values of the items held in the bag, then multiplies by 60; items worth 5
     * and 10 give 900.
     */
    public int getProtectedTime() {
        int cd = 0;
        Item itemSpeed = World.myPlayer.bag.getItemByID(itemID1);
        Item itemSpeed2 = World.myPlayer.bag.getItemByID(itemID2);
        if (itemSpeed != null) {
            cd += itemSpeed.getProtectedTime();
        }
        if (itemSpeed2 != null) {
            cd += itemSpeed2.getProtectedTime();
        }
        return cd * 60;
    }

    /**
     * Returns the server-supplied value as received, independent of the item-based
     * getProtectedTime.
     */
    public int getRemainTimeProtect() {
        return remainTimeProtect;
    }

    /**
     * Array order is farmPos, buildingID, buildingLevel, remainTimeUpgrade; the byte fields widen
     * to int.
     */
    public int[] getBuildingPanelData() {
        int[] data = {farmPos, buildingID, buildingLevel, remainTimeUpgrade};
        return data;
    };
}
