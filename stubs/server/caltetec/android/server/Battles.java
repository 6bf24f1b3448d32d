// Stand-in game server's battles: starts a fight (its seed and fighters; the client computes it) against a monster group or a nearby player, or shows another's fight to a spectator; takes the result and applies it.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import caltetec.android.server.GameServer.Hero;

final class Battles {
	static final byte T_BATTLE = 30, T_RESULT = 31, T_ARENA = 48, MODE_MINE = 0, MODE_ARENA = 1, MODE_WATCH = 2, RIGHT_WIN = 2;
	static final byte T_MATCH = 47;
	static final int ARENA_WIN_MONEY = 20, MATCH_FEE = 50;
	/** the match area: map, gx, gy */
	static final int[] MATCH_AREA = {Maps.ROAD, 10, 8};
	static final String MATCH_AREA_NAME = "村外小路";
	/** IN_BATTLE: Model.MODE_IN_REMOTE_BATTLE, the mode others see a fighter in (and may watch it) */
	static final byte HERO_SEAT = 15, FOE_SEAT = 5, IN_BATTLE = 1;

	/** monster kind: id, level, hp, atk, def, speed, hitrate, dodge, exp, money, drop item, drop %; all look like the wolf (ani/5001.spr) */
	static final int[][] MONSTERS = {{5001, 1, 60, 8, 4, 6, 40, 5, 30, 15, 1001, 50}, {5002, 3, 120, 14, 8, 8, 50, 8, 60, 30, 1004, 40}};
	static final String[] NAMES = {"野狼", "狼王"};
	/** monster group id to the kinds in it, seat 5 first, then 3, 7 */
	static final Map<Integer, int[]> GROUPS = Map.of(1, new int[] {5001}, 2, new int[] {5001, 5001}, 3, new int[] {5002, 5001, 5001});
	static final byte[] MONSTER_SEATS = {5, 3, 7};
	static final int MONSTER_SPRITE = 5001;
	/** the resident who fights a monster group now and then: FIGHT_MS of each cycle from the server's start, then he rests */
	static final String HUNTER = "#赵猎户";
	static final int FIGHT_MS = 60000, REST_MS = 10000, HUNT_GROUP = 2;

	/** An open fight: the seed, the monster group (0 for PK) and the player fought, in the arena or not. */
	static final class Fight {
		long seed;
		int group;
		Hero foe;
		String arenaLog;
	}

	private static final Random SEEDS = new Random();

	static byte[] serve(GameServer s, Hero h, String name, Map<String, String> p) throws IOException {
		switch (name) {
		case "monsterbattle": {
			int group = GameServer.num(p.get("i"));
			if (!GROUPS.containsKey(group))
				return GameServer.notice(GameServer.T_NOTICE, 1, "没有这组怪物");
			return begin(h, group, null, null);
		}
		case "battleob": {
			Hero t = s.playing.values().stream().filter(x -> x.id == GameServer.num(p.get("i"))).findFirst().orElse(null);
			if (t == null || t.fight == null)
				return GameServer.notice(GameServer.T_NOTICE, 1, "对方不在战斗中");
			return battle(t, MODE_WATCH);
		}
		case "battleend":
			return end(s, h, p);
		case "match":
			return match(s, h);
		case "arena": { // t 0 the list, 1 enroll, 2 challenge i
			int t = GameServer.num(p.get("t"));
			Hero foe = s.arena.stream().filter(x -> x.id == GameServer.num(p.get("i"))).findFirst().orElse(null);
			if (t == 1 && !s.arena.contains(h))
				s.arena.add(h);
			if (t != 2)
				return arenaList(s, h, t);
			if (foe == null || s.arena.indexOf(h) <= s.arena.indexOf(foe))
				return GameServer.notice(GameServer.T_NOTICE, 1, "只能挑战排名在你之前的竞技场玩家");
			return begin(h, 0, foe, h.name + " 挑战竞技场第" + (s.arena.indexOf(foe) + 1) + "名 " + foe.name);
		}
		default: // action: 50 challenges a player on my map to PK
			Hero t = s.playing.values().stream().filter(x -> x.id == GameServer.num(p.get("i"))).findFirst().orElse(null);
			if (GameServer.num(p.get("a")) != 50)
				return GameServer.notice(GameServer.T_NOTICE, 1, "not served: action " + p.get("a"));
			if (t == null || t == h || t.map != h.map || t.fight != null)
				return GameServer.notice(GameServer.T_NOTICE, 1, "对方不在这里或正在战斗");
			return begin(h, 0, t, null);
		}
	}

	/** The hunter's fight by the clock: it begins when his rest is over and ends when its time is (a spectator computes it from the seed). */
	static void hunt(GameServer s, long now) throws IOException {
		Hero r = s.playing.get(HUNTER);
		boolean fights = (now - s.born) % (FIGHT_MS + REST_MS) < FIGHT_MS;
		if (r != null && fights && r.fight == null)
			begin(r, HUNT_GROUP, null, null);
		else if (r != null && !fights && r.fight != null) {
			r.fight = null;
			r.mode = 0;
		}
	}

	/** A fight of h against a monster group or foe; with an arena log, an arena challenge. */
	private static byte[] begin(Hero h, int group, Hero foe, String arenaLog) throws IOException {
		h.fight = new Fight();
		h.fight.seed = SEEDS.nextLong();
		h.fight.group = group;
		h.fight.foe = foe;
		h.fight.arenaLog = arenaLog;
		h.mode = IN_BATTLE;
		return battle(h, arenaLog != null ? MODE_ARENA : MODE_MINE);
	}

	/** match: the first time it shows the tournament, the next (MatchView's enroll) enrolls for the fee. Reply 47. */
	private static byte[] match(GameServer s, Hero h) throws IOException {
		String text = "每日20:00在" + MATCH_AREA_NAME + "比赛，报名费用" + MATCH_FEE + "铜币";
		if (h.match == 1 && h.money3 < MATCH_FEE)
			text = "铜币不足，不能报名";
		else if (h.match == 1) {
			h.money3 -= MATCH_FEE;
			h.match = 2;
		} else if (h.match == 0)
			h.match = 1;
		long n = s.playing.values().stream().filter(x -> x.match == 2).count();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_MATCH);
		o.writeBoolean(h.match == 2);
		o.writeUTF(text + "，报名人数" + n + (h.match == 2 ? "，你已报名" : ""));
		o.writeInt(MATCH_AREA[0]);
		o.writeByte(MATCH_AREA[1]);
		o.writeByte(MATCH_AREA[2]);
		return b.toByteArray();
	}

	/** Reply 48: enrolled, the request, open, then the arena's players by rank. */
	private static byte[] arenaList(GameServer s, Hero h, int t) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_ARENA);
		o.writeBoolean(s.arena.contains(h));
		o.writeByte(t);
		o.writeBoolean(true);
		o.writeByte(s.arena.size());
		for (Hero x : s.arena) {
			o.writeInt(x.id);
			o.writeUTF(x.name);
			o.writeShort(x.level);
			o.writeInt(s.arena.indexOf(x) + 1);
			o.writeInt(x.arenaStreak);
			o.write(new byte[] {x.sex, x.race, x.job});
			o.writeInt((x.hair & 3) << 30);
		}
		return b.toByteArray();
	}

	/** Reply 30 for the fight of h: for h itself (h is "me"; in the arena without its pet, with the log), or for a spectator (h is a record). */
	private static byte[] battle(Hero h, byte mode) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		Fight f = h.fight;
		o.writeByte(T_BATTLE);
		o.writeLong(f.seed);
		o.writeInt(f.group);
		o.writeByte(mode);
		o.writeByte(0); // monster skills: the monsters here only attack
		int[] kinds = f.group == 0 ? new int[0] : GROUPS.get(f.group);
		boolean pet = mode == MODE_MINE && Char.of(h).pet != null;
		o.writeByte(1 + (pet ? 1 : 0) + (f.foe != null ? 1 : kinds.length));
		o.writeByte(HERO_SEAT);
		if (mode != MODE_WATCH)
			o.writeByte(0);
		else
			fighter(o, h);
		if (pet) {
			o.writeByte(HERO_SEAT - 1);
			o.writeByte(1);
		}
		if (f.foe != null) {
			o.writeByte(FOE_SEAT);
			fighter(o, f.foe);
		}
		for (int i = 0; i < kinds.length; i++) {
			int[] m = monster(kinds[i]);
			o.writeByte(MONSTER_SEATS[i]);
			o.writeByte(2);
			model(o, m[0] * 10 + i, MONSTER_SPRITE, 0, NAMES[index(m[0])], m[1]);
			stats(o, 1, m[2], 0, m[2], m[5], m[3], m[4], m[6], m[7]);
			o.writeByte(1); // one skill slot of id 0: the monster attacks (Battle.monsterAI)
			o.writeInt(0);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(0);
		}
		if (mode == MODE_ARENA)
			o.writeUTF(f.arenaLog);
		return b.toByteArray();
	}

	/** A player as a fighter record (kind 2): Model, then Player fields and battle values as for a monster. */
	private static void fighter(DataOutputStream o, Hero t) throws IOException {
		o.writeByte(2);
		model(o, t.id, (t.hair & 3) << 30, t.sex << 7 | t.race << 4 | t.job, t.name, t.level);
		stats(o, 2, 100, t.mp, t.hp, 10, 12 + t.level * 2, 5, 60, 5);
		o.writeByte(0);
		o.writeByte(0);
	}

	/** Model.fromStream(dis, 3) at protocol version 7. */
	static void model(DataOutputStream o, int id, int icon, int srj, String name, int level) throws IOException {
		o.writeInt(id);
		o.writeInt(0);
		o.writeShort(0);
		o.writeInt(icon);
		o.writeInt(icon);
		o.writeInt(0);
		o.writeByte(srj);
		o.writeByte(IN_BATTLE);
		o.writeInt(0);
		o.writeShort(0);
		o.writeByte(1);
		o.writeUTF(name);
		o.writeUTF("");
		o.writeByte(level);
		o.writeInt(0);
		o.writeUTF("");
		o.writeShort(2);
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(0);
	}

	/** World.readPlayer's rest (type, pet fields, ATTR hp/mp) and the battle values MainView.readFighter reads. */
	private static void stats(DataOutputStream o, int type, int hpMax, int mp, int hp, int speed, int atk, int def, int hit, int dodge)
			throws IOException {
		o.write(new byte[] {(byte) type, 0, 1, 0, 0}); // type, grade, melee, hunger, hunger max
		o.write(new byte[2 + 6 * 2 + 6 * 4 + 4 * 4]); // age, growths, attachments, auto skills
		o.writeByte(4);
		for (int[] a : new int[][] {{2, hpMax}, {3, mp}, {0, hp}, {1, mp}}) {
			o.writeByte(a[0]);
			o.writeInt(a[1]);
		}
		for (int v : new int[] {speed, atk, atk, atk, 0, 0, def, def, def, dodge, hit, 5, 0, 0, 0, 0, 0, 0, 0})
			o.writeInt(v);
	}

	/**
	 * battleend: s Battle state, h/m my HP/MP, d my plans by round. A won monster fight gives each monster's
	 * experience and money and, by the seed, its drop; the kills go to the missions. Out of HP (not in the arena), I come
	 * back to life at my rebirth point with full HP. Reply 31: state, text, then
	 * the world blocks that changed.
	 */
	private static byte[] end(GameServer s, Hero h, Map<String, String> p) throws IOException {
		Fight f = h.fight;
		if (f == null)
			return GameServer.notice(GameServer.T_NOTICE, 1, "没有进行中的战斗");
		h.fight = null;
		h.mode = 0;
		if (f.arenaLog == null) { // an arena fight leaves HP and MP as they were
			h.hp = Math.max(1, GameServer.num(p.get("h")));
			h.mp = Math.max(0, GameServer.num(p.get("m")));
		}
		int[] c = GameServer.controls(p.get("d"));
		for (int i = 0; i + 10 < c.length; i += 11)
			if (c[i] == 56 && c[i + 1] == HERO_SEAT) // BATTLE_USE_ITEM of mine: byte2 the bag slot
				h.bag.take(c[i + 3], 1);
		int state = GameServer.num(p.get("s")), level = h.level;
		StringBuilder text = new StringBuilder(state == RIGHT_WIN ? "战斗胜利" : "战斗失败");
		if (f.foe != null)
			text.append(state == RIGHT_WIN ? "：你打败了" : "：你没能打败").append(f.foe.name);
		if (f.arenaLog != null && state == RIGHT_WIN) { // the winner takes the rank of the one ahead
			Collections.swap(s.arena, s.arena.indexOf(h), s.arena.indexOf(f.foe));
			h.arenaStreak++;
			h.money3 += ARENA_WIN_MONEY;
			text.append("，竞技场排名第").append(s.arena.indexOf(h) + 1).append("，铜币+").append(ARENA_WIN_MONEY);
		} else if (f.arenaLog != null)
			h.arenaStreak = 0;
		Random r = new Random(f.seed);
		int exp = 0, money = 0;
		for (int kind : state == RIGHT_WIN && f.group > 0 ? GROUPS.get(f.group) : new int[0]) {
			int[] m = monster(kind);
			exp += m[8];
			money += m[9];
			h.kills.merge(kind, 1, Integer::sum);
			Items.Item drop = Items.CATALOGUE.get(m[10]);
			if (r.nextInt(100) < m[11] && drop != null && h.bag.add(drop, 1))
				text.append("，获得").append(drop.name);
		}
		if (exp > 0) {
			h.exp += exp;
			h.money3 += money;
			while (h.exp >= h.level * 100)
				h.exp -= h.level++ * 100;
			text.append("，经验+").append(exp).append("，铜币+").append(money);
		}
		Maps.Place reborn = f.arenaLog == null && GameServer.num(p.get("h")) <= 0 ? Maps.PLACES.get(Char.of(h).reborn) : null;
		if (reborn != null) { // defeated: back to life at the rebirth point
			h.map = reborn.id;
			h.gx = (byte) reborn.gx;
			h.gy = (byte) reborn.gy;
			h.hp = Char.maxHp(h);
			text.append("，你在").append(reborn.name).append("复活了");
		}
		byte[] w = s.world(h, (h.level > level ? 1 : 0) | 2 | 16 | 32 | (reborn != null ? 128 : 0));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_RESULT);
		o.writeByte(state);
		o.writeUTF(text.toString());
		o.write(w, 1, w.length - 1);
		return b.toByteArray();
	}

	private static int index(int kind) {
		for (int i = 0; i < MONSTERS.length; i++)
			if (MONSTERS[i][0] == kind)
				return i;
		return -1;
	}

	private static int[] monster(int kind) {
		return MONSTERS[index(kind)];
	}
}
