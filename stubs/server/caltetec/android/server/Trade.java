// Stand-in game server's trade: shops, money exchange, stalls, the market, recharge orders (never paid), gift and promotion codes and share rewards.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import caltetec.android.server.GameServer.Hero;
import caltetec.android.server.Items.Item;

final class Trade {
	static final byte T_CONTROL = 15, T_STALL = 77, T_SHOP = 80, T_PAY_INFO = 87, T_ORDER = 88, T_SELL_ORDERS = 93,
			T_MARKET = 94, T_BUY_ORDERS = 95, T_NEW_ORDER = 124, T_PROMO = 125;
	static final int FARM_SHOP = 3999, MARKET_FEE = 5, STATE = 2 | 16;
	/** Shop id to its shelf; city shop tabs are 30 + tab, VIP shop tabs 60 + tab (Common.getShopIDByMenuIndex). */
	static final Map<Integer, int[]> SHOPS = new HashMap<>();
	static final Map<String, int[]> GIFTS = new HashMap<>();

	static {
		SHOPS.put(1, new int[] {1001, 1002, 1004, Items.MARKET_CERT, Maps.TELEPORT_ITEM});
		for (int tab = 2; tab <= 8; tab++)
			SHOPS.put(30 + tab, new int[] {1001, 1003, Items.MARKET_CERT, 1005});
		for (int tab = 0; tab <= 5; tab++)
			SHOPS.put(60 + tab, new int[] {1005, 1003});
		GIFTS.put("NEWBIE2024", new int[] {200, 1001, 5}); // copper, item, count
	}

	/** A consignment (item set) or a buy order (item null) on the market. */
	static final class Order {
		int id, owner, itemId, u1, u2, u3;
		short remain, req;
		String ownerName, itemName;
		Item item;
	}

	final List<Order> orders = new ArrayList<>();
	final Set<String> usedGifts = new HashSet<>(), shared = new HashSet<>();
	final List<String> payOrders = new ArrayList<>();
	int nextOrder = 1;

	Trade() {
		Order o = new Order(); // a merchant's consignment and buy order, so the market is never empty
		o.id = nextOrder++;
		o.ownerName = "行商";
		o.item = Items.CATALOGUE.get(1001).copy(5);
		o.item.sellQty = 5;
		o.item.sm3 = 60;
		orders.add(o);
		o = new Order();
		o.id = nextOrder++;
		o.ownerName = "行商";
		o.itemId = 1004;
		o.itemName = Items.CATALOGUE.get(1004).name;
		o.u3 = 10;
		o.remain = o.req = 20;
		orders.add(o);
	}

	byte[] serve(GameServer s, Hero h, String name, Map<String, String> p) throws IOException {
		switch (name) {
		case "shop": return browse(s, h, p);
		case "openshop": return openStall(s, h, p);
		case "sellorders": return sellOrders(s, h, p);
		case "buyorders": return buyOrders(s, h, p);
		case "market": return market(s, h, p);
		case "sellorder": return newOrder(s, h, p);
		case "payinfo": return payInfo(p);
		case "pay": return pay(s, h, p);
		case "code": return code(s, h, p);
		default: return share(s, h, p);
		}
	}

	// ---------------------------------------------------------------- shops and stalls

	/** "shop": a shop's shelf, or the stall of the character whose id is asked. */
	static byte[] browse(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int id = GameServer.num(p.get("i"));
		List<Item> shelf = new ArrayList<>();
		Hero owner = s.hero(id);
		if (owner != null) {
			for (Item it : owner.bag.slots)
				if (it != null && it.sellQty > 0) {
					Item c = it.copy(it.sellQty);
					c.slot = it.slot;
					c.sellQty = it.sellQty;
					c.m1 = c.sm1 = it.sm1;
					c.m2 = c.sm2 = it.sm2;
					c.m3 = c.sm3 = it.sm3;
					shelf.add(c);
				}
		} else
			for (int item : SHOPS.getOrDefault(id, new int[0]))
				shelf.add(Items.CATALOGUE.get(item));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_SHOP);
		o.writeInt(id);
		o.writeByte(0); // country tax
		o.writeByte(shelf.size());
		for (Item it : shelf)
			Items.write(o, it);
		return b.toByteArray();
	}

	/** SHOP (21) buy 1 / sell 2 and TRADE (24) controls from c[i]; null when done, else why not. */
	static String apply(GameServer s, Hero h, int[] c, int i) {
		int op = c[i + 1], count = c[i + 2], shop = c[i + 5], slot = c[i + 6];
		if (c[i] == 24)
			return buyFromStall(s, h, s.hero(c[i + 9]), c[i + 3], c[i + 1]);
		if (op == 5) {
			closeStall(h);
			return null;
		}
		if (op == 2) {
			Item it = h.bag.at(slot);
			int n = it == null ? 0 : Math.min(count, it.qty);
			if (n <= 0 || it.sellQty > 0)
				return "无法出售";
			h.bag.take(slot, n);
			if (shop == FARM_SHOP)
				h.money4 += it.price * n;
			else
				h.money3 += it.price * n;
			return null;
		}
		if (op != 1)
			return null;
		int[] shelf = SHOPS.get(shop);
		if (shelf == null || slot < 0 || slot >= shelf.length || count <= 0)
			return "没有这件商品";
		Item it = Items.CATALOGUE.get(shelf[slot]);
		if (shop == FARM_SHOP && h.money4 < it.m4 * count || !pay(h, it.m1 * count, it.m2 * count, it.m3 * count))
			return "金钱不足";
		if (!h.bag.add(it, count)) {
			pay(h, -it.m1 * count, -it.m2 * count, -it.m3 * count);
			return "背包已满";
		}
		if (shop == FARM_SHOP)
			h.money4 -= it.m4 * count;
		return null;
	}

	/** Takes the money when h has it all; negative amounts give it back. */
	static boolean pay(Hero h, int m1, int m2, int m3) {
		if (h.money1 < m1 || h.money2 < m2 || h.money3 < m3)
			return false;
		h.money1 -= m1;
		h.money2 -= m2;
		h.money3 -= m3;
		return true;
	}

	private static String buyFromStall(GameServer s, Hero h, Hero seller, int slot, int count) {
		Item it = seller == null || seller.mode != GameServer.MODE_STALL ? null : seller.bag.at(slot);
		if (it == null || it.sellQty < count || count <= 0 || seller == h)
			return "货物已售出";
		if (!pay(h, it.sm1 * count, it.sm2 * count, it.sm3 * count))
			return "金钱不足";
		if (!h.bag.add(it, count)) {
			pay(h, -it.sm1 * count, -it.sm2 * count, -it.sm3 * count);
			return "背包已满";
		}
		short left = (short) (it.sellQty - count);
		seller.bag.take(slot, count);
		it.sellQty = left;
		pay(seller, -it.sm1 * count, -it.sm2 * count, -it.sm3 * count);
		boolean open = false;
		for (Item x : seller.bag.slots)
			open |= x != null && x.sellQty > 0;
		if (!open)
			seller.mode = 0;
		return null;
	}

	/** "openshop": d = records of World.getShopSellData (byte slot, byte qty, 3 × int price, int item). */
	static byte[] openStall(GameServer s, Hero h, Map<String, String> p) throws IOException {
		byte[] d = hex(p.get("d"));
		closeStall(h);
		for (int k = 0; k + 18 <= d.length; k += 18) {
			Item it = h.bag.at(d[k]);
			if (it == null || it.id != GameServer.int32(d, k + 14) || d[k + 1] <= 0 || d[k + 1] > it.qty) {
				closeStall(h);
				return s.result(h, T_STALL, 1, "摆摊物品有误", STATE);
			}
			it.sellQty = d[k + 1];
			it.sm1 = GameServer.int32(d, k + 2);
			it.sm2 = GameServer.int32(d, k + 6);
			it.sm3 = GameServer.int32(d, k + 10);
		}
		if (d.length < 18)
			return s.result(h, T_STALL, 1, "没有摆摊物品", STATE);
		h.mode = GameServer.MODE_STALL;
		return s.result(h, T_STALL, 0, "开始摆摊", STATE);
	}

	static void closeStall(Hero h) {
		h.mode = 0;
		for (Item it : h.bag.slots)
			if (it != null)
				it.sellQty = 0;
	}

	/** "cmd" money exchange: xmoney1to2 / xmoney1to3 / xmoney2to3 amount; null for other commands. */
	static byte[] command(GameServer s, Hero h, String cmd) throws IOException {
		String[] w = cmd.trim().split(" +");
		int[] rate = w[0].equals("xmoney1to2") ? new int[] {1, 10, 0} : w[0].equals("xmoney1to3") ? new int[] {1, 0, 1000}
				: w[0].equals("xmoney2to3") ? new int[] {0, 1, 100} : null;
		if (rate == null)
			return null;
		int n = w.length > 1 ? GameServer.num(w[1]) : 0;
		if (n <= 0 || !pay(h, rate[0] * n, (1 - rate[0]) * n, 0))
			return s.result(h, T_CONTROL, 1, n <= 0 ? "兑换数额无效" : "金钱不足", STATE);
		if (rate[0] == 1)
			h.money2 += rate[1] * n;
		h.money3 += rate[2] * n;
		return s.result(h, T_CONTROL, 0, "兑换成功", STATE);
	}

	// ---------------------------------------------------------------- market

	/** "sellorders": t 1 mine, 2 by name s, 3 all others'; page p of n. */
	byte[] sellOrders(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int t = GameServer.num(p.get("t"));
		String name = GameServer.text(p.get("s"));
		List<Item> found = new ArrayList<>();
		for (Order o : orders)
			if (o.item != null && (t == 1 ? o.owner == h.id : o.owner != h.id && (t != 2 || o.item.name.contains(name)))) {
				Item it = o.item.copy(o.item.qty);
				it.sellQty = o.item.sellQty;
				it.sm1 = o.item.sm1;
				it.sm2 = o.item.sm2;
				it.sm3 = o.item.sm3;
				it.marketId = o.id;
				found.add(it);
			}
		List<Item> page = page(found, p);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_SELL_ORDERS);
		o.writeShort(page.size()); // two bytes: a reply of 2 bytes would be a transport error
		for (Item it : page)
			Items.write(o, it);
		return b.toByteArray();
	}

	/** "buyorders": t 1 mine, 2 others' for item i, 3 all others'; page p of n. The reply repeats t and i. */
	byte[] buyOrders(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int t = GameServer.num(p.get("t")), item = GameServer.num(p.get("i"));
		List<Order> found = new ArrayList<>();
		for (Order o : orders)
			if (o.item == null && (t == 1 ? o.owner == h.id : o.owner != h.id && (t != 2 || o.itemId == item)))
				found.add(o);
		List<Order> page = page(found, p);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream w = new DataOutputStream(b);
		w.writeByte(T_BUY_ORDERS);
		w.writeByte(t);
		w.writeInt(item);
		w.writeByte(page.size());
		for (Order o : page) {
			w.writeInt(o.id);
			w.writeUTF(o.ownerName);
			w.writeUTF(o.itemName);
			w.writeInt(o.u1);
			w.writeInt(o.u2);
			w.writeInt(o.u3);
			w.writeShort(o.remain);
			w.writeShort(o.req);
		}
		return b.toByteArray();
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int n = Math.max(1, GameServer.num(p.get("n"))), from = GameServer.num(p.get("p")) * n;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + n));
	}

	/** Common.getMarketFee: [silver, copper] fee of unit prices. */
	static int[] fee(int m2, int m3) {
		return new int[] {m2 * MARKET_FEE / 100, Math.max(m3 > 0 ? 1 : 0, m3 * MARKET_FEE / 100)};
	}

	/** "market": o 1 buy a consignment, 2 revoke my order, 3 supply x of my bag to buy order i. */
	byte[] market(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int op = GameServer.num(p.get("o")), id = GameServer.num(p.get("i")), n = GameServer.num(p.get("x"));
		Order o = orders.stream().filter(x -> x.id == id).findFirst().orElse(null);
		String err = o == null ? "该订单已不存在" : op == 1 ? buy(s, h, o) : op == 2 ? revoke(h, o) : op == 3 ? supply(s, h, o, n) : "无效操作";
		return s.result(h, T_MARKET, err == null ? 0 : 1, err == null ? "交易成功" : err, STATE);
	}

	private String buy(GameServer s, Hero h, Order o) {
		Item it = o.item;
		if (it == null || o.owner == h.id)
			return "不能购买自己的物品";
		int[] f = fee(it.sm2, it.sm3);
		if (!pay(h, it.sm1, it.sm2 + f[0], it.sm3 + f[1]))
			return "金钱不足";
		if (!h.bag.add(it, it.sellQty)) {
			pay(h, -it.sm1, -it.sm2 - f[0], -it.sm3 - f[1]);
			return "背包已满";
		}
		Hero seller = s.hero(o.owner);
		if (seller != null)
			pay(seller, -it.sm1, -it.sm2, -it.sm3);
		orders.remove(o);
		return null;
	}

	private String revoke(Hero h, Order o) {
		if (o.owner != h.id)
			return "不是你的订单";
		if (o.item != null ? !h.bag.add(o.item, o.item.sellQty) : false)
			return "背包已满";
		if (o.item == null)
			pay(h, -o.u1 * o.remain, -o.u2 * o.remain, -o.u3 * o.remain);
		orders.remove(o);
		return null;
	}

	private String supply(GameServer s, Hero h, Order o, int n) {
		Hero buyer = s.hero(o.owner);
		if (o.item != null || o.owner == h.id)
			return "无效订单";
		if (n <= 0 || n > o.remain || h.bag.count(o.itemId) < n)
			return "数量有误";
		if (buyer != null && !buyer.bag.add(Items.CATALOGUE.get(o.itemId), n))
			return "对方背包已满";
		for (int slot = Items.BAG_START, left = n; left > 0; slot++) {
			Item it = h.bag.at(slot);
			if (it != null && it.id == o.itemId) {
				int k = Math.min(left, it.qty);
				h.bag.take(slot, k);
				left -= k;
			}
		}
		pay(h, -o.u1 * n, -o.u2 * n, -o.u3 * n);
		o.remain -= n;
		if (o.remain <= 0)
			orders.remove(o);
		return null;
	}

	/** "sellorder": c 1 consign the bag stack, 2 post a buy order; d = World.getMarketSellData (byte slot, short qty, 3 × int, int item). */
	byte[] newOrder(GameServer s, Hero h, Map<String, String> p) throws IOException {
		byte[] d = hex(p.get("d"));
		if (d.length < 19)
			return s.result(h, T_NEW_ORDER, 1, "订单有误", STATE);
		int slot = d[0], qty = (d[1] & 0xff) << 8 | d[2] & 0xff, item = GameServer.int32(d, 15);
		int m1 = GameServer.int32(d, 3), m2 = GameServer.int32(d, 7), m3 = GameServer.int32(d, 11);
		Item kind = Items.CATALOGUE.get(item), it = h.bag.at(slot);
		Order o = new Order();
		o.owner = h.id;
		o.ownerName = h.name;
		if (kind == null || qty <= 0 || m1 < 0 || m2 < 0 || m3 < 0)
			return s.result(h, T_NEW_ORDER, 1, "订单有误", STATE);
		if (p.get("c").equals("1")) {
			if (it == null || it.id != item || it.qty < qty || it.sellQty > 0)
				return s.result(h, T_NEW_ORDER, 1, "物品数量不足", STATE);
			o.item = it.copy(qty);
			o.item.sellQty = (short) qty;
			o.item.sm1 = m1;
			o.item.sm2 = m2;
			o.item.sm3 = m3;
			h.bag.take(slot, qty);
		} else {
			int[] f = fee(m2, m3);
			if (!pay(h, m1 * qty, (m2 + f[0]) * qty, m3 * qty + f[1] * (m3 < 100 ? 1 : qty)))
				return s.result(h, T_NEW_ORDER, 1, "金钱不足", STATE);
			o.itemId = item;
			o.itemName = kind.name;
			o.u1 = m1;
			o.u2 = m2;
			o.u3 = m3;
			o.remain = o.req = (short) qty;
		}
		o.id = nextOrder++;
		orders.add(o);
		return s.result(h, T_NEW_ORDER, 0, p.get("c").equals("1") ? "寄卖成功" : "收购单已发布", STATE);
	}

	// ---------------------------------------------------------------- recharge, codes, shares

	/** "payinfo": m 0 gold, 1 silver: the packages as {text, op}. */
	static byte[] payInfo(Map<String, String> p) throws IOException {
		boolean gold = GameServer.num(p.get("m")) == 0;
		int[] yuan = {6, 30, 98};
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_PAY_INFO);
		o.writeByte(yuan.length);
		for (int i = 0; i < yuan.length; i++) {
			o.writeUTF(yuan[i] + "元 = " + yuan[i] * (gold ? 10 : 100) + (gold ? "金" : "银"));
			o.writeInt((gold ? 1 : 11) + i);
		}
		return b.toByteArray();
	}

	/** "pay": an order for package o. Nothing here ever marks it paid. */
	byte[] pay(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int op = GameServer.num(p.get("o")), i = op % 10 - 1;
		int[] yuan = {6, 30, 98};
		if (i < 0 || i >= yuan.length)
			return GameServer.notice(GameServer.T_NOTICE, 1, "没有这个充值项目");
		String id = h.id + "-" + (payOrders.size() + 1);
		payOrders.add(id);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_ORDER);
		o.writeUTF(id);
		o.writeUTF(yuan[i] * (op < 10 ? 10 : 100) + (op < 10 ? "金" : "银"));
		o.writeInt(yuan[i]);
		o.writeUTF("http://127.0.0.1:" + s.httpPort() + "/paynotify");
		o.writeLong(System.currentTimeMillis());
		return b.toByteArray();
	}

	/** "code": t 239 a gift code c; t 262 promotion: o 39 my code, o 41 enter inviter code c. */
	byte[] code(GameServer s, Hero h, Map<String, String> p) throws IOException {
		String code = GameServer.text(p.get("c")).trim();
		if (GameServer.num(p.get("t")) == 239) {
			int[] gift = GIFTS.get(code);
			if (gift == null || !usedGifts.add(h.id + ":" + code))
				return s.result(h, T_CONTROL, 1, gift == null ? "兑换码无效" : "兑换码已使用", STATE);
			h.money3 += gift[0];
			h.bag.add(Items.CATALOGUE.get(gift[1]), gift[2]);
			return s.result(h, T_CONTROL, 0, "兑换成功", STATE);
		}
		if (GameServer.num(p.get("o")) == 39) { // a character's code is "P" and its id
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeByte(T_PROMO);
			o.writeByte(1);
			o.writeUTF("P" + h.id);
			return b.toByteArray();
		}
		Hero host = code.startsWith("P") ? s.hero(GameServer.num(code.substring(1))) : null;
		if (host == null || host == h || h.level >= 6 || h.inviter != 0)
			return s.result(h, T_CONTROL, 1, h.inviter != 0 || h.level >= 6 ? "不能再填写推广码" : "推广码无效", STATE);
		h.inviter = host.id;
		h.money3 += 100;
		host.money3 += 100;
		return s.result(h, T_CONTROL, 0, "推广码已登记", STATE);
	}

	/** "share" t 0, 1, 3, 4: a share reward, once per kind. */
	byte[] share(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int t = GameServer.num(p.get("t"));
		if (t < 0 || t > 4 || !shared.add(h.id + ":" + t))
			return s.result(h, T_CONTROL, 1, "已领取过分享奖励", STATE);
		h.money3 += 50;
		return s.result(h, T_CONTROL, 0, "分享成功，获得50铜", STATE);
	}

	static byte[] hex(String h) {
		byte[] b = new byte[h == null ? 0 : h.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		return b;
	}
}
