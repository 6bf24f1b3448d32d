// Stand-in game server's social side: chat relayed between the characters online, friends and blacklists, player search, teams, rankings and mail.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import caltetec.android.server.GameServer.Hero;

final class Social {
	static final byte T_MAILBOX = 20, T_TEAM = 36, T_PLAYERS = 40, T_CHAT = 60, T_TOP = 73, T_TOP_MENU = 76;
	static final int HORN = 46575, TEAM_MAX = 5, QUEUE_MAX = 50;
	/** the channels one can send on (world, country, team, private, map) as ChatMsg letters; the horn's is 'l' */
	static final String CHANNELS = "qgdmt";
	/** filters of the first-kill, pet and person lists (list type 10 * kind + index) */
	static final String[][] FILTERS = {null, null, {"山贼头目", "石甲兽"}, {"宠物等级", "宠物年龄"}, {"等级", "财富"}};

	/** A mail in someone's mailbox, as Mail.fromByte reads it. */
	static final class Mail {
		int id, from, to, item, count;
		byte status;
		String fromName, title, text;
		int[] money = new int[6];
		long time = System.currentTimeMillis();
	}

	/** A row of a top list (PlayerOnTopList). */
	static final class Row {
		int player, pet, level, total;
		byte job;
		String name, petName = "", time = "";
	}

	final Map<Integer, List<Object[]>> lines = new HashMap<>();
	final Map<Integer, List<Integer>> friends = new HashMap<>(), blacks = new HashMap<>();
	/** member to its team's leader (the leader to itself), in joining order */
	final Map<Integer, Integer> leaderOf = new LinkedHashMap<>();
	final List<Mail> mails = new ArrayList<>();
	/** first kills: {hero id, monster index, kills, time} */
	final List<Object[]> kills = new ArrayList<>();

	static {
		Items.Item horn = new Items.Item();
		horn.id = horn.icon = HORN;
		horn.name = "喇叭";
		horn.info = "在世界频道喊一句话，所有人都能看到";
		horn.type = 30;
		horn.grade = 1;
		horn.price = horn.m2 = 5;
		if (Items.CATALOGUE.putIfAbsent(HORN, horn) == null)
			Trade.SHOPS.computeIfPresent(33, (k, v) -> Stream.concat(Arrays.stream(v).boxed(), Stream.of(HORN)).mapToInt(i -> i).toArray());
	}

	/** The residents' first kills, so the first-kill list is never empty. */
	Social(GameServer s) {
		List<Hero> res = s.playing.values().stream().filter(h -> h.account.startsWith("#")).sorted(Comparator.comparingInt(h -> h.id))
				.collect(Collectors.toList());
		for (int i = 0; i < res.size(); i++)
			kills.add(new Object[] {res.get(i).id, i % 2, 3 - i, "2024-0" + (3 + i) + "-1" + i + " 21:0" + i});
	}

	byte[] serve(GameServer s, Hero h, String name, Map<String, String> p) throws IOException {
		switch (name) {
		case "chat":
			return chat(s, h, p);
		case "friend":
			return friend(s, h, p);
		case "players": { // t 0 friends, 2 blacklist, 7 search by flag f
			int t = GameServer.num(p.get("t")), f = GameServer.num(p.get("f"));
			return players(s, h, t == 7 ? 1 : t, GameServer.num(p.get("p")), 0, "", t != 7 ? ids(h, t) : all(s).filter(x -> x != h
					&& match(s, x, f)).sorted(Comparator.comparingInt(x -> -x.level)).map(x -> x.id).collect(Collectors.toList()));
		}
		case "action":
			return team(s, h, GameServer.num(p.get("a")), GameServer.num(p.get("i")));
		case "sendmail":
			return sendMail(s, h, p);
		case "mailbox":
			return mailbox(h, GameServer.num(p.get("l")));
		case "pet": { // o owner (-1: anyone's), p pet
			Char.Pet pet = all(s).map(x -> Char.of(x).pet).filter(x -> x != null && x.m.id == GameServer.num(p.get("p"))).findFirst().orElse(null);
			if (pet == null)
				return GameServer.notice(GameServer.T_NOTICE, 1, "没有这只宠物");
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(b);
			o.writeByte(Char.T_PET);
			Char.writePlayer(o, pet);
			Char.writeSkillList(o, pet.skills);
			return b.toByteArray();
		}
		default:
			return GameServer.num(p.get("f")) == 1 ? topMenu(GameServer.num(p.get("t"))) : topList(s, h, p);
		}
	}

	// ---------------------------------------------------------------- chat

	/** "chat": c channel (the letter's code), m=T, p=T private target; x lines are commands. Reply: the lines said to h since its last chat. */
	byte[] chat(GameServer s, Hero h, Map<String, String> p) throws IOException {
		String m = GameServer.text(p.get("m")).trim();
		char c = (char) GameServer.num(p.get("c"));
		if (m.startsWith("x"))
			return s.control(h, "cmd", Map.of("c", p.get("m")));
		Hero t = c == 'm' ? online(s, GameServer.text(p.get("p"))) : null;
		Integer team = leaderOf.get(h.id);
		String err = m.isEmpty() ? "不能发送空消息" : CHANNELS.indexOf(c) < 0 ? "没有这个频道"
				: c == 'g' && h.land == null ? "你还没有加入国家" : c == 'd' && team == null ? "你还没有队伍"
				: c == 'm' && (t == null || t == h) ? "对方不在线" : c == 'm' && ids(t, 2).contains(h.id) ? t.name + "拒绝接收你的消息" : null;
		if (err == null)
			for (Hero r : s.playing.values())
				if (r == h || r == t || c == 'q' || c == 't' && r.map == h.map || c == 'g' && r.land == h.land
						|| c == 'd' && team.equals(leaderOf.get(r.id)))
					say(r, h, c + m);
		if (err != null)
			say(h, null, "x" + err);
		return lines(h);
	}

	/** A CONTROL using the horn at slot: one horn for a line on everyone's chat; null when done. */
	String horn(GameServer s, Hero h, int slot, String m) {
		Items.Item it = h.bag.at(slot);
		String err = it == null || it.id != HORN ? "没有喇叭" : m.trim().isEmpty() ? "不能发送空消息" : null;
		if (err == null && h.bag.take(slot, 1))
			for (Hero r : s.playing.values())
				say(r, h, "l" + m.trim());
		return err;
	}

	/** Queues a line for r (residents read none), unless r blacklisted the sender; from null is the system. */
	void say(Hero r, Hero from, String line) {
		if (r.account.startsWith("#") || from != null && from != r && ids(r, 2).contains(from.id))
			return;
		List<Object[]> q = lines.computeIfAbsent(r.id, k -> new ArrayList<>());
		q.add(new Object[] {from == null ? 0 : from.id, from == null ? 0 : from.sex == 1 ? 3 : 1, from == null ? "" : from.name, line});
		if (q.size() > QUEUE_MAX)
			q.remove(0);
	}

	private byte[] lines(Hero h) throws IOException {
		List<Object[]> q = lines.getOrDefault(h.id, new ArrayList<>());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_CHAT);
		o.writeByte(q.size());
		for (Object[] l : q) {
			o.writeInt((Integer) l[0]);
			o.writeByte((Integer) l[1]);
			o.writeUTF((String) l[2]);
			o.writeUTF((String) l[3]);
		}
		q.clear();
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- friends, blacklist, search

	/** h's friends (kind 0) or blacklist (kind 2), by hero id. */
	List<Integer> ids(Hero h, int kind) {
		return (kind == 2 ? blacks : friends).computeIfAbsent(h.id, k -> new ArrayList<>());
	}

	/** "friend": n=T name, b 1 the blacklist, r 1 remove. Reply: that list's first page. */
	byte[] friend(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int kind = GameServer.num(p.get("b")) == 1 ? 2 : 0;
		boolean remove = GameServer.num(p.get("r")) == 1;
		String name = GameServer.text(p.get("n")).trim(), list = kind == 2 ? "黑名单" : "好友名单";
		Hero t = all(s).filter(x -> x.name.equals(name)).findFirst().orElse(null);
		List<Integer> l = ids(h, kind);
		String err = t == null ? "没有叫" + name + "的人" : t == h ? "不能加自己" : remove != l.contains(t.id)
				? name + (remove ? "不在" : "已在") + list + "里" : null;
		if (err == null && remove)
			l.remove((Integer) t.id);
		else if (err == null) {
			l.add(t.id);
			ids(h, 2 - kind).remove((Integer) t.id);
		}
		return players(s, h, kind, 0, err == null ? 0 : 1, err != null ? err : (remove ? "已将" + name + "移出" : "已将" + name + "加入") + list, l);
	}

	/** PLAYERS: rc, msg, the list's kind (0 friends, 1 search, 2 blacklist), page, its heroes each with an online byte. */
	private byte[] players(GameServer s, Hero h, int kind, int page, int rc, String msg, List<Integer> ids) throws IOException {
		List<Hero> l = ids.stream().map(id -> any(s, id)).filter(x -> x != null)
				.skip(page * 20L).limit(20).collect(Collectors.toList());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {T_PLAYERS, (byte) rc});
		o.writeUTF(msg);
		o.write(new byte[] {(byte) kind, (byte) page, (byte) l.size()});
		for (Hero x : l) {
			GameServer.writeModel(o, x);
			o.writeByte(s.playing.containsValue(x) ? 1 : 0);
		}
		return b.toByteArray();
	}

	/** Every character, online (residents too) or not. */
	static Stream<Hero> all(GameServer s) {
		return Stream.concat(s.playing.values().stream(), s.accounts.values().stream().flatMap(List::stream)).distinct();
	}

	static Hero any(GameServer s, int id) {
		return all(s).filter(x -> x.id == id).findFirst().orElse(null);
	}

	static Hero online(GameServer s, String name) {
		return s.playing.values().stream().filter(x -> x.name.equals(name)).findFirst().orElse(null);
	}

	/** Common.getSearchFlag's bits: online; photo; female, male; levels <10, <20, <30, more; jobs by PlayerSearchView's slots; country; races. */
	static boolean match(GameServer s, Hero x, int f) {
		return in(f & 1, s.playing.containsValue(x) ? 0 : -1) && in(f >> 1 & 3, 0) && in(f >> 3 & 3, x.sex == 1 ? 0 : 1)
				&& in(f >> 5 & 15, Math.min(x.level / 10, 3)) && in(f >> 9 & 63, x.job >= 1 && x.job <= 6 ? "021345".charAt(x.job - 1) - '0' : -1)
				&& in(f >> 15 & 3, 0) && in(f >> 17 & 15, x.race - 1);
	}

	private static boolean in(int bits, int i) {
		return bits == 0 || i >= 0 && (bits >> i & 1) != 0;
	}

	// ---------------------------------------------------------------- teams

	/** "action" 33 invite t, 34 join t's team (t leads a new one when alone), 35 kick t, 36 leave; the notice goes to the team's chat. */
	byte[] team(GameServer s, Hero h, int a, int target) throws IOException {
		Hero t = s.playing.values().stream().filter(x -> x.id == target).findFirst().orElse(null);
		Integer my = leaderOf.get(h.id), their = leaderOf.get(target);
		int lead = a == 33 ? (my == null ? h.id : my) : their == null ? target : their;
		String err = a == 36 ? (my == null ? "你还没有队伍" : null) : a != 35 && (t == null || t.map != h.map) ? "对方不在这里"
				: target == h.id ? "不能对自己这样做" : a == 35 ? (my == null || my != h.id || !my.equals(their) ? "只有队长才能请队员离队" : null)
				: a == 33 && my != null && my != h.id ? "只有队长才能邀请" : a == 33 && their != null ? t.name + "已有队伍"
				: a == 34 && my != null ? "你已有队伍" : members(lead).size() >= TEAM_MAX ? "队伍已满" : null;
		String note = err != null ? err : (a == 36 || a == 34 ? h.name : any(s, target).name)
				+ (a == 35 ? "被请出了队伍" : a == 36 ? "离开了队伍" : "加入了队伍");
		if (err == null && a < 35) {
			leaderOf.put(lead, lead);
			leaderOf.put(a == 33 ? target : h.id, lead);
		}
		for (int m : err == null ? members(a < 35 ? lead : my) : new ArrayList<Integer>())
			if (m != h.id)
				say(any(s, m), null, "d" + note);
		if (err == null && a >= 35)
			leave(a == 35 ? target : h.id);
		my = leaderOf.get(h.id);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {T_TEAM, (byte) (err == null ? 0 : 1)});
		o.writeUTF(note);
		o.writeInt(my == null ? 0 : my);
		List<Integer> ms = my == null ? new ArrayList<>() : members(my);
		ms.remove(my);
		o.writeByte(ms.size());
		for (int m : ms)
			o.writeInt(m);
		return b.toByteArray();
	}

	List<Integer> members(Integer lead) {
		return leaderOf.entrySet().stream().filter(e -> e.getValue().equals(lead)).map(Map.Entry::getKey).collect(Collectors.toList());
	}

	/** id leaves its team; a team of one is no team, a team without its leader follows the next member. */
	void leave(int id) {
		Integer lead = leaderOf.remove(id);
		List<Integer> rest = members(lead);
		if (rest.size() == 1)
			leaderOf.remove(rest.get(0));
		else if (lead != null && lead == id)
			for (int m : rest)
				leaderOf.put(m, rest.get(0));
	}

	// ---------------------------------------------------------------- mail

	/** "sendmail": m=T receiver, title and text on three lines (Mail.toParamMessage), a = Mail.toParamAttachment's hex. */
	byte[] sendMail(GameServer s, Hero h, Map<String, String> p) {
		String[] m = GameServer.text(p.get("m")).split("\n", 3);
		Hero t = m.length < 3 ? null : all(s).filter(x -> x.name.equals(m[0])).findFirst().orElse(null);
		byte[] a = Trade.hex(p.get("a"));
		Mail mail = new Mail();
		for (int i = 0; a.length >= 30 && i < 6; i++)
			mail.money[i] = GameServer.int32(a, i * 4);
		int slot = a.length >= 30 ? a[24] : -1, count = a.length >= 30 ? a[29] & 0xff : 0;
		Items.Item it = count > 0 ? h.bag.at(slot) : null;
		String err = t == null ? "没有这个收信人" : t == h ? "不能给自己写信" : count > 0 && (it == null || it.qty < count) ? "物品不足"
				: !Trade.pay(h, mail.money[0], mail.money[1], mail.money[2]) ? "金钱不足" : null;
		if (err == null) {
			if (it != null)
				h.bag.take(slot, count);
			mail.id = mails.size() + 1;
			mail.from = h.id;
			mail.fromName = h.name;
			mail.to = t.id;
			mail.title = m[1];
			mail.text = m[2];
			mail.item = it == null ? 0 : it.id;
			mail.count = it == null ? 0 : count;
			mails.add(mail);
			say(t, null, "x你收到了" + h.name + "的邮件");
		}
		return GameServer.notice(GameServer.T_NOTICE, err == null ? 0 : 1, err == null ? "邮件已寄给" + t.name : err);
	}

	/** "mailbox": h's mails after id l, newest first; they are read from now on. */
	private byte[] mailbox(Hero h, int after) throws IOException {
		List<Mail> l = mails.stream().filter(m -> m.to == h.id && m.id > after).sorted(Comparator.comparingInt(m -> -m.id))
				.collect(Collectors.toList());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_MAILBOX);
		o.writeShort(l.size());
		for (Mail m : l) {
			o.writeInt(m.id);
			o.writeInt(m.from);
			o.writeUTF(m.fromName);
			o.writeUTF(m.title);
			o.writeUTF(m.text);
			for (int v : m.money)
				o.writeInt(v);
			o.writeInt(m.item);
			o.writeShort(m.count);
			o.writeByte(m.status);
			m.status = 1;
			o.writeLong(m.time + 30L * 24 * 3600 * 1000);
			o.writeLong(m.time);
		}
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- rankings

	/** TOP MENU: the filters of list kind t, each with the list type it asks for. */
	private static byte[] topMenu(int kind) throws IOException {
		String[] f = kind > 0 && kind < FILTERS.length ? FILTERS[kind] : null;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {T_TOP_MENU, (byte) kind, (byte) (f == null ? 0 : f.length)});
		for (int i = 0; f != null && i < f.length; i++) {
			o.writeUTF(f[i]);
			o.writeInt(kind * 10 + i);
		}
		return b.toByteArray();
	}

	/** "toplist": t 1 ordinary (level), 2 first kills, 3 pets, 4 person, 10 * kind + k that list by filter k; s, p page, n. */
	private byte[] topList(GameServer s, Hero h, Map<String, String> p) throws IOException {
		int t = GameServer.num(p.get("t")), kind = t < 10 ? t : t / 10, k = t < 10 ? -1 : t % 10, page = GameServer.num(p.get("p"));
		if (kind < 1 || kind > 4 || k >= 0 && (FILTERS[kind] == null || k >= FILTERS[kind].length))
			return GameServer.notice(GameServer.T_NOTICE, 1, "没有这个排行榜");
		List<Row> rows = new ArrayList<>();
		for (Hero x : all(s).collect(Collectors.toList())) {
			Char.Pet pet = kind == 3 ? Char.of(x).pet : null;
			Row r = new Row();
			r.player = x.id;
			r.name = x.name;
			r.job = x.job;
			r.level = x.level;
			r.total = kind == 3 ? (pet == null ? -1 : k == 1 ? pet.age : pet.m.level) : kind == 4 && k == 1 ? x.money3 : x.level;
			if (kind == 3 && pet != null) {
				r.pet = pet.m.id;
				r.petName = pet.m.name;
			}
			for (Object[] kill : kills)
				if (kind == 2 && (Integer) kill[0] == x.id && (k < 0 || (Integer) kill[1] == k)) {
					r.total = (Integer) kill[2];
					r.time = (String) kill[3];
				}
			if (kind == 2 ? !r.time.isEmpty() : r.total >= 0)
				rows.add(r);
		}
		rows.sort(kind == 2 ? Comparator.comparing((Row r) -> r.time) : Comparator.comparingInt((Row r) -> -r.total));
		int mine = 0;
		while (mine < rows.size() && rows.get(mine).player != h.id)
			mine++;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {T_TOP, (byte) t, (byte) GameServer.num(p.get("s"))});
		o.writeUTF(k < 0 ? "" : FILTERS[kind][k]);
		o.writeInt(mine < rows.size() ? mine + 1 : kind == 3 ? -1 : 1001);
		List<Row> l = rows.stream().skip(page * 20L).limit(20).collect(Collectors.toList());
		o.write(new byte[] {(byte) page, (byte) l.size()});
		for (int i = 0; i < l.size(); i++) {
			Row r = l.get(i);
			for (int v : new int[] {r.player, r.pet, page * 20 + i + 1, r.level})
				o.writeInt(v);
			o.writeByte(r.job);
			o.writeInt(r.total);
			o.writeUTF(r.name);
			o.writeUTF(r.petName);
			o.writeUTF(r.time);
		}
		return b.toByteArray();
	}
}
