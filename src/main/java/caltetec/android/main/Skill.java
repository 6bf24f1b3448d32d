/*
 * Holds one skill's definition: its requirements, animation bytes, target area, costs and up to
 * two effect slots, each a power code, a value and a status-bit index. The slots drive most
 * behaviour. getDamage, getHitrate and get sum the values whose power code matches. use and
 * getSelfAffect send each non-zero slot through processBattlePower or processBattlePowerSelf to
 * build battle Control lists, and processWorldPower turns a power code into an attribute change
 * outside battle. info and appendPowerInfo build display text from getPowerDesc, getSkillTypeDesc
 * and getAreaDesc. toByte and fromByte share one field order and both gate icon and color on
 * World.pv, so writer and reader must see the same World.pv.
 */
package caltetec.android.main;

import com.dj.empireCn.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Skill {
	public int id;
	/**
	 * level is the current level and drives the cost and SP formulas; maxLevel starts at 1. type
	 * is compared against the SKILL_TYPE_* constants by info.
	 */
	public byte level,maxLevel=1,type;
	public String name, info;
	/**
	 * money1, money2 and money3 feed both getSkillCost overloads; they are not part of the toByte
	 * stream.
	 */
	public int costMoney, money1, money2, money3;
	/**
	 * sp is a per-level amount: getSP multiplies it by a level, while getUsedSP divides it by the
	 * current level.
	 */
	public short sp;
	/**
	 * Of these, reqJob and reqLevel are serialized. reqJob is also checked by isMatchJob and
	 * isPetSkill.
	 */
	public byte reqSex, reqRace, reqJob, reqLevel, reqWeaponType;
	/**
	 * anime3 is also passed as the sound/animation byte of every battle Control built by use.
	 */
	public byte anime1, anime2, anime3;
	/**
	 * skillAtkType selects the weapon list in getReqItemType and the category in getAttackType.
	 * round becomes the duration (durMax) of battle effects. area is a target-range code read by
	 * getAreaDesc.
	 */
	public byte skillAtkType, round, area;
	public short useMP;
	/**
	 * Power codes are interpreted by the switch statements in processBattlePower,
	 * processBattlePowerSelf, processWorldPower and getPowerDesc; the same code can mean different
	 * things in each.
	 */
	public byte power1; // 0 no power
	public short powerValue1;
	/**
	 * The status bit is a bit index, not a mask; the battle methods turn it into 1 << statusBit1.
	 */
	public byte statusBit1; // -1 no status bit
	public byte power2; // 0 no power
	public short powerValue2;
	public byte statusBit2; // -1 no status bit
	/**
	 * icon and color are copied by create and serialized only when World.pv is at least 4.
	 */
	public short icon;
	public byte color;

	/**
	 * isLearnt is not written by toByte and not copied by create, so copies and deserialized
	 * skills start unlearnt.
	 */
	public boolean isLearnt = false;

	/**
	 * Values for the type field. info hides the MP cost and type lines for SKILL_TYPE_PASSIVE and
	 * adds the target range only for ROUND and ACTIVE.
	 */
	public static final byte SKILL_TYPE_ALL = -1;
	public static final byte SKILL_TYPE_PASSIVE = 1;
	public static final byte SKILL_TYPE_ROUND = 2;
	public static final byte SKILL_TYPE_ACTIVE = 3;

	/**
	 * Shared instance built by the no-argument constructor; its fields are public and mutable, so
	 * any change is seen by every user of it.
	 */
	public static final Skill DUMMY_SKILL = new Skill();

	/**
	 * Sums the value of every slot whose power code is 60, so both slots can add up; for example
	 * power1=60/30 and power2=60/10 give 40.
	 */
	public int getDamage() {
		int damage = 0;
		if (power1 == 60) damage += powerValue1;
		if (power2 == 60) damage += powerValue2;
		return damage;
	}
	/**
	 * Same pattern as getDamage for power code 61; get((byte) 56) returns the same total.
	 */
	public int getHitrate() {
		int value = 0;
		if (power1 == 61) value += powerValue1;
		if (power2 == 61) value += powerValue2;
		return value;
	}
	public int getRound() {
		return round;
	}
	/**
	 * Maps an attribute id to the power code that feeds it: 57 reads code 71, 56 reads 61, 72
	 * reads 69 and 73 reads 70. Any other id returns 0.
	 */
	public int get(byte attrId) {
		int value = 0;
		switch (attrId) {
		case 57:
		{
			if (power1 == 71) value += powerValue1;
			if (power2 == 71) value += powerValue2;
		}
		break;
		case 56:
		{
			if (power1 == 61) value += powerValue1;
			if (power2 == 61) value += powerValue2;
		}
		break;
		case 72:
		{
			if (power1 == 69) value += powerValue1;
			if (power2 == 69) value += powerValue2;
		}
		break;
		case 73:
		{			
			if (power1 == 70) value += powerValue1;
			if (power2 == 70) value += powerValue2;
		}
		break;
		}
		return value;
	}
	public int getCurePower() {
		int value = 0;
		return value;
	}
	/**
	 * Collapses skillAtkType to a coarse category. Values below 5, negatives included, pass
	 * through. 5, 6 and 27 give 5. 22 to 25 and 28 give 2. Everything else gives 1: 13 gives 1, 23
	 * gives 2.
	 */
	public byte getAttackType() {
		byte at = 5;
		if (skillAtkType < 5) {
			at = skillAtkType;
		}
		else if (skillAtkType == 5 || skillAtkType == 6 
				|| skillAtkType == 27) {
			at = 5;
		}
		else if ((skillAtkType >= 22 && skillAtkType <= 25) 
				|| skillAtkType == 28) {
			at = 2;
		}
		else {
			at = 1;
		}
		return at;
	}
	/**
	 * Leaves every field at its Java default except maxLevel (1) and isLearnt (false); statusBit1
	 * and statusBit2 start at 0, not at the -1 "no status bit" marker.
	 */
	public Skill() {
		
	}
	/**
	 * Parameters are renamed on the way in: effect goes to anime3, skillType to skillAtkType and
	 * aniDuration to round. level, sp, the money fields and useMP keep their defaults.
	 */
	public Skill(int sid, byte type, String targetName, String skillInfo, 			
			byte reqSex, byte reqRace, byte reqJob, byte reqLevel,
			byte anime1, byte anime2, byte effect,
			byte skillType, 
			byte aniDuration, byte area, 
			byte power1, short powerValue1, byte statusBit1, 
			byte power2, short powerValue2, byte statusBit2,
			short icon, byte color) {
		this.id = sid;
		this.type = type;
		this.name = targetName;
		this.info = skillInfo;

		this.reqSex = reqSex;
		this.reqRace = reqRace;
		this.reqJob = reqJob;
		this.reqLevel = reqLevel;
		this.anime1 = anime1;
		this.anime2 = anime2;
		this.anime3 = effect;
		this.skillAtkType = skillType;
		this.round = aniDuration;
		this.area = area;
		this.power1 = power1;
		this.powerValue1 = powerValue1;
		this.statusBit1 = statusBit1;
		this.power2 = power2;
		this.powerValue2 = powerValue2;
		this.statusBit2 = statusBit2;
		this.icon = icon;
		this.color = color;
	}	
	/**
	 * Same mapping as the full constructor, but icon and color stay 0.
	 */
	public Skill(int sid, byte type, String targetName, String skillInfo, 			
			byte reqSex, byte reqRace, byte reqJob, byte reqLevel,
			byte anime1, byte anime2, byte effect,
			byte skillType, 
			byte aniDuration, byte area, 
			byte power1, short powerValue1, byte statusBit1, 
			byte power2, short powerValue2, byte statusBit2) {
		this.id = sid;
		this.type = type;
		this.name = targetName;
		this.info = skillInfo;

		this.reqSex = reqSex;
		this.reqRace = reqRace;
		this.reqJob = reqJob;
		this.reqLevel = reqLevel;
		this.anime1 = anime1;
		this.anime2 = anime2;
		this.anime3 = effect;
		this.skillAtkType = skillType;
		this.round = aniDuration;
		this.area = area;
		this.power1 = power1;
		this.powerValue1 = powerValue1;
		this.statusBit1 = statusBit1;
		this.power2 = power2;
		this.powerValue2 = powerValue2;
		this.statusBit2 = statusBit2;
	}

	/**
	 * Indexed by the SKILL_TYPE_* values: index 0 is empty, then 1 passive, 2 round, 3 active. The
	 * texts are looked up through Common.getText when the class is initialized.
	 */
	public static final String[] STR_SKILL_TYPE = {""
		,Common.getText(R.string.PASSIVE_SKILL)
		,Common.getText(R.string.ROUND_SKILL)
		,Common.getText(R.string.ACTIVE_SKILL)};
	
	/**
	 * A null list from getReqItemType means no weapon restriction, so the result is true.
	 * Otherwise the weapon type must appear in the list: skillAtkType 22 gives {22}, so weapon
	 * type 23 returns false.
	 */
	public boolean isUsable(int weaponItemType) {
		boolean ret = true;
		byte[] reqItemTypes = getReqItemType();
		if (reqItemTypes != null) {
			int i;
			for (i = 0; i < reqItemTypes.length; i ++) {
				if (reqItemTypes[i] == weaponItemType) {
					return true;
				} 
			}
			return false;
		}
		return ret;
	}
	/**
	 * Builds a new array on each call, keyed by skillAtkType. Codes with no case, such as 3 to 6,
	 * return null, which isUsable treats as unrestricted. Case 26 yields the single element 0, and
	 * case 1 also lists 0.
	 */
	public byte[] getReqItemType() {
		byte[] ret = null;
		switch (skillAtkType) {
		case 1: {
			ret = new byte[] {12, 14, 13
					, 15, 17, 16
					, 18, 20, 19
					, 21, 36, 0};
			break;
		}
		case 2: {
			ret = new byte[] {23, 22, 25, 36};
			break;
		}
		case 13: {
			ret = new byte[] {12, 14, 13};
			break;
		}
		case 15: {
			ret = new byte[] {15, 17, 16};
			break;
		}
		case 18: {
			ret = new byte[] {18, 20, 19};
			break;
		}
		case 21: {
			ret = new byte[] {21};
			break;
		}
		case 22: {
			ret = new byte[] {22};
			break;
		}
		case 23: {
			ret = new byte[] {23};
			break;
		}
		case 25: {
			ret = new byte[] {25};
			break;
		}
		case 26: {
			ret = new byte[1];
			break;
		}
		case 27: 
		case 28: {
			ret = new byte[] {36};
			break;
		}
		}
		return ret;
	}
	/**
	 * A null owner gives null. Otherwise the result is {sp, money1, money2, money3}, and each
	 * entry is doubled when the owner fails isMatchJob. For example, sp 10 and money1 5 become 20
	 * and 10 for an owner of another job.
	 */
	public int[] getSkillCost(Model skillOwner) {
		int[] spc;
		if (skillOwner == null) {
			spc = null;
		}
		else {
			spc = new int[] {
					sp, money1, money2, money3
					};
			boolean reqMeetSkill = skillOwner != null 
			&& isMatchJob(skillOwner);
			if (!reqMeetSkill) {
				int i;
				for (i = 0; i < spc.length; i ++) {
					spc[i] += spc[i];
				}
			}
		}
		return spc;
	}
	/**
	 * For a pet skill held by a pet, the pet job is compared through a cast to Player, so any
	 * Model whose isPet is true must be a Player. Every other owner is compared by its job field.
	 * A null owner returns false.
	 */
	public boolean isMatchJob(Model skillOwner) {
		boolean has = false;
		if (skillOwner != null) {
			if (isPetSkill() && skillOwner.isPet()) {
				has = ((Player)skillOwner).getPetJob() == reqJob;
			}
			else {
				has = skillOwner.job == reqJob;
			}
		}
		return has;
	}
	/**
	 * Uses the skill's own current level.
	 */
	public int[] getSkillCost() {
		return getSkillCost(this.level);
	}
	/**
	 * Returns {sp, m1, m2, m3} for the target level; a level of 0 or less returns four zeros. The
	 * money band is chosen by the field level, while the formulas use _level, and exactly one band
	 * applies. For example, level 5, _level 3, money3 10 gives m3 = 10*3*4/2 = 60. Level 12,
	 * _level 12, money2 7 gives m2 = 84. Level 18, _level 18, money1 100 gives m1 = 100 + 2*2 =
	 * 104.
	 */
	public int[] getSkillCost(int _level) {
		int[] cost;
		if (_level <= 0) {
			cost = new int[4];
		}
		else {
			int tsp = getSP(_level);
			int m1 = 0, m2 = 0, m3 = 0;
			if (level <= 10) {
				m3 = money3 * _level * (_level + 1) / 2;
			}
			if (level > 10 && level <= 15) {
				m2 = money2 * _level;
			}
			if (level > 15) {
				m1 = money1 + (_level - 16) * 2;
			}
			cost = new int[] {tsp, m1, m2, m3};
		}
		return cost;
	}
	/**
	 * Divides sp by the level to get a per-level base, then sums base*1 + ... + base*level as a
	 * triangular number. For example, sp 30 at level 3 gives base 10 and 10*4*3/2 = 60. Integer
	 * division truncates, so sp 10 at level 3 gives base 3 and 18. The total is doubled when
	 * isMatchJob fails, which includes a null player. Level 0 gives 0.
	 */
	public int getUsedSP(Model player) {
		int base_sp = sp / (level <= 0 ? 1 : level);
		int usedSP = ((level + 1) * base_sp) * level / 2;
		boolean reqMeetSkill = isMatchJob(player);
		if (!reqMeetSkill) {
			usedSP += usedSP;
		}
		return usedSP;
	}
	/**
	 * Linear in the level: sp 5 at level 4 costs 20.
	 */
	public int getSP(int lv) {
		return 	sp * lv ;
	}
	/**
	 * A 64 in either slot lets canBattleUse accept targets that are not in normal status.
	 */
	public boolean isIgnoreDie() {
		return power1 == 64
		|| power2 == 64;
	}
	/**
	 * Copies the definition fields into a new Skill. maxLevel, costMoney, the money fields,
	 * reqWeaponType and isLearnt get constructor defaults instead. Strings are shared by
	 * reference. icon and color follow the same World.pv gate as serialization.
	 */
	public Skill create() {
		Skill newSkill = new Skill();
		newSkill.id = id;
		newSkill.level = level;
		newSkill.sp = sp;
		newSkill.type = type;
		newSkill.name = name;
		newSkill.info = info;
		newSkill.reqSex = reqSex;
		newSkill.reqRace = reqRace;
		newSkill.reqJob = reqJob;
		newSkill.reqLevel = reqLevel;
		newSkill.anime1 = anime1;
		newSkill.anime2 = anime2;
		newSkill.anime3 = anime3;
		newSkill.skillAtkType = skillAtkType;
		newSkill.area = area;
		newSkill.useMP = useMP;
		newSkill.round = round;
		newSkill.power1 = power1;
		newSkill.powerValue1 = powerValue1;
		newSkill.statusBit1 = statusBit1;
		newSkill.power2 = power2;
		newSkill.powerValue2 = powerValue2;
		newSkill.statusBit2 = statusBit2;
		if (World.pv >= 4) {
			newSkill.icon = icon;
			newSkill.color = color;
		}
		return newSkill;
	}
	/**
	 * Applies the change to the player as well as building the Control.
	 */
	public static Control processWorldPower(Player player, byte power, short powerValue) {
		return processWorldPower(player, power, powerValue, true);
	}
	/**
	 * Maps a world power code to an attribute change. 42 adds a flat amount to attribute 0. 43
	 * adds a percentage of attribute 2 to it; for example, with attribute 2 at 500, a value of 20
	 * adds 100. 44 and 45 do the same for attribute 1, using attribute 3 for the percentage. 92,
	 * 93, 103 and 104 clamp the value. Unknown codes and a null player return null with no change.
	 * With execute false, only the Control is built.
	 */
	public static Control processWorldPower(Player player, byte power, short powerValue, boolean execute) {
		Control c = null;
		if (player != null) {
			int targetID = player.id;
			// pid stays -1 when the player has no pet, and that -1 is sent in the pet Control.
			int pid = -1;
			int rpv = powerValue;
			byte attribute_id = -1;
			boolean pet = false;
			switch (power) {
			case 42: {
				attribute_id = 0;
			}
			break;
			case 43: {
				attribute_id = 0;
				rpv = player.get((byte) 2) * rpv / 100;
			}
			break;
			case 44: {
				attribute_id = 1;
			}
			break;
			case 45: {
				attribute_id = 1;
				rpv = (short) (player.get((byte) 3) * rpv / 100);
			}
			break;
			case 92: {
				attribute_id = 91;
				// Negative values become 1 rather than 0, values above 100 become 100, and 0
				// passes unchanged; case 93 clamps the same way.
				if (rpv < 0) rpv = 1;
				else if (rpv > 100) rpv = 100;
			}
			break;
			case 93: {				
				attribute_id = 100;
				if (rpv < 0) rpv = 1;
				else if (rpv > 100) rpv = 100;
			}
			break;
			case 103: {		
				pet = true;
				attribute_id = 103;
				// Clamped to the short range so the (short) cast in create_ALTER_PET keeps the
				// value; case 104 clamps to the byte range 1..127.
				if (rpv < 0) {
					rpv = 1;
				}
				else if (rpv > 32767) {
					rpv = 32767;
				}
			}
			break;
			case 104: {	
				pet = true;
				attribute_id = 102;
				if (rpv < 0) {
					rpv = 1;
				}
				else if (rpv > 127) {
					rpv = 127;
				}
			}
			break;
			}			
			if (attribute_id != -1) {
				if (execute) {
					player.addValue(attribute_id, rpv);
				}
				// Pet codes use the pet Control with the value cast to short; other codes pass the
				// int value as the last argument of create_ALTER.
				if (pet) {
					Player p = (Player) player.pet;
					if (p != null) {
						pid = p.id;
					}
					c = Control.create_ALTER_PET(attribute_id, (short) rpv, targetID, pid);
				}
				else {
					c = Control.create_ALTER(attribute_id, (short) 0, targetID, rpv);
				}
			}
		}
		return c;
	}
	/**
	 * Older, wider mapping from power code to attribute id. It only builds an ALTER Control and
	 * never calls addValue. Percent codes (8, 10, 20, 43, 45, 66, 68) scale by a player attribute
	 * and cast to short; for example, code 8 with attribute 2 at 800 and value 25 gives 200. Codes
	 * 60 and 61, and any unlisted code, return null.
	 */
	public static Control processWorldPowerOld(Player player, byte power, short powerValue) {
		Control c = null;
		if (player != null) {
			byte attribute_id = -1;
			short status = 0;
			int targetID = player.id;
			short rpv = powerValue;
			switch (power) {
			case 7: {
				attribute_id = 2;
			}
			break;
			case 8: {
				attribute_id = 2;
				rpv = (short) (player.get((byte) 2) * rpv / 100);
			}
			break;
			case 9: {
				attribute_id = 3;
			}
			break;
			case 10: {
				attribute_id = 3;
				rpv = (short) (player.get((byte) 3) * rpv / 100);
			}
			break;
			case 20: {
				attribute_id = 48;
				rpv = (short) (player.get((byte) 48) * rpv / 100);
			}
			break;
			case 41: {
				attribute_id = 48;
			}
			break;
			case 42: {
				attribute_id = 0;
			}
			break;
			case 43: {
				attribute_id = 0;
				rpv = (short) (player.get((byte) 2) * rpv / 100);
			}
			break;
			case 44: {
				attribute_id = 1;
			}
			break;
			case 45: {
				attribute_id = 1;
				rpv = (short) (player.get((byte) 3) * rpv / 100);
			}
			break;
			case 46: {
				attribute_id = 57;
			}
			break;
			case 47: {
				attribute_id = 58;
			}
			break;
			case 48: {
				attribute_id = 59;
			}
			break;
			case 49: {
				attribute_id = 72;
			}
			break;
			case 50: {
				attribute_id = 73;
			}
			break;
			case 51: {
				attribute_id = 33;
			}
			break;
			case 52: {
				attribute_id = 56;
			}
			break;
			case 53: {
				attribute_id = 55;
			}
			break;
			case 54: {
				attribute_id = 49;
			}
			break;
			case 55: {
				attribute_id = 50;
			}
			break;
			case 56: {
				attribute_id = 51;
			}
			break;
			case 57: {
				attribute_id = 54;
			}
			break;
			case 58: {
				attribute_id = 52;
			}
			break;
			case 59: {
				attribute_id = 53;
			}
			break;
			case 60:
			case 61: {
				
			}
			break;
			case 62: {
				attribute_id = 27;
				// status is 0 here, so code 62 always alters attribute 27 by 0.
				rpv = status;
			}
			break;
			case 63: {
				attribute_id = 28;
			}
			break;
			case 64: {
				attribute_id = 91;
			}
			break;
			case 65: {
				attribute_id = 0;
			}
			break;
			case 66: {
				attribute_id = 0;
				rpv = (short) (player.get((byte) 2) * rpv / 100);
			}
			break;
			case 67: {
				attribute_id = 1;
			}
			break;
			case 68: {
				attribute_id = 1;
				rpv = (short) (player.get((byte) 3) * rpv / 100);
			}
			break;
			case 69: {
				attribute_id = 72;
			}
			break;
			case 70: {
				attribute_id = 73;
			}
			break;
			case 71: {
				attribute_id = 57;
			}
			break;
			}
			
			if (attribute_id != -1) {
				c = Control.create_ALTER(attribute_id, (short) 0, targetID, rpv);
			}
		}
		return c;
	}
	/**
	 * A null target gives null; otherwise the result comes straight from processBattlePowerLogic.
	 */
	public static Control[] processBattlePower(Player attacker, Player target, byte status, 
			short statusValue, byte statusChance, byte hurtRound, byte skillSound) {
		Control[] action;
		if (target == null) {
			action = null;
		}
		else {
			action = processBattlePowerLogic(attacker, target, status, statusValue, statusChance, hurtRound, skillSound);
			if (action == null) {
				action = null;
			}
		}
		
		return action;
	}
	
	/**
	 * Converts a percentage of the target's attribute 2 into an amount. For example, 1000 with -30
	 * gives -300. Negative changes against type 1 targets are scaled by monsterType: 1 keeps 80%,
	 * 2 keeps 50%, 3 keeps 20% and 4 removes all of it, so -300 becomes -150 for type 2. Positive
	 * changes and other monster types stay unscaled. A null target gives 0.
	 */
	public static int getPercentHpChange(Player target, short rpv) {
		int r;
		if (target == null ) {
			r = 0;
		}
		else {
			r = (int) (target.get((byte) 2) * rpv / 100);
			if (rpv < 0) {
				if (target.type == 1) {
					switch(target.monsterType) {
					case 1: {
						r = (int) (r * 80 / 100);
					}
					break;
					case 2: {
						r = (int) (r * 50 / 100);
					}
					break;
					case 3: {
						r = (int) (r * 20 / 100);
					}
					break;
					case 4: {
						r = (int) (r * 0 / 100);
					}
					break;
					}
				}
			}
		}
		return r;
	}
	/**
	 * Builds the battle Controls for one effect slot applied to the target's position.
	 * statusChance is a bit index: a negative index gives mask 0, otherwise 1 << statusChance.
	 * Index 15 wraps to a negative short, and indices of 16 or more are cut off by the short cast.
	 * The action type is 10 for negative values and 14 otherwise. The duration always starts at 0,
	 * with hurtRound as the maximum.
	 */
	public static Control[] processBattlePowerLogic(Player attacker, Player target, byte status, 
			short statusValue, byte statusChance, byte hurtRound, byte skillSound) {
		if (attacker == null || target == null) {
			return null;
		}
		short statusBit = (short) (statusChance < 0 ? 0 : 1 << statusChance);
		byte target_pos = target.position;
		byte duration = 0;
		byte durMax = hurtRound;
		short rpv = statusValue;
		byte action_type = statusValue < 0 ? (byte) 10 : (byte) 14;
		byte animeEffect = (byte) (skillSound & 0xFF);
		Control c = null;
		switch (status) {
		// Percent buff on attribute 48, scaled by the target's current attribute 48 and truncated
		// to short.
		case 20: {
			rpv = (short) (target.get((byte) 48) * rpv / 100);
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 48, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 37: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 61, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 38: {
			rpv = (short) (target.get((byte) 61) * rpv / 100);
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 61, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 39: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 62, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 40: {
			rpv = (short) (target.get((byte) 62) * rpv / 100);
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 62, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 41: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 48, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		// A flat change to attribute 0 uses the non-buff AFFECT Control, unlike the buff cases
		// around it.
		case 42: {
			c = Control.create_BATTLE_AFFECT(target_pos, duration, (byte) 0, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		// The percentage amount can exceed a short, so it is split. For example, -70000 becomes
		// {-32767, -32767, -4466}. Clearing statusBit after the first element makes the status
		// apply once.
		case 43: {
			int intValue = getPercentHpChange(target, rpv);
			short[] shortValue = splitIntValue(intValue);
			if (shortValue == null) {
				return null;
			}
			// only the first part carries the status bit
			Control[] controls = new Control[shortValue.length];
			for (int i = 0; i < shortValue.length; i ++) {
				controls[i] = Control.create_BATTLE_AFFECT(target_pos, duration, (byte) 0, 
						durMax, shortValue[i], statusBit, action_type, animeEffect);
				statusBit = 0;
			}
			return controls;
		}
		case 44: {
			c = Control.create_BATTLE_AFFECT(target_pos, duration, (byte) 1, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 45: {
			rpv = (short) (target.get((byte) 3) * rpv / 100);
			c = Control.create_BATTLE_AFFECT(target_pos, duration, (byte) 1, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 46: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 57, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 47: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 58, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 48: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 59, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 49: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 72, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 50: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 73, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 52: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 56, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 53: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 55, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 54: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 49, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 55: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 50, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 56: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 51, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 57: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 54, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 58: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 52, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 59: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 53, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		// Codes 60 and 61 are read through getDamage and getHitrate instead, so here c stays null
		// and the method returns null.
		case 60:
		case 61: {
			
		}
		break;
		// For code 62 the value is a status mask, not an amount: it replaces statusBit and the
		// amount becomes 0. A skill with no duration produces nothing.
		case 62: {
			statusBit = rpv;
			rpv = 0;
			if (durMax <= 0) {
				return null;
			}
			c = Control.create_BATTLE_AFFECT(target_pos, duration, (byte) 0, 
					durMax, rpv, statusBit, action_type, animeEffect);	
		}
		break;
		// For code 63 the value is the mask of statuses to remove.
		case 63: {
			statusBit = rpv;
			c = Control.create_BATTLE_AFFECT_REMOVE(target_pos, (byte) 0, (byte) 0
					, statusBit, action_type, animeEffect);
		}
		break;
		case 64: {
			c = Control.create_BATTLE_AFFECT(target_pos, duration, (byte) 91, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 79: {
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 74, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 80: {
			// Percent buff on attribute 74, scaled by the target's current value.
			rpv = (short) (target.get((byte) 74) * rpv / 100);
			c = Control.create_BATTLE_AFFECT_BUFF(target_pos, duration, (byte) 74, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		// Unlisted codes return null, the same result processBattlePowerSelf reaches by leaving c
		// null.
		default:
			return null;
		}			
		
		Control[] cl;
		if (c == null) {
			cl = null;
		}
		else {
			cl = new Control[1];
			cl[0] = c;				
		}
		return cl;
	}
	/**
	 * Runs power1 then power2 against the target, using round as the duration and anime3 as the
	 * effect byte. A slot with power 0 is skipped and null Controls are dropped. It returns null
	 * only when a player is null; otherwise the Vector may be empty.
	 */
	public Vector use(Player attacker, Player target) {
		Vector v = null;
		if (attacker != null && target != null) {
			v = new Vector();
			Control[] hcl;
			int i;
			if (power1 != 0) {
				hcl = processBattlePower(attacker, target, power1, powerValue1,
						statusBit1, round, anime3);
				if (hcl != null) {
					for (i = 0; i < hcl.length; i ++) {
						if (hcl[i] != null) v.addElement(hcl[i]);
					}
				}
			}
			if (power2 != 0) {
				hcl = processBattlePower(attacker, target, power2, powerValue2,
						statusBit2, round, anime3);
				if (hcl != null) {
					for (i = 0; i < hcl.length; i ++) {
						if (hcl[i] != null) v.addElement(hcl[i]);
					}
				}
			}
		}
		return v;
	}
	/**
	 * Same two-slot pattern as use, but each slot goes through processBattlePowerSelf on the
	 * caster's own position.
	 */
	public Vector getSelfAffect(Player player) {
		Vector v;
		if (player == null) {
			v = null;
		}
		else {
			v = new Vector();
			Control[] hcl;
			int i;
			if (power1 != 0) {
				hcl = processBattlePowerSelf(player, power1, powerValue1,
						statusBit1, round, anime3);
				if (hcl != null) {
					for (i = 0; i < hcl.length; i ++) {
						if (hcl[i] != null) v.addElement(hcl[i]);
					}
				}
			}
			if (power2 != 0) {
				hcl = processBattlePowerSelf(player, power2, powerValue2,
						statusBit2, round, anime3);
				if (hcl != null) {
					for (i = 0; i < hcl.length; i ++) {
						if (hcl[i] != null) v.addElement(hcl[i]);
					}
				}
			}
		}
		return v;
	}
	
	/**
	 * Self-targeted counterpart of processBattlePowerLogic, aimed at the caster's position with
	 * the effect byte fixed at 0. Codes 51 and 72 buff attribute 33. 65 and 67 apply flat changes
	 * to attributes 0 and 1. 66 and 68 apply percentages. 69 to 71 add buffs only when there is a
	 * duration. Any other code returns null.
	 */
	public static Control[] processBattlePowerSelf(Player attacker, byte status, 
			short statusValue, byte statusChance, byte hurtRound, byte skillSound) {
		if (attacker == null) {
			return null;
		}
		short statusBit = (short) (statusChance < 0 ? 0 : 1 << statusChance);
		byte duration = 0;
		byte durMax = hurtRound;
		short rpv = statusValue;
		byte action_type = statusValue < 0 ? (byte) 10 : (byte) 14;
		byte animeEffect = 0;
		byte attacker_pos = attacker.position;
		Control c = null;
		switch (status) {
		case 51:
		case 72: {
			c = Control.create_BATTLE_AFFECT_BUFF(attacker_pos, duration, (byte) 33, 
					durMax, rpv, statusBit, action_type, animeEffect);	
		}
		break;
		case 65: {
			c = Control.create_BATTLE_AFFECT(attacker_pos, duration, (byte) 0, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 66: {
			// Integer division truncates toward zero, so a small percentage can round to 0. The
			// sign keeps at least 1 point: attribute 2 at 50 with -1% gives 0, which becomes -1.
			int sign = rpv < 0 ? -1 : 1;
			int intValue = attacker.get((byte) 2) * rpv / 100;
			if (intValue == 0) {
				intValue = sign;
			}
			// Split and status handling are the same as case 43 of processBattlePowerLogic.
			short[] shortValue = splitIntValue(intValue);
			if (shortValue == null) {
				return null;
			}
			// only the first part carries the status bit
			Control[] controls = new Control[shortValue.length];
			for (int i = 0; i < shortValue.length; i ++) {
				controls[i] = Control.create_BATTLE_AFFECT(attacker_pos, duration, (byte) 0, 
						durMax, shortValue[i], statusBit, action_type, animeEffect);
				statusBit = 0;
			}
			return controls;
		}
		case 67: {
			c = Control.create_BATTLE_AFFECT(attacker_pos, duration, (byte) 1, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 68: {
			int sign = rpv < 0 ? -1 : 1;
			rpv = (short) (attacker.get((byte) 3) * rpv / 100);
			if (rpv == 0) {
				rpv = (short) sign;
			}
			c = Control.create_BATTLE_AFFECT(attacker_pos, duration, (byte) 1, 
					durMax, rpv, statusBit, action_type, animeEffect);
		}
		break;
		case 69: {
			if (durMax <= 0) return null;
			c = Control.create_BATTLE_AFFECT_BUFF(attacker_pos, duration, (byte) 72, 
					durMax, rpv, statusBit, action_type, animeEffect);	
		}
		break;
		case 70: {
			if (durMax <= 0) return null;
			c = Control.create_BATTLE_AFFECT_BUFF(attacker_pos, duration, (byte) 73, 
					durMax, rpv, statusBit, action_type, animeEffect);	
		}
		break;
		case 71: {
			if (durMax <= 0) return null;
			c = Control.create_BATTLE_AFFECT_BUFF(attacker_pos, duration, (byte) 57, 
					durMax, rpv, statusBit, action_type, animeEffect);	
		}
		break;
		}
		Control[] clist;
		if (c == null) {
			clist = null;
		}
		else {
			clist = new Control[1];
			clist[0] = c;
		}
		return clist;
	}
	public Control processStatus(Model attacker, Model target, byte pos) {
		return null;
	}
	
	/**
	 * Returns true as soon as one index in rangePos points to a non-null Player that is in normal
	 * status, or to any non-null Player when isIgnoreDie holds. Negative and out-of-range indices
	 * are skipped. Null arrays or an empty rangePos give false.
	 */
	public boolean canBattleUse(Player[] mList, byte[] rangePos) {
		boolean ret = false;
		if (mList == null || rangePos == null) {
			return ret;
		}
		int i;
		for (i = 0; i < rangePos.length; i ++) {
			if (rangePos[i] >= 0 && rangePos[i] < mList.length) {
				Player m = mList[rangePos[i]];
				if (m != null && (m.isNormalStatus() || isIgnoreDie())) {
					return true;
				}
			}
		}
		return ret; 
	}
	
	/**
	 * Pet skills are those requiring job 7, 8 or 9; isMatchJob then compares against the pet job.
	 */
	public boolean isPetSkill() {
		return reqJob == 7 || reqJob == 8 || reqJob == 9;
	}
	/**
	 * Only power1 is checked. The codes match the non-zero cases of getGuardType, so a guard skill
	 * always has a guard type other than 0.
	 */
	public boolean isGuardSkill() {
		return (power1 >= 33 && power1 <= 36) ||
		power1 == 110;
	}
	/**
	 * 33 to 36 give 1 to 4 and 110 gives 6; nothing gives 5, and non-guard skills give 0.
	 */
	public byte getGuardType() {
		byte t;
		switch (power1) {
		case 33: {
			t = 1;
		}
		break;
		case 34: {
			t = 2;
		}
		break;
		case 35: {
			t = 3;
		}
		break;
		case 36: {
			t = 4;
		}
		break;
		case 110: {
			t = 6;
		}
		break;
		default: {
			t = 0;
		}
		}
		return t;		
	}
	public String getInfo() {
		return "";
	}
	/**
	 * Text for a skillAtkType code. The codes overlap those of getReqItemType and getAttackType.
	 * 27 joins two texts, and 0 or any unlisted code gives the WU text.
	 */
	public static String getSkillTypeDesc(int type) {
		String w;
		switch (type) {
		case 1: {
			w = Common.getText(R.string.MELEE);
		}
		break;
		case 2: {
			w = Common.getText(R.string.RANGE);
		}
		break;
		case 3: {
			w = Common.getText(R.string.MAGIC);
		}
		break;
		case 4: {
			w = Common.getText(R.string.CURSE);
		}
		break;
		case 5: {		
			w = Common.getText(R.string.BLESS);
		}
		break;
		case 6: {		
			w = Common.getText(R.string.HEAL);
		}
		break;
		case 13: {
			w = Common.getText(R.string.SWORD);
		}
		break;
		case 15: {
			w = Common.getText(R.string.AXE);
		}
		break;
		case 18: {
			w = Common.getText(R.string.BLADE);
		}
		break;
		case 21: {
			w = Common.getText(R.string.ITEM_LONG_POLE);
		}
		break;
		case 22: {
			w = Common.getText(R.string.ITEM_BOW);
		}
		break;
		case 23: {
			w = Common.getText(R.string.ITEM_PIPE);
		}
		break;
		case 25: {
			w = Common.getText(R.string.ITEM_STAFF);
		}
		break;
		case 26: {
			w = Common.getText(R.string.HAND);
		}
		break;
		case 27: {
			w = Common.getText(R.string.GUN) + Common.getText(R.string.BLESS);
		}
		break;
		case 28: {
			w = Common.getText(R.string.GUN);
		}
		break;
		default: {
			w = Common.getText(R.string.WU);
		}
		}		
		return w;
	}
	
	/**
	 * Codes 0 to 7 are general targets, 11 to 15 the enemy side and 21 to 25 one's own side. info
	 * relies on this: area % 10 picks the one/row/column/ten shape on either side. Unknown codes
	 * show their number.
	 */
	public static String getAreaDesc(int pos) {
		String word;
		switch (pos) {
		case 0: {
			word = Common.getText(R.string.TARGET_SELF);
		}
		break;
		case 1: {
			word = Common.getText(R.string.TARGET_ONE);
		}
		break;
		case 2: {
			word = Common.getText(R.string.TARGET_ROW);
		}
		break;
		case 3: {
			word = Common.getText(R.string.TARGET_COLUMN);
		}
		break;
		case 4: {
			word = Common.getText(R.string.TARGET_TEN);
		}
		break;
		case 5: {
			word = Common.getText(R.string.TARGET_ALL);
		}
		break;
		case 6: {
			word = Common.getText(R.string.OWNER);
		}
		break;
		case 7: {
			word = Common.getText(R.string.PET);
		}
		break;
		case 11: {
			word = Common.getText(R.string.TARGET_ENEMY_ONE);
		}
		break;
		case 12: {
			word = Common.getText(R.string.TARGET_ENEMY_ROW);
		}
		break;
		case 13: {
			word = Common.getText(R.string.TARGET_ENEMY_COLUMN);
		}
		break;
		case 14: {
			word = Common.getText(R.string.TARGET_ENEMY_TEN);
		}
		break;
		case 15: {
			word = Common.getText(R.string.TARGET_ENEMY_ALL);
		}
		break;
		case 21: {
			word = Common.getText(R.string.TARGET_MYSIDE_ONE);
		}
		break;
		case 22: {
			word = Common.getText(R.string.TARGET_MYSIDE_ROW);
		}
		break;
		case 23: {
			word = Common.getText(R.string.TARGET_MYSIDE_COLUMN);
		}
		break;
		case 24: {
			word = Common.getText(R.string.TARGET_MYSIDE_TEN);
		}
		break;
		case 25: {
			word = Common.getText(R.string.TARGET_MYSIDE_ALL);
		}
		break;
		default: {
			word = "" + pos;
		}
		}
		return word;
	}
	// splits a value into parts that each fit into a short
	public static short[] splitIntValue(int intvalue) {
		short[] ret;
		if (intvalue == 0) {
			ret = new short[1];
		}
		else {
			// Division truncates toward zero, so a negative input gives a negative count, which is
			// made positive before use as an array length.
			int count = intvalue / Short.MAX_VALUE;
			if (count < 0) count = - count;
			int mod = intvalue % Short.MAX_VALUE;
			ret = new short[mod == 0 ? count : (count + 1)];
			int i;
			for (i = 0; i < count; i ++) {
				ret[i] = intvalue < 0? -Short.MAX_VALUE : Short.MAX_VALUE;
			}
			if (mod != 0) {
				ret[count] = (short) mod;
			}
		}
		return ret;
	}
	/**
	 * Produces the text for one effect slot. Code 0 gives an empty string. v is the value with an
	 * explicit "+" when it is non-negative. Many codes go through Common.getAddValueText using the
	 * same attribute ids as processWorldPowerOld (46 gives 57, 49 gives 72, and so on), with "%"
	 * added for the percentage variants. Unknown codes show "code/value".
	 */
	public static String getPowerDesc(byte power, int powerValue) {
		String desc;
		
		if (power == 0) {
			desc = "";
		}
		else {
			String v = (powerValue >= 0? "+" : "") + powerValue;
			
			switch (power) {
				case -1: {
					desc = Common.getText(R.string.REFLECT_DESC, powerValue);
				}
				break;
				case 1: {
					desc =  Common.getAddValueText((byte) 4, powerValue);
				}
				break;
				case 2: {
					desc =  Common.getAddValueText((byte) 5, powerValue);
				}
				break;
				case 3: {
					desc =  Common.getAddValueText((byte) 8, powerValue);
				}
				break;
				case 4: {
					desc =  Common.getAddValueText((byte) 9, powerValue);
				}
				break;
				case 5: {
					desc =  Common.getAddValueText((byte) 6, powerValue);
				}
				break;
				case 6: {
					desc =  Common.getAddValueText((byte) 7, powerValue);
				}
				break;
				case 7: {
					desc =  Common.getAddValueText((byte) 2, powerValue);
				}
				break;
				case 8: {
					desc =  Common.getAddValueText((byte) 2, powerValue) + "%";
				}
				break;
				case 9: {
					desc =  Common.getAddValueText((byte) 3, powerValue);
				}
				break;
				case 10: {
					desc =  Common.getAddValueText((byte) 3, powerValue) + "%";
				}
				break;
				case 11: {
					desc = Common.getText(R.string.SWORD) + Common.getText(R.string.WEAPON_DAMAGE) + v + "%";
				}
				break;				
				case 12: {
					desc = Common.getText(R.string.AXE) + Common.getText(R.string.WEAPON_DAMAGE) + v + "%";
				}
				break;
				case 13: {
					desc = Common.getText(R.string.ITEM_LONG_POLE) + Common.getText(R.string.WEAPON_DAMAGE) + v + "%";
				}
				break;
				case 14: {
					desc = Common.getText(R.string.POWER_HAND) + v + "%";
				}
				break;
				case 15: {
					desc = Common.getText(R.string.BLADE) + Common.getText(R.string.ATTRIBUTE_790) + v + "%";
				}
				break;
				case 16: {
					desc = Common.getText(R.string.ITEM_BOW)+ Common.getText(R.string.WEAPON_DAMAGE) + v + "%";
				}
				break;
				case 17: {					
					desc = Common.getText(R.string.ITEM_PIPE)+ Common.getText(R.string.WEAPON_DAMAGE) + v + "%";
				}
				break;
				case 18: {					
					desc = Common.getText(R.string.GUN)+ Common.getText(R.string.WEAPON_DAMAGE) + v + "%";
				}
				break;
				case 19: {					
					desc = Common.getText(R.string.POWER_SHIELD)+ v + "%";
				}
				break;
				case 20: {
					desc =  Common.getAddValueText((byte) 48, powerValue) + "%";
				}
				break;
				case 21: {
					desc =  Common.getAddValueText((byte) 56, powerValue) + "%";
				}
				break;
				case 22: {
					desc =  Common.getAddValueText((byte) 55, powerValue) + "%";
				}
				break;
				case 23: {
					desc =  Common.getAddValueText((byte) 72, powerValue) + "%";
				}
				break;
				case 24: {
					desc =  Common.getAddValueText((byte) 73, powerValue) + "%";
				}
				break;
				case 25: {
					desc =  Common.getAddValueText((byte) 49, powerValue) + "%";
				}
				break;
				case 26: {
					desc =  Common.getAddValueText((byte) 50, powerValue) + "%";
				}
				break;
				case 27: {
					desc =  Common.getAddValueText((byte) 51, powerValue) + "%";
				}
				break;
				case 28: {
					desc =  Common.getAddValueText((byte) 52, powerValue) + "%";
				}
				break;
				case 29: {
					desc =  Common.getAddValueText((byte) 53, powerValue) + "%";
				}
				break;
				case 30: {
					desc =  Common.getAddValueText((byte) 54, powerValue) + "%";
				}
				break;
				case 31: {
					desc = Common.getText(R.string.WEAPON_DAMAGE) + "+" + powerValue + "%";
				}
				break;
				case 33:
				case 34:
				case 35:
				case 36:
				// The target-side text starts as ALL, which code 110 keeps; codes 33 to 36 replace
				// it with one attack category.
				case 110: {
					String guardText = Common.getText(R.string.ALL);
					if (power == 33) {
						guardText = Common.getText(R.string.MELEE);
					}
					else if (power == 34) {
						guardText = Common.getText(R.string.RANGE);
					}
					else if (power == 35) {
						guardText = Common.getText(R.string.MAGIC);
					}
					else if (power == 36) {
						guardText = Common.getText(R.string.CURSE);
					}
					desc = powerValue + "%" + Common.getText(R.string.RAND) + AndroidText.TEXT_FOR 
							+ Common.getText(R.string.OWNER) + Common.getText(R.string.DAMGE_HELP) 
							+ guardText + Common.getText(R.string.ATTACK);
				}
				break;
				case 37: {
					desc =  Common.getText(R.string.TOUGH) + (powerValue > 0 ? "+" : "") + powerValue;
				}
				break;
				case 38: {
					desc =  Common.getText(R.string.TOUGH) + (powerValue > 0 ? "+" : "") + powerValue + "%";
				}
				break;
				case 39: {
					desc =  Common.getText(R.string.BRK_ARMOR) + (powerValue > 0 ? "+" : "") + powerValue;
				}
				break;
				case 40: {
					desc =  Common.getText(R.string.BRK_ARMOR) + (powerValue > 0 ? "+" : "") + powerValue + "%";
				}
				break;
				case 41: {
					desc =  Common.getAddValueText((byte) 48, powerValue);
				}
				break;
				case 42: {
					desc =  Common.getAddValueText((byte) 0, powerValue);
				}
				break;
				// The negative branch of code 43 prints powerValue with its minus sign, while code
				// 45 prints the magnitude using -powerValue.
				case 43: {
					desc =  (powerValue >= 0 ? (Common.getText(R.string.REPLY) + Common.getText(R.string.MAX_HP) + powerValue + "%"
							+ Common.getText(R.string.HP)) : (Common.getText(R.string.MAKE_TO) + Common.getText(R.string.MAX_HP) 
									+ powerValue + "%" + Common.getText(R.string.DAMAGE)));
				}
				break;
				case 44: {
					desc =  Common.getAddValueText((byte) 1, powerValue);
				}
				break;
				case 45: {
					desc =  (powerValue >= 0 ? (Common.getText(R.string.REPLY) + Common.getText(R.string.MAX_MP) + powerValue + "%"
							+ Common.getText(R.string.MP)) : (Common.getText(R.string.BURNTING) + Common.getText(R.string.MAX_MP) 
									+ (-powerValue) + "%" + Common.getText(R.string.MP2)));
				}
				break;
				case 46: {
					desc =  Common.getAddValueText((byte) 57, powerValue);
				}
				break;
				case 47: {
					desc =  Common.getAddValueText((byte) 58, powerValue);
				}
				break;
				case 48: {
					desc =  Common.getAddValueText((byte) 59, powerValue);
				}
				break;
				case 49: {
					desc =  Common.getAddValueText((byte) 72, powerValue);
				}
				break;
				case 50: {
					desc =  Common.getAddValueText((byte) 73, powerValue);
				}
				break;
				case 51: {
					desc =  Common.getAddValueText((byte) 33, powerValue);
				}
				break;
				case 52: {
					desc =  Common.getAddValueText((byte) 56, powerValue);
				}
				break;
				case 53: {
					desc =  Common.getAddValueText((byte) 55, powerValue);
				}
				break;
				case 54: {
					desc =  Common.getAddValueText((byte) 49, powerValue);
				}
				break;
				case 55: {
					desc =  Common.getAddValueText((byte) 50, powerValue);
				}
				break;
				case 56: {
					desc =  Common.getAddValueText((byte) 51, powerValue);
				}
				break;
				case 57: {
					desc =  Common.getAddValueText((byte) 54, powerValue);
				}
				break;
				case 58: {
					desc =  Common.getAddValueText((byte) 52, powerValue);
				}
				break;
				case 59: {
					desc =  Common.getAddValueText((byte) 53, powerValue);
				}
				break;
				case 60: {
					desc = Common.getText(R.string.SKILL_DAMAGE) + v;
				}
				break;
				case 61: {
					desc = Common.getText(R.string.SKILL_HITRATE) + v;
				}
				break;
				case 62: {
					desc = "?" + v;
				}
				break;
				case 63: {
					// Two specific mask values get group labels. The & 0xFFFF lets a value that
					// came from a short match: -512 becomes 65024. Any other mask is described
					// through Model.getStatusText.
					if (powerValue == 504) {
						desc = Common.getText(R.string.BSTATUS_NEG_BUFF);
					}
					else if ((powerValue & 0xFFFF) == 65024) {
						desc = Common.getText(R.string.BSTATUS_POS_BUFF);						
					}
					else {
						desc = Common.getText(R.string.CLEAR) + Model.getStatusText(powerValue);
					}
				}
				break;
				case 64: {
					desc = Common.getText(R.string.RESURRECT_BATTL) + powerValue + "%";
				}
				break;
				case 65: {
					desc =  (powerValue >= 0 ? (Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) 
							+ powerValue + Common.getText(R.string.HP_POINT)) 
							: (Common.getText(R.string.MAKE_TO) + Common.getText(R.string.TARGET_SELF) + (-powerValue) 
									+ Common.getText(R.string.DAMAGE_POINT)));
				}
				break;
				case 66: {
					desc =  (powerValue >= 0 ? (Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) 
							+ Common.getText(R.string.MAX_HP) + powerValue + "%" + Common.getText(R.string.HP)) 
							: (Common.getText(R.string.MAKE_TO) + Common.getText(R.string.TARGET_SELF) + Common.getText(R.string.MAX_HP) 
									+ (powerValue) + "%" + Common.getText(R.string.DAMAGE)));
				}
				break;
				case 67: {
					desc =  (powerValue >= 0 ? (Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) 
							+ powerValue + Common.getText(R.string.MP_POINT)) 
							: (Common.getText(R.string.BURNTING) + Common.getText(R.string.TARGET) + Common.getText(R.string.TARGET_SELF) 
									+ (-powerValue) + Common.getText(R.string.MP_POINT)));
				}
				break;
				case 68: {
					desc =  (powerValue >= 0 ? (Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) 
							+ Common.getText(R.string.MAX_MP) + powerValue + "%" + Common.getText(R.string.MP))
							: (Common.getText(R.string.BURNTING) + Common.getText(R.string.TARGET_SELF) + Common.getText(R.string.MAX_MP) 
									+ (powerValue) + "%" + Common.getText(R.string.MP2)));
				}
				break;
				case 69: {
					desc = Common.getText(R.string.SELF_HIT_MAGIC) + v;
				}
				break;
				case 70: {
					desc = Common.getText(R.string.SELF_HIT_CURSE) + v;
				}
				break;
				case 71: {
					desc = Common.getText(R.string.SELF_CRITICAL) + v;
				}
				break;
				case 73: {
					desc =  Common.getAddValueText((byte) 4, powerValue) + "%";
				}
				break;
				case 74: {
					desc =  Common.getAddValueText((byte) 5, powerValue) + "%";
				}
				break;
				case 75: {
					desc =  Common.getAddValueText((byte) 8, powerValue) + "%";
				}
				break;
				case 76: {
					desc =  Common.getAddValueText((byte) 9, powerValue) + "%";
				}
				break;
				case 77: {
					desc =  Common.getAddValueText((byte) 6, powerValue) + "%";
				}
				break;
				case 78: {
					desc =  Common.getAddValueText((byte) 7, powerValue) + "%";
				}
				break;
				case 79: {
					desc =  Common.getText(R.string.PASS_MAGIC) + (powerValue > 0 ? "+" : "") + powerValue;
				}
				break;
				case 80: {
					desc =  Common.getText(R.string.PASS_MAGIC) + (powerValue > 0 ? "+" : "") + powerValue + "%";
				}
				break;
				case 81:
				case 82:
				case 102: {					
					// The value is in tenths: 15 shows as "1.5" followed by the TIMES text, and 0
					// shows only the label. Code 102 adds the PET prefix.
					desc = Common.getText(R.string.BATTLE_EXP) + (powerValue == 0 ? "" : ("" + (powerValue / 10) + "." + (powerValue % 10) + Common.getText(R.string.TIMES)));
					if (power == 102) {
						desc = Common.getText(R.string.PET) + desc;
					}
				}
				break;
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				case 88:
				case 89:
				case 90:
				case 91:
				case 95:
				case 99:
				case 100:
				case 108: {					
					desc = "";
				}
				break;
				case 92: {
					desc = Common.getText(R.string.RESURRECT_WORLD) + powerValue + "%";
				}
				break;
				case 93: {
					desc = Common.getText(R.string.HPMP_RECOVER) + powerValue + "%";
				}
				break;
				case 96: {					
					desc = Common.getText(R.string.REPAIR_ALL);
				}
				break;
				case 97: {					
					// Passes powerValue multiplied by 60 to Common.getTimeStr.
					desc = Common.getText(R.string.AVAILABLE) + Common.getTimeStr(powerValue * 60);
				}
				break;
				case 98: {					
					desc = Common.getText(R.string.RESET_MISSION);
				}
				break;
				case 101: {		
					desc = Common.getText(R.string.PET) + Common.getText(R.string.HPMP_RECOVER) + powerValue + "%";
				}
				break;				
				case 103: {		
					desc = Common.getText(R.string.PET) + Common.getAddValueText((byte) 0, powerValue) + " " 
							+ Common.getAddValueText((byte) 1, powerValue);
				}
				break;				
				case 104: {					
					desc = Common.getText(R.string.PET) + Common.getText(R.string.HUNGRY) + Common.getText(R.string.REPLY) + powerValue;
				}
				break;				
				case 106: {					
					desc = "";
					// Code 106 is a set of flags: 4, 1 and 2 each add their own text, so 5 shows
					// both SUPER_WALK and SPEED_DOWN, and 0 shows nothing.
					if ((powerValue & 4) != 0) {
						desc += Common.getText(R.string.SUPER_WALK)+ " ";
					}
					if ((powerValue & 1) != 0) {
						desc += Common.getText(R.string.SPEED_DOWN);
					}
					if ((powerValue & 2) != 0) {
						desc += Common.getText(R.string.SPEED_UP);
					}
				}
				break;
				case 109: {					
					// The stored value is in thousands: 5 is shown as 5000.
					desc = Common.getText(R.string.PET) + Common.getText(R.string.EXP_ADD) + (powerValue * 1000);
				}
				break;
				case 111: {					
					desc = Common.getText(R.string.PLAYER) + Common.getText(R.string.EXP_ADD) + (powerValue * 1000);
				}
				break;
				default:
					desc = power + "/" + powerValue;
			}
		}
		return desc;
	}
	/**
	 * Builds multi-line text. It shows the name and level; for non-passive skills, the MP cost and
	 * type; for active and round skills, the target range. Then come the effect lines from
	 * appendPowerInfo and the duration when round is above 0. trim removes the trailing newline.
	 */
	public String info() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append(" (");
		sb.append(level);
		sb.append(Common.getText(R.string.LEVEL));		
		sb.append(")");
		sb.append("\n");
			if (type != SKILL_TYPE_PASSIVE) {
			String temp = Common.getText(R.string.MP_COST) + "";
			String t = temp + useMP; 				
				sb.append(t);
				sb.append("\n");
			}
		if (type != SKILL_TYPE_PASSIVE) {
			sb.append(Common.getText(R.string.TYPE));
			sb.append(": ");
			sb.append(getSkillTypeDesc(skillAtkType));
			sb.append("\n");
		}
		if (type == Skill.SKILL_TYPE_ACTIVE
				|| type == Skill.SKILL_TYPE_ROUND){
			sb.append(Common.getText(R.string.TARGET_RANGE));
			sb.append(": ");
			String word = getAreaDesc(area);
			boolean intersect = false;
			// For round skills whose area ends in 1 to 4 (one, row, column or ten on either side),
			// the range text is wrapped in the random-target phrase; for example, area 12 gives
			// pos 2.
			if (type == Skill.SKILL_TYPE_ROUND) {
				int pos = area % 10;
				if (pos >= 1 && pos <= 4) {
					intersect = true;
				}
			}
			if (intersect) {
				sb.append(AndroidText.TEXT_RANDOM_TO + word + AndroidText.TEXT_RELEASE);
			}
			else {
				sb.append(word);
			}
			sb.append("\n");
		}
		appendPowerInfo(sb);
		if (round > 0) {
			sb.append(Common.getText(R.string.LAST_ROUND));
			sb.append(": ");
			sb.append(round);
			sb.append("\n");
		}
		return sb.toString().trim();
	}
	/**
	 * A negative power code, such as -1 for reflect, prints its description without a status tag.
	 * A positive code prints its description plus a status tag when its status bit is 0 or more.
	 * With value 0, it prints only the tag, or just a newline. Slot 2 uses a second colour and
	 * drops its tag when it repeats slot 1's status bit. Power 0 prints nothing.
	 */
	public void appendPowerInfo(StringBuffer sb){
		if (sb == null) return;
		if (power1 < 0) {
			sb.append(Common.getText(R.string.TARGT_AFFECT));
			sb.append(": ");
			sb.append(getPowerDesc(power1, powerValue1));
			sb.append("\n");
		}
		if (power1 > 0) {
			String bit1Msg = Common.htmlColorString("(" + getPowerStatus(statusBit1) + ")", "#ff0000");
			if (powerValue1 != 0) {
				sb.append(Common.getText(R.string.TARGT_AFFECT));
				sb.append(": ");
				sb.append(getPowerDesc(power1, powerValue1));
				if (statusBit1 >= 0) {
					sb.append(" ");
					sb.append(bit1Msg);
				}
				sb.append("\n");
			}
			else {
				if (statusBit1 >= 0) {
					sb.append(Common.getText(R.string.TARGT_AFFECT));
					sb.append(bit1Msg);
				}
				sb.append("\n");
			}

		}
		if (power2 < 0) {
			sb.append(Common.getText(R.string.TARGT_AFFECT));
			sb.append(": ");
			sb.append(getPowerDesc(power2, powerValue2));
			sb.append("\n");
		}
		if (power2 > 0) {
			String bit2Msg = Common.htmlColorString("(" + getPowerStatus(statusBit2) + ")", "#2463ce");
			if (powerValue2 != 0) {
				sb.append(Common.getText(R.string.TARGT_AFFECT));
				sb.append(": ");
				sb.append(getPowerDesc(power2, powerValue2));
				if (statusBit2 >= 0 && statusBit1 != statusBit2) {
					sb.append(" ");
					sb.append(bit2Msg);						
				}
				sb.append("\n");
			}
			else {
				if (statusBit2 >= 0 && statusBit1 != statusBit2) {
					sb.append(Common.getText(R.string.TARGT_AFFECT));
					sb.append(bit2Msg);						
				}
				sb.append("\n");
			}
		}
	}
	/**
	 * -1 gives an empty string; any other index becomes the mask 1 << statusBit for
	 * Common.toStatusDesc.
	 */
	private String getPowerStatus(byte statusBit){
		String s;
		if (statusBit == -1) {
			s = "";
		}
		else {
			int myStatus = 1 << statusBit;
			s = Common.toStatusDesc(myStatus);
		}
		return s;
	}
	
	/**
	 * Writes the wire layout. It is an int id, bytes level and type, UTF name and info, and bytes
	 * reqJob, reqLevel, anime1 to anime3, skillAtkType and area. Next come short useMP, byte
	 * round, and each slot as byte power, short value and byte status bit. When World.pv is at
	 * least 4, it ends with short icon and byte color. Any exception, including a null name or
	 * info, returns null. sp, the money fields, maxLevel, reqSex and reqRace are not written.
	 */
	public byte[] toByte() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bao);
		try {
			dout.writeInt(id);
			dout.writeByte(level);
			dout.writeByte(type);
			dout.writeUTF(name);
			dout.writeUTF(info);
			dout.writeByte(reqJob);
			dout.writeByte(reqLevel);
			dout.writeByte(anime1);
			dout.writeByte(anime2);
			dout.writeByte(anime3);
			dout.writeByte(skillAtkType);
			dout.writeByte(area);
			dout.writeShort(useMP);
			dout.writeByte(round);
			dout.writeByte(power1);
			dout.writeShort(powerValue1);
			dout.writeByte(statusBit1);
			dout.writeByte(power2);
			dout.writeShort(powerValue2);
			dout.writeByte(statusBit2);
			if (World.pv >= 4) {
				dout.writeShort(icon);
				dout.writeByte(color);
			}
		}
		catch (Exception e) {
			return null;
		}
		return bao.toByteArray();
	}
	public static Skill formByte(DataInputStream dis) throws Exception {
		Skill skill = new Skill();
		return skill;
	}
	/**
	 * Reads fields in exactly the order toByte writes them, so any change must be made in both,
	 * with the same World.pv on each side. Fields outside the stream keep constructor defaults: sp
	 * stays 0, so getSP gives 0. A short stream throws, and the exception propagates to the
	 * caller.
	 */
	public static Skill fromByte(DataInputStream dis) throws Exception {
		Skill skill;
		skill = new Skill();
		skill.id = dis.readInt();
		skill.level = dis.readByte();
		skill.type = dis.readByte();
		skill.name = dis.readUTF();
		skill.info = dis.readUTF();
		skill.reqJob = dis.readByte();
		skill.reqLevel = dis.readByte();
		skill.anime1 = dis.readByte();
		skill.anime2 = dis.readByte();
		skill.anime3 = dis.readByte();
		skill.skillAtkType = dis.readByte();
		skill.area = dis.readByte();
		skill.useMP = dis.readShort();
		skill.round = dis.readByte();
		skill.power1 = dis.readByte();
		skill.powerValue1 = dis.readShort();
		skill.statusBit1 = dis.readByte();
		skill.power2 = dis.readByte();
		skill.powerValue2 = dis.readShort();
		skill.statusBit2 = dis.readByte();
		if (World.pv >= 4) {
			skill.icon = dis.readShort();
			skill.color = dis.readByte();
		}
		return skill;
	}
}
