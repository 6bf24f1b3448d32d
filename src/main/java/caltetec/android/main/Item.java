/*
 * Models one game item, holding both template data (name, type, requirements, powers, prices) and
 * the state of one owned copy (owner, serial, quantity, durability, status bits, expiry, attached
 * gem and skill). The factory methods build an owned copy by copying a template through setItem
 * and then writing the per-copy fields over it. Most queries decode small type codes, id ranges or
 * bit flags in the status and setting fields. The remaining methods compute effect, farm and
 * repair numbers, or build HTML-coloured description and comparison text through Common and Skill.
 * The setting bits are derived by init, so a template needs init before isAttachable, isAutoBind
 * or isTimeItem mean anything.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.view.EventMissionView;

public class Item{
	/**
	 * Set per copy by createPlayerItem and createNewPlayerItem. The template itself is identified
	 * by id, so many owned copies can share one id.
	 */
	public long sn=0;// 物品唯一，与物品ID无关
	public int playerID=0;          //所属者ID
	public short quantity=0;          //持有数量
	/**
	 * Zero or below makes get return only its fallback values and makes getPowerValue return 0.
	 * For pet items (type 27) updatePetData stores the pet's hunger here.
	 */
	public byte durability=0;         //耐久
	/**
	 * For pet items, setPetID packs the pet id into attachPower, attachDone and attachValue, so
	 * these three fields do not describe gems on a pet card.
	 */
	public byte attachDone=0;         //已嵌入宝石个数
	public byte attachPower=0;        //宝石效果
	public short attachValue=0;       //宝石效果值
	public int quentityNum = 0;
	public short attachSkillID=0;		//已嵌入技能 id
	public byte attachSkillLevel=0;	//已嵌入技能等级
	public String attachSkillName="";
	
	/**
	 * isEquip treats any value from 0 through 19 as an equipped slot.
	 */
	public short slotPos=0;           //装备部位
	
	/**
	 * STATUS_ATTACH_SUCCESS is 0, so it sets no bit and cannot be tested with the bitwise AND used
	 * by the other status checks. The other four constants are distinct single bits that share the
	 * status byte.
	 */
	public static final byte STATUS_ATTACH_SUCCESS = 0; //宝石镶嵌成功
	public static final byte STATUS_ATTACH_FAIL = 1; //宝石镶嵌失败时,设置此状态.升级成功后,清除.
	public static final byte STATUS_BINDED = 2; //物品已绑定
	public static final byte STATUS_ITEMSET = 4;   // 是否 生效中的 套装
	public static final byte STATUS_VIP_SPIRIT_SLEEP = 8;   // VIP装备, 是否处于灵魂沉睡状态
	/**
	 * Read only through bitwise AND. setBind, setItemSetReady and setVipSpiritSleep each change
	 * one bit and leave the others alone.
	 */
	public byte status=0;           //物品状态
	
	/**
	 * -1, or any value of zero or below, makes isExpired false. For pet cards this holds the time
	 * point that getPetAge counts whole days from.
	 */
	public long expireTime=-1;        //物品有效时间,时间点
	
	public int id=0;        //物品id
	public String name="--";
	public int icon=0;				// 模型id
	public byte color=0;	 	 	// 模型材质id
	public short bagIcon=0;	 	 	// 背包格子中的 图标id
	public String info="--";     //物品说明
	public byte type=0;         //种类      byte
	public byte grade=0;             //级别      byte
	public byte reqLv=0;          //等级要求
	public short reqStr=0;
	public short reqCon=0;
	public short reqDex=0;
	public short reqAgi=0;
	public short reqWil=0;
	public short reqIlt=0;
	/**
	 * Bit field rebuilt by init from autoBind, attachCount and ownTime. SETTING_NOT_IDENTIFY is
	 * set when an item is not identified, so isIdentified tests for the bit being absent.
	 */
	public byte setting=0;     //设置
	public static final byte SETTING_ATTACHABLE = 2;
	public static final byte SETTING_AUTOBIND = 4; // 物品设置此类型时自动绑定
	public static final byte SETTING_TIME_ITEM = 8;
	public static final byte SETTING_NOT_IDENTIFY = 16;
	public int price=0;
	/**
	 * Read as seconds by createNewPlayerItem when it computes expireTime. Any value above zero
	 * also marks the item as a time item in init.
	 */
	public byte ownTime=0;     //剩余时间，秒
	public byte power1=0;         //能力
	public short powerValue1=0;        //效果值1
	public byte power2=0;         //能力
	public short powerValue2=0;        //效果值2
	public byte bindPower1=0;         //相生能力
	public short bindPowerValue1=0;        //相生效果值1
	public byte bindPower2=0;         //相生能力
	public short bindPowerValue2=0;        //相生效果值2
	
	public byte atkType=1;
	public short atkMin=0;
	public short atkMax=0;
	public byte hitrate=0;           //命中率
	public short def=0;               //防御力
	/**
	 * Upper bound for durability. needRepair, getRepairCost and the durability displays all
	 * measure against it.
	 */
	public byte durMax=100;  //耐久上限
	public byte autoBind = 0; // 自动绑定,为1时，装备此物品时自动绑定
	public byte attachCount=0;        //可插入宝石个数
	public short itemSet=0;
	public byte itemSetPower=0;
	public int itemSetPowerValue=0;
	public byte round=0; //攻击飞行回合数
	public byte area=0; //攻击范围
	 
	public int money1=0;  // 第一货币, 物品合用价
	public int money2=0;  // 第二货币
	public int money3=0;  // 第三货币
	public int money4=0;  // 第四货币 
	
	public boolean isSelling = false;  //出售状态(对家玩家出售)
	public short sellQuantity = 0;
	public int sellMoney1 = 0;
	public int sellMoney2 = 0;
	public int sellMoney3 = 0;
	public int marketID =0;
	
	/**
	 * setItem appends the source's Pylon objects to these lists. Only pylonDetails is listed by
	 * getDesc.
	 */
	public List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	public List<Pylon> pylonDetails = new ArrayList<Pylon>();
	private VEquipmentPylon equipmentPylon;
	public int pylonValue = -1; // 尚未检查到true,false;
	
	public int storeID=0;

	/**
	 * Used as the denominator in the "attached / max" text and as the full count that
	 * getDescCompare compares, instead of attachCount.
	 */
	public static final int	MAX_ATTACH_COUNT	= 20;
	public static final int MAX_OWNTIME = 1900800 ;
	
	/**
	 * An item with this id stops getDesc and getPetDesc right after the sold-out text.
	 */
	public static final int	SOLDOUT_ITEM_ID	= 10000;
	public static final int FARM_PROTECT1=46595;
	public static final int FARM_PROTECT2=46596;
	public static final int FARM_PROTECT3=46597;
	public static final int FARM_PROTECT4=46598;
	public static final int FARM_PROTECT5=46599;
	 
	public static final int COUNTRY_PROTECT_ITEM=46569;
	public static final int RESOURCE_WOOD	= 46060;
	public static final int RESOURCE_ROCK	= 46061;
	public static final int RESOURCE_IRON	= 46062;	
	// 农场 效果
	public static final byte FAMR_TOOL_TYPE_SPEED_UP = 1;
	/**
	 * Return codes of getFarmToolType. getFarmToolType returns -1 for an id in none of the five
	 * ranges.
	 */
	public static final byte FAMR_TOOL_TYPE_PROTECT = 2;
	public static final byte FAMR_TOOL_EFFECT = 3;
	public static final byte FAMR_TOOL_FOISION = 4;
	public static final byte FAMR_TOOL_PERSIST = 5;
	
	/**
	 * The farm tool ids run contiguously from FARM_SPEED_UP1 (46590) to FARM_PERSIST5 (46614) in
	 * five-id blocks. isFarmTool relies on that single span.
	 */
	public static final int FARM_FOISION1=46605;
	public static final int FARM_FOISION2=46606;
	public static final int FARM_FOISION3=46607;
	public static final int FARM_FOISION4=46608;
	public static final int FARM_FOISION5=46609;

	public static final int FARM_PERSIST1=46610;
	public static final int FARM_PERSIST2=46611;
	public static final int FARM_PERSIST3=46612;
	public static final int FARM_PERSIST4=46613;
	public static final int FARM_PERSIST5=46614;

	public static final int MARRY_ITEM	= 46557;
	public static final int SPECIAL_RESET_PLAYER	= 46528;
	public static final int SPECIAL_RESET_CP	= 46570;	
	public static final int SPECIAL_REJECT_PK	= 46574;
	public static final int SPECIAL_SPEAKER	= 46575;
	public static final int SPECIAL_RESET_AGE = 46576;
	public static final int SPECIAL_RESET_PET = 46577;
	public static final int SPECIAL_TELEPORT = 46578;
	public static final int SPECIAL_DIVORCE = 46579;
	public static final int SPECIAL_GAME_HELP = 46580;
	public static final int SPECIAL_MARKET1	= 46581;
	public static final int SPECIAL_MARKET2	= 46582;
	public static final int SPECIAL_MARKET3	= 46583;
	public static final int SPECIAL_MARKET4	= 46584;
	public static final int DETACH_SKILL_ITEM= 46587;
	public static final int FARM_SPEED_UP1=46590;
	public static final int FARM_SPEED_UP2=46591;
	public static final int FARM_SPEED_UP3=46592;
	public static final int FARM_SPEED_UP4=46593;
	public static final int FARM_SPEED_UP5=46594;
	public static final int FARM_EFFECT1=46600;
	public static final int FARM_EFFECT2=46601;
	public static final int FARM_EFFECT3=46602;
	public static final int FARM_EFFECT4=46603;
	public static final int FARM_EFFECT5=46604;

	public static final int DART_TRANSPORTATION_ID = 46658;
	/**
	 * Gem ids form the half-open range 40000 to 39999+200: isGemItem accepts 40000 but not 40200.
	 * Skill item ids work the same way from 44000 up to, but not including, 45000.
	 */
	public static final int ID_GEM_ITEM_START=40000;
	public static final int ID_GEM_ITEM_END=40200; 
	public static final int ID_SKILL_ITEM_START=44000;
	public static final int ID_SKILL_ITEM_END=45000;
	public static final int SPECIAL_RESET_SKILL	= 46657;
	public static final int RENAME_PLAYER	= 46651;
	public static final int RENAME_COUNTRY	= 46652;
	public static final int RENAME_PET	= 46653;
	public static final int SPECIAL_KEY_LV2 = 47001;
	public static final int SPECIAL_KEY_LV3 = 47002;
	public static final int SPECIAL_KEY_LV4 = 47003;
	public static final int SPECIAL_KEY_LV5 = 47004;
	public static final int SPECIAL_KEY_LV6 = 47005;
	public static final int SPECIAL_KEY_LV7 = 47006;
	public static final int SPECIAL_GEM_PROTECTOR =47007;
	public static final int SPECIAL_SMITH_SCROLL =47100;
	/**
	 * These two values equal the animation codes that use() chooses: 9 for a non-negative effect
	 * value and 10 for a negative one.
	 */
	public static final int EFFECT_ID_BLESS=9;
	public static final int EFFECT_ID_CURSE=10;
	public boolean isSmithScrollItem() {
		return id == SPECIAL_SMITH_SCROLL;
	}
	/**
	 * Builds a fresh owned copy of a template. Gem, skill and durability values come from the
	 * template, the expiry comes from ownTime, and bound status comes from the auto-bind setting.
	 * Returns null when the template is null.
	 */
	public static Item createNewPlayerItem(Item item, int playerID, short slotPos,
			short quantity, long sn) {
		if (item == null) {
			return null;
		}
		long expireTime = -1;
		// ownTime is in seconds, so an ownTime of 60 gives an expireTime of now plus 60000 ms. An
		// ownTime of 0 or below keeps -1, which means no expiry.
		if (item.ownTime > 0) {
			expireTime = System.currentTimeMillis() + item.ownTime * 1000;
		}
		 
		byte status = 0;
		// Auto-bind templates start bound. Every other new copy starts with all status bits clear.
		if(item.isAutoBind()){
			status = STATUS_BINDED;
		}
		return createPlayerItem(item, playerID, slotPos, quantity, status, sn,
				item.durability, item.attachDone, item.attachPower,
				item.attachValue, item.attachSkillID, item.attachSkillLevel,
				item.attachSkillName, expireTime);
	}

	/**
	 * Returns null for a null template. Otherwise it returns a new Item whose template fields come
	 * from item and whose owned-copy fields all come from the parameters.
	 */
	public static Item createPlayerItem(Item item, int playerID, short slotPos,
			short quantity, byte status, long sn, byte durability, byte attachDone,
			byte attachPower, short attachValue, short attachskillId,
			byte attachSkillLevel, String attachSkillName, long expireTime) {
		if (item == null) {
			return null;
		}
		Item newItem = new Item();
		// setItem must run first, because it also copies the template's attach fields. The
		// assignments below then overwrite them with the passed values; in the reverse order the
		// template values would win.
		newItem.setItem(item);
		newItem.playerID = playerID;                                                      
		newItem.slotPos = slotPos;
		newItem.quantity = quantity;
		newItem.status = status;
		newItem.sn = sn;
		newItem.durability = durability;                                                  
		newItem.attachDone = attachDone;
		newItem.attachPower = attachPower;
		newItem.attachValue = attachValue;
		newItem.expireTime = expireTime;
		
		newItem.attachSkillID = attachskillId;
		newItem.attachSkillLevel = attachSkillLevel;
		newItem.attachSkillName = attachSkillName;
		return newItem;
	}

	/**
	 * Builds an item carrying only an id and a name made of "F" plus the id, for example 123 gives
	 * "F123". Every other field keeps its default.
	 */
	public static Item createFakeItem(int itemId) {
		Item item = new Item();
		item.id = itemId;
		item.name = "F" + itemId;
		return item;
	}
	
	/**
	 * Builds a shop entry with only display and price fields filled. The byte quantity is widened
	 * into the short field, and money4 is left at 0.
	 */
	public static Item createShopItem(int id,
			 String name, //名称
			 short bagIcon, //头像
			 short slotPos,                   //装备部位
			 byte quantity,
			 int	 money1,
			 int	 money2,
			 int	 money3){
		Item item = new Item();
		item.id = id;
		item.name = name;
		item.bagIcon = bagIcon;
		item.slotPos = slotPos;
		item.quantity = quantity;
		item.money1 = money1;
		item.money2 = money2;
		item.money3 = money3;
		return item;
	}
	
	/**
	 * Copies template and attach fields from item and ignores a null argument. It does not touch
	 * playerID, sn, quantity, status, durability, slotPos or expireTime, so the caller sets those
	 * afterwards.
	 */
	public void setItem(Item item) {
		if(item == null){
			return;
		}
		id = item.id;
		name = item.name;
		icon = item.icon;
		color = item.color;
		bagIcon = item.bagIcon;
		info = item.info;
		type = item.type;
		grade = item.grade;
		reqLv = item.reqLv;
		reqStr = item.reqStr;
		reqCon = item.reqCon;
		reqDex = item.reqDex;
		reqAgi = item.reqAgi;
		reqWil = item.reqWil;
		reqIlt = item.reqIlt;
		setting = item.setting;
		price = item.price;
		ownTime = item.ownTime;
		power1 = item.power1;
		powerValue1 = item.powerValue1;
		power2 = item.power2;
		powerValue2 = item.powerValue2;
		bindPower1 = item.bindPower1;
		bindPowerValue1 = item.bindPowerValue1;
		bindPower2 = item.bindPower2;
		bindPowerValue2 = item.bindPowerValue2;
 
		atkType = item.atkType;
		atkMin = item.atkMin;
		atkMax = item.atkMax;
		def = item.def;
		hitrate = item.hitrate;
		autoBind = item.autoBind;
		durMax = item.durMax;
		attachCount = item.attachCount;
		itemSet = item.itemSet;
		itemSetPower = item.itemSetPower;
		itemSetPowerValue = item.itemSetPowerValue;
		round = item.round;  
		area = item.area;
		
		money1 = item.money1;
		money2 = item.money2;
		money3 = item.money3;
		price = item.price;
		/*** 装备物品 ***/
		attachDone = item.attachDone;        //已插入宝石个数
		attachPower = item.attachPower;       //宝石效果
		attachValue = item.attachValue;       //宝石效果值
		attachSkillID=item.attachSkillID;		//已嵌入技能 id
		attachSkillLevel=item.attachSkillLevel;	//已嵌入技能等级
		attachSkillName=item.attachSkillName;
		
		pylonValue = item.pylonValue;
		// 保存镟纹.
		if(item.pylonDetails.size()>0){
			 for(int i = 0;i < item.pylonDetails.size();i++){
				 Pylon py =item.pylonDetails.get(i);
				 pylonDetails.add(py);
			 }
		 }
		if(item.comingPylonDetails.size()>0){
			 for(int i = 0;i < item.comingPylonDetails.size();i++){
				 Pylon py =item.comingPylonDetails.get(i);
				 comingPylonDetails.add(py);
			 }
		 }
	}
	/**
	 * 道具 是否 可堆叠
	 */
	public boolean isStackable() {
		// Time items never stack, whatever their type. Otherwise only types 28 through 31 and 35
		// stack, so type 30 stacks while type 12 does not.
		if (isTimeItem()) {
			return false;
		}
		if ((type >= 28 && type <= 31)||(type==35)) {
			return true;
		}
		return false;
	}

	public boolean isEquipItem() {
		// Classes 1, 2 and 3 count as equipment. getItemClass returns 2 for any type it does not
		// match, so unlisted types also count as equipment, while classes 4 and 5 do not.
		byte itemCls = getItemClass();
		return itemCls == 1 || itemCls==3 || itemCls==2;
	}
	public boolean isCanInjectItem(){
		// True when this item's type appears anywhere in World.activated_item_types. An empty
		// array gives false.
		byte itemCls = type;
		for (int i = 0; i < World.activated_item_types.length; i++)
		{
			if (itemCls == World.activated_item_types[i])
			{
				return true;
			}
		}
		return false;
		
	}
	public boolean isPetItem() {
		return type == 27;
	}
	
	public boolean isEquip() {
		// Based only on slotPos, not on type. A slot of -1, or 20 and above, counts as not
		// equipped.
		return slotPos>=0 && slotPos<=19;
	}
	
	//*****************农田 开始******************
	public boolean isFarmTool() {
		// One range check covers all five farm tool groups, because their ids are contiguous.
		return id>=FARM_SPEED_UP1 && id<=FARM_PERSIST5;
	}
	
	/**
	 * Maps an id to its tool group by testing each five-id block in turn. For example 46602 falls
	 * in the EFFECT block and returns FAMR_TOOL_EFFECT, and 46000 returns -1.
	 */
	public static byte getFarmToolType(int id) {
		if (id >= FARM_SPEED_UP1 && id <= FARM_SPEED_UP5) {
			return FAMR_TOOL_TYPE_SPEED_UP;
		}
		if (id >= FARM_PROTECT1 && id <= FARM_PROTECT5) {
			return FAMR_TOOL_TYPE_PROTECT;
		}
		if (id >= FARM_EFFECT1 && id <= FARM_EFFECT5) {
			return FAMR_TOOL_EFFECT;
		}
		if (id >= FARM_FOISION1 && id <= FARM_FOISION5) {
			return FAMR_TOOL_FOISION;
		}
		if (id >= FARM_PERSIST1 && id <= FARM_PERSIST5) {
			return FAMR_TOOL_PERSIST;
		}
		return -1;
	}
	
	public boolean isFarmItem() {
		return type==35;
	}

	/**
	 * Only protect tools give a value: powerValue1 times 60. For example powerValue1 30 gives
	 * 1800. Every other tool, and every non-tool, gives 0.
	 */
	public int getProtectedTime() {
		byte toolType = getFarmToolType(id);
		if (toolType == FAMR_TOOL_TYPE_PROTECT) {
			return powerValue1 * 60;
		}
		return 0;
	}

	/**
	 * Speed-up and persist tools scale createMinutes by powerValue1 percent with integer division.
	 * For example 120 minutes at powerValue1 25 gives 30, and 50 minutes at 3 gives 1.
	 */
	public int getProduceTime(int createMinutes) {
		byte toolType = getFarmToolType(id);
		if (toolType == FAMR_TOOL_TYPE_SPEED_UP
				|| toolType == FAMR_TOOL_PERSIST) {
			return createMinutes * powerValue1 / 100;
		}
		return 0;
	}

	/**
	 * Effect tools return productid times powerValue1 divided by 100, truncated. For example 200
	 * at powerValue1 15 gives 30. All other tools give 0.
	 */
	public int getProduceScore(int productid) {
		byte toolType = getFarmToolType(id);
		if (toolType == FAMR_TOOL_EFFECT) {
			return productid * powerValue1 / 100;
		}
		return 0;
	}

	/**
	 * Foision tools add powerValue1 items and persist tools add powerValue2. Persist tools thus
	 * use powerValue1 for getProduceTime and powerValue2 here.
	 */
	public int getAddFarmItemCount() {
		byte toolType = getFarmToolType(id);
		if (toolType == FAMR_TOOL_FOISION) {
			return powerValue1;
		} else if (toolType == FAMR_TOOL_PERSIST) {
			return powerValue2;
		}
		return 0;
	}
	//*****************农田 结束******************
	public boolean isGemItem() {
		// Half-open range, so id 40199 is a gem and 40200 is not.
		return id>=ID_GEM_ITEM_START && id<ID_GEM_ITEM_END;
	}
	public boolean isAttachSkillItem() {
		return id>=ID_SKILL_ITEM_START && id<ID_SKILL_ITEM_END;
	}
	
	/**
	 * 参数 依据 定义文件
	 * @param attribute
	 * @return
	 */
	public int get(byte attribute) {
		// With no durability left, attribute 0x4d still returns 1 while every other attribute
		// returns 0.
		if (this.durability <= 0) {
			if (attribute == 0x4d) {
				return 1;
			}
			return 0;
		}
		// Unknown attribute codes return 0. The two def cases fall through to the final return 0
		// when the type test fails.
		switch (attribute) {
		case 0x4d:/* 'M' */
			return atkType;
			
		case 0x4b:/* 'K' */
			return atkMin;

		case 0x4c:/* 'L' */
			return atkMax;

		case 0x38:/* '8' */
		case 0x2a:/* '*' */
			return hitrate;

		// Code 0x29 reports def for every type except 11, and code 0x28 reports def only for type
		// 11. So def is reported under exactly one of the two codes.
		case 0x29:/* ')' */
			if (type != 11) {
				return def;
			}
			break;

		case 0x28:/* '(' */
			if (type == 11) {
				return def;
			}
			break;
		default:
			return 0;
		}
		return 0;
	}

	/***
	 * 获取装备属性值
	 * @param power 相关 powers常量
	 * @return 返回相关 装备总存在属性值
	 */
	public int getPowerValue(byte power) {
		//尸魂沉睡 中, 不参与效果计算
		if((type==37 && isVipSpiritSleep())){
			return 0;
		} 
		//没耐久 就没有 属性
		if (durability <= 0) {
			return 0;
		}
		// Adds every source whose power code matches. For example power1 and attachPower both
		// equal to the asked code, with powerValue1 10 and attachValue 5, plus a bound bindPower1
		// match of 3, gives 18.
		int tmpValue = 0;
		if (power1 == power) {
			tmpValue += powerValue1;
		}
		if (power2 == power) {
			tmpValue += powerValue2;
		}
		//绑定才有效
		if(isBinded()){ 
			// Bind powers count only while the STATUS_BINDED bit is set. The auto-bind setting
			// alone does not enable them.
			if (bindPower1 == power) {
				tmpValue += bindPowerValue1;
			}
			if (bindPower2 == power) {
				tmpValue += bindPowerValue2;
			}
		}
		if(attachPower == power){
			tmpValue += attachValue;
		} 
		// The item-set bonus counts only while STATUS_ITEMSET is set by setItemSetReady.
		if(isItemSetReady() && itemSetPower == power){
			tmpValue += itemSetPowerValue;
		} 
		return tmpValue;
	}
 
	/**
	 * 宠物 物品 显示
	 */
	public String getPetDesc() {
		// Builds the pet-card text: name with level requirement, warnings, kind, info, age and
		// hunger against their limits, the six stats and base attack. The text is trimmed before
		// it is returned.
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		
		String grade_color ="#3366FF";
		// The required level shows in red when the current player's level is below reqLv, and in
		// blue otherwise. It reads World.myPlayer through a cast to Player.
		if(((Player) World.myPlayer).level < reqLv){
			grade_color ="#ff0000";
		}
		sb.append(Common.htmlColorString("(" +  reqLv + Common.getText(R.string.LEVEL) + ")", grade_color));
		sb.append("\n");

		String s="";
		
		int age =  getPetAge();
 		int MAX_AGE = Player.getMaxAge(grade);
 		// The preview flag shows age 0 and is cleared here, so it affects only one description.
 		if(EventMissionView.isitemPreview==true)
 			{  age=0;
			  EventMissionView.isitemPreview=false;
 			}
 		// A hunger value of 0 adds a red warning line. An age at or above Player.getMaxAge(grade)
 		// adds a second one.
 		if(durability==0){
 			//饥饿时
			s =Common.getText(R.string.HUNGRY)+AndroidText.TEXT_FOR+0;
 			sb.append(Common.htmlColorString( "(" + s + ")",  "#ff0000"));
			sb.append("\n");
		}
 		if(age>=MAX_AGE) 
		{
 			s=Common.getText(R.string.PET_AGE_HIGH);;//年龄已达上限
			sb.append(Common.htmlColorString( "(" + s + ")",  "#ff0000"));
			sb.append("\n");
		}
		
		sb.append(Common.getText(R.string.KIND));
		sb.append("：");
		sb.append(getPetGradeString(grade)+Common.getText(R.string.PET));
		sb.append("\n");
		// A sold-out card ends here with only the header, kind and sold-out text, and without a
		// trailing trim.
		if(id==SOLDOUT_ITEM_ID){
			sb.append("(" + Common.getText(R.string.HAS_SELL) + ")");
			return sb.toString();
		} 
		// Info equal to "0" is treated as empty and skipped.
		if (info.length() > 0&&!"0".equals(info)) {
			sb.append(info);
			sb.append("\n");
		}
		
		sb.append(Common.getText(R.string.AGE)+"：" + age + "/" + MAX_AGE);
		sb.append("\n");
		sb.append(Common.getText(R.string.HUNGRY)+"：" + durability + "/" + durMax);
		sb.append("\n");
		
		sb.append(Common.getAttrStr(4) + ":" + reqStr);
		sb.append(" ");
		sb.append(Common.getAttrStr(5) + ":" + reqCon);
		sb.append("\n");
		sb.append(Common.getAttrStr(9) + ":" + reqDex);
		sb.append(" ");				
		sb.append(Common.getAttrStr(8) + ":" + reqAgi);
		sb.append("\n");
		sb.append(Common.getAttrStr(7) + ":" + reqWil);
		sb.append(" ");
		sb.append(Common.getAttrStr(6) + ":" + reqIlt);
		sb.append("\n");
		if (atkMin > 0 && atkMax > 0) {
			sb.append(Common.getText(R.string.BASE) + Common.getText(R.string.ATTACK_POWER) + "："
					+ atkMin + "-" + atkMax);
			sb.append("\n");
		}
		return sb.toString().trim();
	}
	
	
	/**
	 * 获取 道具显示 文本
	 */
	public String getDesc() {
		// Uses vipFlag 0 and the item's own identified state.
		return getDesc((byte) 0, isIdentified());
	}

	/**
	 * 获取道具 显示 文本
	 * 
	 * @param isIdentified               是否已鉴定
	 */
	public String getDesc(byte vipFlag, boolean isIdentified) {  
		// Pet cards use their own layout, so none of the lines below apply to them.
		if (isPetItem()) {
			return getPetDesc();
		}
		StringBuffer sb = new StringBuffer();
		/*** 道具名称 ***/
		sb.append(name);
		// The damage tag shows only for equipment at exactly 0 durability.
		if (isEquipItem() && durability == 0) {
			sb.append("(" + Common.getText(R.string.HAS_MANGLE) + ")");
		}

		if (isTimeItem() && isExpired()) {
			sb.append("(" + Common.getText(R.string.OVERDUE) + ")");
		}
		if(type==37 && isVipSpiritSleep()){
			sb.append(Common.htmlColorString("(" + Common.getText(R.string.VIP_SLEEP) + ")",  "#ff0000"));
		} 
		sb.append("\n");
		
		sb.append(Common.getText(R.string.GRADE) + "：" + getGradeString(grade));
		sb.append("\n");
		 
		// During the tutorial the item-set line is added here, before the info text. The
		// non-power-100 branch below can add it a second time.
		if(World.isTutorialDoing()){
			if(itemSet>0){
				sb.append(Common.getText(R.string.ITEM_SET));
				sb.append("：");
				if (itemSetPower <= 0) {
					sb.append(" -- ");
				}else{
					String temp = Skill.getPowerDesc(itemSetPower, itemSetPowerValue);
					if (temp.length() != 0) {
						if(isItemSetReady()){
							sb.append(Common.htmlColorString(temp,  "#3366FF"));
						}else{
							sb.append(Common.htmlColorString(temp,  "#B0A67A"));
						}
					}
				}
				sb.append("\n");
			}
		}
		// Sold-out entries stop after the grade line, and the result is not trimmed.
		if(id==SOLDOUT_ITEM_ID){
			sb.append("(" + Common.getText(R.string.HAS_SELL) + ")");
			return sb.toString();
		} 
		/*** 道具说明 ***/
		if (info.length() > 0&&!"0".equals(info)) {
			sb.append(info);
			sb.append("\n");
		}
		
		/**
		 * VIP装备,无此信息.
		 */
		if ((type!=37) && isAutoBind()) {
			sb.append("(" + Common.getText(R.string.AUTO_BIND_ITEM) + ")");
			sb.append("\n");
		}
		
		/*** 绑定 状态 ***/
		if (isBinded()) {
			sb.append("(" + Common.getText(R.string.HAS_BIND) + ")");
			sb.append("\n");
		}
		 
		/*** 是否可镶嵌宝石  ***/
		if (isAttachable()) {
			// Shows attached gems against MAX_ATTACH_COUNT. For example 3 attached gives "3/20".
			// The gem effect line appears only once at least one gem is attached.
			sb.append(Common.getText(R.string.CAN_ATTACH_COUNT));
			sb.append("：");
			sb.append(attachDone + "/" + Item.MAX_ATTACH_COUNT);
			sb.append("\n");

			if (attachDone > 0) {
				sb.append(Common.getText(R.string.BIJOU_EFF));
				sb.append("：");
				sb.append(Skill.getPowerDesc(attachPower, attachValue));
				sb.append("\n");
			}
		}
		
		/*** 有效时间 ***/
		if (isTimeItem()) {
			// Remaining seconds are computed from expireTime at call time. Zero or below shows the
			// invalid text, and an empty time string from Common.getTimeStr shows the
			// under-one-minute text.
			long time = expireTime;
			int leaveTime = (int) ((time - System.currentTimeMillis()) / 1000);
			String timeStr = Common.getTimeStr(leaveTime);
			if (leaveTime <= 0) {
				timeStr = Common.getText(R.string.HAS_INVALID);
			} else if (timeStr == null || timeStr.length() == 0) {
				timeStr = Common.getText(R.string.LESS_THAN_ONE_MIN);
			}
			sb.append(Common.getText(R.string.VALIDTIME) + "：" + timeStr);
			sb.append("\n");
		}
 
		// An item whose power1 is 100 shows only its requirements. Type, attack, effects and
		// durability are skipped.
		if (power1 == 100) {
			addReqCond(sb); 
		} else {
			String typeName = getTypeName(this.type);
			if (typeName != null) {
				sb.append(Common.getText(R.string.KIND)  );
				sb.append("：");
				sb.append(typeName);
				sb.append("\n");
			}
			
			//Attack Power
			if (atkMin > 0 && atkMax > 0) {
				sb.append(Common.getText(R.string.ATTACK_POWER) +"："+ atkMin
						+ "-" + atkMax);
				sb.append("\n");
			}  
			
			//命中
			if (hitrate != 0) {
				sb.append(Common.getText(R.string.HIT) + "：" + hitrate);
				sb.append("\n");
			}
			
			//防御
			if (def != 0) {
				sb.append(Common.getText(R.string.DEF) + "：" + def);
				sb.append("\n");
			} 
			
			// Power codes of -1 or more are described. Codes below -1 show the unknown text only
			// when the item is unidentified, and show nothing when it is identified.
			if (power1 >= -1) {
				String temp = Skill.getPowerDesc(power1, powerValue1);
				if (temp.length() != 0) {
					sb.append(Common.getText(R.string.EFFECT) );
					sb.append("：");
					sb.append(temp);
					sb.append("\n");
				}
			} else if (isIdentified == false) {
				sb.append(Common.getText(R.string.EFFECT));
				sb.append("：");
				sb.append(Common.getText(R.string.UNKONWN));
				sb.append("\n");
			}
			if (power2 >= -1) {
				String temp = Skill.getPowerDesc(power2, powerValue2);
				if (temp.length() != 0) {
					sb.append(Common.getText(R.string.EFFECT));
					sb.append("：");
					sb.append(temp);
					sb.append("\n");
				}
			} else if (isIdentified == false) {
				sb.append(Common.getText(R.string.EFFECT));
				sb.append("：");
				sb.append(Common.getText(R.string.UNKONWN));
				sb.append("\n");
			}
			
			// Bind effects appear whether or not the item is bound. When it is not bound they are
			// drawn in a muted colour.
			if (bindPower1 >= -1) {
				String temp = Skill.getPowerDesc(bindPower1, bindPowerValue1);
				if (temp.length() != 0) {
					if(isBinded()){
						sb.append(Common.getText(R.string.BIND_EFFECT));
						sb.append("：");
						sb.append(temp);
						sb.append("\n");
					}else{
						sb.append(Common.getText(R.string.BIND_EFFECT));
						sb.append("：");
						sb.append(Common.htmlColorString(temp,  "#B0A67A"));
						sb.append("\n");
					}
				}
			} else if (isIdentified == false) {
				sb.append(Common.getText(R.string.BIND_EFFECT));
				sb.append("：");
				sb.append(Common.getText(R.string.UNKONWN));
				sb.append("\n");
			}
			if (bindPower2 >= -1) {
				String temp = Skill.getPowerDesc(bindPower2, bindPowerValue2);
				if (temp.length() != 0) {
					if(isBinded()){
						sb.append(Common.getText(R.string.BIND_EFFECT));
						sb.append("：");
						sb.append(temp);
						sb.append("\n");
					}else{
						sb.append(Common.getText(R.string.BIND_EFFECT));
						sb.append("：");
						sb.append(Common.htmlColorString(temp,  "#B0A67A"));
						sb.append("\n");
					}
				}
			} else if (isIdentified == false) {
				sb.append(Common.getText(R.string.BIND_EFFECT));
				sb.append("：");
				sb.append(Common.getText(R.string.UNKONWN));
				sb.append("\n");
			}
 
			// The set bonus is blue while the item set is active and muted otherwise. A set power
			// of 0 or below shows " -- ".
			if(itemSet>0){
				sb.append(Common.getText(R.string.ITEM_SET));
				sb.append("：");
				if (itemSetPower <= 0 ) {
					sb.append(" -- ");
				}else{
					String temp = Skill.getPowerDesc(itemSetPower, itemSetPowerValue);
					if (temp.length() != 0) {
						if(isItemSetReady()){
							sb.append(Common.htmlColorString(temp,  "#3366FF"));
						}else{
							sb.append(Common.htmlColorString(temp,  "#B0A67A"));
						}
					}
				}
				sb.append("\n");
			}
			
			if(attachSkillID > 0 ){
				sb.append(Common.getText(R.string.ATTACH_SKILL));
				sb.append("：");;
				sb.append(attachSkillName + "(" + attachSkillLevel + Common.getText(R.string.LEVEL) + ")");
				sb.append("\n");
			}
			if (round > 0) {
				sb.append(Common.getText(R.string.LAST_ROUND));
				sb.append("：");;
				sb.append(round);
				sb.append("\n");
			}
			// Attack range is shown only for types 29 and 30, the same types isBattleUsable
			// accepts.
			if (type == 29 || type == 30) {
				sb.append(Common.getText(R.string.TARGET_RANGE));
				sb.append("：");;
				sb.append(Skill.getAreaDesc(area));
				sb.append("\n");
			} 

			addReqCond(sb);
			
			// Durability is listed only for equipment classes, as durability/durMax.
			if(isEquipItem()){
				sb.append(Common.getText(R.string.DURABILITY));
				sb.append("：");
				sb.append( durability);
				sb.append("/");
				sb.append( durMax);
				sb.append("\n");
			}
			 
			// Each pylon adds an effect line, with its power narrowed to a byte for
			// Skill.getPowerDesc.
			if(pylonDetails.size()>0){
				 for(int i = 0;i < pylonDetails.size();i++){
					 Pylon py =pylonDetails.get(i);
					sb.append(Common.getText(R.string.PYLON));sb.append("：");
					sb.append(Skill.getPowerDesc((byte)py.getPower(), py.getValue()));
					sb.append("\n");
				 }
			 }
		}

		 
		return sb.toString().trim();
	}

	/**
	 * 追加 使用条件 文本
	 */
	private void addReqCond(StringBuffer sb) {
		// Adds nothing when no requirement is above zero. Otherwise it adds one line of
		// comma-separated requirements in a fixed order: level, str, con, dex, agi, wil, ilt. For
		// example reqLv 30 and reqStr 12 give "30<level>,12<str>".
		if (reqLv > 0 || reqStr > 0 || reqCon > 0 || reqDex > 0
				|| reqAgi > 0 || reqIlt > 0 || reqWil > 0) {
			/*** 使用道具条件 ***/
			sb.append(Common.getText(R.string.REQUIREMENT));
			sb.append("：");
			// Puts a comma before every requirement except the first one written. reqIlt is always
			// last, so it does not need to clear the flag.
			boolean isFirst = true;

			if (reqLv > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				isFirst = false;
				sb.append( reqLv + Common.getText(R.string.LEVEL));
			}
			if (reqStr > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				isFirst = false;
				sb.append( reqStr + Common.getAttrStr(4));
			}
			if (reqCon > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				isFirst = false;
				sb.append(reqCon + Common.getAttrStr(5));
			}
			if (reqDex > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				isFirst = false;
				sb.append(reqDex + Common.getAttrStr(9));
			}
			if (reqAgi > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				isFirst = false;
				sb.append(reqAgi + Common.getAttrStr(8));
			}
			if (reqWil > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				isFirst = false;
				sb.append(reqWil + Common.getAttrStr(7));
			}
			if (reqIlt > 0) {
				if (!isFirst) {
					sb.append(",");
				}
				sb.append(reqIlt + Common.getAttrStr(6));
			}
			sb.append("\n");
		}
	}
	/***
	 * 武器类型 描述文本
	 * 
	 * @param type
	 *            道具类别
	 */
	public static String getTypeName(int type) {
		// Shifts some type codes before the table lookup: 36 reads position 35, 38 reads 36, and
		// 35 reads 30. Each comparison sits in an else chain, so a type is shifted at most once.
		if (type == 36) {
			type = 35;
		} else if (type == 38) {
			type = 36;
		} else if (type == 35) { // farm items have no position of their own; position 35 names type 36
			type = 30;
		}
		
		// Type 37 gets no type name, and getDesc then skips the kind line.
		if (type == 37) {
			//VIP_EQUIP
			return null;
		}
		if (type == 38) {
			return  Common.getText(R.string.CLOAK);
		}
		
		// Bounds check against Common.TYPE_NAME_INDEX_LIST. A negative or too-large type gives
		// null instead of an exception.
		if (type >= 0 && type < Common.TYPE_NAME_INDEX_LIST.length) {
			int index =  Common.TYPE_NAME_INDEX_LIST[type];
			return Common.getText(index);
		}
		return null;
	}
	/**
	 * @param petGrade 等级
	 */
	public static String getPetGradeString(int petGrade) {
		// Grades 0 to 3 map to the four labels. Any other value is returned as its number in text,
		// for example 7 gives "7".
		String[] str = { Common.getText(R.string.GRADE_1), Common.getText(R.string.RARITY),
				Common.getText(R.string.GRADE_3), Common.getText(R.string.LEGEND) };
		if (petGrade >= 0 && petGrade < str.length) {
			return str[petGrade] ;
		}
		return petGrade + "";
	}
	/**
	 * Same as getPetGradeString but with the equipment labels. The labels are looked up on every
	 * call.
	 */
	public static String getGradeString(int grade) {
		String[] str = { Common.getText(R.string.GRADE_1), Common.getText(R.string.GRADE_2),
				Common.getText(R.string.GRADE_3), Common.getText(R.string.GRADE_4) };
		if (grade >= 0 && grade < str.length) {
			return str[grade] ;
		}
		return grade + "";
	}
	
	/**
	 * Marks the item for sale at the given prices. Non-stackable items always sell one unit,
	 * whatever quantity is passed.
	 */
	public void setShopItem(int money1, int money2, int money3, short quantity) {
		isSelling = true;
		sellMoney1 = money1;
		sellMoney2 = money2;
		sellMoney3 = money3;
		if (isStackable()) {
			sellQuantity = quantity;
		} else {
			sellQuantity = 1;
		}
	}
	
	/**
	 * Clears the sale flag, prices and quantity. marketID is left unchanged.
	 */
	public void unsetShopItem() {
		isSelling = false;
		sellMoney1 = 0;
		sellMoney2 = 0;
		sellMoney3 = 0;
		sellQuantity = 0;
	}
	
	public String getName() {
		return name;
	}
	
	public Vector use(Player sender, Player receiver) {

		// Returns null when either player is null. Otherwise it returns a Vector of the non-null
		// Controls produced for power1 and power2; it is empty when both are 0.
		if (sender == null || receiver == null) {
			return null;
		}
		
		// 效果
		Vector affectList = new Vector();
		if (power1 != 0) {
			// A non-negative value uses animation 9 and a negative one uses 10. The power2 branch
			// below writes the same test the other way round.
			byte animeType = (byte) (powerValue1 >= 0 ? 9 : 10);
			Control[] affect = Skill.processBattlePower(sender, receiver, power1, powerValue1, (byte)-1, round, animeType);
			if (affect != null) {
				for (int i = 0; i < affect.length; i++) {
					if (affect[i] != null) {
						affectList.addElement(affect[i]);
					}
				}
			}
		}
		if (power2 != 0) {
			byte animeType = (byte) (powerValue2 < 0 ? 10 : 9);
			Control[] affect = Skill.processBattlePower(sender, receiver, power2, powerValue2, (byte)-1, round, animeType);
			if (affect != null) {
				for (int i = 0; i < affect.length; i++) {
					if (affect[i] != null) {
						affectList.addElement(affect[i]);
					}
				}
			}
		}
		
		return affectList;
	}
	
	/**
	 * Only types 29 and 30 can be used in battle.
	 */
	public boolean isBattleUsable() {
		return type == 29 || type == 30;
	}
 
	public boolean isWorldUsable() {
		// 农具 不可在世界中使用
		if (isFarmTool()) {
			return false;
		}
		// The exclusions come first, so farm tools, power code 95, the resource ids, the key and
		// gem-protector range, and expired items are refused even when their type would be
		// accepted below.
		if (power1 == 95) {
			return false;
		}
		if (power2 == 95) {
			return false;
		}
		if (id >= RESOURCE_WOOD && id <= RESOURCE_IRON) {
			return false;
		}
	  	if (id >= SPECIAL_KEY_LV2 && id <= SPECIAL_GEM_PROTECTOR) {
			return false;
		}
	  	if (isExpired()) {
			return false;
		}
		// After the exclusions only type 31, type 30, power1 83 and power1 100 are usable.
		// Anything else returns false.
		if (type == 31) {
			return true;
		} else if (type == 30) {
			return true;
		} else if (power1 == 83) {
			return true;
		} else if (power1 == 100) {
			return true;
		} 
		return false;
	}
	
	/***
	 * 检查 是否 满足 使用条件
	 */
	public boolean isPermissible(Player player,StringBuffer errorSb){
		// 首先提示条件
		errorSb.append(Common.getText(R.string.CONDITION));
		errorSb.append("\n");
		// The heading is already written to errorSb before this check, so a null player still
		// leaves it there and returns false. Otherwise the requirement lines are added and pet
		// items are checked for all stats.
		if (player != null) {
			return checkItemReqValue(player, this, errorSb, false);
		}
		return false;
	}
	
	/**
	 * True if the item binds on use or is already bound.
	 */
	public boolean isBindStatus() {
		return isAutoBind() || isBinded();
	}

	/**
	 * Reads only the STATUS_BINDED bit, so other status bits do not affect it.
	 */
	public boolean isBinded() {
		return  ((status & STATUS_BINDED) > 0);
	}
	public boolean isItemSetReady() {
		return  ((status & STATUS_ITEMSET) > 0);
	}
	public boolean isBindable() {
		return !isPetItem();
	}
	
	public boolean isAttachable() {
		return (setting & SETTING_ATTACHABLE) > 0;
	}
	public boolean isAutoBind() {
		return (setting & SETTING_AUTOBIND) > 0;
	}
	
	/**
	 * The flag means "not identified", so a cleared bit means identified.
	 */
	public boolean isIdentified() {
		return (setting & SETTING_NOT_IDENTIFY) <= 0;
	}
	
	public void setIdentified(boolean isIdentified) {
		if (isIdentified) {
			// The cast is needed because ~ and & promote to int. Only the not-identify bit
			// changes.
			setting = (byte) (setting & ~SETTING_NOT_IDENTIFY);
		} else {
			setting |= SETTING_NOT_IDENTIFY;
		}
	}
	
	public boolean isExpired() {
		// Non-positive expireTime never expires. Otherwise the item is expired once now reaches or
		// passes expireTime.
		return expireTime > 0 && expireTime - System.currentTimeMillis() <= 0;
	}
	
	public boolean isTimeItem() {
		return (setting & SETTING_TIME_ITEM) > 0;
	}
	
	/**
	 * Only equipment with a positive durMax and durability below it needs repair.
	 */
	public boolean needRepair() {
		return isEquipItem() && durMax > 0 && durability < durMax;
	}
	
	public int getRepairCost() {
		// The cost per missing point grows with grade and with each ten levels of requirement. For
		// example reqLv 25 and grade 1 give levelClass 3 and 6 per point, so durability 40 of 100
		// costs 60*6 = 360.
		int levelClass = reqLv / 10 + 1;
		int costPerPoint = (1 + grade) * levelClass;
		return (durMax - durability) * costPerPoint;
	}
	
	/**
	 * Only sets the bound bit. Passing false leaves status as it was.
	 */
	public void setBind(boolean isBind) {
		if (isBind) {
			status |= STATUS_BINDED;
		}
	}
	/**
	 * Sets or clears STATUS_ITEMSET, which getPowerValue and the item-set text depend on.
	 */
	public void setItemSetReady(boolean isItemSetReady) {
		if (isItemSetReady) {
			status |= STATUS_ITEMSET;
		} else { 
			status &= ~STATUS_ITEMSET;
		}
	}

	public void setVipSpiritSleep(boolean isVipSpiritSleep) {
		if (isVipSpiritSleep) {
			status |= STATUS_VIP_SPIRIT_SLEEP;
		} else { 
			status &= ~STATUS_VIP_SPIRIT_SLEEP;
		}
	}
	public boolean isVipSpiritSleep() {
		return  ((status & STATUS_VIP_SPIRIT_SLEEP) > 0);
	}
	/**
	 * 已 获得颜色 显示相比较数值
	 * @param a1 
	 * @param a2
	 */
	public static String compareColorText(int a1, int a2) {
		// The numeric texts of both values are shown, joined by " -> ".
		return compareColorText(a1, a2, "" + a1, "" + a2, " -> ");
	}
 
	/**
	 * 已 获得颜色 显示相比较文本
	 * @param a1 数值1
	 * @param a2 数值2
	 * @param s1   文本1
	 * @param s2   文本2
	 */
	public static String compareColorText(int a1, int a2, String s1, String s2) {
		return compareColorText(a1, a2, s1, s2, " -> ");
	}
	
	
	/**
	 * Always returns s1 + m + s2. s2 is blue when a2 is higher, plain when equal and red when
	 * lower. For example (5, 8) gives "5 -> " followed by 8 in blue.
	 */
	public static String compareColorText(int a1, int a2, String s1, String s2, String m) {
		String r = "";
		r += s1 + m;
		if (a2 > a1) {
			r += Common.htmlColorString(s2, "#3366FF");
		} else if (a2 == a1) {
			r += s2;
		} else {
			r += Common.htmlColorString(s2, "#ff0000");
		}
		return r;
	}

	/**
	 * 属性 名称
	 */
	static final String[] ATTR_DESC = Common.getUnformattedTextArray(R.array.COMPARE_DESC);
	 
	/**
	 * 属性代码
	 */
	static final String[] ATTR_NAME = { "name", "isBind", "grade", "attachCount",
        	"attachPower", "atk", "hitrate", "def", "power1", "power2", "bindPower1",
        	"bindPower2", "itemSet", "Enchant", "remainTime", "req", "dur", "info" };
	 
	/**
	 * 检查 属性名 对应的 系统索引值
	 * @param attr
	 * @return
	 */
	private static int findAttr(String attr) {
		// Returns the position of attr in ATTR_NAME, or -1 for null, empty or unknown names.
		// ATTR_DESC is read by the same position, so the two arrays must stay in the same order.
		if (attr == null || "".equals(attr)) {
			return -1;
		}
		for (int i = 0; i < Item.ATTR_NAME.length; i++) {
			if (attr.equals(Item.ATTR_NAME[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 添加 比较颜色标志
	 * @param info
	 * @param num1
	 * @param num2
	 */
	private static void setDescColor(String[] info, int num1, int num2) {
		// Fills slots 1 and 2 with the numbers. The larger one is green and the smaller red, and
		// equal values stay plain. Arrays shorter than 3 are left unchanged.
		if (info == null || info.length < 3) {
			return;
		}
		if (num1 > num2) {
			info[1] = Common.htmlColorString(""+num1, "#00dc00");
			info[2] = Common.htmlColorString(""+num2, "#ff0000");
		} else if (num1 < num2) {
			info[1] = Common.htmlColorString(""+num1, "#ff0000");
			info[2] = Common.htmlColorString(""+num2, "#00dc00");
		} else {
			info[1] = String.valueOf(num1);
			info[2] = String.valueOf(num2);
		}
	}

	private String getRemainTimeStr() {
		// Picks the largest whole unit. For example 59 gives seconds, 150 gives 2 minutes, 7200
		// gives 2 hours and 172800 gives 2 days. -1 means not a time item and 0 means overdue.
		int second = getRemainTime();
		if (second < 0) {
			return Common.getText(R.string.NOT_TIME_ITEM);
		} else if (second == 0) {
			return Common.getText(R.string.INDEX_OVERDUE);
		} else if (second < 60) {
			return second + Common.getText(R.string.INDEX_SEC);
		} else if (second < 60 * 60) {
			return second / 60 + Common.getText(R.string.INDEX_MIN);
		} else if (second < 60 * 60 * 24) {
			return second / 3600 + Common.getText(R.string.INDEX_HOUR);
		}
		return second / 86400 + Common.getText(R.string.INDEX_DAY);
	}
	
	/**
	 * 道具剩余时间
	 * 
	 * @return 秒, 非限时物品返回 -1
	 */
	public int getRemainTime() {
		// Returns -1 for non-time items, 0 once expired, and otherwise whole seconds left, cut to
		// an int.
		if (!isTimeItem()) {
			return -1;
		}
		long time = System.currentTimeMillis();
		long seconds = (expireTime - time) / 1000;
		if (seconds > 0) {
			return (int)seconds;
		}
		return 0;
	}
	
	private String getReqStr() {
		
		// Lists each requirement above zero as label plus value, separated by <br/>. The last
		// separator is removed.
		StringBuffer sb = new StringBuffer();
		String s = "<br/>";
		if (reqLv > 0) {
			sb.append(Common.getAttrStr(10));
			sb.append(reqLv);
			sb.append(s);
		}
		if (reqStr > 0) {
			sb.append(Common.getAttrStr(4));
			sb.append(reqStr);
			sb.append(s);
		}
		if (reqCon > 0) {
			sb.append(Common.getAttrStr(5));
			sb.append(reqCon);
			sb.append(s);
		}
		if (reqDex > 0) {
			sb.append(Common.getAttrStr(9));
			sb.append(reqDex);
			sb.append(s);
		}
		if (reqAgi > 0) {
			sb.append(Common.getAttrStr(8));
			sb.append(reqAgi);
			sb.append(s);
		}
		if (reqWil > 0) {
			sb.append(Common.getAttrStr(7));
			sb.append(reqWil);
			sb.append(s);
		}
		if (reqIlt > 0) {
			sb.append(Common.getAttrStr(6));
			sb.append(reqIlt);
			sb.append(s);
		}
		String temp = sb.toString();
		if (temp.endsWith(s)) {
			temp = temp.substring(0, temp.length() - s.length());
		}
		return temp;
	}

	/**
	 * 属性说明: info[0] 属性名 
	 * info[1] 旧值 
	 * info[2] 新值 
	 */
	public static String[] getAttrDesc(String attr, Item oldItem, Item newItem) {
		// Builds one comparison row {label, old, new} for an ATTR_NAME key. It returns null for
		// empty keys, null items, unknown keys, a key beyond ATTR_DESC, rows that do not apply,
		// and rows where both values are empty.
		if (attr == null || "".equals(attr)) {
			return null;
		}
		if (oldItem == null || newItem == null) {
			return null;
		}
		String[] info = new String[3];
		int index = findAttr(attr); 
		// Checking against ATTR_DESC as well keeps a resource array shorter than ATTR_NAME from
		// causing an index error.
		if (index > -1 && index < Item.ATTR_DESC.length) {

			info[0] = Item.ATTR_DESC[index];
			
			if ("name".equals(attr)) {
				info[1] = oldItem.name;
				info[2] = newItem.name;
			} else if ("isBind".equals(attr)) {
				info[1] = oldItem.isAutoBind()?Common.getText(R.string.ITEM_AUTO_BINDED):(oldItem.isBinded() ? Common.getText(R.string.INDEX_HAS_BIND) : Common.getText(R.string.ITEM_NOT_BINDED));
				info[2] = newItem.isAutoBind()?Common.getText(R.string.ITEM_AUTO_BINDED):(newItem.isBinded() ? Common.getText(R.string.INDEX_HAS_BIND) : Common.getText(R.string.ITEM_NOT_BINDED));
			} else if ("grade".equals(attr)) {
				info[1] = Item.getGradeString(oldItem.grade);
				info[2] = Item.getGradeString(newItem.grade);
			} else if ("attachCount".equals(attr)) {
				info[1] = oldItem.isAttachable() ? (oldItem.attachDone + "/" + MAX_ATTACH_COUNT) : Common.getText(R.string.NOT_ATTACHABLE);
				info[2] = newItem.isAttachable() ? (newItem.attachDone + "/" + MAX_ATTACH_COUNT) : Common.getText(R.string.NOT_ATTACHABLE);
			} else if ("attachPower".equals(attr)) {
				info[1] = Skill.getPowerDesc(oldItem.attachPower, oldItem.attachValue);
				info[2] = Skill.getPowerDesc(newItem.attachPower, newItem.attachValue);
			} else if ("atk".equals(attr)) {
				// Attack and hit rate are compared only when both items are class 1. Otherwise the
				// row is dropped.
				if (oldItem.getItemClass() == 1 && newItem.getItemClass() == 1) {
					info[1] = oldItem.atkMin + "-" + oldItem.atkMax;
					info[2] = newItem.atkMin + "-" + newItem.atkMax;
				} else {
					return null;
				}
			} else if ("hitrate".equals(attr)) {
				if (oldItem.getItemClass() == 1 && newItem.getItemClass() == 1) {
					info[1] = String.valueOf(oldItem.hitrate);
					info[2] = String.valueOf(newItem.hitrate);
				} else {
					return null;
				}
			} else if ("def".equals(attr)) {
				// Defence is compared only between two class-2 items, and not when the old item's
				// type is 10 or 8. It is the only row coloured through setDescColor.
				if (oldItem.getItemClass() == 2 && newItem.getItemClass() == 2) {
					if (oldItem.type == 10 || oldItem.type == 8) {
						return null;
					}
					Item.setDescColor(info, oldItem.def, newItem.def);
				} else {
					return null;
				}
			} else if ("power1".equals(attr)) {
				info[1] = Skill.getPowerDesc(oldItem.power1, oldItem.powerValue1);
				info[2] = Skill.getPowerDesc(newItem.power1, newItem.powerValue1);
			} else if ("power2".equals(attr)) {
				info[1] = Skill.getPowerDesc(oldItem.power2, oldItem.powerValue2);
				info[2] = Skill.getPowerDesc(newItem.power2, newItem.powerValue2);
			} else if ("bindPower1".equals(attr)) {
				info[1] = Skill.getPowerDesc(oldItem.bindPower1, oldItem.bindPowerValue1);
				info[2] = Skill.getPowerDesc(newItem.bindPower1, newItem.bindPowerValue1);				
				// Non-empty bind effects are greyed for an item that is neither bound nor
				// auto-bind.
				if (!"".equals(info[1])) {
					info[1] = oldItem.isBindStatus()?info[1]:Common.htmlColorString(info[1],"#777777");
				}
				if (!"".equals(info[2])) {
					info[2] = newItem.isBindStatus()?info[2]:Common.htmlColorString(info[2],"#777777");
				}
			} else if ("bindPower2".equals(attr)) {
				info[1] = Skill.getPowerDesc(oldItem.bindPower2, oldItem.bindPowerValue2);
				info[2] = Skill.getPowerDesc(newItem.bindPower2, newItem.bindPowerValue2);				
				if (!"".equals(info[1])) {
					info[1] = oldItem.isBindStatus()?info[1]:Common.htmlColorString(info[1],"#777777");
				}
				if (!"".equals(info[2])) {
					info[2] = newItem.isBindStatus()?info[2]:Common.htmlColorString(info[2],"#777777");
				}
			} else if ("Enchant".equals(attr)) {
				info[1] = oldItem.attachSkillID>0?oldItem.attachSkillName + "("+oldItem.attachSkillLevel + Common.getText(R.string.LEVEL) +")":"";
				info[2] = newItem.attachSkillID>0?newItem.attachSkillName + "("+newItem.attachSkillLevel + Common.getText(R.string.LEVEL) +")":"";
			} else if ("itemSet".equals(attr)) {
				info[1] = (oldItem.itemSet > 0 ?Skill.getPowerDesc(oldItem.itemSetPower, oldItem.itemSetPowerValue) : "");
				info[2] = (newItem.itemSet > 0 ?Skill.getPowerDesc(newItem.itemSetPower, newItem.itemSetPowerValue) : "");
			} else if ("remainTime".equals(attr)) {
				info[1] = oldItem.isTimeItem() ? oldItem.getRemainTimeStr() : Common.getText(R.string.NOT_TIME_ITEM);
				info[2] = newItem.isTimeItem() ? newItem.getRemainTimeStr() : Common.getText(R.string.NOT_TIME_ITEM);
				// The time row is dropped when neither item is a time item.
				if (Common.getText(R.string.NOT_TIME_ITEM).equals(info[1]) && Common.getText(R.string.NOT_TIME_ITEM).equals(info[2])) {
					return null;
				}
			} else if ("req".equals(attr)) {
				info[1] = oldItem.getReqStr();
				info[2] = newItem.getReqStr();
			} else if ("dur".equals(attr)) {
				info[1] = oldItem.durability + "/" + oldItem.durMax;
				info[2] = newItem.durability + "/" + newItem.durMax;
			} else if ("info".equals(attr)) {
				info[1] = "0".equals(oldItem.info) ? "" : oldItem.info;
				info[2] = "0".equals(newItem.info) ? "" : newItem.info;
			} else {
				return null;
			}
			
			// A null side, for example from a power description, drops the row, and so do two
			// empty sides.
			if (info[1] == null || info[2] == null) {
				info = null;
			} else if ("".equals(info[1]) && "".equals(info[2])) {
				info = null;
			} else {
				info[1] = "".equals(info[1]) ? "" : info[1];
				info[2] = "".equals(info[2]) ? "" : info[2];
			}
		} else {
			info = null;
		}
		return info;
	}
	
	/**
	 * 获取 装备比较 属性值.  	
	 * @param oldItem
	 * @param newItem
	 * @return String[n][3]:0为名称, 1为oldItem属性值, 2为newItem属性值
	 */
	public static String[][] getDescCompareNew(Item oldItem, Item newItem) {
		// Returns null unless both items exist and are equipment. Otherwise it returns the
		// non-null rows in ATTR_NAME order, possibly an empty array.
		String[][] descs = null;
		
		if(oldItem == null ||newItem == null ||  !oldItem.isEquipItem() || !newItem.isEquipItem()){
			return descs;
		}  

		ArrayList<String[]> descList = new ArrayList<String[]>();
		String[] info = null;
		for (int i = 0; i < ATTR_NAME.length; i++) {
			info = getAttrDesc(ATTR_NAME[i], oldItem, newItem);
			if (info != null && info.length == 3) {
				descList.add(info);
			}
		}

		descs = new String[descList.size()][];
		descList.toArray(descs);
		return descs;
	}	
	
	/**
	 * 获取 装备比较 属性值.
	 * @param oldItem
	 * @return
	 */
	public String getDescCompare(Item oldItem) {
		// Falls back to this item's own description when there is no old item or this item is not
		// equipment. The old item's class is not checked.
		if(oldItem == null || !isEquipItem()){
			return getDesc();
		} 
		String desc = "";
		String arrowStr = " -> ";
		desc += oldItem.name + arrowStr + name;
		desc += "\n";

		desc += Common.getText(R.string.GRADE) + "：" + compareColorText(oldItem.grade, grade, getGradeString(oldItem.grade), getGradeString(grade));
		desc += "\n";
 
		int OldCount, newCount;
		// Compares attach capacity as MAX_ATTACH_COUNT or 0 depending on the attachable flag, not
		// as gems attached. For example attachable versus not attachable shows "20 -> 0" in red.
		OldCount = oldItem.isAttachable() ? Item.MAX_ATTACH_COUNT : 0;
		newCount = isAttachable() ? Item.MAX_ATTACH_COUNT : 0;
		desc += Common.getText(R.string.CAN_ATTACH_COUNT) + "：" + compareColorText(OldCount, newCount);
		desc += "\n";
		desc += Common.getText(R.string.KIND) + "：" + getTypeName(oldItem.type) + arrowStr + getTypeName(type);
		desc += "\n";

		/***
		 * 武器攻击能力
		 */
		if ((atkMin > 0 && atkMax > 0)|| (oldItem.atkMin > 0 && oldItem.atkMax > 0)) {
			// Both attack lines appear when either item has a positive min and max attack.
			desc += Common.getText(R.string.ATTACK_POWER) + "(" + Common.getText(R.string.ATTACK_MIN) + ")" + "：" + compareColorText(oldItem.atkMin, atkMin);
			desc += "\n";
			desc += Common.getText(R.string.ATTACK_POWER) + "(" + Common.getText(R.string.ATTACK_MAX) + ")" +  "：" + compareColorText(oldItem.atkMax, atkMax);
			desc += "\n";
		}

		if (hitrate != 0 || oldItem.hitrate != 0) {
			desc += Common.getText(R.string.HIT) + "：" + compareColorText(oldItem.hitrate, hitrate);
			desc += "\n";
		}
		if (def != 0 || oldItem.def != 0) {
			desc += Common.getText(R.string.DEF) + "：" + compareColorText(oldItem.def, def);
			desc += "\n";
		}
		
		
		//属性 1
		String oldPower, newPower;
		if (power1 > 0 || oldItem.power1 > 0) {
			oldPower = Skill.getPowerDesc(oldItem.power1, oldItem.powerValue1);
			newPower = Skill.getPowerDesc(power1, powerValue1);
			oldPower = oldPower.length() != 0 ? oldPower : "(" + Common.getText(R.string.NO_EFFECT) + ")";
			newPower = newPower.length() != 0 ? newPower : "(" + Common.getText(R.string.NO_EFFECT) + ")";
			desc += Common.getText(R.string.EFFECT) + "：";
			// With the same power code the values are compared by colour. With two different
			// non-zero codes both texts are shown uncoloured. When one side is 0 the codes
			// themselves are compared, so gaining an effect shows blue.
			if (power1 == oldItem.power1) {
				desc += compareColorText(oldItem.powerValue1, powerValue1, oldPower,newPower, "\n" + arrowStr);
			} else if (power1 != 0 && oldItem.power1 != 0) {
				desc += oldPower + "\n" + arrowStr + newPower;
			} else {	// 无效果 或 不同种效果
				desc += compareColorText(oldItem.power1, power1, oldPower, newPower, "\n" + arrowStr);
			}
			desc += "\n";
		}

		//属性 2
		if (power2 > 0 || oldItem.power2 > 0) {
			oldPower = Skill.getPowerDesc(oldItem.power2, oldItem.powerValue2);
			newPower = Skill.getPowerDesc(power2, powerValue2);
			oldPower = oldPower.length() != 0 ? oldPower : "(" + Common.getText(R.string.NO_EFFECT) + ")";
			newPower = newPower.length() != 0 ? newPower : "(" + Common.getText(R.string.NO_EFFECT) + ")";
			desc += Common.getText(R.string.EFFECT) + "：";
			if (power2 == oldItem.power2) {
				desc += compareColorText(oldItem.powerValue2, powerValue2, oldPower,newPower, "\n" + arrowStr);
			} else if (power2 != 0 && oldItem.power2 != 0) {
				desc += oldPower + "\n" + arrowStr + newPower;
			} else {	// 无效果 或 不同种效果
				desc += compareColorText(oldItem.power2, power2, oldPower, newPower, "\n" + arrowStr);
			}
			desc += "\n";
		}
		// 属性 绑定1
		if (bindPower1 > 0 || oldItem.bindPower1 > 0) {
			oldPower = Skill.getPowerDesc(oldItem.bindPower1, oldItem.bindPowerValue1);
			newPower = Skill.getPowerDesc(bindPower1, bindPowerValue1);
			oldPower = oldPower.length() != 0 ? oldPower : "(" + Common.getText(R.string.NO_BIND_EFFECT) + ")";
			newPower = newPower.length() != 0 ? newPower : "(" + Common.getText(R.string.NO_BIND_EFFECT) + ")";
			desc += Common.getText(R.string.BIND_EFFECT) + "：";
			if (bindPower1 == oldItem.bindPower1) {
				desc += compareColorText(oldItem.bindPowerValue1, bindPowerValue1, oldPower,newPower,"\n" + arrowStr);
			} else if (bindPower1 != 0 && oldItem.bindPower1 != 0) {
				desc += oldPower + "\n" + arrowStr + newPower;
			} else {	// 无效果 或 不同种效果
				desc += compareColorText(oldItem.bindPower1, bindPower1, oldPower, newPower, "\n" + arrowStr);
			}
			desc += "\n";
		}
		// 属性 绑定2
		if (bindPower2 > 0 || oldItem.bindPower2 >0 ) {
			oldPower = Skill.getPowerDesc(oldItem.bindPower2, oldItem.bindPowerValue2);
			newPower = Skill.getPowerDesc(bindPower2, bindPowerValue2);
			oldPower = oldPower.length() != 0 ? oldPower : "(" + Common.getText(R.string.NO_BIND_EFFECT) + ")";
			newPower = newPower.length() != 0 ? newPower : "(" + Common.getText(R.string.NO_BIND_EFFECT) + ")";
			desc += Common.getText(R.string.BIND_EFFECT) + "：";
			if (bindPower2 == oldItem.bindPower2) {
				desc += compareColorText(oldItem.bindPowerValue2, bindPowerValue2, oldPower,newPower,"\n" + arrowStr);
			} else if (bindPower2 != 0 && oldItem.bindPower2 != 0) {
				desc += oldPower + "\n" + arrowStr + newPower;
			} else {	// 无效果 或 不同种效果
				desc += compareColorText(oldItem.bindPower2, bindPower2, oldPower, newPower, "\n" + arrowStr);
			}
			desc += "\n";
		}
		desc += Common.getText(R.string.DURABILITY) + "：" + compareColorText(oldItem.durability, durability);
		desc += "\n";
		desc += Common.getText(R.string.DURABILITY_MAX) + "：" + compareColorText(oldItem.durMax, durMax);
		desc += "\n";
		return desc.trim();
	}

	public void init() {
		// Rebuilds setting from the template fields: the auto-bind bit from autoBind 1, the
		// attachable bit from attachCount above 0, and the time bit from ownTime above 0. It then
		// fills durability to durMax and clears the attach fields.
		setting = 0;
		if (autoBind == 1) {
			setting |= SETTING_AUTOBIND;
		}
		if (attachCount > 0) {
			setting |= SETTING_ATTACHABLE;
		}

		if (ownTime > MAX_OWNTIME) {
			ownTime = 24;
		}

		if (ownTime > 0) {
			setting |= SETTING_TIME_ITEM;
		}
		// attachCount is cleared only after the attachable bit has been set from it. A second call
		// would find 0 and drop that bit, so this runs once per template.
		durability = durMax;
		attachCount = 0;
		attachDone = 0;
		attachPower = 0;
		attachValue = 0;
	}

	public String getPowerDesc() {
		// Returns an empty string for some power1 codes and for the reset, divorce and
		// player-reset ids, so no effect text shows for them.
		if (power1 == -128) {
			return "";
		}
		if (power1 >= 85 && power1 <= 90) {
			return "";
		}
		if (power1 == 100) {
			return "";
		}
		if (power1 == 82) {
			return "";
		}
		if (power1 == 83) {
			return "";
		}
		if (id == SPECIAL_RESET_SKILL
				||id == SPECIAL_RESET_AGE
				||id == SPECIAL_RESET_PET
				||id == SPECIAL_RESET_CP
				||id == SPECIAL_DIVORCE
				||id == SPECIAL_RESET_PLAYER) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		// For power1 97, power2 gives the effect and powerValue1 is a duration in minutes, turned
		// into seconds for Common.getTimeStr. For example 30 gives 1800 seconds.
		if (power1 == 97) {
			sb.append(Skill.getPowerDesc(power2, powerValue2));
			sb.append(Common.getText(R.string.LAST_TIME) + ": " + Common.getTimeStr(powerValue1 * 60));
		} else {
			if (power1 > 0) {
				String temp = Skill.getPowerDesc(power1, powerValue1);
				if (temp.length() != 0) {
					sb.append(temp);
					sb.append("\n");
				}
			}
			if (power2 > 0) {
				String temp = Skill.getPowerDesc(power2, powerValue2);
				if (temp.length() != 0) {
					sb.append(temp);
					sb.append("\n");
				}
			}
		}
		String text = null;
		// The no-effect text replaces an empty result, so only the early returns above give an
		// empty string.
		if (sb.length() == 0) {
			text = Common.getText(R.string.NO_EFFECT);
		} else {
			text = sb.toString();
		}
		return text;
	}
	
	/***
	 * 检查 使用此 物品所需 角色属性值
	 * 
	 * @param player 角色
	 * @param item  物品
	 * @param sb
	 * @param isIgnorePetItem    忽略宠物物品
	 * @return
	 */
	public static boolean checkItemReqValue(Player player, Item item, StringBuffer sb, boolean isIgnorePetItem) {
		// Checks every requirement instead of stopping at the first one, appending one line per
		// unmet requirement and returning false if any fails. With isIgnorePetItem, pet items are
		// checked for level only. player must not be null.
		boolean sucess = true; 
		if (player.level < item.reqLv) {
			sb.append( Common.getAttrStr(10)  + Common.getText(R.string.REQUIREMENT) + item.reqLv + Common.getText(R.string.REQUIREMENT_NOW) + player.level + ")" + "\n");
			sucess = false;
		}
		// 如果是宠物 则 不检查其他属性
		if(isIgnorePetItem && item.isPetItem()){
			return sucess;
		}
		if (player.get((byte) 4) < item.reqStr) {
			sb.append( Common.getAttrStr(4) + Common.getText(R.string.REQUIREMENT) + item.reqStr + Common.getText(R.string.REQUIREMENT_NOW) + player.get((byte) 4) + ")" + "\n");
			sucess = false;
		}
		if (player.get((byte) 5) < item.reqCon) {
			sb.append( Common.getAttrStr(5) + Common.getText(R.string.REQUIREMENT) + item.reqCon + Common.getText(R.string.REQUIREMENT_NOW) + player.get((byte) 5) + ")" + "\n");
			sucess = false;
		}
		if (player.get((byte) 9) < item.reqDex) {
			sb.append( Common.getAttrStr(9) + Common.getText(R.string.REQUIREMENT) + item.reqDex + Common.getText(R.string.REQUIREMENT_NOW) + player.get((byte) 9) + ")" + "\n");
			sucess = false;
		}
		if (player.get((byte) 8) < item.reqAgi) {
			sb.append( Common.getAttrStr(8) + Common.getText(R.string.REQUIREMENT) + item.reqAgi + Common.getText(R.string.REQUIREMENT_NOW) + player.get((byte) 8) + ")" + "\n");
			sucess = false;
		}
		if (player.get((byte) 7) < item.reqWil) {
			sb.append( Common.getAttrStr(7) + Common.getText(R.string.REQUIREMENT) + item.reqWil + Common.getText(R.string.REQUIREMENT_NOW) + player.get((byte) 7) + ")" + "\n");
			sucess = false; 
		}
		if (player.get((byte) 6) < item.reqIlt) {
			sb.append( Common.getAttrStr(6) + Common.getText(R.string.REQUIREMENT) + item.reqIlt + Common.getText(R.string.REQUIREMENT_NOW) + player.get((byte) 6) + ")" + "\n");
			sucess = false;
		}
		return sucess;
	}

	/***
	 * 检查 是否 可装备此物品
	 * 
	 * @param player
	 * @param item
	 * @param sb
	 * @return 
	 */
	public static boolean canEquipItem(Player player, Item item, StringBuffer sb) {
		boolean suc = false;
		if (player != null && item != null) {
			// A null sb gets a local buffer, so the reasons are worked out but not returned to the
			// caller.
			if (sb == null) {
				sb = new StringBuffer();
			}
			// Only equipment or pet items can be equipped, and their requirements must also pass
			// with the pet exception on.
			suc = item.isEquipItem() || item.isPetItem();
			if (!checkItemReqValue(player, item, sb, true)) {
				suc = false;
			}
		}
		return suc;
	}
	public boolean isDartTransportationItem() {
		return id == DART_TRANSPORTATION_ID;
	}
	public void setPetID(int petID) {
		if (type == 27) {
			// Splits the 32-bit id into a high byte, a second byte and the low 16 bits. For
			// example 0x01020304 stores attachPower 0x01, attachDone 0x02 and attachValue 0x0304.
			// Items other than type 27 are ignored.
			attachPower = (byte) ((petID >> 24) & 0x00FF);
			attachDone = (byte) ((petID >> 16) & 0x00FF);
			attachValue = (short) (petID & 0x00FFFF);
		}
	}
	public int getPetID() {
		if (type != 27) {
			return 0;
		}
		// The masks undo the sign extension of the byte and short fields, so setPetID(0x0102F304)
		// reads back exactly. Items other than type 27 give 0.
		return ((attachPower << 24) & 0xFF000000) 
				   | ((attachDone << 16) & 0x00FF0000)
				   | (attachValue & 0x00FFFF);
	}

	public int getPetAge() {
		// Whole days since expireTime, rounded down. After updatePetData with age 3 this returns
		// 3.
		return (int) ((System.currentTimeMillis() - expireTime)/ (1000 * 60 * 60 * 24));
	}
	/**
	 * 重置宠物牌
	 * @param pet
	 */
	public void updatePetData(Player pet) {
		if (pet == null) {
			return;
		}
		 
		// Copies the pet's grade, name, info, level and six stats into the card fields, and its
		// hunger into durability.
		this.grade = pet.grade;
		this.name = pet.name;
		this.info = pet.info;
		
		this.reqLv = pet.level;
		this.reqStr = pet.str;
		this.reqCon = pet.con; 
		this.reqAgi = pet.agi; 
		this.reqDex = pet.dex; 
		this.reqIlt = pet.ilt; 
		this.reqWil = pet.wil; 
 
		this.durability = pet.hunger;
		// Stores now minus age in days, so getPetAge later returns the pet's age. For example age
		// 2 sets expireTime to now minus 172800000 ms.
		this.expireTime = System.currentTimeMillis()
				- pet.age * 86400000L;
	}

	/**
	 * 更新,铁匠物品数据
	 * @param item
	 */
	public void updateSmithData(Item item){
		if (item == null) {
			return;
		}
		 
		//服务器 完全处理数据 attachDone attachPower attachValue attachSkillID attachSkillLevel expireTime 
		this.attachDone = item.attachDone;
		this.attachPower = item.attachPower;
		this.attachValue = item.attachValue;
		
		// Takes the skill id and level but not attachSkillName, so the name keeps its previous
		// text.
		this.attachSkillID = item.attachSkillID;
		this.attachSkillLevel = item.attachSkillLevel;
		this.expireTime = item.expireTime;
	}
	/**
	 * 不加宠物属性 无法使用
	 * @return
	 */
	public boolean isNeedEquipPet() {
		// True for the age and pet reset ids and for power code 103, 104 or 109 in either power
		// slot.
		return id == SPECIAL_RESET_AGE
				||id == SPECIAL_RESET_PET
				|| power1 == 103
				|| power2 == 103
				|| power1 == 104
				|| power2 == 104
				|| power1 == 109
				|| power2 == 109;
	}
	
	/**
	 * 获取 道具类型 1:武器 2:地甲装备 3:宠物 4:战斗道具 5.弓箭
	 * @return 
	 */
	public byte getItemClass() { 
		// The order of the tests matters: 27 and 28 are matched before the range tests. For
		// example type 30 gives 4, type 20 gives 1, and type 5 falls through to 2.
		if (type == 27) {
			return (byte) 3;
		}
		if (type == 28) {
			return (byte) 5;
		}
		if ((type >= 12 && type <= 25) || type==36) {
			return (byte) 1;
		}
		if ((type >= 29 && type <= 31) || (type == 35)) {
			return (byte) 4;
		}
		return (byte) 2;
	}
	/**
	 * 添加 镶嵌 技能
	 * @param attachSkillID
	 * @param skilllevel
	 * @return
	 */
	public int addAttachSkill(short attachSkillID, byte skilllevel) {
		// Sets the skill id and level without a name, and always returns 0.
		this.attachSkillID = attachSkillID;
		this.attachSkillLevel = skilllevel;
		return 0;
	}
	/**
	 * 添加 镶嵌 技能, skill 为空时返回 -3
	 */
	public int addAttachSkill(Skill skill) {
		// Returns -3 for a null skill and 0 after storing its id, level and name. The id is
		// narrowed to a short.
		if(skill == null) {
			return -3;
		}
		this.attachSkillID = (short)skill.id;
		this.attachSkillLevel = skill.level;
		this.attachSkillName = skill.name;
		return 0;
	}
	/**
	 * Clears the skill fields, so hasAttachSkill becomes false.
	 */
	public void removeAttachSkill() {
		this.attachSkillID = 0;
		this.attachSkillLevel = 0;
		this.attachSkillName = "";
	}
	public boolean hasAttachSkill() {
		return attachSkillID > 0;
	}
	
	/**
	 * 是否是 有耐久度物品
	 * @return
	 */
	public boolean isHasDur() {
		// True for types 1 through 25 and for 26, 32, 36 and 38.
		return (type >= 1 && type <= 25) || type==36 || type==38 || type==26 || type==32;
	}
	/**
	 * 能否附加 技能
	 * @return
	 */
	public boolean canAttachSkill() {
		// True for types 3, 5, 8, 9, 25, 36 and 12 through 23.
		return type==5 || type==9 || type==8 || type==3 || type==25 || type==36  || (type >= 12 && type <= 23);
	}

	/**
	 * 是否需要 二级密码
	 * @return
	 */
	public boolean needSubPassword() {
		// A grade of 2 or higher, or any gem id, needs the second password.
		return grade >= 2 || isGemItem();
	}

	/**
	 * True only for the speaker and the three rename items, which need text typed in before use.
	 */
	public boolean needInputItem() {
		// 宣谕 名号 国号 宠物号
		return id==SPECIAL_SPEAKER 
				|| id==RENAME_PLAYER 
				|| id==RENAME_COUNTRY 
				|| id==RENAME_PET ;
	}

	/**
	 * 预览使用,设置极少数 数据, 主要用于此文件下部分接口, 也可更新 必须的数据, 
	 * 象等级需求,价格等
	 * @param item
	 */
	public void setDesignData(Item item) { 
		// Copies display, requirement, power and combat template fields. Owned-copy state, attach
		// fields and pylons stay unchanged.
		if (item == null) {
			return;
		}
		this.id = item.id;
		this.name = item.name;
		this.info = item.info;
		this.icon = item.icon;
		this.color = item.color;
		this.bagIcon = item.bagIcon;
		this.type = item.type;
		// This tests type after it has been copied, so the source's type decides whether the pet
		// card's expireTime is taken.
		if (type == 27) {
			// 宠物牌时效
			this.expireTime = item.expireTime;
		}
		this.grade = item.grade;
		this.reqLv = item.reqLv;
		this.reqStr = item.reqStr;
		this.reqCon = item.reqCon;
		this.reqDex = item.reqDex;
		this.reqAgi = item.reqAgi;
		this.reqWil = item.reqWil;
		this.reqIlt = item.reqIlt;
		this.setting = item.setting;
		this.price = item.price;
		this.ownTime = item.ownTime;
		this.power1 = item.power1;
		this.powerValue1 = item.powerValue1;
		this.power2 = item.power2;
		this.powerValue2 = item.powerValue2;
		this.bindPower1 = item.bindPower1;
		this.bindPowerValue1 = item.bindPowerValue1;
		this.bindPower2 = item.bindPower2;
		this.bindPowerValue2 = item.bindPowerValue2;

		this.atkType = item.atkType;
		this.atkMin = item.atkMin;
		this.atkMax = item.atkMax;
		this.def = item.def;
		this.hitrate = item.hitrate;
		this.autoBind = item.autoBind;
		this.durMax = item.durMax;			// 耐久上限
		this.attachCount = item.attachCount; // 可插入宝石个数
		this.itemSet = item.itemSet;
		this.itemSetPower = item.itemSetPower;
		this.itemSetPowerValue = item.itemSetPowerValue;
		this.round = item.round;
		this.area = item.area;
	}
}
