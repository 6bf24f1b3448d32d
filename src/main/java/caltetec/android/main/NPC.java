/*
 * Holds one map character's data, read from a binary stream, and decides what it offers and how it
 * moves. loadNPC reads a count and then calls fromBytes for each record, followed by init when the
 * basic-data bit is set, so a ready NPC has its menu branches, mission lists, position and sprite.
 * The mission checks compute the marker shown above the figure. Each logic tick either runs the
 * front of controlList or plans a new random patrol, and checkAroundEvent fires an adjacency event
 * and hides the NPC for a countdown.
 */
package caltetec.android.main;

import com.dj.empireCn.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.MainLayout;

public class NPC extends Model{
	
    public static final byte TRIGGER_TYPE_FIRE = 1; //点击非移动人物事件
    public static final byte TRIGGER_TYPE_CONTACT = 2; //主角与对方接触事件
    public static final byte TRIGGER_TYPE_AROUND = 3; //主角与对方相临
    public static final byte TRIGGER_TYPE_NO_CHANGE = 4; //前后状态无变化
    
    public static final byte MOVE_TYPE_STAND = 0; //站立
    public static final byte MOVE_TYPE_MOVE = 1;  //走动
    public static final byte MOVE_TYPE_NOCHANGE = 2;  //方向不变
    
    /**
     * Selectors for getLocationOnScreen: the cell's top-left, its centre (+12 px), one cell above
     * (-24 px on y), or half a cell above and centred.
     */
    public static final int NPC_S_GRID = 0;
    public static final int NPC_S_GRID_CENTER = 1;
    public static final int NPC_S_GRID_TOP = 2;
    public static final int NPC_S_GRID_TOP_CENTER = 3;
    
    /**
     * A single shared instance made by the default constructor, so type is 0 and every list stays
     * null until filled.
     */
    public static final NPC BLOCK_NPC = new NPC();
    
    /**
     * Stays -1 until fromBytes reads a trigger byte.
     */
    public byte trigger = -1;

    /**
     * Index i here lines up with index i of checkMissionList in getMissionSign and
     * isHasNewMission.
     */
    public short[] missionIDList;
    
    /**
     * These six arrays are parallel: fromBytes sizes all of them from one count byte, and the same
     * index describes one jump branch.
     */
    public short[] jumpMapIDList;
    public String[] menuJumpMapList;
    public short[] jumpMapGxList;
    public short[] jumpMapGyList;
    public short[] jumpMapReqMissionIDList;
    public byte[] jumpMapReqMissionStateList;
    
    /**
     * Parallel battle arrays, sized from one count byte; hasToBattleBranch reads them by a shared
     * index.
     */
    public short[] battleIDList;
    public String[] menuBattleList;
    public short[] battleReqMissionIDList;
    public byte[] battleReqMissionStateList;
    
    /**
     * Parallel shop arrays; init scans shopIDList for one specific id that sets World.isInCity.
     */
    public short[] shopIDList;
    public String[] menuShopList;
    public short[] shopReqMissionIDList;
    public byte[] shopReqMissionStateList;
    
    public String menuMission = ""; //任务菜单名
    /**
     * Full Mission objects parsed in mission-data mode; needGetExtra compares its size with
     * missionIDList.length.
     */
    public Vector missionList = new Vector();
    
    public String menuTalk = ""; //对话菜单名
    public String dialogTalk = ""; //对话框内容
    public String dialogWelcome = ""; //欢迎界面内容
    
    public boolean isHasJump = false; //是否有跳转分支
    
    /**
     * Seconds; setRandomMovePath multiplies a random value drawn with these bounds by 1000 to get
     * the pause in milliseconds.
     */
    public static final int MOVE_MIN_INTERVAL = 2; //最小巡逻间隔
    public static final int MOVE_MAX_INTERVAL = 5; //最大巡逻间隔
    
    public byte moveType = MOVE_TYPE_STAND;
    public short rangeX = 0; //巡逻范围光标，人物可移动到距离原始位置X格子范围内
    public short rangeY = 0; //巡逻范围光标，人物可移动到距离原始位置Y格子范围内
    
    /**
     * Set from gx/gy in init; patrol steps are measured against this origin, not against the
     * current cell.
     */
    public int sourceGx = 0; //原始格子位置
    public int sourceGy = 0; //原始格子位置
        
    /**
     * Actually holds when the last walk ended; setRandomMovePath waits until the random pause has
     * elapsed since this moment.
     */
    private long nextMoveTime = 0;
    
    /**
     * FIFO of pending Control steps; executeControl runs only the front element and removes it
     * once it reports completion.
     */
    private Vector controlList = new Vector();
    
    protected boolean isVisible = true; //是否可见，用于实现任务的受控现显
    
    public boolean isPenetrable = false;
    public boolean isValidble = true;
    
    public boolean isShowWelcomeDialog = false;  //进入场景后，是否显示人物欢迎界面
    public byte statusIcon = 0;
    /**
     * -1 means not counting; hide sets 1000 and logic counts it down once per tick.
     */
    public short comeOutCounter = -1;
    
    
    
    /**
     * Returns 2 when there are no missions or all are skipped or complete, 0 when an untaken
     * mission exists, and 1 or 3 for a taken, unfinished one (1 when it can be completed now). For
     * the list [A untaken, B taken], A sets 0 and B then returns 1 or 3, so a taken mission
     * outranks an untaken one.
     */
    public int getMissionSign(){
    	if(missionIDList == null || missionIDList.length <= 0)
    		return 2;
    	
        int resultSign = 2;
    	
		int _missionId = 0;
		Mission tempMission = null;
		int num=missionIDList.length;
		for(int i=0;i<num;i++){
			_missionId = missionIDList[i];
			tempMission = Mission.getMyMission(_missionId);
			// Skips an unstarted mission bound to this NPC on the current map, then a started one
			// whose binding points somewhere else.
			if(isTriggerCondition4MissionBingding1(tempMission, this))
				continue;
			if(isTriggerCondition4MissionBingding2(tempMission, this))
				continue;
			// checkMissionList is filled only when the NPC was read with isFromFile false, so
			// indices past its size skip the prerequisite test; only the first prerequisite is
			// checked here.
			if(i < checkMissionList.size()){
				Mission checkMission = (Mission)checkMissionList.elementAt(i);
				if(checkMission == null)
					continue;
				if(isTriggerCondition4MissionBingding1(checkMission, this))
					continue;
				if(!Event.checkOneCase(checkMission.prereqType1, 
						checkMission.prereqOp1, 
						checkMission.prereqValue1, 
						checkMission.prereqID1)){
					continue;
				}
			}
			boolean isTake = Mission.isMissionStart(_missionId);
			boolean isComplete = Mission.isMissionComplete(_missionId);
			if(isTake && !isComplete){
				return Mission.isMissionCanComplete(tempMission, World.myPlayer) ? 1 : 3;
			}else if(!isComplete && !isTake){
				resultSign = 0;
			}
		}
     	
		return resultSign;
    }
    
    /**
     * Uses the same filters as getMissionSign but checks all three prerequisites; the first
     * mission that passes decides the result, true only if it is untaken, while complete missions
     * are passed over.
     */
    public boolean isHasNewMission(){
    	
    	if(missionIDList == null || missionIDList.length <= 0)
    		return false;
    	
        boolean isHas = false;
    	
		int _missionId = 0;
		Mission tempMission = null;
		int num=missionIDList.length;
		for(int i=0;i<num;i++){
			_missionId = missionIDList[i];
			tempMission = Mission.getMyMission(_missionId);
			if(isTriggerCondition4MissionBingding1(tempMission, this))
				continue;
			if(isTriggerCondition4MissionBingding2(tempMission, this))
				continue;
			if(i < checkMissionList.size()){
				Mission checkMission = (Mission)checkMissionList.elementAt(i);
				if(checkMission == null)
					continue;
				if(isTriggerCondition4MissionBingding1(checkMission, this))
					continue;
				if(!Event.checkOneCase(checkMission.prereqType1, 
						checkMission.prereqOp1, 
						checkMission.prereqValue1, 
						checkMission.prereqID1)){
					continue;
				}
				if(!Event.checkOneCase(checkMission.prereqType2, 
						checkMission.prereqOp2, 
						checkMission.prereqValue2, 
						checkMission.prereqID2)){
					continue;
				}
				if(!Event.checkOneCase(checkMission.prereqType3, 
						checkMission.prereqOp3, 
						checkMission.prereqValue3, 
						checkMission.prereqID3)){
					continue;
				}
			}
			boolean isTake = Mission.isMissionStart(_missionId);
			boolean isComplete = Mission.isMissionComplete(_missionId);
			if(isTake && !isComplete){
				isHas = false;
				return isHas;
			}else if(!isComplete && !isTake){
				isHas = true;
				return isHas;
			}
		}
		return isHas;
     	
    }
    
    public boolean isVisible(){
    	return isVisible;
    }
    
    /**
     * Keeps the flag and the sprite in step; before a sprite exists only the flag changes.
     */
    public void setVisible(boolean is){
    	isVisible = is;
    	if(playerSprite != null){
    		playerSprite.setSpriteVisible(is);
    	}
    }
    
    /**
     * Mission objects that carry only prerequisite and binding fields, built by fromBytes when
     * isFromFile is false.
     */
    public Vector checkMissionList = new Vector();

    public NPC()
    {
    	type = 0;
    }
    
    /**
     * True when mission ids are known but not all Mission objects are loaded, meaning mission-data
     * mode is still needed; updateExtraData supplies them.
     */
    public boolean needGetExtra(){
    	if(missionIDList != null && missionIDList.length > 0){
    		if(missionList.size() != missionIDList.length){
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Bit 1 of dataMode reads the basic record and bit 2 reads mission data; 3 reads both in that
     * order. The id is always read first. An IOException is swallowed, leaving the fields read so
     * far and defaults for the rest.
     */
    public void fromBytes(DataInputStream dis, byte dataMode, boolean isFromFile)
    {
        try
        {
        	byte byte_num = 0;
            id = dis.readShort();
            if((dataMode & 1) != 0) //基本数据
            {
                name = dis.readUTF();
                type = dis.readByte();
                gx = dis.readByte();
                gy = dis.readByte();
                // One byte packs direction in the low nibble and the status icon in the high
                // nibble: 0x32 gives dir 2 and statusIcon 3. The mask after the shift removes sign
                // extension, so 0xF1 gives statusIcon 15.
                byte _dir4statusIcon = dis.readByte();
                dir = (byte)(_dir4statusIcon & 0x0F);
                statusIcon = (byte)(_dir4statusIcon >> 4 & 0x0F);
                icon = dis.readShort();
                trigger = dis.readByte();
                
                isVisible = dis.readByte() == 1;
                isPenetrable = dis.readByte() == 1;
                isValidble = dis.readByte() == 1;
                isShowWelcomeDialog = dis.readBoolean();
                
                moveType = dis.readByte();
                rangeX = dis.readByte();
                rangeY = dis.readByte();
                
                menuMission = dis.readUTF();
                
                // Counts are signed bytes, so each branch list holds at most 127 entries.
                byte_num = dis.readByte();
                jumpMapIDList = new short[byte_num];
                menuJumpMapList = new String[byte_num];
                jumpMapGxList = new short[byte_num];
                jumpMapGyList = new short[byte_num];
                jumpMapReqMissionIDList = new short[byte_num];
                jumpMapReqMissionStateList = new byte[byte_num];
               
                for(int i=0;i<byte_num;i++){
                	jumpMapIDList[i] = dis.readShort();
                	menuJumpMapList[i] = dis.readUTF();
                	jumpMapGxList[i] = dis.readShort();
                	jumpMapGyList[i] = dis.readShort();
                	jumpMapReqMissionIDList[i] = dis.readShort();
                	jumpMapReqMissionStateList[i] = dis.readByte();
                }
                
                byte_num =  dis.readByte();
                battleIDList = new short[byte_num];
                menuBattleList = new String[byte_num];
                battleReqMissionIDList = new short[byte_num];
                battleReqMissionStateList = new byte[byte_num];
               
                for(int i=0;i<byte_num;i++){
                	battleIDList[i] = dis.readShort();
                	menuBattleList[i] = dis.readUTF();
                	battleReqMissionIDList[i] = dis.readShort();
                	battleReqMissionStateList[i] = dis.readByte();
                }
                
                byte_num = dis.readByte();
                shopIDList = new short[byte_num];
                menuShopList = new String[byte_num];
                shopReqMissionIDList = new short[byte_num];
                shopReqMissionStateList = new byte[byte_num];
                
                for(int i=0;i<byte_num;i++){
                	shopIDList[i] = dis.readShort();
                	menuShopList[i] = dis.readUTF();
                	shopReqMissionIDList[i] = dis.readShort();
                	shopReqMissionStateList[i] = dis.readByte();
                }
                
                menuTalk = dis.readUTF();
                dialogTalk = dis.readUTF();
                dialogWelcome = dis.readUTF();
                // Stream-received records carry a prerequisite block per mission: three (type, op,
                // int id, short value) groups, then the binding map id and NPC id.
                if(!isFromFile)
                {
                    byte_num = dis.readByte();
                    missionIDList = new short[byte_num];
                    for(int i=0;i<byte_num;i++){
                    	missionIDList[i] = dis.readShort();
                    	Mission m = new Mission();
                    	m.id = missionIDList[i];
                    	m.prereqType1 = dis.readByte();
                    	m.prereqOp1 = dis.readByte();
                    	m.prereqID1 = dis.readInt();
                    	m.prereqValue1 = dis.readShort();
                    	
                    	m.prereqType2 = dis.readByte();
                    	m.prereqOp2 = dis.readByte();
                    	m.prereqID2 = dis.readInt();
                    	m.prereqValue2 = dis.readShort();
                    	
                    	m.prereqType3 = dis.readByte();
                    	m.prereqOp3 = dis.readByte();
                    	m.prereqID3 = dis.readInt();
                    	m.prereqValue3 = dis.readShort();
                    	
                    	m.missionBindingMapID = dis.readInt();
                    	m.missionBindingNpcID = dis.readInt();
                    	
                    	checkMissionList.addElement(m);
                    }
                }
            }
            
            // If World.parseMission returns null, that slot keeps id 0 and missionList gets one
            // entry fewer, so needGetExtra keeps returning true.
            if((dataMode & 2) != 0) //任务数据
            {
                byte_num = dis.readByte();
                missionIDList = new short[byte_num];
                for(int i=0;i<byte_num;i++){
                	Mission m = World.parseMission(dis);
                	if(m != null)
                	{
                		missionIDList[i] = m.id;
                		World.addMission(m);
                		missionList.addElement(m);
                	}
                }
            }
            
        }
        catch(IOException e)
        {
        }
    }
    
    /**
     * Copies references rather than contents, so both NPCs then share the same array and Vector.
     */
    public void updateExtraData(NPC npc){
    	if(npc == null)
    		return ;
    	this.missionIDList = npc.missionIDList;
    	this.missionList = npc.missionList;
    }
    
    
    /**
     * Must run after the basic data is read. Outside local mode the sprite loading type is picked
     * by icon range: below 8000 gives 3, 8000–8999 gives 2 (e.g. 8183), and anything higher gives
     * 5. Position, facing and visibility are then applied, and the patrol origin is recorded.
     */
    public void init()
    {
    	if(shopIDList != null){
    		for(int i=0;i<shopIDList.length;i++){
    			if(shopIDList[i] == 0x15){
    				World.isInCity = true;
    				break;
    			}
    		}
    	}
    	isHasJump = countJumpMapBranch(this) > 0;
        if(icon > 0)
        {
            if(Common.localMode)
            {
                playerSprite = GameSprite.createSprite(icon, false);
            }else{
            	if(icon < 8000){
            		setSpriteLoadingType((byte) 3);
            	}else if(icon < 9000){
            		setSpriteLoadingType((byte) 2);
            	}else{
            		setSpriteLoadingType((byte) 5);
            	}
            }
        }
        setPosition(gx, gy);
        setDir(dir);
        setVisible(isVisible);
        sourceGx = gx;
        sourceGy = gy;
        
        if(isShowWelcomeDialog){
        	if(dialogWelcome != null && !"".equals(dialogWelcome)){
        		if(ViewDraw.SCREEN_WIDTH >= 240){
        		}
        	}
        }
    }
    
    /**
     * Reads asset "m/<mapid>.n" with both data bits set and isFromFile true, so no prerequisite
     * records are expected. Any exception yields an empty array, and both streams are closed in
     * finally.
     */
    public static NPC[] loadNPCLocal(int mapid)
    {
    	InputStream ips = null;
    	DataInputStream dis = null;
		try{
			String file_url = "m/"+mapid+".n";
			ips = MainActivity.mainActivity.getAssets().open(file_url);
			if (ips == null)
			{
				return new NPC[0];
			}
			dis = new DataInputStream(ips);
			NPC npcs[] = loadNPC(dis, (byte) 3,
					true);
			return npcs;
		}catch(Exception e){
			return new NPC[0];
		}finally{
			Common.safeClose(dis);
			Common.safeClose(ips);
		}
    }
    
    /**
     * fromBytes runs before any filtering, so a skipped NPC's bytes are still consumed and the
     * stream stays aligned for the next record.
     */
    public static NPC[] loadNPC(DataInputStream dis, byte dataMode, boolean isFromFile)
            throws Exception
    {
    	short npcNum = dis.readShort();
    	NPC npcList[] = new NPC[npcNum];
    	for(int i=0;i<npcNum;i++)
    	{
    		NPC npc = new NPC();
    		npc.fromBytes(dis, dataMode, isFromFile);
    		if(World.myPlayer!=null){
    			// 新手场景中与主角性别不符的NPC不加入列表
    			if((((Player)World.myPlayer).sex == 1 && npc.icon == PLAYER_INITIAL_STATE_MAN)
    			   ||(((Player)World.myPlayer).sex == 0 && npc.icon == PLAYER_INITIAL_STATE_WOMAN)){
    				// A skipped NPC leaves a null slot in the returned array, so callers walking
    				// it must tolerate nulls.
    				continue;
    			}else if(((Player)World.myPlayer).sex == 1 && npc.icon == PLAYER_INITIAL_STATE_WOMAN){
    				hide_npcid = npc.id;
    			}else if(((Player)World.myPlayer).sex == 0 && npc.icon == PLAYER_INITIAL_STATE_MAN){
    				hide_npcid = npc.id;
    			}
    		}
    		// Without basic data there is no position or icon to apply, so init is skipped.
    		if((dataMode & 1) != 0)
    			npc.init();
    		
    		npcList[i] = npc;
    	}
    	
    	return npcList;
    }

    

    /**
     * Shared by all NPCs and overwritten by each matching record, so it holds the last matching id
     * loaded.
     */
    public static int hide_npcid = 0;
    

    
    /**
     * Icons compared with npc.icon in loadNPC against the player's sex; the opposite one is
     * dropped, and the matching one's id goes to hide_npcid.
     */
    public static int PLAYER_INITIAL_STATE_MAN = 8183;
    public static int PLAYER_INITIAL_STATE_WOMAN = 8182;

    /**
     * Makes the NPC invisible and inactive for 1000 logic ticks; logic restores both when the
     * counter reaches zero.
     */
    public void hide()
    {
    	setVisible(false);
    	isValidble = false;
    	comeOutCounter = 1000;
    }

	/**
	 * Values for the high nibble decoded into statusIcon.
	 */
	public final static byte STATUS_ICON_NONE = 0;
	public final static byte STATUS_ICON_WEAPON = 1;
	public final static byte STATUS_ICON_ARMOR = 2;
	public final static byte STATUS_ICON_TOOL= 3;
	public final static byte STATUS_ICON_PET = 4;
	public final static byte STATUS_ICON_FINGER = 5;
	public final static byte MAX_STATUC_ICON = 4;


    

    
    //延时方式移动展现动态NPC
    
    public void logic(){
    	// No update happens until the sprite loading type returns to 0. The hide countdown then
    	// takes priority over movement for that tick.
    	if(getSpriteLoadingType() != 0)
    		return ;
    	if(comeOutCounter > 0){
    		comeOutCounter--;
    		if(comeOutCounter <= 0){
    			setVisible(true);
    			isValidble = true;
    		}
    		return ;
    	}
    	
    	// Patrol pauses while the NPC is inactive, any event is open, or the tutorial runs.
    	if(!isValidble || Event.currentEvent != null || World.isTutorialDoing())
    		return ;
    	// executeControl returns true while steps are queued, so a new path is planned only after
    	// the previous one finishes.
    	if(!executeControl()){
    		setRandomMovePath();
    	}
    }
    
    /**
     * Runs after each finished movement step and fires only when the trigger type is "around",
     * with many world-state guards passing first. For NPC cell (5,5) and player cell (5,6) the
     * distance is 1, so an event is generated; a type-1 NPC in the player's own country-war map
     * cancels it, otherwise the NPC hides.
     */
    private void checkAroundEvent(){
		if(MainView.checkPKprotected() && World.isSpannedArena)
			return ;
		
    	if(!isTriggerBattle())
    		return ;
    	
    	if(World.isAutoSearchPath)
    		return ;
    	if(World.isInWindows)
    		return ;
    	if(Event.currentEvent != null)
    		return ;
    	if(World.myPlayer.isMember())
    		return ;
    	if(World.myPlayer.mode != 0)
    		return ;
    	if(World.myPlayer.isDead())
    		return ;

	   if(World.isWorldWarOrCountryWarLose && World.isInCountryWarMap()){
	    	return ;
	   }
	   
	   if(World.isWorldWarOrCountryWarLose && World.isInWorldWarMap){
			   return ;
	   }
    	
    	if(trigger != TRIGGER_TYPE_AROUND)
    		return ;
    	// Both figures must sit exactly on 24-pixel cell boundaries, so nothing fires mid-step.
    	if(px%24 != 0 || py%24 != 0)
    		return ;
    	if(World.myPlayer.px%24 != 0 || World.myPlayer.py%24 != 0)
    		return ;
    	int dis = Math.abs(World.myPlayer.gx - gx) + Math.abs(World.myPlayer.gy - gy);
    	if(dis <= 1){
    		Event.currentEvent = Event.genEvent(this); //触发抽选
    		if(Event.currentEvent != null){
    			if(type==1 && World.isInCountryWarMap() && World.isInMyCountryMap()){ 
    				Event.currentEvent = null;
    				return ;
    			}
    			if(trigger == TRIGGER_TYPE_AROUND){
    				hide(); 
    			}
    		}
    	}
    }
    

    /**
     * The pause threshold is redrawn on every call, so the wait before the next patrol varies. The
     * walk plans 2–5 steps, each in a random direction.
     */
    private void setRandomMovePath(){
    	int randMin = Common.rand(MOVE_MIN_INTERVAL, MOVE_MAX_INTERVAL) * 1000;
    	if(!isVisible ||!isValidble || moveType != MOVE_TYPE_MOVE || (System.currentTimeMillis() - nextMoveTime < randMin))
    		return ;
    	if(!Map.isNPCInScreen(this))
    		return ;
    	Map map = World.map;
    	// pos follows the planned position, so every candidate step is taken from the last
    	// accepted cell; rejected steps are dropped, not retried, so fewer steps may be queued.
    	byte[] pos = new byte[]{
    		gx,gy
    	};
    	int moveStep = Common.rand(2, 5);
    	for(int i=0;i<moveStep;i++)
    	{
	    	int dir = Common.rand(0, 3); //随机方向
	    	byte tempPos[] = World.getFaceXY(pos[0], pos[1], (byte) dir); 
	    	int _gx = tempPos[0];
	    	int _gy = tempPos[1];
	    	if(_gx < 0 || _gx >= map.mapColumns || _gy < 0 || _gy >= map.mapRows)
	    		continue;
	    	if(!map.canGridCross(_gx, _gy))
	    		continue;
	    	// Range is checked from the origin per axis: with rangeX 2 and sourceGx 10, cells 8 to
	    	// 12 are allowed.
	    	int distance = Math.abs(tempPos[0]-sourceGx);
	    	if(distance > rangeX) //超过X范围的，丢弃
	    		continue;
	    	distance = Math.abs(tempPos[1]-sourceGy);
	    	if(distance > rangeY) //超过Y范围的，丢弃
	    		continue;
	    	pos = tempPos;
	    	if(dir != this.dir){
	    		Control c = Control.create_HEAD_MOVE((byte) dir, id);
	    		controlList.addElement(c);
	    	}
	    	Control c = Control.create_MOVE((byte) dir, id);
	    	c.byte1 = 3;
	    	controlList.addElement(c);
    	}
    	// Resets the timer even if no step was queued, so a blocked NPC waits a full pause before
    	// trying again.
    	updateNextMoveTime();
    }

    
    /**
     * A result of 1 means the front step finished. When the queue empties the timer is reset, so
     * the pause counts from the end of the walk.
     */
    private boolean executeControl(){
    	if(!controlList.isEmpty()){
    		Control control = (Control)controlList.elementAt(0);
    		int result = control.execute();
    		if(result == 1){
    			controlList.removeElementAt(0);
    			checkAroundEvent();
    		}
    		if(controlList.isEmpty()){
    			updateNextMoveTime();
    		}
    		return true;
    	}
    	return false;
    }
    
    private void updateNextMoveTime(){
    	nextMoveTime = System.currentTimeMillis();
    }
    
    

    
    /**
     * Both the talk menu label and the dialog text must be non-blank.
     */
    public static boolean hasTalk(NPC npc){
    	return npc.menuTalk != null && !"".equals(npc.menuTalk.trim()) && npc.dialogTalk != null && !"".equals(npc.dialogTalk.trim()); 
    }
    
    public static boolean hasMissionBranch(NPC npc){
    	return npc != null && npc.missionList != null && npc.missionList.size() != 0;
    }
    
    /**
     * Counts only entries that hasJumpMapBranch accepts, so malformed entries don't count.
     */
    public static int countJumpMapBranch(NPC npc){
    	int size = 0;
    	if(npc == null || npc.jumpMapIDList == null)
    		return size;
    	size = 0;
    	for(int i=0;i<npc.jumpMapIDList.length;i++){
    		boolean flag = hasJumpMapBranch(npc,i);
    		if(flag)
    			size ++;
    	}
    	return size;
    }
    
    /**
     * An entry is usable when the map id is positive, both target coordinates are non-negative,
     * and the menu label is non-blank.
     */
    public static boolean hasJumpMapBranch(NPC npc,int index){
    	boolean result = false;
    	if(npc != null && npc.jumpMapIDList != null && index >=0 && index < npc.jumpMapIDList.length){
    		String menuJumpMap = npc.menuJumpMapList[index];
    		short jumpMapID = npc.jumpMapIDList[index];
    		short jumpMapGx = npc.jumpMapGxList[index];
    		short jumpMapGy = npc.jumpMapGyList[index];
    		if(jumpMapID > 0 && jumpMapGx >= 0 && jumpMapGy >= 0 && menuJumpMap != null && !"".equals(menuJumpMap.trim()))
    		{
    			result = true;
    		}
    	}
    	return result;
    }
    
    public static int countToBattleBranch(NPC npc){
    	int size = 0;
    	if(npc == null || npc.battleIDList == null)
    		return size;
    	size = 0;
    	for(int i=0;i<npc.battleIDList.length;i++){
    		boolean flag = hasToBattleBranch(npc,i);
    		if(flag)
    			size ++;
    	}
    	return size;
    }
    
    /**
     * A battle entry is usable when its id is positive and its label is non-blank.
     */
    public static boolean hasToBattleBranch(NPC npc,int index){
    	boolean result = false;
    	if(npc != null && npc.battleIDList != null && index >=0 && index < npc.battleIDList.length){
    		String menuBattle = npc.menuBattleList[index];
    		int battleID = npc.battleIDList[index];
    		if(battleID > 0 && menuBattle != null && !"".equals(menuBattle.trim()))
    		{
    			result = true;
    		}
    	}
    	return result;
    }
    
    public static int countToShopBranch(NPC npc){
    	int size = 0;
    	if(npc == null || npc.shopIDList == null)
    		return size;
    	size = 0;
    	for(int i=0;i<npc.shopIDList.length;i++){
    		boolean flag = hasToShopBranch(npc,i);
    		if(flag)
    			size ++;
    	}
    	return size;
    }
    
    /**
     * A shop entry is usable when its id is positive and its label is non-blank.
     */
    public static boolean hasToShopBranch(NPC npc,int index){
    	boolean result = false;
    	if(npc != null && npc.shopIDList != null && index >=0 && index < npc.shopIDList.length){
    		String menuShop = npc.menuShopList[index];
    		int shopID = npc.shopIDList[index];
    		if(shopID > 0 && menuShop != null && !"".equals(menuShop.trim()))
    		{
    			result = true;
    		}
    	}
    	return result;
    }


    /**
     * 是否阻挡NPC
     */
    public boolean isBlock(boolean isCheckVisible){
    	// False only for an NPC with nothing to offer, or a hidden one when visibility is checked.
    	// Any talk or welcome text, mission menu or mission id, or valid jump, shop or battle
    	// branch makes it true; an NPC whose only shop entry has id 0 returns false.
    	boolean result = false;
    	if(isCheckVisible && !isVisible)
    		return false;
    	if("".equals(menuTalk) && "".equals(dialogTalk) && "".equals(dialogWelcome)){
    		if("".equals(menuMission) && (missionIDList == null || missionIDList.length <= 0)){
    			if(countJumpMapBranch(this) > 0){
    				result = true;
    			}
    			else if(countToShopBranch(this) > 0)
    				result = true;
    			else if(countToBattleBranch(this) > 0)
    				result = true;
    		}else{
    			result = true;	
    		}
    	}else{
    		result = true;
    	}
    	return result;
    }
    
    
    /**
     * Returns 0 for a missing list or an out-of-range index.
     */
    public short getBattleID(int index){
		if(battleIDList == null || battleIDList.length <= 0 || index < 0 || index >= battleIDList.length)
			return 0;
		return battleIDList[index];
    }
    
    
    
    /**
     * True for a not-yet-started mission bound to exactly this NPC on the current map.
     */
    public static boolean isTriggerCondition4MissionBingding1(Mission m,NPC npc){
    	if(World.map == null || m == null || npc == null)
    		return false;
    	if(Mission.isMissionStart(m.id))
    		return false;
    	return m.missionBindingMapID == World.map.mapID && m.missionBindingNpcID == npc.id;
    }
    
    /**
     * True for a started, unfinished mission with a binding that names another map or NPC.
     */
    public static boolean isTriggerCondition4MissionBingding2(Mission m,NPC npc){
    	if(World.map == null || m == null || npc == null)
    		return false;
    	if(!Mission.isMissionStart(m.id))
    		return false;
    	if(Mission.isMissionComplete(m.id))
    		return false;
    	if(!m.isHasBinding())
    		return false;
    	return m.missionBindingMapID != World.map.mapID || m.missionBindingNpcID != npc.id;
    }
    
    /**
     * Static, so switching it off stops adjacency events for every NPC.
     */
    private static boolean isTriggerBattle = true;

    
	public static void setTriggerBattle(boolean is){
		isTriggerBattle = is;
	}
    
	public static boolean isTriggerBattle(){
		return isTriggerBattle;
	}
	
	/**
	 * Converts pixel position to screen coordinates by adding the map offset and the top bar
	 * height. An unknown type leaves loc unchanged. For NPC_S_GRID_CENTER with px 48 and offsetX
	 * -10, loc[0] is 50.
	 */
	public void getLocationOnScreen(int[] loc,int ranchType){
		if(loc == null || loc.length < 2)
			return ;
		switch(ranchType){
			case NPC_S_GRID:
				loc[0] = (px + Map.offsetX);
				loc[1] = (py + MainLayout.TOP_BAR_VIEW_HEIGHT + Map.offsetY);
				break;
			case NPC_S_GRID_CENTER:
				loc[0] = (px + Map.offsetX + 12);
				loc[1] = (py + MainLayout.TOP_BAR_VIEW_HEIGHT + Map.offsetY + 12);
				break;
			case NPC_S_GRID_TOP:
				loc[0] = (px + Map.offsetX);
				loc[1] = (py + MainLayout.TOP_BAR_VIEW_HEIGHT - 24 + Map.offsetY);
				break;
			case NPC_S_GRID_TOP_CENTER:
				loc[0] = (px + Map.offsetX + 12);
				loc[1] = (py + MainLayout.TOP_BAR_VIEW_HEIGHT - 12 + Map.offsetY);
				break;
		}
	}
	
	
}
