// Stand-in for the game server's account side: the platform sign-in check at login, registering an account and
// resetting its password.
package caltetec.android.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class Flow {
	/** The platform's app key (the manifest's dorrevik_appkey), shared with the sign-in service. */
	static final String APP_KEY = "empire";

	/** The sign-in service's token for uid u is hex(MD5("u|appKey")). */
	static boolean signedIn(String uid, Map<String, String> p) {
		String token = GameServer.text(p.get("p"));
		return !uid.isEmpty() && token.equals(md5(uid + "|" + APP_KEY));
	}

	/** register: n name, p password, e mail (b: bind the mail). */
	static byte[] register(GameServer s, Map<String, String> p) {
		String n = GameServer.text(p.get("n")).trim(), pwd = GameServer.text(p.get("p"));
		if (n.isEmpty() || pwd.isEmpty() || s.registered.containsKey(n))
			return GameServer.notice(GameServer.T_NOTICE, 1, n.isEmpty() || pwd.isEmpty() ? "账号和密码不能为空" : "账号已存在");
		s.registered.put(n, new String[] { pwd, GameServer.text(p.get("e")) });
		return GameServer.notice(GameServer.T_NOTICE, 0, "注册成功：" + n);
	}

	/** resetpwd: n name, e mail; a new password goes to the account's mail. */
	static byte[] resetPassword(GameServer s, Map<String, String> p) {
		String[] a = s.registered.get(GameServer.text(p.get("n")).trim());
		String mail = GameServer.text(p.get("e")).trim();
		if (a == null || mail.isEmpty() || !mail.equalsIgnoreCase(a[1]))
			return GameServer.notice(GameServer.T_NOTICE, 1, "账号与邮箱不符");
		a[0] = md5(a[0] + System.nanoTime()).substring(0, 8);
		return GameServer.notice(GameServer.T_NOTICE, 0, "新密码已发送到 " + mail);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
