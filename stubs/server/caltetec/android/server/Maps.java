// Stand-in game server's maps: the maps' NPCs with their scripts and missions, the world map, ways across maps, the characters living on the maps and their cards, the notices.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import caltetec.android.server.GameServer.Hero;

final class Maps {
	static final byte T_PLAYER = 41, T_NOTICES = 74, T_WORLD_MAP = 90, T_ROUTE = 110;
	static final int VILLAGE = GameServer.START_MAP, ROAD = VILLAGE + 1, ZONE = 1;
	/** control kind k of a transport by item (WorldMapLayout); the transport item; the world map's guide (World.currentTurorial) */
	static final int TELEPORT = 2, TELEPORT_ITEM = 46578, GUIDE_WORLD_MAP = 1;
	/** the sprite of the NPC whose menu offers the match (TableView) */
	static final int MATCH_SPRITE = 5490;

	/** A map of the world map: its point (design units on the zone's picture), arrival cell, level range and words. */
	static final class Place {
		final int id, px, py, gx, gy, minLv, maxLv;
		final String name, info;
		final List<Npc> npcs = new ArrayList<>();

		Place(int id, String name, int px, int py, int gx, int gy, int minLv, int maxLv, String info) {
			this.id = id; this.name = name; this.px = px; this.py = py; this.gx = gx; this.gy = gy;
			this.minLv = minLv; this.maxLv = maxLv; this.info = info;
		}
	}

	/** An NPC (NPC.fromBytes): type 1 fights at once; jumps {map, gx, gy}, battles and shops {id}, each with its word. */
	static final class Npc {
		final int id, type, gx, gy, icon;
		final String name;
		String menuMission = "", menuTalk = "", talk = "";
		int[][] jumps = {}, battles = {}, shops = {};
		String[] jumpWords = {}, battleWords = {}, shopWords = {};
		int[] missions = {};

		Npc(int id, String name, int type, int gx, int gy, int icon) {
			this.id = id; this.name = name; this.type = type; this.gx = gx; this.gy = gy; this.icon = icon;
		}
	}

	static final Map<Integer, Place> PLACES = new LinkedHashMap<>();
	/** {title, date, text} of the notices */
	static final String[][] NOTICES = {{"新手村开放", "每天 00:00-24:00", "新手村的村长正在寻找勇士，快去找他接受任务吧。"},
			{"击退野狼", "本周", "村外小路出现了野狼，打败它们可以得到奖励。"}};

	static {
		Place v = place(new Place(VILLAGE, "新手村", 100, 160, 9, 12, 0, 0, "冒险开始的地方，村长和商人都在这里。"));
		Place r = place(new Place(ROAD, "村外小路", 150, 220, 10, 4, 0, 0, "通往村外的小路，常有野狼出没。"));
		Npc n = npc(v, new Npc(101, "杂货商人", 0, 6, 5, 8001));
		n.shops = new int[][] {{1}, {33}, {23}}; // 33 the city shop (tab 3), 23 the market
		n.shopWords = new String[] {"购买物品", "城市商店", "交易所"};
		talk(n, "欢迎光临，看看需要些什么。");
		n = npc(v, new Npc(102, "村长", 0, 10, 5, 8002));
		n.menuMission = "任务";
		n.missions = new int[] {1};
		talk(n, "村外有野狼出没，出门要小心。");
		n = npc(v, new Npc(103, "野狼", 1, 14, 18, 5001));
		n.battles = new int[][] {{1}};
		n.battleWords = new String[] {"战斗"};
		jump(npc(v, new Npc(104, "传送员", 0, 10, 27, 8003)), r, 10, 3, "前往村外小路");
		talk(npc(v, new Npc(105, "帐号管理员", 0, 13, 9, 8274)), "要调整设置或管理帐号吗？");
		talk(npc(v, new Npc(106, "宣传使者", 0, 11, 15, 8270)), "把游戏分享给朋友，还有奖励可拿。"); // icon 8270: a share reward
		n = npc(v, new Npc(107, "村卫", 0, 16, 22, 8002));
		n.shops = new int[][] {{21}}; // 21 the rebirth point: the village is a city (World.isInCity, the store at hand)
		n.shopWords = new String[] {"设为复活点"};
		n.menuMission = "任务";
		n.missions = new int[] {2}; // its target on the road
		n = npc(v, new Npc(108, "赛事官", 0, 4, 19, MATCH_SPRITE));
		jump(n, r, Battles.MATCH_AREA[1], Battles.MATCH_AREA[2], "前往比赛场地");
		talk(n, "每日比赛在村外小路举行，报名和规则都在这里。");
		n.menuTalk = "比赛"; // the second choice: TableView asks for the match (action 18) instead
		jump(npc(r, new Npc(201, "传送员", 0, 10, 2, 8003)), v, 10, 26, "返回新手村");
		n = npc(r, new Npc(202, "野狼", 1, 8, 16, 5001));
		n.battles = new int[][] {{1}};
		n.battleWords = new String[] {"战斗"};
		n = npc(r, new Npc(203, "狼王", 1, 12, 14, 5001)); // mission 2's target; its pack (group 3)
		n.battles = new int[][] {{3}};
		n.battleWords = new String[] {"战斗"};
	}

	private static Place place(Place p) {
		PLACES.put(p.id, p);
		return p;
	}

	private static Npc npc(Place p, Npc n) {
		p.npcs.add(n);
		return n;
	}

	private static void talk(Npc n, String words) {
		n.menuTalk = "交谈";
		n.talk = words;
	}

	private static void jump(Npc n, Place to, int gx, int gy, String word) {
		n.jumps = new int[][] {{to.id, gx, gy}};
		n.jumpWords = new String[] {word};
	}

	/**
	 * Characters living in the village, for the nearby list and the player cards (it shows the last made first): the
	 * first keeps a stall and stands first in the arena, weak enough (20 HP) for a new character to beat; the second
	 * (Battles.HUNTER) fights now and then.
	 */
	static void addResidents(GameServer s) {
		String[] names = {"钱掌柜", "赵猎户", "林小雨", "石大勇"};
		int[][] looks = {{0, 2, 1, 1, 4, 10}, {0, 1, 2, 2, 16, 12}, {1, 0, 1, 5, 7, 9}, {0, 1, 2, 8, 12, 10}}; // sex, race, job, level, gx, gy
		for (int i = 0; i < names.length; i++) {
			Hero h = new Hero();
			h.id = s.nextId++;
			h.name = names[i];
			h.account = "#" + h.name;
			h.sex = (byte) looks[i][0];
			h.race = (byte) looks[i][1];
			h.job = (byte) looks[i][2];
			h.level = (byte) looks[i][3];
			h.gx = (byte) looks[i][4];
			h.gy = (byte) looks[i][5];
			s.playing.put(h.account, h);
		}
		Hero keeper = s.playing.get("#钱掌柜");
		int[][] goods = {{1001, 10, 30}, {1004, 20, 12}, {1002, 1, 90}}; // item, count, copper each
		for (int i = 0; i < goods.length; i++) {
			keeper.bag.add(Items.CATALOGUE.get(goods[i][0]), goods[i][1]);
			keeper.bag.slots[Items.BAG_START + i].sellQty = (short) goods[i][1];
			keeper.bag.slots[Items.BAG_START + i].sm3 = goods[i][2];
		}
		keeper.mode = GameServer.MODE_STALL;
		keeper.hp = 20;
		s.arena.add(keeper);
	}

	/** Map block's NPCs: NPC.loadNPC(dis, 3, false), each mission's prerequisites (none) and its record. */
	static void writeNpcs(DataOutputStream o, int map) throws IOException {
		Place p = PLACES.get(map);
		List<Npc> list = p == null ? new ArrayList<Npc>() : p.npcs;
		o.writeShort(list.size());
		for (Npc n : list) {
			o.writeShort(n.id);
			o.writeUTF(n.name);
			o.write(new byte[] {(byte) n.type, (byte) n.gx, (byte) n.gy, 2});
			o.writeShort(n.icon);
			o.write(new byte[] {1, 1, 0, 1, 0, 0, 0, 0}); // click, visible, valid, standing
			o.writeUTF(n.menuMission);
			o.writeByte(n.jumps.length);
			for (int i = 0; i < n.jumps.length; i++) {
				o.writeShort(n.jumps[i][0]);
				o.writeUTF(n.jumpWords[i]);
				o.writeShort(n.jumps[i][1]);
				o.writeShort(n.jumps[i][2]);
				o.write(new byte[3]);
			}
			for (int[][] l : new int[][][] {n.battles, n.shops}) {
				String[] words = l == n.battles ? n.battleWords : n.shopWords;
				o.writeByte(l.length);
				for (int i = 0; i < l.length; i++) {
					o.writeShort(l[i][0]);
					o.writeUTF(words[i]);
					o.write(new byte[3]);
				}
			}
			o.writeUTF(n.menuTalk);
			o.writeUTF(n.talk);
			o.writeUTF("");
			o.writeByte(n.missions.length);
			for (int m : n.missions) {
				o.writeShort(m);
				o.write(new byte[24]);
				o.writeInt(-1);
				o.writeInt(-1);
			}
			o.writeByte(n.missions.length);
			for (int m : n.missions)
				Missions.DEFS.get(m).write(o, 0);
		}
	}

	/** "worldmap" (m 0: my zone, 1-10: that zone, else one map's words), "route" (m, t, x, y), "player" (i), "notice". */
	static byte[] serve(GameServer s, Hero h, String name, Map<String, String> p) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		int m = GameServer.num(p.get("m"));
		switch (name) {
		case "worldmap":
			o.writeByte(T_WORLD_MAP);
			if (m > 10) {
				Place at = PLACES.get(m);
				if (at == null)
					return GameServer.notice(GameServer.T_NOTICE, 1, "no such map");
				o.writeByte(0);
				o.writeInt(m);
				o.writeUTF(at.info);
				break;
			}
			if (m != 0 && m != ZONE)
				return GameServer.notice(GameServer.T_NOTICE, 1, "no such zone");
			o.writeByte(ZONE);
			o.writeByte(PLACES.size());
			for (Place at : PLACES.values()) {
				o.writeInt(at.id);
				o.writeUTF(at.name);
				o.writeShort(at.px);
				o.writeShort(at.py);
				o.write(new byte[] {(byte) at.gx, (byte) at.gy, (byte) at.minLv, (byte) at.maxLv});
			}
			break;
		case "route": {
			List<int[]> way = route(m, GameServer.num(p.get("t")));
			if (way == null)
				return GameServer.notice(GameServer.T_NOTICE, 1, "no way there");
			way.add(new int[] {GameServer.num(p.get("t")), GameServer.num(p.get("x")), GameServer.num(p.get("y"))});
			o.writeByte(T_ROUTE);
			o.writeByte(way.size());
			for (int[] w : way) {
				o.writeInt(w[0]);
				o.write(new byte[] {(byte) w[1], (byte) w[2]});
			}
			break;
		}
		case "player": {
			Hero t = s.playing.values().stream().filter(x -> x.id == GameServer.num(p.get("i"))).findFirst().orElse(null);
			if (t == null)
				return GameServer.notice(GameServer.T_NOTICE, 1, "not online");
			o.writeByte(T_PLAYER);
			GameServer.writeModel(o, t);
			o.write(new byte[] {2, 0, 0, 0, 0});
			o.write(new byte[2 + 6 * 2 + 10 * 4]); // age, growth, attachments, auto skills
			int[][] attr = {{2, 100 + t.level * 20}, {3, 50 + t.level * 5}, {0, t.hp}, {1, t.mp}};
			o.writeByte(attr.length);
			for (int[] a : attr) {
				o.writeByte(a[0]);
				o.writeInt(a[1]);
			}
			o.writeByte(0); // no skills shown
			break;
		}
		default: // notice
			o.writeByte(T_NOTICES);
			o.writeByte(NOTICES.length);
			for (int i = 0; i < NOTICES.length; i++) {
				o.writeShort(i + 1);
				for (String t : NOTICES[i])
					o.writeUTF(t);
			}
		}
		return b.toByteArray();
	}

	/** The NPC cells {map, gx, gy} to walk to, one per map, from map from until the map to; null when there is no way. */
	static List<int[]> route(int from, int to) {
		Map<Integer, int[]> cameBy = new HashMap<>();
		ArrayDeque<Integer> queue = new ArrayDeque<>();
		queue.add(from);
		cameBy.put(from, null);
		while (!queue.isEmpty() && !cameBy.containsKey(to)) {
			Place at = PLACES.get(queue.poll());
			for (Npc n : at == null ? new ArrayList<Npc>() : at.npcs)
				for (int[] j : n.jumps)
					if (!cameBy.containsKey(j[0])) {
						cameBy.put(j[0], new int[] {at.id, n.gx, n.gy});
						queue.add(j[0]);
					}
		}
		if (!cameBy.containsKey(to))
			return null;
		List<int[]> way = new ArrayList<>();
		for (int[] step = cameBy.get(to); step != null; step = cameBy.get(step[0]))
			way.add(0, step);
		return way;
	}

	/** The guide to give in the config block: the world map's, on the first visit to the road. */
	static int tutorial(Hero h) {
		return h != null && h.map == ROAD && !h.guided ? GUIDE_WORLD_MAP : 0;
	}

	/** "xguide n": the guide n was done or left; it is not given again. */
	static byte[] command(GameServer s, Hero h, String cmd) throws IOException {
		if (!cmd.startsWith("xguide "))
			return null;
		h.guided = true;
		return s.result(h, (byte) 15, 0, "", 0);
	}

	/** A transport by the item in the BAG control's slot to map's arrival cell: my new map, or why not. */
	static byte[] teleport(GameServer s, Hero h, int[] c, int map) throws IOException {
		Place to = PLACES.get(map);
		int slot = c.length > 10 && c[0] == 20 ? c[3] : -1;
		Items.Item it = h.bag.at(slot);
		if (to == null || it == null || it.id != TELEPORT_ITEM)
			return s.result(h, (byte) 15, 1, to == null ? "no such map" : "no transport item", 0);
		h.bag.take(slot, 1);
		h.map = to.id;
		h.gx = (byte) to.gx;
		h.gy = (byte) to.gy;
		return s.result(h, (byte) 15, 0, "", 16 | 128);
	}
}
