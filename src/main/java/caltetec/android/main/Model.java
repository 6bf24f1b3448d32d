/*
 * Holds the client-side state of one game entity (player, other player, NPC, monster or pet)
 * together with the byte codes, limits and bit layouts used to describe entities. A model is built
 * by fromStream from a network stream and later refreshed by updateBase and updateExtra, while
 * setPosition keeps grid and pixel coordinates and the pet's place in step. Appearance is packed
 * into icon, icon2 and transportIcon: getIconData rebuilds those words from the bag's equipped
 * items and costume through getBodyIconArray, getConsumeIconArray and addIconPart, getIcon unpacks
 * them again, and createSprite passes the unpacked parts to GameSprite. The static skillList and
 * petSkillList are shared by every instance, with player slots 0-21 for learned skills and 22-26
 * for attached ones. Team links run through leader, which points at the model itself for a leader
 * and is null when solo, and through the leader's members list.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;

/**
 * Instance fields describe one entity, while the static skill arrays and publicLevel are shared by
 * all instances, so changing them affects every model.
 */
public class Model {
	public final static int AGE_PER_GRADE = 10;
	public final static int BASE_MAX_AGE = 70;

	// attribute index
	public final static byte HP = 0;
	/**
	 * From HP onward the byte codes name attributes; addValue switches on them, handles HP, MODE,
	 * SETTING, SETTING2 and the three EXP codes, and returns false for every other code.
	 */
	public final static byte MP = 1;
	public final static byte HPMAX = 2;
	public final static byte MPMAX = 3;
	public final static byte STR = 4;
	public final static byte CON = 5;
	public final static byte ILT = 6;
	public final static byte WIL = 7;
	public final static byte AGI = 8;
	public final static byte DEX = 9;
	public final static byte LEVEL = 10;
	public final static byte EXP = 11;
	public final static byte SEX = 12;
	public final static byte JOB = 13;
	public final static byte RACE = 14;
	public final static byte MONEY1 = 15;
	public final static byte MONEY2 = 16;
	public final static byte MONEY3 = 17;
	/**
	 * GX and GY name grid cells and PX and PY pixels; setPosition derives pixels as the cell times
	 * 24.
	 */
	public final static byte GX = 18;
	public final static byte GY = 19;
	public final static byte PX = 20;
	public final static byte PY = 21;
	public final static byte REBORN_MAP = 22;
	public final static byte ATTACK = 23;
	public final static byte DEFENCE = 24;
	public static final byte ANIMATION = 25;
	public final static byte EMOTION = 26;
	public final static byte SET_STATUS = 27;
	public final static byte UNSET_STATUS = 28;
	public final static byte SET_EXP = 29;
	public final static byte MODE = 30;
	public final static byte MAP = 31;
	public final static byte SETTING = 32;
	public final static byte ARGO = 33;
	public final static byte BASE_STR = 34;
	public final static byte BASE_CON = 35;
	public final static byte BASE_AGI = 36;
	public final static byte BASE_DEX = 37;
	public final static byte BASE_ILT = 38;
	public final static byte BASE_WIL = 39;
	public final static byte SHIELD_ARMOR = 40;
	public final static byte EQP_ARMOR = 41;
	public final static byte EQP_HITRATE = 42;

	// VIP status
	public final static byte VIP_EXP = 43;
	public final static byte VIP_STATUS = 44;

	/**
	 * Codes 45 to 47 are not assigned here, so the list jumps from VIP_STATUS at 44 to SPEED at
	 * 48.
	 */
	public final static byte SPEED = 48;
	public final static byte ATK_MELEE = 49;
	public final static byte ATK_RANGE = 50;
	public final static byte ATK_MAGIC = 51;
	public final static byte DEF_MELEE = 52;
	public final static byte DEF_RANGE = 53;
	public final static byte DEF_MAGIC = 54;
	public final static byte DODGE = 55;
	public final static byte HITRATE = 56;
	public final static byte CRITICAL = 57;
	public final static byte RST_MAGIC = 58;
	public final static byte RST_CURSE = 59;
	public final static byte DAMAGE = 60;
	public final static byte TOUGH = 61;
	public final static byte BRK_ARMOR = 62;
	public final static byte DMG_MELEE = 63;
	public final static byte DMG_RANGE = 64;
	public final static byte DMG_MAGIC = 65;
	public final static byte RD_MELEE = 66;
	public final static byte RD_RANGE = 67;
	public final static byte AP_MELEE = 68;
	public final static byte AP_RANGE = 69;
	public final static byte HIT_MELEE = 70;
	public final static byte HIT_RANGE = 71;
	public final static byte HIT_MAGIC = 72;
	public final static byte HIT_CURSE = 73;
	public final static byte PASS_MAGIC = 74;
	public final static byte WEAPON_DAMAGE_MIN = 75;
	public final static byte WEAPON_DAMAGE_MAX = 76;
	public final static byte WEAPON_TYPE = 77;
	public final static byte SP = 78;
	public final static byte CP = 79;
	public final static byte EXPMAX = 80;
	public final static byte COUNTRY = 81;
	public final static byte MISSION_POINT = 82;
	public final static byte ITEM_ID = 83;
	public final static byte MISSION_TARGET1 = 84;
	public final static byte MISSION_TARGET2 = 85;
	public final static byte MISSION_TARGET3 = 86;
	public final static byte MISSION_ISSTART = 87;
	public final static byte MISSION_ISFINISH = 88;
	public final static byte BAG_COUNT = 89;
	// pet type and color
	public final static byte ICON = 90;
	public final static byte RESURRECT = 91;
	public final static byte AUTO_SKILL = 92;
	public final static byte COUNTRY_NAME = 93;
	/**
	 * isKingOfCountry tests this rank for 4, and isHasCountry requires a rank above 1 together
	 * with a positive country id.
	 */
	public final static byte COUNTRY_RANK = 94;  // 4: king
	public final static byte COUNTRY_HONOR = 95;
	public final static byte HONOR = 96;
	public final static byte SPOUSE = 97;
	public final static byte WIN_COUNT = 98;
	public final static byte KILL_COUNT = 99;
	public final static byte HPMP_PERCENT = 100;
	public final static byte RELATION = 101;
	public final static byte HUNGER = 102;
	public final static byte HPMP_POINT = 103;
	public final static byte PET_AUTO_SKILL = 104;
	public final static byte NUM_STORE = 105;
	public final static byte TRANSPORT_ICON = 106;
	public final static byte USER_LEVEL = 107;
	public final static byte OWNER_COUNTRY = 108;
	public final static byte MONEY4 = 109;
	public final static byte OWNER_FARM = 110;
	public final static byte IS_COUPLE = 111;
	public final static byte MAGIC_LEVEL = (byte) 112;
	public final static byte SETTING2 = 113;
	/**
	 * SETTING2 and PKFRACTION share the value 113, so a switch can use only one of them as a case
	 * label; addValue handles 113 as SETTING2.
	 */
	public final static byte PKFRACTION = 113;
	public final static byte ICON2 = 114;

	public final static byte REFLECT = -1;
	public final static byte PYLON = -4;
	public final static byte FLAG = -6;

	// limits
	public final static int HPMAX_LIMIT = 60000;
	public final static int MAX_ATTR = 500;
	public final static int MAX_MONSTER_SKILL = 4;
	public final static int MAX_TOUGH = 700;
	public final static int MAX_RD_MELEE = 75;
	public final static int MAX_RD_RANGE = 75;
	public final static int MAX_PASS_MAGIC = 500;
	public final static int MIN_HIT_MELEE = 30;
	public final static int MIN_HIT_RANGE = 30;
	public final static int MIN_HIT_MAGIC = 10;
	public final static int MIN_HIT_CURSE = 10;
	public final static int PLAYER_ID_START = 10000;
	public static final int VAS_REMOTE_STORE = 2;

	// job
	public final static byte JOB_ALL = 0;
	public final static byte JOB_WARRIOR = 1;
	public final static byte JOB_RANGER = 2;
	public final static byte JOB_WIZARD = 3;
	public final static byte JOB_HUNTER = 4;
	public final static byte JOB_SHAMAN = 5;
	public final static byte JOB_ARTIFICER = 6;
	public final static byte JOB_PET_MELEE = 7;
	public final static byte JOB_PET_RANGE = 8;
	public final static byte JOB_PET_MAGIC = 9;

	// race
	public final static byte RACE_ALL = 0;
	/**
	 * Race values 1 to 4 pick RACE_JOB rows as race - 1; RACE_ALL has no row, so raceJobMatch must
	 * not be given 0.
	 */
	public final static byte RACE_EASTERN = 1;
	public final static byte RACE_NORDIC = 2;
	public final static byte RACE_ATLANTIS = 3;
	public final static byte RACE_MAYA = 4;

	// jobs allowed per race, indexed by race - 1
	public static final byte[][] RACE_JOB = {
		{JOB_WARRIOR, JOB_RANGER},
		{JOB_WARRIOR, JOB_WIZARD},
		{JOB_HUNTER, JOB_ARTIFICER},
		{JOB_SHAMAN},
	};

	/**
	 * isNPC treats both TYPE_NPC and TYPE_MONSTER as NPCs, and only TYPE_PLAYER counts for hasPet;
	 * fromStream marks each model it reads as TYPE_PLAYER.
	 */
	public final static byte TYPE_NPC = 0;
	public final static byte TYPE_MONSTER = 1;
	public final static byte TYPE_PLAYER = 2;
	public final static byte TYPE_OTHER_PLAYER = 3;
	public final static byte TYPE_PET = 4;

	/**
	 * setSRJ takes sex from a single bit, so it yields only MALE or FEMALE; setIsBrowsePet reuses
	 * the field with 99 as a marker.
	 */
	public final static byte FEMALE = (byte) 1;
	public final static byte MALE = (byte) 0;

	/**
	 * setDir draws DIR_RIGHT by mirroring the same animation used for DIR_LEFT through
	 * setRotate(true).
	 */
	public final static byte DIR_RIGHT = 0;
	public final static byte DIR_LEFT = 1;
	public final static byte DIR_DOWN = 2;
	public final static byte DIR_UP = 3;

	// mode
	public final static byte MODE_NORMAL = 0;
	/**
	 * isBattleMode counts remote battle, local battle and battle observing as battle; shop, mini
	 * game and normal do not.
	 */
	public final static byte MODE_IN_REMOTE_BATTLE = 1;
	public final static byte MODE_BATTLE_OB = 2;
	public final static byte MODE_SHOP = 3;
	public final static byte MODE_MINI_GAME = 4;
	public final static byte MODE_IN_LOCAL_BATTLE = 5;

	public final static byte MONSTER_NORMAL = 0;
	public final static byte MONSTER_ELITE = 1;
	public final static byte MONSTER_BOSS = 2;
	public final static byte MONSTER_BIG_BOSS = 3;
	public final static byte MONSTER_SUPER_BOSS = 4;

	public final static byte HP_REDUCTION_ELITE = (byte) 80;
	public final static byte HP_REDUCTION_BOSS = (byte) 50;
	public final static byte HP_REDUCTION_BIG_BOSS = (byte) 20;
	public final static byte HP_REDUCTION_SUPER_BOSS = (byte) 0;

	// sprite loading type
	public final static byte SPRITE_LOADING_NONE = 0;
	/**
	 * Stored in bits 2-4 of byteValue1 by setSpriteLoadingType, so values above 7 lose their high
	 * bits.
	 */
	public final static byte SPRITE_LOADING_PLAYER = 1;
	public final static byte SPRITE_LOADING_NPC = 2;
	public final static byte SPRITE_LOADING_MONSTER = 3;
	public final static byte SPRITE_LOADING_BUILDING = 4;
	public final static byte SPRITE_LOADING_OTHER = 5;
	// move end step (0: no, 1: start move, 2: end animation)
	public final static byte MOVE_END_NORMAL = 0;
	/**
	 * checkEndMove advances one step per call, START to ACTION and ACTION to NORMAL, resetting the
	 * idle animation on the last step.
	 */
	public final static byte MOVE_END_START = 1;
	public final static byte MOVE_END_ACTION = 2;

	public final static byte RELATION_MARRY = 1;
	public final static byte RELATION_DIVORCE = 2;
	public final static byte RELATION_MASTER = 3;

	public final static byte LIST_TYPE_FRIEND = 1;
	public final static byte LIST_TYPE_ENEMY = 2;
	public final static byte LIST_TYPE_APPENTICE = 3;
	public final static byte LIST_TYPE_MASTER = 4;
	public final static byte LIST_TYPE_SAME_SERVER = 5;
	public final static byte LIST_TYPE_NEARBY_LEVEL = 6;
	public final static byte LIST_TYPE_SEARCH = 7;
	public final static byte LIST_TYPE_HONOUR = 8;
	public final static byte LIST_TYPE_LEVEL = 9;
	public final static byte LIST_TYPE_MISSION = 10;
	public final static byte LIST_TYPE_WEDDING_INVITE = 16;

	public final static byte SORT_NONE = 0;
	public final static byte SORT_LEVEL_ASC = 1;
	public final static byte SORT_LEVEL_DESC = 2;
	public final static byte SORT_SEX = 3;
	public final static byte SORT_JOB = 4;
	public final static byte SORT_RACE = 5;

	public final static byte ATYPE_MELEE = 1;
	public final static byte ATYPE_RANGE = 2;
	public final static byte ATYPE_MAGIC = 3;
	public final static byte ATYPE_CURSE = 4;
	public final static byte ATYPE_BLESS = 5;
	public final static byte ATYPE_ALL = 6;

	public final static byte DIAMOND_STATUS_NORMAL = 0;
	public final static byte DIAMOND_STATUS_FREE = 1;
	public final static byte DIAMOND_STATUS_NOT_OPEN = 6;

	/**
	 * These team statuses are not final; isFollowMember and isAllStepOutMember compare against
	 * TEAM_STATUS_DEFAULT at call time, so reassigning it changes both.
	 */
	public static byte TEAM_STATUS_DEFAULT = 1;
	public static byte TEAM_STATUS_STEP_OUT = 0;

	/// icon parts
	public final static int ICON_NUM_HAIR_STYLE = 2;
	/**
	 * Each ICON_NUM value is the bit width of one part in a packed word and equals the width of
	 * its ICON_MASK; addIconPart keeps the low NUM bits of a part value in the first word and the
	 * next NUM bits in the second, so a part can carry twice the bits one word gives it.
	 */
	public final static int ICON_NUM_HELMET_COLOR = 2;
	public final static int ICON_NUM_HELMET_STYLE = 5;
	public final static int ICON_NUM_ARMOR_COLOR = 2;
	public final static int ICON_NUM_ARMOR_STYLE = 5;
	public final static int ICON_NUM_SHIELD_COLOR = 2;
	public final static int ICON_NUM_SHIELD_STYLE = 3;
	public final static int ICON_NUM_WEAPON_COLOR = 2;
	public final static int ICON_NUM_WEAPON_STYLE = 8;
	public final static int ICON_NUM_WEAPON_GEM_STYLE = 1;
	public final static int ICON_NUM_SHOULDER_COLOR = 2;
	public final static int ICON_NUM_SHOULDER_STYLE = 6;
	public final static int ICON_NUM_CLOAK_COLOR = 2;
	public final static int ICON_NUM_CLOAK_STYLE = 6;
	public final static int ICON_NUM_TRANSPORT_COLOR = 2;
	public final static int ICON_NUM_TRANSPORT_STYLE = 6;
	public final static int ICON_NUM_SPIRIT_COLOR = 2;
	/**
	 * Length of the per-part arrays built by getBodyIconArray and getConsumeIconArray; the ICON_
	 * part indexes below run from 0 to 19.
	 */
	public final static byte ICON_PART_SIZE = 20;
	public final static byte ICON_BODY_COLOR = 0;
	public final static byte ICON_HAIR_COLOR = 1;
	public final static byte ICON_HAIR_STYLE = 2;
	public final static byte ICON_HELMET_COLOR = 3;
	public final static byte ICON_HELMET_STYLE = 4;
	public final static byte ICON_ARMOR_COLOR = 5;
	public final static byte ICON_ARMOR_STYLE = 6;
	public final static byte ICON_SHIELD_COLOR = 7;
	public final static byte ICON_SHIELD_STYLE = 8;
	public final static byte ICON_WEAPON_COLOR = 9;
	public final static byte ICON_WEAPON_STYLE = 10;
	public final static byte ICON_WEAPON_TYPE = 11;
	public final static byte ICON_WEAPON_GEM_STYLE = 12;
	public final static byte ICON_TRANSPORT_COLOR = 13;
	public final static byte ICON_TRANSPORT_TYPE = 14;
	public final static byte ICON_SHOULDER_COLOR = 15;
	public final static byte ICON_SHOULDER_TYPE = 16;
	public final static byte ICON_CLOAK_COLOR = 17;
	public final static byte ICON_CLOAK_STYLE = 18;
	public final static byte ICON_SPIRIT_COLOR = 19;

	/**
	 * Bit layout of the first and second appearance words, lowest bits first: weapon gem bit 0,
	 * weapon style 1-8, weapon color 9-10, shield style 11-13, shield color 14-15, armor style
	 * 16-20, armor color 21-22, helmet style 23-27, helmet color 28-29, hair style 30-31.
	 */
	public final static int ICON_MASK_WEAPON_STYLE = 255;
	public final static byte ICON_SHIFT_WEAPON_STYLE = 1;
	public final static int ICON_MASK_WEAPON_COLOR = 3;
	public final static byte ICON_SHIFT_WEAPON_COLOR = 9;
	public final static int ICON_MASK_WEAPON_GEM_STYLE = 1;
	public final static byte ICON_SHIFT_WEAPON_GEM_STYLE = 0;
	public final static int ICON_MASK_ARMOR_STYLE = 31;
	public final static byte ICON_SHIFT_ARMOR_STYLE = 16;
	public final static int ICON_MASK_ARMOR_COLOR = 3;
	public final static byte ICON_SHIFT_ARMOR_COLOR = 21;
	public final static int ICON_MASK_SHIELD_STYLE = 7;
	public final static byte ICON_SHIFT_SHIELD_STYLE = 11;
	public final static int ICON_MASK_SHIELD_COLOR = 3;
	public final static byte ICON_SHIFT_SHIELD_COLOR = 14;
	public final static int ICON_MASK_HELMET_STYLE = 31;
	public final static byte ICON_SHIFT_HELMET_STYLE = 23;
	public final static int ICON_MASK_HELMET_COLOR = 3;
	public final static byte ICON_SHIFT_HELMET_COLOR = 28;
	public final static int ICON_MASK_HAIR_STYLE = 3;
	public final static byte ICON_SHIFT_HAIR_STYLE = 30;
	/**
	 * The transport word has its own layout: transport style 0-5, transport color 6-7, shoulder
	 * style 8-13, shoulder color 14-15, cloak style 16-21, cloak color 22-23, spirit color 24-25.
	 */
	public final static int ICON_MASK_TRANSPORT_STYLE = 63;
	public final static byte ICON_SHIFT_TRANSPORT_STYLE = 0;
	public final static int ICON_MASK_TRANSPORT_COLOR = 3;
	public final static byte ICON_SHIFT_TRANSPORT_COLOR = 6;
	public final static int ICON_MASK_SHOULDER_STYLE = 63;
	public final static byte ICON_SHIFT_SHOULDER_STYLE = 8;
	public final static int ICON_MASK_SHOULDER_COLOR = 3;
	public final static byte ICON_SHIFT_SHOULDER_COLOR = 14;
	public final static int ICON_MASK_CLOAK_STYLE = 63;
	public final static byte ICON_SHIFT_CLOAK_STYLE = 16;
	public final static int ICON_MASK_CLOAK_COLOR = 3;
	public final static byte ICON_SHIFT_CLOAK_COLOR = 22;
	public final static int ICON_MASK_SPIRIT_COLOR = 3;
	public final static byte ICON_SHIFT_SPIRIT_COLOR = 24;

	public static byte publicLevel = 1;

	/**
	 * Shared by every Model: slots 0-21 hold learned skills, 22-26 attached skills, and
	 * removeSkill also scans slot 27.
	 */
	public static Skill[] skillList = new Skill[28];
	/**
	 * Stays null until assigned elsewhere; each pet skill helper here returns its empty result
	 * while it is null, and isPetAutoSkill reads slot 0.
	 */
	public static Skill[] petSkillList = null;

	// group invitation type
	public byte invitationType = -1;
	public int invitorID = -1;

	/**
	 * isOnline reads only bit 0 of this value.
	 */
	public byte onlineStatus;

	// bits: move end step (5-6), sprite loading type (2-4), hair type (0-1)
	public byte byteValue1;

	/**
	 * Second appearance word: for each part it carries the bits above the part's width, at the
	 * same shift the part has in icon.
	 */
	public int icon2;

	/**
	 * This byte field is separate from the isSoldier() method, which decides by id through World.
	 */
	public byte isSoldier = 0;

	/**
	 * Defaults to TYPE_PLAYER (2).
	 */
	public byte type = 2;
	public int id;
	public String name = "";
	public String title = "";
	/**
	 * Only copied by updateExtra or read by fromStream when World.pv is at least World.PK_SERVER.
	 */
	public int pkFraction = 0;

	public byte mode = 0;
	public byte dir = DIR_LEFT;

	/**
	 * For players this is the first packed appearance word; for NPCs, monsters and pets
	 * getIconData returns it unchanged, and getPetType and getPetColor read its low two bytes.
	 */
	public int icon;
	/**
	 * Grid cell; as signed bytes these range from -128 to 127, and times 24 the pixel value still
	 * fits in px and py as shorts.
	 */
	public byte gx, gy;
	public byte sex;
	public byte race;
	public byte job;
	public byte level = 1;
	public byte photo = 0;
	/**
	 * Packed mount, shoulder, cloak and spirit word; getIcon reads mount bits from it for other
	 * players and shoulder and cloak bits in the costume path.
	 */
	public int transportIcon = 0;
	/**
	 * Bit flags tested by getSetting; fromStream replaces a received 0 with a fixed default.
	 */
	public int setting = 0;
	public int setting2 = 0;
	public int Player_Inviter;

	public byte userLevel = 0;
	public byte magicLevel = 0;
	public int groupID = -1;
	/**
	 * -1 marks no country; isHasCountry needs a value above 0.
	 */
	public int countryId = -1;
	public String countryName = "";
	public byte countryRank = 0;

	public int pylon = 0;
	public short px, py; // pixel coordinate

	public byte magicStatus = 0x6;

	public GameSprite hotSprite;
	/**
	 * setDir, setMove and checkEndMove change animation only when this sprite is non-null, and
	 * refreshWorldSprite replaces it.
	 */
	public GameSprite playerSprite;
	public GameSprite tempSprite;

	// team
	public Vector members = null;
	/**
	 * Points at this model itself for a leader and is null when solo; the list of followers lives
	 * in the leader's members.
	 */
	public Model leader = null; // group leader
	public Model pet = null;
	/**
	 * 1 follows the leader and 0 has stepped out; fromStream reads it only when World.pv reaches
	 * World.THREE_POINT_SEVEN_VERSION.
	 */
	public byte teamstatus = TEAM_STATUS_DEFAULT;

	/**
	 * Equipment slots used in this class: 0 shoulder, 1 helmet, 2 armor, 3 weapon, 4 shield (only
	 * items of type 11), 13 pet, 14 mount, 15 costume, 16 cloak.
	 */
	public PlayerBag bag = null;
	public Skill[] soldierSkillList = null;

	public boolean isBattleMode() {
		return mode == MODE_IN_REMOTE_BATTLE || mode == MODE_IN_LOCAL_BATTLE
				|| mode == MODE_BATTLE_OB;
	}

	// move end step
	public void setMoveEndStep(byte value) {
		// Bits 5-6 are cleared before the OR so the old step cannot merge with the new one; step 2
		// leaves 0x40 in those bits.
		byteValue1 &= ~0x60;
		byteValue1 |= ((value & 3) << 5);
	}

	public byte getMoveEndStep() {
		// The byte is widened with its sign before the shift; the & 3 drops everything but the two
		// step bits.
		return (byte) ((byteValue1 >> 5) & 3);
	}

	// sprite loading type
	public void setSpriteLoadingType(byte value) {
		// Bits 2-4 (mask 0x1c) are cleared first; SPRITE_LOADING_OTHER (5) then sets 0x14.
		byteValue1 &= ~0x1c;
		byteValue1 |= ((value & 7) << 2);
	}

	public byte getSpriteLoadingType() {
		return (byte) ((byteValue1 >> 2) & 7);
	}

	// Hair type
	public void setHairType(byte _hairType) {
		// Only two bits are kept, so a hair type of 5 is stored as 1.
		byteValue1 &= ~3; // clear
		byteValue1 |= (_hairType & 3);
	}

	public byte getHairType() {
		return (byte) (byteValue1 & 3);
	}

	/**
	 * Low byte of icon; the byte cast turns values 128-255 negative.
	 */
	public byte getPetType() {
		return (byte) (icon & 0xff);
	}

	public byte getPetColor() {
		// Bits 8-15 of icon.
		return (byte) ((icon >> 8) & 0xff);
	}

	public boolean isKingOfCountry(int _countryId) {
		return countryId == _countryId && countryRank == 4;
	}

	public boolean isHasCountry() {
		return countryId > 0 && countryRank > 1;
	}

	/**
	 * Slot 13 holds the equipped pet item; null when there is no bag.
	 */
	public Item getEquipPetItem() {
		if (bag == null) {
			return null;
		}
		return bag.getItem((short) 13);
	}

	/**
	 * Slot 14 holds the mount; getPreviewSprite uses its presence to pick a non-battle sprite.
	 */
	public Item getEquipTransportItem() {
		if (bag == null) {
			return null;
		}
		return bag.getItem((short) 14);
	}

	/**
	 * The leader gets the first entry of its members list, a member gets the entry after itself,
	 * and the last entry or a model not found in the list gets null; with members [A, B, C] the
	 * leader yields A, A yields B, B yields C and C yields null.
	 */
	public Model getNextMember() {
		if (leader == null) {
			return null;
		}
		Vector v = leader.members;
		if (v == null || v.size() <= 0) {
			return null;
		}
		if (leader == this) {
			return (Model) v.elementAt(0);
		}
		for (int i = 0; i < v.size() - 1; i++) {
			if (v.elementAt(i) == this) {
				return (Model) v.elementAt(i + 1);
			}
		}
		return null;
	}

	public boolean isMember() {
		return leader != null && leader != this;
	}

	/**
	 * True only for a member other than the leader whose teamstatus is TEAM_STATUS_DEFAULT.
	 */
	public boolean isFollowMember() {
		return isMember() && teamstatus == TEAM_STATUS_DEFAULT;
	}

	/**
	 * Reads this model's own members, so it is meaningful on the leader; a null or empty list, or
	 * one where every non-null member has stepped out, gives true.
	 */
	public boolean isAllStepOutMember() {
		if (members != null) {
			for (int i = 0; i < members.size(); i++) {
				Model m = (Model) members.elementAt(i);
				if (m != null && m.teamstatus == TEAM_STATUS_DEFAULT) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isLeader() {
		return leader == this;
	}

	public boolean isSolo() {
		return leader == null;
	}

	/**
	 * Both must be in a team with the same leader object; a leader and one of its members match
	 * because the leader's own leader is itself.
	 */
	public static boolean isTeammate(Model m1, Model m2) {
		return m1 != null && m2 != null && !m1.isSolo() && !m2.isSolo() && m1.leader == m2.leader;
	}

	/**
	 * A TYPE_OTHER_PLAYER model never counts as having a pet here, even with pet set.
	 */
	public boolean hasPet() {
		return type == TYPE_PLAYER && pet != null;
	}

	/**
	 * Race must be 1 to 4, since row race - 1 is indexed without a check; race 2 with job 3 finds
	 * JOB_WIZARD in {1, 3} and returns true.
	 */
	public static boolean raceJobMatch(byte race, byte job) {
		for (int i = 0; i < RACE_JOB[race - 1].length; i++) {
			if (RACE_JOB[race - 1][i] == job) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Bit 7 is sex, bits 4-6 race and bits 0-3 job; the masks discard the sign bits that shifting
	 * a negative byte brings in, so 0xA3 gives sex 1, race 2, job 3.
	 */
	public void setSRJ(byte srjValue) {
		sex = (byte) ((srjValue >> 7) & 0x01);
		race = (byte) ((srjValue >> 4) & 0x07);
		job = (byte) ((srjValue >> 0) & 0x0F);
	}

	public void setPosition(byte x, byte y) {
		gx = x;
		gy = y;
		// 24 pixels per cell, so cell (3, 5) becomes pixel (72, 120); the pet is placed afterwards
		// because initPetPosition copies the owner's py.
		px = (short) (gx * 24);
		py = (short) (gy * 24);
		initPetPosition();
	}

	/**
	 * Counts every non-null slot of all 28, attached skills included.
	 */
	public static byte getSkillCount() {
		return getSkillCount(skillList, (byte) -1);
	}

	public static byte getPetSkillCount() {
		return getSkillCount(petSkillList, (byte) -1);
	}

	/**
	 * Counts only learned slots 0-21, or the whole array if it is shorter; the parameter hides the
	 * static skillList.
	 */
	public static byte getFreeSkillCount(Skill[] skillList) {
			byte count = 0;
			if(skillList == null)
				return count;
			int len = 22;
			if (skillList.length <= len)
				len = skillList.length;
			for (int i = 0; i < len; i++)
				if (skillList[i] != null)
					count++;
			return count;
	}
	/**
	 * Type -1 counts every skill; any other value counts only skills of that type.
	 */
	public static byte getSkillCount(Skill[] skillList, byte type) {
	    byte count = 0;
	    if (skillList == null)
		return count;
	    for (int i = 0; i < skillList.length; i++)
		if (skillList[i] != null) // exist skill
		{
			if (type == -1 || // need all
			    skillList[i].type == type) // type specific
			    count++;
		}
	    return count;
	}	

	/**
	 * A normal search covers slots 0-27 and so also finds attached skills; an attached search is
	 * limited to 22-26. Only the first matching slot is cleared.
	 */
	public static boolean removeSkill(int skillID, boolean isAttachSkill) {
		boolean result = false;
		if (skillList == null) {
			return result;
		}
		int start = 0;
		int end = 27;
		if (isAttachSkill) {
			start = 22;
			end = 26;
		}
		for (int i = start; (i <= end) && (i < skillList.length); i++) {
			Skill skill = skillList[i];
			if (skill != null && skill.id == skillID) {
				skillList[i] = null;
				return true;
			}
		}
		return result;
	}

	//delete skill by special position
	public static boolean removeSkillAtPos(int skillID, byte pos) {
		boolean result = false;
		if (skillList == null) {
			return result;
		}
		if (pos < 0 || pos >= skillList.length) {
			return result;
		}
		if (skillList[pos] != null && skillList[pos].id == skillID) {
			skillList[pos] = null;
			result = true;
		}
		return result;
	}

	/**
	 * Clears the first pet slot with the id and returns true, or returns false when none matches.
	 */
	public static boolean removePetSkill(int skillID) {
		boolean result = false;
		if (petSkillList == null) {
			return result;
		}
		for (int i = 0; (i < petSkillList.length); i++) {
			Skill skill = petSkillList[i];
			if (skill != null && skill.id == skillID) {
				petSkillList[i] = null;
				return true;
			}
		}
		return result;
	}

	/**
	 * Copies name, title, country, level and inviter; pkFraction and pylon are copied only under
	 * the same World.pv checks fromStream uses to read them.
	 */
	public void updateExtra(Model modelInfo) {
		if (null != modelInfo) {
			this.name = modelInfo.name;
			this.title = modelInfo.title;
			this.countryId = modelInfo.countryId;
	        this.countryName = modelInfo.countryName;
	        this.countryRank = modelInfo.countryRank;
			this.level = modelInfo.level;
			Player_Inviter = modelInfo.Player_Inviter;
			if (World.pv >= World.PK_SERVER)
				this.pkFraction = modelInfo.pkFraction;
			if (World.pv >= World.PYLON) 
				this.pylon = modelInfo.pylon;
			// setDir also updates the sprite; the local player's direction is not taken from
			// modelInfo.
			if (this != World.myPlayer)
				this.setDir(modelInfo.dir);
		}
	}

	public void updateBase(Model modelInfo) {
		if (null != modelInfo) {
			// Position, and with it the pet's place, is copied only while World.isequipinmain is
			// false.
			if (!World.isequipinmain)
				this.setPosition(modelInfo.gx, modelInfo.gy);
			this.sex = modelInfo.sex;
			this.race = modelInfo.race;
			this.job = modelInfo.job;
			
			this.icon = modelInfo.icon;
			this.icon2 = modelInfo.icon2;
			this.transportIcon = modelInfo.transportIcon;
			// Goes through the hair accessors so the other bits of byteValue1, the move end step
			// and sprite loading type, are kept.
			this.setHairType(modelInfo.getHairType());
			this.groupID = modelInfo.groupID;
			
			this.setting = modelInfo.setting;
			this.setting2 = modelInfo.setting2;
			this.mode = modelInfo.mode;
			this.userLevel = modelInfo.userLevel;
			this.magicLevel = modelInfo.magicLevel;
			this.photo = modelInfo.photo;
		}
	}

	/**
	 * Inverse of setSRJ for in-range values: toSRJ(1, 2, 3) gives 0xA3. The inputs are not masked,
	 * so a job above 15 or a race above 7 spills into the neighbouring fields.
	 */
	public static byte toSRJ(byte sex, byte race, byte job) {
		return (byte) ((sex << 7) | (race << 4) | job);
	}

	/**
	 * Returns null after reading only the id when it is 0 or less. Bit 0 of type adds the base
	 * block and bit 1 the name block, in that order, and each block's reads must follow the
	 * stream's field order exactly, or every later field is misread.
	 */
	public static Model fromStream(DataInputStream dis, byte type) throws IOException {
		if (dis == null) {
			return null;
		}
		Model model = null;
		int modelID = dis.readInt();
		if (modelID <= 0) {
			return null;
		}
		model = new Model();
		model.id = modelID;
		// The type parameter only selects blocks; the model's own type is always set to
		// TYPE_PLAYER.
		model.type = TYPE_PLAYER;
		if ((type & 1) != 0) {
			model.groupID = dis.readInt();
			byte gx = dis.readByte();
			byte gy = dis.readByte();
			// A new model has no pet yet, so the pet step inside setPosition does nothing here.
			model.setPosition(gx, gy);
			int icon = dis.readInt();
			int icon2 = dis.readInt();
			int tmpTransicon = dis.readInt();
			byte srj = dis.readByte();
			byte mode = dis.readByte();
			int setting = dis.readInt();
			byte userLevel = dis.readByte();
			byte photo = dis.readByte();

			// teamstatus is present only from World.THREE_POINT_SEVEN_VERSION on; reading it from
			// an older stream would shift every later field.
			if(World.pv >= World.THREE_POINT_SEVEN_VERSION){
				byte bteamstatus = dis.readByte();
			model.teamstatus = bteamstatus;
			}

			model.setSRJ(srj);
			model.transportIcon = tmpTransicon;
			model.icon = icon;
			model.icon2 = icon2;
			// icon and icon2 must be stored first because the hair type is decoded from them;
			// setHairType then keeps only the two bits that came from icon.
			model.setHairType((byte) model.getIcon(ICON_HAIR_STYLE, false));
			model.mode = mode;
			model.setting = setting;
			if (model.setting == 0) {
				model.setting = 0x450949;
			}
			model.userLevel = userLevel;
			model.photo = photo;
		}
		if ((type & 2) != 0) {
			model.name = dis.readUTF();
			String title = dis.readUTF();
			model.title = title;
			model.level = dis.readByte();
			model.countryId = dis.readInt();
			model.countryName = dis.readUTF();
			model.countryRank = dis.readByte();
			// Set directly rather than through setDir because no sprite exists yet.
			model.dir = dis.readByte();
			
			model.Player_Inviter = dis.readInt();
			if (World.pv >= World.PK_SERVER) 
				model.pkFraction = dis.readInt();
			if (World.pv >= World.PYLON) 
				model.pylon = dis.readInt();
		}
		return model;
	}

	public boolean isOnline() {
		return (onlineStatus & 0x01) == 1;
	}

	/**
	 * True when any bit of param is set in setting.
	 */
	public boolean getSetting(int param) {
		return (setting & param) != 0;
	}

	//AI: 4bit MonsterCond: 4bit

	public static byte getAI(byte aiCond) {
		// Masking with 0xFF first avoids sign extension, so aiCond -16 (0xF0) gives 15 rather than
		// -1.
		int i = 0xFF & aiCond;
		return (byte) ((i >> 4) & 0xFF);
	}

	/**
	 * Low four bits.
	 */
	public static byte getCond(byte aiCond) {
		return (byte) (aiCond & 0x0F);
	}

	public byte getType() {
		return type;
	}

	/**
	 * Returns one appearance part by tag. With isMyItem false the part is always decoded from
	 * icon, icon2 or transportIcon. With isMyItem true the costume in slot 15 is checked, and when
	 * it carries bits for the asked part the packed fields are decoded too; otherwise the part
	 * comes from the equipped item, so bag must then be non-null. Unknown tags give -1.
	 */
	public int getIcon(byte tag, boolean isMyItem) {
		int retVal = -1;
		int iconV1 = icon;
		int iconV2 = icon2;
		boolean isCostume = false;
		if (isMyItem == false) {
			isCostume = true;
		} else {
			Item costume = bag == null ? null : bag.getItem((short) 15); // costume
			if (costume != null) {
				// Rebuilds the costume's first word from two 16-bit halves, powerValue1 supplying
				// the high half and powerValue2 the low half.
				int costumeV1 = (costume.powerValue1 << 16 & 0xffff0000) | (costume.powerValue2 & 0xffff);
				int costumeV2 = costume.icon;
				int retVal2 = 0;
				switch (tag) {
					case ICON_HAIR_STYLE:
						retVal2 = (costumeV1 >> 30) & 0x03;
						retVal2 |= ((costumeV2 >> 30) & 0x03) << 2;
						break;
					case ICON_HELMET_STYLE:
					case ICON_HELMET_COLOR:
						// Any costume counts as covering the helmet.
						retVal2 = 0x01;
						break;
					case ICON_SHIELD_COLOR:
					case ICON_SHIELD_STYLE:
						retVal2 = (costumeV1 >> 11) & 0x07;
						retVal2 |= ((costumeV2 >> 11) & 0x07) << 3;
						break;
					case ICON_WEAPON_COLOR:
					case ICON_WEAPON_STYLE:
						retVal2 = (costumeV1 >> 1) & 0xFF;
						retVal2 |= ((costumeV2 >> 1) & 0xFF) << 8;
						break;
					case ICON_WEAPON_GEM_STYLE:
						retVal2 = (costumeV1 >> 0) & 0x01;
						retVal2 |= ((costumeV2 >> 0) & 0x01) << 1;
						break;
					case ICON_ARMOR_COLOR:
					case ICON_ARMOR_STYLE:
						retVal2 = (costumeV1 >> 16) & 0x1F;
						retVal2 |= ((costumeV2 >> 16) & 0x3E0);
						break;
					default:
						retVal2 = 0;
						break;
				}
				// The costume's bits only choose the path; the decoded value still comes from this
				// model's icon and icon2.
				if (retVal2 != 0) {
					isCostume = true;
				}
			}
		}

		switch (tag) {
			case ICON_HAIR_STYLE: //hair style
			{
				if (isCostume == true) {
					// Combines hair bits from both words into up to four bits; icon bits 2 and
					// icon2 bits 1 give 2 | 1 << 2 = 6.
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_HAIR_STYLE, ICON_NUM_HAIR_STYLE);
				} else {
					// Without a costume the stored two-bit hair type is used.
					retVal = getHairType();
				}
			}
			break;
			case ICON_BODY_COLOR: //body color
				retVal = race;
				break;
			case ICON_HAIR_COLOR: //hair color
				retVal = race;
				break;
			case ICON_HELMET_STYLE: //helmet style
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_HELMET_STYLE, ICON_NUM_HELMET_STYLE);
				} else {
					Item item = bag.getItem((short) 1);
					retVal = item == null ? 0 : item.icon;
				}
			}
			break;
			case ICON_HELMET_COLOR: //helmet color
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_HELMET_COLOR, ICON_NUM_HELMET_COLOR);
				} else {
					Item item = bag.getItem((short) 1);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_ARMOR_STYLE: //armor style
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_ARMOR_STYLE, ICON_NUM_ARMOR_STYLE);
					// Packed styles are relative to 250 for armor, 500 for shield, 750 for weapon,
					// 1250 for shoulder and 1314 for cloak, while bag items hold absolute ids; a
					// decoded armor style 3 returns 253, and an empty slot returns the base
					// itself.
					retVal += 250;
				} else {
					Item item = bag.getItem((short) 2);
					retVal = item == null ? 250 : item.icon;
				}
			}
			break;
			case ICON_ARMOR_COLOR: //armor color
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_ARMOR_COLOR, ICON_NUM_ARMOR_COLOR);
				} else {
					Item item = bag.getItem((short) 2);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_SHIELD_STYLE: //shield style
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_SHIELD_STYLE, ICON_NUM_SHIELD_STYLE);
					retVal += 500;
				} else {
					Item item = bag.getItem((short) 4);
					// Slot 4 counts as a shield only for item type 11; any other item or none
					// gives the base 500.
					retVal = (item != null && item.type == 11 ? item.icon : 500);
				}
			}
			break;
			case ICON_SHIELD_COLOR: //shield color
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_SHIELD_COLOR, ICON_NUM_SHIELD_COLOR);
				} else {
					Item item = bag.getItem((short) 4);
					retVal = (item != null && item.type == 11 ? item.color : 0);
				}
			}
			break;
			case ICON_WEAPON_STYLE: //weapon style
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_WEAPON_STYLE, ICON_NUM_WEAPON_STYLE);
					retVal += 750;
				} else {
					Item item = bag.getItem((short) 3);
					retVal = item == null ? 750 : item.icon;
				}
			}
			break;
			case ICON_WEAPON_COLOR: //weapon color
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_WEAPON_COLOR, ICON_NUM_WEAPON_COLOR);
				} else {
					Item item = bag.getItem((short) 3);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_WEAPON_GEM_STYLE: //weapon gem style
			{
				if (isCostume == true) {
					retVal = getIconType(iconV1, iconV2, ICON_SHIFT_WEAPON_GEM_STYLE, ICON_NUM_WEAPON_GEM_STYLE);
				} else {
					Item item = bag.getItem((short) 3);
					if (item == null) {
						retVal = 0;
					} else {
						// The gem shows once attachDone reaches 7.
						retVal = item.attachDone >= 7 ? 1 : 0;
					}
				}
			}
			break;
			case ICON_TRANSPORT_COLOR: //mount color
				// For the local model the mount is rebuilt from the bag through getTransportIcon;
				// for others the stored transportIcon is used. Color is bits 6-7 and type bits
				// 0-5.
				if (isMyItem) {
					iconV1 = getTransportIcon();
				} else {
					iconV1 = transportIcon;
				}
				retVal = (iconV1 >> 6)&0x03;
				break;
			case ICON_TRANSPORT_TYPE: //mount icon
				if (isMyItem) {
					iconV1 = getTransportIcon();
				} else {
					iconV1 = transportIcon;
				}
				retVal = iconV1 &0x3F;				
				break;
			case ICON_SHOULDER_COLOR: //shoulder color
			{
				if (isCostume == true) {
					// Shoulder and cloak in the costume path read transportIcon only, so they get
					// no second-word bits.
					retVal = transportIcon >> 14 & 0x3;
				} else {
					Item item = bag.getItem((short) 0);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_SHOULDER_TYPE: //shoulder icon
			{
				if (isCostume == true) {
					retVal = transportIcon >> 8 & 0x3F;
					retVal += 1250;
				} else {
					Item item = bag.getItem((short) 0);
					retVal = item == null ? 1250 : item.icon;
				}
			}
			break;
			case ICON_CLOAK_COLOR: //cloak color
			{
				if (isCostume == true) {
					retVal = transportIcon >> 22 & 0x3;
				} else {
					Item item = bag.getItem((short) 16);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_CLOAK_STYLE: //cloak style
			{
				if (isCostume == true) {
					retVal = transportIcon >> 16 & 0x3F;
					retVal += 1314;
				} else {
					Item item = bag.getItem((short) 16);
					retVal = (item == null ? 1314 : item.icon);
				}
			}
			break;
			// Tags with no case here, such as ICON_WEAPON_TYPE and ICON_SPIRIT_COLOR, return -1.
			default:
				retVal = -1;
				break;
		}
		return retVal;
	}

	// count bits starting at paraSft from iconV1, the next count bits from iconV2
	public int getIconType(int iconV1, int iconV2, int paraSft, int paranum) {
		// Builds a mask of paranum ones, takes that many bits at paraSft from each word and puts
		// the second word's bits above the first; helmet style at shift 23 and width 5, with icon
		// bits 4 and icon2 bits 1, gives 4 | 32 = 36. A paranum of 0 gives a zero mask and result
		// 0.
		int ret1 = 0;
		for (int i = 0; i < paranum; i++)
			ret1 |= 1 << i;
		int ret2 = (iconV1 >> paraSft) & ret1;
		ret2 |= (iconV2 >> paraSft & ret1) << paranum;
		return ret2;
	}

	/**
	 * Single-word decoder: reads parts from icon alone with the ICON_MASK and ICON_SHIFT values,
	 * and splits the transport word into color bits 4-7 and type bits 0-3 instead of getIcon's 2
	 * and 6 bits; its bag fallbacks are 0 rather than the base ids.
	 */
	public int getIconOld(byte tag, boolean isMyItem) {
		int retVal = 0;
		switch (tag) {
			case ICON_HAIR_STYLE: //hair style
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE;
				} else {
					retVal = getHairType();
				}
			}
			break;
			case ICON_BODY_COLOR: //body color
				retVal = race;
				break;
			case ICON_HAIR_COLOR: //hair color
				retVal = race;
				break;
			case ICON_HELMET_STYLE: //helmet style
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE;
				} else {
					Item item = bag.getItem((short) 1);
					retVal = item == null ? 0 : item.icon;
				}
			}
			break;
			case ICON_HELMET_COLOR: //helmet color
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_HELMET_COLOR) & ICON_MASK_HELMET_COLOR;
				} else {
					Item item = bag.getItem((short) 1);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_ARMOR_STYLE: //armor style
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE;
					retVal += 250;
				} else {
					Item item = bag.getItem((short) 2);
					retVal = item == null ? 0 : item.icon;
				}
			}
			break;
			case ICON_ARMOR_COLOR: //armor color
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR;
				} else {
					Item item = bag.getItem((short) 2);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_SHIELD_STYLE: //shield style
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_SHIELD_STYLE) & ICON_MASK_SHIELD_STYLE;
					retVal += 500;
				} else {
					Item item = bag.getItem((short) 4);
					retVal = (item != null && item.type == 11 ? item.icon : 0);
				}
			}
			break;
			case ICON_SHIELD_COLOR: //shield color
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_SHIELD_COLOR) & ICON_MASK_SHIELD_COLOR;
				} else {
					Item item = bag.getItem((short) 4);
					retVal = (item != null && item.type == 11 ? item.color : 0);
				}
			}
			break;
			case ICON_WEAPON_STYLE: //weapon style
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_WEAPON_STYLE) & ICON_MASK_WEAPON_STYLE;
					retVal += 750;
				} else {
					Item item = bag.getItem((short) 3);
					retVal = item == null ? 0 : item.icon;
				}
			}
			break;
			case ICON_WEAPON_COLOR: //weapon color
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_WEAPON_COLOR) & ICON_MASK_WEAPON_COLOR;
				} else {
					Item item = bag.getItem((short) 3);
					retVal = item == null ? 0 : item.color;
				}
			}
			break;
			case ICON_WEAPON_GEM_STYLE: //weapon gem style
			{
				if (isMyItem == false) {
					retVal = (icon >> ICON_SHIFT_WEAPON_GEM_STYLE) & ICON_MASK_WEAPON_GEM_STYLE;
				} else {
					Item item = bag.getItem((short) 3);
					if (item == null) {
						retVal = 0;
					} else {
						retVal = item.attachDone >= 7 ? 1 : 0;
					}
				}
			}
			break;
			case ICON_TRANSPORT_COLOR: //mount color
			{
				retVal = (isMyItem == false ? transportIcon : getTransportIcon());
				retVal = (retVal >> 4) & 0x0F;
			}
			break;
			case ICON_TRANSPORT_TYPE: //mount icon
			{
				retVal = (isMyItem == false ? transportIcon : getTransportIcon());
				retVal = retVal & 0x0F;
			}
			break;
			default:
				retVal = -1;
				break;
		}

		return retVal;
	}

	/**
	 * Per-part values from equipped items, converted from absolute ids to the relative form of the
	 * packed words by subtracting the same bases getIcon adds; parts with no item stay 0. Only
	 * shoulder and cloak are clamped at 0.
	 */
	public int[] getBodyIconArray() {
		int[] iconData = new int[ICON_PART_SIZE];
		// Hair comes from the stored hair type even when the bag is missing.
		iconData[ICON_HAIR_STYLE] = getHairType() & ICON_MASK_HAIR_STYLE;
		if (bag != null) {
			Item item = bag.getItem((short) 1); // helmet
			if (item != null) {
				iconData[ICON_HELMET_COLOR] = item.color;
				iconData[ICON_HELMET_STYLE] = item.icon + 0x00;
			}
			item = bag.getItem((short) 2); // armor
			if (item != null) {
				iconData[ICON_ARMOR_COLOR] = item.color;
				iconData[ICON_ARMOR_STYLE] = item.icon - 250;
			}
			item = bag.getItem((short) 4); // shield
			if (item != null && item.type == 11) {
				iconData[ICON_SHIELD_COLOR] = item.color;
				iconData[ICON_SHIELD_STYLE] = item.icon - 500;
			}
			item = bag.getItem((short) 3); // weapon
			if (item != null) {
				iconData[ICON_WEAPON_COLOR] = item.color;
				iconData[ICON_WEAPON_STYLE] = item.icon - 750;
				boolean isUsedGem = item.attachDone >= 7 ? true : false;
				iconData[ICON_WEAPON_GEM_STYLE] = isUsedGem == true ? 0x01 : 0x00;
			}
			// Mount color and type are stored as the item's own values, with no base subtracted.
			item = bag.getItem((short) 14); // mount
			if (item != null) {
				iconData[ICON_TRANSPORT_COLOR] = item.color;
				iconData[ICON_TRANSPORT_TYPE] = item.icon;
			}
			item = bag.getItem((short) 0); // shoulders
			if (item != null) {
				iconData[ICON_SHOULDER_COLOR] = item.color;
				int shoulderIcon = item.icon - 1250;
				if (shoulderIcon < 0) {
					shoulderIcon = 0;
				}
				iconData[ICON_SHOULDER_TYPE] = shoulderIcon;
			}
			item = bag.getItem((short) 16); // cloak
			if (item != null) {
				iconData[ICON_CLOAK_COLOR] = item.color;
				int cloakIcon = item.icon - 1314;
				if (cloakIcon < 0) {
					cloakIcon = 0;
				}
				iconData[ICON_CLOAK_STYLE] = cloakIcon;
			}
		}
		return iconData;
	}

	/**
	 * Splits the costume's two words into per-part values, taking the low bits from the first word
	 * and the next bits from the second at each part's shift, the same split addIconPart writes.
	 * Shield and weapon style and color are never set and stay 0, so addIconPart keeps the
	 * equipped values for those parts.
	 */
	public int[] getConsumeIconArray() {
		int[] iconData = new int[ICON_PART_SIZE];
		if (bag == null) {
			return iconData;
		}

		Item costume = bag.getItem((short) 15);
		if (costume != null) {
			int iconV1 = (costume.powerValue1 << 16 & 0xffff0000) | (costume.powerValue2 & 0xffff);
			int iconV2 = costume.icon;

			iconData[ICON_HAIR_STYLE] = (iconV1 >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE;
			iconData[ICON_HAIR_STYLE] |= ((iconV2 >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE) << ICON_NUM_HAIR_STYLE;

			iconData[ICON_HELMET_COLOR] = (iconV1 >> ICON_SHIFT_HELMET_COLOR) & ICON_MASK_HELMET_COLOR;
			iconData[ICON_HELMET_COLOR] |= ((iconV2 >> ICON_SHIFT_HELMET_COLOR) & ICON_MASK_HELMET_COLOR) << ICON_NUM_HELMET_COLOR;

			iconData[ICON_HELMET_STYLE] = (iconV1 >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE;
			iconData[ICON_HELMET_STYLE] |= ((iconV2 >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE) << ICON_NUM_HELMET_STYLE;

			iconData[ICON_ARMOR_COLOR] = (iconV1 >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR;
			iconData[ICON_ARMOR_COLOR] |= ((iconV2 >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR) << ICON_NUM_ARMOR_COLOR;

			iconData[ICON_ARMOR_STYLE] = (iconV1 >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE;
			iconData[ICON_ARMOR_STYLE] |= ((iconV2 >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE) << ICON_NUM_ARMOR_STYLE;

			iconData[ICON_SHOULDER_COLOR] = (iconV1 >> ICON_SHIFT_SHOULDER_COLOR) & ICON_MASK_SHOULDER_COLOR;
			iconData[ICON_SHOULDER_COLOR] |= ((iconV2 >> ICON_SHIFT_SHOULDER_COLOR) & ICON_MASK_SHOULDER_COLOR) << ICON_NUM_SHOULDER_COLOR;

			// Shoulder and cloak use shifts 9, 7 and 1 in the costume words rather than the
			// transport word's ICON_SHIFT values, and shoulder type is five bits wide here.
			iconData[ICON_SHOULDER_TYPE] = (iconV1 >> 9) & 0x1F;
			iconData[ICON_SHOULDER_TYPE] |= ((iconV2 >> 9) & 0x1F) << 5;

			iconData[ICON_CLOAK_COLOR] = (iconV1 >> 7) & ICON_MASK_CLOAK_COLOR;
			iconData[ICON_CLOAK_COLOR] |= ((iconV2 >> 7) & ICON_MASK_CLOAK_COLOR) << ICON_NUM_CLOAK_COLOR;

			iconData[ICON_CLOAK_STYLE] = (iconV1 >> 1) & ICON_MASK_CLOAK_STYLE;
			iconData[ICON_CLOAK_STYLE] |= ((iconV2 >> 1) & ICON_MASK_CLOAK_STYLE) << ICON_NUM_CLOAK_STYLE;

			// The gem bit comes from the first word only.
			iconData[ICON_WEAPON_GEM_STYLE] = (iconV1 >> ICON_SHIFT_WEAPON_GEM_STYLE) & ICON_MASK_WEAPON_GEM_STYLE;
		}
		return iconData;
	}

	public static int[] getConsumeIconArray(int iconX) {
		// With no costume the second word is -1, all ones, so each part's high bits are fully set;
		// hair style, for example, gets 3 << 2 = 12 added.
		return getConsumeIconArray(iconX, null);
	}

	public static int[] getConsumeIconArray(int iconX, Item costume) {
		int[] iconData = new int[ICON_PART_SIZE];
		int consumeIconPart1 = -1;
		if (costume != null) {
			consumeIconPart1 = costume.icon;
		}
		// iconX supplies the low bits of each part and the costume's icon the high bits.
		int iconV0 = iconX;

		iconData[ICON_HAIR_STYLE] = (iconV0 >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE;
		iconData[ICON_HAIR_STYLE] |= ((consumeIconPart1 >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE) << ICON_NUM_HAIR_STYLE;

		iconData[ICON_HELMET_COLOR] = (iconV0 >> ICON_SHIFT_HELMET_COLOR) & ICON_MASK_HELMET_COLOR;
		iconData[ICON_HELMET_COLOR] |= ((consumeIconPart1 >> ICON_SHIFT_HELMET_COLOR) & ICON_MASK_HELMET_COLOR) << ICON_NUM_HELMET_COLOR;

		iconData[ICON_HELMET_STYLE] = (iconV0 >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE;
		iconData[ICON_HELMET_STYLE] |= ((consumeIconPart1 >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE) << ICON_NUM_HELMET_STYLE;

		iconData[ICON_ARMOR_COLOR] = (iconV0 >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR;
		iconData[ICON_ARMOR_COLOR] |= ((consumeIconPart1 >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR) << ICON_NUM_ARMOR_COLOR;

		iconData[ICON_ARMOR_STYLE] = (iconV0 >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE;
		iconData[ICON_ARMOR_STYLE] |= ((consumeIconPart1 >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE) << ICON_NUM_ARMOR_STYLE;

		iconData[ICON_SHOULDER_COLOR] = (iconV0 >> ICON_SHIFT_SHOULDER_COLOR) & ICON_MASK_SHOULDER_COLOR;
		iconData[ICON_SHOULDER_COLOR] |= ((consumeIconPart1 >> ICON_SHIFT_SHOULDER_COLOR) & ICON_MASK_SHOULDER_COLOR) << ICON_NUM_SHOULDER_COLOR;

		iconData[ICON_SHOULDER_TYPE] = (iconV0 >> 9) & 0x1F;
		iconData[ICON_SHOULDER_TYPE] |= ((consumeIconPart1 >> 9) & 0x1F) << 5;

		iconData[ICON_CLOAK_COLOR] = (iconV0 >> 7) & ICON_MASK_CLOAK_COLOR;
		iconData[ICON_CLOAK_COLOR] |= ((consumeIconPart1 >> 7) & ICON_MASK_CLOAK_COLOR) << ICON_NUM_CLOAK_COLOR;

		iconData[ICON_CLOAK_STYLE] = (iconV0 >> 1) & ICON_MASK_CLOAK_STYLE;
		iconData[ICON_CLOAK_STYLE] |= ((consumeIconPart1 >> 1) & ICON_MASK_CLOAK_STYLE) << ICON_NUM_CLOAK_STYLE;

		iconData[ICON_WEAPON_GEM_STYLE] = (iconV0 >> ICON_SHIFT_WEAPON_GEM_STYLE) & ICON_MASK_WEAPON_GEM_STYLE;

		return iconData;
	}

	/* icon value, icon2 value, transport icon value */
	public int[] getIconData() {
		// monsters, NPCs and pets use the plain icon value
		if (isNPC() || isPet()) {
			return new int[]{
				icon, 0, 0
			};
		}
		isSoldier();
		// Body parts come from equipped items and costume parts from slot 15; addIconPart prefers
		// a costume style over the body one.
		int[] bodyArray = getBodyIconArray();
		int[] consumeArray = getConsumeIconArray();

		// Both words start at 0 and each part is ORed in at its own shift, so parts must not share
		// bits; icon gets the low bits of each part and icon2 the high bits.
		int[] iconValue = new int[2];
		// Hair has no separate color, so its color index is -1.
		iconValue = addIconPart(iconValue, bodyArray, consumeArray, ICON_HAIR_STYLE, -1, ICON_SHIFT_HAIR_STYLE, 0, ICON_MASK_HAIR_STYLE, 0, ICON_NUM_HAIR_STYLE, 0);
		iconValue = addIconPart(iconValue, bodyArray, consumeArray, ICON_HELMET_STYLE, ICON_HELMET_COLOR, ICON_SHIFT_HELMET_STYLE, ICON_SHIFT_HELMET_COLOR, ICON_MASK_HELMET_STYLE, ICON_MASK_HELMET_COLOR, ICON_NUM_HELMET_STYLE, ICON_NUM_HELMET_COLOR);
		iconValue = addIconPart(iconValue, bodyArray, consumeArray, ICON_ARMOR_STYLE, ICON_ARMOR_COLOR, ICON_SHIFT_ARMOR_STYLE, ICON_SHIFT_ARMOR_COLOR, ICON_MASK_ARMOR_STYLE, ICON_MASK_ARMOR_COLOR, ICON_NUM_ARMOR_STYLE, ICON_NUM_ARMOR_COLOR);
		iconValue = addIconPart(iconValue, bodyArray, consumeArray, ICON_SHIELD_STYLE, ICON_SHIELD_COLOR, ICON_SHIFT_SHIELD_STYLE, ICON_SHIFT_SHIELD_COLOR, ICON_MASK_SHIELD_STYLE, ICON_MASK_SHIELD_COLOR, ICON_NUM_SHIELD_STYLE, ICON_NUM_SHIELD_COLOR);
		iconValue = addIconPart(iconValue, bodyArray, consumeArray, ICON_WEAPON_STYLE, ICON_WEAPON_COLOR, ICON_SHIFT_WEAPON_STYLE, ICON_SHIFT_WEAPON_COLOR, ICON_MASK_WEAPON_STYLE, ICON_MASK_WEAPON_COLOR, ICON_NUM_WEAPON_STYLE, ICON_NUM_WEAPON_COLOR);
		iconValue = addIconPart(iconValue, bodyArray, consumeArray, ICON_WEAPON_GEM_STYLE, -1, ICON_SHIFT_WEAPON_GEM_STYLE, 0, ICON_MASK_WEAPON_GEM_STYLE, 0, ICON_NUM_WEAPON_GEM_STYLE, 0);

		int[] transportIconValue = new int[2];
		// Only word 0 of the transport pair is returned; the high bits written to
		// transportIconValue[1] are dropped.
		transportIconValue = addIconPart(transportIconValue, bodyArray, consumeArray, ICON_TRANSPORT_TYPE, ICON_TRANSPORT_COLOR, ICON_SHIFT_TRANSPORT_STYLE, ICON_SHIFT_TRANSPORT_COLOR, ICON_MASK_TRANSPORT_STYLE, ICON_MASK_TRANSPORT_COLOR, ICON_NUM_TRANSPORT_STYLE, ICON_NUM_TRANSPORT_COLOR);
		transportIconValue = addIconPart(transportIconValue, bodyArray, consumeArray, ICON_SHOULDER_TYPE, ICON_SHOULDER_COLOR, ICON_SHIFT_SHOULDER_STYLE, ICON_SHIFT_SHOULDER_COLOR, ICON_MASK_SHOULDER_STYLE, ICON_MASK_SHOULDER_COLOR, ICON_NUM_SHOULDER_STYLE, ICON_NUM_SHOULDER_COLOR);
		transportIconValue = addIconPart(transportIconValue, bodyArray, consumeArray, ICON_CLOAK_STYLE, ICON_CLOAK_COLOR, ICON_SHIFT_CLOAK_STYLE, ICON_SHIFT_CLOAK_COLOR, ICON_MASK_CLOAK_STYLE, ICON_MASK_CLOAK_COLOR, ICON_NUM_CLOAK_STYLE, ICON_NUM_CLOAK_COLOR);

		// The result is {icon, icon2, transportIcon}, the order getIconValue and getTransportIcon
		// read.
		int[] reval = new int[]{
			iconValue[0], iconValue[1], transportIconValue[0]
		};

		return reval;
	}

	// merges one body part into iconBase; a costume style overrides the body style and color
	public static int[] addIconPart(
		int[] iconBase, int[] bodyArray, int[] consumeArray,
		int parmIndex, int parmColorIndex,
		int parmSft, int parmColorSft,
		int parmMask, int parmColorMask,
		int parmNum, int parmColorNum) {
		// Any missing or short array, or a part index of 20 or more, returns iconBase unchanged;
		// an index of -1 skips that half.
		if (iconBase == null || iconBase.length < 2) {
			return iconBase;
		}

		if (bodyArray == null || bodyArray.length < ICON_PART_SIZE) {
			return iconBase;
		}
		if (consumeArray == null || consumeArray.length < ICON_PART_SIZE) {
			return iconBase;
		}

		if (parmIndex >= ICON_PART_SIZE
			|| parmColorIndex >= ICON_PART_SIZE) {
			return iconBase;
		}

		// Shared by both halves: the color is taken from the costume only when the costume gave a
		// style above 0, so a costume style is never paired with a body color. With a costume
		// helmet style 36, word 0 gets 36 & 31 = 4 and word 1 gets 36 >> 5 = 1, both shifted by
		// 23.
		int costumeStyle = 0;

		//body icon
		if (parmIndex >= 0) {
			costumeStyle = consumeArray[parmIndex];
			int iStyle = bodyArray[parmIndex];
			if (costumeStyle > 0) {
				iStyle = costumeStyle;
			}
			iconBase[0] |= (iStyle & parmMask) << parmSft;
			iconBase[1] |= ((iStyle >> parmNum) & parmMask) << parmSft;
		}

		//color icon, must come after the style
		if (parmColorIndex >= 0) {
			int iColor = bodyArray[parmColorIndex];
			if (costumeStyle > 0) {
				iColor = consumeArray[parmColorIndex];
			}
			iconBase[0] |= (iColor & parmColorMask) << parmColorSft;
			iconBase[1] |= ((iColor >> parmColorNum) & parmColorMask) << parmColorSft;
		}

		return iconBase;
	}

	/**
	 * Rebuilds the full icon data from the bag on every call.
	 */
	public int getTransportIcon() {
		int[] iconDataArray = getIconData();
		return iconDataArray == null || iconDataArray.length < 3 ? 0 : iconDataArray[2];
	}

	/**
	 * Copies the first two words into a new array.
	 */
	public int[] getIconValue() {
		int[] retVa = getIconData();
		return retVa == null || retVa.length < 1 ? new int[2] : new int[]{
			retVa[0], retVa[1]
		};
	}

	/**
	 * Single-word form: hair bits, then either the whole costume word or the equipped helmet,
	 * armor, shield and weapon ORed in at their shifts.
	 */
	public int getIconValueXX() {
		int iconValue = 0;
		if (isNPC() == true || isPet() == true) {
			return icon;
		}
		iconValue |= ((getHairType() & ICON_MASK_HAIR_STYLE) << ICON_SHIFT_HAIR_STYLE);
		if (bag != null) {
			Item costume = bag.getItem((short) 15);
			if (costume != null) {
				// Assigned rather than ORed, so with a costume the hair bits set above are
				// replaced by the costume's word.
				iconValue = (costume.powerValue1 << 16 & 0xffff0000) | (costume.powerValue2 & 0xffff);
			} else {
				Item item = bag.getItem((short) 1);
				if (item != null) {
					iconValue |= ((item.color & ICON_MASK_HELMET_COLOR) << ICON_SHIFT_HELMET_COLOR);
					iconValue |= (((item.icon + 0x00) & ICON_MASK_HELMET_STYLE) << ICON_SHIFT_HELMET_STYLE);
				}
				item = bag.getItem((short) 2);
				if (item != null) {
					iconValue |= ((item.color & ICON_MASK_ARMOR_COLOR) << ICON_SHIFT_ARMOR_COLOR);
					iconValue |= (((item.icon - 250) & ICON_MASK_ARMOR_STYLE) << ICON_SHIFT_ARMOR_STYLE);
				}
				item = bag.getItem((short) 4);
				if (item != null && item.type == 11) {
					iconValue |= ((item.color & ICON_MASK_SHIELD_COLOR) << ICON_SHIFT_SHIELD_COLOR);
					iconValue |= (((item.icon - 500) & ICON_MASK_SHIELD_STYLE) << ICON_SHIFT_SHIELD_STYLE);
				}
				item = bag.getItem((short) 3);
				if (item != null) {
					iconValue |= ((item.color & ICON_MASK_WEAPON_COLOR) << ICON_SHIFT_WEAPON_COLOR);
					iconValue |= (((item.icon - 750) & ICON_MASK_WEAPON_STYLE) << ICON_SHIFT_WEAPON_STYLE);
					boolean isGem = item.attachDone >= 7;
					iconValue |= (isGem == true ? 0x01 : 0x00);
				}
			}
		}
		return iconValue;
	}

	/**
	 * Checks bits 3 to 15 of statusCode and, for each set bit that has an entry in
	 * Common.TEXT_STATUS_INDEX_LIST, appends its text; bits 3 and 4 set (0x18) give two texts
	 * joined by ", ". Bits 0-2 are ignored, and no set bit gives an empty string.
	 */
	public static String getStatusText(int statusCode) {
		StringBuffer sb = new StringBuffer();
		for (int i = 3; i <= 15; i++) {
			if ((statusCode >> i & 0x01) != 0) {
				if (i < Common.TEXT_STATUS_INDEX_LIST.length) {
					if (sb.length() != 0) {
						sb.append(", "); //concat with ', '
					}
					sb.append(Common.getText(Common.TEXT_STATUS_INDEX_LIST[i]));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Monsters count here too, so getIconData and getIconValueXX return their raw icon.
	 */
	public boolean isNPC() {
		return type == Model.TYPE_MONSTER || type == Model.TYPE_NPC;
	}

	/**
	 * iconData needs at least two entries; the hair type is decoded after both words are stored,
	 * since getIcon reads them.
	 */
	public void setIcon(int[] iconData) {
		this.icon = iconData[0];
		this.icon2 = iconData[1];
		this.setHairType((byte) getIcon(ICON_HAIR_STYLE, false));
	}

	public void refreshWorldSprite() {
		// setDir is reapplied so the new sprite gets the current facing animation and mirroring.
		playerSprite = this.createSprite(false);
		setDir(this.dir);
	}

	public void initPetPosition() {
		// place the pet next to its owner
		if (this.hasPet()) {
			// The pet goes one cell left of the owner, or one cell right when the owner is at
			// column 0 or less; owner gx 5 puts the pet at 4 with px 96, owner gx 0 at 1 with px
			// 24.
			if (this.gx <= 0) {
				this.pet.gx = (byte) (this.gx + 1);
			} else {
				this.pet.gx = (byte) (this.gx - 1);
			}
			this.pet.px = (short) (this.pet.gx * 24);
			this.pet.gy = this.gy;
			this.pet.py = this.py;
		}
	}

	public GameSprite createSprite(boolean isBattle) {
		// Uses this model's sex, race and stored hair type, with the mount allowed.
		return createSprite(this.sex, this.race, this.getHairType(), isBattle);
	}

	public void checkEndMove() {
		// Each call advances one step: a call at MOVE_END_START only moves to MOVE_END_ACTION, and
		// the next one sets animation 0 on the sprite and its mount and returns to
		// MOVE_END_NORMAL. The pet's own step runs on every call.
		byte moveEndStep = getMoveEndStep();
		if (moveEndStep != MOVE_END_NORMAL) {
			if (moveEndStep == MOVE_END_START) {
				setMoveEndStep(MOVE_END_ACTION);
			} else if (moveEndStep == MOVE_END_ACTION) {
				// All four directions do the same reset.
				switch (dir) {
					case DIR_LEFT:
					case DIR_RIGHT:
					case DIR_UP:
						if (playerSprite != null) {
							playerSprite.setCurAnimation(0);
							if (playerSprite.transportSprite != null) {
								playerSprite.transportSprite.setCurAnimation(0);
							}
						}
						break;
					case DIR_DOWN:
						if (playerSprite != null) {
							playerSprite.setCurAnimation(0);
							if (playerSprite.transportSprite != null) {
								playerSprite.transportSprite.setCurAnimation(0);
							}
						}
						break;
				}
				setMoveEndStep(MOVE_END_NORMAL);
			}
		}
		if (this.hasPet()) {
			this.pet.checkEndMove();
		}
	}

	public void setMove(byte dir) {
		// A change of direction only turns the model and returns, except for pets, which also
		// start the walk animation in the same call; an unchanged direction sets animation 2 on
		// the sprite and its mount.
		if (this.dir != dir) {
			setDir(dir);
			if (type != TYPE_PET) {
				return;
			}
		}

		if (playerSprite == null) {
			return;
		}
		switch (dir) {
			case DIR_LEFT:	{
				playerSprite.setCurAnimation(2);
				if (playerSprite.transportSprite != null) {
					playerSprite.transportSprite.setCurAnimation(2);
				}
				break;
			}
			case DIR_RIGHT:{
				playerSprite.setCurAnimation(2);
				if (playerSprite.transportSprite != null) {
					playerSprite.transportSprite.setCurAnimation(2);
				}
				break;
			}
			case DIR_UP:	{
				playerSprite.setCurAnimation(2);
				if (playerSprite.transportSprite != null) {
					playerSprite.transportSprite.setCurAnimation(2);
				}
				break;
			}
			case DIR_DOWN:	{
				playerSprite.setCurAnimation(2);
				if (playerSprite.transportSprite != null) {
					playerSprite.transportSprite.setCurAnimation(2);
				}
				break;
			}
			default: {
				break;
			}
		}
	}
	
	 public void setDir(byte dir) {
	        byte oldDir = this.dir;
	        // The direction is stored even without a sprite, so a later refreshWorldSprite can
	        // apply it.
	        this.dir = dir;
			if(playerSprite == null)
			{
				return;
			}
	        switch (dir) {
	            case DIR_RIGHT: //right, mirrored
					// Animation 0 is tried first and 4 if 0 cannot be set; mirroring changes only
					// when one of them succeeds. Up and down leave the rotation alone, so the
					// mirroring from a right facing stays.
					if(playerSprite.setCurAnimation(0))
					{
						playerSprite.setRotate(true);
					}
					else if(playerSprite.setCurAnimation(4))
					{
						playerSprite.setRotate(true);
					}
	                break;
	            case DIR_LEFT: //left
					if(playerSprite.setCurAnimation(0))
					{
						playerSprite.setRotate(false);
					}
					else if(playerSprite.setCurAnimation(4))	
					{
						playerSprite.setRotate(false);
					}
	                break;
	            case DIR_DOWN: //down
	                playerSprite.setCurAnimation(0);
	                break;
	            case DIR_UP: //up
	                playerSprite.setCurAnimation(0);
	                break;
	        }
	    }
	
	public GameSprite createSprite(int sex, int race, int hairType, boolean isBattle) {
		return createSprite(sex, race, hairType, isBattle, true);
	}

	public GameSprite createSprite(int sex, int race, int hairType, boolean isBattle, boolean isUseTransport) {
		// All parts are read with isMyItem false, so they come from the packed icon, icon2 and
		// transportIcon rather than the bag.
		int helmetStyle = getIcon(ICON_HELMET_STYLE, false);
		int helmetColor = getIcon(ICON_HELMET_COLOR, false);
		int armorStyle = getIcon(ICON_ARMOR_STYLE, false);
		int armorColor = getIcon(ICON_ARMOR_COLOR, false);
		int shieldStyle = getIcon(ICON_SHIELD_STYLE, false);
		int shieldColor = getIcon(ICON_SHIELD_COLOR, false);
		int weaponStyle = getIcon(ICON_WEAPON_STYLE, false);
		int weaponColor = getIcon(ICON_WEAPON_COLOR, false);
		int shoulder = getIcon(ICON_SHOULDER_TYPE, false);
		int shoulderColor = getIcon(ICON_SHOULDER_COLOR, false);
		int cloaker = getIcon(ICON_CLOAK_STYLE, false);
		int cloakColor = getIcon(ICON_CLOAK_COLOR, false);
		int weaponGemType = getIcon(ICON_WEAPON_GEM_STYLE, false);
		int transportType = 0;
		// The mount is drawn for the local player always, and for others only while
		// World.getMyPlayerSetting(0x20000000) is false; otherwise transportType stays 0.
		if (isUseTransport
			&& (isMyPlayer() || !World.getMyPlayerSetting(0x20000000))) {
			transportType = getIcon(ICON_TRANSPORT_TYPE, false);
		}
		// Mount color is read even when the mount is hidden; it matters only for the mount sprite.
		int transportColor = getIcon(ICON_TRANSPORT_COLOR, false);

		GameSprite s;
		// A mount sprite is used only outside battle and with a mount type above 0, and it takes
		// no shield parameters. VIP data is applied to each non-battle sprite.
		if (isBattle == false
			&& transportType > 0) {
			s = GameSprite.createTransPortSpriteByID(sex, race, hairType,
				helmetStyle, armorStyle, weaponStyle,
				shoulder, cloaker,
				helmetColor, armorColor, weaponColor,
				shoulderColor, cloakColor,
				weaponGemType, transportType, transportColor);
			if (s == null) {
				s = null;
			} else {
				s.setUpVipData(this.userLevel);
			}
		} else {
			s = GameSprite.createSpriteByID(sex, race, hairType,
				helmetStyle, armorStyle, shieldStyle, weaponStyle,
				shoulder, cloaker,
				helmetColor, armorColor, shieldColor, weaponColor,
				shoulderColor, cloakColor, weaponGemType, isBattle);
			if (s == null) {
				s = null;
			} else {
				if (!isBattle) {
					s.setUpVipData(this.userLevel);
				}
			}
		}
		return s;
	}

	public GameSprite createSprite(
		int sex, int race, int hairType, boolean isBattle, boolean isUseTransport,
		int helmetStyle, int helmetColor,
		int armorStyle, int armorColor,
		int shoulder, int shoulderColor,
		int cloaker, int cloakColor,
		int weaponStyle, int weaponColor) {
		// Same choice as the overload above, but the caller supplies helmet, armor, shoulder,
		// cloak and weapon; shield, gem and mount still come from the packed fields.
		int shieldStyle = getIcon(ICON_SHIELD_STYLE, false);
		int shieldColor = getIcon(ICON_SHIELD_COLOR, false);
		int weaponGemType = getIcon(ICON_WEAPON_GEM_STYLE, false);
		int transportType = 0;
		if (isUseTransport
			&& (isMyPlayer() || !World.getMyPlayerSetting(0x20000000))) {
			transportType = getIcon(ICON_TRANSPORT_TYPE, false);
		}
		int transportColor = getIcon(ICON_TRANSPORT_COLOR, false);

		GameSprite s;
		if (isBattle == false
			&& transportType > 0) {
			s = GameSprite.createTransPortSpriteByID(sex, race, hairType,
				helmetStyle, armorStyle, weaponStyle,
				shoulder, cloaker,
				helmetColor, armorColor, weaponColor,
				shoulderColor, cloakColor,
				weaponGemType, transportType, transportColor);
			if (s == null) {
				s = null;
			} else {
				s.setUpVipData(this.userLevel);
			}
		} else {
			s = GameSprite.createSpriteByID(sex, race, hairType,
				helmetStyle, armorStyle, shieldStyle, weaponStyle,
				shoulder, cloaker,
				helmetColor, armorColor, shieldColor, weaponColor,
				shoulderColor, cloakColor, weaponGemType, isBattle);
			if (s == null) {
				s = null;
			} else {
				if (!isBattle) {
					s.setUpVipData(this.userLevel);
				}
			}
		}
		return s;
	}
	
	public GameSprite createPetSprite(boolean isBattle) {
		// Pet type and color come from the low two bytes of icon.
		byte petType = getPetType();
		int petColor = getPetColor();
		return GameSprite.createPetSpriteByID(petType, petColor, isBattle);
	}

	public static int equip(short slotPos) {
		// Works on World.myPlayer, not on a given model, and needs it to be a Player. Returns -1
		// without a bag or item, the bag's negative code when equipItem fails, and 0 on success
		// after icon, icon2 and transportIcon are rebuilt from the bag.
		int rc = -1;
		if (World.myPlayer.bag != null) {
			Item item = World.myPlayer.bag.getItem(slotPos);
			if (item != null) {
				rc = World.myPlayer.bag.equipItem(slotPos);
				if (rc >= 0) {
					((Player) World.myPlayer).icon = World.myPlayer.getIconValue()[0];
					((Player) World.myPlayer).icon2 = World.myPlayer.getIconValue()[1];
					((Player) World.myPlayer).transportIcon = World.myPlayer.getTransportIcon();
					rc = 0;
				}
			}
		}
		return rc;
	}

	public static int getFreeSkillIndex(Model m, int skillID, boolean isAttachSkill) {
		// Returns -3 when m or the chosen list is null and -1 when a pet asks for an attached
		// slot. Players search slots 0-21, or 22-26 for attached skills; pets search their whole
		// list.
		int i = -3;
		if (m != null) {
			Skill[] skillList;
			int maxLearnSize;
			boolean isPet = m.isPet();
			if (isPet == true) {
				if(isAttachSkill) return -1;
				skillList = petSkillList;
				maxLearnSize = petSkillList == null ? 0 : petSkillList.length;
			} else {
				skillList = Model.skillList;
				maxLearnSize = 22;
			}

			if (skillList != null) {
				int start = 0;
				int end = maxLearnSize - 1;
				if (isAttachSkill) {
					start = 22;
					end = 26;
				}
				i = getFreeSkillIndex(skillList, skillID, start, end);
			}
		}
		return i;
	}

	public static int getFreeSkillIndexOld(Model m, int skillID) {
		// Same search without the attached range; the player case reads slots 0-21 directly, so
		// skillList must hold at least 22 slots.
		int addIndex = -3;
		if (m != null) {
			Skill[] skillList;
			int maxLearnSize;
			boolean isPet = m.isPet();
			if (isPet == true) {
				skillList = petSkillList;
				maxLearnSize = petSkillList == null ? 0 : petSkillList.length;
			} else {
				skillList = Model.skillList;
				maxLearnSize = 22;
			}

			if (skillList != null) {
				addIndex = -1;
				for (int i = 0; i < maxLearnSize; i++) {
					Skill skill = skillList[i];
					if (skill == null) {
						if (addIndex == -1) {
							addIndex = i;
						}
					} else if (skill.id == skillID) {
						addIndex = i;
						break;
					}
				}
			}
		}
		return addIndex;
	}

	public static int getFreeSkillIndex(Skill[] thisSkillList, int skillID, int start, int end) {
		// end is cut down to the last index, and a slot already holding skillID wins over an
		// earlier empty one. For [null, skill 5, null], id 5 gives 1, id 9 gives 0, and a full
		// list without the id gives -1. thisSkillList must be non-null and start at least 0.
		int addIndex = -1;
		if (end >= thisSkillList.length) {
			end = thisSkillList.length - 1;
		}
		for (int i = start; i <= end; i++) {
			Skill skill = thisSkillList[i];
			if (skill == null) {
				if (addIndex == -1) {
					addIndex = i;
				}
			} else if (skill.id == skillID) {
				addIndex = i;
				break;
			}
		}
		return addIndex;
	}

	public void setIsBrowsePet(boolean flag) {
		// Reuses sex with 99 as the marker; clearing sets MALE, so the previous sex is lost.
		if (flag) {
			sex = 99;
		} else {
			sex = 0;
		}
	}

	public boolean isBrowsePet() {
		return sex == 99;
	}

	public boolean isUseFormula() {
		// True for the browsed pet, the local player and the local player's pet.
		return isBrowsePet() || isMyPlayer() || isMyPlayerPet();
	}

	public boolean isMyPlayer() {
		return this == World.myPlayer;
	}

	public boolean isMyPlayerPet() {
		// World.myPlayer must be a Player or null; with null the result is false, since this is
		// never null.
		Player player = (Player) World.myPlayer;
		Model pet = null;
		if (player != null) {
			pet = player.pet;
		}
		return this == pet;
	}

	public boolean isPet() {
		return this.type == TYPE_PET;
	}

	public boolean isSoldier() {
		return World.isSolderID(this.id);
	}

	public static boolean isPlayerAttachSkill(Skill skill) {
		boolean result = false;
		if (skill == null) {
			return result;
		}
		if (skillList == null || skillList.length < 1) {
			return result;
		}
		// Finds the last slot holding the skill's id; a skill not in the list leaves the index at
		// 0, so the result is true only when that last slot is 22-26.
		int index = 0;
		for (int i = 0; i < skillList.length; i++) {
			if (skillList[i] != null && skill.id == skillList[i].id) {
				index = i;
			}
		}
		if (index >= 22 && index <= 26) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isPetAutoSkill(Skill skill) {
		if (skill == null) {
			return false;
		}
		if (petSkillList == null || petSkillList.length < 1) {
			return false;
		}
		// Only slot 0 of the pet list counts.
		if (petSkillList[0] != null && skill.id == petSkillList[0].id) {
			return true;
		}
		return false;
	}
	
	public static GameSprite getPreviewSprite(Model model) {
		if (model == null) {
			return null;
		}
		// A battle sprite, which never shows a mount, unless slot 14 holds a mount item; then the
		// world sprite with its mount is built.
		boolean isBattleSprite = true;
		Item item = model.getEquipTransportItem();
		if (item != null) {
			isBattleSprite = false;
		}
		GameSprite sprite = model.createSprite(isBattleSprite);
		return sprite;
	}

	public boolean addValue(byte ATTRIBUTE_ID, int value) {
		// HP changes World.myPlayer's hp, not this model's, while the other handled codes set this
		// model's fields. Returns false for any code without a case.
		switch (ATTRIBUTE_ID) {
			case HP: {
				int iPlayerHP = World.myPlayer.hp;
				// Comparing value with HPMAX_LIMIT - hp keeps hp + value from overflowing int; hp
				// 59000 plus 5000 gives 60000 here, and the hpMax clamp below then applies.
				if (value > (HPMAX_LIMIT - iPlayerHP)) {
					iPlayerHP = HPMAX_LIMIT;
				} else {
					iPlayerHP += value;
				}
				World.myPlayer.hp = iPlayerHP;
				if (World.myPlayer.hp > World.myPlayer.hpMax) {
					World.myPlayer.hp = World.myPlayer.hpMax;
				} else if (World.myPlayer.hp < 0) {
					World.myPlayer.hp = 0;
				}
				// At 0 HP the battle attributes are reset.
				if(World.myPlayer.hp <= 0)
				{
					World.myPlayer.resetBattleAttr();
				}
			}
				break;
			case MODE:
				mode = (byte) value;
				break;
			case SETTING:
				setting = value;
				break;
			// EXP, EXPMAX and SET_EXP are accepted and return true but change nothing.
			case EXP:
				break;
			case EXPMAX:
				break;
			case SET_EXP:
				break;
			case SETTING2:
				setting2 = value;
				break;
			default:
				return false;
		}
		return true;
	}

}
