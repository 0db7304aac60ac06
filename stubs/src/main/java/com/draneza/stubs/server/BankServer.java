// Stands in for the bank's servers (http(s)://203.0.113.x/FM/..., open.example, gateway...): an
// in-process HTTP server on 127.0.0.1 that answers every service from the state it holds.
package com.draneza.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes on the last path segment, since the app calls one service under several prefixes and
 * hosts. A route is a name ("cardlistQuery") or a pattern with one '*' ("*.png"); names win, then
 * patterns in the order added. Each area adds its services in its own class (CoreServices, ...).
 */
public class BankServer {
	private final Map<String, BankService> routes = new LinkedHashMap<String, BankService>();
	private final BankState state;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;

	public BankServer() {
		this(BankState.seeded());
	}

	public BankServer(BankState state) {
		this.state = state;
		CoreServices.addTo(this);
		NewsServices.addTo(this);
		NoticeServices.addTo(this);
		StaticFiles.addTo(this);
		PersonalServices.addTo(this);
		Products2Services.addTo(this);
		RecordsServices.addTo(this);
		SecondMarketServices.addTo(this);
		MetalInsuranceServices.addTo(this);
		Products1Services.addTo(this);
	}

	/** Adds a service under a path tail or a one-'*' pattern of it. */
	public void on(String tail, BankService service) {
		routes.put(tail, service);
	}

	public BankState state() {
		return state;
	}

	/** Tails of the requests answered so far, in order ("POST cardlistQuery"). */
	public List<String> calls() {
		return calls;
	}

	/** Starts on 127.0.0.1; port 0 takes any free port (see getPort()). */
	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port, the value for the api.server property. */
	public String getBase() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	BankService find(String tail) {
		BankService service = routes.get(tail);
		if (service != null) {
			return service;
		}
		for (Map.Entry<String, BankService> e : routes.entrySet()) {
			String key = e.getKey();
			int star = key.indexOf('*');
			if (star >= 0 && tail.length() >= key.length() - 1 && tail.startsWith(key.substring(0, star))
					&& tail.endsWith(key.substring(star + 1))) {
				return e.getValue();
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		BankReply reply;
		try {
			BankRequest req = new BankRequest(ex.getRequestMethod(), ex.getRequestURI(),
					ex.getRequestHeaders(), ex.getRequestBody());
			calls.add(req.method + " " + req.tail);
			BankService service = find(req.tail);
			if (service == null) {
				System.err.println("BankServer: no service for " + req.method + " " + req.path);
				reply = BankReply.error("404", "未知服务: " + req.tail);
			} else {
				synchronized (state) {
					reply = service.answer(req, state);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = BankReply.error("500", "系统错误: " + e);
		}
		byte[] body = reply.body;
		if (reply.isText()) {
			body = new String(body, StandardCharsets.UTF_8).replace("{base}", getBase())
					.getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Manual runs: java ... BankServer [port] (default 18080). */
	public static void main(String[] args) throws IOException {
		BankServer server = new BankServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("BankServer listening on " + server.getBase());
	}
}
