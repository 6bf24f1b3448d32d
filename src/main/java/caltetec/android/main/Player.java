/*
 * Holds one character's stats and derives its combat values from them. The class serves several
 * kinds of character, as its branches on isMyPlayer, isPet, isMyPlayerPet, World.isSolderID and
 * type show. get(byte) is the central read path: a numeric field code picks either a raw field or,
 * when isUseFormula() holds, a formula over the attribute codes 4–9 and level. That formula is
 * then adjusted by flat and percent bonuses from getPassiveSkillPower and bag.getEquipedPower, and
 * clamped. addValue and setValue write through the same codes, and after changing an attribute
 * they re-read get((byte) 2) or get((byte) 3) to pull hp or mp back under the new ceiling.
 */
package caltetec.android.main;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;
import com.dorrevik.ResultListener;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;

public class Player extends Model {

	/**
	 * Flat part of the value read by get((byte) 2): returned as is when isUseFormula() is false,
	 * otherwise added on top of the formula result before the 60000 cap.
	 */
	public int hpMax;
	public int speed;
	/**
	 * get codes 75 and 76 read these two directly, with a passive percent added, only for
	 * characters that are not isMyPlayer(); the local player's range comes from the bag instead.
	 */
	public int atkMin;
	public int atkMax;
	/**
	 * Each battle stat from here to passMagic is the whole result of its get code when
	 * isUseFormula() is false, and a flat addend after the formula otherwise; resetBattleAttr
	 * zeroes all of them, and createNewSoldier copies them.
	 */
	public int atkMelee;
	public int atkRange;
	public int atkMagic;
	public int defMelee;
	public int defRange;
	public int defMagic;
	public int dodge;
	public int hitrate;
	public int critical;
	public int resistMagic;
	public int resistCurse;
	public int hitMagic;
	public int hitCurse;
	public int tough;
	public int brkArmor;
	public int passMagic;

	public GameSprite battleSprite;
	public GameSprite dieSprite;
	/**
	 * updateDetail copies this only when World.pv is at least World.PK_SERVER; get code 113 reads
	 * it.
	 */
	public int pkFraction;
	public boolean isWaitPayCall = false;
	public boolean isBatchUse = false;
	public int batchUseCount = 0;
	public int hasDoCount = 0;
	/**
	 * updateDetail copies exactly this many autoSkillID entries, so it must not exceed the length
	 * the autoSkillID array is created with.
	 */
	public static final int MAX_AUTO_SKILL_COUNT = 4;
	public static final byte VIP_STATUS_NOT_OPEN = 0;// 未开通
	public static final byte VIP_STATUS_SLEEP = 1;// 沉睡
	public static final byte VIP_STATUS_ACTIVE = 3;// 激活

	/**
	 * Slot selectors for getAttachAttrID and getAttachAttrValue: 0–2 pick attachAttr1–3 and 3–5
	 * pick attachSkill1–3; any other byte makes both methods return 0.
	 */
	public static final byte ATTACH_ATTR1 = 0;
	public static final byte ATTACH_ATTR2 = 1;
	public static final byte ATTACH_ATTR3 = 2;
	public static final byte ATTACH_SKILL1 = 3;
	public static final byte ATTACH_SKILL2 = 4;
	public static final byte ATTACH_SKILL3 = 5;

	public int winCount;// 赢数
	public int killCount;// 杀数

	public int Reflect;// 反射伤害
	public StringBuilder itemList = new StringBuilder();
	/**
	 * Bit set tested by getVASFlag and extended by setVASFlag; no method in this class clears a
	 * bit once set.
	 */
	public int valueAddFlag;

	public byte position;

	/**
	 * getText code 97 falls back to localized text when this is null or empty, so either value
	 * means no name is shown.
	 */
	public String coupleName = "";

	/**
	 * Feeds getMaxAge, which canBattle uses as the age limit, and picks the skill cap in
	 * getMaxSkillCount for pets.
	 */
	public byte grade;

	// 攻击类型 1近 2远 3法
	public byte atkType;

	/**
	 * canBattle requires this to be no greater than getMaxAge(grade); for grade 1 that limit is
	 * 80.
	 */
	public short age;

	public byte[] skillAI;
	public byte[] skillCond;

	// 备注信息
	public String info = "";

	public byte numSkill;

	// --- 宠物玩法相关 ---//
	public short strGrow;
	public short conGrow;
	public short dexGrow;

	public short agiGrow;
	public short wilGrow;
	public short iltGrow;
	/**
	 * Returned by get((byte) 42) when type == 4 in place of the bag value; code 56 then builds on
	 * it.
	 */
	public int petHitrate = 0;

	/**
	 * Parallel to skill: index i of both arrays describes one skill, and getMonsterSkill and
	 * getMonsterSkillByID return null unless both arrays are non-null.
	 */
	public byte[] skillLevel;
	/**
	 * addValue code 102 keeps this within 0..hungerMax, and canBattle refuses to fight at 0.
	 */
	public byte hunger;
	public byte hungerMax;

	// 基础属性
	public short baseLevel;
	public short baseStr;
	public short baseCon;
	public short baseIlt;
	public short baseWil;
	public short baseAgi;
	public short baseDex;
	/**
	 * Flat part of get((byte) 3). Both addValue and setValue write it through addShort or
	 * setShort, so it stays within 0..32767.
	 */
	public short mpMax;
	public boolean repeatShowBagIsFull = true;

	/**
	 * Four slots in which 0 means empty. setAutoSkillInvalid shifts later entries left when one is
	 * removed, and updateDetail overwrites the entries in place rather than replacing the array.
	 */
	public int[] autoSkillID = new int[4];

	public int countryHonor;// 国家功勋值
	public short sp;
	public short cp;

	/**
	 * Skill ids looked up in World by id and the matching skillLevel entry; positions 0–3 are the
	 * ones scanned by getMonsterAutoSkillPos and getMonsterGuardRate.
	 */
	public int[] skill;
	public byte monsterType;
	/**
	 * Percentage multipliers scaled by addValue codes 66 and 67; they start at 100 so that an
	 * unmodified value means no change.
	 */
	public short rdMelee = 100, rdRange = 100;
	public byte escapeCond;
	public byte escapeRate;
	public int map;

	// 传送回城点
	public int rebornMap;
	// 荣誉等级
	public byte honorLevel;
	// 荣誉点数
	public int honorPoint;
	/** 全部属性怪的模板ID **/
	public int templateID;
	/** 特技槽上的属性 **/
	public int attachAttr1, attachAttr2, attachAttr3;
	/** 特技槽上的技能 **/
	public int attachSkill1, attachSkill2, attachSkill3;

	/**
	 * Untyped Vector; elements are not cast anywhere in this class.
	 */
	public Vector battleEffectSpriteList;
	// 挂机时是否正在买卖列表中
	public boolean isChooseHomItem = false;
	// 挂机时是自动卖还是自动买
	public boolean isAuto2Shop = false;
	// 最基础的出生状态
	public short bornStatus = 0;

	/**
	 * Display copies of hp/mp and their maxima, changed only by addDisplayValue and resynced from
	 * the real values by resetDisplayValue. They are kept apart so that a display change never
	 * alters the stored hp or mp.
	 */
	public int hpDisplay;
	public short mpDisplay;
	public int maxHpDisplay;

	public short maxMpDisplay;
	/**
	 * Snapshot of status taken by addValue codes 27 and 28 before each change; addDisplayValue
	 * codes 27 and 28 also set and clear bits in it directly.
	 */
	public int lastStatus;

	public byte vipExp = 0;
	public byte vipStatus = 0;
	public int money1 = 0;
	public int money2 = 0;
	public int money3 = 0;
	public int money4 = 0;
	public short str = 0;// 力量
	public short con = 0;// 体质
	public short ilt = 0;// 智力
	public short wil = 0;// 意志
	public short agi = 0;// 敏捷
	public short dex = 0;// 耐力
	public int argo = 0;
	public int hp = 0;
	public short mp = 0;
	public int exp = 0;// 经验
	public int expMax = 0;// 经验上限
	public int power1 = 0;
	public int powerValue1 = 0;
	/**
	 * Absolute System.currentTimeMillis() deadlines written by addPower; removePower resets
	 * expireTime1 and expireTime2 but not these Mills copies.
	 */
	public long expireTime1 = 0;
	public long expireTimeMills1 = 0;
	public int power2 = 0;
	public int powerValue2 = 0;
	public long expireTime2 = 0;
	public long expireTimeMills2 = 0;
	public int rentMoney1 = 0;
	public int rentMoney2 = 0;
	public int rentMoney3 = 0;
	public int property = -1;
	public String mercenaryInfo = "";
	public int rentCount = 0;
	public int weaponType = 0;
	public byte weaponDurabilty = 0;
	public byte isVisitor = 0;// 是否为游客
	public Vector autoMoveEventList = new Vector();
	public int autoMoveStep = 0;
	public byte numBag = 1;
	public byte numStore = 1;
	public byte controlTutorial = 1;// 教程用
	public static final byte VIP_BIT_OPEN = 1;// 是否开通
	public static final byte VIP_BIT_ACTIVE = 2;// 是否激活

	/**
	 * @return 宠物特技槽空闲的数量 （一共三个位置，3个全空，返回3，2个全空，返回2，1个全空，返回1，都不空，返回0）
	 */
	public int getLeaveAttachTime() {
		// A slot counts as used when either its attribute value or its skill value is non-zero.
		// For example, attachAttr1 = 0 and attachSkill1 = 305 with the other slots empty gives 3 -
		// 1 = 2.
		int invalidCount = 3;
		if (attachAttr1 != 0 || attachSkill1 != 0) {
			invalidCount--;
		}

		if (attachAttr2 != 0 || attachSkill2 != 0) {
			invalidCount--;
		}

		if (attachAttr3 != 0 || attachSkill3 != 0) {
			invalidCount--;
		}

		return invalidCount;
	}

	/**
	 * @param attachID
	 *            特技槽位置ID 0-2（特技）3-5（技能）
	 */
	public int getAttachAttrID(byte attachID) {
		// Attribute slots decode to their attribute id (value % 100), and skill slots to their
		// skill id (value / 100); an unmatched attachID leaves 0.
		int value = 0;
		switch (attachID) {
		case ATTACH_ATTR1:
			value = getPetAttachAttrID(attachAttr1);
			break;
		case ATTACH_ATTR2:
			value = getPetAttachAttrID(attachAttr2);
			break;
		case ATTACH_ATTR3:
			value = getPetAttachAttrID(attachAttr3);
			break;
		case ATTACH_SKILL1:
			value = getPetAttachSkill(attachSkill1);
			break;
		case ATTACH_SKILL2:
			value = getPetAttachSkill(attachSkill2);
			break;
		case ATTACH_SKILL3:
			value = getPetAttachSkill(attachSkill3);
			break;
		}
		return value;
	}

	/**
	 * @return 获取对应的特技槽数值
	 */
	public int getAttachAttrValue(byte attachID) {
		// Counterpart of getAttachAttrID: attribute slots give the amount (value / 100), and skill
		// slots give the level (value % 100).
		int value = 0;
		switch (attachID) {
		case ATTACH_ATTR1:
			value = getPetAttachAttr(attachAttr1);
			break;
		case ATTACH_ATTR2:
			value = getPetAttachAttr(attachAttr2);
			break;
		case ATTACH_ATTR3:
			value = getPetAttachAttr(attachAttr3);
			break;
		case ATTACH_SKILL1:
			value = getPetAttachSkillLevel(attachSkill1);
			break;
		case ATTACH_SKILL2:
			value = getPetAttachSkillLevel(attachSkill2);
			break;
		case ATTACH_SKILL3:
			value = getPetAttachSkillLevel(attachSkill3);
			break;
		}

		return value;
	}

	/**
	 * 判断是否有该技能
	 */
	public boolean isAttachSkill(int skillID) {
		// An empty skill slot decodes to skill id 0, and the skillID > 0 guard keeps such a slot
		// from ever matching; the three slots are checked in order and the first match returns.
		boolean result = false;
		if (skillID > 0) {
			int id = getPetAttachSkill(attachSkill1);
			if (id == skillID) {
				result = true;
				return result;
			}
			id = getPetAttachSkill(attachSkill2);
			if (id == skillID) {
				result = true;
				return result;
			}
			id = getPetAttachSkill(attachSkill3);
			if (id == skillID) {
				result = true;
				return result;
			}
		}
		return result;
	}

	public int status;

	public int coupleID;
	/**
	 * power1 is non-zero only between addPower(1, …) and removePower(1); a negative power id would
	 * also read as no effect here.
	 */
	public boolean hasPowerTimeEffect1() {
		return power1 > 0;
	}

	public boolean hasPowerTimeEffect2() {
		return power2 > 0;
	}

	/**
	 * 获取宠物特技变量ID
	 */
	public static int getPetAttachAttrID(int value) {
		// Each slot value packs two numbers in base 100. Attribute slots keep their id in the low
		// two digits and their amount above them, so 1204 decodes to id 4 and amount 12. Skill
		// slots keep the skill id above and the level below, so 30502 decodes to skill 305 at
		// level 2.
		return value % 100;
	}

	/**
	 * 获取宠物特技具体数值
	 */
	public static int getPetAttachAttr(int value) {
		// Integer division drops the low two digits; values below 100 give 0.
		return value / 100;
	}

	/**
	 * 获取宠物特技技能ID
	 */
	public static int getPetAttachSkill(int value) {
		// Same division as getPetAttachAttr; for skill slots the upper part is the skill id.
		return value / 100;
	}

	/**
	 * 获取宠物特技技能等级
	 */
	public static int getPetAttachSkillLevel(int value) {
		// Level is at most 99, since it is only the low two digits.
		return value % 100;
	}

	/**
	 * 获取宠物特技的具体属性的数值
	 */
	public int getPetAttachAttrValue(byte attrID) {
		// Sums over every attribute slot whose decoded id matches, so duplicates stack. For
		// example, attachAttr1 = 1204 and attachAttr3 = 504 with attrID 4 give 12 + 5 = 17. Slots
		// that are 0 or negative are skipped. get() calls this for attribute codes 4–9 only when
		// type == 4.
		int value = 0;
		if (attachAttr1 > 0 && attrID == getPetAttachAttrID(attachAttr1)) {
			value += getPetAttachAttr(attachAttr1);
		}
		if (attachAttr2 > 0 && attrID == getPetAttachAttrID(attachAttr2)) {
			value += getPetAttachAttr(attachAttr2);
		}
		if (attachAttr3 > 0 && attrID == getPetAttachAttrID(attachAttr3)) {
			value += getPetAttachAttr(attachAttr3);
		}
		return value;
	}

	public String getUnitPriceText() {
		// An empty formatted string (all rent amounts zero, presumably) is replaced by the
		// localized FREE text.
		String text = Common.getMoneyText(rentMoney1, rentMoney2, rentMoney3, "", "", true);
		if (text.length() == 0) {
			text = Common.getText(R.string.FREE);
		}
		return text;
	}

	/**
	 * 增加一个挂机技能
	 * 
	 * @return 挂机技能所在的位置
	 */
	public int setAutoSkillActive(int skillID) {
		// Fills the first slot holding 0 and returns its index, returns -1 when all slots are
		// taken, and returns -3 when the array is null. The id already being present is not
		// checked.
		if (autoSkillID != null) {
			for (int i = 0; i < autoSkillID.length; i++) {
				int id = autoSkillID[i];
				if (id == 0) {
					autoSkillID[i] = skillID;
					return i;
				}
			}
		} else {
			return -3;
		}
		return -1;
	}

	/**
	 * 取消一个挂机技能
	 * 
	 * @param skillID
	 *            挂机技能
	 * @return 挂机技能所在的位置
	 */
	public int setAutoSkillInvalid(int skillID) {
		// Clears the matching slot, and from there to the end each slot takes the next slot's
		// value, so the last slot becomes 0. Tracing [5,7,9,0] with skillID 7: index 1 matches and
		// takes 9, index 2 takes 0, and index 3 is zeroed, giving [5,9,0,0] and a return of 1. It
		// returns -1 if nothing matches and -3 for a null array.
		if (autoSkillID != null) {
			boolean findTarget = false;
			int target = -1;
			for (int i = 0; i < autoSkillID.length; i++) {
				int id = autoSkillID[i];
				if (id == skillID) {
					findTarget = true;
					target = i;
					autoSkillID[i] = 0;
				}

				// 之后的技能依次前移
				if (findTarget) {
					if (i < autoSkillID.length - 1) {
						autoSkillID[i] = autoSkillID[i + 1];
					} else {
						autoSkillID[i] = 0;
					}
				}
			}
			return target;
		} else {
			return -3;
		}
	}

	/**
	 * Linear scan over the slots; autoSkillID must be non-null here. A skillID of 0 matches any
	 * empty slot.
	 */
	public boolean isAutoSkillEnable(int skillID) {
		for (int i = 0; i < autoSkillID.length; i++) {
			int id = autoSkillID[i];
			if (id == skillID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是挂机技能
	 * 
	 * @return 挂机技能所在的位置 否则返回-1
	 */
	public int isAutoSkill(int skillID) {
		// Same scan as isAutoSkillEnable, but reports the first matching index.
		for (int i = 0; i < autoSkillID.length; i++) {
			int id = autoSkillID[i];
			if (id == skillID) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 已经启动主动技能的数量
	 */
	public int getAutoSkillCount() {
		// Only positive ids are counted, so empty (0) slots and any negative entries are ignored.
		int count = 0;
		for (int i = 0; i < autoSkillID.length; i++) {
			if (autoSkillID[i] > 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Adds straight to the raw fields for ids 0–7, with no clamping and no max re-check. The short
	 * fields narrow on +=, so sums past 32767 wrap. Unknown ids change nothing, and the return is
	 * always 0.
	 */
	public int updateOneEffect(int attrID, int attrValue) {
		switch (attrID) {
		case 0:
			this.hp += attrValue;
			break;
		case 1:
			this.mp += attrValue;
			break;
		case 2:
			this.str += attrValue;
			break;
		case 3:
			this.con += attrValue;
			break;
		case 4:
			this.ilt += attrValue;
			break;
		case 5:
			this.wil += attrValue;
			break;
		case 6:
			this.agi += attrValue;
			break;
		case 7:
			this.dex += attrValue;
			break;
		}
		return 0;
	}

	// 取得文字数据（国家、国家级别、荣誉点、配偶名字）
	public String getText(byte attr) {
		// Codes 81 and 93 give the same country-name result. Any other code yields "", so callers
		// cannot tell an unknown code from an empty value.
		String str = "";
		switch (attr) {
		case 81:
		case 93:
			str = ((countryName == null) || countryName.equals("")) ? Common.getText(R.string.NO_COUNTRY) : countryName;
			break;

		case 94:
			str = Common.getRankStr(countryRank);
			break;
		case 96:
			str = "H-" + honorPoint;
			break;
		case 97:
			str = ((coupleName == null) || coupleName.equals("")) ? Common.getText(R.string.NO_SPOUSE) : coupleName;
			break;

		default:
			str = "";
			break;
		}
		return str;
	}

	/**
	 * Linear in grade: grade 0 gives 70 and grade 3 gives 100.
	 */
	public static short getMaxAge(byte grade) {
		return (short) (grade * 10 + 70);
	}

	/**
	 * Returns the value for a field code. The formula cases call get recursively for codes 4–10,
	 * so, for example, code 2 evaluates codes 5, 4 and 10 first, each with its own bonuses. A
	 * percent bonus p is applied as (100 + p) * v / 100 with integer truncation, and only when p
	 * != 0. Codes that no case handles return 0.
	 */
	public int get(byte field) {
		int myDmg = 0;
		int tmpValue = 0;
		int tmpPercent = 0;
		int power = 0;
		Item item = null;
		int addOn;
		int weaponType;
		switch (field) {
		// Sum of the passive and equipped power of type -1, with no base value.
		case -1:
			tmpValue = 0;
			myDmg = tmpValue + getPassiveSkillPower(-1);
			if (bag != null) {
				myDmg += bag.getEquipedPower((byte) -1);
			}
			break;
		case 0:
			myDmg = this.hp;
			break;
		case 1:
			myDmg = this.mp;
			break;
		case 2:
			if (!isUseFormula()) {
				myDmg = hpMax;
			} else {
				// For example, code 5 = 20, code 4 = 10 and level 5 give 20*5 + 10*3 + 100 + 4*20
				// = 310. With a +10 percent bonus this becomes 110 * 310 / 100 = 341, and hpMax is
				// then added.
				tmpValue = get((byte) 5) * 5 + get((byte) 4) * 3 + 100 + (get((byte) 10) - 1) * 20;

				tmpValue += getPassiveSkillPower(7);
				tmpPercent += getPassiveSkillPower(8);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 7);
					tmpPercent += bag.getEquipedPower((byte) 8);
				}

				if (tmpPercent != 0) {
					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + hpMax;
				// The cap applies only on the formula branch; the floor below applies to both
				// branches, so a zero or negative hpMax still reads as 1.
				if (myDmg > 60000) {
					myDmg = 60000;
				}
			}
			if (myDmg <= 0) {
				myDmg = 1;
			}

			break;
		case 3:
			if (!isUseFormula()) {
				myDmg = mpMax;
			} else {
				// For example, code 6 = 30, code 7 = 10 and level 3 give 150 + 30 + 40 + 10 = 230
				// before bonuses and mpMax.
				tmpValue = get((byte) 6) * 5 + get((byte) 7) * 3 + 40 + (get((byte) 10) - 1) * 5;

				tmpValue += getPassiveSkillPower(9);
				tmpPercent += getPassiveSkillPower(10);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 9);
					tmpPercent += bag.getEquipedPower((byte) 10);
				}
				if (tmpPercent != 0) {
					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + mpMax;
			}

			// mp is a short and callers cast this result to short, so both branches are kept
			// within 0..32767.
			if (myDmg < 0) {
				myDmg = 0;
			}
			if (myDmg > 32767) {
				myDmg = 32767;
			}

			break;
		case 4:
			// The percent addOn (power type 73) is taken from base + pet attachment + passive
			// flat, before equipment is added, so equipment flat points are never scaled. For
			// example, str 100, passive 10 and 20% give 110 + 22 = 132, plus equipment.
			tmpValue = str;
			if (type == 4) {
				tmpValue += getPetAttachAttrValue((byte) 4);
			}
			tmpValue += getPassiveSkillPower(1);

			addOn = getSkillEquipmentPowerByPercent(tmpValue, 73);
			tmpValue += addOn;
			if (bag != null) {
				tmpValue += bag.getEquipedPower((byte) 1);
			}

			myDmg = tmpValue;

			break;
		case 5:
			tmpValue = con;
			if (type == 4) {
				tmpValue += getPetAttachAttrValue((byte) 5);
			}

			tmpValue += getPassiveSkillPower(2);
			addOn = getSkillEquipmentPowerByPercent(tmpValue, 74);
			tmpValue += addOn;
			if (bag != null) {
				tmpValue += bag.getEquipedPower((byte) 2);
			}

			myDmg = tmpValue;

			break;
		// Codes 8 and 9 follow the same pattern for agi and dex, with passive/equipment flat types
		// 3 and 4 and percent types 75 and 76.
		case 8:
			tmpValue = agi;
			if (type == 4) {
				tmpValue += getPetAttachAttrValue((byte) 8);
			}
			tmpValue += getPassiveSkillPower(3);
			addOn = getSkillEquipmentPowerByPercent(tmpValue, 75);
			tmpValue += addOn;
			if (bag != null) {
				tmpValue += bag.getEquipedPower((byte) 3);
			}

			myDmg = tmpValue;

			break;
		case 9:
			tmpValue = dex;
			if (type == 4) {
				tmpValue += getPetAttachAttrValue((byte) 9);
			}
			tmpValue += getPassiveSkillPower(4);
			addOn = getSkillEquipmentPowerByPercent(tmpValue, 76);
			tmpValue += addOn;
			if (bag != null) {
				tmpValue += bag.getEquipedPower((byte) 4);
			}

			myDmg = tmpValue;

			break;
		// Codes 6 and 7 do the same for ilt and wil, with flat types 5 and 6 and percent types 77
		// and 78; the max-mp formula for code 3 reads these two.
		case 6:
			tmpValue = ilt;
			if (type == 4) {
				tmpValue += getPetAttachAttrValue((byte) 6);
			}

			tmpValue += getPassiveSkillPower(5);
			addOn = getSkillEquipmentPowerByPercent(tmpValue, 77);
			tmpValue += addOn;
			if (bag != null) {
				tmpValue += bag.getEquipedPower((byte) 5);
			}

			myDmg = tmpValue;

			break;
		case 7:
			tmpValue = wil;
			if (type == 4) {
				tmpValue += getPetAttachAttrValue((byte) 7);
			}
			tmpValue += getPassiveSkillPower(6);
			addOn = getSkillEquipmentPowerByPercent(tmpValue, 78);
			tmpValue += addOn;
			if (bag != null) {
				tmpValue += bag.getEquipedPower((byte) 6);
			}

			myDmg = tmpValue;

			break;
		case 10:
			myDmg = level;
			break;
		case 11:
			myDmg = exp;
			break;
		case 12:
			myDmg = sex;
			break;
		case 13:
			myDmg = job;
			break;
		case 14:
			myDmg = race;
			break;
		case 15:
			myDmg = money1;
			break;
		case 16:
			myDmg = money2;
			break;
		case 17:
			myDmg = money3;
			break;
		case 18:
			myDmg = gx;
			break;
		case 19:
			myDmg = gy;
			break;
		case 22:
			myDmg = rebornMap;
			break;
		case 23:
			myDmg = get((byte) 49);
			break;
		case 24:
			myDmg = get((byte) 52);
			break;
		case 30:
			myDmg = mode;
			break;
		case 31:
			myDmg = map;
			break;
		case 32:
			myDmg = setting;
			break;

		// Codes 34–39 return the stored attribute alone, without the pet, passive or equipment
		// bonuses that codes 4–9 add.
		case 34:
			myDmg = str;
			break;
		case 35:
			myDmg = con;
			break;
		case 36:
			myDmg = agi;
			break;
		case 37:
			myDmg = dex;
			break;
		case 38:
			myDmg = ilt;
			break;
		case 39:
			myDmg = wil;
			break;
		// Uses the def of the item in bag slot 4, scaled by percent type 19 from passive skills
		// plus equipment; with no bag or no item the result is 0.
		case 40:
			myDmg = 0;
			if (bag == null) {
				item = null;
			} else {
				item = bag.getItem((short) 4);
			}

			if (item != null) {
				myDmg = item.def;

				tmpPercent = getPassiveSkillPower(19);
				if (bag != null) {
					tmpPercent += bag.getEquipedPower((byte) 19);
				}
				if (tmpPercent != 0) {
					myDmg = (100 + tmpPercent) * myDmg / 100;
				}
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		// Without a bag this stays 0 and get(40) is not consulted.
		case 41:
			if (bag != null) {
				tmpValue = bag.get((byte) 41);
				myDmg = tmpValue + get((byte) 40);
			}
			break;
		// type 4 reads the stored petHitrate; other characters need a bag, or the result is 0.
		case 42:
			if (type == 4) {
				myDmg = petHitrate;
			} else if (bag != null) {
				myDmg = bag.get((byte) 42);
			}
			break;
		case 72:
			if (!isUseFormula()) {
				myDmg = hitMagic;
			} else {
				// Starts at 100 before the flat (49) and percent (23) bonuses. For example, flat
				// 20 and +10% give 132, plus hitMagic.
				tmpValue = 100;
				tmpValue += getPassiveSkillPower(49);

				tmpPercent = getPassiveSkillPower(23);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 49);
					tmpPercent += bag.getEquipedPower((byte) 23);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + hitMagic;
			}

			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 73:
			if (!isUseFormula()) {
				myDmg = hitCurse;
			} else {
				// Same shape as code 72, with flat type 50 and percent type 24.
				tmpValue = 100;
				tmpValue += getPassiveSkillPower(50);

				tmpPercent = getPassiveSkillPower(24);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 50);
					tmpPercent += bag.getEquipedPower((byte) 24);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + hitCurse;
			}

			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 48:
			if (!isUseFormula()) {
				myDmg = speed;
			} else {
				// For example, code 8 = 40 and code 7 = 15 give 95 before bonuses and the flat
				// speed field.
				tmpValue = (get((byte) 8) * 2) + get((byte) 7);

				tmpValue += getPassiveSkillPower(41);
				tmpPercent += getPassiveSkillPower(20);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 41);
					tmpPercent += bag.getEquipedPower((byte) 20);
				}

				if (tmpPercent != 0) {
					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}
				myDmg = tmpValue + speed;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 49:
			if (!isUseFormula()) {
				myDmg = atkMelee;
			} else {
				// For example, code 4 = 30 and code 8 = 20 give (45 + 20) * 2 = 130; integer
				// division happens before the doubling.
				tmpValue = (get((byte) 4) * 15 / 10 + get((byte) 8)) * 2;

				tmpValue += getPassiveSkillPower(54);
				tmpPercent += (getPassiveSkillPower(25));
				// 未装备武器时的额外加成
				power = getPassiveSkillPower(14);
				if (power != 0) {
					if (bag == null || bag.getItem((short) 3) == null) {
						tmpPercent += power;
					}
				}

				// Equipment can contribute its own type-14 percent, which also counts only while
				// bag slot 3 is empty, so the passive and equipment shares stack.
				if (bag != null) {
					tmpValue += (bag.getEquipedPower((byte) 54));
					tmpPercent += (bag.getEquipedPower((byte) 25));

					power = bag.getEquipedPower((byte) 14);
					if (power != 0) {
						if (bag.getItem((short) 3) == null) {
							tmpPercent += power;
						}
					}

				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + atkMelee;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 50:
			if (!isUseFormula()) {
				myDmg = atkRange;
			} else {
				// Mirror of code 49 with the 1.5 factor on code 8 instead of code 4, and
				// flat/percent types 55 and 26.
				tmpValue = (get((byte) 8) * 15 / 10 + get((byte) 4)) * 2;

				tmpValue += (getPassiveSkillPower(55));
				tmpPercent += (getPassiveSkillPower(26));
				// 未装备武器时的额外加成
				power = getPassiveSkillPower(14);
				if (power != 0) {
					if (bag == null || bag.getItem((short) 3) == null) {
						tmpPercent += power;
					}
				}
				if (bag != null) {
					tmpValue += (bag.getEquipedPower((byte) 55));
					tmpPercent += (bag.getEquipedPower((byte) 26));

					power = bag.getEquipedPower((byte) 14);
					if (power != 0) {
						if (bag.getItem((short) 3) == null) {
							tmpPercent += power;
						}
					}

				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + atkRange;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 51:
			if (!isUseFormula()) {
				myDmg = atkMagic;
			} else {
				// No doubling here, unlike codes 49 and 50: code 6 = 40 and code 7 = 10 give 60 +
				// 10 = 70.
				tmpValue = get((byte) 6) * 15 / 10 + get((byte) 7);

				tmpValue += getPassiveSkillPower(56);
				tmpPercent = getPassiveSkillPower(27);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 56);
					tmpPercent += bag.getEquipedPower((byte) 27);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + atkMagic;
			}

			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 52:
			if (!isUseFormula()) {
				myDmg = defMelee;
			} else {
				// For example, code 5 = 20 and code 9 = 10 give (40 + 10) * 5 = 250 before
				// bonuses.
				tmpValue = (get((byte) 5) * 2 + get((byte) 9)) * 5;

				tmpValue += getPassiveSkillPower(58);
				tmpPercent = getPassiveSkillPower(28);
				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 58);
					tmpPercent += bag.getEquipedPower((byte) 28);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + defMelee;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 53:
			if (!isUseFormula()) {
				myDmg = defRange;
			} else {
				// Same weighting as code 52, with code 9 doubled and code 7 added, then times 5.
				tmpValue = (get((byte) 9) * 2 + get((byte) 7)) * 5;

				tmpValue += getPassiveSkillPower(59);
				tmpPercent = getPassiveSkillPower(29);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 59);
					tmpPercent += bag.getEquipedPower((byte) 29);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + defRange;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 54:
			if (!isUseFormula()) {
				myDmg = defMagic;
			} else {
				// Unlike codes 52 and 53 there is no times-5 factor.
				tmpValue = get((byte) 7) * 2 + get((byte) 6);

				tmpValue += getPassiveSkillPower(57);
				tmpPercent = getPassiveSkillPower(30);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 57);
					tmpPercent += bag.getEquipedPower((byte) 30);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + defMagic;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 55:
			if (!isUseFormula()) {
				myDmg = dodge;
			} else {
				// Integer division: codes 8 and 9 summing to 50 give 16.
				tmpValue = (get((byte) 8) + get((byte) 9)) / 3;

				tmpValue += getPassiveSkillPower(53);
				tmpPercent = getPassiveSkillPower(22);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 53);
					tmpPercent += bag.getEquipedPower((byte) 22);

				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + dodge;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 56:
			if (!isUseFormula()) {
				myDmg = hitrate;
			} else {
				// Built on get(42), so for type 4 it starts from petHitrate.
				tmpValue = get((byte) 42);
				tmpValue += getPassiveSkillPower(52);
				tmpPercent = getPassiveSkillPower(21);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 52);
					tmpPercent += bag.getEquipedPower((byte) 21);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + hitrate;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 57:
			if (!isUseFormula()) {
				myDmg = critical;
			} else {
				// Only flat bonuses (type 46) apply; there is no percent factor for this code.
				tmpValue = 0;
				tmpValue += getPassiveSkillPower(46);
				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 46);
				}

				myDmg = tmpValue + critical;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 58:
			if (!isUseFormula()) {
				myDmg = resistMagic;
			} else {
				// Derived from the full magic defence of code 54, which itself runs its formula.
				// For example, 70 gives 10 before type-47 bonuses.
				tmpValue = get((byte) 54) / 7;

				tmpValue += getPassiveSkillPower(47);
				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 47);
				}

				myDmg = tmpValue + resistMagic;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 59:
			if (!isUseFormula()) {
				myDmg = resistCurse;
			} else {
				// Same as code 58 but divided by 8 and using bonus type 48.
				tmpValue = get((byte) 54) / 8;

				tmpValue += getPassiveSkillPower(48);
				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 48);
				}
				myDmg = tmpValue + resistCurse;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		case 61:
			if (!isUseFormula()) {
				myDmg = tough;
			} else {
				tmpValue = 0;

				tmpValue += getPassiveSkillPower(37);
				tmpPercent += getPassiveSkillPower(38);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 37);
					tmpPercent += bag.getEquipedPower((byte) 38);
				}

				if (tmpPercent != 0) {
					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + tough;
			}
			// The break after flooring skips the upper check; the value ends within 0..700.
			if (myDmg < 0) {
				myDmg = 0;
				break;
			}
			if (myDmg > 700) {
				myDmg = 700;
			}
			break;

		case 62:
			if (!isUseFormula()) {
				myDmg = brkArmor;
			} else {
				tmpValue = 0;

				tmpValue += getPassiveSkillPower(39);
				tmpPercent += getPassiveSkillPower(40);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 39);
					tmpPercent += bag.getEquipedPower((byte) 40);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + brkArmor;
			}
			if (myDmg < 0) {
				myDmg = 0;
			}
			break;
		// NPCs and pets add their code 76 maximum attack to code 51, and every character gets code
		// 51.
		case 65:
			myDmg = 0;
			if (isNPC() || isPet()) {
				myDmg += get((byte) 76);
			}
			myDmg += get((byte) 51);
			break;
		case 74:
			if (!isUseFormula()) {
				myDmg = passMagic;
			} else {
				tmpValue = 0;

				tmpValue += getPassiveSkillPower(79);
				tmpPercent += getPassiveSkillPower(80);

				if (bag != null) {
					tmpValue += bag.getEquipedPower((byte) 79);
					tmpPercent += bag.getEquipedPower((byte) 80);
				}
				if (tmpPercent != 0) {

					tmpValue = (100 + tmpPercent) * tmpValue / 100;
				}

				myDmg = tmpValue + passMagic;
			}
			if (myDmg < 0) {
				myDmg = 0;
				break;
			}

			if (myDmg > 500) {
				myDmg = 500;
			}
			break;
		case 75:
			// For others the passive percent adds to atkMin. getPassiveSkillPower returns 0 unless
			// the character is the local player, its pet or a browsed pet, so for everyone else
			// this is atkMin alone.
			if (!isMyPlayer()) {
				addOn = getPassiveSkillPowerByPercent(atkMin, 31);
				myDmg = atkMin + addOn;
			} else {
				myDmg = 0;
				if (bag != null) {
					myDmg = bag.get(field);
				}
				// The bag value is scaled first by the weapon-type percent in addWeaponSkillPower,
				// then percent type 31 is taken on that scaled value. For example, 100 with +20%
				// for the weapon and +10% gives 120 + 12 = 132.
				weaponType = getWeaponItemType();
				myDmg = addWeaponSkillPower(weaponType, myDmg);
				addOn = getPassiveSkillPowerByPercent(myDmg, 31);
				myDmg += addOn;
			}
			break;
		case 76:
			if (!isMyPlayer()) {
				addOn = getPassiveSkillPowerByPercent(atkMax, 31);
				myDmg = atkMax + addOn;
			} else {
				myDmg = 0;
				if (bag != null) {
					myDmg = bag.get(field);
				}
				weaponType = getWeaponItemType();
				myDmg = addWeaponSkillPower(weaponType, myDmg);
				addOn = getPassiveSkillPowerByPercent(myDmg, 31);
				myDmg += addOn;
			}
			break;
		case 77:
			// type 4 uses its own atkType; others take the bag's code-77 value, or 0 with no bag.
			if (type == 4) {
				myDmg = atkType;
			} else {
				if (bag != null) {
					myDmg = bag.get(field);
				}
			}
			break;

		case 78:
			myDmg = sp;
			break;
		case 79:
			myDmg = cp;
			break;
		case 80:
			myDmg = expMax;
			break;
		case 81:
			myDmg = countryId;
			break;

		case 94:
			myDmg = countryRank;
			break;
		case 95:
			myDmg = countryHonor;
			break;
		case 96:
			myDmg = honorPoint;
			break;
		case 98:
			myDmg = winCount;
			break;
		case 99:
			myDmg = killCount;
			break;
		case 107:
			myDmg = userLevel;
			break;
		case 109:
			myDmg = money4;
			break;
		case 112:
			myDmg = magicLevel;
			break;
		case 113:
			myDmg = pkFraction;
			break;
		}
		return myDmg;
	}

	// 根据武器类型追加被动技能与装备的百分比加成
	public int addWeaponSkillPower(int weaponType, int myDmg) {
		// Weapon types are grouped into passive/equipment percent types: 12–14 use 11, 15–17 use
		// 12, 18–20 use 15, 21 uses 13, 22 uses 16, 23 uses 17 and 36 uses 18. For example, type
		// 13 with passive 10 and equipment 5 turns 200 into 115 * 200 / 100 = 230. Other types,
		// including the 0 that getWeaponItemType returns for a broken or missing weapon, leave
		// myDmg unchanged.
		int addPercent;
		switch (weaponType) {
		case 12:
		case 13:
		case 14:
			addPercent = getPassiveSkillPower(11);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 11);
			}
			break;
		case 15:
		case 16:
		case 17:
			addPercent = getPassiveSkillPower(12);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 12);
			}
			break;
		case 18:
		case 19:
		case 20:
			addPercent = getPassiveSkillPower(15);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 15);
			}
			break;
		case 21:
			addPercent = getPassiveSkillPower(13);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 13);
			}
			break;
		case 22:
			addPercent = getPassiveSkillPower(16);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 16);
			}
			break;
		case 23:
			addPercent = getPassiveSkillPower(17);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 17);
			}
			break;
		case 36:
			addPercent = getPassiveSkillPower(18);
			if (bag != null) {
				addPercent += bag.getEquipedPower((byte) 18);
			}
			break;
		default:
			addPercent = 0;
			break;
		}

		if (addPercent != 0) {
			myDmg = (100 + addPercent) * myDmg / 100;
		}
		return myDmg;
	}

	/**
	 * A result of 0 is mapped to 1 on every path. The local player (when not type 4) asks the bag
	 * through code 77; everyone else uses atkType; a real skill's own attack type takes precedence
	 * over both.
	 */
	public byte getAttackType(Skill combatSkill) {
		byte attackType;
		if ((combatSkill == null) || (combatSkill == Skill.DUMMY_SKILL)) {
			if (isMyPlayer() && (type != 4)) {
				if (bag == null) {
					attackType = 1;
				} else {
					attackType = (byte) bag.get((byte) 77);
					if (attackType == 0) {
						attackType = 1;
					}
				}
			} else {
				if (atkType == 0) {
					attackType = 1;
				} else {
					attackType = atkType;
				}
			}
		} else {
			attackType = combatSkill.getAttackType();
			if (attackType == 0) {
				attackType = 1;
			}
		}
		return attackType;
	}

	/**
	 * Saturating narrow to a short kept within 0..32767, so negative input stores 0.
	 */
	public short setShort(int value) {
		if (value > 32767) {
			return 32767;
		} else if (value < 0) {
			return 0;
		}
		return (short) value;
	}

	/**
	 * Adds as ints before narrowing, so 30000 + 5000 saturates to 32767 instead of wrapping.
	 */
	public short addShort(int value_1, int value_2) {
		int value = value_1 + value_2;
		if (value > 32767) {
			return 32767;
		} else if (value < 0) {
			return 0;
		}
		return (short) value;
	}

	public boolean canResist(int status) {
		// 出生自带的免疫状态
		if ((type == 1) && ((getBornResistStatus() & status) != 0)) {
			// When the type-1 birth-resist check fails, the else branch still runs: any bit of
			// 0xe0 in status defers to isStatus(32768), and other bits are not resisted.
			return true;
		} else {
			if ((status & 0xe0) != 0) {
				return isStatus(32768);
			}
		}
		return false;
	}

	/**
	 * Adjusts a field by a delta. It returns true when the code is handled and false for any other
	 * code. The hp and mp clamps re-read get((byte) 2) and get((byte) 3), which on the formula
	 * path depend on attributes and equipment, so those must be current before this is called.
	 */
	@Override
	public boolean addValue(byte field, int value) {
		switch (field) {
		// Only an upper cap of 50000 is applied to this field.
		case -4:
			pylon += value;
			if (pylon > 50000) {
				pylon = 50000;
			}
			break;
		case 0:
			hp += value;
			if (hp > get((byte) 2)) {
				hp = get((byte) 2);
			} else if (hp < 0) {
				hp = 0;
			}
			break;
		// value is a percent of each maximum. For example, with max hp 500, max mp 200 and value
		// 20, hp gains 100 and mp gains 40, each kept within 0..max.
		case 100:
			int myMaxHp = get((byte) 2);
			int myMaxMp = get((byte) 3);
			int myHp = get((byte) 0);
			int myMp = get((byte) 1);
			myHp = myHp + (value * myMaxHp) / 100;
			myMp = myMp + (value * myMaxMp) / 100;
			if (myHp > myMaxHp) {
				myHp = myMaxHp;
			} else if (myHp < 0) {
				myHp = 0;
			}
			if (myMp > myMaxMp) {
				myMp = myMaxMp;
			} else if (myMp < 0) {
				myMp = 0;
			}
			hp = myHp;
			mp = (short) myMp;
			break;
		case 1:
			// addShort first keeps the sum within 0..32767, then the code-3 maximum caps it.
			mp = addShort(mp, value);
			if (mp >= get((byte) 3)) {
				mp = (short) get((byte) 3);
			} else if (mp < 0) {
				mp = 0;
			}
			break;
		case 2:
			// Raising hpMax only lowers hp when it sits above the new maximum; hp is never raised
			// here.
			hpMax += value;
			if (hp >= get((byte) 2)) {
				hp = get((byte) 2);
			}
			break;
		case 3:
			mpMax = addShort(mpMax, value);
			if (mp >= get((byte) 3)) {
				mp = (short) get((byte) 3);
			}
			break;

		case 4:
			int myHpMax = 0;
			int nowValue = str + value;
			// Attributes stay within 0..500. Codes 4 and 5 re-cap hp because the code-2 formula
			// reads them; codes 6 and 7 re-cap mp for the same reason, while codes 8 and 9 feed
			// neither maximum.
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			str = (short) nowValue;
			myHpMax = get((byte) 2);
			if (hp > myHpMax) {
				hp = myHpMax;
			}
			break;
		case 5:
			myHpMax = 0;
			nowValue = con + value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			con = (short) nowValue;
			myHpMax = get((byte) 2);
			if (hp > myHpMax) {
				hp = myHpMax;
			}
			break;
		case 6:
			int myMpMax = 0;
			nowValue = ilt + value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			ilt = (short) nowValue;
			myMpMax = get((byte) 3);
			if (mp > myMpMax) {
				mp = (short) myMpMax;
			}

			break;
		case 7:
			myMpMax = 0;
			nowValue = wil + value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			wil = (short) nowValue;
			myMpMax = get((byte) 3);
			if (mp > myMpMax) {
				mp = (short) myMpMax;
			}
			break;
		case 8:
			nowValue = agi + value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			agi = (short) nowValue;
			break;
		case 9:
			nowValue = dex + value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			dex = (short) nowValue;
			break;
		case 10:
			// Only positive deltas change level.
			if (value > 0) {
				level += value;
			}
			break;
		case 11:
			// One subtraction: exp 90 with expMax 100 and +30 reaches 120 and is stored as 20.
			exp += value;
			if (exp > expMax) {
				exp -= expMax;
			}
			break;
		case 15:
			nowValue = money1 + value;
			// A positive delta that produces a negative sum means int overflow, so it saturates at
			// Integer.MAX_VALUE; any other negative result floors at 0. For example, 2147483000 +
			// 1000 wraps negative and is stored as 2147483647.
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money1 = nowValue;
			break;
		case 16:
			nowValue = money2 + value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money2 = nowValue;
			break;
		case 17:
			nowValue = money3 + value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money3 = nowValue;
			break;
		case 23:
			// Code 23 applies one delta to all three attack fields, and code 24 does the same for
			// the defence fields.
			atkMelee += value;
			atkRange += value;
			atkMagic += value;
			break;
		case 24:
			defMelee += value;
			defRange += value;
			defMagic += value;
			break;
		case 74:
			passMagic += value;
			if (passMagic > 32767) {
				passMagic = 32767;
			}
			break;
		case 72:
			hitMagic += value;
			break;
		case 73:
			hitCurse += value;
			break;
		case 61:
			tough += value;
			if (tough > 32767) {
				tough = 32767;
			}
			break;
		case 62:
			brkArmor += value;
			if (brkArmor > 32767) {
				brkArmor = 32767;
			}
			break;
		case 22:
			rebornMap = value;
			break;

		case 27:
			// lastStatus keeps the bits from before the change; code 27 sets bits and code 28
			// clears them.
			lastStatus = status;
			status |= value;
			break;
		case 28:
			lastStatus = status;
			status &= (~value);
			break;
		case 32:
			setting = value;
			break;
		case 30:
			mode = (byte) value;
			break;
		case 29:
			exp = value;
			break;

		case 33:
			// Kept within -100000..100000.
			argo += value;
			if (argo > 100000) {
				argo = 100000;
			} else if (argo < -100000) {
				argo = -100000;
			}
			break;
		case 91:
			// 仅在死亡时复活并按百分比恢复生命
			if (hp <= 0) {
				// For example, max hp 800 and value 50 restore 400; status is then cleared
				// entirely. A living character is left untouched.
				myHpMax = get((byte) 2);
				int tempValue = myHpMax * value / 100;
				if (tempValue > myHpMax) {
					tempValue = myHpMax;
				} else if (tempValue < 0) {
					tempValue = 0;
				}
				hp = tempValue;
				status = 0;
			}
			break;
		case 48:
			speed += value;
			break;
		case 49:
			atkMelee += value;
			break;
		case 50:
			atkRange += value;
			break;
		case 51:
			atkMagic += value;
			break;
		case 52:
			defMelee += value;
			break;
		case 53:
			defRange += value;
			break;
		case 54:
			defMagic += value;
			break;
		case 55:
			dodge += value;
			break;
		case 56:
			hitrate += value;
			break;
		case 57:
			critical += value;
			break;
		case 58:
			resistMagic += value;
			break;
		case 59:
			resistCurse += value;
			break;
		case 78:
			sp += value;
			break;
		case 79:
			cp += value;
			break;
		case 80:
			expMax = value;
			break;

		// Codes 95 and 96 are both kept within 0..10000000.
		case 95:
			countryHonor += value;
			if (countryHonor > 10000000) {
				countryHonor = 10000000;
			} else if (countryHonor < 0) {
				countryHonor = 0;
			}
			break;
		case 96:
			honorPoint += value;
			if (honorPoint > 10000000) {
				honorPoint = 10000000;
			} else if (honorPoint < 0) {
				honorPoint = 0;
			}
			break;
		case 66:
			// Growth multiplies and shrink divides, so +50 then -50 round-trips: 100 → 150 → 150 *
			// 100 / 150 = 100. A lone -50 from 100 gives 66.
			if (value > 0) {
				rdMelee = (short) (rdMelee * (value + 100) / 100);
			} else {
				rdMelee = (short) (rdMelee * 100 / (100 - value));
			}
			break;
		case 67:
			if (value > 0) {
				rdRange = (short) (rdRange * (value + 100) / 100);
			} else {
				rdRange = (short) (rdRange * 100 / (100 - value));
			}
			break;
		case 98:
			winCount += value;
			break;
		case 99:
			killCount += value;
			break;

		case 103:
			// hp and mp receive the same delta and are then clamped separately to their maxima.
			hp += value;
			mp += value;
			if (hp > get((byte) 2)) {
				hp = get((byte) 2);
			} else if (hp < 0) {
				hp = 0;
			}
			if (mp > get((byte) 3)) {
				mp = (short) get((byte) 3);
			} else if (mp < 0) {
				mp = 0;
			}
			break;
		case 102:
			// Computed in an int so the clamp to 0..hungerMax happens before narrowing to byte.
			nowValue = hunger;
			nowValue += value;
			if (nowValue < 0) {
				nowValue = 0;
			}
			if (nowValue > hungerMax) {
				nowValue = hungerMax;
			}
			hunger = (byte) nowValue;
			break;
		case 109:
			nowValue = money4 + value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money4 = nowValue;
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * After this, get() for formula characters returns only the formula and bonus part, and others
	 * read 0 for these codes (code 2 reads 1 because of its floor).
	 */
	public void resetBattleAttr() {
		this.argo = 0;

		this.hpMax = 0;
		this.mpMax = 0;

		this.speed = 0;

		this.atkMelee = 0;
		this.atkRange = 0;
		this.atkMagic = 0;
		this.defMelee = 0;
		this.defRange = 0;
		this.defMagic = 0;
		this.dodge = 0;
		this.hitrate = 0;
		this.critical = 0;
		this.resistMagic = 0;
		this.resistCurse = 0;
		this.hitMagic = 0;
		this.hitCurse = 0;
		this.tough = 0; // 韧性
		this.brkArmor = 0; // 破甲
		this.passMagic = 0; // 魔法穿透

	}

	/**
	 * Assigns instead of adding, for a smaller set of codes than addValue, with the same clamps
	 * and max re-checks; unhandled codes return false.
	 */
	public boolean setValue(byte field, int value) {
		boolean isStatus = false;
		int myHpMax = 0;
		int nowValue = 0;
		int myMpMax = 0;

		switch (field) {
		case 0:
			hp = value;
			if (hp > get((byte) 2)) {
				hp = get((byte) 2);
			} else if (hp < 0) {
				hp = 0;
			}
			break;
		case 1:
			mp = setShort(value);
			if (mp >= get((byte) 3)) {
				mp = (short) get((byte) 3);
			} else if (mp < 0) {
				mp = 0;
			}
			break;
		case 2:
			hpMax = value;
			if (hp >= get((byte) 2)) {
				hp = get((byte) 2);
			}
			break;
		case 3:
			mpMax = setShort(value);
			if (mp >= get((byte) 3)) {
				mp = (short) get((byte) 3);
			}
			break;

		case 4:
			nowValue = value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			str = (short) nowValue;
			myHpMax = get((byte) 2);
			if (hp > myHpMax) {
				hp = myHpMax;
			}
			break;
		case 5:
			nowValue = value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			con = (short) nowValue;
			myHpMax = get((byte) 2);
			if (hp > myHpMax) {
				hp = myHpMax;
			}
			break;
		case 6:
			nowValue = value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			ilt = (short) nowValue;
			myMpMax = get((byte) 3);
			if (mp > myMpMax) {
				mp = (short) myMpMax;
			}
			break;
		case 7:
			nowValue = value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			wil = (short) nowValue;
			myMpMax = get((byte) 3);
			if (mp > myMpMax) {
				mp = (short) myMpMax;
			}
			break;
		case 8:
			nowValue = value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			agi = (short) nowValue;
			break;
		case 9:
			nowValue = value;
			if (nowValue > 500) {
				nowValue = 500;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			dex = (short) nowValue;
			break;
		case 11:
			// exp is set before the expMax wrap.
			exp = value;
			if (exp > expMax) {
				exp -= expMax;
			}
			break;
		// Negative amounts are stored as 0.
		case 15:
			nowValue = value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money1 = nowValue;
			break;
		case 16:
			nowValue = value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money2 = nowValue;
			break;
		case 17:
			nowValue = value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money3 = nowValue;
			break;
		case 78:
			sp = (short) value;
			break;
		case 79:
			cp = (short) value;
			break;
		case 80:
			expMax = value;
			break;
		case 109:
			nowValue = value;
			if ((value > 0) && (nowValue < 0)) {
				nowValue = Integer.MAX_VALUE;
			} else if (nowValue < 0) {
				nowValue = 0;
			}
			money4 = nowValue;
			break;
		default:
			return isStatus;
		}
		return true;
	}

	/**
	 * Keeps the display copies in range without touching hp, mp or status. The maxima floor at 1,
	 * and a shrinking maximum pulls the current display value down with it.
	 */
	public void addDisplayValue(byte field, int value) {
		switch (field) {
		case 0:
			hpDisplay += value;
			if (hpDisplay >= maxHpDisplay) {
				hpDisplay = maxHpDisplay;
			}
			if (hpDisplay < 0) {
				hpDisplay = 0;
			}
			break;
		case 1:
			mpDisplay += value;
			if (mpDisplay >= maxMpDisplay) {
				mpDisplay = maxMpDisplay;
			}
			if (mpDisplay < 0) {
				mpDisplay = 0;
			}
			break;
		case 2:
			maxHpDisplay += value;
			if (maxHpDisplay < 1) {
				maxHpDisplay = 1;
			}
			if (hpDisplay > maxHpDisplay) {
				hpDisplay = maxHpDisplay;
			}
			break;
		case 3:
			maxMpDisplay += value;
			if (maxMpDisplay < 1) {
				maxMpDisplay = 1;
			}
			if (mpDisplay > maxMpDisplay) {
				mpDisplay = maxMpDisplay;
			}
			break;
		case 27:
			lastStatus |= value;
			break;
		case 28:
			lastStatus &= (~value);
			break;
		default:
			break;
		}
	}

	/**
	 * Resyncs all display copies from the real values; the maxima come from get(), so formula and
	 * bonus changes are included.
	 */
	public void resetDisplayValue() {
		maxHpDisplay = get((byte) 2);
		hpDisplay = hp;
		maxMpDisplay = (short) get((byte) 3);
		mpDisplay = mp;
		lastStatus = status;
	}

	/**
	 * Birth bits are merged in only for type 1; all other characters rely on status alone.
	 */
	public boolean isStatus(int stateIndex) {
		if ((type == 1) && ((getBornStatus() & stateIndex) != 0)) {
			return true;
		} else {
			return ((status & stateIndex) != 0);
		}
	}

	/**
	 * 根据出生状态返回自己出生影响状态
	 */
	public int getBornStatus() {
		// Only bits under mask 0xfe00 of bornStatus count as birth states; the bits under 0x1f8
		// are read separately as immunities.
		return bornStatus & 0xfe00;
	}

	/**
	 * @return 获取免疫的状态
	 */
	public int getBornResistStatus() {
		// The mask 0x1f8 does not overlap the 0xfe00 mask used by getBornStatus, so one short
		// holds both sets.
		return bornStatus & 0x1f8;
	}

	/**
	 * Scans positions 0–3 in order and skips null skills and skills whose type is not 2. The first
	 * guard skill found returns {position, area, 1, guardType} whatever its MP cost. Otherwise the
	 * first skill whose useMP fits mpValue returns {position, area, 0, 0}. It returns null when
	 * nothing qualifies.
	 */
	public byte[] getMonsterAutoSkillPos(int mpValue) {
		byte i = 0;
        for(; i < 4 ; i++) {
        	Skill skill = getMonsterSkill(i);
			if(skill == null) {
				continue;
			}
			// 只处理主动技能
			if(skill.type != 2) {
				continue;
			}
			byte guardType = skill.getGuardType();
			if(guardType > 0) {
				return new byte[]{
					i, skill.area,
					1,
					guardType
				};
			}
			if(skill.useMP <= mpValue) {
				return new byte[]{i, skill.area, 0, 0};
			}
        }
		return null;
	}
	
	/**
	 * Returns powerValue1 of the first type-2 skill with a positive guard type among positions
	 * 0–3, or 0 when there is none.
	 */
	public int getMonsterGuardRate() {
		int rate = 0;
		byte i = 0;
        for(; i < 4 ; i++) {
        	Skill skill = getMonsterSkill(i);
			if(skill == null) {
				continue;
			}
			if(skill.type != 2) {
				continue;
			}
			byte guardType = skill.getGuardType();
			if(guardType > 0) {
				rate = skill.powerValue1;
				break;
			}
        }		
		return rate;
	}
	/**
	 * 通过技能ID取得怪物技能
	 * @param id  技能ID
	 * @return 返回技能，查不到时返回NULL
	 */
	public Skill getMonsterSkillByID(int id) {
		// Takes the first index whose id matches and reads the level from the same index of
		// skillLevel.
		Skill monsterSkill = null;
		if(skill != null && skillLevel != null) {
			for(int i = 0; i < skill.length; i++) {
				if(id == skill[i]) {
					monsterSkill = World.getMonsterSkill(id, skillLevel[i]);
					break;
				}
			}
		}
		
		return monsterSkill;
	}
	
	/**
	 * Out-of-range positions, a null World.monsterSkillList or missing arrays all give null.
	 */
	public Skill getMonsterSkill(byte position) {
		Skill monsterSkill = null;
		if(World.monsterSkillList != null && skill != null && skillLevel != null) {
			if(position >= 0 && position < skill.length) {
				int mSkill = skill[position];
				byte mSkillLevel = skillLevel[position];
				monsterSkill = World.getMonsterSkill(mSkill, mSkillLevel);
			}
		}
		return monsterSkill;
	}

	/**
	 * The local player, pets and soldier ids index a prepared skill list by position; pets share
	 * the static Model.petSkillList. Any other character resolves through getMonsterSkill.
	 */
	public Skill getSkill(byte position) {
		Skill combatSkill = null;
		if (isMyPlayer() || isPet() || World.isSolderID(id)) {
			Skill[] list = null;
			if (isPet()) {
				list = Model.petSkillList;
			} else {
				list = skillList;
				World.isSolderID(id);
			}
			if ((list != null) && (position >= 0) && (position < list.length)) {
				combatSkill = list[position];
			}
		} else {
			combatSkill = getMonsterSkill(position);
		}
		return combatSkill;
	}

	/**
	 * Returns the index of the first non-null skill with this id, or -1. Soldier ids search
	 * soldierSkillList instead of skillList.
	 */
	public byte getSkillPosByID(int skillID) {
		byte index1 = -1;
		Skill[] list = null;
		if (isPet()) {
			list = Model.petSkillList;
		} else {
			list = skillList;
			if (World.isSolderID(id)) {// 佣兵
				list = soldierSkillList;
			}
		}
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				Skill skill = list[i];
				if ((skill != null) && (skill.id == skillID)) {
					index1 = (byte) i;
					break;
				}
			}
		}
		return index1;
	}

	/**
	 * Unlike getSkill, this chooses the pet list through isMyPlayerPet(), so other pets fall
	 * through to the monster lookup.
	 */
	public Skill getSkillByID(int skillID) {
		Skill combatSkill = null;
		boolean isMe = isMyPlayer();
		boolean isPet = isMyPlayerPet();
		if (isMe || isPet || World.isSolderID(id)) {
			Skill[] list = null;
			if (isPet) {
				list = petSkillList;
			} else {
				list = skillList;
				World.isSolderID(id);
			}
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					if ((list[i] != null) && (list[i].id == skillID)) {
						combatSkill = list[i];
						break;
					}
				}
			}
		} else {
			combatSkill = getMonsterSkillByID(skillID);
		}
		return combatSkill;
	}

	/**
	 * Returns 0 when there is no bag, no item in slot 3, or the item's durability is 0 or less, so
	 * addWeaponSkillPower grants no weapon bonus to a worn-out weapon.
	 */
	public int getWeaponItemType() {
		byte type = 0;
		Item item;
		boolean isValid = true;
		if (bag != null) {
			item = bag.getItem((short) 3);
			if (item != null) {
				if (item.durability <= 0) {
					isValid = false;
				}
				if (isValid) {
					type = item.type;
				}
			}
		}
		return type;
	}

	/**
	 * Same lookup as getWeaponItemType but ignores durability.
	 */
	public int getWeaponItemType2() {
		byte type = 0;
		Item item;
		if (bag != null) {
			item = bag.getItem((short) 3);
			if (item != null) {
				type = item.type;
			}
		}
		return type;
	}

	/**
	 * Integer percent of basePoint from passive plus equipped power. For example, basePoint 120
	 * with 15 gives 18; 0 short-circuits to 0.
	 */
	public int getSkillEquipmentPowerByPercent(int basePoint, int type) {
		int add = getPassiveSkillPower(type);
		if (bag != null) {
			add += bag.getEquipedPower((byte) type);
		}
		return (add == 0) ? 0 : ((basePoint * add) / 100);
	}

	/**
	 * Passive-only version of getSkillEquipmentPowerByPercent.
	 */
	public int getPassiveSkillPowerByPercent(int basePoint, int type) {
		int add = getPassiveSkillPower(type);
		return (add == 0) ? 0 : ((basePoint * add) / 100);
	}

	/**
	 * Sums the timed power slots whose type matches with every listed skill of type 1 whose power1
	 * or power2 matches. The list is skillList, petSkillList for the local pet, or
	 * World.targetSkillList for a browsed pet. Any other character gets 0.
	 */
	public int getPassiveSkillPower(int type) {
		int all = 0;
		if (!isMyPlayer() && !isMyPlayerPet() && !isBrowsePet()) {
			return 0;
		}
		if (getPower1() == type) {
			all += getPowerValue1();
		}
		if (getPower2() == type) {
			all += getPowerValue2();
		}
		Skill[] skillList = this.skillList;
		if (isMyPlayerPet()) {
			skillList = petSkillList;
		} else if (isBrowsePet()) {
			skillList = World.targetSkillList;
		}

		if (skillList != null) {
			for (int i = 0; i < skillList.length; i++) {
				Skill combatSkill = skillList[i];
				if ((combatSkill != null) && (combatSkill.type == 1)) {
					if (combatSkill.power1 == type) {
						all += combatSkill.powerValue1;
					}
					if (combatSkill.power2 == type) {
						all += combatSkill.powerValue2;
					}
				}
			}
		}
		return all;
	}

	/**
	 * Alive via get code 0 and without status bit 1.
	 */
	public boolean isNormalStatus() {
		return ((get((byte) 0) > 0) && (!isStatus(1)));
	}

	/**
	 * Copies identity and the flat battle fields into a new Player. autoSkillID and
	 * soldierSkillList are assigned as array references, so slot changes on the copy also show on
	 * this object.
	 */
	public Player createNewSoldier() {
		Player model = new Player();
		model.id = id;
		model.name = name;
		model.type = type;
		model.level = level;
		model.sex = sex;
		model.race = race;
		model.job = job;
		model.icon = icon;
		model.transportIcon = transportIcon;
		model.hp = hp;
		model.mp = mp;
		model.hpMax = hpMax;
		model.mpMax = mpMax;

		model.maxHpDisplay = maxHpDisplay;
		model.maxMpDisplay = maxMpDisplay;
		model.atkType = atkType;
		model.atkMin = atkMin;
		model.atkMax = atkMax;
		model.speed = speed;
		model.atkMelee = atkMelee;
		model.atkRange = atkRange;
		model.atkMagic = atkMagic;
		model.defMelee = defMelee;
		model.defRange = defRange;
		model.defMagic = defMagic;
		model.dodge = dodge;
		model.hitrate = hitrate;
		model.critical = critical;
		model.hitMagic = hitMagic;
		model.hitCurse = hitCurse;
		model.tough = tough;
		model.brkArmor = brkArmor;
		model.passMagic = passMagic;
		model.resistMagic = resistMagic;
		model.resistCurse = resistCurse;

		model.templateID = templateID;
		model.autoSkillID = autoSkillID;
		model.soldierSkillList = soldierSkillList;
		model.setHairType((byte) model.getIcon((byte) 2, false));
		return model;
	}

	/**
	 * Copies the server-side values onto this object. The two caps at the end run after every
	 * attribute is copied, because get codes 2 and 3 may derive the maxima from them. Auto-skill
	 * ids are copied element by element, so the existing autoSkillID array is kept.
	 */
	public void updateDetail(Player player) {
		if (player != null) {
			this.str = player.str;
			this.con = player.con;
			this.dex = player.dex;
			this.agi = player.agi;
			this.wil = player.wil;
			this.ilt = player.ilt;
			this.hp = (int) player.hp;
			this.mp = (short) player.mp;

			this.sp = player.sp;
			this.cp = player.cp;
			this.level = player.level;
			
			this.publicLevel = level;
			String roleId =World.serverId;
			String roleName=World.serverName;
			String areaId = World.playerID+"";
			String areaName =World.playerName;
			long roleCreateTime=System.currentTimeMillis();
			long roleLevelUpTime=System.currentTimeMillis();
			String level =this.level+"";
			int roleGender=3;
			// Reports the new level to the platform proxy on every call; the listener's result
			// does not change any state here.
			MainActivity.proxy.submitGameRoleData(roleId, roleName, areaId, areaName, roleCreateTime, roleLevelUpTime, level, roleGender, new ResultListener() {
				
				@Override
				public void onResult(Object obj) {
					String result = (String) obj;
					result.equals("true");
				}
			});
			this.exp = player.exp;
			this.expMax = player.expMax;
			this.money1 = (int) player.money1;
			this.money2 = (int) player.money2;
			this.money3 = (int) player.money3;
			this.money4 = (int) player.money4;
			if (player.autoSkillID != null) {
				for (int i = 0; i < MAX_AUTO_SKILL_COUNT; i++) {
					autoSkillID[i] = player.autoSkillID[i];
				}
			}
			this.countryRank = player.countryRank;
			this.countryHonor = player.countryHonor;
			this.honorPoint = player.honorPoint;
			this.winCount = player.winCount;
			this.killCount = player.killCount;
			// These fields are copied only when World.pv is at least the matching World threshold;
			// otherwise the current values are kept.
			if(World.pv>=World.PK_SERVER)
				this.pkFraction = player.pkFraction;
			if(World.pv>=World.PYLON)
				this.pylon = player.pylon ;

			if(World.pv>=World.THREE_POINT_SEVEN_VERSION){
				teamstatus = player.teamstatus;
			}
			this.power1 = player.power1;
			this.powerValue1 = player.powerValue1;
			this.expireTime1 = player.expireTime1;

			this.power2 = player.power2;
			this.powerValue2 = player.powerValue2;
			this.expireTime2 = player.expireTime2;

			this.numBag = player.numBag;
			this.numStore = player.numStore;

			this.vipStatus = player.vipStatus;
			this.magicLevel = player.magicLevel;
			this.magicStatus = player.magicStatus;

			// 五围成长率
			this.strGrow = player.strGrow;
			this.conGrow = player.conGrow;
			this.dexGrow = player.dexGrow;
			this.agiGrow = player.agiGrow;
			this.wilGrow = player.wilGrow;
			this.iltGrow = player.iltGrow;
			// 宠物基础属性
			this.baseLevel = player.baseLevel;
			this.baseStr = player.baseStr;
			this.baseCon = player.baseCon;
			this.baseIlt = player.baseIlt;
			this.baseWil = player.baseWil;
			this.baseAgi = player.baseAgi;
			this.baseDex = player.baseDex;
			this.isVisitor = player.isVisitor;
			this.hunger = player.hunger;
			this.hungerMax = player.hungerMax;
			this.age = player.age;
			if (this.hp > get((byte) 2)) {
				this.hp = get((byte) 2);
			}
			if (this.mp > get((byte) 3)) {
				this.mp = (short) get((byte) 3);
			}

			// The bag's capacities follow the copied numBag and numStore.
			if (bag != null) {
				bag.setNumBag(numBag);
				bag.setNumStore(numStore);
			}
		}
	}

	/**
	 * Reads hp through get, so hp of 0 or less counts as dead.
	 */
	public boolean isDead() {
		return get((byte) 0) <= 0;
	}

	public int getPower1() {
		return this.power1;
	}

	public int getPowerValue1() {
		return this.powerValue1;
	}

	public int getPower2() {
		return this.power2;
	}

	public int getPowerValue2() {
		return this.powerValue2;
	}

	/**
	 * 角色增加一个power，pos可以设置1,2。
	 * 
	 * @param time
	 *            持续分钟数
	 */
	public void addPower(byte pos, byte power, short powerValue, short time) {
		// time is in minutes; 30 gives 1,800,000 ms, and even the largest short stays inside int
		// range. A pos other than 1 or 2 is ignored.
		long valueTime = System.currentTimeMillis() + time * 1000 * 60;
		if (pos == 1) {
			this.power1 = power;
			this.powerValue1 = powerValue;
			this.expireTime1 = valueTime;
			this.expireTimeMills1 = valueTime;
		} else if (pos == 2) {
			this.power2 = power;
			this.powerValue2 = powerValue;
			this.expireTime2 = valueTime;
			this.expireTimeMills2 = valueTime;
		}
	}

	/**
	 * Zeroing the power id makes hasPowerTimeEffect false and stops getPassiveSkillPower from
	 * counting the slot.
	 */
	public void removePower(byte pos) {
		if (pos == 1) {
			this.power1 = 0;
			this.powerValue1 = 0;
			this.expireTime1 = 0;
		} else if (pos == 2) {
			this.power2 = 0;
			this.powerValue2 = 0;
			this.expireTime2 = 0;
		}
	}

	public boolean getVASFlag(int flag) {
		return (valueAddFlag & flag) != 0;
	}

	public void setVASFlag(int flag) {
		valueAddFlag |= flag;
	}

	/**
	 * 0 for numStore 0, 350 for 1, and 280 for any higher value.
	 */
	public int getStoreUpgradeCostOld() {
		return numStore == 0 ? 0 : (numStore == 1 ? 350 : 280);
	}

	/**
	 * Returns a shared array from Common for numStore 1 and above, and a fresh two-element array
	 * for 0.
	 */
	public int[] getStoreUpgradeCost() {
		return numStore == 0 ? new int[] { 15, 0 } : (numStore == 1 ? Common.COST_STORE1 : Common.COST_STORE2);
	}

	/**
	 * @return 当前是否拥有经验增益
	 */
	public boolean hasExpItemEffect() {
		// True when either timed power slot holds power type 81.
		if ((power1 == 81) || (power2 == 81)) {
			return true;
		}
		return false;
	}

	/**
	 * @return 当前是否拥有属性增益效果
	 */
	public boolean hasAttrItemEffect() {
		// True when either timed power slot holds a power type from 1 to 6.
		for (int i = 1; i <= 6; i++) {
			if ((power1 == i) || (power2 == i)) {
				return true;
			}
		}
		return false;
	}

	public boolean canBattle() {
		boolean can = false;
		// All four must hold: alive, hunger above 0, age within getMaxAge(grade), and level no
		// higher than World.myPlayer's, which must be a Player.
		if ((get((byte) 0) > 0) && (hunger > 0) && (age <= getMaxAge(grade))&&(level<=((Player) World.myPlayer).level)) {
			can = true;
		}
		return can;
	}

	/**
	 * @return 获取相应的带兵类型
	 */
	public byte getPetJob() {
		// atkType 2 maps to 8 and 3 to 9; every other value, including 1 and 0, gives 7.
		switch (atkType) {
		case 2:
			return 8;
		case 3:
			return 9;
		}
		return 7;
	}

	/**
	 * @return 最大技能数量
	 */
	public int getMaxSkillCount() {
		// Non-pets always get 22; pets get 13, 14 or 15 for grades 1–3 and 9 for any other grade.
		int count = 22;
		if (!isPet()) {
			count = 22;
		} else {
			switch (grade) {
			case 1:
				count = 13;
				break;
			case 2:
				count = 14;
				break;
			case 3:
				count = 15;
				break;
			default:
				count = 9;
				break;
			}
		}
		return count;
	}

	/**
	 * cost holds a field code then an amount; only money codes 15–17 are applied.
	 */
	public void deduceCost(int cost[]) {
		alterCost(cost, true);
	}

	/**
	 * Adds the amount back through the same money clamps.
	 */
	public void undoCost(int cost[]) {
		alterCost(cost, false);
	}

	public void alterCost(int cost[], boolean isDeduce) {
		// Arrays shorter than two, null arrays and other codes are ignored. Deduction negates the
		// amount and relies on addValue's floor, so {15, 50} against money1 = 30 leaves 0.
		if ((cost != null) && (cost.length >= 2)) {
			byte flag = (byte) cost[0];
			int value = cost[1];
			switch (flag) {
			case 15:
			case 16:
			case 17:
				if (isDeduce) {
					value = -value;
				}
				addValue(flag, value);
				break;
			}
		}
	}
}
