// Stand-in game server's mercenaries: characters offered for rent, the search, hiring them, my rent terms.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import caltetec.android.server.GameServer.Hero;

final class Mercenary {
	static final byte T_MERCENARY = 45;
	/** the lowest rent in money1-3 (one of them set: the rent's money), the tax on it, the rent's minutes, the fee (money3) */
	static final int[] MIN_RENT = {0, 0, 100};
	static final int TAX = 10, MINUTES = 180, ADVANCE = 50;

	/** A character's terms while it is offered: the two skills it fights with; hirer 0 while free, else hired until end. */
	static final class Offer {
		int skill1, skill2, price, type, hirer;
		long end;
		String intro;
	}

	/** "mercenary" my terms, "mercsearch" i = the 5 choices of Common.searchMercenaryIndex, "merchire" i, "mercrent" s, a, m=T, x, t. */
	static byte[] serve(GameServer s, Hero h, String name, Map<String, String> p) throws IOException {
		long now = System.currentTimeMillis();
		List<Hero> all = new ArrayList<>();
		s.accounts.values().forEach(all::addAll);
		for (Hero x : all)
			if (x.rent != null && x.rent.hirer != 0 && x.rent.end < now) { // the term is over: the rent, less the tax, to its owner
				money(x, x.rent.type, x.rent.price * (100 - TAX) / 100);
				x.rent = null;
			}
		switch (name) {
		case "mercsearch": {
			String[] f = (p.get("i") + ",0,0,0,0,0").split(",");
			int level = GameServer.num(f[1]), job = GameServer.num(f[2]), sex = GameServer.num(f[3]), order = GameServer.num(f[4]);
			List<Hero> found = new ArrayList<>();
			for (Hero x : all)
				if (x.rent != null && x.rent.hirer == 0 && GameServer.num(f[0]) == 0 && x.level <= h.level
						&& (level == 0 || h.level - x.level <= new int[] {5, 10, 20}[Math.min(level, 3) - 1])
						&& (job == 0 || x.job == job) && (sex == 0 || x.sex == sex - 1))
					found.add(x);
			found.sort(Comparator.comparingInt((Hero x) -> {
				Char c = Char.of(x);
				return -new int[] {0, MINUTES, Char.maxHp(x), c.str, c.agi, c.ilt, c.dex, c.wil, c.wil, c.agi}[Math.min(order, 9)];
			}));
			return reply(s, h, 0, null, found);
		}
		case "merchire": {
			Hero m = s.hero(GameServer.num(p.get("i")));
			Offer o = m == null ? null : m.rent;
			String err = o == null || o.hirer != 0 ? "这个佣兵已被雇佣" : m == h ? "不能雇佣自己" : money(h, o.type, 0) < o.price ? "金钱不足" : null;
			if (err == null) {
				money(h, o.type, -o.price);
				o.hirer = h.id;
				o.end = now + MINUTES * 60000L;
			}
			List<Hero> mine = new ArrayList<>();
			for (Hero x : all)
				if (x.rent != null && x.rent.hirer == h.id)
					mine.add(x);
			return reply(s, h, 1, err, mine);
		}
		case "mercrent": {
			int t = GameServer.num(p.get("t")), price = GameServer.num(p.get("x"));
			String err = h.rent != null ? "已在出租中" : t < 0 || t > 2 || MIN_RENT[t] == 0 || price < MIN_RENT[t] ? "租金低于最低租金"
					: h.money3 < ADVANCE ? "金钱不足" : null;
			if (err == null) {
				Offer o = h.rent = new Offer();
				o.skill1 = GameServer.num(p.get("s"));
				o.skill2 = GameServer.num(p.get("a"));
				o.intro = GameServer.text(p.get("m"));
				o.price = price;
				o.type = t;
				h.money3 -= ADVANCE;
			}
			return reply(s, h, 3, err, null);
		}
		default:
			return reply(s, h, 2, null, null);
		}
	}

	/** Adds to h's money of type 0-2 (money1-3); the balance. */
	static int money(Hero h, int type, int add) {
		return type == 0 ? (h.money1 += add) : type == 1 ? (h.money2 += add) : (h.money3 += add);
	}

	/** 45: byte kind (0 found, 1 hired by me, 2 my terms, 3 rented out), byte rc, UTF msg, the kind's part, then as 13 (ATTR). */
	static byte[] reply(GameServer s, Hero h, int kind, String err, List<Hero> list) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_MERCENARY);
		o.writeByte(kind);
		o.writeByte(err == null ? 0 : 1);
		o.writeUTF(err != null ? err : kind == 1 ? "雇佣成功" : kind == 3 ? "出租成功" : "");
		Char c = Char.of(h);
		if (kind == 2) {
			Char.writeSkillList(o, c.skills);
			for (int v : new int[] {MIN_RENT[0], MIN_RENT[1], MIN_RENT[2], TAX, MINUTES, ADVANCE})
				o.writeInt(v);
			Items.Item weapon = h.bag.slots[3];
			o.writeInt(weapon == null ? 0 : weapon.type);
			o.writeInt(weapon == null ? 0 : weapon.dur);
		} else if (list != null) {
			o.writeByte(list.size());
			for (Hero x : list)
				write(s, o, x);
		}
		byte[] w = s.world(h, 2);
		o.write(w, 1, w.length - 1);
		return b.toByteArray();
	}

	/** A mercenary: Player (World.readPlayer, type 2, its ATTR as mine), its two skills, 3 × int rent, int minutes (offered or left), UTF intro. */
	static void write(GameServer s, DataOutputStream o, Hero x) throws IOException {
		Char c = Char.of(x);
		GameServer.writeModel(o, x);
		o.write(new byte[] {2, 1, 1, 0, 0});
		o.write(new byte[2 + 12 + 24]); // age, 6 growths, 3 attach attributes and 3 attach skills
		for (int a : c.auto)
			o.writeInt(a);
		byte[] w = s.world(x, 2);
		o.write(w, 5, w.length - 5);
		Map<Integer, Integer> skills = new LinkedHashMap<>();
		for (int id : new int[] {x.rent.skill1, x.rent.skill2})
			if (c.skills.containsKey(id))
				skills.put(id, c.skills.get(id));
		Char.writeSkillList(o, skills);
		for (int t = 0; t < 3; t++)
			o.writeInt(t == x.rent.type ? x.rent.price : 0);
		o.writeInt(x.rent.hirer == 0 ? MINUTES : (int) ((x.rent.end - System.currentTimeMillis()) / 60000));
		o.writeUTF(x.rent.intro);
	}
}
