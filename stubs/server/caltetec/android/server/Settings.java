// Stand-in game server's account settings: the protection lock (sub-password), the account's mail and ID binding, and
// the game help pages.
package caltetec.android.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Settings {
	/** An account's lock (0 none, 1 set, 2 on) with its password, its bound mail and bound ID. */
	static final class Account {
		int lock;
		String pwd, mail = "", lakooId = "";
	}

	/** Help pages {id, parent, type (0 menu, 1 page), menu, content}; the menu of id 0 is the top list. */
	static final Object[][] HELP = { { 1, 0, 0, "新手入门", "" }, { 2, 0, 1, "战斗说明", "点击怪物进入战斗，选择攻击、技能或道具，打败全部敌人即可获胜。" },
			{ 3, 0, 1, "保护锁", "在设置中设定保护锁密码并开启后，每次消费前都要输入密码。" },
			{ 4, 0, 1, "比赛", "每日20:00在村外小路比赛，先在新手村的赛事官处报名（50铜币），到时从比赛页前往比赛场地。" },
			{ 11, 1, 1, "移动", "点击地图上的位置，角色会走到那里。" }, { 12, 1, 1, "对话", "点击NPC可以与其交谈、接任务或购买物品。" } };

	final Map<String, Account> accounts = new HashMap<>();

	Account account(String user) {
		return accounts.computeIfAbsent(user, k -> new Account());
	}

	byte[] serve(String user, String name, Map<String, String> p) throws IOException {
		Account a = account(user);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		int t = GameServer.num(name.equals("bind") ? p.get("o") : p.get("t"));
		String text = GameServer.text(p.get(name.equals("bind") ? "e" : "p")).trim();
		switch (name) {
		case "subpwd": { // 28: rc, msg, t, lock
			String err = t < 1 || t > 4 ? "未知操作"
					: t == 1 ? (a.lock != 0 ? "已设定保护锁" : text.length() < 6 ? "密码至少6位" : null)
					: a.lock == 0 ? "尚未设定保护锁" : t == 2 && !text.equals(a.pwd) ? "密码错误，请再试一次。" : null;
			if (err == null && t == 1)
				a.pwd = text;
			if (err == null && t != 2)
				a.lock = t == 3 ? 2 : 1;
			o.writeByte(28);
			o.writeByte(err == null ? 0 : 1);
			o.writeUTF(err == null ? "" : err);
			o.writeByte(t);
			o.writeByte(a.lock);
			break;
		}
		case "bindinfo":
		case "bind": { // 58: rc, text, op
			String err = null;
			if (t == 1)
				a.mail = text;
			else if (t == 2)
				a.lakooId = text;
			else if (t == 3) {
				if (!text.equalsIgnoreCase(a.mail) && !text.equalsIgnoreCase(a.lakooId))
					err = "该邮箱未绑定本帐号";
				else
					a.mail = a.lakooId = "";
			}
			o.writeByte(58);
			o.writeByte(err == null ? 0 : 1);
			o.writeUTF(err != null ? err : "帐号：" + user + "<br>邮箱：" + (a.mail.isEmpty() ? "未绑定" : a.mail)
					+ "<br>绑定帐号：" + (a.lakooId.isEmpty() ? "未绑定" : a.lakooId));
			o.writeByte(name.equals("bind") ? t : 0);
			break;
		}
		default: { // help, 123: asked type, n pages (the children of a menu, or the page itself)
			int id = GameServer.num(p.get("i"));
			List<Object[]> pages = new ArrayList<>();
			for (Object[] h : HELP)
				if ((t == 0 ? h[1] : h[0]).equals(id))
					pages.add(h);
			o.writeByte(123);
			o.writeByte(t);
			o.writeByte(pages.size());
			for (int i = 0; i < pages.size(); i++) {
				Object[] h = pages.get(i);
				o.writeInt((Integer) h[0]);
				o.writeInt((Integer) h[1]);
				o.writeByte((Integer) h[2]);
				o.writeShort(i);
				o.writeUTF((String) h[3]);
				o.writeUTF((String) h[4]);
			}
		}
		}
		return b.toByteArray();
	}
}
