// Stand-in game server's alchemy: the compose and smith recipes (shops 24, 25), compose, smith, decompose, item skills.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import caltetec.android.server.GameServer.Hero;
import caltetec.android.server.Items.Item;

final class Alchemy {
	static final int COMPOSE = 24, SMITH = 25, IRON = 1004, STRONG_POTION = 2006, SKILL_SCROLL = 44001, DETACH = 46587, STEEL_SWORD = 2010;
	/** shop to its recipes: {product, 3 × (item, count), money1, money2, money3} */
	static final Map<Integer, int[][]> RECIPES = new HashMap<>();

	static {
		kind(STRONG_POTION, "强效回春药水", "恢复120点生命", 30, 2, 20, 42, 120);
		kind(SKILL_SCROLL, "技能卷轴·猛击", "将猛击附加到装备上", 30, 3, 50, 0, 0).skill = 101;
		Items.CATALOGUE.get(SKILL_SCROLL).skillLevel = 1;
		kind(DETACH, "技能剥离符", "卸除装备上附加的技能", 30, 2, 20, 0, 0);
		Item sword = kind(STEEL_SWORD, "精钢剑", "精铁锻造的剑", 12, 5, 160, 0, 0);
		sword.atkMin = 12;
		sword.atkMax = 18;
		sword.attach = 2;
		sword.setting = 2;
		sword.icon = 751;
		RECIPES.put(COMPOSE, new int[][] {{STRONG_POTION, Char.POTION, 3, 0, 0, 0, 0, 0, 0, 30}, {SKILL_SCROLL, IRON, 3, 0, 0, 0, 0, 0, 0, 50},
				{DETACH, IRON, 2, 0, 0, 0, 0, 0, 0, 20}});
		RECIPES.put(SMITH, new int[][] {{STEEL_SWORD, Char.SWORD, 1, IRON, 3, 0, 0, 0, 0, 100}});
	}

	private static Item kind(int id, String name, String info, int type, int grade, int price, int p1, int v1) {
		Item it = new Item();
		it.id = id; it.name = name; it.info = info; it.type = (byte) type; it.grade = (byte) grade; it.icon = id;
		it.price = price; it.p1 = (byte) p1; it.v1 = (short) v1;
		Items.CATALOGUE.put(id, it);
		return it;
	}

	/** "shop" of 24/25: SHOP (80) with each recipe's product and then ComposeInfo.fromByte's fields. */
	static byte[] browse(int id) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		int[][] list = RECIPES.get(id);
		o.writeByte(80);
		o.writeInt(id);
		o.writeByte(0);
		o.writeByte(list.length);
		for (int[] r : list) {
			Items.write(o, Items.CATALOGUE.get(r[0]));
			for (int k = 1; k < 7; k += 2) {
				o.writeShort(r[k]);
				o.writeUTF(r[k] > 0 ? Items.CATALOGUE.get(r[k]).name : "");
				o.writeByte(r[k + 1]);
			}
			for (int k = 7; k < 10; k++)
				o.writeInt(r[k]);
		}
		return b.toByteArray();
	}

	/** SHOP 6/7, BAG 14 and SKILL controls are alchemy's. */
	static boolean is(int[] c, int i) {
		return c[i] == 21 && (c[i + 1] == 6 || c[i + 1] == 7) || c[i] == 20 && c[i + 1] == 14 || c[i] == 23;
	}

	/** The control at c[i]; null when done, else why not. */
	static String apply(Hero h, int[] c, int i) {
		return c[i] == 21 ? compose(h, c[i + 1] == 7, c[i + 5], c[i + 6]) : c[i] == 20 ? decompose(h, c[i + 3], c[i + 9])
				: skill(h.bag, c[i + 1], c[i + 2], c[i + 3]);
	}

	/** Row of shop: the materials and money go, the product comes (smith: with the first material's gems and skill). */
	static String compose(Hero h, boolean smith, int shop, int row) {
		int[][] list = RECIPES.get(shop);
		if (list == null || row < 0 || row >= list.length || smith != (shop == SMITH))
			return "没有这个配方";
		int[] r = list[row];
		for (int k = 1; k < 7; k += 2)
			if (r[k] > 0 && h.bag.count(r[k]) < r[k + 1])
				return "材料不足";
		if (h.money1 < r[7] || h.money2 < r[8] || h.money3 < r[9])
			return "金钱不足";
		if (Char.free(h.bag) < 0)
			return "背包已满";
		Item first = take(h.bag, r[1], r[2]), made = Items.CATALOGUE.get(r[0]).copy(1);
		take(h.bag, r[3], r[4]);
		take(h.bag, r[5], r[6]);
		h.money1 -= r[7];
		h.money2 -= r[8];
		h.money3 -= r[9];
		if (smith) {
			made.attachDone = first.attachDone;
			made.attachPower = first.attachPower;
			made.attachValue = first.attachValue;
			made.skill = first.skill;
			made.skillLevel = first.skillLevel;
		}
		h.bag.add(made, 1);
		return null;
	}

	/** Takes n of item id from the bag's stacks; the last stack taken from. */
	static Item take(Items.Bag bag, int id, int n) {
		Item last = null;
		for (int k = Items.BAG_START; id > 0 && n > 0 && k < Items.BAG_START + bag.size; k++)
			if (bag.at(k) != null && bag.at(k).id == id) {
				last = bag.at(k);
				int m = Math.min(n, last.qty);
				bag.take(k, m);
				n -= m;
			}
		return last;
	}

	/** BAG 14: equipment in the bag costs its price in copper and becomes grade + 1 pieces of iron. */
	static String decompose(Hero h, int slot, int id) {
		Item it = h.bag.at(slot);
		if (it == null || slot < Items.BAG_START || it.id != id || it.stacks() || it.type == 27)
			return "无法分解";
		if (h.money3 < it.price)
			return "铜币不足";
		h.bag.take(slot, it.qty);
		h.money3 -= it.price;
		h.bag.add(Items.CATALOGUE.get(IRON), it.grade + 1);
		return null;
	}

	/** SKILL 5: the skill of the scroll at from onto the item at to; 6: the item's skill removed with the charm at from. */
	static String skill(Items.Bag bag, int op, int from, int to) {
		Item by = bag.at(from), it = bag.at(to);
		if (it == null || by == null || (op == 5 ? by.id < 44000 || by.id >= 45000 : op != 6 || by.id != DETACH || it.skill == 0))
			return op == 5 ? "无法附加技能" : "无法卸除技能";
		it.skill = op == 5 ? by.skill : 0;
		it.skillLevel = op == 5 ? by.skillLevel : 0;
		bag.take(from, 1);
		return null;
	}
}
