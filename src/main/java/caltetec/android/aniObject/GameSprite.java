/*
 * Builds, recolours, animates and draws layered sprites for player characters, pets, transports,
 * cloaks, titles, buildings and effects, read from a compact binary format of fragment files,
 * frames and animations. Each static factory first tries to clone a loaded sprite with the same
 * name ID from the world's models or the map's buildings, and only otherwise parses bytes through
 * fromBytes. The equipment, pet, transport and cloak factories then swap each fragment's image
 * using a PNG ID computed from item, colour, sex and race. Each call to action steps through the
 * current animation's (frameID, duration) pairs, and draw renders the current frame's entries with
 * optional mirroring, plus transport, cloak, VIP aura and weapon particles. Record arrays, frames
 * and animations are shared by reference between a loaded sprite and its clones, so writing into
 * them affects every sprite built from the same source.
 */
package caltetec.android.aniObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.map.MapObject;

/**
 * All image data lives in parallel arrays indexed by fragment file slot: fragments[i] holds that
 * file's five-byte records, fragmentImages[i] its image, fragmentImageIDMaths[i] its fragment and
 * PNG IDs, and fragmentFileIDs[i] the mapping ID frames use to name it, so code that resizes one
 * must resize all four together.
 */
public class GameSprite {
	public static final int BUILDING_ICON_START_IDX = 9000;
	public static final int NAME_BATTLE_CURSOR = 1;
	public static final int NEW_SHIELD_RESID = 513;
	public static final int NPC_ICON_START_IDX = 8000;
	public static final int MONSTER_ICON_START_IDX = 5000;

	// PNG图片区间
	public static final short PNG_INDEX_START_BODY = 5000;
	/**
	 * Each range start below opens a block of item images; getPngIndex returns the start of the
	 * block an ID falls in, and the factories build IDs inside a block as start plus (item offset
	 * << 2) plus a colour of 0 to 3, so the two low bits carry the colour that loadImage strips
	 * with pngNameID & 3.
	 */
	public static final short PNG_INDEX_START_CH = 28000;
	public static final short PNG_INDEX_START_DUNPAI = 2000;
	public static final short PNG_INDEX_START_EFF = 9000;
	public static final short PNG_INDEX_START_HEAD = 6000;
	public static final short PNG_INDEX_START_KUIJIA = 1000;
	public static final short PNG_INDEX_START_MAGIC = 10000;
	public static final short PNG_INDEX_START_MONSTER = 13000;
	public static final short PNG_INDEX_START_NPC = 11000;
	public static final short PNG_INDEX_START_OHTER = 23000;
	public static final short PNG_INDEX_START_PET1 = 7000;
	public static final short PNG_INDEX_START_PET2 = 8000;

	public static final short PNG_INDEX_START_PINION = 30000;

	public static final short PNG_INDEX_START_SHOULDER = 29000;
	public static final short PNG_INDEX_START_TOUKUI = 0;
	public static final short PNG_INDEX_START_WUQI = 3000;
	/**
	 * Pet fragments at or above this ID take a mix variant: createPetSpriteByID adds mix - 1 to
	 * them, and for pet icons 6 and 7 builds the weapon-range image as 8400 + icon * 4 + mix - 1,
	 * so icon 6 with mix 2 gives 8425.
	 */
	public static final int PET_MIX_PNG_START = 8400;

	// animation data layout
	public static final byte ANIMATION_ACTIONID = 0;
	/**
	 * Layout of an animation array: index 0 is the action ID getAnimation matches, index 1 the
	 * check ID, and from index 2 one (frameID, duration) pair per frame; ANIMATION_FRAMEID and
	 * ANIMATION_DURATION are offsets inside a pair, not into the array.
	 */
	public static final byte ANIMATION_CHECKID = 1;
	public static final byte ANIMATION_FRAMEID = 0;
	public static final byte ANIMATION_DURATION = 1;
	public static final byte ANIMATION_FRAME_DATA_SIZE = 2;
	public static final byte ANIMATION_HEAD_DATA_SIZE = 2;

	public static final byte ANIMATION_NONE = -99;
	public static final byte ANIMATION_STAND = 0;
	public static final byte ANIMATION_STAND_BACK = 1;
	public static final byte ANIMATION_MOVE = 2;
	public static final byte ANIMATION_MOVE_BACK = 3;
	/**
	 * These battle IDs are matched against byte 0 of an animation, and several share a value (0,
	 * 1, 12 and 15 each appear twice); since getAnimation returns the first match, two constants
	 * with the same value select the same animation within one sprite.
	 */
	public static final byte ANIMATION_BATTLE_CURSOR = 0;
	public static final byte ANIMATION_BATTLE_DIE = 1;
	public static final byte ANIMATION_BATTLE_BONES = 2;
	public static final byte ANIMATION_BATTLE_CURE = 1;
	public static final byte ANIMATION_BATTLE_FIRE_BOMB = 0;
	public static final byte ANIMATION_BATTLE_CURSOR_CANNOT = 3; // 不能移动
	public static final byte ANIMATION_BATTLE_POISON = 2;
	public static final byte ANIMATION_BATTLE_CURSOR_RANGE = 4; // 显示攻击范围
	public static final byte ANIMATION_BATTLE_FIRE_BURNING = 3; // 攻击时，燃烧

	public static final byte ANIMATION_BATTLE_GLOW = 18;
	public static final byte ANIMATION_BATTLE_ICE = 4; // 攻击时，变成寒冰

	public static final byte ANIMATION_BATTLE_STAND = 4; // 站立待机
	public static final byte ANIMATION_BATTLE_SNOW = 5; // 飞雪
	public static final byte ANIMATION_BATTLE_WIND = 6;

	public static final byte ANIMATION_BATTLE_KNIFE_EFF = 7;
	public static final byte ANIMATION_BATTLE_KNIFE_TRACE = 15;

	/** 攻击状态 */
	public static final byte ANIMATION_BATTLE_ATTACK_START = 5;

	public static final byte ANIMATION_BATTLE_ATTACK_MOVE = 6;
	public static final byte ANIMATION_BATTLE_ATTACK_ACTION = 7;
	public static final byte ANIMATION_BATTLE_ATTACK_FALLBACK = 8;

	public static final byte ANIMATION_BATTLE_DEF_START = 14;

	/** 防御状态 */
	public static final byte ANIMATION_BATTLE_ATTACK_DEF = 11;

	public static final byte ANIMATION_BATTLE_ATTACK_USE = 9;
	public static final byte ANIMATION_BATTLE_ATTACK_THROW = 10;
	/*---------------攻击 使用物品--------------------- */
	public static final byte ANIMATION_BATTLE_ATTACK_SKILL = 13;
	public static final byte ANIMATION_BATTLE_ATTRIBUTE_ADD = 10;// 回血
	public static final byte ANIMATION_BATTLE_ATTRIBUTE_REDUCE = 11;// 掉血
	public static final byte ANIMATION_BATTLE_ATTACK_GUN = 15;
	public static final byte ANIMATION_BATTLE_ATTACK_HURT = 12;
	public static final byte ANIMATION_BATTLE_FIRE_RAIN = 12;
	public static final byte ANIMATION_BATTLE_THUNDER = 8;
	public static final byte ANIMATION_BATTLE_ELETRIC = 9;
	public static final byte ANIMATION_BATTLE_SWORD_RAIN = 13;
	public static final byte ANIMATION_BATTLE_BOW_RAIN = 14;
	public static final byte ANIMATION_BATTLE_ICE_RAIN = 16;
	public static final byte ANIMATION_BATTLE_ICE_FROST = 17; // 冰霜
	public static final byte ANIMATION_BATTLE_ESCRIME = 19;
	public static final byte ANIMATION_BATTLE_SWORD_ARRAY = 20;

	public static final byte ANIMATION_BATTLE_DIE_MAGIC = 21;

	public static final byte ANIMATION_BATTLE_BOX = 22;
	public static final byte ANIMATION_BATTLE_PALM = 23;

	public static final byte ANIMATION_BATTLE_STAR_BOX = 24;
	public static final byte ANIMATION_BATTLE_STAR_PALM = 25;

	public static final short SPR_INDEX_EFF_START = 100;

	/**
	 * Evaluates to 100 - 2 + 19 = 117; getPakSprIDByIndex sends effect sprite IDs up to this value
	 * to the first effect pack and larger ones below 200 to the second.
	 */
	public static final short SPR_INDEX_EFF_CHECK = SPR_INDEX_EFF_START - 2 + 19;

	public static final short SPR_INDEX_CUR = 1;

	// 转移口
	public static final short SPR_INDEX_HC_START = 800;

	public static final short SPR_INDEX_HC_MAN_START = 1000;

	public static final short SPR_INDEX_HC_WOMAN_START = 2000;

	public static final short SPR_INDEX_CLOAK_START = 3000;

	public static final short SPR_INDEX_MAN_WORLD_START = 200;

	public static final short SPR_INDEX_WOMAN_WORLD_START = 300;

	public static final short SPR_INDEX_PET_WORLD_START = 400;

	public static final short SPR_INDEX_MAN_BATTLE_START = 500;
	/**
	 * These give the split points getPakSprIDByIndex uses: 500 - 2 + 17 = 515 and 500 - 2 + 23 =
	 * 521 for man battle sprites, 615 and 621 for woman, 707 and 712 for pet; that method compares
	 * against the same numbers written as literals, so both places must change together.
	 */
	public static final short SPR_INDEX_MAN_BATTLE_CHECK = SPR_INDEX_MAN_BATTLE_START - 2 + 17;
	public static final short SPR_INDEX_MAN_BATTLE_CHECK_2 = SPR_INDEX_MAN_BATTLE_START - 2 + 23;

	public static final short SPR_INDEX_WOMAN_BATTLE_START = 600;
	public static final short SPR_INDEX_WOMAN_BATTLE_CHECK = SPR_INDEX_WOMAN_BATTLE_START - 2 + 17;
	public static final short SPR_INDEX_WOMAN_BATTLE_CHECK_2 = SPR_INDEX_WOMAN_BATTLE_START - 2 + 23;

	public static final short SPR_INDEX_PET_BATTLE_START = 700;
	public static final short SPR_INDEX_PET_BATTLE_CHECK = SPR_INDEX_PET_BATTLE_START - 2 + 9;
	public static final short SPR_INDEX_PET_BATTLE_CHECK_2 = SPR_INDEX_PET_BATTLE_START - 2 + 14;

	// particles
	public final static int PARTICLE_PIE_FRAGMENTDATA_SIZE = 15;
	/**
	 * particleData layout: slot 0 holds the type (PARTICLE_NORMAL or PARTICLE_TWO_HAND), slot 1
	 * the fragment slot the effect is on, then one block per record of three shorts per particle
	 * (counter, x, y): 5 particles in 15 shorts for normal, 3 in 9 for two-hand, with
	 * PARTICLE_PREX_NUM capping blocks at two.
	 */
	public final static byte PARTICLE_PIE_NUM = 3;
	public final static byte PARTICLE_TWO_HAND = 1;
	public final static byte PARTICLE_PREX_NUM = 2;
	public final static int PARTICLE_PIE_FRAGMENTDATA_SIZE_TWO_HAND = 9;
	public final static byte PARTICLE_COUNTER = 0;
	public final static byte PARTICLE_COORD_X = 1;
	public final static byte PARTICLE_COORD_Y = 2;
	public final static byte PARTICLE_TYPE = 0;
	public final static byte PARTICLE_NORMAL = 0;
	public final static byte PARTICLE_FRAGMENT_INDEX = 1;
	public final static int MAX_PARTICLE_NUM = 5;
	public final static int MAX_PARTICLE_NUM_TWO_HAND = 3;

	public final static byte NAME_ID = 0;
	public final static byte PNG_NAME_ID = 1;
	public final static byte IMAGE_MATH_DATA_SIZE = 2;

	public final static String NAME_PREFIX_TRANSPORT = "hc";
	public final static String NAME_PREFIX_MAN = "man";
	public final static String NAME_PREFIX_WOMAN = "woman";
	public final static String NAME_PREFIX_NPC = "npc";
	public final static String NAME_PREFIX_BATTLE = "f";
	public final static String NAME_PREFIX_PET = "p";
	public final static String NAME_PREFIX_EFFECT = "eff";
	// 转移口
	public static final int TRANSPORT_LAND_LOW_1 = 5;
	/**
	 * Icons 5 and 8 lower the rider by the offset below in draw; flying icons are 11 to 13 plus
	 * the fly stone, jellyfish, king sword and king scooter IDs, as tested in
	 * getTransportPlayerType and createSpriteByID.
	 */
	public static final int TRANSPORT_LAND_LOW_2 = 8;
	public static final int TRANSPORT_LAND_LOW_OFFSET = 8;
	// 转移口(飞行类)
	public static final int TRANSPORT_FLY_START = 11;
	public static final int WEAPON_ICONID_MORE_START = 1006;
	public static final int TRANSPORT_JELLYFISH = 23;
	/**
	 * Weapon icons run from 750 to 1249; getWeaponTypeByIcon counts groups of 16 from 751, or from
	 * 1007 for icons above 1006, and adds 12, so these bounds fix the weapon type numbering used
	 * to pick sprite files.
	 */
	public static final int WEAPON_ICONID_START = 750;
	public static final int WEAPON_ICONID_END = 1249;

	public static final int TRANSPORT_KING_SWORD = 43;

	public static final int TRANSPORT_FLY_ROBOT = 21;
	public static final int TRANSPORT_FLY_STONE = 22;
	public static final int TRANSPORT_STONE_BEAST = 24;
	public static final int TRANSPORT_KING_SCOOTER = 46;
	public static final byte TRANSPORT_DATA_CHECK = 15;

	/**
	 * Weapon types whose battle sprites get the test-move flag cleared in createSpriteByID.
	 */
	public static final byte WEAPON_BOW = 22;
	public static final byte WEAPON_PIPE = 23;
	public static final byte WEAPON_STAFF = 25;

	public static final int MAX_LOAD_PLAYER_STYLE_NUM = 15;
	public static final String NAME_LINK = "_";
	/* ---------图片库-------- */
	public static final int PAK_SPR_START = 0;
	/**
	 * Sprite pack indices 0 to 17 chosen by getPakSprIDByIndex; PNG packs start at 20 and pl packs
	 * at 60, so the three groups of indices never overlap.
	 */
	public static final int PAK_SPR_MAN_BATTLE_0_TO_15 = PAK_SPR_START + 0;
	public static final int PAK_SPR_MAN_BATTLE_16_TO_21 = PAK_SPR_START + 1;
	public static final int PAK_SPR_MAN_BATTLE_OVER_22 = PAK_SPR_START + 2;
	public static final int PAK_SPR_WOMAN_BATTLE_0_TO_15 = PAK_SPR_START + 3;
	public static final int PAK_SPR_WOMAN_BATTLE_16_TO_21 = PAK_SPR_START + 4;
	public static final int PAK_SPR_WOMAN_BATTLE_OVER_22 = PAK_SPR_START + 5;
	public static final int PAK_SPR_PET_BATTLE_1_TO_7 = PAK_SPR_START + 6;
	public static final int PAK_SPR_PET_BATTLE_8_TO_12 = PAK_SPR_START + 7;
	public static final int PAK_SPR_PET_BATTLE_OVER_13 = PAK_SPR_START + 8;
	public static final int PAK_SPR_MAN_WORLD = PAK_SPR_START + 9;
	public static final int PAK_SPR_WOMAN_WORLD = PAK_SPR_START + 10;
	public static final int PAK_SPR_PET_WORLD = PAK_SPR_START + 11;
	public static final int PAK_SPR_BATTLE_EFFECT_0_TO_17 = PAK_SPR_START + 12;
	public static final int PAK_SPR_BATTLE_EFFECT_OVER_18 = PAK_SPR_START + 13 ;
	public static final int PAK_SPR_CH = PAK_SPR_START + 14 ;
	public static final int PAK_SPR_CH_MAN = PAK_SPR_START + 15;
	public static final int PAK_SPR_CH_WOMAN = PAK_SPR_START + 16 ;
	public static final int PAK_SPR_CLOAK = PAK_SPR_START + 17 ;

	/* ---------图片库-------- */
	public static final int PAK_PNG_START = 20;
	public static final int PAK_PET_1_TO_7036 = PAK_PNG_START + 0;
	public static final int PAK_PET_OVER_7037 = PAK_PNG_START + 1;
	public static final int PAK_DUNPAI_AND_SHOULDER = PAK_PNG_START + 2;
	public static final int PAK_BODY = PAK_PNG_START + 3;
	public static final int PAK_HEAD = PAK_PNG_START + 4;
	public static final int PAK_TOUKUI = PAK_PNG_START + 5;
	public static final int PAK_WEAPON_1_TO_3330 = PAK_PNG_START + 6;
	public static final int PAK_WEAPON_3331_TO_3554 = PAK_PNG_START + 7;
	public static final int PAK_WEAPON_OVER_3555 = PAK_PNG_START + 8;
	public static final int PAK_WEAPON_OVER_3860 = PAK_PNG_START + 9;
	public static final int PAK_ARMOR_1_TO_1118 = PAK_PNG_START + 10;
	public static final int PAK_ARMOR_OVER_1119 = PAK_PNG_START + 11;
	public static final int PAK_BATTLE_EFFECT_1_TO_10016 = PAK_PNG_START + 12;
	public static final int PAK_BATTLE_EFFECT_OVER_10017 = PAK_PNG_START + 13;
	public static final int PAK_CH = PAK_PNG_START + 14;
	public static final int PAK_CLOAK = PAK_PNG_START + 15;
	public static final int PAK_PET_MIX_1_8430 = PAK_PNG_START + 16;
	public static final int PAK_PET_MIX_OVER_8431 = PAK_PNG_START + 17;
	// PLPng
	public static final int PAK_PL_START = 60;
	public static final int PAK_PL_1_TO_1171 = PAK_PL_START + 0;
	public static final int PAK_PL_1172_TO_3399 = PAK_PL_START + 1;
	public static final int PAK_PL_3400_TO_6000 = PAK_PL_START + 2;
	public static final int PAK_PL_OVER_6001 = PAK_PL_START + 3;
	/**
	 * vipData layout: slot 0 counts draw calls up to 4, slot 1 is the aura image frame (0 or 1),
	 * slot 2 the vertical bob offset, slot 3 the bob direction, slot 4 the level, and from slot 5
	 * three shorts per particle; VIP_PARTICLE_NUM is a count of 2 that equals the VIP_YDIS slot,
	 * so it must never be used as an index.
	 */
	public static final byte VIP_COUNTER = 0;
	public static final byte VIP_FRAME_INDEX = 1;
	public static final byte VIP_PARTICLE_NUM = 2;
	public static final byte VIP_YDIS = 2;
	public static final byte VIP_DIR = 3;
	public static final byte VIP_LEVEL = 4;
	public static final byte VIP_PREX_NUM = 5;
	public static final int VIP_SPEED = 2;
	public final static byte VIP_FRAGMENT_DATA_SIZE = 6;

	// fragment data layout
	public static final byte FRAGMENT_DATA_SIZE = 5;
	/**
	 * Each record in a fragment file is five bytes: its ID, then the x, y, width and height of its
	 * rectangle in the slot's image; offsets into fragments[i] are multiples of five.
	 */
	public static final byte FRAGMENT_ID = 0;
	public static final byte FRAGMENT_X = 1;
	public static final byte FRAGMENT_Y = 2;
	public static final byte FRAGMENT_W = 3;
	public static final byte FRAGMENT_H = 4;

	// frame data layout
	public static final byte FRAME_DATA_SIZE = 5;
	/**
	 * Each frame entry is five bytes: the fragment slot (from getFragmentByMappingId, -1 when
	 * unknown), the byte offset of the record (from getIndexById), the x and y shift from the
	 * sprite origin, and a transform type filled in by the table at the end of fromBytes.
	 */
	public static final byte FRAME_FRAGMENTFILEID = 0;
	public static final byte FRAME_FRAGMENTID = 1;
	public static final byte FRAME_SHIFTX = 2;
	public static final byte FRAME_SHIFTY = 3;
	public static final byte FRAME_TRANSFORMTYPE = 4;

	// status flags
	private static final int FLAG_TRANSPORT_FRONT = 1;
	/**
	 * Bits of spriteStatusFlag; FLAG_TRANSPORT_FRONT is the bit behind setTransportFly.
	 * FLAG_TRANSPORT_LAND_LOW is 128, the sign bit of the byte field, and its & test still works
	 * because the byte is sign-extended with bit 7 kept set.
	 */
	private static final int FLAG_MOTION_TURN_OFF = 2;
	private static final int FLAG_MOTION_ALIVE = 4;
	private static final int FLAG_SPRITE_VISIBLE = 8;
	private static final int FLAG_ROTATE = 16;
	private static final int FLAG_TEST_MOVE = 32;
	private static final int FLAG_FRONT = 64;
	private static final int FLAG_TRANSPORT_LAND_LOW = 128;

	public static String tag = "GameSprite";
	public static String tag1 = "SPRITE";
	/**
	 * Paths are compared with == in createSprite, createFragment, fromBytes, getSpriteByName and
	 * loadImage, so callers must pass one of these constants or the same literal; npcPath and
	 * normalPath are the same literal and therefore compare equal.
	 */
	public static final String  normalPath="ani/";
	public static final String  titlePath="title/";
	public static final String  spxPath="spx/";
	public static final String  npcPath="ani/";
	public static final String  buildingPath="building/";
	public static final String  SPR_PATH="ani/spr/";

	/**
	 * Calls to action since the current frame began; the frame advances when it reaches
	 * frameDuration.
	 */
	public short curFrameDurationCounter;

	/**
	 * Index into frames of the frame to draw, taken from the current animation pair at
	 * framePointer.
	 */
	public short frameID;

	/**
	 * -1 loops forever, 0 freezes the animation on its current frame, and a positive value counts
	 * remaining passes, which action lowers each time the pointer wraps back to 2.
	 */
	public byte loopTime=-1;

	// Image data used by Fragments
	public Image[] fragmentImages;
	/**
	 * Raw records per fragment slot; these arrays may be shared with the sprite this one was
	 * cloned from, and checkImageCoord clamps them in place.
	 */
	public byte[][] fragments;
	// [i][0]: fragment name ID, [i][1]: PNG name ID
	public short[][] fragmentImageIDMaths;
	/**
	 * Mapping IDs from the sprite file header, one per slot; frame entries name fragment files by
	 * these IDs and getFragmentByMappingId turns them into slot indices.
	 */
	public short[] fragmentFileIDs;
	// animations
	public byte[][] animations;
	/**
	 * The animation being played; changed through setCurAnimation so that init resets the pointer
	 * and duration.
	 */
	public byte[] curAnimations;
	/**
	 * Frame definitions, each a run of five-byte entries in the FRAME_DATA_SIZE layout.
	 */
	public byte[][] frames;
	/**
	 * Sprite file ID that getSpriteByName matches to reuse a loaded sprite; -1 disables that
	 * lookup.
	 */
	public int nameID = -1;
	/**
	 * Offset added to the screen position in draw; setSpritePosition truncates it to short.
	 */
	public short spriteX, spriteY;
	//
	public boolean isLoadPngInFromByte = true;
	/**
	 * Path constant the sprite came from; later image swaps pass it on so lookups use the same
	 * source.
	 */
	private String path = "";
	/**
	 * Drawn behind the rider when flying, or after the rider with the last three entries redrawn
	 * on top when on the ground; advanced by this sprite's action.
	 */
	public GameSprite transportSprite;
	/**
	 * Drawn by drawCloakSprite at the position of selected frame entries offset by (9, 30), and
	 * advanced by this sprite's action.
	 */
	public GameSprite cloakSprite;
	/**
	 * Bit set of the FLAG_ values; both constructors start it with visible and alive set.
	 */
	private byte spriteStatusFlag;
	/**
	 * Null when the VIP level is 0 or less, which makes drawVip return at once.
	 */
	short[] vipData;

	/**
	 * Weapon glow state for at most one fragment slot; null means no effect.
	 */
	short[] particleData;

	/**
	 * Maps 1, 4, 7, 13 and 33 to 1, and 2, 5 and 8 to 2; every other input, negatives included,
	 * gives 0.
	 */
	public static int getAdjusetValue(int array) {
		switch (array) {
		case 1:
		case 4:
		case 7:
		case 13:
		case 33:
			return 1;
		case 2:
		case 5:
		case 8:
			return 2;
		}
		return 0;
	}

	/**
	 * Picks the pl pack by inclusive upper bounds: up to 1171 the first, 1172 to 3399 the second,
	 * up to 6000 the third, above that the last; for example 3400 gives PAK_PL_3400_TO_6000, which
	 * is 62.
	 */
	public static int getPakPlIDByIndex(int resID) {
		if (resID <= 1171) {
			return PAK_PL_1_TO_1171;
		}
		if (resID <= 3399) {
			return PAK_PL_1172_TO_3399;
		}
		if (resID <= 6000) {
			return PAK_PL_3400_TO_6000;
		}
		return PAK_PL_OVER_6001;
	}

	/**
	 * Maps a PNG ID to its pack by range, with inner split points inclusive on the lower pack:
	 * 3061 lies in [3000, 5000) and is at most 3330, giving PAK_WEAPON_1_TO_3330 (26). IDs 2000 to
	 * 2999 pass neither the < 2000 nor the >= 3000 test and reach the final return, sharing a pack
	 * with 29000 to 29999, while 11000 to 28999 fall to PAK_CH.
	 */
	public static int getPakIDByIndex(int resID) {
		if (resID < 1000) {
			return PAK_TOUKUI;
		}
		if (resID < 2000) {
			if (resID <= 1118) {
				return PAK_ARMOR_1_TO_1118;
			}
			return PAK_ARMOR_OVER_1119;
		}
		if (resID >= 3000) {
			if (resID < 5000) {
				if (resID <= 3330) {
					return PAK_WEAPON_1_TO_3330;
				}
				if (resID <= 3554) {
					return PAK_WEAPON_3331_TO_3554;
				}
				if (resID < 3860) {
					return PAK_WEAPON_OVER_3555;
				} else {
					return PAK_WEAPON_OVER_3860;
				}
			}
			if (resID < 6000) {
				return PAK_BODY;
			}
			if (resID < 7000) {
				return PAK_HEAD;
			}

			if (resID < 8000) {
				if (resID <= 7036) {
					return PAK_PET_1_TO_7036;
				}
				return PAK_PET_OVER_7037;
			}
			if (resID < 9000) {
				if (resID <= 8430) {
					return PAK_PET_MIX_1_8430;
				}
				return PAK_PET_MIX_OVER_8431;
			}
			if (resID < 11000) {
				if (resID <= 10016) {
					return PAK_BATTLE_EFFECT_1_TO_10016;
				}
				return PAK_BATTLE_EFFECT_OVER_10017;
			}
			if (resID >= 29000 && resID < 30000) {
				return PAK_DUNPAI_AND_SHOULDER;
			}
			if (resID >= 30000) {
				return PAK_CLOAK;
			}
			return PAK_CH;

		}
		return PAK_DUNPAI_AND_SHOULDER;
	}

	/**
	 * Tests ranges from the top down, so each test needs only a lower bound: 3000 and up are
	 * cloaks, 2000 and 1000 the woman and man riders, 800 transports, then pet, woman and man
	 * battle sprites, pet, woman and man world sprites, and below 200 effects split at
	 * SPR_INDEX_EFF_CHECK; for example 614 gives PAK_SPR_WOMAN_BATTLE_0_TO_15 (3).
	 */
	public static int getPakSprIDByIndex(int iconId) {
		if (iconId >= 3000) {
			return PAK_SPR_CLOAK;
		}
		if (iconId >= 2000) {
			return PAK_SPR_CH_WOMAN;
		}
		if (iconId >= 1000) {
			return PAK_SPR_CH_MAN;
		}
		/** 转移口 */
		if (iconId >= SPR_INDEX_HC_START) {
			return PAK_SPR_CH;
		}
		if (iconId >= 700) {
			if (iconId <= 707) {
				return PAK_SPR_PET_BATTLE_1_TO_7;
			}
			if (iconId <= 712) {
				return PAK_SPR_PET_BATTLE_8_TO_12;
			}
			return PAK_SPR_PET_BATTLE_OVER_13;
		}
		if (iconId >= 600) {
			if (iconId <= 615) {
				return PAK_SPR_WOMAN_BATTLE_0_TO_15;
			}
			if (iconId <= 621) {
				return PAK_SPR_WOMAN_BATTLE_16_TO_21;
			}
			return PAK_SPR_WOMAN_BATTLE_OVER_22;
		}
		if (iconId >= 500) {
			if (iconId <= 515) {
				return PAK_SPR_MAN_BATTLE_0_TO_15;
			}
			if (iconId <= 521) {
				return PAK_SPR_MAN_BATTLE_16_TO_21;
			}
			return PAK_SPR_MAN_BATTLE_OVER_22;
		}
		if (iconId >= 400) {
			return PAK_SPR_PET_WORLD;
		}
		if (iconId >= 300) {
			return PAK_SPR_WOMAN_WORLD;
		}
		if (iconId >= 200) {
			return PAK_SPR_MAN_WORLD;
		}
		if (iconId <= SPR_INDEX_EFF_CHECK) {
			return PAK_SPR_BATTLE_EFFECT_0_TO_17;
		}
		return PAK_SPR_BATTLE_EFFECT_OVER_18;
	}

	/** Returns the start of the PNG ID range the given ID belongs to. */
	public static short getPngIndex(short pngIndex) {
		// Ranges are tested in ascending order, so each later test needs only an upper bound; IDs
		// 1000 to 1999 skip both branches and reach the armor return at the end. For example 2013
		// gives 2000 and 29044 gives 29000.
		if (pngIndex < 1000) {
			// 头盔区
			return PNG_INDEX_START_TOUKUI;
		}
		if (pngIndex >= 2000) {
			if (pngIndex < 3000) {
				// 盾区
				return PNG_INDEX_START_DUNPAI;
			}
			if (pngIndex < 5000) {
				// 武器区
				return PNG_INDEX_START_WUQI;
			}
			if (pngIndex < 6000) {
				// 身体区
				return PNG_INDEX_START_BODY;
			}
			if (pngIndex < 7000) {
				// 头发区
				return PNG_INDEX_START_HEAD;
			}
			if (pngIndex < 8000) {
				return PNG_INDEX_START_PET1;
			}
			if (pngIndex < 9000) {
				return PNG_INDEX_START_PET2;
			}
			if (pngIndex < 10000) {
				// 特效区
				return PNG_INDEX_START_EFF;
			}
			if (pngIndex < 11000) {
				// 魔法
				return PNG_INDEX_START_MAGIC;
			}
			if (pngIndex < 13000) {
				// NPC区
				return PNG_INDEX_START_NPC;
			}
			if (pngIndex < 23000) {
				// Monster区
				return PNG_INDEX_START_MONSTER;
			}
			if (pngIndex < 28000) {
				// 其他
				return PNG_INDEX_START_OHTER;
			}
			if (pngIndex < 29000) {
				return PNG_INDEX_START_CH;
			}
			if (pngIndex < 30000) {
				return PNG_INDEX_START_SHOULDER;
			}
			return PNG_INDEX_START_PINION;
		}
		// 盔甲区 [1000,2000)
		return PNG_INDEX_START_KUIJIA;
	}

	/**
	 * A level of 0 or less drops the aura; otherwise the 11-short array (5 header slots plus 3 per
	 * particle) is kept across calls, so calling again only updates the level and restarts the two
	 * particle counters at 0 and 2, staggering them by two draws. The shared aura bitmap is loaded
	 * on first use.
	 */
	public void setUpVipData(byte vipLevel) {
		if (vipLevel <= 0) {
			vipData = null;
			return;
		}
		if (vipData == null) {
			vipData = new short[VIP_PREX_NUM + 3 * VIP_PARTICLE_NUM];
		}
		if (ViewDraw.vipImage == null) {
			ViewDraw.vipImage = ViewDraw.readBitMap(MainView.mainContext, R.drawable.vip);
		}
		vipData[VIP_LEVEL] = vipLevel;
		for (int c = VIP_PREX_NUM, i = 0; i < VIP_PARTICLE_NUM; i++, c += 3) {
			vipData[c + PARTICLE_COUNTER] = (short) (i * 2);
		}
	}

	/**
	 * Advances and draws the aura once per call, so its speed follows the draw rate. Every fourth
	 * call flips the image frame, and each flip back to frame 0 moves the bob by 2, giving y
	 * offsets 0, 2, 0, -2, 0 and so on.
	 */
	public void drawVip(Canvas c, int sx, int sy, Paint mPaint) {
		if (vipData == null) {
			return;
		}
		vipData[VIP_COUNTER]++;
		if (vipData[VIP_COUNTER] >= 4) {
			vipData[VIP_COUNTER] = 0;
			vipData[VIP_FRAME_INDEX] = (byte) (1 - vipData[VIP_FRAME_INDEX]);
			if (vipData[VIP_FRAME_INDEX] == 0) {
				if (vipData[VIP_DIR] == 0) {
					vipData[VIP_YDIS] += VIP_SPEED;
					if (vipData[VIP_YDIS] >= 2) {
						vipData[VIP_DIR] = 1;
					}
				} else {
					vipData[VIP_YDIS] -= VIP_SPEED;
					if (vipData[VIP_YDIS] <= -2) {
						vipData[VIP_DIR] = 0;
					}
				}
			}
		}
		// Default colours, kept when the level maps to index 2; the switch below replaces them for
		// indices 0, 1 and 3.
		int color1 = 16776515, color2 = 16760603, color3 = 15637515;
		sy = sy + vipData[VIP_YDIS];

		int offset = VIP_PREX_NUM;

		int index = 0;
		// Level 6 and above uses aura image 3, level 5 image 2, levels 3 and 4 image 1, and levels
		// 1 and 2 image 0.
		if (vipData[VIP_LEVEL] >= 6) {
			index = 3;
		} else if (vipData[VIP_LEVEL] == 5) {
			index = 2;
		} else if (vipData[VIP_LEVEL] >= 3) {
			index = 1;
		}
		ViewDraw.drawVipImage(c, index, vipData[VIP_FRAME_INDEX], sx, sy);
		for (int i = 0; i < VIP_PARTICLE_NUM; i++, offset += 3) {
			short counter = vipData[offset + PARTICLE_COUNTER];
			int x = vipData[offset + PARTICLE_COORD_X];
			int y = vipData[offset + PARTICLE_COORD_Y];
			// Counters run 0 to 9; when a counter reaches 2 the particle moves to a new spot
			// instead of being drawn, and drawParticle shows nothing for 0 and 1, so each particle
			// is visible for counters 3 to 9.
			counter++;
			if (counter >= 10) {
				counter = 0;
			}
			vipData[offset + PARTICLE_COUNTER] = counter;
			if (vipData[offset + PARTICLE_COUNTER] == 2) {
				// The new spot follows the bob direction: one pixel left and ten up while the
				// offset is growing, one pixel right at the aura's height while it is shrinking.
				if (vipData[VIP_DIR] == 0) {
					vipData[offset + PARTICLE_COORD_X] = (short) (sx - 1);
					vipData[offset + PARTICLE_COORD_Y] = (short) (sy - 10);
				} else {
					vipData[offset + PARTICLE_COORD_X] = (short) (sx + 1);
					vipData[offset + PARTICLE_COORD_Y] = (short) (sy);
				}
			} else {
				switch (index) {
				case 0:
					color1 = 16579836;
					color2 = 7007487;
					color3 = 7056895;
					break;
				case 1:
					color1 = 16185231;
					color2 = 16751579;
					color3 = 15029759;
					break;
				case 3:
					color1 = 16769383;
					color2 = 16750926;
					color3 = 16735324;
					break;
				}
				drawParticle(c, vipData[offset + PARTICLE_COUNTER], x, y, color1, color2, color3, mPaint);
			}
		}
	}

	/**
	 * Does nothing while particleData is already set, so only the first fragment offered keeps the
	 * effect until clearParticeEffect removes it. Blocks are made for at most two records: a slot
	 * with three records and a normal weapon gives 15 * 2 + 2 = 32 shorts.
	 */
	public void setUpParticleEffect(int fragmentIndex, boolean isTiWuQi) {
		if (particleData == null && fragmentImages != null && fragments != null && fragmentIndex >= 0 && fragmentIndex < fragmentImages.length && fragmentIndex < fragments.length && fragmentImages[fragmentIndex] != null) {
			byte fragmentData[] = fragments[fragmentIndex];
			if (fragmentData == null) {
				return;
			}
			int fragmentNum = fragmentData.length / FRAGMENT_DATA_SIZE;
			if (fragmentNum <= 0) {
				return;
			}
			if (fragmentNum > PARTICLE_PREX_NUM) {
				fragmentNum = PARTICLE_PREX_NUM;
			}
			int num = MAX_PARTICLE_NUM, pieFragmentDataSize = PARTICLE_PIE_FRAGMENTDATA_SIZE;
			if (isTiWuQi) {
				num = MAX_PARTICLE_NUM_TWO_HAND;
				pieFragmentDataSize = PARTICLE_PIE_FRAGMENTDATA_SIZE_TWO_HAND;
			}
			particleData = new short[pieFragmentDataSize * fragmentNum + 2];
			particleData[0] = isTiWuQi ? PARTICLE_TWO_HAND : PARTICLE_NORMAL;
			particleData[1] = (short) fragmentIndex;
			for (int c = 2, id = 0; id < fragmentNum; id++) {
				// Counters start at 0, -2, -4 and so on, so each particle reaches its spawn value
				// of 2 two draws after the one before it; both blocks get the same pattern.
				short dis = -2;
				for (int i = 0; i < num; i++, c += 3) {
					particleData[c + PARTICLE_COUNTER] = (short) (i * dis);
				}
			}
		}
	}

	/**
	 * Drops the effect only when it is on the given slot: the first pass of the loop returns if
	 * slot 1 holds another index, otherwise the loop ends and particleData is cleared; an array of
	 * one element or fewer is cleared as well.
	 */
	public void clearParticeEffect(int index) {
		if (particleData == null) {
			return;
		}
		for (int i = 0; i < particleData.length; i++) {
			if (particleData.length <= 1) {
				continue;
			}
			if (particleData[PARTICLE_FRAGMENT_INDEX] != index) {
				return;
			}
		}
		particleData = null;
	}

	/**
	 * Returns the byte offset of the record with the given ID in slot index, which frame entries
	 * store; a slot with one record returns 0 whatever the ID, -1 means not found, and -2 or -3
	 * mean no records at all. Records with IDs 1, 3, 5 give offset 5 for ID 3.
	 */
	public int getIndexById(int index, byte id) {
		if (fragments == null) {
			return -2;
		}
		byte fragmentData[] = fragments[index];
		if (fragmentData == null) {
			return -3;
		}
		int length = fragmentData.length;
		if (length == FRAGMENT_DATA_SIZE) {
			return 0;
		}
		for (int i = 0; i < length; i += FRAGMENT_DATA_SIZE) {
			if (fragmentData[i] == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Starts visible and alive with the other flags clear; nameID stays -1, so getSpriteByName
	 * never returns a clone of such a sprite.
	 */
	public GameSprite() {
		setSpriteVisible(true);
		setMotionAlive(true);
	}

	private GameSprite(int nameID, String path) {
		this.nameID = nameID;
		this.path = path;
		setSpriteVisible(true);
		setMotionAlive(true);
	}

	//
	public void init() {
		// each frame entry has 2 bytes: (frameID, frameDuration)
		// all animations start at animation[2]
		framePointer = 2;
		// Resets the duration counter; when the animation is too short to hold a first pair,
		// frameID and frameDuration keep their old values.
		curFrameDurationCounter = 0;

		if (curAnimations != null && curAnimations.length >= framePointer + 2) {
			frameID = Common.byte2short(curAnimations[framePointer + 0]);
			frameDuration = curAnimations[framePointer + 1];
		}
	}

	/**
	 * Also rewinds the animation to its first frame, so calling it mid-animation restarts
	 * playback.
	 */
	public void setLoopTime(int _looptime) {
		this.loopTime = (byte) _looptime;
		init();
	}

	public byte getLoopTime() {
		return loopTime;
	}

	//
	public byte[] getCurAnimation() {
		return curAnimations;
	}

	//
	public boolean setCurAnimation(byte[] animation) {
		if (animation == null) {
			return false;
		}
		// Setting the animation already playing returns without init or touching loopTime, so it
		// does not restart; a different animation resets loopTime to -1, looping forever.
		if (getCurAnimation() == animation) {
			return true;
		}
		this.curAnimations = animation;
		this.loopTime = -1;
		init();
		return true;
	}

	//
	public boolean setCurAnimation(int aniID) {
		return setCurAnimation(getAnimation(aniID));
	}

	/** 赋值循环時間 */
	public void setCurAnimation(int aniID, int looptime) {
		// When aniID is not found the call above changes nothing, so the loop count below applies
		// to the animation already playing; it is skipped only when none has been set.
		setCurAnimation(aniID);
		byte[] curAnimation = getCurAnimation();
		if (curAnimation == null) {
			return;
		}
		setLoopTime(looptime);
	}

	//
	public byte[] getAnimation(int aniID) {
		byte[] result = null;
		// Returns the first animation whose action ID matches, or null, which setCurAnimation
		// rejects.
		if (animations != null) {
			for (int i = 0; i < animations.length; i++) {
				// animation[0] is the aniID
				if (animations[i] != null && animations[i][ANIMATION_ACTIONID] == aniID) {
					return animations[i];
				}
			}
		}
		return result;
	}

	public static GameSprite createPetSpriteByID(byte petIconID, int petIcon, boolean isBattle) {
		// Icons outside 1 to 100 fall back to 1. petIcon packs a colour in bits 0-1 and a mix
		// number in bits 2-3, so petIcon 9 gives colour 1 and mix 2; the sprite file is 700 + icon
		// in battle and 400 + icon otherwise.
		if (petIconID <= 0 || petIconID > 100) {
			petIconID = 1;
		}
		int petMixNum = (petIcon >> 2) & 3;
		int petColor = petIcon & 3;
		if (petColor < 0 || petColor > 3) {
			petColor = 0;
		}
		//
		int petFileNameID = 0;
		if (isBattle) {
			petFileNameID = SPR_INDEX_PET_BATTLE_START + petIconID;
		} else {
			petFileNameID = SPR_INDEX_PET_WORLD_START + petIconID;
		}
		Common.log3("pet", "宠物图片id ＝ " + petFileNameID);
		//
		GameSprite s = GameSprite.createSprite(petFileNameID, normalPath, null, null, null, false, true, isBattle);
		if (s == null) {
			return null;
		}
		//
		if (s.fragmentImageIDMaths != null) {
			for (int fragIndex = 0; fragIndex < s.fragmentImageIDMaths.length; fragIndex++) {
				//
				short fragementNameID = s.fragmentImageIDMaths[fragIndex][0];
				short fragmentPngNameID = s.fragmentImageIDMaths[fragIndex][1];
				short getPngNameID = fragmentPngNameID;
				//
				short getPngIndex = GameSprite.getPngIndex(fragementNameID);
				// Fragments in the first pet range take the colour directly, so fragment 7012 with
				// colour 1 uses image 7013.
				if (getPngIndex == PNG_INDEX_START_PET1) {
					getPngNameID = (short) (fragementNameID + petColor);
				} else if (getPngIndex == PNG_INDEX_START_PET2) {
					boolean isMixPng = fragementNameID >= PET_MIX_PNG_START;
					// Without a mix every second-range fragment except 8044 gets -1 and is cleared
					// below; with a mix, fragments from 8400 up shift by mix - 1, so 8410 with mix
					// 2 uses 8411.
					if (petMixNum == 0) {
						if (fragementNameID != PNG_INDEX_START_PET2 + 44) {
							getPngNameID = -1;
						}
					} else {
						if (isMixPng) {
							getPngNameID = (short) (petMixNum - 1 + fragementNameID);
						}
					}
				}
				else if(getPngIndex==PNG_INDEX_START_WUQI)//【武器区】
				{
					if( (petIconID==6||petIconID==7)&&petMixNum>0)
					{
						getPngNameID= (short)(PET_MIX_PNG_START+petIconID*4+(petMixNum-1));
					}
				}
				//
				if (getPngNameID == fragmentPngNameID) {
					if (s.fragmentImages[fragIndex] == null&&getPngNameID!=-1) {
						s.updateFragmentByPngName(fragIndex, getPngNameID, null, s.path, isBattle);
					}
				} else {
					if (getPngNameID == -1) {
						s.clearFragmentImage(fragIndex);
					} else {
						s.updateFragmentByPngName(fragIndex, getPngNameID, null, s.path, isBattle);
					}
				}
			}
		}
		if (isBattle) {
			// Battle pets 4, 5 and 11 get the test-move flag cleared; every other battle pet has
			// it set.
			if (petIconID == 5 || petIconID == 4 || petIconID == 11) {
				s.setTestMove(false);
			} else {
				s.setTestMove(true);
			}
		}
		//
		return s;
	}

	/**
	 * Icon 750 and non-positive icons give 0, icons 975 to 990 and 1231 to 1246 give 36, and
	 * others count 16-icon groups from 751, or from 1007 above 1006, plus 12: icon 765 gives (14
	 * >> 4) + 12 = 12 and icon 1087 gives (80 >> 4) + 12 = 17.
	 */
	public static int getWeaponTypeByIcon(int iconId) {
		int type = 0;
		if (iconId > 0) {
			int minIconId = WEAPON_ICONID_START + 1;
			if (iconId > WEAPON_ICONID_MORE_START) {
				minIconId = WEAPON_ICONID_MORE_START + 1;
			}
			if (iconId == WEAPON_ICONID_START) {
				type = 0;
			} else if (iconId >= 975 && iconId <= 990 || iconId >= 1231 && iconId <= 1246) {
				type = 36;
			} else {
				type = ((iconId - minIconId) >> 4) + 12;
			}
		}
		return type;
	}

	public static GameSprite createRandomSprite(boolean isBattle) {
		// Draws a type from 12 to 25 with 24 replaced by 23, and a random sex, then delegates.
		int weaponType = Common.rand(12, 25);
		if (weaponType == 24) {
			weaponType = 23;
		}
		int sex = Common.rand(0, 1);
		return createRandomSprite(weaponType, sex, isBattle);
	}

	public static GameSprite createRandomSprite(int weaponType, int sex, boolean isBattle) {
		// Picks random race, hair, helmet, armor, shield, weapon and shoulder pieces with colours
		// from 0 to 3; cloak 1278 is below the 1314 cloak base, so createSpriteByID attaches no
		// cloak, and transport 0 means none.
		int race = Common.rand(1, 4);
		int hairType = Common.rand(0, 3);
		int helmetStyle = Common.rand(0, 25);
		int helmetColor = Common.rand(0, 3);
		int armorStyle = Common.rand(258, 274);
		int armorColor = Common.rand(0, 3);
		int shieldStyle = Common.rand(500, 507);
		int shieldColor = Common.rand(0, 3);
		int[] weaponList = { 765, 766, 767, 797, 798, 1039, 1040, 811, 812, 813, 845, 846, 1087, 860, 861, 862, 892,
				893, 894, 907, 908, 909, 922, 923, 924, 937, 938, 939, 971, 972, 973, 985, 986 };
		int weaponColor = Common.rand(0, 3);
		int weaponStyle = weaponList[Common.rand(0, weaponList.length - 1)];
		int shoulder = Common.rand(1261, 1266);
		int shoulderColor = Common.rand(0, 3);
		int cloak = 1278;
		int cloakColor = 0;
		int transportIcon = 0;
		int transportColor = 0;
		return createSpriteByID(sex, race, hairType, helmetStyle, armorStyle, shieldStyle, weaponStyle, shoulder,
				cloak, helmetColor, armorColor, shieldColor, weaponColor, shoulderColor, cloakColor, 0, transportIcon,
				transportColor, isBattle);
	}

	public static boolean isHasArmor(int armor) {
		// Armor ID 250 means none; createSpriteByID then substitutes a default armor by race.
		return armor != 250;
	}

	public static GameSprite createCloakSprite(int icon, int color) {
		// Loads cloak sprite 3000 + icon and recolours each fragment in the 30000-and-up range by
		// adding the colour to its fragment ID.
		GameSprite s = GameSprite.createSprite(SPR_INDEX_CLOAK_START + icon, normalPath, null, null, null, false, false, false);
		// 【更改 光翼 的 颜色】
		if (s == null || s.fragmentImageIDMaths == null) {
			return s;
		}
		for (int i = 0; i < s.fragmentImageIDMaths.length; i++) {
			short fragementNameID = s.fragmentImageIDMaths[i][0];
			short fragmentPngNameID = s.fragmentImageIDMaths[i][1];
			short getPngNameID = fragmentPngNameID;
			if (GameSprite.getPngIndex(fragementNameID) == PNG_INDEX_START_PINION) {
				getPngNameID = (short) (fragementNameID + color);
			}
			if (getPngNameID == fragmentPngNameID) {
				if (s.fragmentImages[i] == null&&getPngNameID!=-1) {
					s.updateFragmentByPngName(i, getPngNameID, null, s.path, false);
				}
			} else {
				if(getPngNameID==-1){
					s.clearFragmentImage(i);
				}
				else{
				s.updateFragmentByPngName(i, getPngNameID, null, s.path, false);
				}
			}
		}
		return s;
	}

	public boolean isHasTransportSprite() {
		return transportSprite != null;
	}

	public static GameSprite createTransportSprite(int transportIcon, int color) {
		// Loads transport sprite 800 + icon and recolours fragments in the 28000 range by adding
		// the colour; returns null when the sprite cannot be found or read.
		GameSprite s = GameSprite.createSprite(SPR_INDEX_HC_START + transportIcon, normalPath, null, null, null, false, false, false);
		if (s == null) {
			System.out.println("S null");
			return null;
		}
		if (s.fragmentImageIDMaths != null) {
			for (int i = 0; i < s.fragmentImageIDMaths.length; i++) {
				short fragementNameID = s.fragmentImageIDMaths[i][0];
				short fragmentPngNameID = s.fragmentImageIDMaths[i][1];
				short getPngNameID = fragmentPngNameID;
				if (GameSprite.getPngIndex(fragementNameID) == PNG_INDEX_START_CH) {
					getPngNameID = (short) (fragementNameID + color);
				}
				if (getPngNameID == fragmentPngNameID) {
					if (s.fragmentImages[i] == null&&getPngNameID!=-1) {
						s.updateFragmentByPngName(i, getPngNameID, null, s.path, false);
					}
				} else {
					if(getPngNameID==-1){
						s.clearFragmentImage(i);
					}
					else{
						s.updateFragmentByPngName(i, getPngNameID, null, s.path, false);
					}
				}
			}
		}
		return s;
	}

	public static GameSprite createTransPortSpriteByID(int sex, int race, int hair, int helmet, int armor, int weapon,
			int shoulder, int cloak, int helmetColor, int armorColor, int weaponColor, int shoulderColor,
			int cloakColor, int gemType, int transportIcon, int transportColor) {
		// Builds a non-battle rider with shield 0, which stays 0 and clears the shield fragments,
		// and delegates to createSpriteByID.
		boolean isBattle = false;
		GameSprite s = createSpriteByID(sex, race, hair, helmet, armor, 0, weapon, shoulder, cloak, helmetColor,
				armorColor, 0, weaponColor, shoulderColor, cloakColor, gemType, transportIcon, transportColor,
				isBattle);
		return s;
	}

	/** Loads a sprite from an asset file; head fragments use the player's head image. */
	public static GameSprite createSprite(String path,String filename, Model player) {
		GameSprite sprite = null;
		try {
			// Reads the .spr file straight from assets, then gives every head-range fragment the
			// head image of the player's world sprite, creating that sprite first if it is
			// missing. The finally block returns whatever was built, so a failure after
			// construction yields a partly filled sprite and one before it yields null.
			InputStream in = MainActivity.mainActivity.getAssets().open(path + filename);
			if (in == null)
				return sprite;
			DataInputStream dis = new DataInputStream(in);

			sprite = new GameSprite();
			sprite.isLoadPngInFromByte = true;
			sprite.path = path;
			sprite.fromBytes(dis, null, null, false);
			dis.close();
			for (int i = 0; i < sprite.fragmentImageIDMaths.length; i++) {
				if (sprite.fragmentImageIDMaths[i] == null || sprite.fragmentImageIDMaths[i].length <= 0
						|| i >= sprite.fragmentImages.length) {
					continue;
				}
				short fragementNameID = sprite.fragmentImageIDMaths[i][0];
				if (GameSprite.getPngIndex(fragementNameID) == PNG_INDEX_START_HEAD) {
					if (player.playerSprite == null) {
						player.playerSprite = player.createSprite(false);
					}
					sprite.fragmentImages[i] = GameSprite.getHeadImage(player.playerSprite);
				}
			}
		} catch (Exception ex) {
		} finally {
			return sprite;
		}
	}
	public static GameSprite createSprite(String path,String filename) {
		GameSprite sprite = null;
		try {
			// Same asset loader without the head substitution.
			InputStream in = MainActivity.mainActivity.getAssets().open(path + filename);
			if (in == null)
				return sprite;
			DataInputStream dis = new DataInputStream(in);

			sprite = new GameSprite();
			sprite.isLoadPngInFromByte = true;
			sprite.path = path;
			sprite.fromBytes(dis, null, null, false);
			dis.close();
		} catch (Exception ex) {
		} finally {
			return sprite;
		}
	}

	/** 创建主角形象 */
	public static GameSprite createSpriteByID(int sex, int race, int hair, int helmet, int armor, int shield,
			int weapon, int shoulder, int cloak, int helmetColor, int armorColor, int shieldColor, int weaponColor,
			int shoulderColor, int cloakColor, int gemType, boolean isBattle) {
		return createSpriteByID(sex, race, hair, helmet, armor, shield, weapon, shoulder, cloak, helmetColor,
				armorColor, shieldColor, weaponColor, shoulderColor, cloakColor, gemType, 0, 0, isBattle);
	}

	/** 創建主角形象 */
	public static GameSprite createSpriteByID(int sex, int race, int hair, int helmet, int armor, int shield,
			int weapon, int shoulder, int cloakIcon, int helmetColor, int armorColor, int shieldColor, int weaponColor,
			int shoulderColor, int cloakColor, int gemType, int transportIcon, int transportColor, boolean isBattle) {
		// default armor by race
		if (!isHasArmor(armor)) {
			// Armor 250 becomes a race default: 252 for race 2, 272 for race 3, 256 for race 4 and
			// 251 otherwise.
			switch (race) {
			case 2:
				armor = 252;
				break;
			case 3:
				armor = 272;
				break;
			case 4:
				armor = 256;
				break;
			default:
				armor = 251;
				break;
			}
		}
		// Shield 500 and shoulders at or below 1250 become 0, which gives their fragments -1 below
		// and hides them.
		if (shield == 500) {
			shield = 0;
		}
		
		if (shoulder <= 1250) {
			shoulder = 0;
		}
		// Cloak icons count from 1314: icon 1316 gives cloak sprite offset 2, and any icon at or
		// below 1314 gives 0 and no cloak.
		int cloakOffset=cloakIcon-1314;
		if (cloakOffset<0){
			cloakOffset=0;
		}
		// Race becomes 0-based for the image maths, so 1 to 4 maps to 0 to 3.
		if (race > 0) {
			race--;
		}
		int weaponType = getWeaponTypeByIcon(weapon);

		// Types 13, 16 and 19 use the image of the icon 16 lower: icon 770 is type 13 and uses
		// 754.
		if (weaponType == 13 || weaponType == 16 || weaponType == 19) {
			weapon = weapon - 16;
		}
		// Riders use the transport family, for example man, flying transport 22 and weapon type 14
		// give 1000 + 2 * 100 + 14 = 1214; others use the 200/300 world or 500/600 battle bases
		// plus the weapon type.
		int spriteFileID = 0;
		if (transportIcon > 0) {
			spriteFileID = getTransportPlayerNameByWeapon(transportIcon, weaponType, sex);
		} else {
			spriteFileID = getNameByWeapon(weaponType, sex, isBattle);
		}
		GameSprite s = GameSprite.createArmorSprite(spriteFileID, isBattle);
		if (s == null) {
			return s;
		}
		if (s.fragmentImageIDMaths != null) {
			//
			for (int fragIndex = 0; fragIndex < s.fragmentImageIDMaths.length; fragIndex++) {
				//
				short fragementNameID = s.fragmentImageIDMaths[fragIndex][0];
				short fragmentPngNameID = s.fragmentImageIDMaths[fragIndex][1];
				short getPngNameID = fragmentPngNameID;
				//
				short getPngIndex = GameSprite.getPngIndex(fragementNameID);
				// Each equipment range builds its image as range start + (item offset << 2) +
				// colour: helmet 5 colour 3 gives 23, armor 258 for sex 1 colour 2 gives 1000 +
				// (((8 << 1) + 1) << 2) + 2 = 1070, and weapon 765 colour 1 gives 3000 + (15 << 2)
				// + 1 = 3061; a helmet, shield or shoulder of 0 gives -1.
				if (getPngIndex == PNG_INDEX_START_TOUKUI) {
					if (helmet == 0) {
						getPngNameID = -1;
					} else {
						getPngNameID = (short) (PNG_INDEX_START_TOUKUI + (helmet << 2) + helmetColor);
					}
				} else if (getPngIndex == PNG_INDEX_START_KUIJIA) {
					getPngNameID = (short) (PNG_INDEX_START_KUIJIA + ((((armor - 250) << 1) + sex) << 2) + armorColor);
				} else if (getPngIndex == PNG_INDEX_START_DUNPAI) {
					if (shield == 0) {
						getPngNameID = -1;
					} else {
						getPngNameID = (short) (PNG_INDEX_START_DUNPAI + ((shield - 500) << 2) + shieldColor);
					}
				} else if (getPngIndex == PNG_INDEX_START_SHOULDER) {// 如果属于肩
					if (shoulder == 0) {
						getPngNameID = -1;
					} else {
						getPngNameID = (short) (PNG_INDEX_START_SHOULDER + ((shoulder - 1250) << 2) + shoulderColor);
					}
				} else if (getPngIndex == PNG_INDEX_START_BODY) {
					// Body and head ignore colour: body is 5000 + sex * 4 + race, and head 6000 +
					// (((hair << 1) + sex) << 2) + race, so hair 2, sex 0, race 1 gives 6017.
					getPngNameID = (short) (PNG_INDEX_START_BODY + (sex << 2) + race);
				} else if (getPngIndex == PNG_INDEX_START_HEAD) {
					getPngNameID = (short) (PNG_INDEX_START_HEAD + ((((hair << 1) + sex) << 2) + race));
				} else if (getPngIndex == PNG_INDEX_START_WUQI) {
					getPngNameID = (short) (PNG_INDEX_START_WUQI + ((weapon - WEAPON_ICONID_START) << 2) + weaponColor);
				}
				//
				if (getPngNameID == fragmentPngNameID) {
					if (s.fragmentImages[fragIndex] == null&&getPngNameID!=-1) {
						s.updateFragmentByPngName(fragIndex, getPngNameID, null, s.path, isBattle);

					}
				} else {
					//
					if(getPngNameID==-1){
						s.clearFragmentImage(fragIndex);
					}else{
						s.updateFragmentByPngName(fragIndex, getPngNameID, null, s.path, isBattle);
					}
				}
			}
		}
		// Battle sprites with bow, pipe or staff weapon types get the test-move flag cleared; all
		// others have it set.
		if (isBattle) {
			if (weaponType == WEAPON_BOW || weaponType == WEAPON_PIPE
					|| weaponType == WEAPON_STAFF) {
				s.setTestMove(false);
			} else {
				s.setTestMove(true);
			}
		}
		// Runs after the image swaps, since it attaches the particle effect to the first
		// weapon-range fragment when gemType is positive.
		s.setupWeaponFlash(weaponType, gemType);
		// 【创建转移口】
		{
			// Flying transports set the fly flag, so draw puts the transport behind the rider;
			// icons 5 and 8 set the land-low flag instead, lowering the rider by 8 pixels.
			if (transportIcon > 0) {
				s.transportSprite = GameSprite.createTransportSprite(transportIcon, transportColor);
			//
					if (transportIcon == TRANSPORT_FLY_STONE 
						|| transportIcon == TRANSPORT_JELLYFISH
						|| transportIcon >= TRANSPORT_FLY_START
							&& transportIcon < TRANSPORT_FLY_START + 3
						|| transportIcon == TRANSPORT_KING_SWORD
						||transportIcon==TRANSPORT_KING_SCOOTER
						) {
					s.setTransportFly(true);
				}else{
					/**是否为低处转移口*/
					
					 if (transportIcon == TRANSPORT_LAND_LOW_1 || transportIcon == TRANSPORT_LAND_LOW_2) {
						 s.setTransportLandLow(true);
					}
				}
			}
		}
		if (cloakOffset>0)
		{
			s.cloakSprite= GameSprite.createCloakSprite(cloakOffset,cloakColor);
		}
		return s;
	}

	public static boolean isWeaponFragment(String fragementName) {
		// Accepts parsed IDs from 750 to 1249 whose distance from 73 is a multiple of 16, for
		// example 761 since 761 - 73 = 688 = 43 * 16; the subtraction binds tighter than &.
		int weaponIconId = Common.parseInt(fragementName, 0);
		return weaponIconId >= WEAPON_ICONID_START && weaponIconId <= WEAPON_ICONID_END
				&& (weaponIconId - 73 & 15) == 0;
	}

	public void setupWeaponFlash(int weaponType, int gemType) {
		// Types 13, 16, 19, 21 and 36 use the smaller two-hand particle layout; every weapon
		// fragment is offered, but setUpParticleEffect keeps only the first.
		if (fragmentImageIDMaths == null || gemType <= 0) {
			return;
		}
		for (int i = 0; i < fragmentImageIDMaths.length; i++) {
			if (fragmentImageIDMaths[i] == null || fragmentImageIDMaths[i].length <= 0) {
				continue;
			}
			short fragementNameID = fragmentImageIDMaths[i][0];
			if (GameSprite.getPngIndex(fragementNameID) == PNG_INDEX_START_WUQI) {
				boolean isTwoHand = false;
				if (weaponType == 13 || weaponType == 16
						|| weaponType == 21 || weaponType == 36
						|| weaponType == 19) {
					isTwoHand = true;
				}
				setUpParticleEffect(i, isTwoHand);
			}
		}
	}

	/**
	 * Returns the image of the first slot whose fragment ID is in the head range, or null when
	 * there is none.
	 */
	public static Image getHeadImage(GameSprite s) {
		Image image = null;
		if (s == null || s.fragmentImageIDMaths == null || s.fragmentImages == null) {
			return image;
		}
		for (int i = 0; i < s.fragmentImageIDMaths.length; i++) {
			if (s.fragmentImageIDMaths[i] == null || s.fragmentImageIDMaths[i].length <= 0
					|| i >= s.fragmentImages.length) {
				continue;
			}
			short fragementNameID = s.fragmentImageIDMaths[i][0];
			if (GameSprite.getPngIndex(fragementNameID) == PNG_INDEX_START_HEAD) {
				return s.fragmentImages[i];
			}
		}
		return image;
	}

	/**
	 * Base 500 or 600 in battle and 200 or 300 otherwise, for sex 0 or any other value, plus the
	 * weapon type; battle, sex 1 and type 14 give 614.
	 */
	private final static int getNameByWeapon(int weaponType, int sex, boolean isBattle) {
		int id = 0;
		if (isBattle) {
			if (sex == 0) {
				id = SPR_INDEX_MAN_BATTLE_START;
			} else {
				id = SPR_INDEX_WOMAN_BATTLE_START;
			}
		} else {
			if (sex == 0) {
				id = SPR_INDEX_MAN_WORLD_START;
			} else {
				id = SPR_INDEX_WOMAN_WORLD_START;
			}
		}
		return id + weaponType;
	}

	// 0:非转移类、1:地面类、2:飞行类
	public final static int getTransportPlayerType(int transportIcon) {
		// Returns 0 for no transport, 2 for flying icons (11 to 13, 22, 23, 43 and 46) and 1 for
		// every other positive icon.
		int type = 1;
		if (transportIcon <= 0) {
			type = 0;
		} else {
			if (transportIcon == TRANSPORT_FLY_STONE
					|| transportIcon == TRANSPORT_JELLYFISH || transportIcon >= TRANSPORT_FLY_START
					&& transportIcon < TRANSPORT_FLY_START + 3 || transportIcon == TRANSPORT_KING_SWORD
					|| transportIcon==TRANSPORT_KING_SCOOTER) {
				type = 2;
			} 
		}
		return type;
	}

	private final static int getTransportPlayerNameByWeapon(int transportIcon, int weaponType, int sex) {
		int startIndex = 0;
		if (sex == 0) {
			startIndex = SPR_INDEX_HC_MAN_START;
		} else {
			startIndex = SPR_INDEX_HC_WOMAN_START;
		}
		// The type times 100 selects the ground (+100) or flying (+200) block inside the rider
		// range.
		return startIndex + getTransportPlayerType(transportIcon) * 100 + weaponType;
	}

	public final static boolean isColorPngID(int pngNameID) {
		// True below 8000 or from 28000 up, so the pet, effect, magic, NPC, monster and other
		// ranges never take the coloured-variant path in loadImage.
		return pngNameID < NPC_ICON_START_IDX || pngNameID >= PNG_INDEX_START_CH;
	}

	/**
	 * Picks the source in order: raw PNG bytes if given, a loose file for shield item 513, a base
	 * image combined with colour data, a file under the sprite path, or packed data; exceptions
	 * give null. For 2053, colour is 1 and the item ((2053 - 1 - 2000) >> 2) + 500 = 513, so it
	 * reads ani/spr/514.png.
	 */
	public final static Image loadImage(short pngNameID, byte[] pngData, String spritePath) {
		Image image = null;
		try {
			if (pngData != null && pngData.length > 0) {
				Bitmap getImage = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
				image = new Image(getImage);
			} else {
				int color = pngNameID & 3;// 【获取颜色】

				int itemID = ((pngNameID - color - PNG_INDEX_START_DUNPAI) >> 2) + 500;
				if (itemID == NEW_SHIELD_RESID) {
					image = ViewDraw.readPNGFile(SPR_PATH + (itemID + color) + ".png");
				} else {
					byte[] plData = null;
					// For a coloured ID such as 1070 (colour 2) the kind-2 data of 1070 is looked
					// up; if present, image 1068 is loaded and combined with it, otherwise the
					// coloured ID is loaded as a plain image.
					if (color > 0 & isColorPngID(pngNameID)) {
						plData = World.getAniPakData(pngNameID, (byte) 2);
					}
					if (plData != null) {
						byte[] fileData = World.getAniPakData((pngNameID - color), (byte) 0);
						image = ViewDraw.loadColorImage(fileData, plData);
					} else {
						// Compared by reference, so only paths other than the normalPath literal
						// read a loose file.
						if (spritePath != normalPath) {
							image = ViewDraw.readPNGFile(spritePath + pngNameID + ".png");
						} else {
							byte[] imageData = World.getAniPakData(pngNameID, (byte) 0);
							image = ViewDraw.getImage(imageData);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return image;
	}

	/** 加载 成员图片 对应的 fr 二进制 数据 */
	private final void fromFragmentBytes(DataInputStream dis, int index, short pngNameID, String spritePath,
			byte[] pngData, boolean isLoadPng) {
		try {
			int noFragment = Common.byte2short(dis.readByte());
			// A count of 0 leaves the slot's records and image null, which drawFragment skips. The
			// image is decoded before the records are read so their rectangles can be clamped to
			// its size; without an image nothing is clamped.
			if (noFragment > 0) {
				Image image = null;
				if (isLoadPng) {
					image = loadImage(pngNameID, pngData, spritePath);
				}

				short imageWidth = 0;
				short imageHeight = 0;
				if (image != null) {
					imageWidth = (short) (image.getWidth());
					imageHeight = (short) (image.getHeight());
				}

				byte[] fragmentData = new byte[noFragment * FRAGMENT_DATA_SIZE];
				dis.read(fragmentData);

				fragments[index] = fragmentData;
				fragmentImages[index] = image; // 顺序存储
				for (int i = 0; i < noFragment; i++) {
					checkImageCoord(index, imageWidth, imageHeight, i);
				}
			}
		} catch (Exception ex) {
		}
	}

	private final void checkImageCoordAll(int index) {
		// Re-clamps every record of a slot against its current image, used after an image swap.
		Image image = fragmentImages[index];
		if (image == null) {
			return;
		}
		byte[] fragmentData = fragments[index];
		if (fragmentData == null) {
			return;
		}
		int noFragment = fragmentData.length / FRAGMENT_DATA_SIZE;
		short imageWidth = (short) (image.getWidth());
		short imageHeight = (short) (image.getHeight());
		for (int i = 0; i < noFragment; i++) {
			checkImageCoord(index, imageWidth, imageHeight, i);
		}
	}

	private final void checkImageCoord(int index, short imageWidth, short imageHeight, int i) {
		// Clamps one record into the image: x and y into 0 to the image size, width and height so
		// the rectangle ends at the edge; with width 40, x 30 and width 20 become width 10. The
		// edge tests use the values read before clamping, and results are written back as bytes.
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		int offset = i * FRAGMENT_DATA_SIZE;
		int xOffset = offset + FRAGMENT_X;
		int yOffset = offset + FRAGMENT_Y;
		int wOffset = offset + FRAGMENT_W;
		int hOffset = offset + FRAGMENT_H;

		short xcoord = Common.byte2short(fragments[index][xOffset]);
		short ycoord = Common.byte2short(fragments[index][yOffset]);
		short widthcoord = Common.byte2short(fragments[index][wOffset]);
		short heightcoord = Common.byte2short(fragments[index][hOffset]);
		// check width&height included in image

		if (xcoord < 0) {
			fragments[index][xOffset] = 0;
		}
		if (xcoord > imageWidth) {
			fragments[index][xOffset] = (byte) imageWidth;
		}
		if (ycoord < 0) {
			fragments[index][yOffset] = 0;
		}
		if (ycoord > imageHeight) {
			fragments[index][yOffset] = (byte) imageHeight;
		}
		if (xcoord + widthcoord > imageWidth) {
			fragments[index][wOffset] = (byte) (imageWidth - xcoord);
		}
		if (ycoord + heightcoord > imageHeight) {
			fragments[index][hOffset] = (byte) (imageHeight - ycoord);
		}
	}

	public void createFragment(int index, short fragNameID, String spritePath, byte[] pngData, byte[] frData,
			boolean isLoadPng) {
		// Uses the fragment ID as its own PNG ID.
		createFragment(index, fragNameID, fragNameID, spritePath, pngData, frData, isLoadPng);
	}

	public void createFragment(int index, short fragNameID, short pngNameID, String spritePath, byte[] pngData,
			byte[] frData, boolean isLoadPng) {
		// Reads the fragment file from the given bytes, else from packed data found by binary
		// search in World.aniFrPakNameIDList (normalPath only), else from the asset path + ID +
		// .fr; both ID columns get the fragment ID before parsing.
		try {
			DataInputStream dis = null;
			if (frData != null && frData.length > 0) {
				ByteArrayInputStream bis = new ByteArrayInputStream(frData);
				dis = new DataInputStream(bis);
			} else {
				byte[] pakFrData = null;
				if (spritePath == normalPath) {
					int ID = Common.binarySearch(World.aniFrPakNameIDList, fragNameID);
					if (ID >= 0) {
						pakFrData = World.aniFrPakDataList[ID];
					}
				}
				if (pakFrData != null) {
					ByteArrayInputStream bis = new ByteArrayInputStream(pakFrData);
					dis = new DataInputStream(bis);
				} else {
					String path = spritePath + fragNameID + ".fr";
					InputStream in = MainActivity.mainActivity.getAssets().open(path);
					if (in == null) {
						return;
					}
					dis = new DataInputStream(in);
				}
			}
			fragmentImageIDMaths[index][0] = fragNameID;
			fragmentImageIDMaths[index][1] = fragNameID;
			fromFragmentBytes(dis, index, pngNameID, spritePath, pngData, isLoadPng);
			dis.close();
		} catch (Exception e) {
		}
	}

	public void fromFrameBytes(DataInputStream dis, int index) {
		// Converts references while reading: the mapping ID becomes a slot index and the record ID
		// a byte offset, so fragments and fragmentFileIDs must be filled before frames are read.
		// An unknown mapping ID stores -1, which drawFragment skips, and leaves the offset byte 0.
		try {
			int frameFragmentNum = Common.byte2short(dis.readByte());
			//
			byte[] frameData = new byte[frameFragmentNum * FRAME_DATA_SIZE];
			int offset = 0;
			for (int i = 0; i < frameFragmentNum; i++) {

				int fragmentFileIds = Common.byte2short(dis.readByte());
				byte orderFragmentFileID = (byte) getFragmentByMappingId(fragmentFileIds);
				frameData[offset++] = orderFragmentFileID;
				byte fragmentId = dis.readByte();
				if (orderFragmentFileID >= 0) {
					frameData[offset] = (byte) getIndexById(orderFragmentFileID, fragmentId);
				}
				offset++;
				frameData[offset++] = dis.readByte();
				frameData[offset++] = dis.readByte();
				// leave the transform type slot, filled in later by fromBytes
				offset++;
			}
			frames[index] = frameData;
		} catch (Exception ex) {
		}
	}

	public void fromAnimationBytes(DataInputStream dis, int index) {
		// The count is of (frameID, duration) pairs, so a count of 3 reads 2 header bytes and 6
		// pair bytes into an 8-byte array.
		try {
			short gestureSize = Common.byte2short(dis.readByte());
			byte[] animationData = new byte[gestureSize * 2 + 2];

			// header: action ID and check ID
			animationData[0] = dis.readByte();
			animationData[1] = dis.readByte();

			for (int i = 2; i < animationData.length; i++) {
				animationData[i] = dis.readByte();
			}
			animations[index] = animationData;
		} catch (Exception ex) {
		}
	}

	private final void fromBytes(DataInputStream dis, byte[][] pngData2D, byte[][] frData2D,
			boolean isBattle) {

		// Parses four sections, each led by a count byte: fragment files (a mapping byte and a
		// name short each), frames, animations and a transform table; frames depend on the
		// fragments and the table on the frames, so the order cannot change. An exception stops
		// parsing and keeps what was read.
		try {
			// read file names
			int fileNameSize = Common.byte2short(dis.readByte());
			// Missing per-slot data arrays become empty ones so the loop below can index them for
			// every slot.
			if (pngData2D == null) {
				pngData2D = new byte[fileNameSize][];
			}
			if (frData2D == null) {
				frData2D = new byte[fileNameSize][];
			}

			this.fragments = new byte[fileNameSize][];
			this.fragmentImages = new Image[fileNameSize];
			this.fragmentFileIDs = new short[fileNameSize];

			this.fragmentImageIDMaths = new short[fileNameSize][2];

			for (int i = 0; i < fileNameSize; i++) {
				short fragmentId = Common.byte2short(dis.readByte());
				short fragmentNameID = dis.readShort();
				this.fragmentFileIDs[i] = fragmentId;

				// Reuses a fragment another loaded sprite holds under this ID in its PNG ID
				// column, sharing its image and record arrays instead of reading them again.
				GameSprite cloneSprite = this.getFragmentSpirteByName(fragmentNameID, path, isBattle);
				if (cloneSprite != null) {
					int searchFragmentIndex = cloneSprite.getFragmentByName(fragmentNameID);
					if (searchFragmentIndex >= 0) {
						this.fragmentImages[i] = cloneSprite.fragmentImages[searchFragmentIndex];
						this.fragmentImageIDMaths[i][1] = cloneSprite.fragmentImageIDMaths[searchFragmentIndex][1];
						this.fragments[i] = cloneSprite.fragments[searchFragmentIndex];
						this.fragmentImageIDMaths[i][0] = cloneSprite.fragmentImageIDMaths[searchFragmentIndex][0];
					} else {
						cloneSprite = null;
					}
				}
				if (cloneSprite == null) {
					// Building sprites take per-fragment data from the map's tables keyed by the
					// fragment ID.
					if (path == buildingPath) {
						Short key = new Short(fragmentNameID);
						byte[] pngData = (byte[]) Map.buildingPngData.get(key);
						byte[] frData = (byte[]) Map.buildingFrData.get(key);
						createFragment(i, fragmentNameID, path, pngData, frData, isLoadPngInFromByte);
					} else {
						createFragment(i, fragmentNameID, path, pngData2D[i], frData2D[i], isLoadPngInFromByte);
					}
				}
			}
			// read frames
			int framesize = Common.byte2short(dis.readByte());
			this.frames = new byte[framesize][];
			for (int i = 0; i < framesize; i++) {
				fromFrameBytes(dis, i);
			}
			// read animations
			int animationsize = Common.byte2short(dis.readByte());
			this.animations = new byte[animationsize][];
			for (int i = 0; i < animationsize; i++) {
				fromAnimationBytes(dis, i);
			}
			// Starts on the first animation so a freshly parsed sprite can be drawn at once.
			if (animations.length > 0) {
				setCurAnimation(animations[0]);
			}
			// read transform types
			int transformSize = Common.byte2short(dis.readByte());
			for (int i = 0; i < transformSize; i++) {
				byte frameID = dis.readByte();
				byte frameFragmentID = dis.readByte();
				byte transformType = dis.readByte();
				if (frames != null && frameID >= 0 && frameID < frames.length) {
					// Table entries count frame entries from the end: in a frame of 4 entries,
					// index 0 gives (4 - 1 - 0) * 5 + 4 = 19, the transform byte of the last
					// entry.
					int offset = (frames[frameID].length / FRAME_DATA_SIZE - 1 - frameFragmentID) * FRAME_DATA_SIZE + 4;
					if (offset >= 0 && offset < frames[frameID].length) {
						frames[frameID][offset] = transformType;
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	public int getFragmentByName(short fragmentNameID) {
		if (fragmentImageIDMaths == null) {
			return -1;
		}
		for (int i = 0; i < fragmentImageIDMaths.length; i++) {
			// Matches the PNG ID column, so a slot that was recoloured is found only under its
			// current image ID and a cleared slot (-1) is never found.
			if (fragmentImageIDMaths[i][1] == fragmentNameID) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 这是个 泛泛的 复制方法
	 * @param s
	 */
	public void cloneFragment(GameSprite s) {
		// Copies the ID and image tables into new arrays, so swapping an image on the copy leaves
		// the source slot alone, but fragments and fragmentFileIDs are the source's own arrays.
		if (s == null) {
			return;
		}
		if (s.fragmentImageIDMaths != null) {
			this.fragmentImageIDMaths = new short[s.fragmentImageIDMaths.length][2];
			for (int i = 0; i < this.fragmentImageIDMaths.length; i++) {
				this.fragmentImageIDMaths[i][0] = s.fragmentImageIDMaths[i][0];
				this.fragmentImageIDMaths[i][1] = s.fragmentImageIDMaths[i][1];
			}
		}
		if (s.fragmentImages != null) {
			this.fragmentImages = new Image[s.fragmentImages.length];
			for (int i = 0; i < this.fragmentImages.length; i++) {
				this.fragmentImages[i] = s.fragmentImages[i];
			}
		}
		this.fragments = s.fragments;
		this.fragmentFileIDs = s.fragmentFileIDs;
	}

	public void updateFragmentByPngName(int index, short pngNameID, byte[] pngData, String spritePath, boolean isBattle) {
		// Records the new PNG ID only when an image was obtained; a failed load sets -1, which
		// hides the slot from getFragmentByName.
		setImage(index, pngNameID, pngData, spritePath, isBattle);
		if (this.fragmentImages[index] != null) {
			this.fragmentImageIDMaths[index][1] = pngNameID;
			checkImageCoordAll(index); //检查 一下坐标是否 溢出了。
		} else {
			this.fragmentImageIDMaths[index][1] = -1;
		}
	}

	/**
	 * 清空某个 碎片 图片
	 * @param index
	 */
	public void clearFragmentImage(int index) {
		// Also drops a particle effect on this slot, so a removed weapon stops glowing.
		this.fragmentImages[index] = null;
		clearParticeEffect(index);
		this.fragmentImageIDMaths[index][1] = -1;
	}

	private final void setImage(int index, short pngNameID, byte[] pngData, String spritePath, boolean isBattle) {
		//
		GameSprite cloneSprite = getFragmentSpirteByName(pngNameID, spritePath, isBattle);
		if (cloneSprite != null) {
			int searchFragmentIndex = cloneSprite.getFragmentByName(pngNameID);
			if (searchFragmentIndex >= 0) {
				this.fragmentImages[index] = cloneSprite.fragmentImages[searchFragmentIndex];
				return;
			} else {
				cloneSprite = null;
			}
		}
		if (cloneSprite == null) {
			this.fragmentImages[index] = null;
			this.fragmentImages[index] = loadImage(pngNameID, pngData, spritePath);
		}
	}

	public static GameSprite cloneSprite(GameSprite s, String _spritePath, boolean isCloneFrames) {
		if (s == null) {
			return null;
		}
		// Both branches share the source's animations and frames by reference. The clone keeps the
		// test-move flag but starts visible and alive with other flags clear, and without
		// transport, cloak, VIP or particle state.
		GameSprite clone = new GameSprite(s.nameID, _spritePath);
		clone.cloneFragment(s);
		clone.setTestMove(s.isTestMove());
		if (isCloneFrames) {
			clone.animations = s.animations;
			clone.frames = s.frames;
			//
		} else {
			clone.animations = s.animations;
			clone.frames = s.frames;
		}
		if (clone.animations != null && clone.animations.length > 0) {
			clone.setCurAnimation(clone.animations[0]);
		}
		return clone;
	}

	public static GameSprite cloneSprite(GameSprite s, String _spritePath) {
		return cloneSprite(s, _spritePath, true);
	}

	public static GameSprite cloneSprite(GameSprite s) {
		if (s == null) {
			return null;
		} else {
			return cloneSprite(s, normalPath, false);
		}
	}

	/**
	 * 通过id 与 类型，寻找模板，复用资源。
	 * @param nameID
	 * @param _spritePath
	 * @param isPet
	 */
	public static GameSprite getSpriteByName(int nameID, String _spritePath, boolean isPet) {
		// Searches map building sprites for the building path, and otherwise each model's world or
		// pet sprite plus its transport and cloak; the first match is cloned, so the result shares
		// frames, animations and records with it.
		if (nameID == -1 || _spritePath == null) {
			return null;
		}
		if (_spritePath == buildingPath) {
			Map map = World.map;
			if (map == null) {
				return null;
			}
			if (map.buildingObjectList == null) {
				return null;
			}
			int row = map.buildingObjectList.length;
			for (int y = 0; y < row; y++) {
				int rowBuildingNum = map.buildingObjectList[y].length;
				for (int x = 0; x < rowBuildingNum; x++) {
					MapObject mapObject = map.buildingObjectList[y][x];
					if (mapObject != null) {
						Building building = mapObject.building;
						if (building != null) {
							GameSprite buildingSprite = building.sprite;
							if (buildingSprite != null && buildingSprite.nameID == nameID) {
								return cloneSprite(buildingSprite, _spritePath);
							}
						}
					}
				}
			}
		} else {
			Hashtable allModel = World.allModel;
			if (allModel == null) {
				return null;
			}
			Enumeration e = allModel.elements();
			while (e.hasMoreElements()) {
				Model p = (Model) e.nextElement();
				if (p != null) {
					GameSprite playerSprite = null;
					if (isPet) {
						if (p.pet != null) {
							playerSprite = p.pet.playerSprite;
						}
					} else {
						playerSprite = p.playerSprite;
					}
					if (playerSprite != null) {
						if (playerSprite.nameID == nameID) {
							return cloneSprite(playerSprite, _spritePath);
						}
						GameSprite _transportSprite = playerSprite.transportSprite;
						if (_transportSprite != null && _transportSprite.nameID == nameID) {
							return cloneSprite(_transportSprite, _spritePath);
						}
						GameSprite _cloakSprite = playerSprite.cloakSprite;
						if (_cloakSprite != null && _cloakSprite.nameID == nameID) {
							return cloneSprite(_cloakSprite, _spritePath);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 通过 碎片 【寻找】模板
	 * @param nameID
	 * @param _spritePath
	 * @param isBattle
	 */
	public GameSprite getFragmentSpirteByName(short nameID, String _spritePath, boolean isBattle) {
		// Looks for any loaded sprite holding nameID in its PNG ID column: map buildings for the
		// building path, else each model's sprite, transport, cloak and pet; the caller then asks
		// the returned sprite for the slot index.
		if (_spritePath == null) {
			return null;
		}
		GameSprite spriteFound = null;
		if (_spritePath == buildingPath) {
			Map map = World.map;
			if (map == null) {
				return null;
			}
			if (map.buildingObjectList == null) {
				return null;
			}
			int row = map.buildingObjectList.length;
			for (int y = 0; y < row; y++) {
				int rowBuildingNum = map.buildingObjectList[y].length;
				for (int x = 0; x < rowBuildingNum; x++) {
					MapObject mapObject = map.buildingObjectList[y][x];
					if (mapObject != null) {
						Building building = mapObject.building;
						if (building != null) {
							spriteFound = building.sprite;
							if (spriteFound != null) {
								int searchFragmentIndex = spriteFound.getFragmentByName(nameID);
								if (searchFragmentIndex >= 0) {
									return spriteFound;
								}
							}
						}
					}
				}
			}
		} else {
			Hashtable allModel = World.allModel;
			if (allModel == null) {
				return null;
			}
			Enumeration e = allModel.elements();
			while (e.hasMoreElements()) {
				Model p = (Model) e.nextElement();
				if (p != null) {
					spriteFound = p.playerSprite;
					if (spriteFound != null) {
						int searchFragmentIndex = spriteFound.getFragmentByName(nameID);
						if (searchFragmentIndex >= 0) {
							return spriteFound;
						}
						if (spriteFound.transportSprite != null) {
							spriteFound = spriteFound.transportSprite;
							searchFragmentIndex = spriteFound.getFragmentByName(nameID);
							if (searchFragmentIndex >= 0) {
								return spriteFound;
							}
						}
						if (p.playerSprite.cloakSprite != null) {
							spriteFound = p.playerSprite.cloakSprite;
							searchFragmentIndex = spriteFound.getFragmentByName(nameID);
							if (searchFragmentIndex >= 0) {
								return spriteFound;
							}
						}
					}
					if (p.pet != null) {
						spriteFound = p.pet.playerSprite;
						if (spriteFound != null) {
							int searchFragmentIndex = spriteFound.getFragmentByName(nameID);
							if (searchFragmentIndex >= 0) {
								return spriteFound;
							}
						}
					}
				}
			}
			// Non-NPC battle sprites are searched only in battle and only after no world model
			// matched.
			if (isBattle) {
				Player[] battleModelList = World.battleModelList;
				if (battleModelList == null) {
					return null;
				}
				for (int i = 0; i < battleModelList.length; i++) {
					Player p = battleModelList[i];
					if (p != null && !p.isNPC() && p.battleSprite != null) {
						int searchFragmentIndex = p.battleSprite.getFragmentByName(nameID);
						if (searchFragmentIndex >= 0) {
							return p.battleSprite;
						}
					}
				}
			}
		}
		return null;
	}

	private final static GameSprite createSprite(int nameID, String _spritePath, byte[] sprData, byte[][] pngData2D, byte[][] frData2D,
			boolean isLoadPngInFromByte, boolean isPet,boolean isBattle) {
		try {
			// Reuse comes first; data is read only when no loaded sprite has this nameID, from
			// sprData, the ani pack (normalPath only) or the asset path + ID + .spr, and any
			// failure returns null.
			GameSprite sprite = GameSprite.getSpriteByName(nameID, _spritePath, isPet);
			if (sprite != null) {
				// A reused clone only takes the caller's loading flag; nothing is parsed for it.
				sprite.isLoadPngInFromByte = isLoadPngInFromByte;
				return sprite;
			} else {
				InputStream in = null;
				if (sprData != null && sprData.length > 0) {
					ByteArrayInputStream bis = new ByteArrayInputStream(sprData);
					in = new DataInputStream(bis);
				} else {
					if (_spritePath == normalPath) {
						byte[] aniPakData = World.getAniPakData(nameID, (byte) 1);
						if (aniPakData != null) {
							ByteArrayInputStream bis = new ByteArrayInputStream(aniPakData);
							in = new DataInputStream(bis);
						}
					} else {
						String path = _spritePath + nameID + ".spr";
						in = MainActivity.mainActivity.getAssets().open(path);
						if (in == null) {
							return null;
						}
					}
				}
				if (in == null) {
					return null;
				}
				DataInputStream dis = new DataInputStream(in);
				sprite = new GameSprite(nameID, _spritePath);
				sprite.isLoadPngInFromByte = isLoadPngInFromByte;
				sprite.fromBytes(dis, pngData2D, frData2D, isBattle);
				dis.close();
				return sprite;
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static GameSprite createSprite(int nameID, boolean isBattle) {
		// Loads with isLoadPngInFromByte true, so fragment images are decoded while parsing.
		return createSprite(nameID, normalPath, null, null, null, true, false,isBattle);
	}
	/**
	 * 为称号 创建的 一个. 
	 * @param nameID
	 * @return
	 */
	public static GameSprite createTitleSprite(int nameID) {
		return createSprite(nameID, titlePath,null, null, null, true, false,false);
	}
	

	public static GameSprite createSpxSprite(int npcIconID,byte[] sprData,byte[][] pngData2D, byte[][] frData2D, boolean isBattle) {
		return createSprite(npcIconID, normalPath, sprData,pngData2D, frData2D, true, false, isBattle);
	}

	public static GameSprite createArmorSprite(int nameID, boolean isBattle) {
		// Loads without decoding fragment images, since createSpriteByID chooses each image
		// afterwards.
		return createSprite(nameID, normalPath, null, null, null, false, false, isBattle);
	}

	public static GameSprite createBuildingSprite(int nameID) {
		return createSprite(nameID, buildingPath, null,null, null, true, false,false);
	}
	public static GameSprite createBuildingSprite(int iconId,int level,byte[] sprData) {
		// Packs the level into the upper 16 bits of the name ID: icon 12 at level 3 gives (3 <<
		// 16) | 12 = 196620.
		return createSprite(level<<16|iconId, buildingPath, sprData, null, null, true, false,false);
	}
	public int getFragmentByMappingId(int fragmentMappingId) {
		// Returns the slot whose mapping ID matches, or -1, including when no file has been
		// parsed.
		if (fragmentFileIDs == null) {
			return -1;
		}
		for (int i = 0; i < fragmentFileIDs.length; i++) {
			if (fragmentFileIDs[i] == fragmentMappingId) {
				return i;
			}
		}
		return -1;
	}
	public void setTransportLandLow(boolean flag) {
		// Clears the bit, then sets it again if asked; every flag setter below follows this
		// pattern.
		spriteStatusFlag &= ~FLAG_TRANSPORT_LAND_LOW;
		if (flag) {
			spriteStatusFlag |= FLAG_TRANSPORT_LAND_LOW;
		}
	}
	public boolean isTransportLandLow() {
		return (this.spriteStatusFlag & FLAG_TRANSPORT_LAND_LOW) != 0;
	}
	public void setTransportFly(boolean flag) {
		spriteStatusFlag &= ~FLAG_TRANSPORT_FRONT;
		if (flag) {
			spriteStatusFlag |= FLAG_TRANSPORT_FRONT;
		}
	}

	public boolean isTransportFly() {
		return (this.spriteStatusFlag & FLAG_TRANSPORT_FRONT) != 0;
	}
	public void setMotionTurnOff(boolean _isMotionTurnOff) {
		spriteStatusFlag &= ~FLAG_MOTION_TURN_OFF;
		if (_isMotionTurnOff) {
			spriteStatusFlag |= FLAG_MOTION_TURN_OFF;
		}
	}

	public boolean isMotionTurnOff() {
		return (spriteStatusFlag & FLAG_MOTION_TURN_OFF) != 0;
	}

	public void setMotionAlive(boolean _isMotionAlive) {
		spriteStatusFlag &= ~FLAG_MOTION_ALIVE;
		if (_isMotionAlive) {
			spriteStatusFlag |= FLAG_MOTION_ALIVE;
		}
	}

	public boolean isMotionAlive() {
		return (spriteStatusFlag & FLAG_MOTION_ALIVE) != 0;
	}
	public void setSpriteVisible(boolean _isSpriteVisible) {
		spriteStatusFlag &= ~FLAG_SPRITE_VISIBLE;
		if (_isSpriteVisible) {
			spriteStatusFlag |= FLAG_SPRITE_VISIBLE;
		}
	}
	public boolean isSpriteVisible() {
		return (spriteStatusFlag & FLAG_SPRITE_VISIBLE) != 0;
	}

	public void setRotate(boolean flag) {
		spriteStatusFlag &= ~FLAG_ROTATE;
		if (flag) {
			spriteStatusFlag |= FLAG_ROTATE;
		}
	}

	public boolean getRotate() {
		return (spriteStatusFlag & FLAG_ROTATE) != 0;
	}
	public void setFront(boolean _isFront) {
		spriteStatusFlag &= ~FLAG_FRONT;
		if (_isFront) {
			spriteStatusFlag |= FLAG_FRONT;
		}
	}
	public boolean isFront() {
		return (spriteStatusFlag & FLAG_FRONT) != 0;
	}
	public void setTestMove(boolean flag) {
		spriteStatusFlag &= ~FLAG_TEST_MOVE;
		if (flag) {
			spriteStatusFlag |= FLAG_TEST_MOVE;
		}
	}
	public boolean isTestMove() {
		return (spriteStatusFlag & FLAG_TEST_MOVE) != 0;
	}

	public void setSpritePosition(int gx, int gy) {
		this.spriteX = (short) gx;
		this.spriteY = (short) gy;
	}

	public void action() {
		// Does nothing once motion is not alive or no animation is set; children advance before
		// this sprite's frame.
		if (!isMotionAlive() || curAnimations == null || frames.length <= 0) {
			return;
		}
		if (cloakSprite != null) {
			cloakSprite.action();
		}
		if (transportSprite != null) {
			transportSprite.action();
		}
		// One call counts one unit of frameDuration. With loopTime 1 on a three-frame animation,
		// the pointer goes 2, 4, 6, wraps to 2, loopTime drops to 0 and the pointer is pinned to
		// the last pair at 6, where it stays because loopTime 0 blocks further steps.
		curFrameDurationCounter++;
		// looptime == 0 does not animate at all
		if (loopTime != 0 && curFrameDurationCounter >= frameDuration) {
			// Move to the next frame in group
			nextFrame();

			// count down the remaining loops
			if (framePointer == 2 && loopTime > 0) {
				loopTime--;
				if (loopTime <= 0) {
					// stay on the last frame
					if (curAnimations.length >= 4) {
						framePointer = (short) (curAnimations.length - 2);
						frameID = Common.byte2short(curAnimations[framePointer + 0]);
						frameDuration = curAnimations[framePointer + 1];
					}
					// With the turn-off flag set the sprite also stops being drawn, since draw
					// requires motion alive.
					if (isMotionTurnOff()) {
						setMotionAlive(false);
					}
				}
			}
			curFrameDurationCounter = 0;
		}
	}

	//
	public short frameDuration;
	//
	public short framePointer;

	public void nextFrame() {
		this.curFrameDurationCounter = 0;
		// Wraps from the last pair back to offset 2, past the two header bytes.
		this.framePointer = (short) (this.framePointer + 2);
		if (this.framePointer >= this.curAnimations.length) {
			this.framePointer = 2;
		}
		// update current frameID and duration
		int durPointer = this.framePointer + 1;
		if (durPointer < this.curAnimations.length) {
			this.frameID = Common.byte2short(this.curAnimations[this.framePointer]);
			this.frameDuration = this.curAnimations[durPointer];
		}
	}

	/** Index of the current frame within the current animation. */
	public int getCurFrame() {
		// Pointer 6 gives frame 2.
		int frame = (this.framePointer - 2) / 2;
		return frame;
	}

	public void draw(Canvas c, int screenX, int screenY, Paint mPaint) {
		// Order: flying transport, cloak, body, VIP aura, then for a ground transport the
		// transport and the last three body entries again, so those entries end up on top of it.
		if (!isSpriteVisible() || !isMotionAlive() || frames == null || frameID < 0) {
			return;
		}
		// An out-of-range frame ID is reset to 0 rather than skipped.
		if (frameID >= frames.length) {
			frameID = 0;
		}
		if (fragments == null || fragmentImages == null) {
			return;
		}
		byte[] frameDef = frames[frameID];
		if (frameDef == null) {
			return;
		}
		// Children get the raw screen position and add their own spriteX and spriteY.
		int sx = (int) (screenX + spriteX);
		int sy = (int) (screenY + spriteY);
		boolean isRotate = this.getRotate();
		//【画转移口】
		if (transportSprite != null) {
			if (isTransportFly()) {
				transportSprite.setRotate(isRotate);
				transportSprite.draw(c, screenX, screenY, mPaint);
			} else {
				
			/**是否为低处转移口*/
				 if (isTransportLandLow()) {
				 sy+=TRANSPORT_LAND_LOW_OFFSET;	
				}
			}
		}
		drawCloakSprite(c, sx, sy, isRotate, frameDef, mPaint);
		drawFragment(c, sx, sy, isRotate, frameDef, false,mPaint);
		//【画气焰】
		drawVip(c,sx+((isRotate)?-16:16),sy-40,mPaint);

		if (transportSprite != null) {
			if (!isTransportFly()) {
				transportSprite.setRotate(isRotate);
				transportSprite.draw(c, screenX, screenY, mPaint);
				// redraw the last fragments over the ground transport
				drawFragment(c, sx, sy, isRotate, frameDef, true,mPaint);
			}
		}
	}

	/**
	 * Draws the whole cloak sprite once per matching entry at the entry's position plus (9, 30),
	 * mirroring x only for transform types 0 and 1 when rotated.
	 */
	private final void drawCloakSprite(Canvas c, int sx, int sy, boolean isRotate, byte[] frameDef,Paint mPaint) {
		if (cloakSprite==null||frameDef==null){
			return;
		}
		cloakSprite.setRotate(isRotate);
		for (int i = 0; i < frameDef.length;) {
			int fragmentFileID = frameDef[i++];
			int fragmentOffset = frameDef[i++] & 0xff;
			int shiftX = frameDef[i++];
			int shiftY = frameDef[i++];
			byte transType = frameDef[i++];
			if (fragmentFileID < 0 || fragmentImageIDMaths == null) {
				continue;
			}
			short fragementNameID = fragmentImageIDMaths[fragmentFileID][0];
			// the cloak is anchored to armor fragments 1008 and 1012
			if (fragementNameID != 1000+8 && fragementNameID != 1000+12) {
				continue;
			}
			if (fragmentFileID >= 0)// 如果有图片
			{
				if (fragmentFileID >= fragments.length) {
					continue;
				}
				byte[] fragmentData = fragments[fragmentFileID];
				if (fragmentData == null) {
					continue;
				}

				int drawX = sx + shiftX;
				int drawY = sy + shiftY;
				short xCoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_X]);
				short yCoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_Y]);
				short widthcoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_W]);
				short heightcoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_H]);
				if (isRotate) {
					switch (transType) {
					case 0:
						drawX = sx - shiftX - widthcoord;
						break;
					case 1:
						drawX = sx - shiftX - widthcoord;
						break;
					}
				}
				cloakSprite.draw(c,drawX+9,drawY+30, mPaint);
			}
		}
	}

	/**
	 * With a ground transport the first pass skips the last three entries and the second pass
	 * draws only those: in a 10-entry, 50-byte frame, i after each entry is 5, 10, ..., 50, and
	 * entries ending above 35 (the 8th to 10th) are the deferred ones.
	 */
	private final void drawFragment(Canvas c, int sx, int sy, boolean isRotate, byte[] frameDef, boolean isDrawEnd,Paint mPaint) {
		if (frameDef == null) {
			return;
		}
		for (int i = 0; i < frameDef.length;) {
			int fragmentFileID = frameDef[i++];
			// The offset is read unsigned, so records up to byte 255 can be addressed.
			int fragmentOffset = frameDef[i++] & 0xff;
			int shiftX = frameDef[i++];
			int shiftY = frameDef[i++];
			byte transType = frameDef[i++];
			int drawX = sx + shiftX;
			int drawY = sy + shiftY;
			if (fragmentFileID < 0) {
				continue;
			}
			if (fragmentFileID >= fragments.length) {
				continue;
			}
			byte[] fragmentData = fragments[fragmentFileID];
			if (fragmentData == null) {
				continue;
			}
			if (isDrawEnd) {
				// 【画转移口】
				if (i <= frameDef.length - FRAME_DATA_SIZE * 3) {
					continue;
				}
			} else {
				if (transportSprite != null && !this.isTransportFly()) {
					if (i > frameDef.length - FRAME_DATA_SIZE * 3) {
						continue;
					}
				}
			}
			if (fragmentOffset + FRAGMENT_H < 0) {
				continue;
			}
			// Skips an entry whose record would run past the slot's data.
			if (fragmentOffset + FRAGMENT_H >= fragmentData.length) {
				continue;
			}

			short xCoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_X]);
			short yCoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_Y]);
			short widthcoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_W]);
			short heightcoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_H]);
			
			// Mirrors about sx: shift 10 and width 20 at sx 100 cover 110 to 130 unrotated and 70
			// to 90 rotated. Each type swaps to its mirrored counterpart, and types 3 and 5
			// subtract the height, matching getFrameRectangle, which treats their width and height
			// as swapped.
			if (isRotate) {
				switch (transType) {
				case 0:
					transType = 1;
					drawX = sx - shiftX - widthcoord;
					break;
				case 1:
					transType = 0;
					drawX = sx - shiftX - widthcoord;
					break;
				case 2:
					transType = 4;
					drawX = sx - shiftX - widthcoord;
					break;
				case 3:
					transType = 6;
					drawX = sx - shiftX - heightcoord;
					break;
				case 4:
					transType = 2;
					drawX = sx - shiftX - widthcoord;
					break;
				case 5:
					transType = 7;
					drawX = sx - shiftX - heightcoord;
					break;
				}
			}
			if (fragmentFileID >= 0) {
				if (fragmentFileID >= fragmentImages.length) {
					continue;
				}
				Image image = fragmentImages[fragmentFileID];
				if (image == null) {
					continue;
				}
				//
				ViewDraw.drawTranslateImage(c, image, ViewDraw.getTranslate(transType), xCoord, yCoord,
						widthcoord, heightcoord, drawX, drawY);
				// The record index is its byte offset divided by 5.
				drawParticleEffect(c, fragmentFileID, fragmentOffset / GameSprite.FRAGMENT_DATA_SIZE, drawX, drawY,
						widthcoord, heightcoord,mPaint);
			}
		}
	}
	
	public void drawParticleEffect(Canvas c,int fragmentFileID,int id,int sx,int sy,int widthCoord,int heightCood,Paint mPaint){
		// Draws only for the slot the effect is on and only for the first two records, since later
		// ones fail the length check. Each call advances every particle through counters 0 to 13.
		if(particleData==null){
			return;
		}
		
		if (fragmentFileID!=particleData[PARTICLE_FRAGMENT_INDEX]){
			return;
		}
		
		boolean isTwoHand = particleData[PARTICLE_TYPE] == PARTICLE_TWO_HAND;
		int num = MAX_PARTICLE_NUM, pieFragmentDataSize = PARTICLE_PIE_FRAGMENTDATA_SIZE;
		if (isTwoHand) {
			num = MAX_PARTICLE_NUM_TWO_HAND;
			pieFragmentDataSize = PARTICLE_PIE_FRAGMENTDATA_SIZE_TWO_HAND;
		}
		final int offset = id * pieFragmentDataSize + 2;
		if (offset+pieFragmentDataSize>particleData.length){
			return;
		}
		for (int c1 = offset, i = 0; i < num; i++, c1 += 3) {
			short counter = particleData[c1 + PARTICLE_COUNTER];
			int x = particleData[c1 + PARTICLE_COORD_X];
			int y = particleData[c1 + PARTICLE_COORD_Y];
			
			counter++;
			if (counter >= 14) {
				counter = 0;
			}
			particleData[c1 + PARTICLE_COUNTER] = counter;
			// two-hand particles keep coordinates relative to the fragment
			if (isTwoHand) {
				x+=sx;
				y+=sy;
			}
			// At counter 2 a particle respawns at a random point in the fragment's rectangle:
			// relative to it for two-hand weapons, so they follow the fragment, and in screen
			// coordinates otherwise, so normal sparks stay where they spawned while the sprite
			// moves. Counters 11 to 13 draw nothing.
			if (particleData[c1 + PARTICLE_COUNTER] == 2) {
				if (isTwoHand) {
					particleData[c1 + PARTICLE_COORD_X] =(short)Common.rand(0,widthCoord);
					particleData[c1 + PARTICLE_COORD_Y] =(short)Common.rand(0,heightCood);
				} else {
					particleData[c1 + PARTICLE_COORD_X] =(short)Common.rand(sx,sx+widthCoord);
					particleData[c1 + PARTICLE_COORD_Y] =(short)Common.rand(sy,sy+heightCood);
				}
			} else {
				drawParticle(c, particleData[c1 + PARTICLE_COUNTER], x, y, 16776515, 16760603,15637515,mPaint);
			}
		}
	}
	/**
	 * Draws one spark as filled rectangles spreading outward with the counter: 3-4 a 2x2 dot, 5-6
	 * a small cross in color1, 7-8 four arms in color2, 9-10 four farther dots in color3, nothing
	 * otherwise; packed 0xRRGGBB ints are split with masks and shifts. Leaves mPaint set to FILL
	 * and the last colour.
	 */
	void drawParticle(Canvas c,int counter,int x,int y,int color1,int color2,int color3,Paint mPaint){
		mPaint.setStyle(Paint.Style.FILL);
		switch (counter) {
		case 3:
		case 4:
			mPaint.setColor(Color.rgb(255, 254, 236));
			c.drawRect(x, y, x + 2, y + 2, mPaint);
			break;
		case 5:
		case 6:
			mPaint.setColor(Color.rgb((color1 & 16711680) >> 16, (color1 & 65280) >> 8, color1 & 255));
			c.drawRect(x, y - 2, x + 1, y + 3, mPaint);
			c.drawRect(x - 2, y, x + 3, y + 1, mPaint);
			break;
		case 7:
		case 8:
			mPaint.setColor(Color.rgb((color2 & 16711680) >> 16, (color2 & 65280) >> 8, color2 & 255));
			c.drawRect(x - 3, y, x - 1, y + 1, mPaint);
			c.drawRect(x + 2, y, x + 4, y + 1, mPaint);
			c.drawRect(x, y - 3, x + 1, y - 1, mPaint);
			c.drawRect(x, y + 2, x + 1, y + 4, mPaint);
			break;
		case 9:
		case 10:
			mPaint.setColor(Color.rgb((color3 & 16711680) >> 16, (color3 & 65280) >> 8, color3 & 255));
			c.drawRect(x - 4, y, x - 3, y + 1, mPaint);
			c.drawRect(x + 3, y, x + 4, y + 1, mPaint);
			c.drawRect(x, y - 4, x + 1, y - 3, mPaint);
			c.drawRect(x, y + 3, x + 1, y + 4, mPaint);
			break;
		}
	}
	/**
	 * rectangle[0, 1, 2, 3] = X,Y,Width,Height
	 */
	public short[] getFrameRectangle() {
		// Measures only frames[0] and always includes the origin, since the bounds start at 0.
		// Entries at shift (-10, -40) sized 20x40 and (5, -20) sized 10x10 give x -10, y -40,
		// width 25 and height 40.
		short[] rectangleArray = new short[4];
		boolean isRotate = this.getRotate();
		if (frames == null || frames.length <= 0 || fragments == null) {
			return rectangleArray;
		}
		int startX = 0;
		int endX = 0;
		int startY = 0;
		int endY = 0;

		byte[] frameDef = frames[0]; // use first frame
		if (frameDef == null) {
			return rectangleArray;
		}
		for (int i = 0; i < frameDef.length;) {
			int fragmentFileID = frameDef[i++];
			// Unlike drawFragment, the offset is read signed and a negative one is clamped to 0.
			int fragmentOffset = frameDef[i++];
			int shiftX = frameDef[i++];
			int shiftY = frameDef[i++];
			byte transType = frameDef[i++];
			int drawX = shiftX;
			int drawY = shiftY;

			if (fragmentFileID < 0) {
				continue;
			}
			if (fragmentFileID >= fragments.length) {
				continue;
			}
			byte[] fragmentData = fragments[fragmentFileID];
			if (fragmentData == null) {
				continue;
			}
			if (fragmentOffset < 0) {
				fragmentOffset = 0;
			}
			short widthcoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_W]);
			short heightcoord = Common.byte2short(fragmentData[fragmentOffset + FRAGMENT_H]);
			// Calculate rotate: transform according to rotate given
			int getWidth = widthcoord;
			int getHeight = heightcoord;
			// Types 3 and 5 swap width and height for the box.
			if (transType == 3 || transType == 5) {
				getWidth = heightcoord;
				getHeight = widthcoord;
			}
			if (isRotate) {
				switch (transType) {
				case 0:
					drawX = -shiftX - widthcoord;
					break;
				case 1:
					drawX = -shiftX - widthcoord;
					break;
				case 2:
					drawX = -shiftX - widthcoord;
					break;
				case 3:
					drawX = -shiftX - heightcoord;
					break;
				case 4:
					drawX = -shiftX - widthcoord;
					break;
				case 5:
					drawX = -shiftX - heightcoord;
					break;
				}
			}
			// set properties
			if (drawX < startX) {
				startX = drawX;
			}
			if (drawX + getWidth > endX) {
				endX = drawX + getWidth;
			}
			if (drawY < startY) {
				startY = drawY;
			}
			if (drawY + getHeight > endY) {
				endY = drawY + getHeight;
			}
		}
		rectangleArray = new short[4];
		rectangleArray[0] = (short) startX;
		rectangleArray[1] = (short) startY;
		rectangleArray[2] = (short) (endX - startX);// width
		rectangleArray[3] = (short) (endY - startY);// height
		return rectangleArray;
	}

	public static GameSprite createRandomArmSprite(boolean isBattle) {
		// Passes 0 for shoulder and cloak, which createSpriteByID turns into no shoulder piece and
		// no cloak, with every colour 0.
		int sex = Common.rand(0, 1);
		int race = Common.rand(1, 2);
		int hair = Common.rand(0, 3);
		int helmet = Common.rand(0, 4);
		int armor = Common.rand(33, 34);
		int shield = Common.rand(64, 66);
		int weapon = Common.rand(73, 82);
		return GameSprite.createSpriteByID(sex, race, hair, helmet, armor, shield, weapon, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				isBattle);
	}
}
