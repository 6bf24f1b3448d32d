// Stand-in for the remote game server the client's World talks to (login, lines, characters, world); loopback only.
package caltetec.android.server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Speaks stubs/PROTOCOL.md over HTTP (POST /name?query, body d=hex) and TCP (text + "\nEND\n" in, "MMO2" frames out)
 * and keeps accounts and characters in memory. Handled: login, createrole, deleterole, enter, zone, update (with JUMP
 * controls); any other request gets a NOTICE (type 4) saying it is not served. Prints a line for each request.
 */
public final class GameServer {
	static final int PV = 7, MAX_HEROES = 4, START_MAP = 1001, BAG_SIZE = 30, STORE_SIZE = 30;
	static final byte MODE_STALL = 3;
	static final byte T_LOGIN = 3, T_NOTICE = 4, T_WORLD = 13;

	static final class Hero {
		int id, map = START_MAP;
		String name, account;
		byte race, sex, job, hair, level = 1, gx = 9, gy = 12;
		int hp = 100, mp = 50, money3 = 1000;
		int money1 = 10, money2 = 100, money4, inviter;
		byte mode;
		final Items.Bag bag = new Items.Bag();
		int exp;
		/** monster id to kills a battle result reported and Missions has not counted yet */
		final Map<Integer, Integer> kills = new HashMap<>();
		final Missions.Book book = new Missions.Book();
		Battles.Fight fight;
		int arenaStreak;
		byte match; // 1 has seen the match info, 2 enrolled
		Char ch;
		Empire.Land land;
		byte rank;
		/** wood, iron, rock for the empire */
		final int[] goods = {200, 200, 200};
		/** the guide of the world map was shown (Maps) */
		boolean guided;
		/** my farm, my home store's items (slot: the store id) (Farm) */
		Farm.Land farm;
		final List<Items.Item> home = new ArrayList<>();
		/** my terms while I am offered for rent or hired (Mercenary) */
		Mercenary.Offer rent;
	}

	final Map<String, List<Hero>> accounts = new HashMap<>();
	final Map<String, Hero> playing = new HashMap<>();
	/** the arena's players, best rank first */
	final List<Hero> arena = new ArrayList<>();
	/** registered accounts: name to {password, mail} */
	final Map<String, String[]> registered = new HashMap<>();
	int nextId = 10000;
	final long born = System.currentTimeMillis();
	/** for the log line of the request in hand: its values as read (text, controls), its reply's code and message */
	static final Map<String, String> READ = new HashMap<>();
	static String said = "";
	final Trade trade = new Trade();
	final Settings settings = new Settings();
	Social social;
	Empire empire;
	HttpServer http;
	ServerSocket tcp;

	/** Listens on 127.0.0.1 (port 0: any free port); the client's lines point at these ports. */
	public static GameServer start(int httpPort, int tcpPort) throws IOException {
		GameServer s = new GameServer();
		Maps.addResidents(s);
		Farm.stock();
		s.social = new Social(s);
		s.empire = new Empire(s);
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		s.http.createContext("/", ex -> {
			String path = ex.getRequestURI().getRawPath().substring(1), q = ex.getRequestURI().getRawQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			byte[] reply = s.handle(path + "?" + (q == null ? "" : q) + (body.startsWith("d=") ? "&" + body : ""));
			ex.getResponseHeaders().set("Content-Type", "audio/midi");
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(reply);
			}
		});
		s.http.start();
		s.tcp = new ServerSocket(tcpPort, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(s::accept, "game-tcp");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public void stop() throws IOException {
		http.stop(0);
		tcp.close();
	}

	private void accept() {
		while (!tcp.isClosed()) {
			try {
				Socket c = tcp.accept();
				Thread t = new Thread(() -> serve(c), "game-tcp-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket c) {
		try (Socket s = c; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				buf.write(b);
				String text = buf.toString(StandardCharsets.UTF_8);
				if (text.endsWith("\nEND\n")) {
					byte[] reply = handle(text.substring(0, text.length() - 5));
					DataOutputStream o = new DataOutputStream(out);
					o.write("MMO2".getBytes(StandardCharsets.US_ASCII));
					o.writeInt(reply.length);
					o.write(reply);
					o.flush();
					buf.reset();
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** One request "name?k=v&..." to one reply payload; prints a line: the name, the parameters as read, the reply's type (code and message). */
	synchronized byte[] handle(String request) {
		int qi = request.indexOf('?');
		String name = qi < 0 ? request : request.substring(0, qi);
		Map<String, String> p = new LinkedHashMap<>();
		for (String kv : (qi < 0 ? "" : request.substring(qi + 1)).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(kv.substring(0, i), kv.substring(i + 1));
		}
		READ.clear();
		said = "";
		byte[] reply = answer(name, p);
		StringBuilder line = new StringBuilder("game server " + name + ":");
		for (Map.Entry<String, String> e : p.entrySet())
			line.append(' ').append(e.getKey()).append('=').append(READ.getOrDefault(e.getValue(), e.getValue()));
		System.out.println(line + " -> " + reply[0] + said);
		return reply;
	}

	private byte[] answer(String name, Map<String, String> p) {
		String user = text(p.get("u"));
		try {
			Battles.hunt(this, System.currentTimeMillis());
			switch (name) {
			case "login":
				return Flow.signedIn(user, p) ? login(user, 0, "") : notice(T_LOGIN, 1, "no account or token");
			case "register":
				return Flow.register(this, p);
			case "resetpwd":
				return Flow.resetPassword(this, p);
			case "createrole":
				return createRole(user, p);
			case "deleterole": {
				boolean gone = heroes(user).removeIf(h -> h.id == num(p.get("i")));
				return login(user, gone ? 0 : 1, gone ? "" : "no such character");
			}
			case "enter": {
				Hero h = heroes(user).stream().filter(x -> x.id == num(p.get("i"))).findFirst().orElse(null);
				if (h == null)
					return notice(T_NOTICE, 1, "no such character");
				playing.put(user, h);
				return world(h, 1023);
			}
			case "zone":
				return playing.containsKey(user) ? world(playing.get(user), 1023) : notice(T_NOTICE, 1, "not in game");
			case "update": {
				Hero h = playing.get(user);
				if (h == null)
					return notice(T_NOTICE, 1, "not in game");
				int[] c = controls(p.get("d"));
				for (int i = 0; i + 10 < c.length; i += 11)
					if (c[i] == 3) { // JUMP: byte0 gx, byte1 gy, short0 map
						h.gx = (byte) c[i + 1];
						h.gy = (byte) c[i + 2];
						h.map = c[i + 5];
					} else if (c[i] == 21 && c[i + 1] == 5) // SHOP close the stall
						Trade.closeStall(h);
				return world(h, num(p.get("b")) & 1023);
			}
			case "control": case "cmd":
				return playing.containsKey(user) ? control(playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "shop":
				if (playing.containsKey(user) && Alchemy.RECIPES.containsKey(num(p.get("i"))))
					return Alchemy.browse(num(p.get("i")));
			case "openshop": case "sellorders": case "buyorders": case "market": case "sellorder":
			case "payinfo": case "pay": case "code":
				return playing.containsKey(user) ? trade.serve(this, playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "share":
				return !playing.containsKey(user) ? notice(T_NOTICE, 1, "not in game") : num(p.get("t")) == 10
						? Missions.signIn(this, playing.get(user), num(p.get("y"))) : trade.serve(this, playing.get(user), name, p);
			case "skillshop": case "store": case "almanac": case "combine":
				return playing.containsKey(user) ? Char.serve(this, playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "chat": case "friend": case "players": case "toplist": case "sendmail": case "mailbox": case "pet":
				return playing.containsKey(user) ? social.serve(this, playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "countries": case "country": case "declarewar": case "members": case "rank": case "building": case "contribute":
			case "wars": case "worldwar":
				return playing.containsKey(user) ? empire.serve(playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "action": // teams here, the other actions fall through to the battles
				if (playing.containsKey(user) && num(p.get("a")) == 41)
					return empire.invite(playing.get(user), num(p.get("i")));
				if (playing.containsKey(user) && num(p.get("a")) >= 33 && num(p.get("a")) <= 36)
					return social.team(this, playing.get(user), num(p.get("a")), num(p.get("i")));
			case "monsterbattle": case "battleob": case "battleend": case "arena": case "match":
				return playing.containsKey(user) ? Battles.serve(this, playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "worldmap": case "route": case "player": case "notice":
				return playing.containsKey(user) ? Maps.serve(this, playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "subpwd": case "bindinfo": case "bind": case "help":
				return settings.serve(user, name, p);
			case "farm":
				return playing.containsKey(user) ? Farm.serve(this, playing.get(user), p) : notice(T_NOTICE, 1, "not in game");
			case "mercenary": case "mercsearch": case "merchire": case "mercrent":
				return playing.containsKey(user) ? Mercenary.serve(this, playing.get(user), name, p) : notice(T_NOTICE, 1, "not in game");
			case "daily": case "achieve":
				return !playing.containsKey(user) ? notice(T_NOTICE, 1, "not in game")
						: name.equals("daily") ? Missions.daily(playing.get(user), p) : Missions.achieve(playing.get(user), p);
			default:
				return notice(T_NOTICE, 1, "not served: " + name);
			}
		} catch (IOException e) {
			return notice(T_NOTICE, 1, e.toString());
		}
	}

	private List<Hero> heroes(String user) {
		return accounts.computeIfAbsent(user, k -> new ArrayList<>());
	}

	private byte[] createRole(String user, Map<String, String> p) throws IOException {
		String n = text(p.get("n")).trim();
		List<Hero> list = heroes(user);
		boolean taken = accounts.values().stream().flatMap(List::stream).anyMatch(h -> h.name.equals(n));
		if (n.isEmpty() || n.length() > 12 || taken || list.size() >= MAX_HEROES)
			return login(user, 1, n.isEmpty() || n.length() > 12 ? "bad name" : taken ? "name taken" : "no free place");
		Hero h = new Hero();
		h.id = nextId++;
		h.account = user;
		h.name = n;
		h.race = (byte) num(p.get("r"));
		h.sex = (byte) num(p.get("s"));
		h.job = (byte) num(p.get("j"));
		h.hair = (byte) num(p.get("h"));
		list.add(h);
		return login(user, 0, "");
	}

	/** LOGIN: rc, msg, pv, the one line (this server), the account's characters, the config block. */
	private byte[] login(String user, int rc, String msg) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_LOGIN);
		said = " " + rc + " " + msg;
		o.writeByte(rc);
		o.writeUTF(msg);
		o.writeByte(PV);
		o.writeByte(1);
		o.writeUTF("本地服务器");
		o.writeUTF("http://127.0.0.1:" + httpPort());
		o.writeUTF("socket://127.0.0.1:" + tcpPort());
		o.writeByte(1);
		o.writeByte(10);
		List<Hero> list = heroes(user);
		o.writeByte(list.size());
		for (Hero h : list)
			writeModel(o, h);
		writeConfig(o, user);
		return b.toByteArray();
	}

	/** WORLD reply with the given blocks, for the character h (PROTOCOL.md, World blocks). */
	byte[] world(Hero h, int blocks) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(T_WORLD);
		o.writeInt(blocks);
		if ((blocks & 1) != 0)
			writeModel(o, h);
		if ((blocks & 2) != 0) {
			int[][] attr = {{2, 100}, {3, 50}, {0, h.hp}, {1, h.mp}, {15, h.money1}, {16, h.money2}, {17, h.money3}, {109, h.money4}, {80, h.level * 100}, {11, h.exp}};
			attr = java.util.stream.Stream.concat(java.util.Arrays.stream(Char.attrs(h)), java.util.Arrays.stream(attr)).toArray(int[][]::new);
			o.writeByte(attr.length);
			for (int[] a : attr) {
				o.writeByte(a[0]);
				o.writeInt(a[1]);
			}
		}
		if ((blocks & 4) != 0)
			Char.writeSkills(o, h);
		if ((blocks & 8) != 0)
			Char.writePet(o, h);
		if ((blocks & 16) != 0) {
			o.writeShort(h.bag.size);
			o.writeShort(Char.of(h).stores * STORE_SIZE);
			o.writeByte(Char.of(h).vas);
			List<Items.Item> items = new ArrayList<>();
			for (Items.Item it : h.bag.slots)
				if (it != null)
					items.add(it);
			o.writeShort(items.size());
			for (Items.Item it : items)
				Items.write(o, it);
		}
		if ((blocks & 32) != 0)
			Missions.writeMissions(o, h);
		if ((blocks & 64) != 0)
			writeConfig(o, h.account);
		if ((blocks & 128) != 0) {
			o.writeInt(h.map);
			o.writeByte(h.gx);
			o.writeByte(h.gy);
			List<Hero> others = new ArrayList<>();
			for (Hero x : playing.values())
				if (x != h && x.map == h.map)
					others.add(x);
			o.writeShort(others.size());
			for (Hero x : others)
				writeModel(o, x);
			Maps.writeNpcs(o, h.map);
		}
		if ((blocks & 256) != 0)
			Missions.writeDaily(o, h);
		if ((blocks & 512) != 0)
			Missions.writeSignIn(o, h);
		return b.toByteArray();
	}

	/** "control": each control to its area (null or why it failed); "cmd": a text command. CONTROL reply with ATTR and BAG. */
	byte[] control(Hero h, String name, Map<String, String> p) throws IOException {
		if (name.equals("cmd")) {
			byte[] r = Trade.command(this, h, text(p.get("c")));
			r = r != null ? r : Char.command(this, h, text(p.get("c")));
			r = r != null ? r : Maps.command(this, h, text(p.get("c")));
			r = r != null ? r : Farm.command(this, h, text(p.get("c")));
			return r != null ? r : result(h, (byte) 15, 1, "unknown command", 0);
		}
		int[] c = controls(p.get("d"));
		if (num(p.get("k")) == Maps.TELEPORT)
			return Maps.teleport(this, h, c, num(p.get("i")));
		byte[] missions = Missions.control(this, h, c);
		if (missions != null)
			return missions;
		String err = null;
		for (int i = 0; i + 10 < c.length; i += 11) {
			String e = c[i] == 20 && c[i + 9] == Social.HORN ? social.horn(this, h, c[i + 3], text(p.get("m")))
					: Alchemy.is(c, i) ? Alchemy.apply(h, c, i)
					: c[i] == 21 && c[i + 1] != 3 && c[i + 1] != 4 || c[i] == 24 ? Trade.apply(this, h, c, i) : Char.apply(this, h, c, i);
			err = e != null ? e : err;
		}
		return result(h, (byte) 15, err == null ? 0 : 1, err == null ? "" : err, Char.blocks(c));
	}

	/** Reply type, byte rc, UTF msg, then the world blocks as in WORLD (13). */
	byte[] result(Hero h, byte type, int rc, String msg, int blocks) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.writeByte(type);
		said = " " + rc + " " + msg;
		o.writeByte(rc);
		o.writeUTF(msg);
		byte[] w = world(h, blocks);
		o.write(w, 1, w.length - 1);
		return b.toByteArray();
	}

	Hero hero(int id) {
		return java.util.stream.Stream.concat(accounts.values().stream().flatMap(List::stream), playing.values().stream())
				.filter(h -> h.id == id).findFirst().orElse(null);
	}

	static int int32(byte[] d, int at) {
		return (d[at] & 0xff) << 24 | (d[at + 1] & 0xff) << 16 | (d[at + 2] & 0xff) << 8 | d[at + 3] & 0xff;
	}

	/** Model.fromStream(dis, 3) at protocol version PV. */
	static void writeModel(DataOutputStream o, Hero h) throws IOException {
		int look = (h.hair & 3) << 30;
		o.writeInt(h.id);
		o.writeInt(0);
		o.writeByte(h.gx);
		o.writeByte(h.gy);
		o.writeInt(look);
		o.writeInt(look);
		o.writeInt(0);
		o.writeByte(h.sex << 7 | h.race << 4 | h.job);
		o.writeByte(h.mode);
		o.writeInt(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(1);
		o.writeUTF(h.name);
		o.writeUTF("");
		o.writeByte(h.level);
		o.writeInt(h.land == null ? 0 : h.land.id);
		o.writeUTF(h.land == null ? "" : h.land.name);
		o.writeByte(h.land == null ? 0 : h.rank);
		o.writeByte(2);
		o.writeInt(h.inviter);
		o.writeInt(0);
		o.writeInt(h.ch == null ? 0 : h.ch.pylon);
	}

	private void writeConfig(DataOutputStream o, String user) throws IOException {
		String[][] kv = {{"loginTimes", "1"}, {"daily_mission", "1"}, {"daily_mission_refresh_max_time", "" + Missions.MAX_REFRESHES},
				{"daily_mission_refresh_time", "" + Missions.FREE_REFRESHES}, {"daily_mission_refresh_moneyNum", "" + Missions.REFRESH_COST},
				{"daily_mission_refresh_moneyType", "m3"}, {"Countryshowlevel", "" + Empire.SHOW_LEVEL}, {"auto_assigned_cp", Char.AUTO_CP},
				{"Common.subPasswordState", String.valueOf(settings.account(user).lock)},
				{"currentTurorial", String.valueOf(Maps.tutorial(playing.get(user)))}};
		kv = java.util.stream.Stream.concat(java.util.Arrays.stream(kv), java.util.Arrays.stream(Char.pylonConfig())).toArray(String[][]::new);
		o.writeShort(kv.length);
		for (String[] e : kv) {
			o.writeUTF(e[0]);
			o.writeUTF(e[1]);
		}
	}

	static byte[] notice(byte type, int rc, String msg) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		try {
			o.writeByte(type);
			said = " " + rc + " " + msg;
			o.writeByte(rc);
			o.writeUTF(msg);
			if (type == T_LOGIN) {
				o.writeByte(PV);
				o.writeByte(0);
				o.writeByte(0);
				o.writeShort(0);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.toByteArray();
	}

	/** Common.toUTF16Hex decoded: four hex digits per UTF-16 unit. */
	static String text(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; hex != null && i + 4 <= hex.length(); i += 4)
			sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
		if (sb.length() > 0)
			READ.put(hex, sb.toString());
		return sb.toString();
	}

	/** The numbers of Control.toHex's SIGNED_INTEGER block: 11 per control, sign in bit 0 of each varint. */
	static int[] controls(String hex) {
		if (hex == null || hex.length() < 6 || Integer.parseInt(hex.substring(0, 2), 16) != 1)
			return new int[0];
		int len = Integer.parseInt(hex.substring(2, 6), 16);
		List<Integer> out = new ArrayList<>();
		long raw = 0;
		for (int i = 0, shift = 0; i < len && 6 + 2 * i + 2 <= hex.length(); i++) {
			int b = Integer.parseInt(hex.substring(6 + 2 * i, 8 + 2 * i), 16);
			raw |= (long) (b & 0x7f) << shift;
			shift += 7;
			if ((b & 0x80) == 0) {
				out.add((int) ((raw & 1) != 0 ? -((raw >>> 1) + 1) : raw >>> 1));
				raw = 0;
				shift = 0;
			}
		}
		READ.put(hex, out.toString());
		return out.stream().mapToInt(Integer::intValue).toArray();
	}

	static int num(String v) {
		try {
			return v == null ? 0 : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Runs until killed; HTTP on game.port (18480, the client's Common.REGION_IP), TCP on game.tcpPort (any). */
	public static void main(String[] args) throws IOException {
		GameServer s = start(Integer.getInteger("game.port", 18480), Integer.getInteger("game.tcpPort", 0));
		System.out.println("game server http " + s.httpPort() + " tcp " + s.tcpPort());
	}
}
