// Stand-in game server's empire side: countries with their members and ranks, buildings and resources, declarations, country wars and world-war sign-ups, kept in memory.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import caltetec.android.server.GameServer.Hero;

/** The empire requests of stubs/PROTOCOL.md: countries, country, declarewar, members, rank, building, contribute, wars, worldwar and action 41. */
final class Empire {
	static final byte T_WAR_INFO = 27, T_LIST = 61, T_OP = 62, T_INFO = 63, T_MEMBERS = 64, T_RANK = 65, T_BUILD = 66, T_STOCK = 67, T_WARS = 68;
	static final byte APPLYING = 1, CITIZEN = 2, KNIGHT = 3, KING = 4, MERCENARY = 6;
	static final int SHOW_LEVEL = 1, CREATE_COST = 200, PALACE = 51, SLOTS = 15, MAX_LEVEL = 10, KNIGHTS = 5, FAST_GOLD = 5, WAR_DELAY = 60,
			WAR_COUNTRIES = 8;
	static final String LINE = "本地服务器";
	/** BuildingPanel.BUILDING_ID */
	static final int[] BUILDINGS = {51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 62, 64, 65, 66, 68, 70, 72};
	/** a world war's sign-up cost, in a building row's places (money3 4, iron 5, wood 6, rock 7) */
	static final int[] WAR_COST = {0, 0, 0, 0, 100, 20, 50, 30};
	/** the world wars: map id, name, country levels */
	static final Object[][] WORLD_WARS = {{3001, "圣城", 1, 10}, {3002, "古堡", 3, 14}};

	static final class Land {
		int id, wins, losses, honor, warId, warMoney1, warMoney2, worldWar;
		String name, creator, note = "";
		byte race;
		long created = System.nanoTime(), warStart;
		/** money1-3, wood, iron, rock */
		final int[] res = new int[6];
		/** per place {building id, level}; done: when its work ends (ms), 0 none */
		final int[][] slots = new int[SLOTS][];
		final long[] done = new long[SLOTS];
		Land enemy;
		boolean attacker;
	}

	interface Body {
		void write(DataOutputStream o) throws IOException;
	}

	final GameServer s;
	final List<Land> lands = new ArrayList<>();
	/** hero id to the land that invited it */
	final Map<Integer, Land> invited = new HashMap<>();
	final Map<Integer, Integer> contribution = new HashMap<>();
	int nextLand = 1, nextWar = 1;

	/** The residents' country, its king 石大勇, its palace at level 2. */
	Empire(GameServer s) {
		this.s = s;
		Hero king = s.playing.get("#石大勇");
		if (king != null) {
			Land l = found(king, "北方联盟");
			l.slots[0][1] = 2;
			Arrays.fill(l.res, 500);
		}
	}

	byte[] serve(Hero h, String name, Map<String, String> p) throws IOException {
		int i = GameServer.num(p.get("i")), o = GameServer.num(p.get("o")), t = GameServer.num(p.get("t"));
		lands.forEach(this::settle);
		switch (name) {
		case "countries":
			return list(t, GameServer.num(p.get("p")), Math.max(1, GameServer.num(p.get("n"))), GameServer.num(p.get("f")), GameServer.text(p.get("s")));
		case "country":
			return o == 1 ? info(land(i)) : o == 2 ? enter(h, i) : op(h, o, i, GameServer.text(p.get("m")).trim());
		case "declarewar":
			return declare(h, land(i), GameServer.num(p.get("a")), GameServer.num(p.get("b")));
		case "members":
			return members(h, GameServer.num(p.get("f")), GameServer.num(p.get("p")));
		case "rank":
			return rank(h, Social.any(s, i), GameServer.num(p.get("r")));
		case "building":
			return building(h, o, GameServer.num(p.get("p")), i);
		case "contribute":
			return contribute(h, p.get("r"));
		case "wars":
			return wars(h, t, 0, "");
		default:
			return worldWar(h, t, GameServer.num(p.get("m")));
		}
	}

	static byte[] bytes(Body w) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		w.write(new DataOutputStream(b));
		return b.toByteArray();
	}

	Land land(int id) {
		return lands.stream().filter(l -> l.id == id).findFirst().orElse(null);
	}

	List<Hero> members(Land l) {
		return Social.all(s).filter(x -> x.land == l && l != null).sorted(Comparator.comparingInt(x -> -x.rank)).collect(Collectors.toList());
	}

	static int level(Land l) {
		return l.slots[0][1];
	}

	static int power(Land l) {
		return Math.min(Short.MAX_VALUE, 10 * Arrays.stream(l.slots).mapToInt(b -> b == null ? 0 : b[1]).sum() + l.honor / 10);
	}

	/** The costs of building id up to level: a BuildingPanel row (id, level, money1-3, iron, wood, rock, seconds, needs id and level), then the instant gold. */
	static int[] row(int id, int level) {
		return new int[] {id, level, 0, 0, 100 * level, 10 * level, 20 * level, 10 * level, 30 * level, id == PALACE ? 0 : PALACE,
				id == PALACE ? 0 : level, FAST_GOLD * level};
	}

	/** The country pays cost (a row's money3, iron, wood, rock) and gold; why not, or null. */
	static String pay(Land l, int[] cost, int gold) {
		if (l.res[2] < cost[4] || l.res[4] < cost[5] || l.res[3] < cost[6] || l.res[5] < cost[7] || l.res[0] < gold)
			return "帝国资源不足";
		l.res[0] -= gold;
		l.res[2] -= cost[4];
		l.res[4] -= cost[5];
		l.res[3] -= cost[6];
		l.res[5] -= cost[7];
		return null;
	}

	/** Building work whose time is up ends: the building is one level higher. */
	void settle(Land l) {
		for (int i = 0; i < SLOTS; i++)
			if (l.done[i] > 0 && l.done[i] <= System.currentTimeMillis()) {
				l.slots[i][1]++;
				l.done[i] = 0;
			}
	}

	Land found(Hero h, String name) {
		Land l = new Land();
		l.id = nextLand++;
		l.name = name;
		l.creator = h.name;
		l.race = (byte) Math.max(1, Math.min(4, h.race));
		l.slots[0] = new int[] {PALACE, 1};
		lands.add(l);
		h.land = l;
		h.rank = KING;
		return l;
	}

	// ---------------------------------------------------------------- countries

	/** sort 1 power, 2 level, 3 newest, 4 wins, 5 with building f, 6 name containing name. */
	private byte[] list(int sort, int page, int n, int f, String name) throws IOException {
		Comparator<Land> by = sort == 3 ? Comparator.comparingLong(l -> -l.created) : sort == 4 ? Comparator.comparingInt(l -> -l.wins)
				: sort == 2 ? Comparator.comparingInt(l -> -level(l)) : Comparator.comparingInt(l -> -power(l));
		List<Land> list = lands.stream().filter(l -> sort != 5 || Arrays.stream(l.slots).anyMatch(b -> b != null && b[0] == f))
				.filter(l -> sort != 6 || l.name.contains(name)).sorted(by).skip((long) page * n).limit(n).collect(Collectors.toList());
		return bytes(o -> {
			o.write(new byte[] {T_LIST, (byte) sort, (byte) page, (byte) list.size()});
			for (Land l : list) {
				o.writeInt(l.id);
				o.writeUTF(l.name);
				o.writeByte(level(l));
				o.writeInt(sort == 4 ? l.wins : sort == 2 ? level(l) : power(l));
			}
		});
	}

	/** The country's record (PROTOCOL.md, reply 63). */
	private byte[] info(Land l) throws IOException {
		if (l == null)
			return GameServer.notice(GameServer.T_NOTICE, 1, "没有这个帝国");
		List<Hero> ms = members(l);
		List<String> knights = ms.stream().filter(m -> m.rank == KNIGHT).map(m -> m.name).collect(Collectors.toList());
		return bytes(o -> {
			o.writeByte(T_INFO);
			o.writeInt(l.id);
			o.writeUTF(l.name);
			o.writeUTF(ms.isEmpty() || ms.get(0).rank != KING ? "" : ms.get(0).name);
			o.writeUTF(l.creator);
			o.write(new byte[] {l.race, (byte) level(l), 1, 5});
			for (int k = 0; k < KNIGHTS; k++)
				o.writeUTF(k < knights.size() ? knights.get(k) : "");
			for (int r : l.res)
				o.writeInt(r);
			o.writeInt(ms.size());
			o.writeInt(l.honor);
			o.writeShort(power(l));
			o.writeInt(l.wins);
			o.writeInt(l.losses);
			o.writeUTF(l.note);
			o.writeInt(l.enemy == null ? -1 : l.warId);
			o.write(new byte[] {(byte) (l.attacker ? 0 : 1), 0});
			o.writeInt(l.enemy == null ? -1 : l.enemy.id);
			o.writeUTF(l.enemy == null ? "" : l.enemy.name);
			o.writeUTF(LINE);
			o.writeInt((int) Math.max(0, (l.warStart - System.currentTimeMillis()) / 60000));
			o.writeInt(l.warMoney1);
			o.writeInt(l.warMoney2);
			for (int k = 0; k < 3; k++)
				o.writeInt(0);
			o.writeLong(0);
		});
	}

	/** To the country's map (Map.getCountryMapID: type 1 in the top bits, the country in the low 24). */
	private byte[] enter(Hero h, int mapId) throws IOException {
		if ((mapId >>> 28) != 1 || land(mapId & 0xFFFFFF) == null)
			return s.result(h, T_OP, 1, "没有这个帝国", 0);
		h.map = mapId;
		h.gx = 10;
		h.gy = 14;
		return s.result(h, T_OP, 0, "", 2 | 128);
	}

	/** op 3 create (text the name), 4 join id (straight in when invited, else applying), 5 leave, 6 dismiss, 7 post the declaration. */
	private byte[] op(Hero h, int op, int id, String text) throws IOException {
		Land l = h.land, t = land(id);
		String err = op == 3 ? (h.rank > APPLYING ? "你已经有帝国了" : text.isEmpty() ? "帝国名称不能为空" : text.length() > 8 ? "帝国名称太长"
				: lands.stream().anyMatch(x -> x.name.equals(text)) ? "这个名称已被使用" : h.money3 < CREATE_COST ? "宠物币不足" + CREATE_COST : null)
				: op == 4 ? (t == null ? "没有这个帝国" : h.rank > APPLYING ? "需退出目前帝国才可加入" : null)
				: l == null ? "你还没有加入帝国" : op == 5 ? (h.rank == KING ? "帝王不能离开帝国" : null)
				: op == 6 ? (h.rank != KING ? "只有帝王才能解散帝国" : l.enemy != null ? "战争期间不能解散帝国" : null)
				: op == 7 ? (h.rank < KNIGHT ? "只有帝王和骑士才能发布宣言" : null) : "不明的操作";
		String msg = err;
		if (err == null)
			switch (op) {
			case 3:
				h.money3 -= CREATE_COST;
				found(h, text);
				msg = "帝国" + text + "建立了";
				break;
			case 4:
				h.land = t;
				h.rank = invited.remove(h.id) == t ? CITIZEN : APPLYING;
				msg = h.rank == CITIZEN ? "你加入了帝国" + t.name : "已提交申请，请等待帝国管理层批准。";
				break;
			case 5:
				h.land = null;
				h.rank = 0;
				msg = "你离开了帝国" + l.name;
				break;
			case 6:
				for (Hero m : members(l)) {
					m.land = null;
					m.rank = 0;
				}
				lands.remove(l);
				msg = "帝国" + l.name + "解散了";
				break;
			default:
				l.note = text;
				msg = "宣言已发布";
			}
		return s.result(h, T_OP, err == null ? 0 : 1, msg, 1 | 2);
	}

	/** My country declares war on t, readying money1 and money2 of its own. */
	private byte[] declare(Hero h, Land t, int a, int b) throws IOException {
		Land l = h.land;
		String err = l == null || h.rank < KNIGHT ? "只有帝王和骑士才能宣战" : t == null || t == l ? "没有这个帝国"
				: l.enemy != null || t.enemy != null ? "已在战争中" : a < 0 || b < 0 || l.res[0] < a || l.res[1] < b ? "帝国资金不足" : null;
		if (err == null) {
			l.res[0] -= a;
			l.res[1] -= b;
			l.enemy = t;
			t.enemy = l;
			l.attacker = true;
			t.attacker = false;
			l.warId = t.warId = nextWar++;
			l.warStart = t.warStart = System.currentTimeMillis() + WAR_DELAY * 60000L;
			l.warMoney1 = t.warMoney1 = a;
			l.warMoney2 = t.warMoney2 = b;
		}
		return s.result(h, T_OP, err == null ? 0 : 1, err == null ? "已向" + t.name + "宣战" : err, 0);
	}

	/** "action" 41: invites the player id on line into my country; a join then makes it a citizen at once. */
	byte[] invite(Hero h, int id) throws IOException {
		Hero t = s.playing.values().stream().filter(x -> x.id == id).findFirst().orElse(null);
		String err = h.land == null || h.rank < KNIGHT ? "只有帝王和骑士才能邀请" : t == null ? "对方不在线" : t.rank > APPLYING ? t.name + "已有帝国" : null;
		if (err == null) {
			invited.put(id, h.land);
			s.social.say(t, h, "x" + h.name + "邀请你加入帝国" + h.land.name);
		}
		return s.result(h, T_OP, err == null ? 0 : 1, err == null ? "已向" + t.name + "发出邀请" : err, 0);
	}

	// ---------------------------------------------------------------- members

	/** filter 0 all, 1 citizens, 2 applying, 3 mercenaries; each member with its online state and contribution. */
	private byte[] members(Hero h, int f, int page) throws IOException {
		if (h.land == null)
			return GameServer.notice(GameServer.T_NOTICE, 1, "你还没有加入帝国");
		List<Hero> list = members(h.land).stream().filter(m -> f == 0 || f == 1 && m.rank > APPLYING && m.rank != MERCENARY
				|| f == 2 && m.rank == APPLYING || f == 3 && m.rank == MERCENARY).skip(page * 20L).limit(20).collect(Collectors.toList());
		return bytes(o -> {
			o.write(new byte[] {T_MEMBERS, (byte) f, (byte) page, (byte) list.size()});
			for (Hero m : list) {
				GameServer.writeModel(o, m);
				o.writeByte(s.playing.containsValue(m) ? 1 : 0);
				o.writeInt(contribution.getOrDefault(m.id, 0));
			}
		});
	}

	/** The king sets t's rank (0: out of the country); an applicant made a citizen is in. */
	private byte[] rank(Hero h, Hero t, int r) throws IOException {
		String err = h.rank != KING ? "只有帝王才能任命" : t == null || t.land != h.land ? "对方不是帝国成员" : t == h ? "不能任命自己"
				: r < 0 || r > 7 || r == KING || r == APPLYING ? "没有这个级别"
				: r == KNIGHT && members(h.land).stream().filter(m -> m.rank == KNIGHT).count() >= KNIGHTS ? "骑士已满" : null;
		if (err == null) {
			t.rank = (byte) r;
			t.land = r == 0 ? null : t.land;
		}
		return bytes(o -> {
			o.write(new byte[] {T_RANK, (byte) (err == null ? 0 : 1)});
			o.writeUTF(err == null ? t.name + "的级别已更改" : err);
			o.writeInt(t == null ? 0 : t.id);
			o.writeByte(t == null ? 0 : t.rank);
		});
	}

	// ---------------------------------------------------------------- buildings and resources

	/** op 0 the list, 1 build id at pos, 2 level up, 3 level up at once (gold too), 4 pull down; paid from the country's resources. */
	private byte[] building(Hero h, int op, int pos, int id) throws IOException {
		Land l = h.land;
		if (l == null || h.rank <= APPLYING)
			return GameServer.notice(GameServer.T_NOTICE, 1, "你还没有加入帝国");
		int[] b = pos >= 0 && pos < SLOTS ? l.slots[pos] : null;
		int next = b == null ? 1 : b[1] + 1;
		String err = op == 0 ? null : h.rank < KNIGHT ? "只有帝王和骑士才能管理建筑" : pos < 0 || pos >= SLOTS ? "没有这个位置"
				: op == 1 ? (b != null ? "这里已有建筑" : pos == 0 || id == PALACE || Arrays.stream(BUILDINGS).noneMatch(x -> x == id) ? "不能在这里建造" : null)
				: b == null ? "这里没有建筑" : op == 4 ? (pos == 0 ? "城堡不能拆除" : null) : op > 4 ? "不明的操作"
				: l.done[pos] > 0 ? "建筑正在施工" : next > MAX_LEVEL ? "已是最高等级" : b[0] != PALACE && next > level(l) ? "需要先升级城堡" : null;
		int[] cost = op >= 1 && op <= 3 ? row(op == 1 ? id : b == null ? 0 : b[0], next) : null;
		err = err == null && cost != null ? pay(l, cost, op == 3 ? cost[11] : 0) : err;
		if (err == null)
			switch (op) {
			case 1:
				l.slots[pos] = new int[] {id, 0};
				l.done[pos] = System.currentTimeMillis() + cost[8] * 1000L;
				break;
			case 2:
				l.done[pos] = System.currentTimeMillis() + cost[8] * 1000L;
				break;
			case 3:
				b[1]++;
				break;
			case 4:
				l.slots[pos] = null;
				l.done[pos] = 0;
			}
		String msg = err == null ? "" : err;
		return bytes(o -> {
			o.write(new byte[] {T_BUILD, (byte) (msg.isEmpty() ? 0 : 1)});
			o.writeUTF(msg);
			o.write(new byte[] {(byte) op, l.race, (byte) Arrays.stream(l.slots).filter(x -> x != null).count()});
			for (int i = 0; i < SLOTS; i++)
				if (l.slots[i] != null) {
					o.write(new byte[] {(byte) i, (byte) l.slots[i][0], (byte) l.slots[i][1]});
					o.writeInt(l.done[i] == 0 ? 0 : (int) Math.max(1, (l.done[i] - System.currentTimeMillis()) / 1000));
				}
			o.writeShort(BUILDINGS.length * MAX_LEVEL);
			for (int bid : BUILDINGS)
				for (int v = 1; v <= MAX_LEVEL; v++)
					for (int x : row(bid, v))
						o.writeInt(x);
		});
	}

	/** r "a,b,c,d,e,f": gold, silver, copper, wood, iron, stone to my country (none: only my stock); points as EmpireContributionView counts them. */
	private byte[] contribute(Hero h, String r) throws IOException {
		int[] stock = {h.money1, h.money2, h.money3, h.goods[0], h.goods[1], h.goods[2]}, c = new int[6];
		String[] v = r == null ? new String[0] : r.split(",");
		boolean fits = v.length == 6;
		for (int i = 0; fits && i < 6; i++)
			fits = (c[i] = GameServer.num(v[i])) >= 0 && c[i] <= stock[i];
		String err = r == null ? "" : h.land == null || h.rank <= APPLYING ? "你还没有加入帝国" : !fits ? "资源不足" : Arrays.stream(c).sum() == 0 ? "请输入捐献数量" : null;
		int points = c[0] + c[1] / 20 + c[3] / 20 + c[4] / 20 + c[5] / 20;
		if (err == null) {
			h.money1 -= c[0];
			h.money2 -= c[1];
			h.money3 -= c[2];
			for (int i = 0; i < 6; i++)
				h.land.res[i] += c[i];
			for (int i = 0; i < 3; i++)
				h.goods[i] -= c[3 + i];
			contribution.merge(h.id, points, Integer::sum);
			h.land.honor += points;
		}
		byte[] w = s.world(h, 2);
		return bytes(o -> {
			o.write(new byte[] {T_STOCK, (byte) (err == null || err.isEmpty() ? 0 : 1)});
			o.writeUTF(err == null ? "捐献成功，获得" + points + "贡献点" : err);
			for (int g : h.goods)
				o.writeInt(g);
			o.write(w, 1, w.length - 1);
		});
	}

	// ---------------------------------------------------------------- wars

	/** kind 0 the country wars, 1 the world wars, with my country's world war (-1 none). */
	private byte[] wars(Hero h, int kind, int rc, String msg) throws IOException {
		Land my = h.land;
		List<Land> at = lands.stream().filter(l -> l.attacker && l.enemy != null).collect(Collectors.toList());
		return bytes(o -> {
			o.write(new byte[] {T_WARS, (byte) rc});
			o.writeUTF(msg);
			o.writeByte(kind);
			o.writeInt(my == null || my.worldWar == 0 ? -1 : my.worldWar);
			o.writeByte(kind == 0 ? at.size() : WORLD_WARS.length);
			if (kind == 0)
				for (Land l : at)
					war(o, l.warId, l.name + " VS " + l.enemy.name, l.warStart, l.enemy.name, 0, 0, l.name, new int[] {l.warMoney1, l.warMoney2, 0, 1, 2, 0}, 2, 2, 0);
			else
				for (Object[] w : WORLD_WARS)
					worldWar(o, w, my);
		});
	}

	/** A WorldWar.fromByte record. */
	private static void war(DataOutputStream o, int map, String name, long date, String endJoin, int min, int max, String owner, int[] cost,
			int most, int joined, int status) throws IOException {
		o.writeInt(map);
		o.writeUTF(name);
		o.writeLong(date);
		o.writeUTF(String.format("%tF %<tR", date));
		o.writeUTF(endJoin);
		o.write(new byte[] {(byte) min, (byte) max});
		o.writeUTF(LINE);
		o.writeUTF(owner);
		for (int c : cost)
			o.writeInt(c);
		o.writeShort(most);
		o.writeShort(joined);
		o.writeByte(status);
	}

	/** joinStatus 1 my country is in, 2 full, 0 open. */
	private void worldWar(DataOutputStream o, Object[] w, Land my) throws IOException {
		int id = (Integer) w[0], joined = (int) lands.stream().filter(l -> l.worldWar == id).count();
		long date = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).atTime(20, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		war(o, id, (String) w[1], date, String.format("%tF %<tR", date - 3600000), (Integer) w[2], (Integer) w[3], "",
				new int[] {0, 0, WAR_COST[4], WAR_COST[6], WAR_COST[5], WAR_COST[7]}, WAR_COUNTRIES, joined,
				my != null && my.worldWar == id ? 1 : joined >= WAR_COUNTRIES ? 2 : 0);
	}

	/** t 1 the war's record and the countries in it (reply 27); 2 my country signs up (the king; the country pays). */
	private byte[] worldWar(Hero h, int t, int map) throws IOException {
		Object[] w = Arrays.stream(WORLD_WARS).filter(x -> (Integer) x[0] == map).findFirst().orElse(null);
		if (w == null)
			return GameServer.notice(GameServer.T_NOTICE, 1, "没有这场战争");
		if (t == 1)
			return bytes(o -> {
				o.writeByte(T_WAR_INFO);
				worldWar(o, w, h.land);
				o.writeUTF(lands.stream().filter(l -> l.worldWar == map).map(l -> l.name).collect(Collectors.joining("、")));
			});
		Land l = h.land;
		String err = l == null || h.rank != KING ? "只有帝王才能报名" : l.worldWar != 0 ? "已经报名了"
				: level(l) < (Integer) w[2] || level(l) > (Integer) w[3] ? "帝国等级不符"
				: lands.stream().filter(x -> x.worldWar == map).count() >= WAR_COUNTRIES ? "报名已满" : pay(l, WAR_COST, 0);
		if (err == null)
			l.worldWar = map;
		return wars(h, 1, err == null ? 0 : 1, err == null ? "报名成功" : err);
	}
}
