/*
 * Builds and runs trees of scripted NPC interactions, where each node is one step such as showing
 * a dialog, offering a menu, testing a condition, changing player data or leaving the map. Static
 * create_* factories and add* helpers build the trees, and createMissionEvent assembles one per
 * NPC from its missions, battles, shops, map jumps and talk text. logic() advances the static
 * currentEvent by one tick per call: execute() dispatches on type, container nodes step through
 * children with subEventIndex, and multi-tick nodes track their phase in currentCount. Nodes that
 * open a view post it to MainView.addHandler and wait until processLayoutAction, as the view's
 * listener, finishes them or records the chosen menu entry. Changes meant for the server are
 * queued as Control objects on Control.eventResult or Control.singleList.
 */
package caltetec.android.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.SettingView;
import caltetec.android.view.TableView;

public class Event implements LayoutListener{

	/**
	 * Node type codes stored in type, which execute() switches on. CHANNEL, CHANNEL_TRUE,
	 * CHANNEL_FALSE and ROOT_EVENT all run through executeChannel and step their children in
	 * order.
	 */
	public static final int END = 24;
	
	public static final int ROOT_EVENT = 4;
	public static final int SHOW_TEXT = 1;
	public static final int CHOICE_RESULT = 3;
	public static final int CASE_NODE = 16;
	public static final int CHANNEL = 18;
	public static final int CHANNEL_TRUE = 19;
	public static final int CHANNEL_FALSE = 20;
	public static final int IF_NODE = 27;
	public static final int BREAK_NODE = 28;
	
	public static final int CHANGE_PLAYER_PROPERTY = 15;
	public static final int SET_MISSION = 12;
	public static final int CHANGE_DIR = 6;
	/**
	 * 选项列表由子节点 {@link #CHOICE_RESULT } 生成,每个选项后面接选中后执行的事件
	 */
	public static final int MULTIPLE_CHOICE = 2;   
	public static final int CHANNEL_PARALLEL = 17;  
	public static final int CHANNEL_EVENTPOINT = 25;

	public static final int JUMP_MAP = 9;
	public static final int SEARCH_PATH = 45;
	public static final int MAP_SEARCH_PAHT = 46;
	
	public static final int TO_BATTLE = 31;
	public static final int BAG_OP = 36;          // 执行背包操作
	public static final int SHOP = 40;            // 执行购物
	public static final int IS_BAG_OP_SUCCESS = 43;  // 判断是否可以执行背包操作 
	public static final int SYSTEM_MESSAGE = 26;
	public static final int TOAST_ALERT = 44;      // 屏幕上显示toast 
	public static final int CALL_EVENT = 37;
	
	/**
	 * Menu entry types kept in byte0 of a CHOICE_RESULT node. executeMultipChoice4NpcTalk picks an
	 * entry icon from them, adds a prefix to the label for MC_TYPE_MISSION_CAN_COMPLETE, and reads
	 * the item id from int0 for MC_TYPE_ITEM.
	 */
	public static final byte MC_TYPE_SURPRISE = 1;
	public static final byte MC_TYPE_MISSION_CAN_COMPLETE = 2;
	public static final byte MC_TYPE_MISSION_NOTSTART = 3;
	public static final byte MC_TYPE_ITEM = 5;
	public static final byte MC_TYPE_BATTLE = 6;
	public static final byte MC_TYPE_DEFAULT = 0;
	public static final byte MC_TYPE_MISSION_START = 4;
	public static final byte MC_TYPE_SHOP = 7;
	
	/**
	 * executeResult holds one of these two values. A node starts as RESULT_NOT and becomes inert
	 * once it reaches RESULT_DONE.
	 */
	public static final int RESULT_DONE = 1;
	
	public static final int RESULT_NOT = 2;
	/**
	 * Comparison codes read by checkValue, applied as "current value op required value"; any other
	 * code fails the check. OP_BIGGER_OR_EQUAL is also the only op under which
	 * executeChangePlayerProperty applies a change, so reward nodes are built with it.
	 */
	public static final byte OP_EQUAL = 1;
	public static final byte OP_SMALLER_OR_EQUAL = 2;
	public static final byte OP_BIGGER_OR_EQUAL = 0;
	
	/**
	 * Operation codes kept in byte0 of a BAG_OP node; with BAG_OP_CHANGE, short0 holds a signed
	 * count to add or remove.
	 */
	public static final byte BAG_OP_CHANGE = 0;
	public static final byte BAG_OP_SET = 1;
	
	/**
	 * Mission states are bit flags: one bit for not started or started, one for not finished or
	 * finished, and the combined values below OR one of each. executeSetMission tests bit 2 to
	 * detect a state that starts a mission.
	 */
	public static byte MISSION_NOTSTART = 1;
	public static byte MISSION_START = 2;
	public static byte MISSION_NOTFINISH = 4;
	public static byte MISSION_FINISH = 8;
	public static byte MISSION_NOTSTART_NOTFINISH = (byte)(MISSION_NOTSTART | MISSION_NOTFINISH);    //5
	public static byte MISSION_NOTSTART_FINISH = (byte)(MISSION_NOTSTART | MISSION_FINISH);          //9;
	public static byte MISSION_START_NOTFINISH = (byte)(MISSION_START | MISSION_NOTFINISH);          //6;
	public static byte MISSION_START_FINISH = (byte)(MISSION_START | MISSION_FINISH);                //10;
	
	
	/**
	 * General slots with no fixed meaning. Each create_* factory decides which argument goes into
	 * which slot, and the matching execute* method reads it back from there. -1 marks an unused
	 * slot; as a condition attribute ID, checkOneCase treats it as always true.
	 */
	public int type = -1;
	public int int0 = -1;
	public int int1 = -1;
	public int int2 = -1;
	public short short0 = -1;
	public short short1 = -1;
	public short short2 = -1;
	public short short3 = -1;
	public byte byte0 = -1;
	public byte byte1 = -1;
	public byte byte2 = -1;
	public byte byte3 = -1;
	public byte byte4 = -1;
	public byte byte5 = -1;
	public String text0 = null;
	public String text1 = null;
	/**
	 * Linked only by add(). getRootEvent, getEventNPC and executeBreak climb through it, so
	 * children passed straight into a factory's Vector keep a null parent.
	 */
	public Event parent = null;
	/**
	 * Ordered child nodes. For a MULTIPLE_CHOICE node, handleMultipWinSelected replaces this list
	 * with the chosen entry's children.
	 */
	public Vector children = null;
	/**
	 * Set only on the ROOT_EVENT node; lower nodes reach it through getEventNPC.
	 */
	public NPC eventNPC = null;
	/**
	 * Filled from World.myPlayer on first use by the bag and property handlers, then reused on
	 * later ticks of the same node.
	 */
	private Player actor = null;
	private Model actor_pet = null;
	
	
	/**
	 * Phase counter for multi-tick nodes. It guards one-shot actions such as toasts and dialogs,
	 * and numbers the stages of case and multiple-choice nodes. processLayoutAction resets it to 0
	 * when it drops the current event.
	 */
	private int currentCount = 0;
	/**
	 * Index of the child that executeAllSubEvents is running; it only moves forward.
	 */
	private int subEventIndex = 0;
	private int executeResult = Event.RESULT_NOT;
	
	
	/**
	 * Root of the tree that logic() drives. Nodes that end the whole interaction call finish() on
	 * it, and processLayoutAction sets it to null.
	 */
	public static Event currentEvent = null;
	
	/**
	 * View whose selected index handleMultipWinSelected reads when the player picks a menu entry.
	 */
	TableView choiceTableView = null;
	
	static Event windowEvent = null;
	
	/**
	 * Every node is made through a create_* factory, so slot layout always matches the type.
	 */
	private Event(int type){
		this.type = type;
	}
	
	/**
	 * Runs one tick of the active interaction. It returns 0 when nothing is active, RESULT_NOT
	 * once the root has finished, and RESULT_DONE while it is still running.
	 */
	public static int logic(){
		if(currentEvent == null){
			return 0;
		}
		currentEvent.execute();
		return currentEvent.isFinish() ? RESULT_NOT : RESULT_DONE;
	}
	
	/**
	 * Dispatches one tick to the handler for this node's type. Parents call it again on every tick
	 * until isFinish() reports true.
	 */
	public void execute(){
		// A finished node falls through here, so a parent that calls it again after it finished
		// gets no repeated side effects.
		if(executeResult == Event.RESULT_DONE){
		}
		else{
			switch(type){
			case MULTIPLE_CHOICE:
				executeMultipChoice();
				break;
			case SHOW_TEXT:
				executeShowText();
				break;
			case CHANNEL:
			case CHANNEL_TRUE:
			case CHANNEL_FALSE:
			case ROOT_EVENT:
				executeChannel();
				break;
			case CASE_NODE:
				executeCase();
				break;
			case CHANNEL_PARALLEL:
				executeParallelChannel();
				break;
			case SET_MISSION:
				executeSetMission();
				break;
			case CHANGE_PLAYER_PROPERTY:
				executeChangePlayerProperty();
				break;
			case END:
				executeEndEvent();
				break;
			case SYSTEM_MESSAGE:
				executeSystemMessage();
				break;
			case IF_NODE:
				executeIf();
				break;
			// After the break ends its enclosing case or choice, the NPC the tree belongs to can
			// trigger one extra action keyed on its icon value.
			case BREAK_NODE:
				executeBreak();
				// 根据事件所属NPC的图标执行附加操作
				NPC myEventNPC = getEventNPC();
				if(myEventNPC != null){
				// The NPC is found by climbing parents to the root, so these actions fire only
				// when the break sits in a tree linked by add() under a ROOT_EVENT that carries
				// the NPC.
				switch(myEventNPC.icon){
				    // Each of these four icon values sends a share request to the server with its
				    // own fixed argument.
				    case 8270 :
				    	String req = World.requestSNSShare(0);
				    	World.doSend(req);
				    	break;
				    case 8271 :
				    	String req1 = World.requestSNSShare(1);
				    	World.doSend(req1);
				    	break;
				    case 8272 :
				    	String req2 = World.requestSNSShare(4);
				    	World.doSend(req2);
				    	break;
				    case 8273 :
				    	String req3 = World.requestSNSShare(3);
				    	World.doSend(req3);
				    	break;
				    // Opens a fixed web address in an external viewer through an ACTION_VIEW
				    // intent started from the main activity; icon 8123 does the same with another
				    // address.
				    case 8275 :
				    		String url2 = "http://mobile.example/empire/";
				    		Uri uri2 = Uri.parse(url2);
				    		Intent it2 = new Intent(Intent.ACTION_VIEW, uri2);
				    		MainActivity.mainActivity.startActivity(it2);
				    		break;
				    	case 8274 :   //设置
				    		// Replaces the main layout with a settings view that reports to the
				    		// main view.
				    		SettingView sl  = new SettingView(MainActivity.mainContext,(short)123,6);
				    		sl.setListener(MainActivity.mainView);
				    		MainActivity.mainView.setLayout(sl); 
				    		break;
				    	case 8123 :
                            String url = "http://www.tapjoy.com";
		    	    		Uri uri = Uri.parse(url);
		    	    		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		    	    		MainActivity.mainActivity.startActivity(it);
				    		break;
		    	    // Sends a command string taken from resources through the chat channel.
		    	    case 8142 :
		    	    	String applyarena = Common.getText(R.string.CMD_PK_SERVER_APPLY);
		    	    	MainView.chatSendMessage(applyarena);
		    	    	break;
				    }
				}
				break;
			case JUMP_MAP:
				executeJumpMap();
				break;
			case TOAST_ALERT:
				executeToast();
				break;
			case SEARCH_PATH:
				executeSearchPath();
				break;
			case MAP_SEARCH_PAHT:
				executeMapSearchPath();
				break;
			case TO_BATTLE:
				executeBattle();
				break;
			case BAG_OP:
				executeBagOp();
				break;
			case IS_BAG_OP_SUCCESS:
				executeIsBagOpSuccess();
				break;
			case SHOP:
				executeShop();
				break;
			}
		}
	}
	/**
	 * Runs the children one at a time, in order, across successive ticks. It executes only the
	 * child at subEventIndex, moves the index on when that child reports finished, and returns
	 * true once the index passes the last child. A null or out-of-range list counts as already
	 * finished. Example: with three children where the second needs two ticks, the call returns
	 * false on ticks 1 to 3 and true on tick 4.
	 */
	private boolean executeAllSubEvents(){
		boolean isFinish = true;
		if(this.children == null){
		}
		else if(subEventIndex >= 0 && subEventIndex < this.children.size()){
			Event subEvent = (Event)this.children.elementAt(subEventIndex);
			// A null slot is skipped without executing anything; finishing depends on whether more
			// children remain.
			if(subEvent == null){
				subEventIndex++;
				isFinish = subEventIndex < this.children.size() ? false : true;
				
			}
			else {
				subEvent.execute();
				// When a child finishes in this tick, the next child only starts on the following
				// call.
				if(subEvent.isFinish()){
					subEventIndex++;
					if(subEventIndex < this.children.size()){
						isFinish = false;
					}
				}
				else{
					isFinish = false;
				}
			}
		}
		else{
		}
		return isFinish;
	}
	
	/**
	 * Routes to the CHANNEL_TRUE or CHANNEL_FALSE child that matches isTrue and reports whether
	 * that branch has finished. This works only when there are exactly two children; any other
	 * count, or a missing matching branch, reports finished at once.
	 */
	private boolean findAndExecuteChannel(boolean isTrue){
		boolean isFinish = true;
		if(children != null && children.size() == 2){
			for(int i = 0; i < children.size(); i++){
				Event tmpEvent = (Event)children.elementAt(i);
				if(tmpEvent == null){
					continue;
				}
				if(tmpEvent.type == Event.CHANNEL_TRUE && isTrue){
					tmpEvent.execute();
					isFinish = tmpEvent.isFinish();
					break;
				}
				else if(tmpEvent.type == Event.CHANNEL_FALSE && !isTrue){
					tmpEvent.execute();
					isFinish = tmpEvent.isFinish();
					break;
				}
			}
		}
		return isFinish;
	}
	
	/**
	 * Tests once whether the bag change in int0 and short0 could be applied, caches the answer,
	 * then runs the true or false branch tick by tick until it finishes.
	 */
	private void executeIsBagOpSuccess(){
		int itemID = int0;
		int changeCount = short0;
		
		// The test runs only on the first successful tick, so the branch cannot flip while it is
		// running.
		if(currentCount == 0){
			this.actor = World.myPlayer;
			// Leaving currentCount at 0 makes the next tick retry the test once the player or bag
			// is available.
			if(actor == null){
				return;
			}
			PlayerBag pBag = actor.bag;
			if(pBag == null){
				return;
			}
			boolean isSucess = isBagOpSuccess(itemID, changeCount);
			// int1 is reused as storage for the result: 1 for possible, 0 for not possible.
			this.int1 = isSucess ? 1 : 0;
			
			currentCount++;
		}
		
		boolean isTrue = this.int1 == 1;
		boolean isFinish = findAndExecuteChannel(isTrue); 
		if(isFinish){
			finish();
		}
	}
	
	/**
	 * Decides whether a signed change in the count of itemID could be applied. A positive change
	 * needs at least one free bag slot, whatever the amount. Zero or a negative change needs the
	 * bag to hold at least that many of the item. Example: changeCount -3 with 2 items held gives
	 * 2 >= 3, which is false.
	 */
	private boolean isBagOpSuccess(int itemID, int changeCount){
		Model actor = World.myPlayer;
		if(actor == null){
			return false;
		}
		PlayerBag pBag = actor.bag;
		if(pBag == null){
			return false;
		}

		boolean isValid = true;
		if(changeCount > 0){
			int freeBagSlotCount = pBag.countFreePos();
			if(freeBagSlotCount < 1){
				isValid = false;
			}
		}
		else{
			// Negating turns a removal into a required stock; a change of 0 therefore always
			// passes once the bag exists.
			int changeNum = -changeCount;
			int itemCount = pBag.getBagItemSize(itemID);
			isValid = itemCount >= changeNum? true : false;	
		}
		
		return isValid;
	}
	
	/**
	 * Applies a bag change once and ends at once. A negative count removes the items from the
	 * local bag, and every BAG_OP_CHANGE queues a BAG Control that carries the count.
	 */
	private void executeBagOp(){
		// Finishing first makes the node one-shot even when it returns early below.
		finish();
		
		int itemID = int0;
		int bagOpType = this.byte0;
		int changeNum = short0;
		
		actor = World.myPlayer;
		if(actor == null){
			return;
		}
		PlayerBag pBag = actor.bag;
		if(pBag == null){
			return;
		}
		
		switch(bagOpType){
		case BAG_OP_CHANGE:
			// Only removals touch the local bag here; additions are left to the queued Control.
			if(changeNum < 0){
				pBag.removeBagItemByID(itemID, -changeNum);
			}
			
			// The count is cast to a byte, so only values from -128 to 127 arrive unchanged.
			Control control = Control.create_BAG((byte)1, (byte)changeNum, (byte)-1, ((Player)actor).id, itemID);
			Control.eventResult.addElement(control);
			
			break;
		}
		
	}
	
	/**
	 * Handles a shop node in a single tick. Two shop IDs queue an ALTER Control instead of opening
	 * a shop; every other ID opens the shop browser for that ID.
	 */
	private void executeShop()
	{
		finish();
		short shopId = short0;
	
		// Shop ID 22 queues an ALTER Control with attribute 101 and value 1 for the player.
		if (shopId == 22)
		{
        	Control control = null;
				control = Control.create_ALTER((byte)101, (short)0, ((Player)(World.myPlayer)).id, 1);
				Control.eventResult.addElement(control);
				// currentCount only records that this node has already run.
				if (currentCount == 0)
				{
					currentCount++;
				}

		}
		else if (shopId == 21)
		{
			// Shop ID 21 queues an ALTER Control carrying the current map ID and shows the alert
			// once.
			Control control = null;
			control = Control.create_ALTER((byte)22, (short)0, ((Player)(World.myPlayer)).id, World.map.mapID);
			Control.eventResult.addElement(control);
			if (currentCount == 0)
			{
				MainView.alertLayer(Common.getText(R.string.SYSTEM), Common.getText(R.string.REBORN_MAP), false);
				currentCount++;
			}
		}
		else
		{
			MainActivity.mainView.browseShop(shopId);
		}
	}
	
	/**
	 * Ends this node and the whole interaction, then asks World to start battle group short0. A
	 * return of 0 sets the next stage to 27.
	 */
	private void executeBattle(){
		finish();
		if(Event.currentEvent != null){
			Event.currentEvent.finish();
		}
		
		int battleGroupID = short0;
		int ret = World.toBattle(battleGroupID);
		if(ret == 0){
			setNextStage(27);
		}
	}
	 /**
	  * Writes the stage that MainView moves to next; battle uses 27 and map jumps use 11.
	  */
	 static public void setNextStage(int stage)
		{
			MainView.eventNextStage = stage;
		}
	/**
	 * Marks itself done, then finishes its parent and grandparent. In the built trees the parent
	 * is a CASE_NODE or CHOICE_RESULT and the grandparent is the IF_NODE or MULTIPLE_CHOICE around
	 * it. An IF_NODE therefore acts as an if/else chain: the first case whose conditions hold runs
	 * and its break stops the remaining cases, and a chosen menu branch closes its menu the same
	 * way.
	 */
	private void executeBreak(){
		executeResult = Event.RESULT_DONE;
		parent.finish();
		parent.parent.finish();
	}
	
	/**
	 * Shows text0 as a toast at most once and finishes in the same tick; null or blank text
	 * finishes without showing anything.
	 */
	private void executeToast(){
		if(text0 == null){
			finish();
		}
		else if("".equals(text0.trim())){
			finish();
		}
		else if(currentCount == 0){
			MainView.sendToastHandler(text0);
			currentCount++;
			finish();
		}
	}
	
	/**
	 * Steps its children, normally CASE_NODEs, in order until they are done; a BREAK_NODE inside a
	 * matching case finishes it earlier.
	 */
	private void executeIf(){
		boolean isFinish = executeAllSubEvents();
		if(isFinish){
			finish();
		}
	}
	
	/**
	 * Ends this node and the whole interaction, then starts automatic pathfinding on the current
	 * map from the player's grid cell to the goal cell.
	 */
	private void executeSearchPath(){
		finish();
		
		if(Event.currentEvent != null){
			Event.currentEvent.finish();
		}
		if(World.myPlayer != null){
			byte curGx = World.myPlayer.gx;
			byte curGy = World.myPlayer.gy;
			// The goal coordinates are stored as shorts but narrowed to bytes to match
			// World.searchPath.
			byte goalGx = (byte)this.short0;
			byte goalGy = (byte)this.short1;
			World.searchPath(curGx, curGy, goalGx, goalGy, true);
			// While this flag is set, createMissionEvent returns no tree for NPCs of type 1.
			World.isAutoSearchPath = true;
		}
	}
	/**
	 * Ends the interaction and queues a JUMP Control for map short0 at cell (short1, short2) on
	 * Control.singleList rather than on eventResult, then moves the view to stage 11.
	 */
	private void executeJumpMap(){
		short mapID = short0;
		short gx = short1;
		short gy = short2;
		finish();
		if(Event.currentEvent != null){
			Event.currentEvent.finish();
		}
		Model myPlayer = World.myPlayer;
		if(myPlayer != null){
			Control control = Control.create_JUMP((byte)gx, (byte)gy, myPlayer.id, mapID);
			Control.singleList.addElement(control);
			Event.setNextStage(11);
		}
	}
	/**
	 * Ends the interaction and asks the server for a route from the current map to map short0,
	 * cell (short1, short2).
	 */
	private void executeMapSearchPath(){
		finish();
		
		
		if(Event.currentEvent != null){
			Event.currentEvent.finish();
		}
		Model myPlayer = World.myPlayer;
		if(myPlayer != null){			
			
			String cmd = World.requestAutoSearchMapPath(World.map.mapID, short0, short1, short2);
			// The mission ID in short3 and the NPC ID in int0 are kept in World so later handling
			// can tie the route to them.
			World.mapSearchMissId = short3;
			World.mapSearchNpcId = int0;
			World.doSend(cmd);
		}
	}
		
	
	/**
	 * Sequential container: it finishes once every child has finished, one child at a time.
	 */
	private void executeChannel(){
		boolean isFinished = executeAllSubEvents();
		if(isFinished){
			executeResult = Event.RESULT_DONE;
		}
	}
	
      /**
       * Applies a signed change of short1 to player attribute byte0 once, updates the pet for
       * attribute 11, and queues ALTER Controls. Before the change it records the player's level,
       * skill points, learnable skill count and attribute 79 in World, so later code can compare
       * values before and after.
       */
      private void executeChangePlayerProperty(){
		// Finishing first makes the change one-shot even when the player is missing.
		finish();
		
		if(actor == null){
			actor = World.myPlayer;
			if(actor == null){
				return;
			}
		}
		
		int level = ((Player)World.myPlayer).level;
		 World.myPlayeroldlevel= level;     //升级前玩家等级
		 World.myPlayeroldskillpoint = World.myPlayer.sp;   //升级前玩家技能点数
		 World.myPlayeroldlearncount = (World.myPlayer.getMaxSkillCount()- Player.getFreeSkillCount(Player.skillList));    //升级前可学习的技能数目
		 World.myPlayeroldvalue = World.myPlayer.get((byte)79);
		 if(actor_pet == null){
			 actor_pet = ((Player)World.myPlayer).pet;
		 }
		 
		 
		
		int id = ((Player)actor).id;
		
		byte attributeID = this.byte0;
		byte op = this.byte1;
		short value = short1;
		// Any other op leaves the node finished without a change.
		if(op == OP_BIGGER_OR_EQUAL){
			// Detects a level-up before applying it. Example: attribute 11 at 900, attribute 80 at
			// 1000 and value 150 give canAddExp 100; since 150 > 100, World.isLevelUp is set.
			if(attributeID == 11 && value > 0){
				int exp = actor.get((byte)11);
				int maxExp = actor.get((byte)80);
				int canAddExp = maxExp - exp;
				if(value > canAddExp){
					World.isLevelUp= true;
					// At level 20 a level-up also sets Common.isSkipAni and saves system settings.
					if(((Player)World.myPlayer).level==20 ){
						Common.isSkipAni = true;
					Common.saveSystem();
					}
				}
			}
			
			
			// The local value is updated at once, and a matching Control is queued so the server
			// gets the same delta.
			actor.addValue(attributeID, value);
			Control control = Control.create_ALTER(attributeID, (short)-1, id, value);
			Control.eventResult.addElement(control);
			
			//升级属性变化分发
			if(actor_pet != null && attributeID == 11){
				// The pet receives the same attribute 11 delta and gets its own ALTER_PET Control.
				actor_pet.addValue(attributeID, value);
				int id_pet = actor_pet.id;
				control = Control.create_ALTER_PET(attributeID, value, ((Player)actor).id, id_pet);
				Control.eventResult.addElement(control);
			}
			
		}
	}
	
	/**
	 * Sets mission short0 to state byte0 once. A state with the start bit is refused when 20 or
	 * more missions are already held; the refusal shows an alert and ends the whole interaction.
	 */
	private void executeSetMission(){
		finish();
		
		short missionID = short0;
		byte state = byte0;
		// Example: MISSION_START_NOTFINISH is 6 and 6 & 2 == 2, so the limit applies;
		// MISSION_NOTSTART_FINISH is 9 and 9 & 2 == 0, so finishing is never blocked.
		if((state & 2) == 2 && Mission.getMissionCount() >= 20){
			MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.MISSION_FULL), false);
			if(Event.currentEvent != null){
				Event.currentEvent.finish();
			}
		}else{
		Mission.updatePlayerMissionState(state, missionID);
				Model actor = World.myPlayer;
				if(actor != null){
					int id = actor.id;
					// Attribute 82 is the same mission-state attribute that checkOneCase reads
					// through Mission.getMyMissionState.
					Control control = Control.create_ALTER((byte)82, missionID, id, (int)state);
					Control.eventResult.addElement(control);
				}
		}
	}

	/**
	 * Shows text0 in a message view once and waits. The node is finished later by
	 * processLayoutAction, whose default branch calls finish().
	 */
	private void executeSystemMessage()
	{
		if (currentCount== 0)
		{	
			// When a view cannot be shown, currentCount stays 0 and the next tick tries again.
			if(Common.isCanShowView()){
			MessageView messageView = MessageView.TalktoNPCView(MainView.mainContext,(short)9, text0 );
			if (messageView != null)
			{
				messageView.setListener(this);
				Message msg = MainView.addHandler.obtainMessage(12, messageView);
				MainView.addHandler.sendMessage(msg);
			}
			
			currentCount++;
		}
	}


	}

	/**
	 * Finishes itself and the root, which ends the interaction no matter how deep this node sits.
	 */
	private void executeEndEvent(){
		executeResult = Event.RESULT_DONE;
		if(Event.currentEvent != null){
			Event.currentEvent.finish();
		}
	}

	
	/**
	 * Runs every child on each tick, not one after another, and finishes only when all children
	 * report finished in the same tick. An empty or null child list finishes at once.
	 */
	private void executeParallelChannel(){
		switch(currentCount){
		case 0:
			if(children == null || children.size() == 0){
				executeResult = Event.RESULT_DONE;
				break;
			}
			int i;
			for(i = 0; i < children.size(); i++){
				Event oneEvent = (Event)children.elementAt(i);
				oneEvent.execute();
			}
			// Finished children are skipped by execute(), so later ticks keep driving only the
			// unfinished ones.
			for(i = 0; i < children.size(); i++){
				Event oneEvent = (Event)children.elementAt(i);
				if(!oneEvent.isFinish()){
					return;
				}
			}
			finish();
			currentCount++;
			break;
		}
	}
	
	/**
	 * Conditional block: on its first tick it checks up to three conditions, and in later ticks it
	 * runs its children. short3 holds the count given at build time and is not read here.
	 */
	private void executeCase(){
		byte attributeID1 = this.byte0;
		byte op1 = this.byte1;
		byte attributeID2 = this.byte2;
		byte op2 = this.byte3;
		byte attributeID3 = this.byte4;
		byte op3 = this.byte5;
		
		short value1 = this.short0;
		short value2 = this.short1;
		short value3 = this.short2;
		short vCount = this.short3;
		
		int ID1 = this.int0;
		int ID2 = this.int1;
		int ID3 = this.int2;
		
		switch(currentCount){
		case 0:
			boolean isSuit = true;
			// The checks short-circuit: the first failing condition finishes the case, so its
			// children never run and the enclosing IF_NODE moves on to its next case. Unused
			// conditions carry attribute -1 and always pass.
			isSuit = checkOneCase(attributeID1, op1, value1, ID1);
			if(!isSuit){
				finish();
				break;
			}
			else{
				isSuit = checkOneCase(attributeID2, op2, value2, ID2);
				if(!isSuit){
					finish();
					break;
				}
				else{
					isSuit = checkOneCase(attributeID3, op3, value3, ID3);
					if(isSuit){
						currentCount = 1;
					}
					else{
						finish();
						break;
					}
				}
			}
			break;
		// Children run one per tick as in a channel; a BREAK_NODE among them can also finish this
		// case from inside.
		case 1:
			boolean isfinish = executeAllSubEvents();
			if(isfinish){
				finish();
			}
		}
	}
	
	/**
	 * Tests one condition: attribute attributeID compared by op with checkValue, where
	 * itemIDOrMissionID selects the mission or item for the mission and bag attributes. Attribute
	 * IDs of 0 or less always pass. A missing player or bag fails the attributes that need it.
	 */
	public static boolean checkOneCase(byte attributeID, byte op, short checkValue, int itemIDOrMissionID){
		int value = 0;
		boolean isSuit = false;
		
		if(attributeID <= 0){
			isSuit = true;
		}else{
			Player player = World.myPlayer;
			switch(attributeID){
			// 82 reads the player's mission state flags, 83 the bag count of an item, 87 and 88
			// the mission's started and completed flags as 0 or 1, and 89 the number of free bag
			// slots.
			case 82:
				value = Mission.getMyMissionState(itemIDOrMissionID);
				break;
			case 83:
				if(player != null){
					PlayerBag pb = player.bag;
					if(pb != null){
						value = pb.getBagItemSize(itemIDOrMissionID);
					}
					else{
						return isSuit;
					}
				}
				else{
					return isSuit;
				}
				break;
			// 84, 85 and 86 ask whether mission target 1, 2 or 3 is done, e.g. 85 - 84 + 1 = 2; op
			// and checkValue are ignored and a missing mission fails.
			case 84:
			case 85:
			case 86:
				Mission myMission = Mission.getMyMission(itemIDOrMissionID);
				if(myMission != null){
					isSuit = myMission.isTargetDone(attributeID - 84 + 1, World.myPlayer);
				} 
				return isSuit;
			case 87:
				boolean isStart = Mission.isMissionStart(itemIDOrMissionID);
				value = isStart ? 1 : 0;
				break;
			case 88:
				boolean canComplete = Mission.isMissionComplete(itemIDOrMissionID);
				value = canComplete ? 1 : 0;
				break;
			case 89:
				if(player != null){
					PlayerBag pb = player.bag;
					if(pb != null){
						value = pb.countFreePos();
					}
					else{
						return isSuit;
					}
				}
				else{
					return isSuit;
				}
				break;
			case 111: //是否结伴
				value = World.isCouple() ? 1 : 0;
				break;
			case 110: //我的农场
				value = World.isMyFarm() ? 1 : 0;
				break;
			case 108: //自己或朋友农场
				value = World.isInOwnMap() ? 1 : 0;
				break;
				
			default:
				if(player != null){
					// For attributes 13 and 14, a required value of 0 passes without reading the
					// property.
					if(!((attributeID == 14 || attributeID == 13) && checkValue == 0)){
						value = getProperty(player, attributeID);
					}
					else{
						isSuit = true;
						return isSuit;
					}
				}
				else{
					return isSuit;
				}
			}

			isSuit = checkValue(value, op, (int)checkValue);
			// Attribute 94 also fails whenever the player stands in a country map other than their
			// own, whatever the comparison gave.
			if(attributeID == 94){
				if(World.isInCountryMap() && !World.isInMyCountryMap()){
					isSuit = false;
				}
			}
		}
		return isSuit;
	}
	
	/**
	 * A mission ID in short0 selects the mission accept flow; without one the node is a plain NPC
	 * menu.
	 */
	private void executeMultipChoice(){
		if(short0 > 0){
			executeMultipChoice4AcceptMission();
		}
		else{
			executeMultipChoice4NpcTalk();
		}
	}
	
	/**
	 * Multi-tick mission dialog. Stage 0 requests reward item details, stage 1 waits for them and
	 * opens the mission view, stage 2 waits for the player, and stage 3 runs the chosen entry's
	 * children. The step from 2 to 3 happens in handleMultipWinSelected when the player picks an
	 * entry.
	 */
	private void executeMultipChoice4AcceptMission(){

		switch(currentCount){
		// Without entries, or when the mission ID is unknown, the node finishes without showing
		// anything.
		case 0:
			if (children != null && children.size() > 0){
				//添加任务信息及接受的菜单项
				Mission mission = World.getMission(short0);
				
				if(mission == null){
					executeResult = Event.RESULT_DONE;
				}else{
				
					// Reward item IDs are collected so the view can show their details when it
					// opens.
					int[][] rewards = getRewardItemList(mission);
					if(rewards != null && rewards.length != 0){
						int[] itemIDS = new int[rewards.length];
						for(int i = 0; i < rewards.length; i++){
							itemIDS[i] = rewards[i][0];
						}
						EventMissionView.setParameter(543, true);
						MainActivity.mainView.getItemInfo(itemIDS);
					}
					currentCount++;
				}
			}else {
				executeResult = Event.RESULT_DONE;
			}
			break;
		case 1:
			// Waits, tick after tick, while item details are still needed and none have arrived
			// yet.
			if(EventMissionView.isNeedLoadItemInfo() && EventMissionView.isItemListEmpty()){
				break;
			}
			Mission m = World.getMission(short0);
			// Prefers the player's own copy of the mission, so that progress data is used instead
			// of the template from World.
			for(int i = 0; i < Mission.myMissionList.length; i++){
				Mission myMission = Mission.myMissionList[i];
				if(myMission != null && myMission.id == m.id){
					m = myMission;
					break;
				}
			}
			boolean canComplete = false;
			if(m != null){
				boolean isStart = Mission.isMissionStart(m.id);
				canComplete = isStart ? Mission.isMissionCanComplete(m, World.myPlayer) : false;
			}
			// A started mission that can be completed opens view 9 with this node's text;
			// otherwise view 543 opens with the mission's not-started dialog.
			if(canComplete){
				
				if(Common.isCanShowView()){
					choiceTableView = new EventMissionView(MainView.mainContext, this, (short)9, short0,  short1, text0);
					if (choiceTableView != null)
					{
						choiceTableView.setListener(this);
					Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
					MainView.addHandler.sendMessage(msg);
					}
					currentCount++;
				}
			}else{
				if(Common.isCanShowView()){
					choiceTableView = new EventMissionView(MainView.mainContext, this, (short)543, short0,  short1, m.dialogNotStartReady);
					if (choiceTableView != null)
					{
						choiceTableView.setListener(this);
					Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
					MainView.addHandler.sendMessage(msg);
					}
					currentCount++;
				}
			}
			break;
		// Runs the chosen branch one child per tick until it is done.
		case 3:
			boolean isFinished = executeAllSubEvents();
			if(isFinished){
				finish();
				currentCount++;
			}
		}
	
			
	
	}
	
	/**
	 * Multi-tick NPC menu. Stage 0 builds the menu from CHOICE_RESULT children and shows a table
	 * view, stage 1 waits for the player, and stage 2 runs the chosen entry's children.
	 * handleMultipWinSelected does the step from 1 to 2.
	 */
	private void executeMultipChoice4NpcTalk(){
		String title = text0;
		switch(currentCount){
		// A menu with no children finishes without showing anything.
		case 0:
			if (children == null || children.size() <= 0){
				executeResult = Event.RESULT_DONE;
				break;
			}
			int menuCount = children.size();
			String[] menu = new String[menuCount];
			byte[] menuType = new byte[menuCount];
			int[] menuIcon = new int[menuCount];
			String[] titleArray = null;
			
			int[] itemid = new int[menuCount];
			
			boolean hasTitles = title != null && !"".equals(title);
			if(hasTitles){
				titleArray = new String[menuCount];
			}
			for(int i = 0; i < menuCount; i++){
				Event tmpEvent = (Event)children.elementAt(i);
				// Children that are not CHOICE_RESULT nodes leave a null label at their index, so
				// entry indices still match child indices.
				if(tmpEvent == null || tmpEvent.type != Event.CHOICE_RESULT){
					continue;
				}
				
				menu[i] = tmpEvent.text0;
				menuType[i] = tmpEvent.byte0;
				if(menuType[i] == MC_TYPE_MISSION_START){
					menuIcon[i] = R.drawable.ipad_e6;
				}
				else if(menuType[i] == MC_TYPE_MISSION_NOTSTART){
					menuIcon[i] = R.drawable.mission_1;
				}
				else if(menuType[i] == MC_TYPE_MISSION_CAN_COMPLETE){
					menuIcon[i] = R.drawable.mission_2;
					menu[i] = Common.getText(R.string.COMPLETE) + " &lt;" + menu[i] + ">";
				}
				else if(menuType[i] == MC_TYPE_SURPRISE){
					menuIcon[i] = R.drawable.mission_1;
				}
				else if(menuType[i] == MC_TYPE_BATTLE){
					menuIcon[i] = R.drawable.ipad_icon_battle3;
				}
				else if(menuType[i] == MC_TYPE_SHOP){
					menuIcon[i] = R.drawable.icon_bg_33_1;
				}
				if(hasTitles){
					titleArray[i] = title;
				}
				
				if(tmpEvent.byte0 == MC_TYPE_ITEM){
					itemid[i] = tmpEvent.int0;
				}
			}
			int npcID = short1;
			NPC npc = World.map.getNpcByID(npcID);
			GameSprite sprite = null;
			String name = "";
			if(npc != null){
				name = npc.name;
				sprite = GameSprite.cloneSprite(npc.playerSprite);
				if(sprite != null){
					sprite.setRotate(true);
					// The clone is flipped for display, and sprites with nameID 5166 are moved 22
					// pixels left.
					if(sprite.nameID == 5166){
						sprite.spriteX -= 22;	
					}
				}
			}
			
			// text1 holds the welcome text only when createMissionEvent put it there; otherwise
			// the description is empty or, for an item menu, a price hint.
			String str = text1;
			if(str != null && !"".equals(str.trim())){
				if(Common.isCanShowView()){
					choiceTableView = new TableView(MainView.mainContext, (short)11, str, name, menu, null, sprite, menuIcon);
				}
				else{
					break;
				}
			}
			else{
				MainActivity.mainView.getFirstLayout();
				if(Common.isCanShowView()){
					String descArray = null;
					// The price hint appears only when the first entry is an item choice, because
					// only those entries fill itemid.
					if(itemid[0] != 0){
						descArray = Common.getText(R.string.GET_PRICE_TIPS);
					}
					choiceTableView = new TableView(MainView.mainContext, (short)11,descArray, name, menu, null, sprite, menuIcon);
				}
				else{
					break;
				}
			}
			// If no view could be shown, the break statements above skip this and leave
			// currentCount at 0 for a retry.
			if (choiceTableView != null)
			{
				choiceTableView.setListener(this);
			Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
			MainView.addHandler.sendMessage(msg);
			}
			
			currentCount++;
			break;
		// Runs the chosen branch one child per tick, then finishes.
		case 2:
			boolean isFinished = executeAllSubEvents();
			if(isFinished){
				finish();
				currentCount++;
			}
		}
	}
	
	/**
	 * Shows text0 as an NPC dialog once and waits for processLayoutAction to finish the node. Null
	 * or blank text finishes at once.
	 */
	private void executeShowText(){
		if(text0 == null){
			finish();
		}
		else if("".equals(text0.trim())){
			finish();
		}
		else if(currentCount == 0){
			int npcID = short1;
			NPC npc = World.map.getNpcByID(npcID);
			GameSprite sprite = null;
			if(npc != null){
				sprite = GameSprite.cloneSprite(npc.playerSprite);
				if(sprite != null){
					sprite.setRotate(true);
					if(sprite.nameID == 5166){
						sprite.spriteX -= 22;	
					}
				}
			}
			
			if(byte2 == 1){
			}
			// A negative short0 means no mission is linked, as with the -2 that addShowText uses,
			// so a plain message view is shown; otherwise a mission view opens with the mission
			// ID.
			if(short0 < 0)
			{	
				if(!Common.isCanShowView()){
					return;
				}
				MessageView eventDialogView = MessageView.TalktoNPCView(MainView.mainContext,(short)9, text0 );
				if (eventDialogView != null)
				{
					eventDialogView.setListener(this);
				Message msg = MainView.addHandler.obtainMessage(12, eventDialogView);
				MainView.addHandler.sendMessage(msg);
				}
				currentCount++;
				return;
			}
			
				// As in the branch above, currentCount stays 0 when no view can be shown, so the
				// next tick tries again.
				if(Common.isCanShowView()){
					choiceTableView = new EventMissionView(MainView.mainContext, this, (short)9, short0, short1, text0);
					if (choiceTableView != null)
					{
						choiceTableView.setListener(this);
					Message msg = MainView.addHandler.obtainMessage(50, choiceTableView);
					MainView.addHandler.sendMessage(msg);
					}
					
				currentCount++;
			}
		}
	}
	
	/**
	 * Marks the node done; execute() then ignores it and parents move past it.
	 */
	public void finish(){
		executeResult = Event.RESULT_DONE;
	}
	
	public boolean isFinish(){
		return executeResult == Event.RESULT_DONE;
	}
	/**
	 * Records the player's pick: the chosen CHOICE_RESULT's children replace this node's children
	 * and the stage advances, so the next ticks run only that branch. subEventIndex has not moved
	 * yet, so the branch starts at its first child. An index outside the list clears the children.
	 */
	private void handleMultipWinSelected(){
		if(choiceTableView != null){
			int index = choiceTableView.getSelectChoice();
			if(children != null && children.size() > 0){
				if(index >= 0 && index < children.size()){
					Event choiceEvent = (Event)children.elementAt(index);
					this.children = choiceEvent.children;
					currentCount++;
				}
				else{
					this.children = null;
				}
			}
		}
	}
	public void initMissionItemInfo(String s){
	}
	
	/**
	 * Compares value1 with value2 by op. Example: checkValue(5, OP_SMALLER_OR_EQUAL, 3) is false
	 * and checkValue(3, OP_EQUAL, 3) is true; unknown ops always give false.
	 */
	public static boolean checkValue(int value1, byte op, int value2){
		boolean isSuit = true;
		switch(op){
		case OP_BIGGER_OR_EQUAL:
			if(value1 < value2){
				isSuit = false;
			}
			break;
		case OP_EQUAL:
			if(value1 != value2){
				isSuit = false;
			}
			break;
		case OP_SMALLER_OR_EQUAL:
			if(value1 > value2){
				isSuit = false;
			}
			break;
		default:
			isSuit = false;
			break;
		}
		return isSuit;
	}
	
	/**
	 * Returns -1 when there is no player, which checkOneCase never passes in because it tests for
	 * null first.
	 */
	public static int getProperty(Player player, byte index){
		return player == null ? -1 : player.get(index);
	}
	
	/**
	 * Slot layout: byte0 picture, byte1 and byte2 window position, text0 dialog text, text1 NPC
	 * name, short0 mission ID. addShowText stores its cancelCMD argument in the byte2 slot and the
	 * NPC ID in short1.
	 */
	public static Event create_SHOW_TEXT(byte picture, byte windowPosX, byte windowPosY, String text, String npcName, short missionID){
		Event event = new Event(Event.SHOW_TEXT);
		event.byte0 = picture;
		event.byte1 = windowPosX;
		event.byte2 = windowPosY;
		event.text0 = text;
		event.text1 = npcName;
		event.short0 = missionID;
		return event;
	}
	
	/**
	 * Same slot layout as SHOW_TEXT, but as a MULTIPLE_CHOICE node. A positive missionID routes it
	 * to the mission accept flow.
	 */
	public static Event create_MULTIPLE_CHOICE_WITH_MISSION(byte picture, byte windowPosX, byte windowPosY, String text, String npcName, short missionID){
		Event event = new Event(Event.MULTIPLE_CHOICE);
		event.byte0 = picture;
		event.byte1 = windowPosX;
		event.byte2 = windowPosY;
		event.text0 = text;
		event.text1 = npcName;
		event.short0 = missionID;
		return event;
	}
	/**
	 * text0 is the menu title; the entries are the CHOICE_RESULT nodes in choiceList.
	 */
	public static Event create_MULTIPLE_CHOICE(String title, Vector choiceList){
		Event event = new Event(Event.MULTIPLE_CHOICE);
		event.text0 = title;
		event.children = choiceList;
		return event;
	}
	
	/**
	 * Menu entry: text0 label, byte0 menu type, children the steps run when the entry is chosen.
	 */
	public static Event create_CHOICE_RESULT(String choiceText, Vector events){
		Event event = new Event(Event.CHOICE_RESULT);
		event.text0 = choiceText;
		event.byte0 = MC_TYPE_DEFAULT;
		event.children = events;
		return event;
	}
	
	public static Event create_CHOICE_RESULT(String choiceText, byte menuType, Vector events){
		Event event = new Event(Event.CHOICE_RESULT);
		event.text0 = choiceText;
		event.byte0 = menuType;
		event.children = events;
		return event;
	}
	
	/**
	 * Also stores an item ID in int0, which the NPC menu reads for MC_TYPE_ITEM entries.
	 */
	public static Event create_CHOICE_RESULT(String choiceText, byte menuType, int itemID, Vector events){
		Event event = new Event(Event.CHOICE_RESULT);
		event.text0 = choiceText;
		event.byte0 = menuType;
		event.int0 = itemID;
		event.children = events;
		return event;
	}
	
	/**
	 * Requires a non-null npc because its id is read here; this is the only factory that sets
	 * eventNPC.
	 */
	public static Event create_ROOT_EVENT(NPC npc, Vector events){
		Event event = new Event(Event.ROOT_EVENT);
		event.eventNPC = npc;
		event.int0 = npc.id;
		event.children = events;
		return event;
	}

	public static Event create_JUMP_MAP(short mapID, short gx, short gy){
		Event event = new Event(Event.JUMP_MAP);
		event.short0 = mapID;
		event.short1 = gx;
		event.short2 = gy;
		return event;
	}
	
	public static Event create_SEARCH_PATH(short goalGx, short goalGy){
		Event event = new Event(Event.SEARCH_PATH);
		event.short0 = goalGx;
		event.short1 = goalGy;
		return event;
	}
	
	/**
	 * Slot layout: short0 target map, short1 and short2 goal cell, short3 mission ID, int0 NPC ID,
	 * as read by executeMapSearchPath.
	 */
	public static Event create_MAP_SEARCH_PATH(short missid, short mapid, short goalGx, short goalGy, int missonNpcId){
		Event event = new Event(Event.MAP_SEARCH_PAHT);
		event.short0 = mapid;
		event.short1 = goalGx;
		event.short2 = goalGy;
		event.short3 = missid;
		event.int0 = missonNpcId;
		return event;
	}

	public static Event create_SET_MISSION(byte type, short missionID){
		Event event = new Event(Event.SET_MISSION);
		event.byte0 = type;
		event.short0 = missionID;
		return event;
	}
	
	/**
	 * Slot layout: byte0 attribute, byte1 op, short0 character ID, short1 signed change.
	 */
	public static Event create_CHANGE_PLAYER_PROPERTY(byte attributeID, byte op, short charID, short value){
		Event event = new Event(Event.CHANGE_PLAYER_PROPERTY);
		
		event.byte0 = attributeID;
		event.byte1 = op;
		event.short0 = charID;
		event.short1 = value;
		
		return event;
	}
	
	/**
	 * The three condition triples go into byte0..byte5, short0..short2 and int0..int2, with short3
	 * for the count; they are read back in the same order by executeCase.
	 */
	public static Event create_CASE_NODE(byte attributeID1, byte op1, byte attributeID2, byte op2, byte attributeID3, byte op3, short value1, short value2, short value3, short count, int ID1, int ID2, int ID3, Vector events){
		Event event = new Event(Event.CASE_NODE);
		
		event.byte0 = attributeID1;
		event.byte1 = op1;
		event.byte2 = attributeID2;
		event.byte3 = op2;
		event.byte4 = attributeID3;
		event.byte5 = op3;
		
		event.short0 = value1;
		event.short1 = value2;
		event.short2 = value3;
		event.short3 = count;
			
		event.int0 = ID1;
		event.int1 = ID2;
		event.int2 = ID3;
		
		event.children = events;
		return event;
	}
	
	public static Event create_CHANNEL_PARALLEL(Vector eventList){
		Event event = new Event(Event.CHANNEL_PARALLEL);
		event.children = eventList;
		return event;
	}
	
	public static Event create_CHANNEL(Vector eventList){
		Event event = new Event(Event.CHANNEL);
		event.children = eventList;
		return event;
	}


	public static Event create_CHANNEL_TRUE(Vector eventList){
		Event event = new Event(Event.CHANNEL_TRUE);
		event.children = eventList;
		return event;
	}
	public static Event create_CHANNEL_FALSE(Vector eventList){
		Event event = new Event(Event.CHANNEL_FALSE);
		event.children = eventList;
		return event;
	}
	public static Event create_END(){
		Event event = new Event(Event.END);
		return event;
	}
	public static Event create_CHANNEL_EVENTPOINT(byte type, Vector eventList){
		Event event = new Event(Event.CHANNEL_EVENTPOINT);
		event.byte0 = type;
		event.children = eventList;
		return event;
	}
	
	public static Event create_SYSTEM_MESSAGE(byte type, String subtext){
		Event event = new Event(Event.SYSTEM_MESSAGE);
		event.byte0 = type;
		event.text0 = subtext;
		return event;
	}
	
	public static Event create_TOAST_MESSAGE(byte type, String subtext){
		Event event = new Event(Event.TOAST_ALERT);
		event.byte0 = type;
		event.text0 = subtext;
		return event;
	}
	
	public static Event create_IF_NODE(Vector vec){
		Event event = new Event(Event.IF_NODE);
		event.children = vec;
		return event;
	}
	
	public static Event create_BREAK_NODE(){
		Event event = new Event(Event.BREAK_NODE);
		return event;
	}
	
	public static Event create_TO_BATTLE(short battleID, Vector events){
		Event event = new Event(Event.TO_BATTLE);
		event.short0 = battleID;
		event.children = events;
		return event;
	}
	
	/**
	 * Slot layout: byte0 operation, short0 signed count, int0 item ID.
	 */
	public static Event create_BAG_OP(byte op, short size, int itemID){
		Event event = new Event(Event.BAG_OP);
		event.byte0 = op;
		event.short0 = size;
		event.int0 = itemID;
		return event;
	}
	
	public static Event create_SHOP(short shopID){
		Event event = new Event(Event.SHOP);
		event.short0 = shopID;
		return event;
	}
	
	/**
	 * short0 is the signed count and int0 the item that isBagOpSuccess tests.
	 */
	public static Event create_IS_BAG_OP_SUCCESS(short size, int itemID, Vector events){
		Event event = new Event(Event.IS_BAG_OP_SUCCESS);
		event.short0 = size;
		event.int0 = itemID;
		event.children = events;
		return event;
	}

	/**
	 * The only method that sets parent. The list is created on first use, and a node added twice
	 * ends up with the parent of its last add.
	 */
	public void add(Event event){
		if(children == null){
			children = new Vector();
		}
		children.addElement(event);
		event.parent = this;
	}
	
	/**
	 * Returns null and only sets Common.missionUpdateVersion when Common.canNotMission() is true;
	 * otherwise it builds the NPC's tree.
	 */
	public static Event genEvent(NPC npc)
	{
		Event event = null;
		if(Common.canNotMission()){
			Common.missionUpdateVersion = true;
		}
		else if(npc != null)
		{
			event = createMissionEvent(npc);
		}
		return event;
	}
	/**
	 * Builds the interaction tree for an NPC, or returns null when it offers nothing. NPCs of type
	 * 1 get a direct battle. Other NPCs get a menu ordered as completable missions, started
	 * missions, battles, unstarted missions, shops, map jumps, talk and exit. When the only
	 * content is one mission, the menu is dropped and the mission steps are attached directly to
	 * the root.
	 */
	public static Event createMissionEvent(NPC npc)
	{
		Event root = null;
		if (npc == null)
		{
		}
		else if(npc == NPC.BLOCK_NPC)
		{
			// For NPC.BLOCK_NPC the root has no children, so it finishes on its first tick.
			root = create_ROOT_EVENT(npc,null);
		}
		else
		{
			root = create_ROOT_EVENT(npc,null);
			// NPCs of type 1 start their first battle at once; they yield nothing while PK
			// protection is on in a spanned arena, during auto pathfinding, or when the first
			// battle ID is 0.
			if(npc.type == 1){
				if(MainView.checkPKprotected() && World.isSpannedArena){
					root = null;
				}
				else if(World.isAutoSearchPath){
					root = null;
				}
				else if(npc.battleIDList != null && npc.battleIDList.length > 0){
					
					short battleID = npc.battleIDList[0];
					if(battleID == 0){
						root = null;
					}
					else{
						addToBattle(root, battleID);
						addEnd(root);
					}
				}
				else{
					root = null;
				}
			}
			else if("".equals(npc.dialogWelcome.trim()) && !NPC.hasTalk(npc) && !NPC.hasMissionBranch(npc) && NPC.countJumpMapBranch(npc)<= 0 && NPC.countToBattleBranch(npc) <= 0 && NPC.countToShopBranch(npc) <= 0){
				root = null;
			}
			else{
				String npcName = npc.name;
				byte picture = (byte)npc.icon;
				String welcomeText = npc.dialogWelcome;
				boolean autoEnter = npc.isShowWelcomeDialog;
				boolean directShowMission = true;
				// The welcome text is put in the menu's text1 only when isShowWelcomeDialog is
				// false.
				autoEnter = !autoEnter;
				Event multipleChoice = addMultipleChoice(root);
				// short1 holds the NPC ID that the menu uses to find the NPC's name and sprite.
				multipleChoice.short1 = (short)npc.id;
				if(autoEnter){
					multipleChoice.text1 = welcomeText;
				}
				
				// missionNotStartCount counts both started and not-started missions that are
				// offered and cannot be completed yet; together with missionCanCompleteCount it
				// decides whether the single-mission shortcut applies.
				int missionNotStartCount = 0;      
				int missionCanCompleteCount = 0;
				byte mcType = -1;
				Mission singleMission = null;
				Event tmpEvent = null;
				// First pass: only started, uncompleted missions that can now be completed, so
				// they appear at the top of the menu.
				if(NPC.hasMissionBranch(npc)){
					int length = npc.missionList.size();
					Mission mm = null;
					
					for(int i = 0; i < length; i++)
					{
						mm = (Mission)npc.missionList.elementAt(i);
						// A mission is skipped when missing, when it is already completed and not
						// repeatable, when its first prerequisite fails, or when either NPC
						// binding condition is met; all three passes use the same filter.
						if(mm == null || (!mm.isRepeatable && Mission.isMissionComplete(mm.id))
								|| !checkOneCase(mm.prereqType1, mm.prereqOp1, mm.prereqValue1, mm.prereqID1)
								|| NPC.isTriggerCondition4MissionBingding1(mm, npc)
								|| NPC.isTriggerCondition4MissionBingding2(mm, npc)
						){
							continue;
						}
					  if(Mission.isMissionStart(mm.id) && !Mission.isMissionComplete(mm.id)){
							if(Mission.isMissionCanComplete(Mission.getMyMission(mm.id), World.myPlayer)){//已经接受的任务可完成的Mission，mm已接受，
								addMissionBranch(multipleChoice, npc, mm, Event.MC_TYPE_MISSION_CAN_COMPLETE);
								missionCanCompleteCount++ ;
							}
						}
					}
					
					
					// Second pass: started missions that cannot be completed yet, listed after the
					// completable ones.
					for(int i = 0; i < length; i++)
					{
						mm = (Mission)npc.missionList.elementAt(i);
						if(mm == null || (!mm.isRepeatable && Mission.isMissionComplete(mm.id))
								|| !checkOneCase(mm.prereqType1, mm.prereqOp1, mm.prereqValue1, mm.prereqID1)
								|| NPC.isTriggerCondition4MissionBingding1(mm, npc)
								|| NPC.isTriggerCondition4MissionBingding2(mm, npc)
						){
							continue;
						}					
						if(Mission.isMissionStart(mm.id) && !Mission.isMissionComplete(mm.id)){
							if(Mission.isMissionCanComplete(Mission.getMyMission(mm.id), World.myPlayer)){//已经接受的任务可完成的Mission，mm已接受，
								continue;        
							}
						}		
						
						if(Mission.isMissionStart(mm.id)){
							mcType = Event.MC_TYPE_MISSION_START;
							addMissionBranch(multipleChoice, npc, mm, mcType);
							missionNotStartCount++;
							singleMission = mm;
						}				
					}
				}
				
				
				// Each battle entry is offered only when its required mission state matches, and
				// it ends with a break so the menu closes after the battle starts.
				if(NPC.countToBattleBranch(npc) > 0)
				{
					for(int i = 0; i < npc.battleIDList.length; i++)
					{
						if(NPC.hasToBattleBranch(npc, i))
						{
							short reqMissionID = npc.battleReqMissionIDList[i];
							byte reqMissionState = npc.battleReqMissionStateList[i];
							if(checkMissionState(reqMissionID, reqMissionState))
							{
								String battleName = npc.menuBattleList[i];
								short battleID = npc.battleIDList[i];
								tmpEvent = addChoice(multipleChoice, battleName, MC_TYPE_BATTLE);
								addToBattle(tmpEvent, battleID);
								addBreak(tmpEvent);
								directShowMission = false;
							}
						}
					}
				}
				
				// Third pass: missions not yet started, listed after the battles.
				if(NPC.hasMissionBranch(npc)){
					int length = npc.missionList.size();
					Mission mm = null;
					
					//任务可接受菜单
					for(int i = 0; i < length; i++)
					{
						mm = (Mission)npc.missionList.elementAt(i);
						if(mm == null || (!mm.isRepeatable && Mission.isMissionComplete(mm.id))
								|| !checkOneCase(mm.prereqType1, mm.prereqOp1, mm.prereqValue1, mm.prereqID1)
								|| NPC.isTriggerCondition4MissionBingding1(mm, npc)
								|| NPC.isTriggerCondition4MissionBingding2(mm, npc)
						){
							continue;
						}					
						if(Mission.isMissionStart(mm.id) && !Mission.isMissionComplete(mm.id)){
							if(Mission.isMissionCanComplete(Mission.getMyMission(mm.id), World.myPlayer)){//已经接受的任务可完成的Mission，mm已接受，
								continue;        
							}
						}		

						
						if(!Mission.isMissionStart(mm.id)){                           //未接任务tip类型
							mcType = Event.MC_TYPE_MISSION_NOTSTART;
							addMissionBranch(multipleChoice, npc, mm, mcType);
							missionNotStartCount++;
							singleMission = mm;
						}				
					}
				}
					
				// Shop entries also need World.isCanShowSkillShop().
				if(NPC.countToShopBranch(npc) > 0 && World.isCanShowSkillShop())
				{
					for(int i = 0; i < npc.shopIDList.length; i++)                   //商店可以增加多个分支
					{
						if(NPC.hasToShopBranch(npc, i))
						{

							short reqMissionID = npc.shopReqMissionIDList[i];
							byte reqMissionState = npc.shopReqMissionStateList[i];
							if(checkMissionState(reqMissionID, reqMissionState))
							{
								String menu = npc.menuShopList[i];
								short shopID = npc.shopIDList[i];
								
								tmpEvent = addChoice(multipleChoice, menu, MC_TYPE_SHOP);
								addToShop(tmpEvent,shopID);
								addBreak(tmpEvent);
								directShowMission = false;
							}
						}
					}				
				}
				

				
				if(NPC.countJumpMapBranch(npc)>0)
				{
					for(int i = 0;i<npc.jumpMapIDList.length;i++)              //传送可以增加多个分支
					{
						if(NPC.hasJumpMapBranch(npc,i))
						{
							short reqMissionID = npc.jumpMapReqMissionIDList[i];
							byte reqMissionState = npc.jumpMapReqMissionStateList[i];
							if(checkMissionState(reqMissionID,reqMissionState)){
								String menu = npc.menuJumpMapList[i];
								short mapID = npc.jumpMapIDList[i];
								short gx = npc.jumpMapGxList[i];
								short gy = npc.jumpMapGyList[i];
								
								tmpEvent = addChoice(multipleChoice, menu);
								addJumpMap(tmpEvent,mapID,gx,gy);
								addBreak(tmpEvent);
								directShowMission = false;
							}
						}
					}
				}
				
				// Any battle, shop, jump or talk entry clears directShowMission, which turns off
				// the single-mission shortcut.
				if(NPC.hasTalk(npc)){
					tmpEvent = addChoice(multipleChoice, npc.menuTalk);
					addShowText(tmpEvent, npc.name, (byte)npc.icon, npc.dialogTalk, (short)npc.id);
					addBreak(tmpEvent);
					directShowMission = false;
				}
				
				// Example: one unstarted mission and no other entries give counts 1 and 0, so the
				// menu is removed and the mission's if/else chain runs straight from the root.
				if(directShowMission && missionNotStartCount == 1 && missionCanCompleteCount == 0){
					if(multipleChoice.children != null && multipleChoice.children.size() > 0){
						root.children.removeElement(multipleChoice);
					}
					addSingleMission(root, npc, singleMission, mcType);
					
				}
				else if(multipleChoice.children != null && multipleChoice.children.size() > 0)
				{
					// A non-empty menu always gets an exit entry, which ends the interaction.
					addQuitBranch(multipleChoice);
				}
				else
				{
					// An empty menu is removed so the root finishes without showing anything.
					root.children.removeElement(multipleChoice);
				}
			}
		}
		return root;
	}
	
	/**
	 * Attaches the mission's state chain directly to root and closes it with END. When
	 * isStartToFinish is set, the not-started case sits in a separate if node before the others.
	 * Its break stops only that first if, so after accepting, the second if re-checks the
	 * now-started mission in the same interaction. mcType is not read.
	 */
	private static Event addSingleMission(Event root, NPC npc, Mission m, byte mcType){
		Event ifNode = addIf(root);
		if(!m.isStartToFinish){
			addMissionNotStart(ifNode, npc, m);
			addMissionStart(ifNode, npc, m);
			addMissionComplete(ifNode, npc, m);
		}
		else{
			addMissionNotStart(ifNode, npc, m);
			Event ifNode2 = addIf(root);
			addMissionStart(ifNode2, npc, m);
			addMissionComplete(ifNode2, npc, m);
		}
		addEnd(root);
		return ifNode;
	}
	
	/**
	 * Same chain as addSingleMission, but under a new menu entry titled with the mission title;
	 * END after it closes the interaction once the branch has run.
	 */
	private static Event addMissionBranch(Event root, NPC npc, Mission mission, byte mcType){
		Event tmpEvent = addChoice(root, mission.title, mcType);
		Event ifNode = addIf(tmpEvent);
		if(!mission.isStartToFinish){
			addMissionNotStart(ifNode, npc, mission);
			addMissionStart(ifNode, npc, mission);
			addMissionComplete(ifNode, npc, mission);
		}
		else{
			addMissionNotStart(ifNode, npc, mission);
			ifNode = addIf(tmpEvent);
			addMissionStart(ifNode, npc, mission);
			addMissionComplete(ifNode, npc, mission);
		}
		addEnd(tmpEvent);
		
		return tmpEvent;
	}
	
	/**
	 * Adds the case for a mission not yet started: attribute 87 equal to 0 and, for non-repeatable
	 * missions, attribute 88 equal to 0. Inside it, an if node tries the ready case first and then
	 * the fallback case. The closing break ends the enclosing if once either has run.
	 */
	private static Event addMissionNotStart(Event root, NPC npc, Mission mission){
		byte attributeID1 = 87;
		byte op1 = OP_EQUAL;
		short value1 = 0;
		int ID1 = mission.id;
		
		byte attributeID2 = 88;
		byte op2 = OP_EQUAL;
		short value2 = 0;
		int ID2 = mission.id;
		
		byte attributeID3 = -1;
		byte op3 = -1;
		short value3 = -1;
		int ID3 = -1;
		Event tmpEvent = null;
		short count = 0;
		if(!mission.isRepeatable){
			count = 2;
			tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
					ID1, ID2, ID3, null);
			
		}
		else{ 
			// Repeatable missions drop the completed test, so they can be offered again after
			// completion.
			attributeID2 = -1;
			op2 = -1;
			value2 = -1;
			ID2 = -1;
			count = 1;
			tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
					ID1, ID2, ID3, null);
		}
		
		root.add(tmpEvent);
		root = addIf(tmpEvent);
		
		addMissionNotStartReady(root, npc, mission);
		addMissionNotStartNotReady(root, npc, mission);
		addBreak(tmpEvent);
		
		return tmpEvent;
	}
	
	/**
	 * Fallback case with no conditions, all attributes -1, so it always passes. It shows the
	 * not-ready dialog, and it runs only when the ready case before it failed.
	 */
	private static Event addMissionNotStartNotReady(Event root, NPC npc, Mission mission){
		byte attributeID1 = -1;
		byte op1 = -1;
		short value1 = -1;
		int ID1 = -1;
		
		short count = 0;
		
		Event tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID1, op1, attributeID1, op1, value1, value1, value1, count, 
				ID1, ID1, ID1, null);
		
		root.add(tmpEvent);
		addShowText(tmpEvent, npc.name, (byte)npc.icon, (byte)MC_TYPE_DEFAULT, mission.dialogNotStartNotReady, (short)npc.id, mission.id);
		
		addBreak(tmpEvent);
		return tmpEvent;
	}
	
	/**
	 * Ready case built from the mission's up to three prerequisites; count records how many were
	 * set. It accepts the mission either directly or through an accept menu and can follow with
	 * pathfinding or a map jump to the target.
	 */
	private static Event addMissionNotStartReady(Event root, NPC npc, Mission mission){
		byte attributeID1 = -1;
		byte op1 = -1;
		short value1 = -1;
		int ID1 = -1;
		byte attributeID2 = -1;
		byte op2 = -1;
		short value2 = -1;
		int ID2 = -1;
		byte attributeID3 = -1;
		byte op3 = -1;
		short value3 = -1;
		int ID3 = -1;
		
		short count = 0;
		
		
		if(mission.prereqType1 > 0){
			attributeID1 = mission.prereqType1;
			op1 = mission.prereqOp1;
			value1 = mission.prereqValue1;
			ID1 = mission.prereqID1;
			count++;
		}
		
		if(mission.prereqType2 > 0){
			attributeID2 = mission.prereqType2;
			op2 = mission.prereqOp2;
			value2 = mission.prereqValue2;
			ID2 = mission.prereqID2;
			count++;
		}
		
		if(mission.prereqType3 > 0){
			attributeID3 = mission.prereqType3;
			op3 = mission.prereqOp3;
			value3 = mission.prereqValue3;
			ID3 = mission.prereqID3;
			count++;
		}
		
		Event tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
				ID1, ID2, ID3, null);
		
		root.add(tmpEvent);
		
		String dialog = mission.dialogNotStartReady;
		boolean isMoreCheck = mission.hasAcceptMenu;
		if((mission.hasTargetRewardText && !mission.hasAcceptMenu)){
			String targetTxt = Event.getCompleteCondText(mission);
			if(targetTxt != null){
				"".equals(targetTxt.trim());
			}
			String rewardTxt = Event.getRewardText(mission);
			if(rewardTxt != null){
				"".equals(rewardTxt.trim());
			}
		}
		// One SET_MISSION node is added under every accept entry; since only one entry is chosen
		// per menu, it runs at most once.
		Event setMission = create_SET_MISSION(MISSION_START_NOTFINISH, mission.id);
		// With an accept menu, short0 holds the mission ID, which sends the menu into
		// executeMultipChoice4AcceptMission.
		if(mission.hasAcceptMenu)
		{
			Event multipleChoice = addMultipleChoice(tmpEvent);
			multipleChoice.short0 = mission.id;
			multipleChoice.short1 = (short)npc.id;    /*索引NPCID*/
			//有目标坐标点时添加寻路或传送选项
			if(mission.targetMapGx != -1 && mission.targetMapGy != -1){
				int result = Mission.checekMissionSearchPathOrTransfer(mission);
				// Result 1 offers accept-and-walk on the same map; result 2 offers
				// accept-and-route to another map plus accept-and-jump.
				if(result == 1){
					//同地图寻路
					Event tmpChoice = addChoice(multipleChoice, EventMissionView.MENU_OPTION_ACCEPT_SEARCH_PATH);
					tmpChoice.add(setMission);
					if(!mission.isStartToFinish){
						addToastMsg(tmpChoice, new StringBuilder(String.valueOf(Common.getText(R.string.YOU_HAS_ACCEPT))).append("\u300a").append(mission.title).append("\u300b").toString());
					}
					addSearchPath(tmpChoice, mission.targetMapGx,mission.targetMapGy);
					
				}else if(result == 2){
					//不同地图寻路或传送
					Event tmpChoice = addChoice(multipleChoice, EventMissionView.MENU_OPTION_ACCEPT_SEARCH_PATH);
					tmpChoice.add(setMission);
					if(!mission.isStartToFinish){
						addToastMsg(tmpChoice, new StringBuilder(String.valueOf(Common.getText(R.string.YOU_HAS_ACCEPT))).append("\u300a").append(mission.title).append("\u300b").toString());
					}
					addMapSearchPath(tmpChoice,mission.id, mission.targetMapID, mission.targetMapGx,mission.targetMapGy, mission.missionBindingNpcID);
					
					
					tmpChoice = addChoice(multipleChoice,EventMissionView.MENU_OPTION_ACCEPT_TRANSFER);
					tmpChoice.add(setMission);
					if(!mission.isStartToFinish){
						addToastMsg(tmpChoice, new StringBuilder(String.valueOf(Common.getText(R.string.YOU_HAS_ACCEPT))).append("\u300a").append(mission.title).append("\u300b").toString());
					}
					addJumpMap(tmpChoice, mission.targetMapID, mission.targetMapGx,mission.targetMapGy);
				}
			}
			
			// Accept and refuse are always offered; refuse has no children, so choosing it runs
			// nothing further in the menu.
			Event tmpChoice = addChoice(multipleChoice, EventMissionView.MENU_OPTION_ACCEPT);
			tmpChoice.add(setMission);
			if(!mission.isStartToFinish){
				addToastMsg(tmpChoice, new StringBuilder(String.valueOf(Common.getText(R.string.YOU_HAS_ACCEPT))).append("\u300a").append(mission.title).append("\u300b").toString());
			}
			addChoice(multipleChoice, EventMissionView.MENU_OPTION_REFUSE);
			
		}
		else{
			// Without an accept menu, reaching this case starts the mission at once.
			tmpEvent.add(setMission);
			if(!mission.isStartToFinish){
				addToastMsg(tmpEvent,new StringBuilder(String.valueOf(Common.getText(R.string.YOU_HAS_ACCEPT))).append("\u300a").append(mission.title).append("\u300b").toString());
			}
			int result  = Mission.checekMissionSearchPathOrTransfer(mission);
			if(result == 1){
				addSearchPath(tmpEvent, mission.targetMapGx,mission.targetMapGy);	
			}else if(result ==2){
				addMapSearchPath(tmpEvent,mission.id, mission.targetMapID, mission.targetMapGx,mission.targetMapGy,mission.missionBindingNpcID);
			}
		}
		// The break ends this case and the if node around it, so the fallback not-ready case is
		// skipped.
		addBreak(tmpEvent);
		
		return tmpEvent;
	}
	
	/**
	 * Adds the case for a started, uncompleted mission (87 equal to 1, 88 equal to 0). Its first
	 * child checks whether all three targets are done and, if so, runs the hand-in and END.
	 * Otherwise that child finishes at once and the not-finished dialog and break run.
	 */
	private static Event addMissionStart(Event root, NPC npc, Mission mission){
		byte attributeID1 = 87;
		byte op1 = OP_EQUAL;
		short value1 = 1;
		int ID1 = mission.id;
		byte attributeID2 = 88;
		byte op2 = OP_EQUAL;
		short value2 = 0;
		int ID2 = mission.id;
		byte attributeID3 = -1;
		byte op3 = -1;
		short value3 = -1;

		short count = 2;
		
		Event tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
				ID1, ID2, -1, null);
		
		root.add(tmpEvent);	
		
	
		// Targets 84, 85 and 86 are checked through isTargetDone, so unused targets count as
		// passing only as far as that method allows.
		attributeID1 = 84;
		op1 = OP_EQUAL;
		value1 = 1;
		ID1 = mission.id;
		attributeID2 = 85;
		op2 = OP_EQUAL;
		value2 = 1;
		ID2 = mission.id;
		attributeID3 = 86;
		op3 = OP_EQUAL;
		value3 = 1;
		int ID3 = mission.id;
		
		
		count = 3;

		Event tmpEvent1 = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
				ID1, ID2, ID3, null);
		// END after the hand-in finishes the root, so the not-finished dialog that follows never
		// shows.
		addMissionStartFinish(tmpEvent1, npc, mission);
		addEnd(tmpEvent1);
		tmpEvent.add(tmpEvent1);
		
		addMissionStartNotFinish(tmpEvent, npc, mission);
		
		return tmpEvent;
	}
	
	/**
	 * Builds the hand-in steps under root: a bag-space guard, an optional reward choice menu or
	 * the finish dialog, removal of collected target items, attribute rewards, fixed item rewards,
	 * a summary toast and, last, setting the mission to not-started-and-finished.
	 */
	private static Event addMissionStartFinish(Event root, NPC npc, Mission mission){
		
		int rewardCount = 0;
		
		int fixRewardCount = 0;
		int selectRewardCount = 0;
		
		int[][] rewards = getRewardItemList(mission);
		if(rewards != null && rewards.length > 0){
			for(int i = 0; i < rewards.length; i++){
				int itemCount = rewards[i][1];
				if(itemCount > 0){
					fixRewardCount++;
				}
				else if(itemCount < 0){
					selectRewardCount++;
				}
			}
		}
		
		// Selectable rewards take one slot together. Example: 2 fixed and 3 selectable rewards
		// give rewardCount 3.
		rewardCount = fixRewardCount + (selectRewardCount > 0 ? 1 : 0);
		
		// Bag guard: with 2 or fewer free slots in that example, the case shows a message naming
		// the required count and ends the interaction before any reward is applied.
		if(rewardCount > 0){
			byte attributeID1 = 89;
			byte op1 = OP_SMALLER_OR_EQUAL;
			short value1 = (short)(rewardCount - 1);
			int ID1 = -1;
			byte attributeID2 = -1;
			byte op2 = -1;
			short value2 = -1;
			int ID2 = -1;
			byte attributeID3 = -1;
			byte op3 = -1;
			short value3 = -1;
			int ID3 = -1;
			
			short count = 1;
			
			Event tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
					ID1, ID2, ID3, null);
			String txt = new StringBuilder(String.valueOf(Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START))).append(rewardCount).append(Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END)).toString();
			addSysMsg(tmpEvent, txt);
			addEnd(tmpEvent);
			root.add(tmpEvent);
		}
		
		
		// Rewards with a negative count are picks: each becomes a menu entry that adds that many
		// of the item.
		if(selectRewardCount > 0){
			Event multipleChoice = addMultipleChoicewithMission(root, npc.name, (byte)npc.icon, 
				(byte)MC_TYPE_DEFAULT, mission.dialogStartFinish, (short)npc.id, mission.id);
			if(rewards != null && rewards.length > 0){
				 for(int i = 0; i < rewards.length; i++){
					 int itemID = rewards[i][0];
					 int itemCount = rewards[i][1];
					 if(itemCount < 0){
						 addItemChoice(multipleChoice, itemID, -itemCount, mission);
					 }
				 }
			}
		}
		else{
			addShowText(root, npc.name, (byte)npc.icon, (byte)MC_TYPE_DEFAULT, mission.dialogStartFinish, (short)npc.id, mission.id);
		}
		Event tmpEvent;
		// Only target IDs from 10000 to 59999, the range getTargetStr labels as items to gain, are
		// removed from the bag on hand-in.
		if(mission.targetID1 > 9999 && mission.targetID1 <= 59999){
			tmpEvent = create_BAG_OP(Event.BAG_OP_CHANGE, (short)-mission.targetCount1, mission.targetID1);
			root.add(tmpEvent);
		}
		
		if(mission.targetID2 > 9999 && mission.targetID2 <= 59999){
			tmpEvent = create_BAG_OP(Event.BAG_OP_CHANGE, (short)-mission.targetCount2, mission.targetID2);
			root.add(tmpEvent);
		}
		
		if(mission.targetID3 > 9999 && mission.targetID3 <= 59999){
			tmpEvent = create_BAG_OP(Event.BAG_OP_CHANGE, (short)-mission.targetCount3, mission.targetID3);
			root.add(tmpEvent);
		}
		
		
		// All attribute rewards use OP_BIGGER_OR_EQUAL, the op under which
		// executeChangePlayerProperty applies them.
		byte op = OP_BIGGER_OR_EQUAL;
		StringBuffer sb = new StringBuffer();
		if(mission.rewardExp > 0){
			tmpEvent = create_CHANGE_PLAYER_PROPERTY((byte)11, op, (short)0, (short)mission.rewardExp);
			root.add(tmpEvent);
			sb.append(new StringBuilder(String.valueOf(Common.getText(R.string.EXP_ADD))).append(mission.rewardExp).append(Common.getText(R.string.POINT)).toString());
		}
		if(mission.rewardMoney2 > 0 || mission.rewardMoney3 > 0){
			if(sb.length() != 0){
				sb.append("\n");
			}
			if(mission.rewardMoney2 > 0){
				tmpEvent = create_CHANGE_PLAYER_PROPERTY((byte)16, op, (short)0, mission.rewardMoney2);
				root.add(tmpEvent);
				sb.append(new StringBuilder(String.valueOf(Common.getText(R.string.ADD))).append(Common.getText(R.string.MONEY2)).append(mission.rewardMoney2).append("\n").toString());
			}
			if(mission.rewardMoney3 > 0){
				tmpEvent = create_CHANGE_PLAYER_PROPERTY((byte)17, op, (short)0, mission.rewardMoney3);
				root.add(tmpEvent);
				sb.append(new StringBuilder(String.valueOf(Common.getText(R.string.ADD))).append(Common.getText(R.string.MONEY3)).append(mission.rewardMoney3).append("\n").toString());
			}
		}
		
		// Honor and contribution may be negative; the summary then shows the minus sign from the
		// number itself instead of a plus.
		if(mission.rewardHonor != 0){
			tmpEvent = create_CHANGE_PLAYER_PROPERTY((byte)96, op, (short)0, mission.rewardHonor);
			root.add(tmpEvent);
			sb.append(new StringBuilder(String.valueOf(Common.getText(R.string.CREDIT))).append(mission.rewardHonor > 0 ? "+" : "").append(mission.rewardHonor).append("\n").toString());
		}
		
		
		if(mission.rewardContribute != 0){
			tmpEvent = create_CHANGE_PLAYER_PROPERTY((byte)95, op, (short)0, mission.rewardContribute);
			root.add(tmpEvent);
			sb.append(new StringBuilder(String.valueOf(Common.getText(R.string.COUNTRY_CONTRIBUTE))).append(mission.rewardContribute > 0 ? "+" : "").append(mission.rewardContribute).toString());
		}
		
		
		String itemTxt = "";
		
		// Fixed rewards, those with a positive count, are added to the bag and listed as "name x
		// count" lines in the summary.
		if(fixRewardCount > 0 && rewards != null && rewards.length > 0){
			for(int i = 0; i < rewards.length; i++){
				int rewardID = rewards[i][0];
				int count = rewards[i][1];
				if(count > 0){
					itemTxt = new StringBuilder(String.valueOf(itemTxt)).append(Mission.getRewardName(mission, rewardID)).append(" x ").append(count).append("\n").toString();
					tmpEvent = create_BAG_OP(Event.BAG_OP_CHANGE, (short)count, rewardID);
					root.add(tmpEvent);
				}
			}
		}
		
		String str = "";
		if(sb.length() > 0){
			str = sb.toString();
		}
		if(!"".equals(itemTxt)){
			str = new StringBuilder(String.valueOf(str)).append(Common.getText(R.string.FAST_AWARD_ITEM)).append(":").append("\n").append(itemTxt).toString();
		}
		if(!"".equals(str)){
			addToastMsg(root,str);
		}
		
		
		// Setting the finished state last keeps the mission marked started while the earlier
		// reward nodes run.
		tmpEvent = create_SET_MISSION(Event.MISSION_NOTSTART_FINISH, mission.id);
		root.add(tmpEvent);
		
		return root;
	}
	
	/**
	 * Creates a reward pick entry under a menu; the label gets " x N" only when N > 1, and
	 * choosing it adds N of the item.
	 */
	private static Event addItemChoice(Event root, int itemID, int itemCount, Mission m){
		String title = Mission.getRewardName(m, itemID);
		if(itemCount > 1){
			title = new StringBuilder(String.valueOf(title)).append(" x ").append(itemCount).toString();
		}
		Event choice = addChoice(root, title, MC_TYPE_ITEM, itemID);
		Event tmpEvent = create_BAG_OP(Event.BAG_OP_CHANGE, (short)itemCount, itemID);
		choice.add(tmpEvent);
		return choice; 
	}
	
	/**
	 * Shows the mission's in-progress dialog, then breaks out of the started case and its if.
	 */
	private static void addMissionStartNotFinish(Event root, NPC npc, Mission mission){
		addShowText(root, npc.name, (byte)npc.icon, (byte)MC_TYPE_DEFAULT, mission.dialogStartNotFinish, (short)npc.id, mission.id);
		addBreak(root);
	}
	
	/**
	 * Case for a completed mission (88 equal to 1): shows the completion dialog and breaks out of
	 * the if.
	 */
	private static Event addMissionComplete(Event root, NPC npc, Mission mission){
		byte attributeID1 = 88;
		byte op1 = OP_EQUAL;
		short value1 = 1;
		int ID1 = mission.id;
		
		byte attributeID2 = -1;
		byte op2 = -1;
		short value2 = -1;
		int ID2 = -1;
		
		byte attributeID3 = -1;
		byte op3 = -1;
		short value3 = -1;
		int ID3 = -1;

		short count = 1;
		
		Event tmpEvent = create_CASE_NODE(attributeID1, op1, attributeID2, op2, attributeID3, op3, value1, value2, value3, count, 
				ID1, ID2, ID3, null);
		
		root.add(tmpEvent);
		addShowText(tmpEvent, npc.name, (byte)npc.icon, (byte)MC_TYPE_DEFAULT, mission.dialogComplete, (short)npc.id, mission.id);

		
		addBreak(tmpEvent);
		
		
		return tmpEvent;
	}
	
	
	private static Event addIf(Event root){
		Event tmpEvent = create_IF_NODE(null);
		
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	private static Event addBreak(Event root){
		Event tmpEvent = create_BREAK_NODE();
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	/**
	 * Exit entry whose END ends the whole interaction.
	 */
	private static Event addQuitBranch(Event root){
		Event tmpEvent = addChoice(root, Common.getText(R.string.EXIT));
		addEnd(tmpEvent);
		return tmpEvent;
	}
		
	
	private static Event addEnd(Event root){
		Event tmpEvent = create_END();
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	private static Event addChoice(Event root, String menu){
		Event tmpEvent = create_CHOICE_RESULT(menu, null);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	private static Event addChoice(Event root, String menu, byte menuType){
		Event tmpEvent = create_CHOICE_RESULT(menu, menuType, null);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	private static Event addChoice(Event root, String menu, byte menuType, int ID){
		Event tmpEvent = create_CHOICE_RESULT(menu, menuType, ID, null);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	private static Event addMultipleChoice(Event root){
		Event tmpEvent = create_MULTIPLE_CHOICE("", null);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	private static Event addMultipleChoice(Event root, String menu){
		Event tmpEvent = create_MULTIPLE_CHOICE(menu, null);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	/**
	 * Stores cancelCMD in byte2 through the factory's window-position slot, and puts the NPC ID in
	 * short1.
	 */
	private static Event addMultipleChoicewithMission(Event root, String name, byte icon, byte cancelCMD, String text, short npcID, short missionID){
		Event tmpEvent = create_MULTIPLE_CHOICE_WITH_MISSION(icon, (byte)0, cancelCMD, text, name, missionID);
		tmpEvent.short1 = npcID;
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	public static Event addSysMsg(Event root, String text){
		Event tmpEvent = create_SYSTEM_MESSAGE((byte)0, text);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	public static Event addToastMsg(Event root, String text){
		Event tmpEvent = create_TOAST_MESSAGE((byte)0, text);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	public static Event addShowText(Event root, String name, byte icon, byte cancelCMD, String text, short npcID, short missionID)
	{
		Event tmpEvent = create_SHOW_TEXT(icon, (byte)0, cancelCMD, text, name, missionID);
		tmpEvent.short1 = npcID;
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	/**
	 * Uses mission ID -2, which makes executeShowText open a plain message view.
	 */
	public static Event addShowText(Event root, String name, byte icon, byte cancelCMD, String text, short npcID)
	{
		Event tmpEvent = create_SHOW_TEXT(icon, (byte)0, cancelCMD, text, name, (short)-2);
		tmpEvent.short1 = npcID;
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	public static Event addShowText(Event root, String name, byte icon, String text, short npcID)
	{
		Event tmpEvent = addShowText(root, name, icon, (byte)0, text, npcID);	
		return tmpEvent;
	}
	public static Event addJumpMap(Event root,short mapID,short gx,short gy){
		Event tmpEvent = create_JUMP_MAP(mapID,gx,gy);
		root.add(tmpEvent);	
		return tmpEvent;
	}
	
	public static Event addSearchPath(Event root,short goalGx, short goalGy){
		Event tmpEvent = create_SEARCH_PATH((short)goalGx, (short)goalGy);
		root.add(tmpEvent);
		return tmpEvent;
	}
	public static Event addMapSearchPath(Event root,short missid, short mapid,short goalGx, short goalGy, int missonNpcId){
		Event tmpEvent = create_MAP_SEARCH_PATH(missid,(short)mapid, (short)goalGx, (short)goalGy,missonNpcId);
		root.add(tmpEvent);
		return tmpEvent;
	}
	
	public static Event addToBattle(Event root, short battleID){
		Event tmpEvent = create_TO_BATTLE(battleID, null);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	public static Event addToShop(Event root, short shopID)
	{
		Event tmpEvent = create_SHOP(shopID);
		root.add(tmpEvent);
		
		return tmpEvent;
	}
	
	public static String getTargetCountString(int targetID, int targetCount, String dialogTarget)
	{
		String str = "";
		// IDs 4001 and 4002 get a threshold line, and 4002 shows its count times 100; e.g. count 3
		// appears as ">300". Other IDs show their range label, the target name and " x N" only for
		// positive counts.
		if(targetID== 4001){str = new StringBuilder(String.valueOf(str)).append(Common.getText(R.string.CREDIT)).append(">").append(targetCount).append("\n").toString();}
		else if(targetID== 4002){str = new StringBuilder(String.valueOf(str)).append(Common.getText(R.string.COUNTRY_CONTRIBUTE)).append(">").append(targetCount * 100).append("\n").toString();}
		else {str = new StringBuilder(String.valueOf(str)).append(Event.getTargetStr(targetID)).append(" ").append(dialogTarget).append(targetCount > 0 ? " x "+targetCount : "").append("\n").toString();}
		return str;
	}
	/*获取条件文字*/
	public static String getCompleteCondText(Mission m)
	{
		// Returns "--" for a null mission, and an empty string when no target ID is positive.
		if(m == null)
			return "--";
		StringBuffer sb = new StringBuffer();
		if((m.targetID1 > 0)||(m.targetID2 > 0)||(m.targetID3 > 0))
		{
			sb.append(Common.getText(R.string.TARGET));
			sb.append(":");
			sb.append("\n");
		}
		if(m.targetID1 > 0)
		{
			sb.append(getTargetCountString(m.targetID1, m.targetCount1, m.targetName1));
		}
		if(m.targetID2 > 0)
		{
			sb.append(getTargetCountString(m.targetID2, m.targetCount2, m.targetName2));
		}
		if(m.targetID3 > 0)
		{
			sb.append(getTargetCountString(m.targetID3, m.targetCount3, m.targetName3));
		}
		return sb.toString();
	}
	
	/**
	 * Builds the reward text: exp and the two currencies, one line each, then fixed items, then a
	 * blank line and the selectable items with their counts made positive. A null mission gives
	 * "--".
	 */
	public static String getRewardText(Mission m)
	{
		if(m == null)
			return "--";
		StringBuffer sb = new StringBuffer();
		if(m.rewardExp > 0){
			sb.append(Common.getAttrStr(11));
			sb.append(":");
			sb.append(m.rewardExp);
			sb.append("\n");
		}
		if(m.rewardMoney2 > 0){
			sb.append(Common.getText(R.string.MONEY2));
			sb.append(":");
			sb.append(m.rewardMoney2);
			sb.append("\n");
		}
		if(m.rewardMoney3 > 0){
			sb.append(Common.getText(R.string.MONEY3));
			sb.append(":");
			sb.append(m.rewardMoney3);
			sb.append("\n");
		}
		int[][] rewards = getRewardItemList(m);
		int fixRewardCount = 0;
		int selectRewardCount = 0;
		if(rewards != null && rewards.length > 0){
			for(int i = 0; i < rewards.length; i++){
				int rewardID = rewards[i][0];
				int itemCount = rewards[i][1];
				if(rewardID > 0 && itemCount > 0){
					fixRewardCount++;
					sb.append(Mission.getRewardName(m, rewardID)).append(" x ").append(itemCount).append("\n");
				}
				if(rewardID > 0 && itemCount < 0){
					selectRewardCount++;
				}
			}
			// Example: rewards (5, 2) and (7, -1) list "name5 x 2", then a blank line, then "name7
			// x 1".
			if(selectRewardCount > 0){
				sb.append("\n");
				for(int i = 0; i < rewards.length; i++){
					int rewardID = rewards[i][0];
					int itemCount = rewards[i][1];
					if(rewardID > 0 && itemCount < 0){
						sb.append(Mission.getRewardName(m, rewardID)).append(" x ").append(-itemCount).append("\n");
					}
				}
			}
		}
		if(m.rewardExp <= 0 && m.rewardMoney2 <= 0 && m.rewardMoney3 <= 0){}
		
		return sb.toString();
	}
	
	/**
	 * Packs the reward slots whose ID is positive into [id, count] pairs in slot order. Example:
	 * IDs 5, 0, 7, 0 give two pairs. The result is empty, never null, for a non-null mission. A
	 * negative count marks a selectable reward.
	 */
	public static int[][] getRewardItemList(Mission m){
		if(m == null){
			return null;
		}
		int[][] combArray = new int[4][];
		int preLen = 0;
		if(m.rewardID1 > 0){
			combArray[preLen] = new int[]{m.rewardID1, m.rewardCount1};
			preLen++;
		}
		if(m.rewardID2 > 0){
			combArray[preLen] = new int[]{m.rewardID2, m.rewardCount2};
			preLen++;
		}
		if(m.rewardID3 > 0){
			combArray[preLen] = new int[]{m.rewardID3, m.rewardCount3};
			preLen++;
		}
		if(m.rewardID4 > 0){
			combArray[preLen] = new int[]{m.rewardID4, m.rewardCount4};
			preLen++;
		}
		int[][] retArray = new int[preLen][];
		System.arraycopy(combArray, 0, retArray, 0, preLen);
		
		return retArray;
		
	}
	
	/**
	 * Maps a target ID range to its label: 1..3999, 5000..9999 and 10000..59999. Any other ID gets
	 * an error label with the ID appended.
	 */
	public static String getTargetStr(int missionType){
		if(missionType >= 1 && missionType <= 3999){
			return Common.getText(R.string.MISSION_COMPLETE);
		}
		else if(missionType >= 5000 && missionType <= 9999){
			return Common.getText(R.string.DESTROY);
		}
		else if(missionType >= 10000 && missionType <= 59999){
			return Common.getText(R.string.GAIN);
		}
		return Common.getText(R.string.ERROR) + "--" + missionType;
	}
	/*获得事件树的根节点*/
	public  Event getRootEvent() {
		Event event = null;
		if(this == null)
		{
			return event;
		}		
		// Climbs parent links to the topmost node; trees built with add() end at the ROOT_EVENT.
		event = this;
		while(event.parent != null) {
			event = event.parent;
		}
		return event;
	}
	
	/**
	 * Returns null unless the top of the tree is a node created by create_ROOT_EVENT.
	 */
	public NPC getEventNPC() {
		Event rootEvent = getRootEvent();
		return rootEvent == null ? null :rootEvent.eventNPC;
	}
	
	/**
	 * Mission ID 0 means no requirement. Otherwise the player's state must equal missionState
	 * exactly, e.g. 6 passes only when the state is 6, not 2 or 10.
	 */
	public static boolean checkMissionState(short missionID, byte missionState)
	{
		boolean canJump = true;
		if(missionID != (short)0)
		{
			int myMissionState = Mission.getMyMissionState(missionID);
			canJump = myMissionState == missionState;
		}
		
		return canJump;
	}
	
	/**
	 * Receives view actions for the view this node opened. The view is removed by posting to
	 * decHandler with the same message code used to add it (50 for table views, 12 for message
	 * views), followed by message 2001.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int action){
		Message msg = null;
		// Action 2 on a SHOW_TEXT node drops the whole interaction at once without finishing this
		// node.
		if(action == 2 &&  type == SHOW_TEXT)
		{
			
			if(layout instanceof TableView){
				msg = MainView.decHandler.obtainMessage(50, layout);
			}
			else if(layout instanceof MessageView){
				msg = MainView.decHandler.obtainMessage(12, layout);
			}
			MainView.decHandler.sendMessage(msg);
			msg = MainView.decHandler.obtainMessage(2001);
			MainView.decHandler.sendMessage(msg);
			currentEvent = null;
			currentCount=0;
		}
		else{
			// Actions 1 and 2 close the view and then record the pick for a menu, or finish any
			// other node; action 2 also clears the interaction.
			if(action == 1 || action == 2){
				if(layout instanceof TableView){
					msg = MainView.decHandler.obtainMessage(50, layout);
				}
				else if(layout instanceof MessageView){
					msg = MainView.decHandler.obtainMessage(12, layout);
				}
				if(action == 2){
					currentEvent = null;
					currentCount=0;
				}
				MainView.decHandler.sendMessage(msg);
				msg = MainView.decHandler.obtainMessage(2001);
				MainView.decHandler.sendMessage(msg);
				// A menu moves to its chosen branch instead of finishing, so the branch runs on
				// the next ticks.
				switch(type){
				case MULTIPLE_CHOICE:                    //用户选择
					handleMultipWinSelected();
					break;
				default:
					finish();
					break;
				}
			}
			// Action 14 closes the view and drops the interaction without finishing any node.
			if(action == 14){
				if(layout instanceof TableView){
					msg = MainView.decHandler.obtainMessage(50, layout);
				}
				else if(layout instanceof MessageView){
					msg = MainView.decHandler.obtainMessage(12, layout);
				}
				MainView.decHandler.sendMessage(msg);
				msg = MainView.decHandler.obtainMessage(2001);
				MainView.decHandler.sendMessage(msg);
				currentEvent = null;
				currentCount=0;
			}
			else if(action == 18){
				// Action 18 closes a table view, drops the interaction, requests match information
				// from the server and sets loading state 47.
				if(layout instanceof TableView){
					msg = MainView.decHandler.obtainMessage(50, layout);
				}
				MainView.decHandler.sendMessage(msg);
				msg = MainView.decHandler.obtainMessage(2001);
				MainView.decHandler.sendMessage(msg);
				currentEvent = null;
				currentCount=0;
				String cmd = World.requestBrowseMatchInfo();
				World.doSend(cmd);
				MainView.setLoadingConnState(47);
			}
		}
	}
	@Override
	public void processLayoutClose(MMO2LayOut layout)
	{
		
	}
	/**
	 * Advances the same phase counter that the execute* methods switch on.
	 */
	public void nextCount()
	{
		currentCount++;
	}
}
