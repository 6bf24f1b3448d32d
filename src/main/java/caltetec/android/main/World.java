/*
 * Holds the client's global game state in static fields (session, player, map, missions, shops,
 * battle, tutorial) and builds the request strings sent to the game server. Every request starts
 * with req, which puts the username after "?u="; other text goes through txt, and binary payloads
 * go in a trailing "&d=" hex parameter. Most request methods only return a string, while doSend
 * and the methods that call it (controlUpdate, controlUpdateCMD, sendMsg) send at once over TCP or
 * HTTP, and getResponse polls for replies. The class also parses item and player records from a
 * DataInputStream, runs a breadth-first path search on the current map grid, and answers rule
 * checks for missions, tutorials, skills and battle.
 */
package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dj.empireCn.MainActivity;
import com.dj.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PointerData;

/**
 * The game world: session, the player, the current map and every request to the game server.
 * Requests are "name?u=<user>&k=v..." strings (stubs/PROTOCOL.md); replies go to
 * MainView.handleResponse.
 */
public class World {
	// 会话
	public static String username, password, appinfo, andinfo, bB = "0";
	public static String serverId = "", serverName = "", playerName = "", lastZoneKey;
	public static int playerID;
	public static Hashtable zoneList = new Hashtable();
	public static int loginTimes;
	public static Mail[] tempMail = new Mail[0];
	public static String tempRegisterUserName = "", tempRegisterPassword = "", tempRegisterE_mail = "";
	/** 服务器协议版本 */
	public static final int PK_SERVER = 5, PYLON = 6, THREE_POINT_SEVEN_VERSION = 7;
	/**
	 * Protocol level the client speaks, one of the three constants above; it starts at 7.
	 */
	public static int pv = THREE_POINT_SEVEN_VERSION;
	/** world update blocks: 1 base, 2 attributes, 4 skills, 8 pet, 16 bag, 32 missions, 64 config, 128 map, 256 daily missions, 512 sign-in */
	private static final int LOGIN_BLOCK = 1023;

	// 玩家
	public static Player myPlayer;
	public static int[] convenientID = new int[8];
	public static boolean isShowConvenient, isLevelUp, isequipinmain, iscanshowequip, hasNewBageItem;
	public static int playerStatusFlag;
	public static String auto_assigned_cp;
	public static int myPlayeroldlevel, myPlayeroldskillpoint, myPlayeroldlearncount, myPlayeroldvalue;

	// 地图
	public static Map map;
	public static int mapID;
	/**
	 * Models on the current map keyed by Integer id; getModel checks myPlayer before this table,
	 * so the player need not be stored here.
	 */
	public static Hashtable allModel = new Hashtable();
	public static boolean isInCity, isInWindows, isShowContextTips, isAutoSearchPath;
	/**
	 * -1 in each means no auto-search target is set.
	 */
	public static int mapSearchBindMapId = -1, mapSearchMissId = -1, mapSearchNpcId = -1;
	/**
	 * mapSpriteData is keyed by a Short icon id, as getMonsterType looks it up with new
	 * Short((short) icon).
	 */
	public static Hashtable mapSpriteData = new Hashtable(), mapSpriteFrsData = new Hashtable(), mapSpritePngsData = new Hashtable();
	public static short[] aniFrPakNameIDList = new short[0];
	public static byte[][] aniFrPakDataList = new byte[0][];
	/**
	 * Indexed by the kind argument of getAniPakData: 0 image, 1 sprite, 2 palette; any other kind
	 * makes that method return null.
	 */
	private static final String[] PAK_EXT = {".png", ".spr", ".pl"};

	// 任务与教学
	private static Hashtable missionTable = new Hashtable();
	public static int missionEndTargetID;
	public static boolean isEndMissionWaiting;
	/**
	 * Sub-mission trigger state written by setSub; -1 in the id, trigger and type marks that none
	 * is set, and checkSubTrigger reads it.
	 */
	private static int subMissionID = -1, subTriggerType = -1, subType = -1, subValue1, subValue2;
	public static int compose_subvalue1, compose_subvalue2;
	public static String daily_mission = "0", daily_mission_refresh_max_time = "0", daily_mission_refresh_time = "0";
	public static String daily_mission_refresh_moneyNum = "0", daily_mission_refresh_moneyType = "m1";
	/** 当前教学ID, 0为无 */
	public static int currentTurorial;
	/**
	 * Step within currentTurorial, compared by isThisTutorialDoing and reset to 0 when a tutorial
	 * ends.
	 */
	static int tutorialStep;
	/**
	 * While a tutorial runs and this is non-null, isCanGuideDoNext only accepts touches on its
	 * targetView or targetPointerData.
	 */
	public static MessageView guildDialogLayer;

	// 商店
	public static int shopID = -1;
	public static final int SELF_SELL_SHOPID = 3998;
	public static byte countryTax;
	public static Vector<Item> itemShop = new Vector<Item>();
	public static String marketSearchName;
	public static Vector<BuyOrder> buyOrderList = new Vector<BuyOrder>();
	public static Skill[] shopSkillList;
	public static Vector<ComposeInfo> composeInfoList = new Vector<ComposeInfo>();
	public static String targetName;

	// 战斗
	public static Player[] battleModelList;
	public static int[] battleControlCount = new int[0];
	public static int Round, Anicount;
	public static boolean isInArenaBattle, isGuildBattleSkillAttack, isGuildSkillAttackAnimFinish, isSerialBattle;
	public static int battleShowMsg = 1;
	public static Vector<Skill> monsterSkillList;
	/** toBattle 设定的怪物组, 由第27阶段的战斗请求使用 */
	static int battleGroupID;

	// 社交
	public static Model targetPlayer;
	public static Player targetPet;
	public static Skill[] targetSkillList;
	public static String skillName1, skillName2, skillName3;

	// 国家
	public static int Countryshowlevel = 10, myWorldWarID = -1;
	public static boolean isInWorldWarMap, isWorldWarOrCountryWarLose, isSpannedArena;

	// 农场与珊瑚
	public static int farmType;
	public static int Pylonmax = 50000;
	public static int[] pylon_cost_junior = new int[2], pylon_cost_senior = new int[2], pylon_cost_perfect = new int[2];
	public static String[] pylon_lock_cost = {"m1", "0"}, pylon_charge_cost = {"m1", "0"};
	public static String pylon_auto_bind = "false";
	public static byte[] activated_item_types = new byte[0];

	// 创建角色随机名
	public static String[] boy_name_textList = {"浩然", "子轩", "宇航"};
	public static String[] girl_name_textList = {"雨桐", "欣怡", "梦瑶"};
	public static String[] lastname_textList = {"李", "王", "张"};

	/**
	 * Created on demand by doSend; getResponse reads from http before tcp.
	 */
	private static TCPConnector tcp;
	private static HttpConnector http;

	/**
	 * Produces "android,<device model>,<OS release>" from the android.os.Build fields.
	 */
	public static String getAndroidAppinfo() {
		return "android," + Build.MODEL + "," + Build.VERSION.RELEASE;
	}

	/**
	 * 1023 is the sum of every block bit from 1 to 512, so this asks the server for all ten update
	 * blocks at once.
	 */
	public static int getLoginBlock() {
		return LOGIN_BLOCK;
	}

	// ---------------------------------------------------------------- 传输
	/** 经 TCP (Common.connMode 1) 或 HTTP 发送一条请求; 服务器地址变了就重新连接 */
	public static void doSend(String request) {
		// connMode 1 selects the socket connector; any other value sends over HTTP.
		if (Common.connMode == 1) {
			// A new socket is made when there is none, when the old one is closed, or when
			// TCP_SERVER no longer matches the address it was opened with.
			if (tcp == null || !tcp.isOpened() || !tcp.socketURL.equals(MainView.TCP_SERVER)) {
				// The old connector is closed first, so two sockets are never left open for
				// different servers.
				if (tcp != null)
					tcp.close();
				tcp = new TCPConnector(MainView.TCP_SERVER);
				// An open() result of 0 is taken as success, and only then does the connector's
				// run loop start on its own thread.
				if (tcp.open() == 0)
					new Thread(tcp).start();
			}
			// The request goes out on every path, including straight after a reconnect.
			tcp.doSend(request);
		} else {
			if (http == null)
				http = new HttpConnector();
			// Joins base and request with exactly one slash: base "srv" gives "srv/login?u=...",
			// while base "srv/" is used as it is.
			String base = MainView.HTTP_SERVER;
			http.doSend(base + (base.endsWith("/") ? "" : "/") + request);
		}
	}

	/** 下一个收到的回复, 没有则为 null */
	public static byte[] getResponse() {
		// HTTP replies are taken first; the socket is asked only when HTTP has none, and the
		// result is null when neither has a reply.
		byte[] r = http == null ? null : http.getResponse();
		return r != null || tcp == null ? r : tcp.getResponse();
	}

	private static String req(String name) {
		// For example req("bindinfo") gives "bindinfo?u=" followed by the encoded username, or
		// nothing after "u=" when username is null.
		return name + "?u=" + txt(username);
	}

	private static String txt(String s) {
		// Null becomes an empty value instead of the text "null"; any other text goes through
		// Common.toUTF16Hex before it joins the query.
		return s == null ? "" : Common.toUTF16Hex(s);
	}

	private static String hexData(String hex) {
		// An empty or null payload leaves out the parameter entirely instead of sending a bare
		// "&d=".
		return hex == null || hex.length() == 0 ? "" : "&d=" + hex;
	}

	// ---------------------------------------------------------------- 请求
	public static String requestWorldUpdate(int blocks, String controlHex, boolean flag1, boolean flag2) {
		// Booleans go as 0 or 1, so requestWorldUpdate(1023, null, true, false) gives
		// "update?u=...&b=1023&f=1&g=0" with no d parameter.
		return req("update") + "&b=" + blocks + "&f=" + (flag1 ? 1 : 0) + "&g=" + (flag2 ? 1 : 0) + hexData(controlHex);
	}

	public static void controlUpdate(boolean isLocal, byte type) {
		// Short form: no message or extra text, map id -1, kind -1 and the flag off.
		controlUpdate(isLocal, type, null, null, (short) -1, (byte) -1, false);
	}

	/** 送出 Control.eventResult 中排队的控制并清空队列 */
	public static void controlUpdate(boolean isLocal, byte type, String msg, String extra, short mapId, byte kind, boolean flag) {
		// The queue must be turned into hex before it is cleared; clearing it first would send an
		// empty d. Controls queued after this call wait for the next one.
		String hex = Control.toHex(Control.eventResult);
		Control.eventResult.removeAllElements();
		// Unlike the request builders this sends at once; l, k and r carry the booleans as 0 or 1.
		doSend(req("control") + "&t=" + type + "&l=" + (isLocal ? 1 : 0) + "&m=" + txt(msg) + "&e=" + txt(extra)
				+ "&i=" + mapId + "&k=" + kind + "&r=" + (flag ? 1 : 0) + hexData(hex));
	}

	public static void controlUpdateCMD(String cmd) {
		doSend(req("cmd") + "&c=" + txt(cmd));
	}

	/** 回复类型 60: 自上次发言以来对我说的话 (包括我这句) */
	public static void sendMsg(String msg) {
		// The channel and the private recipient are read from MainView at the moment of sending.
		doSend(req("chat") + "&c=" + MainView.chatChannelType + "&m=" + txt(msg) + "&p=" + txt(MainView.chatPrivateUser));
	}

	public static String requestLogin() {
		// bB starts as "0" and is sent as text like the other fields.
		return req("login") + "&p=" + txt(password) + "&a=" + txt(appinfo) + "&i=" + txt(andinfo) + "&c=" + txt(bB);
	}

	public static String requestRegister(String name, String pwd, String mail, boolean isBind) {
		return req("register") + "&n=" + txt(name) + "&p=" + txt(pwd) + "&e=" + txt(mail) + "&b=" + (isBind ? 1 : 0);
	}

	public static String requestResetPassword(String name, String mail) {
		return req("resetpwd") + "&n=" + txt(name) + "&e=" + txt(mail);
	}

	public static String requestCreateRole(String name, int race, int sex, int job, int hair, boolean isUpgrade) {
		return req("createrole") + "&n=" + txt(name) + "&r=" + race + "&s=" + sex + "&j=" + job + "&h=" + hair
				+ "&g=" + (isUpgrade ? 1 : 0);
	}

	public static String requestDeleteRole(int id) {
		return req("deleterole") + "&i=" + id;
	}

	public static String requestEnterGame(int id) {
		return req("enter") + "&i=" + id;
	}

	public static String requestChangeZone(String zoneKey) {
		return req("zone") + "&z=" + txt(zoneKey);
	}

	/** 回复类型 81: short n, n 个物品记录 (readItem) */
	public static String requestItemInfo(int[] ids) {
		// Ids are joined by commas, so {5, 9} gives "&i=5,9"; a null or empty array leaves "&i="
		// with no value.
		StringBuffer sb = new StringBuffer(req("iteminfo") + "&i=");
		for (int i = 0; ids != null && i < ids.length; i++)
			sb.append(i == 0 ? "" : ",").append(ids[i]);
		return sb.toString();
	}

	public static String requestBrowseSkillShop(byte job) {
		return req("skillshop") + "&j=" + job;
	}

	public static String requestAddFriend(String name, boolean isBlackList) {
		return req("friend") + "&n=" + txt(name) + "&b=" + (isBlackList ? 1 : 0);
	}

	public static String requestPlayerAction(int action, int targetId) {
		return req("action") + "&a=" + action + "&i=" + targetId;
	}

	public static String requestGameHelp(int id, byte type) {
		return req("help") + "&i=" + id + "&t=" + type;
	}

	/** 物品记录, 见 stubs/PROTOCOL.md */
	public static Item readItem(DataInputStream dis) throws IOException {
		// Fields are read in this fixed order and width (readByte 1, readShort 2, readInt 4,
		// readLong 8 bytes, readUTF a length-prefixed string), so any change here must match the
		// sender exactly or every later field is misread.
		Item it = new Item();
		it.id = dis.readInt();
		it.name = dis.readUTF();
		it.info = dis.readUTF();
		it.type = dis.readByte();
		it.grade = dis.readByte();
		it.icon = dis.readInt();
		it.color = dis.readByte();
		it.bagIcon = dis.readShort();
		it.reqLv = dis.readByte();
		it.setting = dis.readByte();
		it.price = dis.readInt();
		it.money1 = dis.readInt();
		it.money2 = dis.readInt();
		it.money3 = dis.readInt();
		it.money4 = dis.readInt();
		it.power1 = dis.readByte();
		it.powerValue1 = dis.readShort();
		it.power2 = dis.readByte();
		it.powerValue2 = dis.readShort();
		it.atkType = dis.readByte();
		it.atkMin = dis.readShort();
		it.atkMax = dis.readShort();
		it.def = dis.readShort();
		it.area = dis.readByte();
		it.round = dis.readByte();
		it.durMax = dis.readByte();
		it.attachCount = dis.readByte();
		it.slotPos = dis.readShort();
		it.quantity = dis.readShort();
		it.durability = dis.readByte();
		it.status = dis.readByte();
		it.expireTime = dis.readLong();
		it.sellQuantity = dis.readShort();
		it.sellMoney1 = dis.readInt();
		it.sellMoney2 = dis.readInt();
		it.sellMoney3 = dis.readInt();
		it.marketID = dis.readInt();
		it.attachDone = dis.readByte();
		it.attachPower = dis.readByte();
		it.attachValue = dis.readShort();
		it.attachSkillID = dis.readShort();
		it.attachSkillLevel = dis.readByte();
		it.pylonValue = dis.readInt();
		// Each of the two pylon strings is turned into its detail form through VEquipmentPylon.
		it.pylonDetails = new VEquipmentPylon(dis.readUTF(), "").getPylonDetails();
		it.comingPylonDetails = new VEquipmentPylon(dis.readUTF(), "").getPylonDetails();
		return it;
	}

	/**
	 * Player record (stubs/PROTOCOL.md): Model.fromStream(dis, 3), the pet fields, then the ATTR block. A pet of
	 * owner is given to it before its attributes, whose maxima then follow the pet formula.
	 */
	public static Player readPlayer(DataInputStream dis, Player owner) throws IOException {
		// The shared model part is read first with mode 3; its id, base and extra data are copied
		// onto a fresh Player before the pet fields follow.
		Model m = Model.fromStream(dis, (byte) 3);
		Player p = new Player();
		p.id = m.id;
		p.updateBase(m);
		p.updateExtra(m);
		p.type = dis.readByte();
		p.grade = dis.readByte();
		p.atkType = dis.readByte();
		p.hunger = dis.readByte();
		p.hungerMax = dis.readByte();
		p.age = dis.readShort();
		p.strGrow = dis.readShort();
		p.conGrow = dis.readShort();
		p.dexGrow = dis.readShort();
		p.agiGrow = dis.readShort();
		p.wilGrow = dis.readShort();
		p.iltGrow = dis.readShort();
		p.attachAttr1 = dis.readInt();
		p.attachAttr2 = dis.readInt();
		p.attachAttr3 = dis.readInt();
		p.attachSkill1 = dis.readInt();
		p.attachSkill2 = dis.readInt();
		p.attachSkill3 = dis.readInt();
		// One int per autoSkillID slot: the count comes from the array's length, not from the
		// stream.
		for (int i = 0; i < p.autoSkillID.length; i++)
			p.autoSkillID[i] = dis.readInt();
		if (owner != null)
			owner.pet = p;
		// A count byte, then that many pairs of attribute byte and int value; for example n = 2
		// reads 10 bytes. A negative count reads no pairs.
		for (int i = 0, n = dis.readByte(); i < n; i++)
			p.setValue(dis.readByte(), dis.readInt());
		// The sprite is built last, once type and attributes are set.
		p.playerSprite = p.createPetSprite(false);
		return p;
	}

	public static String requestSubPassword(byte type, String pwd) {
		return req("subpwd") + "&t=" + type + "&p=" + txt(pwd);
	}

	public static String requestGetLakooBindInfo() {
		return req("bindinfo");
	}

	/** 帐号绑定: op 1 绑定邮箱, 2 绑定帐号, 3 解除绑定 */
	public static String requestLakooBind(byte op, String mail) {
		return req("bind") + "&o=" + op + "&e=" + txt(mail);
	}

	public static String requestAutoSearchMapPath(int curMapId, int targetMapId, int gx, int gy) {
		return req("route") + "&m=" + curMapId + "&t=" + targetMapId + "&x=" + gx + "&y=" + gy;
	}

	/** 回复 74: 活动公告 */
	public static String requestNotice() {
		return req("notice");
	}

	public static String requestWorldMap(int mapId) {
		return req("worldmap") + "&m=" + mapId;
	}

	public static String requestBrowseShop(int shopOrPlayerId, int page) {
		return req("shop") + "&i=" + shopOrPlayerId + "&p=" + page;
	}

	/** 摆摊的一件物品, 18字节的十六进制: 格, 数量, 三种价格, 物品ID */
	public static String getShopSellData(byte slot, byte qty, int m1, int m2, int m3, int itemId) {
		// Shop items carry a one-byte quantity: slot 1 + quantity 1 + four ints 16 gives 18 bytes,
		// or 36 hex characters.
		return sellData(slot, qty, false, m1, m2, m3, itemId);
	}

	/** 寄卖的一件物品, 同上但数量占2字节 */
	public static String getMarketSellData(byte slot, short qty, int m1, int m2, int m3, int itemId) {
		// Market items carry a two-byte quantity, so the record is 19 bytes.
		return sellData(slot, qty, true, m1, m2, m3, itemId);
	}

	private static String sellData(byte slot, short qty, boolean isShortQty, int m1, int m2, int m3, int itemId) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// Writes are big-endian as DataOutputStream defines; writeByte keeps only the low 8 bits
		// of slot and of a shop quantity. A ByteArrayOutputStream does not fail on write, so the
		// catch only meets DataOutputStream's checked exception.
		try {
			dos.writeByte(slot);
			if (isShortQty)
				dos.writeShort(qty);
			else
				dos.writeByte(qty);
			dos.writeInt(m1);
			dos.writeInt(m2);
			dos.writeInt(m3);
			dos.writeInt(itemId);
		} catch (IOException e) {
		}
		// The bytes become the hex text that callers place in a d parameter.
		return Common.byteToHex(bos.toByteArray());
	}

	public static String requestOpenShop(String sellList) {
		// An empty or null list sends the request without a d parameter.
		return req("openshop") + hexData(sellList);
	}

	public static String requestBrowseSellOrder(int type, int filter, String name, int page, int pageSize) {
		return req("sellorders") + "&t=" + type + "&f=" + filter + "&s=" + txt(name) + "&p=" + page + "&n=" + pageSize;
	}

	public static String requestBrowseBuyOrder(int type, int itemId, int page, int pageSize) {
		return req("buyorders") + "&t=" + type + "&i=" + itemId + "&p=" + page + "&n=" + pageSize;
	}

	public static String requestUseMarket(byte op, int marketId, int value) {
		return req("market") + "&o=" + op + "&i=" + marketId + "&x=" + value;
	}

	public static String requestCreateSellOrder(String data, byte conType) {
		return req("sellorder") + "&c=" + conType + hexData(data);
	}

	public static String requestGetPayInfo(int moneyType, int value) {
		return req("payinfo") + "&m=" + moneyType + "&x=" + value;
	}

	public static String requestDdlePay(int op, int value) {
		return req("pay") + "&o=" + op + "&x=" + value;
	}

	/** t 239 a gift code; t 262 the promotion code: o 39 get mine, 41 enter my inviter's */
	public static String requestCode(int type, int op, String code) {
		return req("code") + "&t=" + type + "&o=" + op + "&c=" + txt(code);
	}

	public static String requestBattleObUpdate(int targetId, String controlHex) {
		return req("battleob") + "&i=" + targetId + hexData(controlHex);
	}

	/** The almanac's page and filter (MonsterAlmanacView.page, filterType); reply 111. */
	public static String requestMonsterManual() {
		return req("almanac") + "&p=" + MonsterAlmanacView.page + "&f=" + MonsterAlmanacView.filterType;
	}

	public static String requestMonsterBattleData(int battleId) {
		return req("monsterbattle") + "&i=" + battleId;
	}

	/** 竞技场: t 0 排名表, 1 报名, 2 挑战 i; 回复 48 (挑战: 30) */
	public static String requestArena(int type, int targetId) {
		return req("arena") + "&t=" + type + "&i=" + targetId;
	}

	/** 战斗结束: Battle 的状态, 我的 HP/MP, d = 我方各回合的计划 (Battle.getAllLocalPlan, 空位为 ctype 0); 回复 31 */
	public static String requestBattleEnd(byte state, int hp, int mp, String plansHex) {
		return req("battleend") + "&s=" + state + "&h=" + hp + "&m=" + mp + hexData(plansHex);
	}

	/** 回复类型 4: 寄出与否 */
	public static String requestSendMail(Mail m) {
		// Message and attachment come already formatted from Mail, not through txt.
		return req("sendmail") + "&m=" + m.toParamMessage() + "&a=" + m.toParamAttachment();
	}

	public static String requestBrowseMailbox(int page, byte count, int lastId) {
		return req("mailbox") + "&p=" + page + "&n=" + count + "&l=" + lastId;
	}

	public static String requestSNSShare(int type) {
		// Short form with day 0.
		return requestSNSShare(type, 0);
	}

	public static String requestSNSShare(int type, int day) {
		return req("share") + "&t=" + type + "&y=" + day;
	}

	public static String requestBrowsePetInfo(int ownerId, int petId) {
		return req("pet") + "&o=" + ownerId + "&p=" + petId;
	}

	public static String requestBrowsePetInfoFromTopList(int ownerId, int petId) {
		// The same request as requestBrowsePetInfo with "&top=1" added.
		return requestBrowsePetInfo(ownerId, petId) + "&top=1";
	}

	public static String requestBrowseCombineInfo(int pet1, int pet2, int isMain) {
		return req("combine") + "&a=" + pet1 + "&b=" + pet2 + "&m=" + isMain;
	}

	public static String requestBrowsePlayer(byte listType, byte sort, byte page, byte pageSize, int searchFlag) {
		return req("players") + "&t=" + listType + "&s=" + sort + "&p=" + page + "&n=" + pageSize + "&f=" + searchFlag;
	}

	public static String requestBrowsePlayerInfo(int id) {
		return req("player") + "&i=" + id;
	}

	public static String requestBrowsePlayerInfoFromTopList(int id) {
		return requestBrowsePlayerInfo(id) + "&top=1";
	}

	public static String requestBrowseTopList(byte type, byte sort, byte page, byte pageSize, int flag) {
		return req("toplist") + "&t=" + type + "&s=" + sort + "&p=" + page + "&n=" + pageSize + "&f=" + flag;
	}

	public static String requestBrowseAchievement(byte type, int page, int pageSize) {
		return req("achieve") + "&t=" + type + "&p=" + page + "&n=" + pageSize;
	}

	/** 1 列表, 2 刷新 id 组, 3 领取 id 的奖励 */
	public static String requestDailyMission(int op, int id) {
		return req("daily") + "&o=" + op + "&i=" + id;
	}

	public static String requestBrowseMercenaryInfo() {
		return req("mercenary");
	}

	/** index: Common.searchMercenaryIndex (type, level, job, sex, order) */
	public static String requestSearchMercenary(byte[] index) {
		StringBuilder b = new StringBuilder();
		for (byte i : index)
			b.append(b.length() == 0 ? "" : ",").append(i);
		return req("mercsearch") + "&i=" + b;
	}

	public static String requestHireMercenary(int id) {
		return req("merchire") + "&i=" + id;
	}

	/** Offers me for rent: my two skills (0 none), my introduction, the rent in money type 0-2. */
	public static String requestRentMercenary(int skill1, int skill2, String intro, int rent, int moneyType) {
		return req("mercrent") + "&s=" + skill1 + "&a=" + skill2 + "&m=" + txt(intro) + "&x=" + rent + "&t=" + moneyType;
	}

	public static String requestBrowsePlayerStore(byte storeId) {
		return req("store") + "&s=" + storeId;
	}

	public static String requestBrowseMatchInfo() {
		return req("match");
	}

	/** type 1 a war's details (reply 27), 2 sign my country up (reply 68) */
	public static String requestBrowseWorldWarInfo(byte type, int warMapId, String dateText) {
		return req("worldwar") + "&t=" + type + "&m=" + warMapId + "&w=" + txt(dateText);
	}

	/** 帝国列表: sort 1 国力, 3 最新, 4 胜利, 5 有建筑 filter, 6 名称含 name */
	public static String requestBrowseCountry(int sort, int page, int filter, String name) {
		// Page size is fixed at 20.
		return req("countries") + "&t=" + sort + "&p=" + page + "&n=20&f=" + filter + "&s=" + txt(name);
	}

	/** op 1 信息, 2 进入地图 (id = 地图ID), 3 创建 (text 名称), 4 加入, 5 离开, 6 解散, 7 发布宣言 (text) */
	public static String requestCountry(int op, int id, String text) {
		return req("country") + "&o=" + op + "&i=" + id + "&m=" + txt(text);
	}

	public static String requestDeclareWar(int countryId, int money1, int money2) {
		return req("declarewar") + "&i=" + countryId + "&a=" + money1 + "&b=" + money2;
	}

	public static String requestCountryMember(int filter, int page) {
		// Page size is fixed at 20 here as well.
		return req("members") + "&f=" + filter + "&p=" + page + "&n=20";
	}

	public static String requestSetCountryRank(int playerId, int rank) {
		return req("rank") + "&i=" + playerId + "&r=" + rank;
	}

	/** op 0 列表, 1 建造 id 于 pos, 2 升级, 3 立即升级, 4 拆除 */
	public static String requestCountryBuilding(int op, int pos, int buildingId) {
		return req("building") + "&o=" + op + "&p=" + pos + "&i=" + buildingId;
	}

	/** res: 金 银 铜 木 铁 石; null 只要我的存量 */
	public static String requestContribute(int[] res) {
		StringBuffer sb = new StringBuffer(req("contribute"));
		// The first value follows "&r=" and the rest follow commas, e.g. {1,0,2,0,0,0} gives
		// "&r=1,0,2,0,0,0"; null adds no r parameter.
		for (int i = 0; res != null && i < res.length; i++)
			sb.append(i == 0 ? "&r=" : ",").append(res[i]);
		return sb.toString();
	}

	/** 0 帝国战争, 1 世界战争 */
	public static String requestBrowseWar(int kind) {
		return req("wars") + "&t=" + kind;
	}

	/** 农场 op: 0 信息 (id 主人, 0 我的; pos 点的建筑), 1 创建 (id 类型), 2 删除, 3 进入 (id 农场地图ID), 4 回住宅, 5 升级 pos (id 方式), 7 收获 pos, 8 偷取 pos, 9 温泉, 10 住宅仓库 */
	public static String requestFarm(int op, int id, int pos) {
		return req("farm") + "&o=" + op + "&i=" + id + "&p=" + pos;
	}

	/** 在 pos 生产: 工人等级, 两件农具 (0 无) */
	public static String requestFarmProduce(int pos, int worker, int tool1, int tool2) {
		// Production is farm op 6 with the worker level in the i slot and the two tools added as a
		// and b.
		return requestFarm(6, worker, pos) + "&a=" + tool1 + "&b=" + tool2;
	}

	// ---------------------------------------------------------------- 玩家
	public static PlayerBag getMyplayerBag() {
		// Null while no player is loaded, so callers must check it.
		return myPlayer == null ? null : myPlayer.bag;
	}

	public static Item getBagItem(short pos) {
		PlayerBag bag = getMyplayerBag();
		return bag == null ? null : bag.getItem(pos);
	}

	public static boolean getMyPlayerSetting(int mask) {
		// False whenever no player is loaded.
		return myPlayer != null && myPlayer.getSetting(mask);
	}

	/** 装备或耐久变化后: HP/MP 不超过新的上限, 并刷新主画面 */
	public static void playerStatusUpdate() {
		if (myPlayer == null)
			return;
		myPlayer.addValue((byte) 0, 0);
		myPlayer.addValue((byte) 1, 0);
		MainView.updateMainLayoutHandler.sendEmptyMessage(7);
	}

	public static void updateMyPlayerTransportValue() {
		if (myPlayer != null) {
			myPlayer.transportIcon = myPlayer.getTransportIcon();
			myPlayer.refreshWorldSprite();
		}
	}

	/** 背包数量变化后重算我的任务的道具目标, 目标达成时显示递交界面 */
	public static void updatePlayerTarget(Player player, int itemId, int delta) {
		// Only changes to my own player's bag with a non-zero delta go on.
		if (player == null || player != myPlayer || delta == 0)
			return;
		for (int i = 0; i < Mission.myMissionList.length; i++) {
			Mission m = Mission.myMissionList[i];
			// A mission is rechecked when any of its three target ids is the changed item.
			if (m != null && (m.targetID1 == itemId || m.targetID2 == itemId || m.targetID3 == itemId)) {
				Mission.refreshOneMissionItemTarget(m);
				if (Mission.isMissionCanComplete(m, player))
					Mission.showMissionCompleteUi(m);
			}
		}
		// The refresh message goes out even when no mission matched.
		MainView.updateMainLayoutHandler.sendEmptyMessage(7);
	}

	/** 佣兵是带佣兵技能表的玩家模型 */
	public static boolean isSolderID(int id) {
		// An unknown id or a model that is not a Player gives false.
		Object m = allModel.get(new Integer(id));
		return m instanceof Player && ((Player) m).soldierSkillList != null;
	}

	public static void showequiptips() {
		MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.EQUIP_TIPS), false);
	}

	/** 结伴: 配偶与我在同一队伍 */
	public static boolean isCouple() {
		// A coupleID of 0 or less means no partner.
		return myPlayer != null && myPlayer.coupleID > 0 && Model.isTeammate(myPlayer, getModel(myPlayer.coupleID));
	}

	/** cost = {属性, 数量} */
	public static boolean checkEnoughCost(int[] cost) {
		// A null or short cost counts as affordable; {3, 100} needs attribute 3 of at least 100,
		// and with no player any real cost fails.
		return cost == null || cost.length < 2 || (myPlayer != null && myPlayer.get((byte) cost[0]) >= cost[1]);
	}

	// ---------------------------------------------------------------- 地图
	public static Model getModel(int id) {
		// My player is found even if it is missing from allModel.
		if (myPlayer != null && myPlayer.id == id)
			return myPlayer;
		return (Model) allModel.get(new Integer(id));
	}

	private static byte mapType() {
		// -1 without a map, so the map-type tests below all give false then.
		return map == null ? -1 : Map.getTypeFromMapID(map.mapID);
	}

	public static boolean isInSpring() {
		return mapType() == Map.MAP_TYPE_HOME && Map.getZoneIDFromMapID(map.mapID) == Map.ZONE_HOTSPRING;
	}

	public static boolean isInCountryMap() {
		return mapType() == Map.MAP_TYPE_COUNTRY;
	}

	public static boolean isInMyCountryMap() {
		// My country is the one whose id is encoded in the map id.
		return isInCountryMap() && myPlayer != null && Map.getCountryIDFormMapID(map.mapID) == myPlayer.countryId;
	}

	/** 国战地图: 国家地图的攻/守区 */
	public static boolean isInCountryWarMap() {
		if (!isInCountryMap())
			return false;
		byte zone = Map.getZoneIDFromMapID(map.mapID);
		return zone == Map.ATTACK_ZONE_ID || zone == Map.DEFEND_ZONE_ID;
	}

	public static boolean isMyFarm() {
		// A farm is mine when the farm id in the map id equals my player id.
		return mapType() == Map.MAP_TYPE_FARM && myPlayer != null && Map.getFarmIDFromMapID(map.mapID) == myPlayer.id;
	}

	/** 自己或朋友的农场与家园 */
	public static boolean isInOwnMap() {
		return mapType() == Map.MAP_TYPE_FARM || mapType() == Map.MAP_TYPE_HOME;
	}

	/** 朝 dir 方向的相邻格: 0右 1左 2下 3上 */
	public static byte[] getFaceXY(byte gx, byte gy, byte dir) {
		// Works on a copy; a dir outside 0 to 3 returns the cell unchanged, and byte arithmetic
		// can wrap (127 to the right becomes -128), which searchPath's bounds test rejects.
		byte[] p = {gx, gy};
		switch (dir) {
		case 0: p[0]++; break;
		case 1: p[0]--; break;
		case 2: p[1]++; break;
		case 3: p[1]--; break;
		}
		return p;
	}

	/**
	 * Breadth-first search over map.canGridCross. The path (start excluded) goes to
	 * map.nextSearchPosX/Y and ends with -1; map.searchStep holds each cell's distance + 1. With
	 * isNear the walk may end on a cell next to the goal (an NPC stands on it). Returns the step
	 * count, or -1 when the goal cannot be reached.
	 */
	public static int searchPath(byte sx, byte sy, byte ex, byte ey, boolean isNear) {
		// Needs a loaded map with its step grid; otherwise -1.
		if (map == null || map.searchStep == null)
			return -1;
		// Cells are numbered row by row, y * cols + x: with 20 columns, (3, 2) is cell 43.
		int cols = map.mapColumns, rows = map.mapRows, start = sy * cols + sx;
		// The step grid is cleared before the start is checked, so an out-of-range start still
		// leaves it empty.
		for (int y = 0; y < rows; y++)
			Arrays.fill(map.searchStep[y], (byte) 0);
		if (sx < 0 || sy < 0 || sx >= cols || sy >= rows)
			return -1;
		// Each cell is queued at most once, so cols * rows entries are enough; the queue is reused
		// for the path afterwards.
		int[] queue = new int[cols * rows], parent = new int[cols * rows];
		// -2 marks unvisited and -1 marks the start as root of the parent chain.
		Arrays.fill(parent, -2);
		int head = 0, tail = 0, end = -1;
		queue[tail++] = start;
		parent[start] = -1;
		// The start holds 1, so a cell's stored value is its distance plus one.
		map.searchStep[sy][sx] = 1;
		// The loop stops as soon as a goal cell is taken off the queue.
		while (head < tail && end < 0) {
			int cell = queue[head++], x = cell % cols, y = cell / cols;
			// Manhattan distance to the goal; the start is tested too, so starting on the goal
			// gives a path of 0 steps.
			int dist = Math.abs(x - ex) + Math.abs(y - ey);
			if (dist == 0 || (isNear && dist == 1))
				end = cell;
			// Neighbours go right, left, down, up, so among equal-length paths this order decides
			// which one is kept.
			for (byte d = 0; d < 4 && end < 0; d++) {
				byte[] n = getFaceXY((byte) x, (byte) y, d);
				int next = n[1] * cols + n[0];
				// Short-circuiting means parent and canGridCross are only consulted for in-bounds
				// cells.
				if (n[0] >= 0 && n[1] >= 0 && n[0] < cols && n[1] < rows && parent[next] == -2 && map.canGridCross(n[0], n[1])) {
					parent[next] = cell;
					// Capped at 127 so the byte distance never wraps to a negative value.
					map.searchStep[n[1]][n[0]] = (byte) Math.min(map.searchStep[y][x] + 1, 127);
					queue[tail++] = next;
				}
			}
		}
		// The queue ran out without reaching the goal.
		if (end < 0)
			return -1;
		int steps = 0;
		// Follows parents back from the goal, storing cells from last to first; the start itself
		// is not stored.
		for (int cell = end; cell != start; cell = parent[cell])
			queue[steps++] = cell;
		// Reverses into the map arrays so index 0 is the first step. For start (0,0) and goal
		// (2,0) on an open row this writes x 1, 2 and y 0, 0, then -1, and returns 2.
		for (int i = 0; i < steps; i++) {
			map.nextSearchPosX[i] = (byte) (queue[steps - 1 - i] % cols);
			map.nextSearchPosY[i] = (byte) (queue[steps - 1 - i] / cols);
		}
		// The -1 end marker is written only when there is room after the path.
		if (steps < map.nextSearchPosX.length) {
			map.nextSearchPosX[steps] = -1;
			map.nextSearchPosY[steps] = -1;
		}
		return steps;
	}

	/** 打包的动画数据: kind 0 图, 1 精灵, 2 调色板; 读资源 ani/&lt;id&gt;.png|.spr|.pl */
	public static byte[] getAniPakData(int nameId, byte kind) {
		// Kind outside 0 to 2 gives null before any file is opened.
		if (kind < 0 || kind >= PAK_EXT.length)
			return null;
		InputStream in = null;
		try {
			in = MainActivity.mainActivity.getAssets().open(GameSprite.normalPath + nameId + PAK_EXT[kind]);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4 KB blocks until read reports no more bytes.
			for (int n; (n = in.read(buf)) > 0;)
				bos.write(buf, 0, n);
			return bos.toByteArray();
		} catch (Exception e) {
			// A missing asset or read error gives null.
			return null;
		} finally {
			// The stream is closed on success and on failure alike.
			Common.safeClose(in);
		}
	}

	/** 玩家穿上 item 的预览: 暂把它放进装备格, 以此算出外观 */
	public static GameSprite refreshReviewSprite(Player p, GameSprite old, Item item) {
		// Without a player, bag or item the caller's sprite comes back unchanged.
		if (p == null || p.bag == null || item == null)
			return old;
		short slot = PlayerBag.getTargetEquipSlot(item.type);
		// Items with no equip slot, or a slot past the storage array, also return the old sprite.
		if (slot < 0 || slot >= p.bag.storage.length)
			return old;
		// Saves the slot and the three appearance values so they can be put back.
		Item keep = p.bag.storage[slot];
		int icon = p.icon, icon2 = p.icon2, transport = p.transportIcon;
		// Equips the item for a moment so getIconValue and getTransportIcon see it.
		p.bag.storage[slot] = item;
		int[] v = p.getIconValue();
		p.icon = v[0];
		p.icon2 = v[1];
		p.transportIcon = p.getTransportIcon();
		GameSprite s = Model.getPreviewSprite(p);
		// Puts everything back, so the player's real bag and looks are untouched by the preview.
		p.bag.storage[slot] = keep;
		p.icon = icon;
		p.icon2 = icon2;
		p.transportIcon = transport;
		// Falls back to the old sprite when no preview could be built.
		return s == null ? old : s;
	}

	// ---------------------------------------------------------------- 任务
	public static Mission getMission(int id) {
		return (Mission) missionTable.get(new Integer(id));
	}

	public static void addMission(Mission m) {
		// Null is ignored, and a mission with an id already present replaces the earlier one.
		if (m != null)
			missionTable.put(new Integer(m.id), m);
	}

	public static Mission parseMission(DataInputStream dis) throws IOException {
		Mission m = new Mission();
		m.fromBytes(dis, false);
		return m;
	}

	public static void setSub(short missionId, int trigType, int type, int v1, int v2) {
		subMissionID = missionId;
		subTriggerType = trigType;
		subType = type;
		subValue1 = v1;
		subValue2 = v2;
	}

	public static void resetSub() {
		// -1 in id, trigger and type is the same "none" marker the field starts with.
		setSub((short) -1, -1, -1, 0, 0);
	}

	public static int getSubTriggerType() {
		return subTriggerType;
	}

	/** 1 接任务, 2 完成任务, 3 得到新道具: 与当前子任务的触发类型相同时开始子任务 */
	public static void checkSubTrigger(int trigType) {
		// Needs a set sub-mission, a positive subType, a matching trigger and an existing main
		// view.
		if (subMissionID >= 0 && subType > 0 && trigType == subTriggerType && MainActivity.mainView != null)
			MainActivity.mainView.isSubMission = true;
	}

	public static boolean isTutorialDoing() {
		return currentTurorial != 0;
	}

	public static boolean isThisTutorialDoing(int id, int step) {
		// Step -1 matches any step of the given tutorial.
		return currentTurorial == id && (step == -1 || tutorialStep == step);
	}

	/** 教学中只允许点击向导指着的控件或区域 */
	public static boolean isCanGuideDoNext(View v, PointerData pd) {
		// Outside a tutorial, or without a guide layer, every touch is allowed.
		if (!isTutorialDoing() || guildDialogLayer == null)
			return true;
		View t = guildDialogLayer.targetView;
		// Accepts the target view, a view that is the target's tag, or the very same PointerData
		// object (compared by reference).
		return (v != null && t != null && (v == t || v == t.getTag()))
				|| (pd != null && pd == guildDialogLayer.targetPointerData);
	}

	public static boolean isTouchThsSameView(View v) {
		return isCanGuideDoNext(v, null);
	}

	/** 结束教学 (isDone: 完成, 否则中断) */
	public static void setTutorialFinish(boolean isDone) {
		// The server is told, with command "xguide <id>", only when a tutorial was running.
		if (currentTurorial != 0)
			controlUpdateCMD("xguide " + currentTurorial);
		tutorialStep = 0;
		currentTurorial = 0;
		closeGuildDialogLayer();
	}

	public static void closeGuildDialogLayer() {
		// Removed from its parent only when that parent is a ViewGroup; the field is cleared
		// either way.
		if (guildDialogLayer != null && guildDialogLayer.getParent() instanceof ViewGroup)
			((ViewGroup) guildDialogLayer.getParent()).removeView(guildDialogLayer);
		guildDialogLayer = null;
	}

	/** 教学中不开技能商店 */
	public static boolean isCanShowSkillShop() {
		return !isTutorialDoing();
	}

	// ---------------------------------------------------------------- 商店与技能
	public static boolean hasMarketCert(Player p) {
		if (p == null || p.bag == null)
			return false;
		// Checks every item id from SPECIAL_MARKET1 to SPECIAL_MARKET4 inclusive; one held is
		// enough.
		for (int id = Item.SPECIAL_MARKET1; id <= Item.SPECIAL_MARKET4; id++)
			if (p.bag.getBagItemSize(id) > 0)
				return true;
		return false;
	}

	public static Skill getMaxLevelSkillByID(Skill[] list, int id) {
		// Highest level among entries with this id; on equal levels the first stays, and a null
		// list gives null.
		Skill max = null;
		for (int i = 0; list != null && i < list.length; i++)
			if (list[i] != null && list[i].id == id && (max == null || list[i].level > max.level))
				max = list[i];
		return max;
	}

	/**
	 * 0 可学; -1 已学到此级, -3 等级不足, -4 技能点不足, -5 技能栏已满, -11 金币不足, -12 银币不足,
	 * -13 铜币不足.
	 */
	public static int canLearnSkill(Player p, Skill skill) {
		// Missing input is reported as -1, the same code as an already learned level.
		if (p == null || skill == null || myPlayer == null)
			return -1;
		Skill now = p.getSkillByID(skill.id);
		if (now != null && now.level >= skill.level)
			return -1;
		if (p.level < skill.reqLevel)
			return -3;
		// Index 0 of the cost is skill points taken from p, indexes 1 to 3 are money taken from
		// myPlayer even when p is a pet. The first shortfall wins: cost {2,0,500,0} with 5 points
		// and 300 of money2 gives -12.
		int[] cost = skill.getSkillCost(p);
		int[] have = {p.sp, myPlayer.money1, myPlayer.money2, myPlayer.money3};
		int[] codes = {-4, -11, -12, -13};
		for (int i = 0; i < 4; i++)
			if (have[i] < cost[i])
				return codes[i];
		// Only a skill not yet known needs a free slot; a pet with no petSkillList counts as full.
		if (now == null && ((p.isPet() && Model.petSkillList == null) || Model.getFreeSkillIndex(p, skill.id, false) < 0))
			return -5;
		return 0;
	}

	public static String getSkillErrorMsg(int rc, Player p) {
		switch (rc) {
		case -1: return Common.getText(R.string.SKILL_TOP_LEVEL);
		case -3: return Common.getText(R.string.GUIDANCE_LEVEL_LOW);
		case -4: return AndroidText.TEXT_REMAINDER_SKILL_POINT + (p == null ? 0 : p.sp);
		case -5: return Common.getText(R.string.CAN_NOT_LEARN_MORE);
		case -13: return Common.getText(R.string.NOT_ENOUGH_MONEY3);
		// Every other code, -11 and -12 included, gets the general money message.
		default: return Common.getText(R.string.NOT_ENOUGH_MONEY);
		}
	}

	// ---------------------------------------------------------------- 战斗
	public static boolean isBattleOb() {
		return myPlayer != null && myPlayer.mode == Model.MODE_BATTLE_OB;
	}

	/** 0 可用; -1 无此技能或被动技能; -2 武器不符; -3 MP不足 */
	public static byte canSkillUse(Player actor, byte pos) {
		// pos is a skill slot index of the actor.
		Skill skill = actor == null ? null : actor.getSkill(pos);
		if (skill == null || skill.type == Skill.SKILL_TYPE_PASSIVE)
			return -1;
		// Pets skip the weapon check.
		if (!actor.isPet() && !skill.isUsable(actor.getWeaponItemType()))
			return -2;
		if (actor.mp < skill.useMP)
			return -3;
		return 0;
	}

	/** 可在战斗中使用的技能位置, 无则 null */
	public static int[] getMyPlayerCanUseSkillList(Player actor) {
		Vector<Integer> v = new Vector<Integer>();
		// Skill slots 0 to 39 are checked; passive skills are left out.
		for (byte i = 0; actor != null && i < 40; i++) {
			Skill s = actor.getSkill(i);
			if (s != null && s.type != Skill.SKILL_TYPE_PASSIVE)
				v.add(new Integer(i));
		}
		return toArray(v);
	}

	/** 背包中可在战斗中使用的物品位置, 无则 null */
	public static int[] getMyPlayerCanUseItemList() {
		Vector<Integer> v = new Vector<Integer>();
		PlayerBag bag = getMyplayerBag();
		// Bag slots from BAG_START to bagEnd inclusive, never past the storage array, holding a
		// usable item with quantity above 0.
		for (int i = PlayerBag.BAG_START; bag != null && i <= bag.bagEnd && i < bag.storage.length; i++)
			if (bag.storage[i] != null && bag.storage[i].quantity > 0 && bag.storage[i].isBattleUsable())
				v.add(new Integer(i));
		return toArray(v);
	}

	private static int[] toArray(Vector<Integer> v) {
		// Empty results become null, not a zero-length array.
		if (v.isEmpty())
			return null;
		int[] a = new int[v.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = v.elementAt(i).intValue();
		return a;
	}

	/** 与怪物组开战; 0 表示可以进入第27阶段 */
	public static int toBattle(int groupId) {
		// Refuses with -1 when there is no player, the player is dead or not in normal mode, or
		// the group id is 0 or less.
		if (myPlayer == null || myPlayer.isDead() || myPlayer.mode != Model.MODE_NORMAL || groupId <= 0)
			return -1;
		// The group is only stored here; no request is sent by this method.
		battleGroupID = groupId;
		return 0;
	}

	public static Skill getMonsterSkill(int id, byte level) {
		Skill found = null;
		for (int i = 0; monsterSkillList != null && i < monsterSkillList.size(); i++) {
			Skill s = monsterSkillList.elementAt(i);
			// The first skill with this id is kept unless a later one has the exact level, and the
			// last exact match wins: for levels 1, 2, 3 and level 2 asked, the level 2 entry is
			// returned.
			if (s.id == id && (found == null || s.level == level))
				found = s;
		}
		return found;
	}

	/** 1 用地图精灵, 2 用玩家外观, 3 用宠物外观 */
	public static int getMonsterType(int npcId) {
		for (int i = 0; battleModelList != null && i < battleModelList.length; i++) {
			Player p = battleModelList[i];
			// A battle model whose icon has map sprite data uses that sprite (1); otherwise jobs
			// from JOB_PET_MELEE upward use the pet look (3) and the rest the player look (2). An
			// id not in the list also gives 1.
			if (p != null && p.id == npcId && !mapSpriteData.containsKey(new Short((short) p.icon)))
				return p.job >= Model.JOB_PET_MELEE ? 3 : 2;
		}
		return 1;
	}
}
