// Stand-in game server's items: the catalogue, a character's bag and the item record World.readItem reads (the one item encoding of every reply).
package caltetec.android.server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class Items {
	static final int BAG_START = 20, MAX_STACK = 99, MARKET_CERT = 46581;

	/** A kind of item (catalogue) or a stack of it in a bag, a shop, a stall or the market. */
	static final class Item {
		int id, icon, price, m1, m2, m3, m4, sm1, sm2, sm3, marketId;
		String name, info;
		byte type, grade, p1, p2, setting, status, attach, reqLv, dur = 100, attachDone, attachPower, skillLevel;
		short bagIcon, atkMin, atkMax, slot = -1, qty = 1, sellQty, v1, v2, def, attachValue, skill;
		/** pylon points it turns into (-1 none); its pylons and a remould's new ones ("pos,grade,power,value,min,max;" each) */
		int pylonValue = -1;
		String pylon = "", coming = "";

		/** Types 28-31 and 35 stack (Item.isStackable). */
		boolean stacks() {
			return type >= 28 && type <= 31 || type == 35;
		}

		Item copy(int n) {
			Item c = new Item();
			c.id = id; c.icon = icon; c.price = price; c.m1 = m1; c.m2 = m2; c.m3 = m3; c.m4 = m4;
			c.name = name; c.info = info; c.type = type; c.grade = grade; c.bagIcon = bagIcon;
			c.atkMin = atkMin; c.atkMax = atkMax; c.qty = (short) n;
			c.p1 = p1; c.v1 = v1; c.p2 = p2; c.v2 = v2; c.setting = setting; c.status = status; c.attach = attach;
			c.reqLv = reqLv; c.dur = dur; c.def = def; c.attachDone = attachDone; c.attachPower = attachPower;
			c.attachValue = attachValue; c.skill = skill; c.skillLevel = skillLevel;
			c.pylonValue = pylonValue; c.pylon = pylon; c.coming = coming;
			return c;
		}
	}

	static final Map<Integer, Item> CATALOGUE = new HashMap<>();

	static {
		add(1001, "金创药", "恢复少量生命", 29, 1, 0, 5, 0, 0, 20, 0, 0);
		add(1002, "铁剑", "普通的铁剑", 12, 2, 0, 50, 0, 0, 100, 5, 9);
		add(1003, "回城卷", "回到城里", 30, 1, 0, 10, 0, 2, 0, 0, 0);
		add(1004, "精铁", "打造用的材料", 28, 1, 0, 3, 0, 0, 15, 0, 0);
		add(1005, "金色宝箱", "开启可得宝物", 31, 4, 1, 100, 1, 0, 0, 0, 0);
		add(MARKET_CERT, "市场许可证", "持有才可在交易所寄卖与收购", 30, 4, 1, 50, 0, 0, 200, 0, 0);
		add(Maps.TELEPORT_ITEM, "彩虹传送卷", "打开世界地图，传送到选中的地图", 30, 1, 0, 20, 0, 0, 100, 0, 0);
	}

	private static void add(int id, String name, String info, int type, int grade, int bagIcon, int price, int m1, int m2,
			int m3, int atkMin, int atkMax) {
		Item it = new Item();
		it.id = id; it.name = name; it.info = info; it.type = (byte) type; it.grade = (byte) grade; it.icon = id;
		it.bagIcon = (short) bagIcon; it.price = price; it.m1 = m1; it.m2 = m2; it.m3 = m3;
		it.atkMin = (short) atkMin; it.atkMax = (short) atkMax;
		CATALOGUE.put(id, it);
	}

	/** The record World.readItem reads. */
	static void write(DataOutputStream o, Item it) throws IOException {
		o.writeInt(it.id);
		o.writeUTF(it.name);
		o.writeUTF(it.info);
		o.writeByte(it.type);
		o.writeByte(it.grade);
		o.writeInt(it.icon);
		o.writeByte(0);
		o.writeShort(it.bagIcon);
		o.writeByte(it.reqLv);
		o.writeByte(it.setting);
		o.writeInt(it.price);
		for (int m : new int[] {it.m1, it.m2, it.m3, it.m4})
			o.writeInt(m);
		o.writeByte(it.p1);
		o.writeShort(it.v1);
		o.writeByte(it.p2);
		o.writeShort(it.v2);
		o.writeByte(0);
		o.writeShort(it.atkMin);
		o.writeShort(it.atkMax);
		o.writeShort(it.def);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(100);
		o.writeByte(it.attach);
		o.writeShort(it.slot);
		o.writeShort(it.qty);
		o.writeByte(it.dur);
		o.writeByte(it.status);
		o.writeLong(0);
		o.writeShort(it.sellQty);
		o.writeInt(it.sm1);
		o.writeInt(it.sm2);
		o.writeInt(it.sm3);
		o.writeInt(it.marketId);
		o.write(new byte[] {it.attachDone, it.attachPower});
		o.writeShort(it.attachValue);
		o.writeShort(it.skill);
		o.writeByte(it.skillLevel);
		o.writeInt(it.pylonValue);
		o.writeUTF(it.pylon);
		o.writeUTF(it.coming);
	}

	/** A bag by slot (PlayerBag: 20 on are the bag's places). */
	static final class Bag {
		final Item[] slots = new Item[190];
		int size = GameServer.BAG_SIZE;

		Item at(int slot) {
			return slot >= 0 && slot < slots.length ? slots[slot] : null;
		}

		int count(int id) {
			int n = 0;
			for (int i = BAG_START; i < BAG_START + size; i++)
				n += slots[i] != null && slots[i].id == id ? slots[i].qty : 0;
			return n;
		}

		/** Adds n of kind (a stack fills up to 99, else one place per piece); false, and nothing added, when they do not fit. */
		boolean add(Item kind, int n) {
			int room = 0;
			for (int i = BAG_START; i < BAG_START + size; i++)
				room += slots[i] == null ? (kind.stacks() ? MAX_STACK : 1)
						: kind.stacks() && slots[i].id == kind.id ? MAX_STACK - slots[i].qty : 0;
			if (n <= 0 || n > room)
				return false;
			for (int pass = 0; pass < 2; pass++)
				for (int i = BAG_START; n > 0 && i < BAG_START + size; i++)
					if (pass == 0 ? kind.stacks() && slots[i] != null && slots[i].id == kind.id : slots[i] == null) {
						int k = Math.min(n, kind.stacks() ? MAX_STACK - (slots[i] == null ? 0 : slots[i].qty) : 1);
						if (slots[i] == null) {
							slots[i] = kind.copy(0);
							slots[i].slot = (short) i;
						}
						slots[i].qty += k;
						n -= k;
					}
			return true;
		}

		/** Takes n from the stack at slot; false when it holds fewer. */
		boolean take(int slot, int n) {
			Item it = at(slot);
			if (it == null || n <= 0 || it.qty < n)
				return false;
			it.qty -= n;
			it.sellQty = (short) Math.min(it.sellQty, it.qty);
			if (it.qty == 0)
				slots[slot] = null;
			return true;
		}
	}
}
