package com.brivofen.nfc.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the NFC card payment server, on loopback only. It checks the merchant (session key
 * under its RSA key), creates orders (sent under the session key), answers card balances from its
 * ledger, and leaves every payment unpaid. start() sets the client's settings nfc.server,
 * nfc.server.test and nfc.key to its address and public key.
 */
public final class PayServer implements HttpHandler {
	/** Card number to balance in fen; a card not in it holds nothing. */
	public final Map<String, Long> balances = new HashMap<>();
	private final Map<String, JSONObject> sessions = new HashMap<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private KeyPair keys;
	private HttpServer http;

	public static PayServer start(int port) throws Exception {
		PayServer server = new PayServer();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		server.keys = generator.generateKeyPair();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.http.createContext("/", server);
		server.http.start();
		String url = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
		System.setProperty("nfc.server", url);
		System.setProperty("nfc.server.test", url);
		System.setProperty("nfc.key", Base64.getEncoder().encodeToString(server.keys.getPublic().getEncoded()));
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JSONObject answer;
		try {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject packet = new JSONObject(URLDecoder.decode(form.substring(form.indexOf("PACKET=") + 7), "UTF-8"));
			Object param = packet.get("param");
			answer = answer(exchange.getRequestURI().getPath(), param instanceof JSONObject ? (JSONObject) param : new JSONObject((String) param));
		} catch (Exception e) {
			answer = reply("99", "请求数据错误", null);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private synchronized JSONObject answer(String path, JSONObject param) throws Exception {
		if (path.equals("/verify/verify.do")) {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			String sessionKey = new String(rsa.doFinal(Base64.getDecoder().decode(param.getString("twk"))), StandardCharsets.UTF_8);
			if (param.optString("merchantCode").isEmpty() || sessionKey.length() != 32) {
				return reply("10", "商户验证失败", null);
			}
			String token = newKey(), dataKey = newKey();
			sessions.put(token, new JSONObject().put("sessionKey", sessionKey).put("dataKey", dataKey));
			return reply("00", "验证成功", new JSONObject().put("token", token).put("dataKey", dataKey));
		}
		JSONObject session = sessions.get(param.optString("token"));
		if (session == null) {
			return reply("11", "会话无效", null);
		}
		if (path.equals("/order/createOrder.do") || path.equals("/order/stream/createOrder.do")) {
			JSONObject order = new JSONObject(aes(session.getString("sessionKey"), param.getString("packChiper")));
			if (order.optLong("totalAmount") <= 0) {
				return reply("12", "订单金额错误", null);
			}
			String orderId = String.format("%016d", orders.size() + 1), packetKey = newKey();
			orders.put(orderId, order.put("status", "UNPAID"));
			session.put("packetKey", packetKey);
			return reply("00", "下单成功", new JSONObject().put("orderId", orderId).put("packetKey", packetKey));
		}
		if (path.equals("/pos/pay.do")) {
			JSONObject pay = new JSONObject(aes(session.getString("packetKey"), param.getString("packChiper")));
			JSONObject order = orders.get(pay.optString("orderId"));
			if (order == null || !cardMatches(session, pay)) {
				return reply("13", "订单或卡信息错误", null);
			}
			return reply("01", "订单未支付", new JSONObject().put("orderId", pay.getString("orderId")).put("status", order.getString("status")));
		}
		if (path.equals("/query/cardBalance.do")) {
			if (!cardMatches(session, param)) {
				return reply("14", "卡信息错误", null);
			}
			long fen = balances.getOrDefault(param.getString("cardNo"), 0L);
			return reply("00", "查询成功", new JSONObject().put("balance", String.format("%d.%02d", fen / 100, fen % 100)));
		}
		return reply("98", "未知请求", null);
	}

	/** The track 2 data, under the session's data key, must belong to the card number sent. */
	private static boolean cardMatches(JSONObject session, JSONObject fields) throws Exception {
		return aes(session.getString("dataKey"), fields.getString("track2")).startsWith(fields.getString("cardNo") + "D");
	}

	private static String aes(String key, String cipherText) throws Exception {
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		return new String(aes.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
	}

	private String newKey() {
		return String.format("%032x", new java.math.BigInteger(128, random));
	}

	private static JSONObject reply(String code, String msg, JSONObject data) {
		try {
			return new JSONObject().put("code", code).put("msg", msg).put("data", data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
