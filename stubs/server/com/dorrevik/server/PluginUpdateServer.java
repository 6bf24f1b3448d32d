// Stand-in for the SDK shell's remote plugin update server (the address SdkInitializer's update query goes to).
package com.dorrevik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /plugin/update?appid=&appkey=&checksum=... answers {"code":2000,"updateFlag":0} unless a plugin file is
 * set whose MD5 differs from the client's checksum: then it offers that file (optional update) at /plugin/file.
 * A query without appid or appkey gets code 4001.
 */
public final class PluginUpdateServer {
	/** The plugin to offer, or null (the default): no update. */
	public static volatile File plugin;

	/** Listens on 127.0.0.1 at port (0: any free port); the client's setting is http://127.0.0.1:PORT. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/plugin/update", ex -> {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
			File p = plugin;
			String body;
			if (q.getOrDefault("appid", "").isEmpty() || q.getOrDefault("appkey", "").isEmpty()) {
				body = "{\"code\":4001,\"msg\":\"appid and appkey required\"}";
			} else if (p == null || md5(p).equals(q.get("checksum"))) {
				body = "{\"code\":2000,\"updateFlag\":0}";
			} else {
				body = "{\"code\":2000,\"updateFlag\":1,\"forceUpdate\":0,\"url\":\"http://"
						+ ex.getRequestHeaders().getFirst("Host") + "/plugin/file\",\"checksum\":\"" + md5(p) + "\"}";
			}
			send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/plugin/file", ex -> {
			File p = plugin;
			send(ex, p == null ? 404 : 200, p == null ? new byte[0] : Files.readAllBytes(p.toPath()));
		});
		server.start();
		return server;
	}

	static String md5(File f) throws IOException {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs alone: java com.dorrevik.server.PluginUpdateServer [PORT] (8090, the client's default). */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}
}
