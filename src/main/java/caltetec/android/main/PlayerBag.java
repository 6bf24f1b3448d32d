/*
 * Keeps a player's items in one fixed array of 190 slots, split into ranges for worn equipment,
 * carried bags, several stores and a farm store. It implements the item operations on that array:
 * placing, stacking, moving, equipping, removing, using, repairing and summing item attributes.
 * Each slot index is also kept in the item's slotPos, and swapItem keeps the two in step, so most
 * moves go through it. The active ends of the bag and store ranges live in bagEnd and storeEnd and
 * are recomputed by the setters whenever the counts change. Equipping and unequipping recompute
 * the player's icons, repairs ask World for a status refresh, and quantity changes are reported to
 * World.updatePlayerTarget for task tracking.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 
 * 角色的背包
 * 
 * 0~19 装备  
 * 20~49 包包
 * 50~139 仓库 
 * 140~189 庄園庫
 * 
 * 0:装备 
 * 铠甲 2 
 * 兵器 3~4
 * 玉佩 18
 * 斗篷 16
 * 战马 13
 * 客车 14
 * 时装 15
 * 
 * 仓库：变量
 * 庄园库存：变量 
 * 
 */

public class PlayerBag {

	public final static byte HELMET_POS = 1 ;//“头”
	public final static  byte WEAPON_POS = 3;//“兵器” 
	static public final byte SHOULDER_POS = 0;//肩章 
	static public final byte ARMOR_POS = 2; //铠甲
	static public final byte SHIELD_POS = 4; //盾牌
	static public final byte PET_POS = 13; //战马
	static public final byte TRANSPORT_POS = 14; //客车
	static public final byte COSTUME_POS = 15; //时装
	static public final byte CLOAK_POS = 16 ; //斗篷
	static public final byte SPIRIT_POS = 18 ; //玉佩
	/**
	 * The four ranges below are inclusive and together cover indexes 0 to 189, so SIZE equals
	 * FARMSTORE_END + 1.
	 */
	static public final int SIZE = 190; // 总存储数量
	static public final int EQUIP_START = 0 ; // 装备物品开始
	static public final int EQUIP_END = 19 ; // 装备物品结束
	static public final int BAG_START = 20 ; // 背包开始
	static public final int BAG_END = 49 ; // 背包结束
	static public final int STORE_START = 50; // 仓库开始
	static public final int STORE_END = 139 ; // 仓库结束
	static public final int FARMSTORE_START = 140;  // 庄园库开始
	static public final int FARMSTORE_END = 189;  // 庄园库结束

	/**
	 * Slots per bag, store and farm store; each is multiplied by its count to get the active end
	 * index, e.g. 3 bags give 20 + 3*10 - 1 = 49.
	 */
	static public final int BAG_SIZE = 10 ; // 背包大小
	static public final int STORE_SIZE = 30 ; // 仓库大小
	static public final int FARMSTORE_SIZE = 50 ; // 庄园库大小
	
	
	static public final int STORE_COUNT = 3;  // 仓库个数
	static public final int BAG_COUNT = 3;  // 背包个数
	static public final int FARMSTORE_COUNT = 1;  // 庄园库个数
	/**
	 * Store number 3 is not a regular store: nextFreeStorePos and clearStore map it to STORE_START
	 * + 3*30 = 140, the farm store start, and widen its range by FARMSTORE_SIZE - STORE_SIZE to 50
	 * slots, ending at 189.
	 */
	static public final byte FARMSTORE_ID = 3;  // 庄园仓库覆盖id
	
	
	static public final int MAX_STORE_SIZE = 3 ; // 仓库最多能扩充到多少
	static public final int MAX_BAG_SIZE = 3 ; // 背包最多能扩充到多少

	/**
	 * Upper limit of one stack; stacking and combining never raise a slot above it.
	 */
	public static final int MAX_QUANTITY = 99;

	public static final int HELMET_ICON_START = 0; // 头盔图标开始
	public static final int ARMOR_ICON_START = 250; // 铠甲图标开始
	public static final int WEAPON_ICON_START = 750; // 武器图标开始
	public static final int SHIELD_ICON_START = 500; // 法宝开始
	public static final int WEAPON_ICON_SHOULDER = 1250; // 肩章开始
	public static final int WEAPON_ICON_CLOAK = 1314; // 斗篷开始
	public static final byte WEAPON_LEFT = 3;
	public static final byte WEAPON_RIGHT = 4;
	
	public static final int ARMOR_ICON_START_OLD = 32; // 铠甲图标开始
	
	//下标为道具类型，值为装备位置；-1 不可装备，-3 双手兵器，-11 戒指
	public final static byte [] EQUIP_SLOT = {
		-1,
		SHOULDER_POS,//肩章
		HELMET_POS,//头盔
		ARMOR_POS,//铠甲
		10,
		9,
		5,
		6,
		7,
		8,
		-11,//戒指
		SHIELD_POS,//盾牌
		WEAPON_POS,//兵器
		-3,//双手兵器
		-3,
		WEAPON_POS,
		-3,
		-3,
		WEAPON_POS,
		-3,
		-3,
		-3,
		-3,
		-3,
		WEAPON_RIGHT,
		-3,
		TRANSPORT_POS,//客车
		PET_POS,//战马
		-1,
		-1,
		-1,
		-1,
		COSTUME_POS,//时装
		-1,
		-1,
		-1,
		-3,
		SPIRIT_POS,//玉佩
		CLOAK_POS,//斗篷
	};
	
	public static byte currentStoreID = -1;
	
	public int playerID=0;
	
	public int numBag = BAG_COUNT;
	public int numStore = STORE_COUNT;
	public int numFarmStore=FARMSTORE_COUNT;
	
	/**
	 * Last usable index of each range for the current counts; they start from the defaults and are
	 * recomputed by setNumBag, setNumStore and setNumFarmStore, so writing numBag directly would
	 * leave bagEnd stale.
	 */
	public int bagEnd = BAG_START + numBag*BAG_SIZE - 1;
	public int storeEnd = STORE_START + numStore*STORE_SIZE - 1;
	public int farmStoreEnd = FARMSTORE_START + numFarmStore*FARMSTORE_SIZE - 1;

	/**
	 * Indexed by slot position; a null entry is an empty slot.
	 */
	public Item storage[];

	Player player = null;
	
	public PlayerBag() {
		storage = new Item[SIZE];
	}
	
	/**
	 * Copies the player's id and bag and store counts; with a null player the defaults remain and
	 * there is no owner for icon refreshes or task updates.
	 */
	public PlayerBag(Player _player) {
		this();
		player = _player;
		if (player!=null) {
			playerID = player.id;
			setNumBag(player.numBag);
			setNumStore(player.numStore);
		}
	}
	
	/**
	 * The explicit counts are applied after the player's own, so they win.
	 */
	public PlayerBag(Player _player, int _numBag, int _numStore) {
		this(_player);
		this.setNumBag(_numBag);
		this.setNumStore(_numStore);
	}
	/*
	 * 设置背包数量。
	 */
	public void setNumBag(int _numBag) {
		// Example: 2 bags give bagEnd = 20 + 2*10 - 1 = 39, so slots 40 to 49 fall outside every
		// search limited to the active bag.
		this.numBag = _numBag;
		bagEnd = BAG_START + numBag*BAG_SIZE - 1;
	}
	
	/*
	 * 设置仓库数量。
	 */
	public void setNumStore(int _numStore) {
		this.numStore = _numStore;
		storeEnd = STORE_START + numStore*STORE_SIZE - 1;
	}
	
	/**
	 * Returns -3 for no storage or no item, -2 for a slotPos outside 0..189, else 0. An occupied
	 * slot keeps its own Item object and only takes the new quantity, while an empty slot stores
	 * the given object itself.
	 */
	public int updateItem(Item item) {
		if (storage == null) {
			return -3;
		}
		
		if (item==null) {
			return -3;
		}
		
		int pos = item.slotPos;
		if (pos<0 || pos>=storage.length) {
			return -2;
		}
		
		if (storage[pos]!=null) {
			storage[pos].quantity = item.quantity;
		} else {
			storage[pos] = item;
		}
		return 0;
	}
	
	/**
	 * Replaces the two pylon lists of the item at pos with the entries of the given lists, leaving
	 * a list untouched when its argument is null; returns 1 after that and 0 when pos is out of
	 * range.
	 */
	public int setItemPylon(short pos, List<Pylon> pylonDetails, List<Pylon> comingpylonDetails) {
		int ret = 0;
		if (pos<EQUIP_START || pos>=SIZE
				|| storage == null ) {
			return ret;
		}
		if(pylonDetails != null){
			storage[pos].pylonDetails.clear();
			for(int i = 0; i < pylonDetails.size(); i++){
				Pylon tp = (Pylon)pylonDetails.get(i);
				storage[pos].pylonDetails.add(tp);
			}
		}
		//temp pyol
		if(comingpylonDetails != null){
			storage[pos].comingPylonDetails.clear();
			for(int i = 0; i < comingpylonDetails.size(); i++){
				Pylon tp = (Pylon)comingpylonDetails.get(i);
				storage[pos].comingPylonDetails.add(tp);
			}
		}
		ret = 1;
		return ret;
		
	}
	
	
	/**
	 * Unlike updateItem this never overwrites: an occupied slot returns -2 and keeps its item.
	 * Returns 0 once placed, -3 for no storage or item, -2 for a slotPos outside 0..189.
	 */
	public int setItem(Item item) {
		int ret = -3;
		if (storage == null) {
			return ret;
		}
		
		if (item==null) {
			return ret;
		}
		
		int pos = item.slotPos;
		if (pos<EQUIP_START || pos>=SIZE
				) {
			return -2;
		}
		
		if (storage[pos]==null) {
			storage[pos] = item;
			ret = 0;
		} else {
			ret = -2;
		}
		return ret;
	}
	
	/*
	 * 设置庄园库大小
	 */
	public synchronized void setNumFarmStore(int _numSize) {
		// The end is recomputed from the count, e.g. 1 gives 140 + 50 - 1 = 189.
		numFarmStore = _numSize;
		farmStoreEnd = FARMSTORE_START+ numFarmStore*FARMSTORE_SIZE - 1;
	}
	
	/*
	 * 初始化打包数据
	 */
	public int initBagItem(Vector itemList) {
		// Places each element at its own slotPos through setItem and ignores per-item failures, so
		// of two items with the same slotPos the first is kept; the result is 0 even when some
		// were rejected.
		int ret = -3;
		if (storage == null) {
			return ret;
		}
		
		if (itemList == null) {
			return ret;
		}
		Item item;
		for (int i = 0; i < itemList.size(); i++) {
			item = (Item)itemList.elementAt(i);
			setItem(item);
		}
		ret = 0;
		return ret;
	}
	
	public byte findItemPosByPowerInEquipment(byte power) {
		return findItemPosByPower(power, EQUIP_START, EQUIP_END);
	}
	
	public byte findItemPosByPowerInBag(byte power) {
		return findItemPosByPower(power, BAG_START, bagEnd);
	}
	
	/**
	 * Returns the first slot in the inclusive range holding an item with nonzero quantity whose
	 * power1 or power2 equals power, or -1; the index is narrowed to byte.
	 */
	public byte findItemPosByPower(byte power, int startPos, int endPos) {
		byte ret = -1;
		
		for(int i=startPos; i<= endPos; i++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (item.quantity!=0 && (item.power1 == power
					|| item.power2 == power)) {
				ret = (byte)i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Both ends inclusive; returns the lowest empty index, or -1 when the range is full.
	 */
	public short findFreePos(short start, short end) {
		for(short i=start;i<=end;i++) {
			if (storage[i]==null) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Placeholder entries with id 10000, which removeBagItemByPos leaves behind when a listed
	 * stack runs out, are dropped here; other listed items have their selling state cleared.
	 */
	public void unsetAllShopItem() {
		for(int i=BAG_START; i<= bagEnd; i++) {
			if (storage[i] != null)
				if(storage[i].id==10000){
					storage[i] =null;
				}
				else if (storage[i].isSelling) {
					storage[i].unsetShopItem();
				}
			}
	}
	
	
	/**
	 * For a stackable item, first looks for a bag stack with the same id and bind status that can
	 * take addCount without passing MAX_QUANTITY, e.g. a stack of 95 accepts 4 but not 5.
	 * Otherwise returns the first empty bag slot, or -1. The result may therefore be an occupied
	 * slot, which callers treat as a merge.
	 */
	public short nextFreePos(Item item, int addCount) {
		if (item==null) {
			return -1;
		}
		
		int pos = -1;
		if (item.isStackable()) {
			for(short i=BAG_START;i<=bagEnd;i++) {
				if (storage[i]==null) {
					continue;
				}
				if (storage[i].id == item.id &&
					storage[i].isBindStatus()==item.isBindStatus() &&
				    storage[i].quantity + addCount <= MAX_QUANTITY) {
					pos = i;
					break;
				}
			}
		}
		if (pos<0) {
			pos = nextFreePos();
			
		}
		return (short) pos;
	}
	
	public short nextFreePos() {
		return findFreePos((short)BAG_START, (short)bagEnd);
	}
	
	/**
	 * Counts non-null slots from slotStart to slotEnd inclusive; used for worn rings in 11..12 and
	 * weapons in 3..4.
	 */
	public short countUsedSlot(short slotStart, short slotEnd) {
		short count = 0;
		for(int i=slotStart;i<=slotEnd;i++) {
			if (storage[i]!=null) {
				count++;
			}
		}
		return count;
	}
	
	public short countFreePos() {
		short count = 0;
		for(short i=BAG_START;i<=bagEnd;i++) {
			if (storage[i]==null) {
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * Store storeID starts at STORE_START + storeID*30 and spans 30 slots, so storeID 1 covers
	 * 80..109 and FARMSTORE_ID covers 140..189. Stack matching here compares isBinded, while the
	 * bag version compares isBindStatus.
	 */
	public short nextFreeStorePos(Item item,byte storeID, int addCount) {
		if (item==null) {
			return -1;
		}
		
		int pos = -1;
		int startPos = (short)(STORE_START +storeID*STORE_SIZE);
		int endPos = startPos + STORE_SIZE - 1;
		if(storeID==FARMSTORE_ID)
			endPos+=(FARMSTORE_SIZE-STORE_SIZE);
		if (item.isStackable()) {
			for(int i=startPos;i<=endPos;i++) {
				if (storage[i]==null) {
					continue;
				}
				if (storage[i].id == item.id &&
					storage[i].isBinded()==item.isBinded() &&
				    storage[i].quantity + addCount <= MAX_QUANTITY) {
					pos = i;
					break;
				}
			}
		}
		if (pos<0) {
			pos = findFreePos((short)startPos,(short)endPos);
		}
		return (short) pos;
	}
	
	/**
	 * Counts empty slots across all active stores together, 50 through storeEnd.
	 */
	public short countFreeStorePos() {
		short count = 0;
		for(short i=STORE_START;i<=storeEnd;i++) {
			if (storage[i]==null) {
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * Accepts any index 0..189, not only bag slots; returns null when out of range or empty.
	 */
	public Item getItem(short slotPos) {
		if (slotPos < 0 || slotPos >= SIZE) {
			return null;
		}
		if (storage == null) {
			return null;
		}
		
		return storage[slotPos];
	}
	
	/**
	 * Scans all 190 slots, stores included, and returns the item in the lowest slot with that id.
	 */
	public Item getItemByID(int id){
		for (int i = 0 ; i< SIZE; i++){
			if (storage[i]!=null && storage[i].id == id){
				return storage[i];
			}
		}
		
		return null;
	}
	
	public short getSlotPos(int itemID) {
		for (short i = 0; i < SIZE; i++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (item.id == itemID) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 取指定位置道具的数量，位置为空时返回0
	 * @param slotpos
	 * @return
	 */
	public int getBagItemSizeByPos(short slotpos){

			Item item = getItem(slotpos);
			if (item == null) {
				return 0;
			}

		
		
		return item.quantity;
	}
	
	/**
	 * Sums the quantities of all active bag stacks with this id, e.g. stacks of 30 and 12 give 42.
	 */
	public int getBagItemSize(int itemId){
		int bagItemSize = 0;
		for (byte i = BAG_START; i <= bagEnd; i++) {
			if(storage[i]==null){
				continue;
			}
			if(storage[i].id == itemId){
				bagItemSize+=storage[i].quantity;
			}
		}
		return bagItemSize;
	}
	
	/**
	 * Limited to the active bag range, so a slot past bagEnd yields null even when it holds an
	 * item.
	 */
	public Item getBagItemBySlot(short slotPos) {
		if (slotPos < BAG_START || slotPos > bagEnd) {
			return null;
		}
		
		if (storage == null) {
			return null;
		}
		
		return storage[slotPos];
	}
	
	public Item getBagItem(int itemID) {
		for (int i = BAG_START; i <= bagEnd; i++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (item.id == itemID) {
				return item;
			}
		}
		return null;
	}
	
	public short getBagSlotPos(int itemID) {
		for (short i = BAG_START; i <= bagEnd; i++) {
			Item item = storage[i];
			if (item == null) {
				continue;
			}
			if (item.id == itemID) {
				return i;
			}
		}
		return -1;
	}
	
	/*
	 * 根据背包位置删除道具
	 */
	public int removeBagItemByPos(short pos, int quantity) {
		// Returns -3 for an empty slot, -2 when asking for more than the slot holds, -1 for a
		// negative quantity, else 0; despite the name any slot 0..189 is accepted through getItem.
		int ret = 0;
		Item item = getItem(pos);
		if (item == null) {
			ret = -3;
		} else if (quantity > item.quantity) {
			ret = -2;
		} else if (quantity<0) {
			ret = -1;
		} else {
			// Taking the whole stack empties the slot, e.g. 5 taken from 5 sets it to null.
			item.quantity -= quantity;
			if (item.quantity <= 0) {
				storage[pos] = null;
			}
			
			// For an item listed for sale with a negative marketID the listed amount drops as
			// well, and an emptied slot gets a zero-quantity placeholder with id 10000 and the old
			// name, icon and grade; since its isSelling is true, updateShopItemList still includes
			// it until unsetAllShopItem removes it.
			if (item.isSelling && item.marketID<0) {
				item.sellQuantity -= quantity;
				
				if(storage[pos]==null) {
					Item it= new Item();
					it.id=10000;
					it.name =item.name ;
					it.bagIcon  = item.bagIcon ;
					it.grade  = item.grade ;
					it.isSelling = true;
					it.sellQuantity = 0;
					it.quantity=0;
					it.slotPos = pos;
					storage[pos] = it;
				}
			}
			
			//触发任务器
			World.updatePlayerTarget(player, item.id, -quantity);
		}
		
		return ret;
	}
	
	/*
	 * 根据道具ID删除道具
	 */
	public int removeBagItemByID(int itemID, int quantity) {
		// The bag total is checked first, so nothing is removed unless enough is present; then
		// stacks are drained in slot order. Example: removing 5 from stacks of 3 and 4 clears the
		// first and leaves 2 in the second. A non-stackable match counts as one unit.
		if (quantity<0) {
			return -1;
		}
		if (quantity <= getBagItemSize(itemID)) {
			int remainCount = quantity;
			byte pos = BAG_START;
			for (; pos <= bagEnd; pos++) {
				if (storage[pos] != null) {
					if (storage[pos].id == itemID) {
						if (!storage[pos].isStackable()) {
							remainCount--;
							storage[pos] = null;
						} else {
							int quantity1 = 0;
							if (storage[pos].quantity < remainCount) {
								quantity1 = storage[pos].quantity;
							} else {
								quantity1 = remainCount;
							}
							storage[pos].quantity -= quantity1;
							if (storage[pos].quantity==0) {
								storage[pos] = null;
							}
							remainCount -= quantity1;
						}
						if (remainCount <= 0) {
							break;
						}
					}
				}
			}
			
			// 触发任务 器
			World.updatePlayerTarget(player, itemID, -quantity);
			
			return 0;
		}

		return -2;
	}
	
	/**
	 * Both positions only need to lie in 0..189, so this also moves items between equipment, bag
	 * and store ranges; an empty slot turns the swap into a move, and each moved item gets its new
	 * slotPos.
	 */
	public synchronized boolean swapItem(short pos1, short pos2) {

		 boolean ok = false;
		if (isValidPos(pos1) && isValidPos(pos2)){
			Item item1 = storage[pos1];
			Item item2 = storage[pos2];
			storage[pos2] = item1;
			if (storage[pos2]!=null) {
				storage[pos2].slotPos = pos2;
			}
			storage[pos1] = item2;
			if (storage[pos1]!=null) {
				storage[pos1].slotPos = pos1;
			}
			ok = true;
		}
		return ok;
	}
	
	/**
	 * Returns 0 when equipItemLogic produced a result array and -1 when it returned null.
	 */
	public int equipItem(short pos) {
		short[] ret = equipItemLogic(pos);
		return ret==null? -1:0;
	}
	
	
	/**
	 * Only active bag slots can be equipped. The result is {equip slot, slot now holding the
	 * replaced item, second freed slot or -1}, or null on failure; items in the slots named by
	 * entries 1 and 2 get their set marked not ready, and the player's icons are recomputed.
	 */
	public synchronized short[] equipItemLogic(short pos) {
		if (!isValidBagPos(pos)) {
			return null;
		}
		
		Item item = storage[pos];
		if (item == null) {
			return null;
		}
		
		short equipPos = getTargetEquipSlot(item.type);
		if (equipPos == -1) {
			return null;
		}
		
		//两个戒指
		short[] ringRet=null;
		// -11 marks rings, which go to slot 11 or 12; -3 marks two-hand weapons, which take
		// WEAPON_LEFT and empty WEAPON_RIGHT.
		if(equipPos==-11){
			ringRet = equipRing(pos);
	    }
        //双手兵器
		else if(equipPos==-3){
			ringRet = equipTwoHandWeapon(pos);
		}
		else{
			boolean isOkay = true;
				// A one-hand item for the right hand is refused while the left hand holds a weapon
				// whose type maps to -3.
				if (equipPos == WEAPON_RIGHT  && storage[WEAPON_LEFT]!=null && getTargetEquipSlot(storage[WEAPON_LEFT].type)==-3) {
					return null;
				}
				else{
					// The swap sends any item already worn in equipPos to the bag slot pos, so pos
					// then holds the replaced item.
					isOkay = swapItem(equipPos, pos);
	    	
					if(isOkay){
						ringRet = new short[]{equipPos,pos,-1};
					}else{
						return null;
					}
				}
        }
		if (ringRet != null && ringRet.length >=3) {
			short unEquip1 = ringRet[1];
			short unEquip2 = ringRet[2];
			if (unEquip1>=0 && storage[unEquip1]!=null) {
				storage[unEquip1].setItemSetReady(false);
			}
			if (unEquip2>=0 && storage[unEquip2]!=null) {
				storage[unEquip2].setItemSetReady(false);
			}
		}
		
		if (player!=null) {
			player.icon = player.getIconValue()[0];
			player.icon2 = player.getIconValue()[1];
			player.transportIcon = player.getTransportIcon();
		}
		
		return ringRet;
	}
	/**
	 * With both ring slots full, the first swap puts the new ring in 11 and the old one from 11
	 * into pos, then the second exchanges 11 and 12, so the new ring ends in 12 and the old one
	 * from 12 in 11. With one ring worn the empty ring slot is used, with none slot 11. Returns
	 * {ring slot, pos, -1}.
	 */
	public short[] equipRing(short pos) {
		
		
		//两个戒指都已装备时换下第一个，新戒指放在第二个位置；否则放到空位
		short ringCount = countUsedSlot((short)11, (short)12);
		
		short[] equipIds=new short[]{-1,-1,-1};
		if (ringCount==2) {
			swapItem((short)11, pos);
			swapItem((short)12, (short)11);
			equipIds[0]=12;
			equipIds[1]=pos;
		} else {
			short target = 11;
			if (ringCount==1) {
				target  = findFreePos((short)11,(short)12);
			}
			swapItem(target, pos);
			equipIds[0]=target;
			equipIds[1]=pos;
		}
		
		return equipIds;

	}
	//两手加兵器
	public short[] equipTwoHandWeapon(short pos) {
		//如果都有替换两件兵器，如果有一件放置，没有兵器就装备上
		short equipCount = countUsedSlot((short)3, (short)4);
		//计算剩余空间是否足够，为0不做处理
		if(countFreePos()<equipCount-1){
			// Refused when the bag cannot take the displaced weapons: each worn weapon beyond the
			// first needs a free bag slot, since the left one goes to pos.
			return null;
		}
		    
		short[] equipIds=new short[]{-1,-1,-1};
		    // Two weapons worn: the right one moves to a free bag slot and the left one swaps into
		    // pos, giving {3, pos, freepos}.
		    if (equipCount==2) {
				short freepos = nextFreePos();
					if(freepos<0)
							return null;
						swapItem(WEAPON_RIGHT, freepos);
						swapItem(WEAPON_LEFT, pos);
						equipIds[0]=WEAPON_LEFT;
						equipIds[1]=pos;
						equipIds[2]=freepos;
			} else if(equipCount==1){
				if(storage[PlayerBag.WEAPON_LEFT]!=null){
						swapItem(WEAPON_LEFT, pos);
						equipIds[0]=WEAPON_LEFT;
						equipIds[1]=pos;
				}
				else if(storage[PlayerBag.WEAPON_RIGHT]!=null){
						// Only the right weapon worn: the new weapon swaps into 4, sending the old
						// one to pos, then moves from 4 into the empty 3, leaving 4 empty.
						swapItem(WEAPON_RIGHT, pos);
						swapItem(WEAPON_RIGHT, WEAPON_LEFT);
						equipIds[0]=WEAPON_LEFT;
						equipIds[1]=pos;
				}
				else return null;
			}
			else{
				// No weapon worn: the new weapon goes straight to slot 3.
				swapItem(WEAPON_LEFT, pos);
				equipIds[0]=WEAPON_LEFT;
				equipIds[1]=pos;
			}
		    return equipIds;
	}
	

	/*
	 * 装备一个物品
	 */
	public synchronized int equipItemLogicOld(short pos) {
		// Returns the target slot for a plain item, 0 after a ring or two-hand equip, -3 for a bad
		// or empty bag slot or a full bag, -2 when a right-hand item is blocked by a two-hand
		// weapon, and -1 for items that cannot be worn. Only the item now in pos is marked not
		// ready.
		int ret = -1;
		if (!isValidBagPos(pos)) {
			ret = -3;
			return ret;
		}
		
		Item item = storage[pos];
		if (item==null) {
			ret = -3;
			return ret;
		}
		short equipPos = getTargetEquipSlot(item.type);
		if (equipPos == -1) {
			return ret;
		}
		
		
		ret = -1;
		if (equipPos == -11) {
			ret=equipRingOld(pos);
	    }
		else if(equipPos==-3){
			ret = equipTwoHandWeaponOld(pos);
		}
		else {
			if (equipPos == WEAPON_RIGHT  && storage[WEAPON_LEFT]!=null && getTargetEquipSlot(storage[WEAPON_LEFT].type)==-3) {
				return -2;
			}
				
			boolean isOkay = swapItem(equipPos, pos);
        	if (isOkay) {
        		ret = equipPos;
        	}
        }
		if (ret>=0) {
			Item unEquip = storage[pos];
			if (unEquip!=null) {
				unEquip.setItemSetReady(false);
			}
		}
		
		if (player!=null) {
			player.icon = player.getIconValue()[0];
			player.icon2 = player.getIconValue()[1];
			player.transportIcon = player.getTransportIcon();
		}
		
		return ret;
	}
	
	
	

	
	/**
	 * Same moves as equipRing but returns 0 instead of the slots.
	 */
	private int equipRingOld(short pos) {
		short ringCount = countUsedSlot((short)11, (short)12);
		if (ringCount==2) {
			swapItem((short)11, pos);
			swapItem((short)12, (short)11);
		} else {
			short target = 11;
			if (ringCount==1) {
				target  = findFreePos((short)11,(short)12);
			}
			swapItem(target, pos);
		}
		return 0;
	}

	/**
	 * Same moves as equipTwoHandWeapon; returns 0 when done and -3 when the bag lacks room.
	 */
	private int equipTwoHandWeaponOld(short pos) {
		int ret = -3;
		short equipCount = countUsedSlot((short)3, (short)4);
		if(countFreePos()<equipCount-1){
			return ret;
		}
		if (equipCount==2) {
				short freepos = nextFreePos();
					if(freepos<0)
							return -3;
						swapItem(WEAPON_RIGHT, freepos);
						swapItem(WEAPON_LEFT, pos);
						ret=0;
			} else if(equipCount==1){
				if(storage[WEAPON_LEFT]!=null){
						swapItem(WEAPON_LEFT, pos);
						ret=0;
				}
				else if(storage[WEAPON_RIGHT]!=null){
						swapItem(WEAPON_RIGHT, pos);
						swapItem(WEAPON_RIGHT, WEAPON_LEFT);
						ret=0;
				}
				else return -1;
			}
			else{
				swapItem(WEAPON_LEFT, pos);
				ret=0;
			}
		return ret;
	}

	/**
	 * Adds the item's own quantity; see the two-argument version for the results.
	 */
	public int addItem(Item item) {
		return addItem(item, item.quantity);
	}
	
	/* 
	 * 增加道具到背包
	 */
	public short addItem(Item item, short addCount) {
		// Returns the slot used, or -3 for a null item or a full bag, -2 for a zero count or a
		// stackable count above MAX_QUANTITY.
		short ret = -2;
		if (item == null) {
			ret = -3;
			return ret;
		}
		
		if (addCount == 0) {
			ret = -2;
			return ret;
		}
		
		if (item.isStackable() && addCount>MAX_QUANTITY) {
			ret=-2;
			return ret;
		}
		

		
		// An occupied result is an existing stack with room, so the count is added to it, e.g. 4
		// onto a stack of 95 gives 99.
		ret = nextFreePos(item, addCount);
		if (ret < 0) {
			ret = -3;
		} else if (storage[ret]!=null) {
			if (item.isStackable()==false) {
				ret = -1;
			} else {
				storage[ret].quantity += addCount;
				//触发任务设备
				World.updatePlayerTarget(player, item.id, addCount);
				
			}
		} else {
			// A non-stackable item always takes a fresh slot with quantity 1, whatever addCount
			// says.
			if (item.isStackable()==false) {
				addCount = 1;
			}
			long sn = 0;
			// The stored Item comes from Item.createNewPlayerItem for this player's id and slot,
			// with serial number 0.
			Item newItem = Item.createNewPlayerItem(item, playerID, ret, addCount, sn);
			storage[ret] = newItem;
			
			World.checkSubTrigger(3);
			
			//触发任务设备
			World.updatePlayerTarget(player, newItem.id, addCount);
		}
	

		return ret;
	}
	
	
	/**
	 * Returns the bag slot the item moved to, -6 for a position outside 0..19, -3 for an empty
	 * slot or -2 when the bag is full.
	 */
	public synchronized int unequipItem(short pos) {
		if (pos < EQUIP_START || pos > EQUIP_END) {
			return -6;
		}
		Item item = storage[pos];
		if (item == null) {
			return -3;
		}
		
		int ret = nextFreePos();
		if (ret<0) {
			return -2;
		}
		
		swapItem(pos, (short)ret);
		item.setItemSetReady(false);
		
		if (player!=null) {
			player.icon = player.getIconValue()[0];
			player.icon2 = player.getIconValue()[1];
			player.transportIcon = player.getTransportIcon();
		}
		
		return ret;
	}
	
	/*
	 * 处理正常道具的使用规则
	 */
	public int useItem(short pos, StringBuffer ret) {
		// Checks run in order; each failure appends a message to ret and returns its own code from
		// -1 to -5. The item is not consumed here.
		if (pos < 0 || pos >= SIZE) {
			ret.append(Common.getText(R.string.WRONG_POS)+pos);
			return -1;
		}
		
		if (player == null) {
			ret.append(Common.getText(R.string.NULL_PLAYER));
			return -2;
		}
		
		Item item = storage[pos];
		if (item == null) {
			ret.append(Common.getText(R.string.NO_ITEM));
			return -3;
		}
		
		if (!item.isWorldUsable()) {
			ret.append(Common.getText(R.string.NOT_WORLDUSEABLE));
			return -4;
		}
		
		if (!item.isPermissible(player, new StringBuffer())) {
			ret.append(Common.getText(R.string.CONDITION));
			return -5;
		}
		
		int effectCount = 0;
		// Each nonzero power is applied to the player through Skill.processWorldPower and every
		// reported change adds one text line; the result is 0 either way, with a no-effect message
		// when nothing changed.
		if (item.power1 != 0) {
			
			Control alteration =Skill.processWorldPower(player,item.power1,item.powerValue1);
			if (alteration != null) {
				effectCount ++;
				byte attrbuteID=alteration.byte0;
				int value=alteration.int1;
				ret.append(Common.getAddValueText(attrbuteID ,value)+"\n");
			}
		}
		
		if (item.power2 != 0) {
			Control alteration = Skill.processWorldPower(player,item.power2,item.powerValue2);
			if (alteration != null) {
				effectCount ++;
				byte attrbuteID=alteration.byte0;
				int value=alteration.int1;
				ret.append(Common.getAddValueText(attrbuteID ,value)+"\n");
			}
		}
		
		if (effectCount==0) {
			ret.append(Common.getText(R.string.NO_EFFECT));
			return 0;
		}
		
	return 0;
	}
	
	/* 
	 * 丢弃指定位置的道具
	 * 对指定位置的道具进行丢弃操作，该过程应该服务器端校验，不会产生多余的道具，以及道具的移除不能有问题
	 * 
	 */
	public int dumpItem(short pos, byte quantity) {
		// Returns -1 for a bad position, -2 without a player, -3 for an empty slot and -4 when
		// removeBagItemByPos refuses, e.g. for a quantity above the stack.
		if (pos < 0 || pos >= SIZE) {
			return -1;
		}
		
		if (player==null) {
			return -2;
		}
		
		Item item = storage[pos];
		if (item == null) {
			return -3;
		}
		
		int ret = removeBagItemByPos(pos,quantity);
		return ret >= 0 ? 0 : -4;
	}
	
	/*
	 * 修理指定装备
	 * 
	 */
	public int repairItem(Player player, short pos) {
		// Returns -3 without player or item, -6 for non-equipment, -1 for a negative cost and -2
		// when the player's value at attribute 17 is below the cost; otherwise that value drops by
		// the cost and durability returns to durMax.
		if (player==null) {
			return -3;
		}
		
		Item item = getItem(pos);
		if (item == null) {
			return -3;
		}
		
		//不是装备则直接返回错误
		if (!item.isEquipItem()) {
			return -6;
		}
		
		int needMoney = item.getRepairCost();
		if (needMoney<0) {
			return -1;
		}
		
		if (needMoney>player.get((byte)17)) {
			return -2;
		}
		
		//扣除人物金钱
		player.addValue((byte)17, -needMoney);
		//恢复装备耐久度至最大值
		item.durability = item.durMax;
		
		World.playerStatusUpdate();
		
		return 0;
	}
	/*
	 * 统计有身上所有需要修理的装备数量
	 */
	public int countNeedRepairInEquip(Model player) {
		// Counts equipment items reporting needRepair in slots 0 through 18, as the loop stops
		// before EQUIP_END; returns -3 for a null model.
		if (player==null) {
			return -3;
		}
		int needRepairCount = 0;
		for(short i=EQUIP_START;i<EQUIP_END;i++) {
			Item item = storage[i];
			if (item==null) {
				continue;
			}
			
			if (!item.isEquipItem()) {
				continue;
			}
			
			if (item.needRepair()) {
				needRepairCount++;
			}
		}
		return needRepairCount;
	}
	
	/*
	 * 把所有玩家身上装备都进行修理
	 */
	public int repairAllItem(Player player) {
		if (player==null) {
			return -3;
		}
		// Repairs slots 0 to 16 one by one and stops at the first failure, returning its code;
		// items repaired before it stay repaired and paid for.
		for(short i=EQUIP_START;i<17;i++) {
			Item item = storage[i];
			if (item==null) {
				continue;
			}
			if (!item.isEquipItem()) {
				continue;
			}
			int ret = repairItem(player, i);
			if (ret<0) {
				return ret;
			}
		}
		return 0;
		
	}
	
	/**
	 * Item types outside the table map to -1, not wearable; e.g. type 3 maps to ARMOR_POS 2 and
	 * type 10 to -11, the ring marker.
	 */
	public static short getTargetEquipSlot(short itemType) {
		if (itemType >= 0 && itemType < EQUIP_SLOT.length) {
			return EQUIP_SLOT[itemType];
		}
		return -1;
	}
	
	/**
	 * The target comes from nextFreePos, so a stackable item can land on an existing stack, which
	 * moveItem then combines; -2 when nothing fits.
	 */
	public synchronized short moveItemToBag(Item item,short quantity){
		//检查背包是否有空间
		short pos = nextFreePos(item,quantity);
		if (pos<0) {
			return -2;
		}
		return (short) moveItem(item.slotPos, pos,quantity);
	}
	
	/**
	 * Same for one store: -2 when that store has no matching stack or empty slot.
	 */
	public synchronized short moveItemToStore(Item item, byte storeID,short quantity) {
		short pos = nextFreeStorePos(item, storeID, quantity);
		if (pos<0) {
			return -2;
		}
		
		return (short) moveItem(item.slotPos, pos,quantity);
	}
	
	/**
	 * Inverse of EQUIP_SLOT: lists each item type from 1 up that may go in the slot, with two-hand
	 * types counting for WEAPON_LEFT and ring types for 11 and 12; e.g. slot 3 yields types 12, 15
	 * and 18 plus each -3 type. Slots outside 0..19 give an empty array.
	 */
	public static short[] getItemTypeByEquipSlot(short slot)
	{
		short[] ret = new short[0]; 
		
		if((slot < PlayerBag.EQUIP_START) || (slot > PlayerBag.EQUIP_END)){
			return ret;
		}
		
		short[] tmp = new short[PlayerBag.EQUIP_SLOT.length];
		int tmeCount = 0;
		
		for (short i = 1; i < PlayerBag.EQUIP_SLOT.length; i++) {
    		short equipPos = PlayerBag.EQUIP_SLOT[i];

    		if (slot == equipPos) {
    			tmp[tmeCount++] = i;
    		} else if (slot == PlayerBag.WEAPON_LEFT && equipPos == -3) {
    			tmp[tmeCount++] = i;
    		} else if((slot == 11 || slot == 12) && equipPos == -11) {
    			tmp[tmeCount++] = i;
    		}
		}
		
		ret = new short[tmeCount];
		System.arraycopy(tmp, 0, ret, 0, tmeCount);
		
		return ret;
	}
	
	/*
	 * 根据位置移动背包里的道具
	 */
	public synchronized  int  moveBagItem(short fromSlotPos,short toSlotPos) {
		// Only moves into an empty slot and takes the whole stack; an occupied target or empty
		// source gives -3.
		Item fromItem = getItem(fromSlotPos);
		Item toItem=getItem(toSlotPos);
		if(fromItem!=null && toItem == null){	
			return moveItem(fromSlotPos, toSlotPos,fromItem.quantity);
		}
		else
			return -3;
	}
	
	/**
	 * Returns 0 on success, -3 for bad positions or an empty source, -1 when a step fails or more
	 * is asked than the source holds. An empty target takes the whole stack by swap or a part
	 * through divideItem, a different id is swapped whole ignoring quantity, and the same id is
	 * merged by combineItem.
	 */
	public synchronized short moveItem(short fromSlotPos,short toSlotPos,short quantity){
		short ret = 0;
		
		if (!isValidPos(fromSlotPos)) {
			return -3;
		}
		
		if (!isValidPos(toSlotPos) ) {
			return -3;
		}
		
		Item item1 = storage[fromSlotPos];
		Item item2 = storage[toSlotPos];
		if (item1 == null) {
			ret = -3;
		} else if (item2 == null) {
			if (item1.quantity==quantity) {
				boolean ok = swapItem(fromSlotPos,toSlotPos);
				if (!ok) {
					ret = -1;
				}
			} else if (item1.quantity > quantity) {
				boolean ok = divideItem(fromSlotPos,toSlotPos,quantity);
				if (!ok) {
					ret = -1;
				}
			} else {
				ret = -1;
			}
		} else if (item1.id != item2.id) {
			boolean ok = swapItem(fromSlotPos, toSlotPos);
			if (!ok) {
				ret = -1;
			}
		} else {
			boolean ok = combineItem(fromSlotPos,toSlotPos,quantity);
			if (!ok) {
				ret = -1;
			}
		}
		
		return ret;
	}
	
	/**
	 * Moves quantity onto the target, caps it at MAX_QUANTITY and leaves the rest in the source.
	 * Example: source 60, target 70, quantity 60 give a sum of 130, so the target keeps 99 and the
	 * source 60 + 70 - 99 = 31; quantity 10 gives target 80, source 50. A slot reaching 0 is
	 * cleared.
	 */
	public synchronized boolean combineItem(short fromSlotPos, short toSlotPos, short quantity) {
		if (!isValidPos(fromSlotPos) || !isValidPos(toSlotPos) || fromSlotPos == toSlotPos) {
			return false;
		}
		
		Item item1 = storage[fromSlotPos];
		Item item2 = storage[toSlotPos];
		
		boolean success = false;
		
		if (item1==null || item2==null) {
			return success;
		}
		if(item1==null&&item2!=null){
			storage[fromSlotPos]=item2;
			item2.slotPos=fromSlotPos;
			storage[toSlotPos]=null;
			success=true;
		}
		else if(item1!=null && item2==null){
			storage[toSlotPos]=item1;
			item1.slotPos=toSlotPos;
			storage[fromSlotPos]=null;
			success=true;
		}
		else if (quantity > 0  && item1.quantity >= quantity) {
			int sumQuantity = quantity+item2.quantity;
			int keepQuantity = sumQuantity<MAX_QUANTITY? sumQuantity:MAX_QUANTITY;
			int moveQuantity = item1.quantity+item2.quantity-keepQuantity;
			
			storage[toSlotPos].quantity = (byte)keepQuantity;
			storage[fromSlotPos].quantity = (byte)moveQuantity;
			if (storage[fromSlotPos].quantity==0) {
				storage[fromSlotPos] = null;
			}else{
				short ii=storage[fromSlotPos].quantity;
			}
			if (storage[toSlotPos].quantity==0) {
				storage[toSlotPos] = null;
			}else{
				short ii=storage[toSlotPos].quantity;
			}
			success = true;
		} 
		
		return success;
	}
	
	//拆分，未实现，总是返回true
	public synchronized boolean divideItem(short fromSlotPos, short toSlotPos, short quantity) {
		return true;
	}
	
	/**
	 * Any index of the whole array, 0..189, counts as valid.
	 */
	public boolean isValidPos(short pos) {
		if (pos < 0 || pos >=SIZE) {
			return false;
		}
		return true;
	}
	
	/**
	 * Uses the active bagEnd, so slots of bags not in use are rejected.
	 */
	public boolean isValidBagPos(short pos) {
		if (pos>=BAG_START && pos <=bagEnd) {
			return true;
		}
		return false;
	}
	
	public boolean isValidStorePos(short pos) {
		if (pos>=STORE_START && pos<=storeEnd) {
			return true;
		}
		return false;
	}
	
	/**
	 * Index 40 reads only WEAPON_RIGHT, 41 and 42 sum all 20 equipment slots, 75 to 77 read
	 * WEAPON_LEFT; any other index gives 0.
	 */
	public int get(byte attrIndex) {
		int value = 0;
		switch(attrIndex) {
		
			case 40:
				value = get(attrIndex,WEAPON_RIGHT,WEAPON_RIGHT);
				break;
			case 41:
			case 42:
				value = get(attrIndex, EQUIP_START, EQUIP_END);
				break;
			// 装备掉坏的处理
			case 75:
			case 76:
			case 77:
				value = get(attrIndex, WEAPON_LEFT);
				break;
		}
		
		return value;
	}
	
	/**
	 * An empty slot yields 1 for index 77 and 0 for any other index.
	 */
	public int get(byte attrIndex, int pos) {
		if (storage[pos] == null) {
			return attrIndex==77 ? 1:0;
		} else {
			return storage[pos].get(attrIndex);
		}
	}
	
	/**
	 * Both ends inclusive; empty slots add nothing.
	 */
	public int get(byte attrIndex, int start, int end) {
		int tmpValue = 0;
		int i;
		for(i = start;i<=end;i++) {
			if (storage[i]!=null) {
				tmpValue += storage[i].get(attrIndex);
			}
		}
		return tmpValue;
	}
	
	public int getPower(byte powerID, int start, int end) {
		int tmpValue = 0;
		int i;
		for(i = start;i<=end;i++) {
			if (storage[i]!=null) {
				tmpValue += storage[i].getPowerValue(powerID);
			}
		}
		return tmpValue;
	}
	
	/**
	 * For each worn item, the pylon value for powerID is added along with the item's own power
	 * value; pylons are first put in a map keyed by power, so of two pylons with the same power
	 * only the later one's value is kept.
	 */
	public int getEquipedPower(byte powerID) {
		int tmpValue = 0;
		int i;
		for(i = 0 ;i<= PlayerBag.EQUIP_END ;i++) {
			if (storage[i]!=null) {
				
				if (storage[i].pylonDetails.size() > 0) {
					HashMap pylonmap = new HashMap();
					for(int j=0; j < storage[i].pylonDetails.size(); j++){
						Pylon tp = (Pylon)storage[i].pylonDetails.get(j);
						pylonmap.put(tp.getPower(), tp.getValue());
					}
					if (pylonmap.get((int)powerID) != null) {
						tmpValue += Integer.parseInt( pylonmap.get((int)powerID).toString()) ;
					}
				}
				
				tmpValue += storage[i].getPowerValue(powerID);
			}
		}
		return tmpValue;
	}
	
	/**
	 * Counts active bag slots, e.g. 3 bags give 49 - 20 + 1 = 30.
	 */
	public int getBagSize() {
		return bagEnd-BAG_START+1;
	}
	
	public int getStoreSize() {
		return storeEnd-STORE_START+1;
	}
	
	public void setItemSetReady(int itemSetID, boolean ready) {
		for(short i = EQUIP_START; i<=EQUIP_END; i++) {
			if (storage[i]==null) {
				continue;
			}
			if (storage[i].itemSet==itemSetID) {
				storage[i].setItemSetReady(ready);
			}
		}
	}
	
	/**
	 * Adds change to each worn item that has durability, clamped to 0..durMax, e.g. 5 with change
	 * -8 becomes 0; World gets one status refresh afterwards.
	 */
	public void changeDurability(int change) {
		for(short i = EQUIP_START; i<=EQUIP_END; i++) {
			if (storage[i]==null) {
				continue;
			}
			
			if (!storage[i].isHasDur()) {
				continue;
			}
			
			int newDur = storage[i].durability+change;
			if (newDur < 0) {
				newDur = 0;
			}
			if (newDur > storage[i].durMax) {
				newDur = storage[i].durMax;
			}
			storage[i].durability = (byte)newDur;
		}
		
		World.playerStatusUpdate();
	}
	
	
	/**
	 * Clears the selling state of listed bag items but, unlike unsetAllShopItem, keeps the
	 * id-10000 placeholders.
	 */
	public void cleanStall() {
		for(short i=BAG_START;i<=bagEnd;i++) {
			Item item = storage[i];
			if (item!=null && item.isSelling) {
				item.unsetShopItem();
			}
		}
	}
	
	/**
	 * Rebuilds the given list from scratch with listed bag items in slot order, placeholders
	 * included.
	 */
	public void updateShopItemList(Vector shopItemList) {
		if (shopItemList==null) {
			return;
		}
		shopItemList.removeAllElements();
		for(short i=BAG_START;i<=bagEnd;i++) {
			Item item = storage[i];
			if (item!=null && item.isSelling) {
				shopItemList.addElement(item);
			}
		}
	}
	
	/*
	 * 查找过期道具
	 */
	public void findExpiredItem(Vector expiredItemList) {
		// Scans equipment and all of 20..49, whatever the active bag count; a null list collects
		// nothing.
		for(short i=EQUIP_START;i<=BAG_END;i++) {
			Item item = storage[i];
			if (item==null) {
				continue;
			}
			if (item.isExpired() &&
				expiredItemList!=null) {
				expiredItemList.addElement(item);
			}
		}
	}
	
	//获得装备类型
	public static String getEquipSlotTypeName(short slotPos) {
		// Empty string for positions outside the names table.
		if (slotPos < 0 || slotPos >= Common.EQUIP_SLOT_TYPE_LIST.length) {
			return "";
		}
		
		return Common.EQUIP_SLOT_TYPE_LIST[slotPos];
		
	}
	//绑定装备
	public int bindItem(short slotPos) {
		// -1 for an empty slot, -2 when the item cannot be bound, else 0 after binding.
		Item item = storage[slotPos];
		if (item==null) {
			return -1;
		}
		if (!item.isBindable()) {
			return -2;
		}
		item.setBind(true);
		return 0;
	}
	
	public void clearAllStore(){
		// Clears the three regular stores, 50 to 139; the farm store is left alone.
		for(short i=PlayerBag.STORE_START;i<=PlayerBag.STORE_END;i++) {
			storage[i] = null;
		}
	}
	
	/*
	 * 清除指定仓库
	 * storeID 3:庄园
	 */
	public void clearStore(byte storeID) {
		// Accepts ids 0 to 3, e.g. 2 clears 110..139 and 3 clears the farm store range 140..189.
		if(storeID<0 || storeID>=PlayerBag.STORE_COUNT+PlayerBag.FARMSTORE_COUNT)
			return;
		int startPos = (short)(STORE_START+storeID*STORE_SIZE);
		int endPos = startPos + STORE_SIZE - 1;
		if(storeID==FARMSTORE_ID)
			endPos+=(FARMSTORE_SIZE-STORE_SIZE);
		for(int i=startPos;i<=endPos;i++) {
			storage[i] = null;
		}
	}
	
	public int repairAllItemMoney(){
		int money=0;
		// Sums repair costs of items needing repair in slots 0 to 18 without charging anyone.
		for(short i=EQUIP_START;i<EQUIP_END;i++) {
			Item item = (Item)getItem(i);
			if(item!=null&&item.needRepair()){
				money+=item.getRepairCost();
			}
		}
		return money;
	}
	
	/*
	 * 取背包中指定功能的可用道具并按功能值排序，用于立即复活
	 */
	public static  Vector<Item> getResumeItemSortAsc(byte power){

		// Gathers usable items whose power1 matches from World's bag, over all of 20..49, ordered
		// on insertion by powerValue1: descending for power 93, ascending otherwise. Returns null
		// when there is no bag.
		Vector<Item> vector = new Vector<Item>();
		PlayerBag bag=World.getMyplayerBag();
		if(bag==null)
			return null;
		for(short i=PlayerBag.BAG_START;i<=PlayerBag.BAG_END;i++) {
			if (bag.getItem(i)!=null) {
				if(bag.getItem(i).power1==power && bag.getItem(i).isWorldUsable()){
						if(bag.getItem(i).power1==93){
							// The vector.size()==0 test lets the first item enter the loop; each
							// later item goes before the first entry it beats or after the last.
							// Ascending example: 5, 2, 8 give [5], then [2,5], then [2,5,8].
							for(int tmpPosition=0;tmpPosition<vector.size() || vector.size()==0;tmpPosition++ ){	
								Item newItem =bag.getItem(i);
								if(vector.size()==0){
									vector.add(newItem);
									break;
								}
								if(newItem.powerValue1>=vector.get(tmpPosition).powerValue1){
									vector.add(tmpPosition, newItem);
									break;
								}
								if(tmpPosition==vector.size()-1){
									vector.add(tmpPosition+1, newItem);
									break;
								}
							}
						}
						else{	
							for(int tmpPosition=0;tmpPosition<vector.size() || vector.size()==0;tmpPosition++ ){	
								Item newItem =bag.getItem(i);
								if(vector.size()==0){
									vector.add(newItem);
									break;
								}
								if(newItem.powerValue1<=vector.get(tmpPosition).powerValue1){
									vector.add(tmpPosition, newItem);
									break;
								}
								if(tmpPosition==vector.size()-1){
									vector.add(tmpPosition+1, newItem);
									break;
								}
							}
						}
					}
				}
			}
		return vector;
	}
	
	
	
}
