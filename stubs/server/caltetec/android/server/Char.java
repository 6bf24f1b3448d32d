// Stand-in game server's character rules: attributes, equipment and bag, item use, store, gems and the pylon, skills and the skill shop, the pet.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import caltetec.android.server.GameServer.Hero;
import caltetec.android.server.Items.Item;

final class Char {
	static final byte T_CONTROL = 15, T_STORE = 42, T_PET = 43, T_COMBINE = 44, T_SKILL_SHOP = 82, T_ALMANAC = 111;
	static final int STATE = 2 | 4 | 8 | 16, EQUIP_END = 19, STORE_START = 50, STORE_SIZE = 30, MAX_STORES = 3;
	static final int ARMOUR = 2001, SWORD = 2002, POTION = 2003, PET_FOOD = 2004, AMULET = 2005, GEM = 40001,
			RESET_CP = 46570, RESET_PET = 46577, IDENTIFY_SCROLL = 47100, PET_CARD = 2100, HEAVY_SWORD = 2030, GUARD = 53182;
	/** the pylon (World's CONFIG): {money, points} of a remould by mode 0-2 (copper, silver, gold), points a lock, {silver, points}
	 * bought at once (570), the most points, the item types that take pylons */
	static final int[][] REMOULD = {{100, 1000}, {20, 3000}, {5, 5000}};
	static final int LOCK = 500, PYLON_MAX = 50000;
	/** World.auto_assigned_cp (CONFIG): job 1-6 to the attribute its free points go to by its kind (Player: 4 strength for
	 * melee, 6 intellect for magic, 8 agility for range, 5 constitution for the support) */
	static final String AUTO_CP = "1:4,2:4,3:6,4:8,5:6,6:5";
	/** Model.REBORN_MAP: the attribute of the rebirth point */
	static final int REBORN = 22;
	static final int[] CHARGE = {50, 10000}, INJECTABLE = {1, 2, 3, 12, 36};
	static final java.util.Random RANDOM = new java.util.Random();
	/** PlayerBag.EQUIP_SLOT: item type to equipment slot (-11 a ring slot, -3 the two hands, -1 none). */
	static final byte[] EQUIP_SLOT = {-1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3, -3, -3, -3,
			4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16};
	/** Common.COST_*: {attribute, amount} */
	static final int[] COST_RESET_POINT = {15, 2}, COST_DROP_SKILL = {17, 1000}, COST_PET_NAME = {15, 10},
			COST_REMOTE_STORE = {15, 50};
	static final int[][] COST_STORE = {{15, 350}, {15, 280}};

	/** A skill of a job: levels 1..max; learning level L costs L skill points and m3 * L copper. */
	static final class Sk {
		int id, m3;
		String name, info;
		byte type, job, max, power, value;
	}

	static final Map<Integer, Sk> SKILLS = new LinkedHashMap<>();

	/** A monster of the almanac (its card: status bit 1 once challenged; battle: a Battles group). */
	static final class Card {
		int id, icon, level, battle, status, reqLv, p1, v1;
		String name, info, map, zone;

		Card(int id, String name, int icon, int level, String info, String map, String zone, int battle, int status, int p1, int v1) {
			this.id = id; this.name = name; this.icon = icon; this.level = level; this.info = info; this.map = map;
			this.zone = zone; this.battle = battle; this.status = status; this.reqLv = 1; this.p1 = p1; this.v1 = v1;
		}
	}

	static final Card[] ALMANAC = {new Card(1, "野狼", 5001, 3, "村外游荡的野狼", "新手村", "村外小路", 1, 1, 1, 2),
			new Card(2, "狼群", 5001, 5, "成群出没的野狼", "新手村", "村外小路", 2, 0, 5, 2)};

	static {
		kind(ARMOUR, "皮甲", "结实的皮甲", 3, 1, 0, 40, 0, 0, 0);
		kind(SWORD, "青铜剑", "可镶嵌两颗宝石的剑", 12, 4, 1, 80, 0, 0, 2);
		kind(POTION, "回春药水", "恢复50点生命", 30, 2, 0, 10, 42, 50, 0);
		kind(PET_FOOD, "宠物口粮", "恢复宠物30点饱食度", 30, 2, 0, 10, 104, 30, 0);
		kind(AMULET, "神秘护符", "未鉴定的护符", 9, 1, 0, 60, 0, 0, 0).setting = 16;
		kind(GEM, "初级力量宝石", "镶嵌后力量+3", 28, 1, 0, 30, 1, 3, 0);
		kind(RESET_CP, "洗点卷轴", "重新分配全部属性点", 31, 2, 0, 100, 0, 0, 0);
		kind(IDENTIFY_SCROLL, "鉴定卷轴", "鉴定未知的装备", 28, 2, 0, 20, 0, 0, 0);
		kind(HEAVY_SWORD, "玄铁重剑", "可镶嵌五颗宝石的双手剑", 36, 4, 1, 200, 0, 0, 5);
		kind(GUARD, "宝石保护符", "镶嵌第4至6颗宝石失败时保住已镶的宝石", 35, 2, 0, 50, 0, 0, 0);
		Items.CATALOGUE.get(ARMOUR).def = 8;
		Items.CATALOGUE.get(ARMOUR).icon = 251; // looks: armour style 1, weapon style of type 12
		Items.CATALOGUE.get(SWORD).icon = 751;
		for (int job = 1; job <= 9; job++) {
			boolean pet = job >= 7;
			skill(job * 100 + 1, pet ? "撕咬" : "猛击", "对一个敌人造成伤害", 3, job, 5, 10, 1, 10);
			skill(job * 100 + 2, pet ? "硬皮" : "坚韧", "生命上限提高", 1, job, 3, 20, 7, 20);
			if (!pet)
				skill(job * 100 + 3, "天雷", "召唤天雷攻击全体敌人", 2, job, 3, 2000, 1, 30);
		}
	}

	private static Item kind(int id, String name, String info, int type, int grade, int bagIcon, int price, int p1, int v1,
			int attach) {
		Item it = new Item();
		it.id = id; it.name = name; it.info = info; it.type = (byte) type; it.grade = (byte) grade; it.icon = id;
		it.bagIcon = (short) bagIcon; it.price = price; it.m3 = price; it.p1 = (byte) p1; it.v1 = (short) v1;
		it.attach = (byte) attach; it.setting = (byte) (attach > 0 ? 2 : 0);
		it.pylonValue = type < 27 || type == 36 ? grade * 100 : -1;
		Items.CATALOGUE.put(id, it);
		return it;
	}

	private static void skill(int id, String name, String info, int type, int job, int max, int m3, int power, int value) {
		Sk s = new Sk();
		s.id = id; s.name = name; s.info = info; s.type = (byte) type; s.job = (byte) job; s.max = (byte) max; s.m3 = m3;
		s.power = (byte) power; s.value = (byte) value;
		SKILLS.put(id, s);
	}

	/** The pet: its model is a Hero (job 7-9), plus what a pet has besides. */
	static final class Pet {
		final Hero m = new Hero();
		byte grade = 1, atkType = 1, hunger = 40, hungerMax = 100;
		short age = 60;
		int str = 8, con = 8, dex = 6, agi = 6, wil = 4, ilt = 4, sp = 5;
		final int[] attach = new int[6], auto = new int[4];
		final Map<Integer, Integer> skills = new LinkedHashMap<>();
	}

	int str = 5, con = 5, dex = 5, agi = 5, wil = 5, ilt = 5, cp = 10, sp = 10, stores = 1, vas, pylon;
	/** the rebirth point (ALTER 22, a city's NPC's shop 21): the map a defeated character comes back to life on */
	int reborn = GameServer.START_MAP;
	final Map<Integer, Integer> skills = new LinkedHashMap<>();
	final int[] shortcut = new int[8], auto = new int[4];
	/** My pets; pet is the one whose card is in the pet slot (13). */
	final List<Pet> pets = new ArrayList<>();
	Pet pet;

	/** h's character state, made on first use with the starting bag, skill and pet. */
	static Char of(Hero h) {
		if (h.ch == null) {
			Char c = h.ch = new Char();
			int[][] start = {{SWORD, 1}, {ARMOUR, 1}, {POTION, 5}, {GEM, 2}, {PET_FOOD, 3}, {RESET_CP, 1}, {AMULET, 1},
					{IDENTIFY_SCROLL, 1}};
			for (int[] s : start)
				h.bag.add(Items.CATALOGUE.get(s[0]), s[1]);
			for (int k = 0, slot = Items.BAG_START + h.bag.size - 2; k < 2; k++, slot++) { // the gem tools in the bag's last places
				h.bag.slots[slot] = Items.CATALOGUE.get(k == 0 ? GUARD : HEAVY_SWORD).copy(1);
				h.bag.slots[slot].slot = (short) slot;
			}
			for (Item it : h.bag.slots)
				if (it != null && it.id == ARMOUR)
					it.dur = 60;
				else if (it != null && it.id == HEAVY_SWORD) {
					it.attachDone = 3;
					it.attachPower = 1;
					it.attachValue = 9;
				}
			c.skills.put(h.job * 100 + 1, 1);
			for (String name : new String[] {"小白", "小黑"}) {
				Pet p = new Pet();
				p.m.id = h.id * 10 + c.pets.size() + 1;
				p.m.name = name;
				p.m.level = 3;
				p.m.job = 7;
				p.skills.put(701 + c.pets.size(), 1);
				c.pets.add(p);
				Item card = c.pets.size() == 1 ? h.bag.slots[13] = new Item() : new Item();
				card.id = PET_CARD;
				card.type = 27;
				card.grade = 1;
				card.reqLv = p.m.level;
				card.name = name;
				card.info = "宠物";
				card.attachPower = (byte) (p.m.id >> 24);
				card.attachDone = (byte) (p.m.id >> 16);
				card.attachValue = (short) p.m.id;
				card.slot = 13;
				if (c.pets.size() > 1)
					h.bag.add(card, 1);
			}
			c.pet = c.pets.get(0);
		}
		return h.ch;
	}

	/** The pet of a card (Item.getPetID), or with that id. */
	Pet pet(Item card) {
		return card == null || card.type != 27 ? null : pet((card.attachPower & 0xff) << 24 | (card.attachDone & 0xff) << 16 | card.attachValue & 0xffff);
	}

	Pet pet(int id) {
		for (Pet p : pets)
			if (p.m.id == id)
				return p;
		return null;
	}

	// ---------------------------------------------------------------- world blocks

	/** ATTR entries of my character before the ones GameServer sends (strength and the rest first: HP max follows them). */
	static int[][] attrs(Hero h) {
		Char c = of(h);
		return new int[][] {{4, c.str}, {5, c.con}, {6, c.ilt}, {7, c.wil}, {8, c.agi}, {9, c.dex}, {78, c.sp}, {79, c.cp}};
	}

	static int maxHp(Hero h) {
		Char c = of(h);
		return c.con * 5 + c.str * 3 + 100 + (h.level - 1) * 20 + 100;
	}

	static int maxMp(Hero h) {
		Char c = of(h);
		return c.ilt * 5 + c.wil * 3 + 40 + (h.level - 1) * 5 + 50;
	}

	/** SKILL block: my skills, my pet's, the shortcut ids and my auto skills. */
	static void writeSkills(DataOutputStream o, Hero h) throws IOException {
		Char c = of(h);
		writeSkillList(o, c.skills);
		writeSkillList(o, c.pet == null ? new LinkedHashMap<>() : c.pet.skills);
		for (int id : c.shortcut)
			o.writeInt(id);
		for (int id : c.auto)
			o.writeInt(id);
	}

	static void writeSkillList(DataOutputStream o, Map<Integer, Integer> list) throws IOException {
		o.writeByte(list.size());
		int pos = 0;
		for (Map.Entry<Integer, Integer> e : list.entrySet()) {
			o.writeByte(pos++);
			writeSkill(o, SKILLS.get(e.getKey()), e.getValue());
		}
	}

	/** Skill.fromByte's record. */
	static void writeSkill(DataOutputStream o, Sk s, int level) throws IOException {
		o.writeInt(s.id);
		o.writeByte(level);
		o.writeByte(s.type);
		o.writeUTF(s.name);
		o.writeUTF(s.info);
		o.writeByte(s.job);
		o.writeByte(1);
		o.write(new byte[] {1, 1, 1, 1, (byte) (s.type == 3 ? 11 : s.type == 2 ? 15 : 0)}); // area: one enemy, all enemies
		o.writeShort(s.type == 1 ? 0 : 5 * level);
		o.writeByte(0);
		o.writeByte(s.power);
		o.writeShort(s.value * level);
		o.writeByte(-1);
		o.writeByte(0);
		o.writeShort(0);
		o.writeByte(-1);
		o.writeShort(s.id % 100);
		o.writeByte(0);
	}

	/** PET block: boolean, then the pet's Player record. */
	static void writePet(DataOutputStream o, Hero h) throws IOException {
		Pet p = of(h).pet;
		o.writeBoolean(p != null);
		if (p != null)
			writePlayer(o, p);
	}

	/** Player record (World.readPlayer) of a pet; its HP and MP maxima come from the client's formula (bonus 0). */
	static void writePlayer(DataOutputStream o, Pet p) throws IOException {
		GameServer.writeModel(o, p.m);
		o.write(new byte[] {4, p.grade, p.atkType, p.hunger, p.hungerMax});
		o.writeShort(p.age);
		for (int i = 0; i < 6; i++)
			o.writeShort(10 + i);
		for (int a : p.attach)
			o.writeInt(a);
		for (int a : p.auto)
			o.writeInt(a);
		int[][] attr = {{4, p.str}, {5, p.con}, {6, p.ilt}, {7, p.wil}, {8, p.agi}, {9, p.dex}, {2, 0}, {3, 0},
				{0, p.m.hp}, {1, p.m.mp}, {78, p.sp}};
		o.writeByte(attr.length);
		for (int[] a : attr) {
			o.writeByte(a[0]);
			o.writeInt(a[1]);
		}
	}

	// ---------------------------------------------------------------- requests

	/** "skillshop" (j job), "store" (s store id), "almanac" (p page of 20, f 1 challenged cards only). */
	static byte[] serve(GameServer s, Hero h, String name, Map<String, String> p) throws IOException {
		Char c = of(h);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		if (name.equals("combine")) {
			Pet main = c.pet(GameServer.num(p.get("a"))), sub = c.pet(GameServer.num(p.get("b")));
			boolean isMain = GameServer.num(p.get("m")) == 1;
			Pet shown = isMain ? main : sub;
			if (shown == null)
				return GameServer.notice(GameServer.T_NOTICE, 1, "没有这只宠物");
			int[] f = fused(main, sub);
			o.writeByte(T_COMBINE);
			for (int k = 3; k < 6; k++)
				o.writeUTF(f[k] == 0 ? "" : SKILLS.get(f[k] / 100).name);
			writePlayer(o, shown);
			for (int v : new int[] {isMain ? 1 : 0, shown.str, shown.con, shown.dex, shown.agi, shown.wil, shown.ilt, f[0], f[1], f[2], 100,
					sub == null ? -1 : sub.atkType - 1})
				o.writeInt(v);
			return b.toByteArray();
		}
		if (name.equals("almanac")) {
			int filter = GameServer.num(p.get("f"));
			List<Card> page = new ArrayList<>();
			for (Card k : ALMANAC)
				if (filter != 1 || (k.status & 1) != 0)
					page.add(k);
			page = page.subList(Math.min(page.size(), GameServer.num(p.get("p")) * 20), page.size());
			o.write(new byte[] {T_ALMANAC, 0, 5, (byte) Math.min(20, page.size())});
			for (Card k : page.subList(0, Math.min(20, page.size()))) {
				o.writeShort(k.id);
				Battles.model(o, 800000 + k.id, k.icon, 0, k.name, k.level);
				o.write(new byte[] {1, 0, 1, 0, 0});
				o.write(new byte[2 + 6 * 2 + 6 * 4 + 4 * 4]);
				o.write(new byte[] {2, 2, 0, 0, 0, (byte) (k.level * 20), 0, 0, 0, 0, (byte) (k.level * 20)});
				o.writeUTF(k.info);
				o.writeUTF(k.map);
				o.writeUTF(k.zone);
				o.writeInt(1);
				o.writeInt(k.battle);
				o.write(new byte[] {(byte) k.reqLv, (byte) k.status, 0, 0, 0, 0, (byte) k.p1});
				o.writeInt(k.v1);
				o.write(new byte[] {0, 0, 0, 0, 0});
				o.writeInt(POTION);
				o.writeUTF(Items.CATALOGUE.get(POTION).name);
				o.write(new byte[] {5, 0, 0});
			}
			return b.toByteArray();
		}
		if (name.equals("store")) {
			int id = GameServer.num(p.get("s")), from = STORE_START + id * STORE_SIZE;
			o.writeByte(T_STORE);
			o.writeByte(id);
			List<Item> items = new ArrayList<>();
			for (int i = from; id >= 0 && id < c.stores && i < from + STORE_SIZE; i++)
				if (h.bag.slots[i] != null)
					items.add(h.bag.slots[i]);
			o.writeByte(items.size());
			for (Item it : items)
				Items.write(o, it);
			return b.toByteArray();
		}
		int job = GameServer.num(p.get("j"));
		Map<Integer, Integer> known = job >= 7 ? (c.pet == null ? new LinkedHashMap<>() : c.pet.skills) : c.skills;
		List<int[]> offer = new ArrayList<>();
		for (Sk k : SKILLS.values()) {
			int now = known.getOrDefault(k.id, 0);
			if (k.job == job && now < k.max) {
				offer.add(new int[] {k.id, now + 1, now});
				if (k.max > now + 1)
					offer.add(new int[] {k.id, k.max, now});
			}
		}
		o.writeByte(T_SKILL_SHOP);
		o.writeByte(job);
		o.writeByte(offer.size());
		for (int[] e : offer) {
			Sk k = SKILLS.get(e[0]);
			writeSkill(o, k, e[1]);
			o.writeShort(cost(e[2], e[1], 1));
			o.writeInt(0);
			o.writeInt(0);
			o.writeInt(cost(e[2], e[1], k.m3));
		}
		return b.toByteArray();
	}

	/** The price of learning levels from+1..to at unit per level. */
	static int cost(int from, int to, int unit) {
		return unit * (to * (to + 1) - from * (from + 1)) / 2;
	}

	/** A control of c at i for my character (ALTER, BAG, SHOP learn/drop skill, STORE, GEM inlay); null when done, else why not. */
	static String apply(GameServer s, Hero h, int[] c, int i) {
		Char ch = of(h);
		int op = c[i + 1], b1 = c[i + 2], b2 = c[i + 3], s0 = c[i + 5], s1 = c[i + 6], i1 = c[i + 9];
		switch (c[i]) {
		case 10:
			return op == 92 || op == 104 ? ch.autoSkill(op == 92 ? ch.auto : ch.pet == null ? null : ch.pet.auto, s0, i1)
					: i > 0 && c[i - 11] == 10 ? null : ch.alter(h, c, i);
		case 20: {
			String e = ch.bag(h, op, b1, b2, i1);
			ch.pet = ch.pet(h.bag.at(13));
			return e;
		}
		case 21:
			return op == 3 ? ch.learn(h, s1, b1) : op == 4 ? ch.drop(h, s1, b1 == 1) : null;
		case 22:
			return ch.store(h, op, b1, s0, s1);
		case 25:
			return op == 0 ? inlay(h.bag, b1, b2, c[i + 4] == 1) : null;
		case 26:
			return ch.pylon(h, op, b1, b2, s0, c[i + 8]);
		default:
			return null;
		}
	}

	/** The ALTERs from i on together: points moved between the attributes and the free points, refunds paid in gold; the rebirth point kept. */
	String alter(Hero h, int[] c, int i) {
		int[] d = new int[128];
		for (int j = i; j + 10 < c.length && c[j] == 10; j += 11)
			if (c[j + 1] >= 0 && c[j + 1] < d.length)
				d[c[j + 1]] += c[j + 9];
		int moved = d[4] + d[5] + d[6] + d[7] + d[8] + d[9], refund = Math.max(0, d[79]);
		int cost = refund * COST_RESET_POINT[1];
		if (moved + d[79] != 0 || cp + d[79] < 0)
			return "属性点不足";
		if (-d[COST_RESET_POINT[0]] != cost || h.money1 < cost)
			return "金币不足";
		int[] v = {str + d[4], con + d[5], ilt + d[6], wil + d[7], agi + d[8], dex + d[9]};
		for (int x : v)
			if (x < 1)
				return "属性点不足";
		str = v[0]; con = v[1]; ilt = v[2]; wil = v[3]; agi = v[4]; dex = v[5];
		cp += d[79];
		h.money1 -= cost;
		reborn = Maps.PLACES.containsKey(d[REBORN]) ? d[REBORN] : reborn;
		return null;
	}

	/** GEM 0: one gem of gemSlot into the item at slot, which holds as many as its attach count; the powers add up. From its
	 * 4th gem on an inlay fails 1 - 1/(gems - 1) of the time: the gem is lost, and the item's gems too unless protect takes a
	 * protection item of that count (EquipView's: 53182 for 3-5 gems, 53183 6-9, 53184 10-14, 53994 on for 15-19). */
	static String inlay(Items.Bag bag, int slot, int gemSlot, boolean protect) {
		Item it = bag.at(slot), gem = bag.at(gemSlot);
		if (it == null || gem == null || gem.id < 40000 || gem.id >= 40200)
			return "没有宝石";
		if (it.attachDone >= it.attach)
			return "已经镶满";
		int d = it.attachDone, guard = slotOf(bag, d < 6 ? GUARD : d < 10 ? 53183 : d < 15 ? 53184 : 53979 + d);
		if (protect && guard < 0)
			return "没有宝石保护道具";
		if (protect)
			bag.take(guard, 1);
		if (d >= 3 && RANDOM.nextInt(d - 1) > 0) {
			bag.take(gemSlot, 1);
			if (!protect) {
				it.attachDone = 0;
				it.attachPower = 0;
				it.attachValue = 0;
			}
			return protect ? "镶嵌失败，宝石保护成功。" : "镶嵌失败，已镶的宝石碎了。";
		}
		it.attachDone++;
		it.attachPower = gem.p1;
		it.attachValue += gem.v1;
		bag.take(gemSlot, 1);
		return null;
	}

	/** ALTER 92/104: skill id on (1) or off the 4 auto skills. */
	String autoSkill(int[] list, int on, int id) {
		if (list == null)
			return "没有宠物";
		int k = indexOf(list, id);
		if (on == 1 && k < 0 && (k = indexOf(list, 0)) < 0)
			return "自动技能已满";
		if (k >= 0)
			list[k] = on == 1 ? id : 0;
		return null;
	}

	static int indexOf(int[] a, int v) {
		for (int k = 0; k < a.length; k++)
			if (a[k] == v)
				return k;
		return -1;
	}

	/** BAG: 2 equip, 3 unequip, 4 move, 5 use n, 6 drop n, 7 repair (slot -1 all), 8 bind, 9 identify with a scroll, 17/18 an almanac card into/out of slot 17-19. */
	String bag(Hero h, int op, int n, int slot, int itemId) {
		Items.Bag bag = h.bag;
		Item it = bag.at(slot);
		switch (op) {
		case 2: {
			if (it == null || slot < Items.BAG_START || it.type < 0 || it.type >= EQUIP_SLOT.length || EQUIP_SLOT[it.type] == -1)
				return "无法装备";
			if (it.reqLv > h.level)
				return "等级不足";
			int to = EQUIP_SLOT[it.type];
			if (to == -11)
				to = bag.at(11) == null || bag.at(12) != null ? 11 : 12;
			else if (to == -3) {
				to = 3;
				if (bag.at(4) != null && !moveTo(bag, 4, free(bag)))
					return "背包已满";
			}
			swap(bag, slot, to);
			return null;
		}
		case 3:
			return it == null || slot > EQUIP_END ? "无法卸下" : moveTo(bag, slot, free(bag)) ? null : "背包已满";
		case 4: {
			int to = slot;
			slot = n;
			if (slot < Items.BAG_START || to < Items.BAG_START || bag.at(slot) == null || to >= Items.BAG_START + bag.size)
				return "无法移动";
			swap(bag, slot, to);
			return null;
		}
		case 5:
			if (it == null || it.id != itemId)
				return "没有这件物品";
			for (int k = Math.max(1, n); k > 0 && bag.at(slot) != null; k--) {
				String e = use(h, it);
				if (e != null)
					return e;
				bag.take(slot, 1);
			}
			return null;
		case 6:
			return it == null || slot <= EQUIP_END || !bag.take(slot, Math.min(Math.max(1, n), it.qty)) ? "无法丢弃" : null;
		case 7: {
			int cost = 0;
			for (int k = slot < 0 ? 0 : slot; k <= (slot < 0 ? 16 : slot); k++)
				if (bag.at(k) != null)
					cost += (100 - bag.at(k).dur) * (1 + bag.at(k).grade) * (bag.at(k).reqLv / 10 + 1);
			if (cost > h.money3)
				return "铜币不足";
			for (int k = slot < 0 ? 0 : slot; k <= (slot < 0 ? 16 : slot); k++)
				if (bag.at(k) != null)
					bag.at(k).dur = 100;
			h.money3 -= cost;
			return null;
		}
		case 8:
			if (it == null)
				return "没有这件物品";
			it.status |= 2;
			return null;
		case 17: {
			Card k = null;
			for (Card x : ALMANAC)
				k = x.id == itemId ? x : k;
			for (int j = 17; j <= 19; j++)
				if (bag.at(j) != null && k != null && bag.at(j).attachValue == k.id)
					return "卡牌已装备";
			if (slot < 17 || slot > 19 || k == null || (k.status & 1) == 0 || k.reqLv > h.level)
				return "无法装备卡牌";
			Item card = bag.slots[slot] = new Item();
			card.id = 60000 + k.id;
			card.name = k.name + "卡";
			card.info = k.info;
			card.icon = k.icon;
			card.p1 = (byte) k.p1;
			card.v1 = (short) k.v1;
			card.attachValue = (short) k.id;
			card.slot = (short) slot;
			return null;
		}
		case 18:
			if (slot < 17 || slot > 19 || it == null)
				return "没有卡牌";
			bag.slots[slot] = null;
			return null;
		case 9: {
			int scroll = -1;
			for (int k = Items.BAG_START; k < Items.BAG_START + bag.size; k++)
				scroll = bag.at(k) != null && bag.at(k).id == IDENTIFY_SCROLL ? k : scroll;
			if (it == null || (it.setting & 16) == 0)
				return "不需要鉴定";
			if (scroll < 0)
				return "没有鉴定卷轴";
			bag.take(scroll, 1);
			it.setting &= ~16;
			return null;
		}
		default:
			return null;
		}
	}

	/** One use of it: its powers (42/43 HP, 44/45 MP, 103 pet age, 104 pet hunger) or its special effect. */
	String use(Hero h, Item it) {
		if (it.id == RESET_CP) {
			cp += str + con + dex + agi + wil + ilt - 30;
			str = con = dex = agi = wil = ilt = 5;
			return null;
		}
		if (it.id == RESET_PET) {
			if (pet == null)
				return "没有宠物";
			pet.m.level = 1;
			pet.age = (short) (pet.grade * 10 + 70);
			return null;
		}
		if ((it.p1 == 103 || it.p1 == 104) && pet == null)
			return "没有宠物";
		switch (it.p1) {
		case 42: case 43:
			h.hp = Math.min(maxHp(h), h.hp + (it.p1 == 42 ? it.v1 : maxHp(h) * it.v1 / 100));
			return null;
		case 44: case 45:
			h.mp = Math.min(maxMp(h), h.mp + (it.p1 == 44 ? it.v1 : maxMp(h) * it.v1 / 100));
			return null;
		case 103:
			pet.age = (short) Math.min(pet.grade * 10 + 70, pet.age + it.v1);
			return null;
		case 104:
			if (pet.hunger >= pet.hungerMax)
				return "宠物已经吃饱了";
			pet.hunger = (byte) Math.min(pet.hungerMax, pet.hunger + it.v1);
			return null;
		default:
			return "这件物品不能使用";
		}
	}

	static int free(Items.Bag bag) {
		for (int k = Items.BAG_START; k < Items.BAG_START + bag.size; k++)
			if (bag.slots[k] == null)
				return k;
		return -1;
	}

	static boolean moveTo(Items.Bag bag, int from, int to) {
		if (to < 0)
			return false;
		swap(bag, from, to);
		return true;
	}

	static void swap(Items.Bag bag, int a, int b) {
		Item x = bag.slots[a];
		bag.slots[a] = bag.slots[b];
		bag.slots[b] = x;
		for (int k : new int[] {a, b})
			if (bag.slots[k] != null)
				bag.slots[k].slot = (short) k;
	}

	/** SHOP 3: learn skill id up to level; the pet learns pet skills. */
	String learn(Hero h, int id, int level) {
		Sk k = SKILLS.get(id);
		Map<Integer, Integer> known = k == null ? null : k.job >= 7 ? (pet == null ? null : pet.skills) : skills;
		if (known == null || k.job < 7 && k.job != h.job)
			return "无法学习这个技能";
		int now = known.getOrDefault(id, 0);
		if (level <= now || level > k.max)
			return "技能已学到此级";
		int points = cost(now, level, 1), money = cost(now, level, k.m3);
		if ((k.job >= 7 ? pet.sp : sp) < points)
			return "技能点不足";
		if (h.money3 < money)
			return "铜币不足";
		if (k.job >= 7)
			pet.sp -= points;
		else
			sp -= points;
		h.money3 -= money;
		known.put(id, level);
		return null;
	}

	/** SHOP 4: abandon a skill; its points come back, the drop costs COST_DROP_SKILL. */
	String drop(Hero h, int id, boolean ofPet) {
		Map<Integer, Integer> known = ofPet ? (pet == null ? null : pet.skills) : skills;
		if (known == null || !known.containsKey(id))
			return "没有这个技能";
		if (h.money3 < COST_DROP_SKILL[1])
			return "铜币不足";
		h.money3 -= COST_DROP_SKILL[1];
		if (ofPet)
			pet.sp += cost(0, known.remove(id), 1);
		else
			sp += cost(0, known.remove(id), 1);
		for (int[] list : new int[][] {shortcut, auto, pet == null ? new int[0] : pet.auto})
			for (int k = 0; k < list.length; k++)
				list[k] = list[k] == id ? 0 : list[k];
		return null;
	}

	/** STORE: 1/5 bag to store (amount; store 3 the farm store), 2/6 store to bag, 3 one more store, 4 the remote store. */
	String store(Hero h, int op, int store, int slot, int amount) {
		Items.Bag bag = h.bag;
		if (op == 3 || op == 4) {
			int[] cost = op == 4 ? COST_REMOTE_STORE : stores < MAX_STORES ? COST_STORE[stores - 1] : null;
			if (cost == null || op == 4 && (vas & 2) != 0)
				return "已经开通";
			if (h.money1 < cost[1])
				return "金币不足";
			h.money1 -= cost[1];
			if (op == 3)
				stores++;
			else
				vas |= 2;
			return null;
		}
		boolean in = op == 1 || op == 5;
		Item it = bag.at(slot);
		int from = in ? STORE_START + store * STORE_SIZE : Items.BAG_START, end = in ? from + (store == Farm.STORE ? Farm.STORE_SIZE : STORE_SIZE) : from + bag.size;
		if (it == null || amount <= 0 || amount > it.qty || (in ? slot < Items.BAG_START || slot >= STORE_START || store < 0
				|| store >= stores && store != Farm.STORE : slot < STORE_START))
			return "无法存取";
		int to = -1;
		for (int k = from; k < end && to < 0; k++)
			if (bag.slots[k] != null && it.stacks() && bag.slots[k].id == it.id && bag.slots[k].qty + amount <= Items.MAX_STACK)
				to = k;
		for (int k = from; k < end && to < 0; k++)
			if (bag.slots[k] == null)
				to = k;
		if (to < 0)
			return in ? "仓库已满" : "背包已满";
		if (bag.slots[to] == null) {
			bag.slots[to] = it.copy(0);
			bag.slots[to].slot = (short) to;
		}
		bag.slots[to].qty += amount;
		bag.take(slot, amount);
		return null;
	}

	/** main's attach slots (3 attributes value*100+attr, 3 skills id*100+level) with sub's strength and first skill in the first free one. */
	static int[] fused(Pet main, Pet sub) {
		int[] f = main == null ? new int[6] : main.attach.clone();
		int k = indexOf(f, 0);
		if (sub != null && k >= 0 && k < 3 && !sub.skills.isEmpty()) {
			int skill = sub.skills.keySet().iterator().next();
			f[k] = sub.str / 2 * 100 + 4;
			f[k + 3] = skill * 100 + sub.skills.get(skill);
		}
		return f;
	}

	/** "cmd": xpackup n (sort the bag or store n-1), xpetname name, xconvenient 8 ids, xcombinepet mainPos mainId subPos subId,
	 * xdeletecombinepet pet slot (1-3); null for other commands. */
	static byte[] command(GameServer s, Hero h, String cmd) throws IOException {
		Char c = of(h);
		String[] w = cmd.trim().split(" +");
		String err;
		switch (w[0]) {
		case "xpackup":
			err = c.packUp(h, GameServer.num(w.length > 1 ? w[1] : ""));
			break;
		case "xpetname": {
			String name = cmd.trim().substring(w[0].length()).trim();
			err = c.pet == null ? "没有宠物" : name.isEmpty() ? "名字不能为空" : name.length() > 6 ? "名字太长"
					: h.money1 < COST_PET_NAME[1] ? "金币不足" : null;
			if (err == null) {
				c.pet.m.name = name;
				h.bag.slots[13].name = name;
				h.money1 -= COST_PET_NAME[1];
			}
			break;
		}
		case "xcombinepet": {
			Pet main = c.pet(GameServer.num(w.length > 2 ? w[2] : "")), sub = c.pet(GameServer.num(w.length > 4 ? w[4] : ""));
			int[] f = fused(main, sub);
			err = main == null || sub == null || main == sub ? "请选择主宠和副宠" : Arrays.equals(f, main.attach) ? "合体栏已满" : null;
			if (err == null) {
				System.arraycopy(f, 0, main.attach, 0, 6);
				for (int k = 3; k < 6; k++)
					if (f[k] != 0)
						main.skills.putIfAbsent(f[k] / 100, f[k] % 100);
				for (int k = 0; k < h.bag.slots.length; k++)
					if (c.pet(h.bag.slots[k]) == sub)
						h.bag.slots[k] = null;
				c.pets.remove(sub);
			}
			break;
		}
		case "xdeletecombinepet": {
			Pet pt = c.pet(GameServer.num(w.length > 1 ? w[1] : ""));
			int k = GameServer.num(w.length > 2 ? w[2] : "") - 1;
			err = pt == null || k < 0 || k > 2 || pt.attach[k + 3] == 0 && pt.attach[k] == 0 ? "没有合体属性" : null;
			if (err == null) {
				pt.skills.remove(pt.attach[k + 3] / 100);
				pt.attach[k] = pt.attach[k + 3] = 0;
			}
			break;
		}
		case "xconvenient":
			for (int k = 0; k < c.shortcut.length; k++)
				c.shortcut[k] = GameServer.num(k + 1 < w.length ? w[k + 1] : "");
			err = null;
			break;
		default:
			return null;
		}
		return s.result(h, T_CONTROL, err == null ? 0 : 1, err == null ? "" : err, w[0].equals("xconvenient") ? 4 : STATE);
	}

	/** Stacks of a kind joined, then ordered by type and id at the front of the bag (n 0) or store n-1. */
	String packUp(Hero h, int n) {
		Items.Bag bag = h.bag;
		if (n < 0 || n > stores)
			return "无法整理";
		int from = n == 0 ? Items.BAG_START : STORE_START + (n - 1) * STORE_SIZE, end = n == 0 ? from + bag.size : from + STORE_SIZE;
		List<Item> all = new ArrayList<>();
		for (int k = from; k < end; k++)
			if (bag.slots[k] != null) {
				Item it = bag.slots[k];
				bag.slots[k] = null;
				for (Item x : all)
					if (it.qty > 0 && x.stacks() && x.id == it.id && x.qty < Items.MAX_STACK) {
						int m = Math.min(it.qty, Items.MAX_STACK - x.qty);
						x.qty += m;
						it.qty -= m;
					}
				if (it.qty > 0)
					all.add(it);
			}
		all.sort(Comparator.comparingInt((Item x) -> x.type).thenComparingInt(x -> x.id));
		for (int k = 0; k < all.size(); k++) {
			bag.slots[from + k] = all.get(k);
			all.get(k).slot = (short) (from + k);
		}
		return null;
	}

	// ---------------------------------------------------------------- pylon

	/** The world blocks of a control reply: STATE, and BASE (my pylon points) after a PYLON control. */
	static int blocks(int[] c) {
		for (int i = 0; i + 10 < c.length; i += 11)
			if (c[i] == 26)
				return STATE | 1;
		return STATE;
	}

	/** World's pylon settings (CONFIG block) from the above. */
	static String[][] pylonConfig() {
		return new String[][] {{"Pylonmax", "" + PYLON_MAX}, {"activated_item_types", Arrays.toString(INJECTABLE).replaceAll("[\\[\\] ]", "")},
				{"pylon_cost_junior", REMOULD[0][0] + "," + REMOULD[0][1]}, {"pylon_cost_senior", REMOULD[1][0] + "," + REMOULD[1][1]},
				{"pylon_cost_perfect", REMOULD[2][0] + "," + REMOULD[2][1]}, {"pylon_lock_cost", "m1," + LOCK}, {"pylon_charge_cost", "m2," + CHARGE[0]}};
	}

	static int slotOf(Items.Bag bag, int id) {
		for (int k = Items.BAG_START; k < Items.BAG_START + bag.size; k++)
			if (bag.slots[k] != null && bag.slots[k].id == id)
				return k;
		return -1;
	}

	/** PYLON (Pylon's ops): 1 the item at slot turned into its pylon points, 2 CHARGE's points bought, 3 remould: 3 new pylons
	 * for the item (mode 0-2: REMOULD's money and points, LOCK points for each locked bit, whose pylon is kept), 4 inject:
	 * they become its pylons. */
	String pylon(Hero h, int op, int mode, int locked, int slot, int id) {
		Item it = h.bag.at(slot);
		if (op == 2) {
			if (h.money2 < CHARGE[0])
				return "银币不足";
			h.money2 -= CHARGE[0];
			pylon = Math.min(PYLON_MAX, pylon + CHARGE[1]);
			return null;
		}
		if (it == null || it.id != id || (op == 1 ? it.pylonValue < 1 : indexOf(INJECTABLE, it.type) < 0))
			return "无法操作";
		if (op == 1) {
			pylon = Math.min(PYLON_MAX, pylon + it.pylonValue);
			h.bag.take(slot, it.qty);
			return null;
		}
		if (op == 4) {
			if (it.coming.isEmpty())
				return "没有新的灵珑";
			it.pylon = it.coming;
			it.coming = "";
			return null;
		}
		int cost = REMOULD[mode][0], points = REMOULD[mode][1] + Integer.bitCount(locked & 7) * LOCK;
		if ((mode == 0 ? h.money3 : mode == 1 ? h.money2 : h.money1) < cost || pylon < points)
			return "灵珑点或金钱不足";
		if (mode == 0)
			h.money3 -= cost;
		else if (mode == 1)
			h.money2 -= cost;
		else
			h.money1 -= cost;
		pylon -= points;
		String[] old = it.pylon.split(";");
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < 3; k++) {
			int grade = mode == 2 ? 1 + RANDOM.nextInt(3) : RANDOM.nextInt(2 + mode), min = grade + 1;
			b.append((locked >> k & 1) != 0 && k < old.length && !old[k].isEmpty() ? old[k] : String.format("%d,%d,%d,%d,%d,%d",
					k, grade, 1 + RANDOM.nextInt(6), min + RANDOM.nextInt(4 * min + 1), min, 5 * min)).append(';');
		}
		it.coming = b.toString();
		return null;
	}
}
