/*
 * Holds one quest's definition and progress, and its static members hold the local player's quest
 * log. fromBytes fills an instance from a DataInputStream, reading either the full record or a
 * base subset. addMyMission stores instances in the shared myMissionList, and
 * updatePlayerMissionState applies server flag bits in a fixed order: clear started, accept, clear
 * complete, finish. Started and completed flags for quest IDs 0 to 3999 live separately in
 * myMissionByte at two bits per ID, and they stay there after a quest leaves the list. The
 * auto-travel helpers choose path search or transfer by comparing the quest's map IDs with
 * World.map.
 */
package caltetec.android.main;

import android.os.Message;
import android.view.View;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import caltetec.android.view.EventMissionView;
import caltetec.android.view.MainLayout;

public class Mission {
	//玩家身上最多存放任务数量
	public static final int MISSION_MAX_SIZE = 20;
	/**
	 * Size of myMissionByte. At four IDs per byte it covers quest IDs 0 to 3999, which matches the
	 * 1 to 3999 range that isTargetDone and getTargetDesc treat as quest targets.
	 */
	public static final int MISSION_BYTE_SIZE = 1000;
	
	public static final int TID_HONER=4001;//荣誉
	public static final int TID_CONTRIBUTE=4002;//国家贡献度
	
	/**
	 * refreshOneMissionItemTarget clamps bag counts to the same 99, written there as a literal, so
	 * the byte targetNow fields cannot wrap to negative values.
	 */
	public static final byte MAX_TARGET_NOW = 99;//目标怪物与道具数量显示上限
	
	/**
	 * Example: a targetCount of 3 is compared against 300 in isTargetDone and is shown as "/300"
	 * by getTargetDesc.
	 */
	public static final int CONTRIBUTE_UNIT=100;//一个贡献度相当与多少国家贡献
	
	/**
	 * checekMissionSearchPathOrTransfer returns only AUTO_NONE, AUTO_SEARCH_PATH or AUTO_TRANSFER.
	 */
	public static final int AUTO_NONE = 0; // 不进行自动任务
	public static final int AUTO_SEARCH_PATH = 1; // 进行自动任务寻路任务
	public static final int AUTO_TRANSFER = 2; // 进行自动任务传送任务
	public static final int AUTO_MAP_SEARCH_PATH = 3; // 自动寻路至接取任务Map,然后在判断是否是第一步还是后续步进行自动任务
	
    public short id;            //任务ID

    public String title;        //任务标题(当前状态不用id，用标题显示)
    public String desc;         //任务描述
    public String dialogNotStartNotReady;
    public String dialogNotStartReady;
    public String dialogStartNotFinish;
    public String dialogStartFinish;
    public String dialogComplete;
    public boolean isStartToFinish;
    public boolean hasAcceptMenu;
    public boolean isRepeatable = false; // 任务是否可重得
    public boolean hasTargetRewardText = false; // 是否显示递交任务奖励自己追加的内容

    /**
     * Map IDs and grid positions default to -1, so the checks that use >= 0 or > 0 fail until
     * fromBytes sets real values.
     */
    public short missionMapID = -1;
    public String missionMapName = "";
    public String missionNPCName = "";
    public byte missionMapGx = -1;
    public byte missionMapGy = -1;
    public short targetMapID = -1;
    public String targetMapName = "";
    public byte targetMapGx = -1;
    public byte targetMapGy = -1;
    public boolean isNeedJumpItem = false;
 
    public short missionEndMapID = -1; // 递交任务地图位置ID
    public byte missionEndMapGx = -1;
    public byte missionEndMapGy = -1;
            
    // 递交任务在某个地图点进行战斗
    public short missionEndBattleID = -1;
    
    /**
     * isHasBinding is true only when both the binding map ID and the binding NPC ID are positive.
     */
    public int missionBindingMapID = -1; // 绑定NPC地图,无自动寻路
    public int missionBindingNpcID = -1;
                    
    /**
     * setWorldSub passes these four values to World.setSub. If subTriggerType or subType is -1,
     * the world sub state is reset instead.
     */
    public int subTriggerType = -1;      
    public int subType = -1;                 
    /**
     * The two values are private and are read from outside only through getSubValue1 and
     * getSubValue2.
     */
    private int subValue1 = -1;              
    private int subValue2 = -1;              
           
    public short rewardHonor=0;//荣誉
    public short rewardContribute=0;//国家贡献度
    
    
    /**
     * Three prerequisite records. fromBytes reads them only in full (non-base) mode, and createNew
     * copies them. No code in this class evaluates them.
     */
    public byte prereqType1;
    public int prereqID1;
    public byte prereqOp1;
    public short prereqValue1;

    public byte prereqType2 ;
    public int prereqID2;
    public byte prereqOp2;
    public short prereqValue2;

    public byte prereqType3;
    public int prereqID3;
    public byte prereqOp3;
    public short prereqValue3;

    /**
     * Three target slots, where the ID range selects the kind: 1 to 3999 is another quest, 4001
     * and 4002 are player values, 5000 to 9999 is a monster, and 10000 to 59999 is a bag item.
     * targetNow holds progress and targetCount holds the required amount.
     */
    public int targetID1;
    public String targetName1;
    public byte targetCount1;
    public byte targetNow1;
    public boolean isSearchMapPath;
    /**
     * showMissionCompleteUi sets this once it has posted the hand-in view. While it is true, that
     * method returns false for this instance.
     */
    public boolean isHasShowCompleteUi;
    public int targetID2;
    public String targetName2;
    public byte targetCount2;
    public byte targetNow2;
    public int targetID3;
    public String targetName3;
    public byte targetCount3;
    public byte targetNow3;

    /**
     * Four reward item slots. hasReward counts a slot only when both its ID and its count are
     * positive, and getRewardName looks names up by ID.
     */
    public int rewardID1;
    public String rewardName1;
    public byte rewardCount1;
    public short rewardbagicon1;
    public int rewardID2;
    public String rewardName2;
    public byte rewardCount2;
    public short rewardbagicon2;
    public int rewardID3;
    public String rewardName3;
    public byte rewardCount3;
    public short rewardbagicon3;
    public int rewardID4;
    public String rewardName4;
    public byte rewardCount4;
    public short rewardbagicon4;
    /**
     * Stored as an int so it can hold the unsigned 16-bit value that fromBytes produces.
     */
    public int rewardExp;
    public short rewardMoney2;
    public short rewardMoney3;

    /**
     * Recomputes bag-based progress for every non-null entry and then posts message 7 to the main
     * layout handler. Nothing is posted when the array is null.
     */
    public static void refreshMissionItemTarget(Mission[] missionList) {
        if (missionList != null) {
            for (int i = 0; i < missionList.length; i++) {
                Mission mission = missionList[i];
                if (mission != null) {
                    Mission.refreshOneMissionItemTarget(mission);
                }
            }
            MainView.updateMainLayoutHandler.sendEmptyMessage(7);
        }
    }

    /**
     * Only slots with IDs from 10000 to 59999 are updated, using the bag's count for that ID
     * capped at 99 before the byte cast. For example, 150 items gives targetNow 99, whereas the
     * cast alone would turn 150 into -106. Other target kinds keep their values, and nothing
     * changes when the player or the bag is null.
     */
    public static void refreshOneMissionItemTarget(Mission mission) {
        if (mission != null) {
            Model p = World.myPlayer;
            if (p != null) {
                PlayerBag bag = p.bag;
                if (bag != null) {
                    if ((mission.targetID1 >= 10000) && (mission.targetID1 <= 59999)) {
                        int getBagItenSize1 = bag.getBagItemSize(mission.targetID1);
                        if (getBagItenSize1 > 99) {
                            getBagItenSize1 = 99;
                        }
                        mission.targetNow1 = (byte) getBagItenSize1;
                    }
                    if ((mission.targetID2 >= 10000) && (mission.targetID2 <= 59999)) {
                        int getBagItenSize2 = bag.getBagItemSize(mission.targetID2);
                        if (getBagItenSize2 > 99) {
                            getBagItenSize2 = 99;
                        }
                        mission.targetNow2 = (byte) getBagItenSize2;
                    }
                    if ((mission.targetID3 >= 10000) && (mission.targetID3 <= 59999)) {
                        int getBagItenSize3 = bag.getBagItemSize(mission.targetID3);
                        if (getBagItenSize3 > 99) {
                            getBagItenSize3 = 99;
                        }
                        mission.targetNow3 = (byte) getBagItenSize3;
                    }
                }
            }
        }
    }

    /**
     * Builds one line of target text ending in a newline, choosing the case by targetID range as
     * isTargetDone does. For quest targets, count1 and count2 are ignored and the quest's complete
     * bit picks the word. For honor, count1 is replaced by player value 96. For contribution both
     * sides change: player value 95 of 150 with count2 of 3 shows "150/300". ID 0 gives an empty
     * string, and any other unmatched ID gives a raw "--id a/b" line.
     */
    public static String getTargetDesc(int targetID, String npcName, int count1, int count2, Player p) {
        String strd = "";
        if (targetID == 0) {
            strd += "";
        } else if (targetID >= 1 && targetID <= 3999) {
            strd += Common.getText(R.string.COMPLETE)+ Common.getText(R.string.MISSION) + " " + npcName + " " + (Mission.isMissionComplete(targetID) ? Common.getText(R.string.COMPLETE) : Common.getText(R.string.NOT_COMPLETE));
            strd += "\n";
        } else if (targetID > 4999 && targetID <= 9999) {
            strd += AndroidText.TEXT_BEAT + Common.getText(R.string.MONSTER) + " " + npcName + " " + count1 + "/" + count2;
            strd += "\n";
        } else if (targetID > 9999 && targetID <= 59999) {
            strd += Common.getText(R.string.GET_ITEM) + " " + npcName + " " + count1 + "/" + count2;
            strd += "\n";
        } else if (targetID == TID_HONER) {//荣誉
        	int thisHoner=p!=null?p.get((byte) 96):0;
            strd += Common.getText(R.string.CREDIT) + " " + thisHoner + "/" + (count2);
            strd += "\n";
        } else if (targetID == TID_CONTRIBUTE) {//国家贡献度
        	int thisHoner=count2*CONTRIBUTE_UNIT;
        	int nowHoner=p!=null?p.get((byte) 95):0;
            strd += Common.getText(R.string.COUNTRY_CONTRIBUTE) + " " + nowHoner + "/" + (thisHoner);
            strd += "\n";
        } else {
            strd = "--" + targetID + " " + count1 + "/" + count2 + "\n";
        }
        return strd;
    }

    /**
     * Returns the name of the first reward slot whose ID equals rewardID, checking slots 1 to 4 in
     * order. It returns an empty string for a null mission or when nothing matches, and if two
     * slots share an ID the earlier one wins.
     */
    public static String getRewardName(Mission mission, int rewardID) {
        if (mission == null) {
            return "";
        } else if (rewardID == mission.rewardID1) {
            return mission.rewardName1;
        } else if (rewardID == mission.rewardID2) {
            return mission.rewardName2;
        } else if (rewardID == mission.rewardID3) {
            return mission.rewardName3;
        } else if (rewardID == mission.rewardID4) {
            return mission.rewardName4;
        } else {
            return "";
        }
    }

    /**
     * Text fields start as empty strings and hasAcceptMenu starts true. An instance read in base
     * mode, where fromBytes leaves the dialogs untouched, therefore still has non-null dialog
     * strings.
     */
    public Mission() {
        title = "";
        desc = "";
        dialogNotStartNotReady = "";
        dialogNotStartReady = "";
        dialogStartNotFinish = "";
        dialogStartFinish = "";
        dialogComplete = "";
        isStartToFinish = false;
        hasAcceptMenu = true;
    }

    /**
     * Fields are read in exactly the order the stream carries them, so moving any read shifts
     * every later field. With isBaseData true, the prerequisite, reward, dialog, flag, hand-in
     * location, end battle, honor and contribution blocks are skipped and keep their current
     * values.
     */
    public void fromBytes(DataInputStream ds, boolean isBaseData) {
        try {
                        
            id = ds.readShort();
            
            title = ds.readUTF();
            desc = ds.readUTF();    
            if(!isBaseData){              
                prereqType1 = ds.readByte();
                prereqOp1 = ds.readByte();
                prereqID1 = ds.readInt();
                prereqValue1 = ds.readShort();

                prereqType2 = ds.readByte();
                prereqOp2 = ds.readByte();
                prereqID2 = ds.readInt();
                prereqValue2 = ds.readShort();

                prereqType3 = ds.readByte();
                prereqOp3 = ds.readByte();
                prereqID3 = ds.readInt();
                prereqValue3 = ds.readShort();
            }
            
            targetID1 = ds.readInt();
            targetName1 = ds.readUTF();
            targetCount1 = ds.readByte();
            targetNow1 = ds.readByte();
            
            targetID2 = ds.readInt();
            targetName2 = ds.readUTF();
            targetCount2 = ds.readByte();
            targetNow2 = ds.readByte();
            
            targetID3 = ds.readInt();
            targetName3 = ds.readUTF();
            targetCount3 = ds.readByte();
            targetNow3 = ds.readByte();
            
            if(!isBaseData){
                rewardID1 = ds.readInt();
                rewardName1 = ds.readUTF();
                rewardCount1 = ds.readByte();
    
                rewardID2 = ds.readInt();
                rewardName2 = ds.readUTF();
                rewardCount2 = ds.readByte();
    
                rewardID3 = ds.readInt();
                rewardName3 = ds.readUTF();
                rewardCount3 = ds.readByte();
    
                rewardID4 = ds.readInt();
                rewardName4 = ds.readUTF();
                rewardCount4 = ds.readByte();
    
                rewardExp = ds.readShort();
                // The short is read signed and then masked, so a stored 0xFFFF becomes 65535
                // instead of -1.
                rewardExp&=0xffff;
                rewardMoney2 = ds.readShort();
                rewardMoney3 = ds.readShort();
    
                dialogNotStartNotReady = ds.readUTF();
                dialogNotStartReady = ds.readUTF();
                dialogStartNotFinish = ds.readUTF();
                dialogStartFinish = ds.readUTF();
                dialogComplete = ds.readUTF();
                isStartToFinish = ds.readBoolean();
                hasAcceptMenu = ds.readBoolean();
                isRepeatable = ds.readBoolean();
                hasTargetRewardText = ds.readBoolean();
            }
           
            missionMapID = ds.readShort();
            missionMapName = ds.readUTF();
            missionNPCName = ds.readUTF();
            missionMapGx = ds.readByte();
            missionMapGy = ds.readByte();
            
            targetMapID = ds.readShort();
            targetMapName = ds.readUTF();
            targetMapGx = ds.readByte();
            targetMapGy = ds.readByte();
            // The jump flag must still be read to keep the stream aligned, but isNeedJumpItem is
            // set to false whatever its value is.
            ds.readBoolean(); // 是否需要跳跃标志
            isNeedJumpItem = false;
            if(!isBaseData){
                missionEndMapID = ds.readShort();
                missionEndMapGx = ds.readByte();
                missionEndMapGy = ds.readByte();
                
                missionEndBattleID = ds.readShort();
                
                rewardHonor = ds.readShort();//荣誉
                rewardContribute=ds.readShort();//国家贡献度
            }
            // The binding and sub-task fields are read in both modes.
            missionBindingMapID = ds.readInt();
            missionBindingNpcID = ds.readInt();
           
            subTriggerType = ds.readInt();
            subType = ds.readInt();
            subValue1 = ds.readInt();
            subValue2 = ds.readInt();
      
            
        } catch (Exception ex) {
        }
    }

    /**
     * 复制一个新任务
     *
     * @return 返回复制的新任务
     */
    public Mission createNew() {
        // Copies the definition fields into a fresh Mission. Reward bag icons are copied only when
        // World.pv is at least World.THREE_POINT_SEVEN_VERSION; otherwise they stay 0.
        Mission m = new Mission();
        m.id = this.id;
        m.title = this.title;
        m.desc = this.desc;

        m.prereqType1 = this.prereqType1;
        m.prereqOp1 = this.prereqOp1;
        m.prereqID1 = this.prereqID1;
        m.prereqValue1 = this.prereqValue1;

        m.prereqType2 = this.prereqType2;
        m.prereqOp2 = this.prereqOp2;
        m.prereqID2 = this.prereqID2;
        m.prereqValue2 = this.prereqValue2;

        m.prereqType3 = this.prereqType3;
        m.prereqOp3 = this.prereqOp3;
        m.prereqID3 = this.prereqID3;
        m.prereqValue3 = this.prereqValue3;


        m.targetID1 = this.targetID1;
        m.targetName1 = this.targetName1;
        m.targetCount1 = this.targetCount1;

        m.targetID2 = this.targetID2;
        m.targetName2 = this.targetName2;
        m.targetCount2 = this.targetCount2;
        m.targetNow2 = this.targetNow2;
        m.targetID3 = this.targetID3;
        m.targetName3 = this.targetName3;
        m.targetCount3 = this.targetCount3;
        m.targetNow3 = this.targetNow3;

        m.rewardID1 = this.rewardID1;
        m.rewardCount1 = this.rewardCount1;
        if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
            m.rewardbagicon1 = this.rewardbagicon1;
        }
        m.rewardID2 = this.rewardID2;
        m.rewardCount2 = this.rewardCount2;
        if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
            m.rewardbagicon2 = this.rewardbagicon2;
        }
        m.rewardID3 = this.rewardID3;
        m.rewardCount3 = this.rewardCount3;
        if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
            m.rewardbagicon3 = this.rewardbagicon3;
        }
        m.rewardID4 = this.rewardID4;
        m.rewardCount4 = this.rewardCount4;
        if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
            m.rewardbagicon4 = this.rewardbagicon4;
        }
        m.rewardExp = this.rewardExp;
        m.rewardMoney2 = this.rewardMoney2;
        m.rewardMoney3 = this.rewardMoney3;

        m.dialogNotStartNotReady = this.dialogNotStartNotReady;
        m.dialogNotStartReady = this.dialogNotStartReady;
        m.dialogStartNotFinish = this.dialogStartNotFinish;
        m.dialogStartFinish = this.dialogStartFinish;
        m.dialogComplete = this.dialogComplete;
        m.isStartToFinish = this.isStartToFinish;
        m.hasAcceptMenu = this.hasAcceptMenu;
        
        m.isRepeatable = this.isRepeatable;
        m.hasTargetRewardText = this.hasTargetRewardText;

        // Progress is zeroed after the copies above, so the new instance always starts with no
        // progress, even though targetNow2 and targetNow3 were copied earlier.
        m.targetNow1 = 0;
        m.targetNow2 = 0;
        m.targetNow3 = 0;

        return m;
    }

    public byte[] toByteBase() {
        // Writes id, title, desc and the three target records using the same encodings that
        // fromBytes reads for them. Null target names are written as empty strings.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bos);
        try {

            ds.writeShort(id);
            
            ds.writeUTF(title);
            ds.writeUTF(desc);
            
            ds.writeInt(targetID1);
            ds.writeUTF(targetName1 == null ? "" : targetName1);
            ds.writeByte(targetCount1);
            ds.writeByte(targetNow1);

            ds.writeInt(targetID2);
            ds.writeUTF(targetName2 == null ? "" : targetName2);
            ds.writeByte(targetCount2);
            ds.writeByte(targetNow2);

            ds.writeInt(targetID3);
            ds.writeUTF(targetName3 == null ? "" : targetName3);
            ds.writeByte(targetCount3);
            ds.writeByte(targetNow3);



        } catch (IOException ex) {

        }
        return bos.toByteArray();
    }

    public static boolean isMissionComplete(int id) {
        // Tests bit 2 of the two-bit state. State 3 (started and complete) gives true, and state 1
        // gives false.
        byte state = (byte) getMyMissionState(id);
        return (state & 2) == 2;
    }

    public static void setMissionComplete(int id) {
        byte state = (byte) getMyMissionState(id);
        // Sets the complete bit and keeps the started bit.
        state |= 2;
        setMyMissionState(id, state);
    }

    public static void setMissionNotComplete(int id) {
        // Masking with 1 clears only the complete bit, so state 3 becomes 1 and state 2 becomes 0.
        byte state = (byte) getMyMissionState(id);
        state &= 1;
        setMyMissionState(id, state);
    }

    public static boolean isMissionStart(int id) {
        // Tests bit 1, so it is true for states 1 and 3.
        byte state = (byte) getMyMissionState(id);
        return (state & 1) == 1;
    }

    public static void setMissionStart(int id) {
        byte state = (byte) getMyMissionState(id);
        // Sets the started bit and keeps the complete bit.
        state |= 1;
        // After the bit is stored, the bag-based progress of every listed quest is refreshed. An
        // item quest accepted with the items already in the bag shows them at once, and the layout
        // refresh message is also posted.
        setMyMissionState(id, state);
        
        refreshMissionItemTarget(Mission.myMissionList);
    }

    public static void setMissionNotStart(int id) {
        // Masking with 2 clears only the started bit, so state 3 becomes 2.
        byte state = (byte) getMyMissionState(id);
        state &= 2;
        setMyMissionState(id, state);
    }

    /**
     * addMyMission increments this and removeMyMission decrements it. getMissionCount counts
     * non-null slots itself and does not read it.
     */
    public static int missionNum = 0;

    public static int getMissionCount() {
        if(myMissionList == null) return 0;
        int num = 0;
        for (int i = 0; i < myMissionList.length; i++) {
           if(myMissionList[i] != null){
               num++;
           }
        }
        return num;
    }

    /**
     * 判断任务是可递交
     */
    public static boolean isMissionCanComplete(Mission m, Player p) {
        // All three target slots must be done. An unused slot with ID 0 and zero counts passes
        // isTargetDone, because 0 >= 0, so a quest with a single target depends only on that one.
        if (m != null) {
            for (int i = 1; i <= 3; i++) {
                if (!m.isTargetDone(i, p)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMissionTargetDone(int missionID, int target) {
        // Looks the quest up in the local list, so a quest that is not currently held gives false.
        Mission m = Mission.getMyMission(missionID);
        if (m != null) {
            return m.isTargetDone(target, (Player) World.myPlayer);
        }
        return false;
    }

    // 目标有三个tid1,tid2,tid3,按index这三个目标分别为1,2,3
    public boolean isTargetDone(int index, Player p) {
        // Quest targets are done when that quest's complete bit is set. Other kinds compare
        // progress against the required count: honor uses player value 96, and contribution
        // compares value 95 with the count times CONTRIBUTE_UNIT, so 250 against 3 × 100 = 300 is
        // not done. Monster and item targets use the stored targetNow.
        if (index <= 0 || index >= 4) {
            return false;
        }
        if (p == null) {
            return false;
        }

        int tid = index == 1 ? targetID1 : index == 2 ? targetID2 : targetID3;
        int tnow = index == 1 ? targetNow1 : index == 2 ? targetNow2 : targetNow3;
        int tcount = index == 1 ? targetCount1 : index == 2 ? targetCount2 : targetCount3;
        boolean isDone = false;
        if (tid >= 1 && tid <= 3999) {
            isDone = isMissionComplete(tid);
        } else {
            if (tid == TID_HONER) {
                tnow = p.get((byte) 96);
            }
            if (tid == TID_CONTRIBUTE) {
                tnow = p.get((byte) 95);
                tcount*=CONTRIBUTE_UNIT;
            }
            if (tnow >= tcount) {
                isDone = true;
            }
        }
        return isDone;
    }

    /**
     * 添加新任务
     *
     * @param m
     * @return 0:添加成功,-1:已有此任务,-2:任务已满,-6:没有空位
     */
    public static int addMyMission(Mission m) {
        // The list is created if it is null. A quest already held with the same ID returns -1
        // before the count check, a full list returns -2, and -6 is returned only if no null slot
        // is found. The Mission object passed in is the one stored, and its three progress
        // counters are reset to 0.
        if(myMissionList == null){
            myMissionList = new Mission[20];
        }
        Mission missionMineNow = getMyMission(m.id);
        if (missionMineNow != null) {
            return -1;
        } else if (getMissionCount() >= MISSION_MAX_SIZE) {
            return -2;
        } else {
            boolean isAdded = false;
            for (int i = 0; i < myMissionList.length; i++) {
                if (myMissionList[i] == null) {
                    myMissionList[i] = m;
                    myMissionList[i].targetNow1 = 0;
                    myMissionList[i].targetNow2 = 0;
                    myMissionList[i].targetNow3 = 0;
                    
                    isAdded = true;
                    missionNum++;
                    // The tracking key joins the player's id and the quest id with "M", so player
                    // 12 and quest 305 give "12M305". An existing key is removed and then put
                    // again with value 0.
                    String id = ((Player) World.myPlayer).id + "M" + m.id;
                    if(!Common.Tracingmission.containsKey(id)){
                        Common.Tracingmission.put(id, 0);
                        Common.log3("mission_s", "add id:" + id);
                    }else{
                        //需要假如到待提交的最后
                        Common.Tracingmission.remove(id);  
                        Common.Tracingmission.put(id, 0);
                    }
                   
                    break;
                }
            }
            if (!isAdded) {
                return -6;
            }
            
            
            return 0;
        }

    }

    /**
     * Scans the list linearly and returns the first held quest whose short id equals x. It returns
     * null when nothing matches or the list is null, and an x outside the short range can never
     * match.
     */
    public static final Mission getMyMission(int x) {
        Mission ret = null;
        if(myMissionList != null){
            for (int i = 0; i < myMissionList.length; i++) {
                if (myMissionList[i] != null && myMissionList[i].id == x) {
                    return myMissionList[i];
                }
            }
        }
       
        return ret;
    }
    /**
     * Fixed 20 slots. Removals leave null gaps, and addMyMission fills the first null slot it
     * finds.
     */
    public static Mission[] myMissionList = new Mission[MISSION_MAX_SIZE];

    public static void clearMyMissionList() {
        // Only the list is replaced; myMissionByte and missionNum keep their values, so started
        // and complete bits persist.
        myMissionList = new Mission[MISSION_MAX_SIZE];
    }
    
    public static int updatePlayerMissionState(byte missionOpState, int missionID) {
        // Flag bits are applied in the order 1, 2, 4, 8, so a value of 3 first clears the started
        // bit and then accepts, which sets it again. The method returns 0 when every requested
        // step runs, -3 when the quest is unknown to World (accept) or not held (finish), and -6
        // when adding fails. An early return skips the later bits and the final refresh message.
        int ret = 0;
        if ((missionOpState & 1) == 1) {
            setMissionNotStart(missionID);
        }
        // 接受任务
        if ((missionOpState & 2) == 2) {
            // Accepting takes the Mission from World.getMission and stores that same object in the
            // list through addMyMission.
            Mission m = World.getMission(missionID);
            if (m == null) {
                return -3;
            }
                
            Common.play(8, 0);
            
            int retm = Mission.addMyMission(m);
            if (retm < 0) {
                return -6;
            }
            // This runs only after a successful add.
            Mission.setMissionStart(missionID);
            
            m.setWorldSub();
            World.checkSubTrigger(1);
        }
        if ((missionOpState & 4) == 4) {
            Mission.setMissionNotComplete(missionID);
        }
        
        // 完成任务
        if ((missionOpState & 8) == 8) {
            Mission m = getMyMission(missionID);
            if (m == null) {
                return -3;
            }
            
            // 当跳出对话框后,要发送这个ID的战斗
            World.missionEndTargetID = m.missionEndBattleID;
            
            if (m.missionEndBattleID > 0 || m.missionEndMapID > 0) {
                World.isEndMissionWaiting = true; // 如果在MISSION END 某点要开始战斗,则要等到战斗结束后再查其它任务
            }
            Common.play(9, 0);
            
            Mission.removeMyMission(m);
            // The mission is removed from the list before the complete bit is set. setWorldSub
            // below still works because it reads only m's own fields.
            Mission.setMissionComplete(missionID);
            
            m.setWorldSub();
            World.checkSubTrigger(2);
            if (World.getSubTriggerType() == 1) {
                World.resetSub();
            }
            
            // isSubMission is set only while isEndMissionWaiting is false, which is never the case
            // when this quest has an end battle or an end map.
            if(!World.isEndMissionWaiting){
                MainActivity.mainView.isSubMission = true;
            }         
                 
        }
        MainView.updateMainLayoutHandler.sendEmptyMessage(7);
        
        return ret;
    }
 
    /**
     * 获取存储的任务ID的状态
     *
     * @param missionByte
     * @param missionID
     * @return 任务状态 0 : 没有这个ID 1 : 任务接受 2: 任务完成 3 : 任务可以进行
     */
    public static final byte getMissionState(byte[] missionByte, int missionID) {
        // Each byte packs four quests at two bits each: the byte index is id / 4 and the shift is
        // 2 × (id mod 4). For id 6 that is byte 1 with shift 4, giving bits 4 and 5. IDs outside
        // the array, negative ones included, return -1, and the & 3 after the shift discards sign
        // bits copied down from a negative byte.
        int posByte = missionID >> 2;
        int OpByte = 1 << 1;

        OpByte *= (missionID & 3);

        if (posByte >= 0 && posByte < missionByte.length) {
            return (byte) ((missionByte[posByte] >> OpByte) & 3);
        }
        return -1;
    }

    public static void setMissionState(byte[] missionByte, int missionID, byte state) {
        // Clears the two bits for the ID and ORs in the new state. For id 6 and state 2: newState
        // = 2 << 4 = 0x20 and the mask is ~(3 << 4) = ~0x30, so only bits 4 and 5 change. state is
        // masked to two bits first, and out-of-range IDs leave the array unchanged.
        int posByte = missionID >> 2;
        int OpByte = 1 << 1;

        OpByte *= (missionID & 3);
        if (posByte >= 0 && posByte < missionByte.length) {
            byte newState = (byte) (state & 3);
            newState <<= OpByte;
            OpByte = 1 << 1;
            OpByte *= (missionID & 3);
            OpByte = 3 << OpByte;
            OpByte = ~OpByte;
            missionByte[posByte] &= OpByte;
            missionByte[posByte] |= newState;
        }
    }

    public static void setMyMissionState(int missionID, byte state) {
        Mission.setMissionState(myMissionByte, missionID, state);
    }

    public static byte getMyMissionState(int missionID) {
        return (byte) Mission.getMissionState(myMissionByte, missionID);
    }

    /**
     * Two-bit state per quest ID, with bit 1 meaning started and bit 2 meaning complete. It is
     * kept even after the quest leaves myMissionList.
     */
    public static byte[] myMissionByte = new byte[MISSION_BYTE_SIZE];

    public static final boolean removeMyMission(Mission m) {
        // Clears only the first slot with the same id, decrements missionNum and posts the layout
        // refresh. The state bits are not touched here; updatePlayerMissionState sets the complete
        // bit right after calling this.
        if (m != null && myMissionList != null) {
            for (int i = 0; i < myMissionList.length; i++) {
                if (myMissionList[i] != null && myMissionList[i].id == m.id) {
                    myMissionList[i] = null;
                    missionNum--;
                    MainView.updateMainLayoutHandler.sendEmptyMessage(7);
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean resetPlayerMission(Model myModelo, int missionID) {
        // Clears every slot that holds missionID and writes state 0, so the quest reads as neither
        // started nor complete. myModelo is only checked for null, and the method returns false
        // when it or the list is null.
        if (myModelo != null && myMissionList != null) {
            if (Mission.myMissionByte != null) {
                for (int i = 0; i < myMissionList.length; i++) {
                    if (myMissionList[i] != null && myMissionList[i].id == missionID) {
                        myMissionList[i] = null;
                    }
                }

                setMissionState(myMissionByte, missionID, (byte) 0);
                
                return true;
            }

        }
        return false;
    }
    
    public boolean isHasBinding(){
        return (this.missionBindingMapID > 0 && this.missionBindingNpcID > 0);
    }
   
    public void setWorldSub(){
        // Copies this quest's sub-task settings into World, or resets World's sub state when the
        // trigger type or the type is -1. updatePlayerMissionState calls this after both accepting
        // and finishing a quest.
        if(this.subTriggerType != -1 && this.subType != -1){
            World.setSub(this.id, this.subTriggerType, this.subType, this.subValue1, this.subValue2);
            if(this.subType == 20 || this.subType == 30){
                //-- 合成时 value1 为要合成的物品ID, value2 为合成要完成的次数
                World.compose_subvalue1 = this.subValue1;
                World.compose_subvalue2 = this.subValue2;
            }
        }else{
            World.resetSub();
        }
        
    }
    
    public int getSubValue1(){
        return subValue1;
    }
    
    public int getSubValue2(){
        return subValue2;
    }

    /**
     * 显示任务递交界面
     * @param mission
     * @return 是否已显示
     */
    public static boolean showMissionCompleteUi(Mission mission) {
        // Returns false without showing anything when the mission is null, its view was already
        // shown, it has no target, the first layout is not a MainLayout, a serial battle is
        // running, or Common.isCanShowView refuses. Otherwise it posts an EventMissionView with
        // the ready dialog as message 50 to the add handler, marks the instance as shown, clears
        // the NPC battle trigger and resets isCheckMissionComplete.
        if(mission == null) return false;
        if(mission.isHasShowCompleteUi) return false;
        
        if(!mission.hasTarget()){ // 无目标任务不自动提交
            return false;
        }
        View cv = MainActivity.mainView.getFirstLayout();
        
        if(!(cv != null && cv instanceof MainLayout)){
            return false;
        }
        if(World.isSerialBattle) return false; //连续战时不自动提交任务
        if (!Common.isCanShowView()){
            return false;
        }
        EventMissionView ct = new EventMissionView(MainView.mainContext, (short) 295, mission.id, (short) -1, (String) mission.dialogNotStartReady);
        if (ct != null) {
            Message dm = MainView.addHandler.obtainMessage(50, ct);
            MainView.addHandler.sendMessage(dm);
            mission.isHasShowCompleteUi = true;
            NPC.setTriggerBattle(false);// 清除怪物对话
            resetCheckMissionComplete();
            return true;
        }     
        resetCheckMissionComplete();
        return false;
    }
    
    /**
     * Cleared by resetCheckMissionComplete whenever showMissionCompleteUi gets past its early
     * checks.
     */
    public static boolean isCheckMissionComplete = false;
    public static void resetCheckMissionComplete(){
        isCheckMissionComplete = false;
    }

    public static int checekMissionSearchPathOrTransfer(Mission mission) {
        // A quest qualifies for auto travel only if its target map ID and both grid coordinates
        // are positive. A quest with no target IDs is still rejected if it has an end battle with
        // a negative target coordinate, an end map, or sub-task settings without a binding, and
        // trigger type 1 rejects any quest. A qualifying quest gets AUTO_SEARCH_PATH when its
        // target map is the current map and AUTO_TRANSFER otherwise: targetMapID 12 gives 1 on map
        // 12 and 2 on map 7. With World.map null, the result is AUTO_NONE.
        boolean isOk = false;
        // 第一条件: 到任务目标地图位置
        if(mission.targetMapID > 0 && mission.targetMapGx > 0 && mission.targetMapGy > 0){
            isOk = true;
        }
        // 第二条件: 有物品,活动怪任务
        if(mission.targetID1 > 0 || mission.targetID2 > 0 || mission.targetID3 > 0){
            
        }else{
            if(mission.missionEndBattleID > 0 && (mission.targetMapGx < 0 || mission.targetMapGy < 0)){
                isOk = false;
            }else if(mission.missionEndMapID > 0){
                isOk = false;
            }else{
                if(!mission.isHasBinding() && (mission.subTriggerType > 0 || mission.subType > 0)){
                    isOk = false;
                }
            }
        }
        if(mission.isHasThisSubTriggerType(1)){ // 是接取任务时不识别
            isOk = false;
        }
        
        
        if(isOk){
            if(canSearchPathByMissionTargetMapID(mission)){
                return AUTO_SEARCH_PATH;
            }
            if(canTransferByMissionTargetMapID(mission)){
                return AUTO_TRANSFER;
            }
        }
        
        return AUTO_NONE;
    }
    
    public static boolean canSearchPathByMissionMapId(Mission mission){
        // Both pairs of helpers compare a quest map ID with the current map: the same map means
        // path search and a different map means transfer. A negative ID or a null World.map makes
        // both false.
        return (mission != null && World.map != null && mission.missionMapID >= 0 && mission.missionMapID == World.map.mapID);
    }
    
    public static boolean canTransferByMissionMapId(Mission mission){
        return (mission != null && World.map != null && mission.missionMapID >= 0 && mission.missionMapID != World.map.mapID);
    }
    
    public static boolean canSearchPathByMissionTargetMapID(Mission mission) {
        boolean can = false;
        if (mission != null & World.map != null) {
            if (mission.targetMapID >= 0 && mission.targetMapID == World.map.mapID) {
                can = true;
            }
        }
        return can;
    }
    
    public static boolean canTransferByMissionTargetMapID(Mission mission) {
        boolean can = false;
        if (mission != null & World.map != null) {
            if (mission.targetMapID >= 0 && mission.targetMapID != World.map.mapID) {
                can = true;
            }
        }
        return can;
    }
    
    public boolean isHasThisSubTriggerType(int type) {
        // Needs a positive subType as well as a matching trigger type.
        return (this.subTriggerType == type && this.subType > 0);
    }
    
    public boolean hasReward() {
        // True if experience or either money reward is positive, or if any item slot has both a
        // positive ID and a positive count.
        return (rewardExp > 0 || rewardMoney2 > 0 || rewardMoney3 > 0
                || (rewardID1 > 0 && rewardCount1 > 0)
                || (rewardID2 > 0 && rewardCount2 > 0)
                || (rewardID3 > 0 && rewardCount3 > 0)
                || (rewardID4 > 0 && rewardCount4 > 0)
                ); 
    }
    
    public boolean hasTarget() {
        // Any positive target ID counts. showMissionCompleteUi uses this to skip quests that have
        // no targets.
        return (this.targetID1 > 0 || this.targetID2 > 0 || this.targetID3 > 0);
    }
}
