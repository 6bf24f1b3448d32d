// Stand-in game server's missions: NPC missions (accept, kills from battles, hand in with rewards), daily missions, achievements and titles, and the daily sign-in reward.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import caltetec.android.server.GameServer.Hero;

final class Missions {
	static final byte T_CONTROL = 15, T_ACHIEVE = 107, T_DAILY = 109;
	/** Mission.MISSION_MAX_SIZE; Mission.MISSION_BYTE_SIZE; attribute of the mission state (Event SET_MISSION); blocks after a change */
	static final int MAX = 20, STATE_BYTES = 1000, ATTR_MISSION = 82, BLOCKS = 2 | 16 | 32 | 256;
	/** World.daily_mission_refresh_max_time (refreshes a day), _refresh_time (free ones), _moneyNum (copper, _moneyType m3) */
	static final int MAX_REFRESHES = 3, FREE_REFRESHES = 1, REFRESH_COST = 50;

	/** A kill mission; its record is the one tools/mkassets.py writes into the giver's m/<map>.n. */
	static final class Def {
		final int id, monster, count, exp, money2, map, gx, gy, tgx, tgy;
		final String title, desc, monsterName, mapName, npcName;
		final String[] dialogs;
		/** the map of the target (tgx, tgy), unless the giver's */
		int targetMap;
		String targetMapName;

		Def(int id, String title, String desc, int monster, String monsterName, int count, int map, String mapName,
				String npcName, int gx, int gy, int tgx, int tgy, int exp, int money2, String... dialogs) {
			this.id = id; this.title = title; this.desc = desc; this.monster = monster; this.monsterName = monsterName;
			this.count = count; this.map = map; this.mapName = mapName; this.npcName = npcName; this.gx = gx; this.gy = gy;
			this.tgx = tgx; this.tgy = tgy; this.exp = exp; this.money2 = money2; this.dialogs = dialogs;
			targetMap = map;
			targetMapName = mapName;
		}

		/** Mission.fromBytes(dis, false) with now kills toward the target; handed in at the giver. */
		void write(DataOutputStream o, int now) throws IOException {
			o.writeShort(id);
			o.writeUTF(title);
			o.writeUTF(desc);
			o.write(new byte[24]); // no prerequisites
			o.writeInt(monster);
			o.writeUTF(monsterName);
			o.writeByte(count);
			o.writeByte(now);
			for (int i = 0; i < 2; i++) {
				o.writeInt(0);
				o.writeUTF("");
				o.writeShort(0);
			}
			for (int i = 0; i < 4; i++) {
				o.writeInt(0);
				o.writeUTF("");
				o.writeByte(0);
			}
			o.writeShort(exp);
			o.writeShort(money2);
			o.writeShort(0);
			for (String d : dialogs)
				o.writeUTF(d);
			o.write(new byte[] {0, 1, 0, 0}); // accept menu, not repeatable
			o.writeShort(map);
			o.writeUTF(mapName);
			o.writeUTF(npcName);
			o.write(new byte[] {(byte) gx, (byte) gy});
			o.writeShort(targetMap);
			o.writeUTF(targetMapName);
			o.write(new byte[] {(byte) tgx, (byte) tgy, 0});
			o.writeShort(map);
			o.write(new byte[] {(byte) gx, (byte) gy});
			o.writeShort(-1); // no battle at the hand-in
			o.writeInt(0); // honour, contribution
			for (int i = 0; i < 6; i++)
				o.writeInt(-1); // no binding, no sub step
		}
	}

	static final Map<Integer, Def> DEFS = new HashMap<>();
	/** Daily missions {id, group (0: a group row, -1: today's reward), monster (0: hand in missions), count, exp, item, item count}. */
	static final int[][] DAILY = {{1, 0}, {2, 0}, {11, 1, 5001, 3, 30, 1001, 2}, {12, 1, 5001, 5, 60, 1004, 3},
			{21, 2, 0, 1, 40, 1001, 1}, {22, 2, 0, 2, 80, 1003, 1}, {0, -1, 0, 2, 100, 1005, 1}};
	static final Map<Integer, String[]> DAILY_TEXT = new HashMap<>();
	/** Achievements {id, goal}: 1 missions handed in, 2 wolves killed, 3 sign-in days; reward exp, copper, title. */
	static final int[][] ACHIEVE = {{1, 1, 50, 0}, {2, 10, 0, 100}, {3, 3, 100, 0}};
	static final String[][] ACHIEVE_TEXT = {{"初出茅庐", "完成1个任务", "新人"}, {"猎狼人", "打败10只野狼", "猎狼人"},
			{"持之以恒", "登录3天", "常客"}};
	/** Sign-in reward of day 1..7 {item, count}. */
	static final int[][] SIGN_IN = {{1001, 2}, {1004, 3}, {1001, 5}, {1003, 1}, {1004, 5}, {1001, 10}, {1005, 1}};

	static {
		DEFS.put(1, new Def(1, "清除野狼", "村外的野狼伤人，去打败3只野狼。", 5001, "野狼", 3, GameServer.START_MAP, "新手村", "村长", 10, 5, 14, 18, 50,
				100, "", "野狼常来村里捣乱，你能帮忙打败3只吗？", "还没有打败3只野狼吗？", "辛苦了，这是给你的奖励。", "谢谢你的帮助。"));
		Def king = new Def(2, "讨伐狼王", "村外小路上的狼王带着狼群，去打败它。", 5002, "狼王", 1, GameServer.START_MAP, "新手村", "村卫", 16, 22, 12, 14,
				50, 100, "", "狼王在村外小路上出没，你敢去打败它吗？", "狼王还在村外小路上。", "你打败了狼王，真了不起！", "村子安全多了。");
		king.targetMap = Maps.ROAD;
		king.targetMapName = "村外小路";
		DEFS.put(2, king);
		DAILY_TEXT.put(1, new String[] {"每日狩猎", "每天打败村外的野狼"});
		DAILY_TEXT.put(2, new String[] {"每日任务", "每天帮村民完成任务"});
		DAILY_TEXT.put(11, new String[] {"打败3只野狼", "到村外打败3只野狼"});
		DAILY_TEXT.put(12, new String[] {"打败5只野狼", "到村外打败5只野狼"});
		DAILY_TEXT.put(21, new String[] {"完成1个任务", "向村民递交1个任务"});
		DAILY_TEXT.put(22, new String[] {"完成2个任务", "向村民递交2个任务"});
		DAILY_TEXT.put(0, new String[] {"今日奖励", "完成今天的全部每日任务"});
	}

	/** One character's missions, daily missions, achievements and sign-in days. */
	static final class Book {
		final Map<Integer, Integer> held = new LinkedHashMap<>(); // accepted mission to kills toward it
		final Set<Integer> done = new HashSet<>(), rewarded = new HashSet<>();
		final Map<Integer, Integer> daily = new HashMap<>(); // group to its current child
		final Map<Integer, Integer> progress = new HashMap<>(); // daily child to its count
		int handedIn, wolves, refreshes, signDays;
		final boolean[] signTaken = new boolean[SIGN_IN.length];
		LocalDate today;

		Book() {
			daily.put(1, 11);
			daily.put(2, 21);
		}
	}

	// ---------------------------------------------------------------- NPC missions

	/** Counts the kills the battles left in h.kills toward held missions, daily missions and achievements. */
	static void count(Hero h) {
		Book b = h.book;
		newDay(b);
		for (Map.Entry<Integer, Integer> k : h.kills.entrySet()) {
			for (Map.Entry<Integer, Integer> m : b.held.entrySet())
				if (DEFS.get(m.getKey()).monster == k.getKey())
					m.setValue(Math.min(DEFS.get(m.getKey()).count, m.getValue() + k.getValue()));
			for (int child : b.daily.values())
				if (daily(child)[2] == k.getKey())
					b.progress.merge(child, k.getValue(), Integer::sum);
			if (k.getKey() == 5001)
				b.wolves += k.getValue();
		}
		h.kills.clear();
	}

	/** A "control" batch that sets missions (ALTER 82): applied here, rewards from the server's definitions; null for other batches. */
	static byte[] control(GameServer s, Hero h, int[] c) throws IOException {
		boolean mine = false;
		String err = null;
		int level = h.level;
		for (int i = 0; i + 10 < c.length; i += 11)
			if (c[i] == 10 && c[i + 1] == ATTR_MISSION) {
				mine = true;
				err = err != null ? err : setMission(h, c[i + 5], c[i + 9]);
			}
		return mine ? s.result(h, T_CONTROL, err == null ? 0 : 1, err == null ? "" : err, (h.level > level ? 1 : 0) | BLOCKS) : null;
	}

	/** The bits of Mission.updatePlayerMissionState: 1 not started, 2 accept, 4 not complete, 8 hand in. */
	static String setMission(Hero h, int id, int state) {
		count(h);
		Book b = h.book;
		Def d = DEFS.get(id);
		if (d == null)
			return "没有这个任务";
		if ((state & 2) != 0 && (b.held.containsKey(id) || b.done.contains(id)))
			return "已经接过这个任务";
		if ((state & 2) != 0 && b.held.size() >= MAX)
			return "任务已满";
		if ((state & 8) != 0 && b.held.getOrDefault(id, -1) < d.count)
			return "任务目标还没有完成";
		if ((state & 8) != 0) {
			gain(h, d.exp);
			h.money2 += d.money2;
			b.done.add(id);
			b.handedIn++;
			for (int child : b.daily.values())
				if (daily(child)[2] == 0)
					b.progress.merge(child, 1, Integer::sum);
		}
		if ((state & 9) != 0)
			b.held.remove(id);
		if ((state & 4) != 0)
			b.done.remove(id);
		if ((state & 2) != 0)
			b.held.put(id, 0);
		return null;
	}

	/** Experience, with the level-ups it brings (as a won battle: level L needs L * 100). */
	private static void gain(Hero h, int exp) {
		for (h.exp += exp; h.exp >= h.level * 100;)
			h.exp -= h.level++ * 100;
	}

	/** World block 32: my missions with their progress, then the state table (bit 1 started, bit 2 complete). */
	static void writeMissions(DataOutputStream o, Hero h) throws IOException {
		count(h);
		o.writeByte(h.book.held.size());
		byte[] state = new byte[STATE_BYTES];
		for (Map.Entry<Integer, Integer> m : h.book.held.entrySet()) {
			DEFS.get(m.getKey()).write(o, m.getValue());
			state[m.getKey() >> 2] |= 1 << 2 * (m.getKey() & 3);
		}
		for (int id : h.book.done)
			state[id >> 2] |= 2 << 2 * (id & 3);
		o.writeShort(STATE_BYTES);
		o.write(state);
	}

	// ---------------------------------------------------------------- daily missions

	static int[] daily(int id) {
		for (int[] d : DAILY)
			if (d[0] == id)
				return d;
		return null;
	}

	private static void newDay(Book b) {
		if (!LocalDate.now().equals(b.today)) {
			b.today = LocalDate.now();
			b.progress.clear();
			b.rewarded.clear();
			b.refreshes = 0;
			b.signDays = Math.min(b.signDays + 1, SIGN_IN.length);
		}
	}

	/** Count done toward a daily mission: a child's own count, a group's finished children, today's finished groups. */
	private static int now(Book b, int[] d) {
		if (d[1] > 0)
			return Math.min(d[3], b.progress.getOrDefault(d[0], 0));
		int n = 0;
		for (Map.Entry<Integer, Integer> g : b.daily.entrySet())
			if ((d[1] < 0 || g.getKey() == d[0]) && now(b, daily(g.getValue())) >= daily(g.getValue())[3])
				n++;
		return n;
	}

	/** One daily mission record: int id, int group, UTF info, UTF child info, int max, int now, int rewarded, int exp, short item count, [Item]. */
	private static void writeDaily(DataOutputStream o, Book b, int[] d) throws IOException {
		String[] t = DAILY_TEXT.get(d[0]);
		o.writeInt(d[0]);
		o.writeInt(d[1]);
		o.writeUTF(t[0]);
		o.writeUTF(t[1]);
		o.writeInt(d[1] == 0 ? 1 : d[3]);
		o.writeInt(now(b, d));
		o.writeInt(b.rewarded.contains(d[0]) ? 1 : 0);
		o.writeInt(d.length > 4 ? d[4] : 0);
		o.writeShort(d.length > 6 ? d[6] : 0);
		if (d.length > 6)
			Items.write(o, Items.CATALOGUE.get(d[5]));
	}

	/** World block 256 (and reply 109's list): today's reward, the groups and their current children. */
	static void writeDaily(DataOutputStream o, Hero h) throws IOException {
		count(h);
		Book b = h.book;
		o.writeByte(1 + 2 * b.daily.size());
		writeDaily(o, b, daily(0));
		for (Map.Entry<Integer, Integer> g : b.daily.entrySet()) {
			writeDaily(o, b, daily(g.getKey()));
			writeDaily(o, b, daily(g.getValue()));
		}
	}

	/** "daily" o 1 list, 2 refresh group i (free FREE_REFRESHES times a day, then REFRESH_COST copper), 3 reward of i. */
	static byte[] daily(Hero h, Map<String, String> p) throws IOException {
		count(h);
		Book b = h.book;
		int op = GameServer.num(p.get("o")), id = GameServer.num(p.get("i"));
		int[] d = daily(id);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		o.writeByte(T_DAILY);
		o.writeByte(op);
		if (op == 2 && b.daily.containsKey(id) && b.refreshes < MAX_REFRESHES && (b.refreshes < FREE_REFRESHES || h.money3 >= REFRESH_COST)) {
			h.money3 -= b.refreshes++ < FREE_REFRESHES ? 0 : REFRESH_COST;
			for (int[] c : DAILY)
				if (c[1] == id && c[0] != b.daily.get(id)) {
					b.daily.put(id, c[0]);
					b.progress.remove(c[0]);
					b.rewarded.remove(c[0]);
					break;
				}
			o.writeByte(b.refreshes);
			o.writeByte(1);
			writeDaily(o, b, daily(b.daily.get(id)));
		} else if (op == 3 && d != null && d.length > 4 && (d[1] < 0 || b.daily.containsValue(id)) && !b.rewarded.contains(id)
				&& now(b, d) >= d[3] && h.bag.add(Items.CATALOGUE.get(d[5]), d[6])) {
			b.rewarded.add(id);
			gain(h, d[4]);
			o.writeByte(b.refreshes);
			o.writeByte(1);
			writeDaily(o, b, d);
		} else if (op == 1) {
			o.writeByte(b.refreshes);
			writeDaily(o, h);
		} else {
			o.writeByte(b.refreshes);
			o.writeByte(0);
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- achievements, sign-in

	/** "achieve" t 1 achievements, 2 titles earned; page p of n: byte t, short p, byte k × record. */
	static byte[] achieve(Hero h, Map<String, String> p) throws IOException {
		count(h);
		int t = GameServer.num(p.get("t")), page = GameServer.num(p.get("p")), n = GameServer.num(p.get("n"));
		int[] have = {0, h.book.handedIn, h.book.wolves, h.book.signDays};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bytes);
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(rows);
		int k = 0, skip = page * n;
		for (int[] a : ACHIEVE) {
			int rate = Math.min(100, have[a[0]] * 100 / a[1]);
			String[] text = ACHIEVE_TEXT[a[0] - 1];
			if ((t == 2 && rate < 100) || skip-- > 0 || k >= n)
				continue;
			k++;
			r.writeShort(a[0]);
			r.writeByte(1);
			if (t == 2) {
				r.writeUTF(text[2]);
				continue;
			}
			r.writeUTF(text[0]);
			r.writeUTF(text[1]);
			r.writeUTF(Math.min(have[a[0]], a[1]) + "/" + a[1]);
			r.writeByte(rate);
			r.writeInt(0);
			r.writeUTF("");
			r.writeByte(0);
			r.writeInt(a[2]);
			r.writeInt(0);
			r.writeInt(0);
			r.writeInt(a[3]);
			r.writeUTF(text[2]);
		}
		o.writeByte(T_ACHIEVE);
		o.writeByte(t);
		o.writeShort(page);
		o.writeByte(k);
		o.write(rows.toByteArray());
		return bytes.toByteArray();
	}

	/** "share" t 10: the sign-in reward of day y; CONTROL with the bag and the days (block 512). */
	static byte[] signIn(GameServer s, Hero h, int day) throws IOException {
		count(h);
		Book b = h.book;
		String err = day < 1 || day > b.signDays ? "还没到领取的日子" : b.signTaken[day - 1] ? "已经领取过了" : null;
		if (err == null && !h.bag.add(Items.CATALOGUE.get(SIGN_IN[day - 1][0]), SIGN_IN[day - 1][1]))
			err = "背包空间不足";
		if (err == null)
			b.signTaken[day - 1] = true;
		return s.result(h, T_CONTROL, err == null ? 0 : 1, err == null ? "" : err, 2 | 16 | 512);
	}

	/** World block 512: byte days signed in, byte n × {Mail (status 0 taken, 1 open, 2 not yet), Item}. */
	static void writeSignIn(DataOutputStream o, Hero h) throws IOException {
		count(h);
		Book b = h.book;
		o.writeByte(b.signDays);
		o.writeByte(SIGN_IN.length);
		for (int i = 0; i < SIGN_IN.length; i++) {
			Items.Item it = Items.CATALOGUE.get(SIGN_IN[i][0]).copy(SIGN_IN[i][1]);
			o.writeInt(i + 1);
			o.writeInt(0);
			o.writeUTF("");
			o.writeUTF("");
			o.writeUTF("");
			o.write(new byte[24]);
			o.writeInt(it.id);
			o.writeShort(it.qty);
			o.writeByte(b.signTaken[i] ? 0 : i < b.signDays ? 1 : 2);
			o.writeLong(0);
			o.writeLong(0);
			Items.write(o, it);
		}
	}
}
