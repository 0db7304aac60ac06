/*
 * Stands in for the GoPush push server that the app's GoPushCli
 * (com.draneza.gopushlibrary.service.GoPushCli) connects to. It speaks the same line protocol, UTF-8,
 * on 127.0.0.1:
 *   client -> server: "sub <key> <mid> <pmid> <gid>" subscribes the connection to user key <key>;
 *                     "h" is a heartbeat, answered "h".
 *   server -> client: right after "sub", one line holding the JSON array of the messages kept for
 *                     the key while it had no subscriber ("[]" when none); then every message
 *                     published to the key, one JSON object a line: {"mid":..,"msg":"..","mtype":0}.
 *                     "kick" goes to the older connection when another "sub" takes its key; that
 *                     connection is then closed.
 * mid = epoch milliseconds * 10000 + sequence; msg is itself JSON {"msg":"<text>"}; mtype 0 is a
 * message to one user. A kept message is delivered once, with the next subscription of its key.
 */
package com.draneza.stubs.push;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushServer {

	private ServerSocket serverSocket;
	private Thread acceptThread;
	/** all open connections, subscribed or not */
	private final Set<Connection> connections = new HashSet<Connection>();
	/** user key -> its subscribed connection */
	private final Map<String, Connection> subscribers = new HashMap<String, Connection>();
	/** user key -> messages kept until its next subscription */
	private final Map<String, List<JSONObject>> offline = new HashMap<String, List<JSONObject>>();
	private long lastId;

	/** Listens on 127.0.0.1:port. */
	public synchronized void start(int port) throws IOException {
		if (serverSocket != null) {
			throw new IllegalStateException("push server already started");
		}
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		serverSocket = ss;
		acceptThread = new Thread(() -> acceptLoop(ss), "PushServer-" + port);
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** Closes the listening socket and every connection. Kept messages stay. */
	public void stop() {
		ServerSocket ss;
		Thread thread;
		List<Connection> open;
		synchronized (this) {
			ss = serverSocket;
			thread = acceptThread;
			serverSocket = null;
			acceptThread = null;
			open = new ArrayList<Connection>(connections);
			connections.clear();
			subscribers.clear();
		}
		if (ss == null) {
			return;
		}
		try {
			ss.close();
		} catch (IOException e) {
			// already closed
		}
		for (Connection c : open) {
			c.close();
		}
		try {
			thread.join(2000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Sends msgText to the subscriber of userKey, or keeps it for the key's next subscription when
	 * no one is subscribed (or the send fails). Returns the message id.
	 */
	public synchronized long publish(String userKey, String msgText) {
		JSONObject body = new JSONObject();
		body.put("msg", msgText);
		JSONObject message = new JSONObject();
		message.put("mid", nextId());
		message.put("msg", body.toJSONString());
		message.put("mtype", 0);
		Connection c = subscribers.get(userKey);
		if (c != null) {
			try {
				c.send(message.toJSONString());
				return message.getLongValue("mid");
			} catch (IOException e) {
				subscribers.remove(userKey);
				c.close();
			}
		}
		List<JSONObject> kept = offline.get(userKey);
		if (kept == null) {
			kept = new ArrayList<JSONObject>();
			offline.put(userKey, kept);
		}
		kept.add(message);
		return message.getLongValue("mid");
	}

	/** Whether a connection is subscribed to userKey now. */
	public synchronized boolean isSubscribed(String userKey) {
		return subscribers.containsKey(userKey);
	}

	private synchronized long nextId() {
		long id = System.currentTimeMillis() * 10000;
		if (id <= lastId) {
			id = lastId + 1;
		}
		lastId = id;
		return id;
	}

	private void acceptLoop(ServerSocket ss) {
		while (!ss.isClosed()) {
			final Socket socket;
			try {
				socket = ss.accept();
			} catch (IOException e) {
				return;
			}
			final Connection c;
			try {
				c = new Connection(socket);
			} catch (IOException e) {
				closeQuietly(socket);
				continue;
			}
			synchronized (this) {
				if (serverSocket != ss) {
					c.close();
					return;
				}
				connections.add(c);
			}
			Thread t = new Thread(() -> serve(c), "PushServer-conn");
			t.setDaemon(true);
			t.start();
		}
	}

	private void serve(Connection c) {
		String key = null;
		try {
			String line;
			while ((line = c.reader.readLine()) != null) {
				line = line.trim();
				if ("h".equals(line)) {
					c.send("h");
				} else if (line.startsWith("sub ")) {
					String[] parts = line.split(" +");
					key = parts[1];
					subscribe(key, c);
				}
			}
		} catch (IOException e) {
			// connection gone
		} finally {
			synchronized (this) {
				if (key != null && subscribers.get(key) == c) {
					subscribers.remove(key);
				}
				connections.remove(c);
			}
			c.close();
		}
	}

	private synchronized void subscribe(String key, Connection c) throws IOException {
		Connection old = subscribers.put(key, c);
		if (old != null && old != c) {
			try {
				old.send("kick");
			} catch (IOException e) {
				// it is closed below anyway
			}
			old.close();
		}
		List<JSONObject> kept = offline.remove(key);
		JSONArray batch = new JSONArray();
		if (kept != null) {
			batch.addAll(kept);
		}
		try {
			c.send(batch.toJSONString());
		} catch (IOException e) {
			if (kept != null) {
				offline.put(key, kept);
			}
			subscribers.remove(key);
			throw e;
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** One client connection. */
	static class Connection {
		final Socket socket;
		final BufferedReader reader;
		final Writer writer;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
		}

		synchronized void send(String line) throws IOException {
			writer.write(line);
			writer.write("\n");
			writer.flush();
		}

		void close() {
			closeQuietly(socket);
		}
	}
}
