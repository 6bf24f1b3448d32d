package caltetec.android.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.EditText_MMO2;
import caltetec.android.view.FaceView;
import caltetec.android.view.MainLayout;

/**
 * Texts, settings, sounds and small helpers shared by the whole game. Loads after
 * ViewDraw.init and MainActivity.res (its tables read the string resources).
 */
public class Common {
	// ---- text sizes in pixels, designed for a 320-wide screen
	public static final int TEXT_SIZE_9 = sz(9), TEXT_SIZE_10 = sz(10), TEXT_SIZE_11 = sz(11), TEXT_SIZE_12 = sz(12),
			TEXT_SIZE_13 = sz(13), TEXT_SIZE_14 = sz(14), TEXT_SIZE_15 = sz(15), TEXT_SIZE_16 = sz(16),
			TEXT_SIZE_17 = sz(17), TEXT_SIZE_18 = sz(18);
	public static final int PAINT_TEXT_SIZE_10 = sz(10), PAINT_TEXT_SIZE_11 = sz(11), PAINT_TEXT_SIZE_12 = sz(12),
			PAINT_TEXT_SIZE_13 = sz(13), PAINT_TEXT_SIZE_14 = sz(14), PAINT_TEXT_SIZE_15 = sz(15),
			PAINT_TEXT_SIZE_16 = sz(16), PAINT_TEXT_SIZE_17 = sz(17), PAINT_TEXT_SIZE_18 = sz(18),
			PAINT_TEXT_SIZE_20 = sz(20), PAINT_TEXT_SIZE_25 = sz(25);

	private static int sz(int n) {
		return n * ViewDraw.SCREEN_WIDTH / 320;
	}

	// ---- server, account and settings (saved on the device)
	/** Port of the game server on this machine: system property game.port. */
	public static final int SERVER_PORT = Integer.getInteger("game.port", 18480);
	public static String[] REGION_IP = { "127.0.0.1:" + SERVER_PORT };
	public static String[] REGION_NAME = { getText(R.string.SERVER_LIST) };
	public static ServerInfo[] serverList;
	public static String regionName = "", serverName = "";
	public static byte serverID;
	/** 1 TCP (MainView.TCP_SERVER), otherwise HTTP. */
	public static int connMode = 2;
	/** Requests through the operator's HTTP proxy: never here. */
	public static boolean proxy = false;
	public static String GAME_CODE = "cn";
	public static boolean localMode = false;
	public static boolean isChangedata, isSkipAni, isAutoBattle, breakAni, missionUpdateVersion;
	public static boolean IS_USING_NO_ID_LOGIN = false;

	public enum NO_ID_LOGIN_MODE {
		ORIGINAL
	}

	public static NO_ID_LOGIN_MODE CURRENT_NO_ID_LOGIN_MODE = NO_ID_LOGIN_MODE.ORIGINAL;

	public enum RECHARGE_DISPLAY {
		DISPLAY_ALL, DISPLAY_GOLD_ONLY, DISPLAY_SILVER_ONLY
	}

	public static RECHARGE_DISPLAY CURRENT_RECHARGE_DISPLAY_MODE = RECHARGE_DISPLAY.DISPLAY_ALL;
	public static int currentOP;

	/** Tracked missions: "<playerId>M<missionId>" and "<playerId>MG<groupId>" to 1 shown, 0 not shown. */
	public static Map<String, Integer> Tracingmission = new LinkedHashMap<String, Integer>();
	private static final int MAX_TRACING = 3;

	/** Protection lock (sub-password): 0 no password, 1 set, 2 set and locked. Set from the server's replies. */
	public static int subPasswordState;
	public static boolean subPasswordOK;

	/**
	 * SettingView groups (radio rows and on/off boxes) as bits of Player.setting; a group whose
	 * option 0 has flag 0 stores nothing for it. The bits the game reads: 4 minimap detail (Map),
	 * 1<<28 pet planned by hand (BattleLayout), 1<<22 one chat line, 1<<21 no chat (ChatMessageView),
	 * 1<<29 others' mounts hidden (Model). Model's default 0x450949 is a simple minimap and one chat line.
	 */
	public static final int[][] SETTING_FLAGS = { { 1 << 18, 1 << 23 }, { 1 << 2, 1, 1 << 1 }, { 1 << 3, 1 << 4, 1 << 5 },
			{ 1 << 6, 1 << 7, 1 << 9, 1 << 10 }, { 1 << 8, 1 << 12, 1 << 13 }, { 1 << 11, 1 << 14, 1 << 15 }, { 0, 1 << 28 },
			{ 0, 1 << 25 }, { 0, 1 << 29 }, { 1 << 16, 1 << 17, 1 << 19 }, { 1 << 20, 1 << 22, 1 << 21 }, { 0, 1 << 27 },
			{ 0, 1 << 24 }, { 0, 1 << 26 }, { 0, 1 << 30 } };
	/** setting2 is the chosen auto-pick-up box. */
	public static final int[] SETTING_FLAGS2 = { 0, 1, 2, 3 };

	// ---- search choices kept between visits
	public static int[] searchIndex = new int[7];
	/** Player search rows (state, photo, sex, level, job, country, race): flag of each choice, 0 for any. */
	public static final int[][] SEARCH_FLAG = { { 0, 1 }, { 0, 1 << 1, 1 << 2 }, { 0, 1 << 3, 1 << 4 },
			{ 0, 1 << 5, 1 << 6, 1 << 7, 1 << 8 }, { 0, 1 << 9, 1 << 10, 1 << 11, 1 << 12, 1 << 13, 1 << 14 },
			{ 0, 1 << 15, 1 << 16 }, { 0, 1 << 17, 1 << 18, 1 << 19, 1 << 20 } };
	public static byte[] searchMercenaryIndex = new byte[5];
	public static final int[][] MERCENARY_SEARCH_TEXT = { { R.string.MERCENARY_MARKET, R.string.MERCENARY_SYSTEM },
			{ R.string.ALL, R.string.LEVEL_LESS_THAN_10, R.string.LEVEL_10_TO_20, R.string.LEVEL_20_TO_30 },
			{ R.string.ALL, R.string.JOB_WARRIOR, R.string.JOB_RANGER, R.string.JOB_WIZARD, R.string.JOB_HUNTER,
					R.string.JOB_SHAMAN, R.string.JOB_ARTIFICER },
			{ R.string.ALL, R.string.SEX_MALE, R.string.SEX_FEMALE },
			{ R.string.NONE, R.string.RENT_TIME, R.string.MAX_HP, R.string.MELEE_ATTACK, R.string.RANGED_ATTACK,
					R.string.MAGIC_ATTACK, R.string.ENTITY_HIT, R.string.ELEMENT_HIT, R.string.CURSE_HIT,
					R.string.AVOID_POWER } };
	/** Market search: type, quality, level range, money type. */
	public static byte[] marketSearchIndex = new byte[4];
	public static int meberSearchLevel;

	// ---- costs {attribute id of the money (15-17), amount}, market
	public static int[] COST_STORE1 = { 15, 350 }, COST_STORE2 = { 15, 280 }, COST_REMOTE_STORE = { 15, 50 },
			COST_RESET_ATTR_POINT = { 15, 2 }, COST_DROP_SKILL = { 17, 1000 }, COST_CHANGE_PET_NAME = { 15, 10 };
	public static final int MARKET_FEE_PERCENT = 5;
	public static final int MIN_MARKET_BUY_ORDER_MONEY3 = 100;
	/** Items whose use opens a new function (picked out by the function-open tutorial). */
	public static int[] openItem = { 3001, 3002, 3003 };

	// ---- string-id tables
	public static final int[] TEXT_MODEL_JOB_INDEX_LIST = { R.string.ALL, R.string.JOB_WARRIOR, R.string.JOB_RANGER,
			R.string.JOB_WIZARD, R.string.JOB_HUNTER, R.string.JOB_SHAMAN, R.string.JOB_ARTIFICER, R.string.MELEE,
			R.string.RANGE, R.string.MAGIC };
	public static final int[] TEXT_MODEL_ATYPE_INDEX_LIST = { R.string.MELEE, R.string.RANGE, R.string.MAGIC,
			R.string.CURSE };
	public static final int[] ITEM_GRADE_INDEX_LIST = { R.string.ALL, R.string.GRADE_1, R.string.GRADE_2,
			R.string.GRADE_3, R.string.GRADE_4 };
	public static final int[] MONEY_INDEX_LIST = { R.string.ALL, R.string.MONEY1, R.string.MONEY2, R.string.MONEY3 };
	/** By item type (0 any, 1-11 equipment, 12-25 weapons, 27 pet, 35 weapon type 36, 36 cloak). */
	public static final int[] TYPE_NAME_INDEX_LIST = { R.string.ALL, R.string.EQUIP_ITEM, R.string.EQUIP_ITEM,
			R.string.EQUIP_ITEM, R.string.EQUIP_ITEM, R.string.EQUIP_ITEM, R.string.EQUIP_ITEM, R.string.EQUIP_ITEM,
			R.string.EQUIP_ITEM, R.string.EQUIP_ITEM, R.string.EQUIP_ITEM, R.string.FASHION, R.string.SWORD,
			R.string.BLADE, R.string.AXE, R.string.ITEM_LONG_POLE, R.string.ITEM_STAFF, R.string.ITEM_BOW, R.string.GUN,
			R.string.ITEM_PIPE, R.string.HAND, R.string.HAND, R.string.HAND, R.string.HAND, R.string.HAND, R.string.HAND,
			R.string.TRANSPORT_ITEM, R.string.PET, R.string.ITEM, R.string.ITEM, R.string.ITEM, R.string.ITEM,
			R.string.ITEM, R.string.ITEM, R.string.ITEM, R.string.LEFT_HAND_WEAPON, R.string.CLOAK };
	/** By battle status bit (1 << i). */
	public static final int[] TEXT_STATUS_INDEX_LIST = { R.string.STATUS_DEAD, R.string.ESCAPE, R.string.STATUS_DEFEND,
			R.string.STATUS_POISON, R.string.STATUS_BURN, R.string.STATUS_SILENCE, R.string.STATUS_STUN,
			R.string.STATUS_CHAO, R.string.SPEED_DOWN, R.string.SPEED_UP, R.string.HPMP_RECOVER, R.string.REFLECT_DESC,
			R.string.POWER_SHIELD, R.string.POWER_HAND, R.string.BSTATUS_POS_BUFF, R.string.IMMUNITY };
	public static final String[] TEXT_MODEL_RACE = { "--", getText(R.string.RACE_EAST), getText(R.string.RACE_NORDIC),
			getText(R.string.RACE_ATLANTIS), getText(R.string.RACE_MAYA) };
	public static final String[] TEXT_MODEL_SEX = { getText(R.string.SEX_MALE), getText(R.string.SEX_FEMALE) };
	/** Titles of ChatView's tabs, in the order of ChatView.channelList. */
	public static final String[] CHAT_CHANNEL_TAB = { getText(R.string.MSG_DISPLAY_ALL),
			getText(R.string.MSG_DISPLAY_WORLD), getText(R.string.MSG_DISPLAY_COUNTRY),
			getText(R.string.MSG_DISPLAY_PRIVATE), getText(R.string.MSG_DISPLAY_PARTY), getText(R.string.MSG_DISPLAY_MAP),
			getText(R.string.MSG_DISPLAY_COMMAND), getText(R.string.MSG_DISPLAY_BATTLE) };
	public static final String[] BAG_INFO_TAB = { getText(R.string.BAG), getText(R.string.STORE_1),
			getText(R.string.STORE_2), getText(R.string.STORE_3) };
	public static final String[] EQUIP_SLOT_TYPE_LIST = {};
	/** The chat menu: 0 opens the faces, the others put a common phrase into the input. */
	public static final String[] CHAT_OP_MENU = { "表情", getText(R.string.DEFAULTWORD_0), getText(R.string.DEFAULTWORD_1),
			getText(R.string.DEFAULTWORD_2), getText(R.string.DEFAULTWORD_3), getText(R.string.DEFAULTWORD_4),
			getText(R.string.DEFAULTWORD_5) };
	/** Emoji sent by other clients and the face codes they become. */
	public static final String[] FACE_IPHONE = { "\uD83D\uDE04", "\uD83D\uDE0A", "\uD83D\uDE03", "\uD83D\uDE09",
			"\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE22", "\uD83D\uDE20" };
	public static final String[] REPLACE_FACE = { "/a0/b", "/a1/b", "/a2/b", "/a3/b", "/a4/b", "/a5/b", "/a6/b", "/a7/b" };
	public static String ServiceTips = getText(R.string.GM_SERVICE_HOURS_TIPS);

	private static final String[] ATTR_NAMES = ("生命,魔法,生命上限,魔法上限,力量,体质,智力,意志,敏捷,灵巧,等级,经验,性别,职业,种族,"
			+ "金币,银币,铜币,,,,,,,,,,,,,,,,,力量,体质,敏捷,灵巧,智力,意志,,防御,命中,,,,,,速度,近战攻击,远程攻击,魔法攻击,近战防御,远程防御,"
			+ "魔法防御,闪避,命中,暴击,魔法抗性,诅咒抗性,,韧性,破甲,,,,,,,,,,魔法命中,诅咒命中,魔法穿透,最小攻击,最大攻击,攻击类型,技能点,属性点,经验上限")
			.split(",", -1);
	/** Attributes listed on the player's detail page. */
	private static final byte[] PLAYER_ATTRS = { 49, 50, 51, 52, 53, 54, 56, 72, 73, 55, 57, 58, 59, 61, 62, 48 };
	private static final String[] GRADE_COLOR = { "#2d1c1d", "#3366ff", "#9933cc", "#ff6600" };

	private static final Random random = new Random();
	private static int[] sinTable;
	public static HashMap<Short, GameSprite> aniSpriteMap = new HashMap<Short, GameSprite>();

	// ---- texts

	/** A string resource, formatted with args when there are any. */
	public static String getText(int id, Object... args) {
		return args.length == 0 ? MainActivity.res.getString(id) : MainActivity.res.getString(id, args);
	}

	public static String[] getTextArray(int id) {
		return MainActivity.res.getStringArray(id);
	}

	public static String[] getUnformattedTextArray(int id) {
		CharSequence[] t = MainActivity.res.getTextArray(id);
		String[] s = new String[t.length];
		for (int i = 0; i < t.length; i++)
			s[i] = t[i].toString();
		return s;
	}

	public static String htmlColorString(String s, String color) {
		return "<font color='" + color + "'>" + s + "</font>";
	}

	public static String htmlColorString(String s, int rgb) {
		return htmlColorString(s, String.format("#%06x", rgb & 0xffffff));
	}

	/** Game markup to HTML: "/cRRGGBB/itext/c" becomes coloured text and line breaks become br. */
	public static String returnColorString(String s) {
		if (s == null)
			return "";
		return s.replaceAll("/c([0-9a-fA-F]{6})/i(.*?)/c", "<font color='#$1'>$2</font>").replace("\n", "<br>");
	}

	/** Chat faces: "/aN/b" becomes the image of face N; withColor also converts the colour markup. */
	public static String stringToHtml(String s, String a, String b) {
		StringBuffer sb = new StringBuffer();
		Matcher m = Pattern.compile(Pattern.quote(a) + "(\\d+)" + Pattern.quote(b)).matcher(s);
		while (m.find()) {
			int k = Integer.parseInt(m.group(1));
			m.appendReplacement(sb, k < 36 && ViewDraw.face[k / 6][k % 6] != 0 ? "<img src='" + ViewDraw.face[k / 6][k % 6] + "'/>" : "");
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static String stringToHtml(String s, String a, String b, boolean withColor) {
		s = stringToHtml(s, a, b);
		return withColor ? returnColorString(s) : s;
	}

	/** The text as shown, each face taking the room of one wide character. */
	public static String stringToWord(String s, String a, String b) {
		return s.replaceAll(Pattern.quote(a) + "\\d+" + Pattern.quote(b), "\u56fe");
	}

	/** Html.toHtml of the chat input back to game text: face images become "/aN/b". */
	public static String htmlToString(String html) {
		StringBuffer sb = new StringBuffer();
		Matcher m = Pattern.compile("<img src=\"(\\d+)\">").matcher(html);
		while (m.find()) {
			int id = Integer.parseInt(m.group(1)), k = 0;
			while (k < 36 && ViewDraw.face[k / 6][k % 6] != id)
				k++;
			m.appendReplacement(sb, k < 36 ? "/a" + k + "/b" : "");
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The text as "\\uXXXX" escapes, so emoji from any client compare alike. */
	public static String convert(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			sb.append(String.format("\\u%04x", (int) s.charAt(i)));
		return sb.toString();
	}

	/** The bitmap mirrored left to right. */
	public static Bitmap convert(Bitmap b) {
		if (b == null)
			return null;
		Matrix m = new Matrix();
		m.postScale(-1, 1);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
	}

	public static Bitmap RotareBitmap(Bitmap b) {
		if (b == null)
			return null;
		Matrix m = new Matrix();
		m.postRotate(90);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
	}

	public static String filterTagString(String s, String open, String close) {
		return s == null ? "" : s.replaceAll(Pattern.quote(open) + "[^" + Pattern.quote(close) + "]*" + Pattern.quote(close), "");
	}

	public static int getNum(String s, String sub) {
		int n = 0;
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length()))
			n++;
		return n;
	}

	public static String[] spliteString(String s, String sep) {
		return s.split(Pattern.quote(sep), -1);
	}

	public static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static String getAttrStr(int id) {
		return id >= 15 && id <= 17 ? getText(MONEY_INDEX_LIST[id - 14]) : id >= 0 && id < ATTR_NAMES.length ? ATTR_NAMES[id] : "";
	}

	public static String getAddValueText(byte id, int value) {
		return getAttrStr(id) + (value > 0 ? "+" : "") + value;
	}

	public static String[] getPlayerAttributeNames() {
		String[] s = new String[PLAYER_ATTRS.length];
		for (int i = 0; i < s.length; i++)
			s[i] = getAttrStr(PLAYER_ATTRS[i]);
		return s;
	}

	public static String[] getAttrValue(Player p) {
		String[] s = new String[PLAYER_ATTRS.length];
		for (int i = 0; i < s.length; i++)
			s[i] = "" + p.get(PLAYER_ATTRS[i]);
		return s;
	}

	/**
	 * Fills the rows after the header row index with the skills of this type (name, icon
	 * "s_<icon>_<color+1>", level, skill); returns the next header row.
	 */
	public static int initSkillList(int index, byte type, String[] names, Player model, Skill[] list, String[] pics,
			String[] levels, short childType, Skill[] out) {
		int n = index + 1;
		for (int i = 0; list != null && i < list.length; i++) {
			Skill s = list[i];
			if (s == null || s.type != type || n >= names.length)
				continue;
			names[n] = s.name;
			pics[n] = "s_" + s.icon + "_" + (s.color + 1);
			levels[n] = "Lv" + s.level;
			out[n++] = s;
		}
		return n;
	}

	/** Amounts of the three moneys, each as name + prefix + amount + sep; ignoreZero leaves out zeros. */
	public static String getMoneyText(int m1, int m2, int m3, String prefix, String sep, boolean ignoreZero) {
		int[] m = { m1, m2, m3 };
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 3; i++)
			if (!ignoreZero || m[i] != 0)
				sb.append(getText(MONEY_INDEX_LIST[i + 1])).append(prefix).append(m[i]).append(sep);
		return sb.toString();
	}

	public static String getCostText(int[] cost) {
		return cost[1] + getAttrStr(cost[0]);
	}

	public static String getItemNameString(Item item) {
		return htmlColorString(item.name, GRADE_COLOR[Math.max(0, Math.min(item.grade, GRADE_COLOR.length - 1))]);
	}

	/** Days, hours and minutes (and seconds if asked) of a number of seconds; "" under one unit. */
	public static String getTimeStr(int sec) {
		return getTimeStr(sec, false);
	}

	public static String getTimeStr(int sec, boolean withSeconds) {
		StringBuffer sb = new StringBuffer();
		int[] v = { sec / 86400, sec / 3600 % 24, sec / 60 % 60, withSeconds ? sec % 60 : 0 };
		int[] u = { R.string.INDEX_DAY, R.string.INDEX_HOUR, R.string.INDEX_MIN, R.string.INDEX_SEC };
		for (int i = 0; i < 4; i++)
			if (v[i] > 0)
				sb.append(v[i]).append(getText(u[i]));
		return sb.toString();
	}

	public static String getRankStr(byte rank) {
		final int[] r = { R.string.RANK_DEFAULT, R.string.RANK_APPLYING, R.string.RANK_CITIZEN, R.string.RANK_KNIGHT,
				R.string.RANK_KING, R.string.RANK_SOLDIER, R.string.RANK_MERCENARY, R.string.RANK_NEW_CITIZEN };
		return getText(r[rank > 0 && rank < r.length ? rank : 0]);
	}

	/** 0 a buff (bits 9-15), 1 a harmful state (bits 3-8), 2 anything else. */
	public static byte getStateType(short status) {
		return (byte) ((status & 0x1f8) != 0 ? 1 : (status & 0xfe00) != 0 ? 0 : 2);
	}

	public static String toStatusDesc(int status) {
		for (int i = 0; i < TEXT_STATUS_INDEX_LIST.length; i++)
			if ((status >> i & 1) != 0)
				return getText(TEXT_STATUS_INDEX_LIST[i]);
		return "";
	}

	/** Hex colour (no #) of a chat channel. */
	public static String returnChatColor(int channel) {
		return String.format("%06x", ChatMsg.getChannelColor((char) channel));
	}

	/** 2-12 characters, letters, digits, CJK or underscore. */
	public static boolean checkName(String s) {
		return s != null && s.matches("[\\w\\u4e00-\\u9fa5]{2,12}");
	}

	/** A name may not start with a digit, an underscore or a space. */
	public static boolean checkNameStart(String s) {
		return s != null && s.length() > 0 && !Character.isDigit(s.charAt(0)) && s.charAt(0) != '_'
				&& !Character.isWhitespace(s.charAt(0));
	}

	public static boolean checkEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	// ---- resources by name

	public static int returnIamgeResID(String name) {
		return MainActivity.res.getIdentifier(name, "drawable", MainActivity.mainContext.getPackageName());
	}

	/** Item icon "i_<icon>_<grade>". */
	public static int returnItemIamgeID(short icon, byte grade) {
		return returnIamgeResID("i_" + icon + "_" + grade);
	}

	// ---- numbers

	public static short byte2short(byte b) {
		return (short) (b & 0xff);
	}

	public static int short2int(short s) {
		return s & 0xffff;
	}

	public static int byteArray2Int(byte[] b) {
		int v = 0;
		for (int i = 0; i < 4; i++)
			v = (v << 8) | (i < b.length ? b[i] & 0xff : 0);
		return v;
	}

	public static String byteToHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	/** Each character as 4 hex digits. */
	public static String toUTF16Hex(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			sb.append(String.format("%04x", (int) s.charAt(i)));
		return sb.toString();
	}

	/** min..max inclusive. */
	public static int rand(int min, int max) {
		return max <= min ? min : min + random.nextInt(max - min + 1);
	}

	public static int rand(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/** One easing step from cur toward target: half (fast) or a quarter of the distance, at least 1. */
	public static int entropy(int cur, int target, boolean fast) {
		int step = (target - cur) / (fast ? 2 : 4);
		return step != 0 ? cur + step : target > cur ? cur + 1 : target < cur ? cur - 1 : cur;
	}

	public static int binarySearch(short[] list, int key) {
		if (list == null)
			return -1;
		for (int lo = 0, hi = list.length - 1; lo <= hi;) {
			int mid = (lo + hi) >>> 1;
			if (list[mid] < key)
				lo = mid + 1;
			else if (list[mid] > key)
				hi = mid - 1;
			else
				return mid;
		}
		return -1;
	}

	public static boolean isColliding(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/** Camera offset that centres pos, kept inside the map; a map smaller than the screen is centred. */
	public static int getOffsetValue(short pos, int mapSize, int screenSize, int screenCenter) {
		if (mapSize <= screenSize)
			return (screenSize - mapSize) / 2;
		return Math.max(screenSize - mapSize, Math.min(0, screenCenter - pos));
	}

	public static void makeSinTable() {
		if (sinTable != null)
			return;
		sinTable = new int[360];
		for (int i = 0; i < 360; i++)
			sinTable[i] = (int) Math.round(Math.sin(Math.toRadians(i)) * 1024);
	}

	/** sin of degrees in 1/1024 units. */
	public static int sin(int deg) {
		return sinTable[((deg % 360) + 360) % 360];
	}

	public static int cos(int deg) {
		return sin(deg + 90);
	}

	public static int getSearchFlag(int[] index) {
		int flag = 0;
		for (int i = 0; i < index.length; i++)
			flag |= SEARCH_FLAG[i][index[i]];
		return flag;
	}

	/** [money2 fee, money3 fee] of a market order at these unit prices. */
	public static int[] getMarketFee(int m1, int m2, int m3) {
		return new int[] { m2 * MARKET_FEE_PERCENT / 100, Math.max(m3 > 0 ? 1 : 0, m3 * MARKET_FEE_PERCENT / 100) };
	}

	public static boolean checkBuyOrderMoney(int m1, int m2, int m3) {
		return m1 > 0 || m2 > 0 || m3 >= MIN_MARKET_BUY_ORDER_MONEY3;
	}

	/** Shop ids of the shop tabs (tabs from 2 on). */
	public static int getShopIDByMenuIndex(boolean vip, int index) {
		return (vip ? 60 : 30) + index;
	}

	// ---- views

	/** Selects views[index] and unselects the others; -1 selects none. */
	public static void setOnlySelect(int index, View[] views) {
		for (int i = 0; i < views.length; i++)
			if (views[i] != null)
				views[i].setSelected(i == index);
	}

	public static void setlayoutStatus(boolean show, AbsoluteLayout layout) {
		layout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public static void addScaleAnimation2View(View v) {
		ScaleAnimation a = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, v.getWidth() / 2f, v.getHeight() / 2f);
		a.setDuration(150);
		a.setRepeatCount(1);
		a.setRepeatMode(ScaleAnimation.REVERSE);
		v.startAnimation(a);
	}

	public static void hideKeyboard() {
		View v = MainActivity.mainActivity.getCurrentFocus();
		if (v != null)
			((InputMethodManager) MainActivity.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = MainActivity.mainActivity.getCurrentFocus();
		if (v != null)
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		else
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/** A chat menu choice: 0 opens the face panel of the chat (faceType 30), battle (91) or OB (92) input. */
	public static void processOpButton(int id, short faceType, EditText_MMO2 input, Context c) {
		if (id != 0) {
			input.insertString(CHAT_OP_MENU[id]);
			showKeyBoard();
			return;
		}
		FaceView f = new FaceView(c, faceType, input);
		if (faceType == 91)
			MainView.battleViewfaceLayout = f;
		else if (faceType == 92)
			MainView.obViewfaceLayout = f;
		else if (faceType == 31)
			MainView.mainViewfaceLayout = f;
		else
			MainView.chatViewfaceLayout = f;
		MainActivity.mainLayout.addView(f, MainActivity.mainLP);
	}

	/** A dialog may pop up only over the map. */
	public static boolean isCanShowView() {
		return MainActivity.mainView != null && MainActivity.mainView.getFirstLayout() instanceof MainLayout;
	}

	/** Missions need a player. */
	public static boolean canNotMission() {
		return World.myPlayer == null;
	}

	// ---- tracked missions

	public static int getMissiongroupIDByMissionID(int missionId) {
		for (Selfmission s : MainLayout.reqmission.values())
			if (s != null && s.getMission() != null && s.getMission().id == missionId)
				return s.getid();
		return -1;
	}

	/** Recommended first, then those that can be taken, then by id. */
	public static ArrayList<Selfmission> sortArrayListbySelfmission(ArrayList<Selfmission> list) {
		Collections.sort(list, new Comparator<Selfmission>() {
			public int compare(Selfmission a, Selfmission b) {
				if (a.getisRecommended() != b.getisRecommended())
					return a.getisRecommended() ? -1 : 1;
				if (a.getisEnabled() != b.getisEnabled())
					return a.getisEnabled() ? -1 : 1;
				return a.getid() - b.getid();
			}
		});
		return list;
	}

	/** Missions of the own player shown as tracked. */
	public static int selectmissioncount() {
		int n = 0;
		String p = World.myPlayer.id + "M";
		for (Map.Entry<String, Integer> e : Tracingmission.entrySet())
			if (e.getKey().startsWith(p) && !e.getKey().startsWith(p + "G") && e.getValue() == 1)
				n++;
		return n;
	}

	/** The tracking list is full. */
	public static boolean islastreqmission() {
		return selectmissioncount() >= MAX_TRACING;
	}

	/** The mission is already tracked, so showing it takes no new place. */
	public static boolean canclosetracing(short missionId) {
		Integer v = Tracingmission.get(World.myPlayer.id + "M" + missionId);
		return v != null && v == 1;
	}

	// ---- sub-password

	public static boolean isSubPasswordSet() {
		return subPasswordState != 0;
	}

	public static boolean isSubPasswordOpen() {
		return subPasswordState == 2;
	}

	public static boolean needCheckSubPassword() {
		return isSubPasswordOpen() && !subPasswordOK;
	}

	// ---- sprites

	public static void loadaniSprite(short id, GameSprite s) {
		if (s != null)
			aniSpriteMap.put(id, s);
	}

	// ---- sound: assets sound/<index>.wav at MainView.soundEffectPercent

	private static SoundPool soundPool;
	private static final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();

	public static void play(int index, int loop) {
		try {
			if (soundPool == null) {
				soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
				for (String f : MainActivity.mainActivity.getAssets().list("sound"))
					if (f.matches("\\d+\\.wav")) {
						AssetFileDescriptor fd = MainActivity.mainActivity.getAssets().openFd("sound/" + f);
						try {
							sounds.put(Integer.valueOf(f.substring(0, f.length() - 4)), soundPool.load(fd, 1));
						} finally {
							fd.close();
						}
					}
			}
			Integer id = sounds.get(index);
			float v = MainView.soundEffectPercent / 100f;
			if (id != null && v > 0)
				soundPool.play(id, v, v, 1, loop, 1f);
		} catch (Exception e) {
			log("sound " + index + ": " + e);
		}
	}

	private static AudioManager audio() {
		return (AudioManager) MainActivity.mainContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public static int getMaxVolume() {
		return audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/** level 0..10 of the music stream's range. */
	public static void setGameVolume(int level) {
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, getMaxVolume() * level / 10, 0);
	}

	// ---- settings on the device

	private static SharedPreferences prefs(String name) {
		return MainActivity.mainContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Music, sound, battle options, the last server, the tracked missions and my player's settings. */
	public static void saveSystem() {
		StringBuilder t = new StringBuilder();
		for (Map.Entry<String, Integer> e : Tracingmission.entrySet())
			t.append(e.getKey()).append('=').append(e.getValue()).append(';');
		SharedPreferences.Editor e = prefs("system").edit().putInt("music", MMO2Player.playState)
				.putInt("sound", MainView.soundEffectPercent).putBoolean("skipAni", isSkipAni)
				.putBoolean("autoBattle", isAutoBattle).putInt("serverID", serverID).putString("tracing", t.toString());
		if (World.myPlayer != null)
			e.putInt("setting." + World.myPlayer.id, World.myPlayer.setting)
					.putInt("setting2." + World.myPlayer.id, World.myPlayer.setting2);
		e.apply();
	}

	public static void readSystem() {
		SharedPreferences p = prefs("system");
		MMO2Player.playState = p.getInt("music", MMO2Player.playState);
		MainView.soundEffectPercent = p.getInt("sound", MainView.soundEffectPercent);
		isSkipAni = p.getBoolean("skipAni", isSkipAni);
		isAutoBattle = p.getBoolean("autoBattle", isAutoBattle);
		serverID = (byte) p.getInt("serverID", serverID);
		Tracingmission.clear();
		for (String kv : p.getString("tracing", "").split(";"))
			if (kv.indexOf('=') > 0)
				Tracingmission.put(kv.substring(0, kv.indexOf('=')), parseInt(kv.substring(kv.indexOf('=') + 1), 0));
		if (World.myPlayer != null) {
			World.myPlayer.setting = p.getInt("setting." + World.myPlayer.id, World.myPlayer.setting);
			World.myPlayer.setting2 = p.getInt("setting2." + World.myPlayer.id, World.myPlayer.setting2);
		}
		p = prefs("user");
		regionName = p.getString("region", regionName);
		serverName = p.getString("server", serverName);
	}

	/** The last region and server (the server's name is taken from serverList when it is known). */
	public static void saveShareUserInfo() {
		ServerInfo si = getServerInfoByID(serverID);
		if (si != null)
			serverName = si.serverName;
		prefs("user").edit().putString("region", regionName).putString("server", serverName).apply();
	}

	public static ServerInfo getServerInfoByID(byte id) {
		if (serverList != null)
			for (ServerInfo s : serverList)
				if (s != null && s.serverID == id)
					return s;
		return null;
	}

	public static byte getRegionIndexByName(String[] names, String name) {
		if (names != null && name != null)
			for (byte i = 0; i < names.length; i++)
				if (name.equals(names[i]))
					return i;
		return -1;
	}

	// ---- logging

	public static void log(String s) {
		Log.d("MMO2", s);
	}

	public static void log3(String tag, String s) {
		Log.d(tag, s);
	}

	public static void debug(String s) {
		Log.v("MMO2", s);
	}

	public static void safeClose(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
		}
	}
}
