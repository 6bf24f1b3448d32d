package com.reyun.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the analytics log server (ReYunConst.BASE_URL), on loopback only.
 * GET receive/gettime answers {"ts": server time in ms}. POST receive/TYPE/WHAT takes one record,
 * POST receive/batch takes {"appid", "data": [records]}; each record needs appid and what. Taken
 * records are kept in order and answered {"status": 0}; a malformed post gets HTTP 400.
 */
public class ReYunLogServer {
	public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final HttpServer server;

	public ReYunLogServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/receive/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		JSONObject answer = new JSONObject();
		try {
			if (path.equals("/receive/gettime")) {
				answer.put("ts", System.currentTimeMillis());
			} else {
				JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONArray data = path.equals("/receive/batch") ? body.getJSONArray("data") : new JSONArray().put(body);
				body.getString("appid");
				List<JSONObject> taken = new ArrayList<JSONObject>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject record = data.getJSONObject(i);
					record.getString("appid");
					record.getString("what");
					taken.add(record);
				}
				for (JSONObject record : taken) {
					System.out.println("reyun log server " + path + ": " + record.getString("what") + " " + record);
				}
				records.addAll(taken);
				answer.put("status", 0);
			}
		} catch (Exception e) {
			code = 400;
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Runs the stand-in on port reyun.port (18086 by default, where ReYunConst.BASE_URL points). */
	public static void main(String[] args) throws IOException {
		new ReYunLogServer(Integer.getInteger("reyun.port", 18086));
	}
}
