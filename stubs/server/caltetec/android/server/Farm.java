// Stand-in game server's farms and homes: each character's farm (its type, four buildings, their crops with their times), the farm shop's shelf, the home with its store and hot spring.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

import caltetec.android.server.GameServer.Hero;
import caltetec.android.server.Items.Item;

/** The farm requests of stubs/PROTOCOL.md: farm (o 0-10) and the home store's commands; the farm store is the bag's store 3 (Char.store). */
final class Farm {
	static final byte T_FARM = 70, T_HOME_STORE = 71;
	/** HOME_STORE_SIZE: a home's store holds one stack */
	static final int STORE = 3, STORE_SIZE = 50, HOME_STORE_SIZE = 1, MAX_LEVEL = 5, CREATE_COST = 100, START_POINTS = 100, FARM_MAP = 2 << 28, HOME_MAP = 3 << 28,
			SPRING = 1 << 24;
	/** a crop's time in seconds */
	static int cropSeconds = 6;
	/** the buildings of farm types 1-5 (FarmHomePageView's pictures): 1 pond, 2 mine, 3 wood, 4 field */
	static final int[][] KINDS = {{1, 2, 3, 4}, {2, 2, 2, 3}, {4, 4, 4, 1}, {3, 3, 3, 2}, {1, 1, 1, 4}};
	/** by building kind: its produce, the farm type it earns 20% more on (FarmBuilding.getProduceScroe) */
	static final int[] PRODUCE = {0, 46650, 46651, 46652, 46653}, BONUS_TYPE = {0, 5, 2, 4, 3};
	/** the first tool of each kind of Item.getFarmToolType */
	static final int SPEED_UP = 46590, PROTECT = 46595, EFFECT = 46600, FOISON = 46605;

	static final class Plot {
		int kind, level = 1, worker, tool1, tool2, scores, seconds = cropSeconds, cost, yield;
		byte status;
		/** ms: an upgrade's end (0 none), the crop's ripening, the end of its guard against thieves */
		long upgradeEnd, ripeAt, guardEnd;
	}

	static final class Land {
		final int type;
		final Plot[] plots = new Plot[4];

		Land(int type) {
			this.type = type;
			for (int i = 0; i < plots.length; i++) {
				plots[i] = new Plot();
				plots[i].kind = KINDS[type - 1][i];
			}
		}
	}

	/** The produce, the tools (powerValue1: % of the time, guard minutes, % of the score, pieces more) and the farm shop's shelf. */
	static void stock() {
		String[] produce = {"鲜鱼", "池塘的渔获", "矿石", "矿地的出产", "木材", "林地的出产", "稻谷", "田地的收成"};
		for (int k = 1; k <= 4; k++)
			item(PRODUCE[k], produce[2 * k - 2], produce[2 * k - 1], 35, 5 + 5 * k, 0, 0);
		item(SPEED_UP, "加速肥料", "生产时间减半", 30, 0, 20, -50);
		item(PROTECT, "看护犬", "成熟后防偷1分钟", 30, 0, 30, 1);
		item(EFFECT, "丰收符", "产出点数增加50%", 30, 0, 30, 50);
		item(FOISON, "丰饶之种", "多收获2个", 30, 0, 40, 2);
		Trade.SHOPS.put(Trade.FARM_SHOP, new int[] {SPEED_UP, PROTECT, EFFECT, FOISON});
	}

	private static void item(int id, String name, String info, int type, int price, int m4, int power) {
		Item it = new Item();
		it.id = it.icon = id;
		it.name = name;
		it.info = info;
		it.type = (byte) type;
		it.grade = 1;
		it.price = price;
		it.m4 = m4;
		it.v1 = (short) power;
		Items.CATALOGUE.put(id, it);
	}

	/** h's farm, its finished upgrades done; a resident has one from the start: two crops ripe, the second guarded an hour. */
	static Land land(Hero h) {
		long now = System.currentTimeMillis();
		if (h.farm == null && h.account.startsWith("#")) {
			h.farm = new Land(1);
			for (int i = 0; i < 2; i++) {
				Plot b = h.farm.plots[i];
				b.status = 1;
				b.worker = 1;
				b.scores = 6;
				b.yield = 4;
				b.ripeAt = now - 1000;
				b.guardEnd = b.ripeAt + i * 3600_000L;
			}
		}
		for (int i = 0; h.farm != null && i < h.farm.plots.length; i++)
			if (h.farm.plots[i].upgradeEnd > 0 && now >= h.farm.plots[i].upgradeEnd) {
				h.farm.plots[i].level++;
				h.farm.plots[i].upgradeEnd = 0;
			}
		return h.farm;
	}

	static Hero find(GameServer s, int id) {
		Hero h = s.hero(id);
		for (Hero x : s.playing.values())
			h = h == null && x.id == id ? x : h;
		return h;
	}

	/** o: 0 a farm (i its owner, 0 mine; p the building tapped), 1 create type i, 2 delete, 3 enter the farm map i, 4 home, 5 level up p by way i, 6 produce on p (i worker, a b tools), 7 harvest p, 8 steal p on the farm I am on, 9 the hot spring, 10 the home store. */
	static byte[] serve(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int op = GameServer.num(p.get("o")), i = GameServer.num(p.get("i")), pos = p.containsKey("p") ? GameServer.num(p.get("p")) : -1;
		long now = System.currentTimeMillis();
		Land l = land(h);
		Hero owner = h;
		Plot b = l != null && pos >= 0 && pos < 4 ? l.plots[pos] : null;
		String err = null, msg = "";
		int blocks = 2 | 16;
		switch (op) {
		case 0:
			owner = i == 0 ? h : find(s, i);
			blocks = 0;
			break;
		case 1:
			err = l != null ? "已经有农园了" : i < 1 || i > 5 ? "没有这种农园" : h.money3 < CREATE_COST ? "金钱不足" : null;
			if (err == null) {
				h.money3 -= CREATE_COST;
				h.money4 += START_POINTS;
				h.farm = new Land(i);
				msg = "农园建好了，获得" + START_POINTS + "农园点数";
			}
			break;
		case 2:
			err = l == null ? "还没有农园" : null;
			h.farm = null;
			break;
		case 3:
			owner = (i & 0x70000000) == FARM_MAP ? find(s, i & 0x07FFFFFF) : null;
			err = owner == null || land(owner) == null ? "对方还没有农园" : null;
			blocks = err == null ? move(h, i) : 0;
			break;
		case 4:
		case 9:
			owner = null;
			blocks = move(h, HOME_MAP | (op == 9 ? SPRING : 0) | h.id);
			break;
		case 5:
			err = b == null ? "没有这座建筑" : b.upgradeEnd > 0 ? "正在升级" : b.level >= MAX_LEVEL ? "已达最高等级" : h.level < b.level ? "等级不足"
					: i == 1 ? (h.money1 < 5 * b.level || h.money4 < 10 * (b.level - 1) ? "金钱不足" : null)
					: h.bag.count(PRODUCE[b.kind]) < 2 * b.level ? "材料不足" : null;
			if (err == null) {
				h.money1 -= i == 1 ? 5 * b.level : 0;
				h.money4 -= i == 1 ? 10 * (b.level - 1) : 0;
				take(h, i == 1 ? 0 : PRODUCE[b.kind], 2 * b.level);
				b.upgradeEnd = now + (i == 1 ? 30 : 10) * b.level * 60_000L;
			}
			break;
		case 6:
			err = b == null ? "没有这座建筑" : produce(h, l, b, i, GameServer.num(p.get("a")), GameServer.num(p.get("b")));
			break;
		case 7:
		case 8:
			if (op == 8) {
				owner = (h.map & 0x70000000) == FARM_MAP ? find(s, h.map & 0x07FFFFFF) : null;
				Land o = owner == null || owner == h ? null : land(owner);
				b = o != null && pos >= 0 && pos < 4 ? o.plots[pos] : null;
			}
			int n = b == null ? 0 : op == 7 ? b.yield : Math.max(1, b.yield / 4);
			Item kind = b == null ? null : Items.CATALOGUE.get(PRODUCE[b.kind]);
			err = b == null || b.status == 0 ? "没有作物" : op == 8 && b.status == 2 ? "已经被偷过了" : now < b.ripeAt ? "作物还没有成熟"
					: op == 8 && now < b.guardEnd ? "防偷时间未过" : !h.bag.add(kind, n) ? "背包已满" : null;
			if (err == null) {
				b.yield -= n;
				b.status = (byte) (op == 7 ? 0 : 2);
				msg = (op == 7 ? "收获了" : "偷到了") + kind.name + "x" + n;
			}
			break;
		case 10:
			return homeStore(s, h, null);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] {T_FARM, (byte) (err == null ? 0 : 1)});
		o.writeUTF(err == null ? msg : err);
		o.write(new byte[] {(byte) op, (byte) pos});
		write(o, owner, now);
		byte[] w = s.world(h, blocks);
		o.write(w, 1, w.length - 1);
		return out.toByteArray();
	}

	/** h to the map's arrival cell; the MAP block. */
	private static int move(Hero h, int map) {
		h.map = map;
		h.gx = 10;
		h.gy = 25;
		return 128;
	}

	/** Takes n of kind id from the bag (all there: counted before). */
	private static void take(Hero h, int id, int n) {
		for (int k = Items.BAG_START; n > 0 && id > 0 && k < Items.BAG_START + h.bag.size; k++)
			if (h.bag.slots[k] != null && h.bag.slots[k].id == id) {
				int t = Math.min(n, h.bag.slots[k].qty);
				h.bag.take(k, t);
				n -= t;
			}
	}

	/** A crop on b with the worker and tools (one of each taken); its time, score, yield and guard by the client's rules; null when sown. */
	private static String produce(Hero h, Land l, Plot b, int worker, int tool1, int tool2) {
		if (b.status != 0 || b.upgradeEnd > 0)
			return b.status != 0 ? "正在生产" : "正在升级";
		if (worker < 1 || worker > 4)
			return "没有这个工人";
		int seconds = cropSeconds, base = (b.level + worker * 2 - 1) * 3, score = base, more = 0, guard = 0;
		for (int t : new int[] {tool1, tool2}) {
			Item k = t > 0 ? Items.CATALOGUE.get(t) : null;
			if (t > 0 && (k == null || h.bag.count(t) == 0 || t < SPEED_UP || t > FOISON))
				return "没有这件农具";
			seconds += t == SPEED_UP ? cropSeconds * k.v1 / 100 : 0;
			guard += t == PROTECT ? k.v1 * 60 : 0;
			score += t == EFFECT ? base * k.v1 / 100 : 0;
			more += t == FOISON ? k.v1 : 0;
		}
		score += BONUS_TYPE[b.kind] == l.type ? base * 20 / 100 : 0;
		int cost = (15 * b.level * worker * (seconds / 60)) / 120;
		if (h.money4 < cost)
			return "农园点数不足";
		take(h, tool1, 1);
		take(h, tool2, 1);
		h.money4 -= cost;
		b.status = 1;
		b.worker = worker;
		b.tool1 = tool1;
		b.tool2 = tool2;
		b.scores = score;
		b.seconds = seconds;
		b.cost = cost;
		b.yield = score / 3 + more;
		b.ripeAt = System.currentTimeMillis() + seconds * 1000L;
		b.guardEnd = b.ripeAt + guard * 1000L;
		return null;
	}

	/** The farm record of PROTOCOL.md (reply 70): owner 0 for none. */
	private static void write(DataOutputStream o, Hero owner, long now) throws IOException {
		Land l = owner == null ? null : land(owner);
		o.writeInt(l == null ? 0 : owner.id);
		if (l == null)
			return;
		o.writeUTF(owner.name);
		o.write(new byte[] {(byte) l.type, 0});
		o.writeLong(0);
		o.writeByte(l.plots.length);
		for (int i = 0; i < l.plots.length; i++) {
			Plot b = l.plots[i];
			int lv = b.level;
			o.write(new byte[] {(byte) i, (byte) b.kind, (byte) lv});
			o.writeInt(secs(b.upgradeEnd, now));
			o.writeByte(lv >= MAX_LEVEL ? -1 : 0);
			if (lv < MAX_LEVEL) {
				o.writeInt(5 * lv);
				o.writeInt(10 * (lv - 1));
				o.writeInt(PRODUCE[b.kind]);
				o.writeInt(2 * lv);
				o.writeUTF(Items.CATALOGUE.get(PRODUCE[b.kind]).name);
				o.writeInt(0);
				o.writeInt(0);
				o.writeUTF("");
				o.writeInt(lv);
				o.writeInt(30 * lv);
				o.writeInt(10 * lv);
			}
			o.write(new byte[] {b.status, (byte) b.worker});
			for (int t : new int[] {b.tool1, b.tool2}) {
				Item k = Items.CATALOGUE.get(t);
				o.writeInt(k == null ? 0 : t);
				o.writeUTF(k == null ? "" : k.name);
				o.writeUTF(k == null ? "" : k.info);
			}
			o.writeInt(b.scores);
			o.writeInt(b.seconds);
			o.writeInt(b.cost);
			o.writeInt(secs(b.ripeAt, now));
			o.writeInt(secs(b.guardEnd, now));
		}
	}

	private static int secs(long end, long now) {
		return (int) Math.max(0, (end - now + 999) / 1000);
	}

	/** "cmd": xhomestore_put slot id (a farm item's whole stack), xhomestore_get store id; null for other commands. */
	static byte[] command(GameServer s, Hero h, String cmd) throws IOException {
		String[] a = cmd.split(" ");
		if (a.length < 2 || !a[0].startsWith("xhomestore_"))
			return null;
		int v = GameServer.num(a[1]);
		Item it = null;
		for (Item x : h.home)
			it = x.slot == v ? x : it;
		if (a[0].equals("xhomestore_get")) {
			String err = it == null ? "没有这件物品" : !h.bag.add(it, it.qty) ? "背包已满" : null;
			if (err == null)
				h.home.remove(it);
			return homeStore(s, h, err);
		}
		it = v >= Items.BAG_START && v < Items.BAG_START + h.bag.size ? h.bag.at(v) : null;
		String err = it == null || a.length < 3 || it.id != GameServer.num(a[2]) ? "没有这件物品" : it.type != 35 ? "只能放入农园物品"
				: h.home.size() >= HOME_STORE_SIZE ? "仓库已满" : null;
		if (err == null) {
			Item k = it.copy(it.qty);
			for (Item x : h.home)
				k.slot = (short) Math.max(k.slot, x.slot + 1);
			k.slot = (short) Math.max(k.slot, 1);
			h.home.add(k);
			h.bag.take(v, it.qty);
		}
		return homeStore(s, h, err);
	}

	/** HOME STORE (71): rc, msg, its size, the items with their store ids, then BAG. */
	private static byte[] homeStore(GameServer s, Hero h, String err) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] {T_HOME_STORE, (byte) (err == null ? 0 : 1)});
		o.writeUTF(err == null ? "" : err);
		o.writeShort(HOME_STORE_SIZE);
		o.writeByte(h.home.size());
		for (Item it : h.home) {
			o.writeInt(it.slot);
			Items.write(o, it);
		}
		byte[] w = s.world(h, 16);
		o.write(w, 1, w.length - 1);
		return out.toByteArray();
	}
}
