/*
 * Writes one newline-terminated line to the push server's writer. When called from the main
 * thread, the write is moved to a helper thread but the call still stays synchronous.
 */
package com.draneza.gopushlibrary.utils;

import android.os.Looper;

import java.io.IOException;
import java.io.Writer;

public class IOUtil {

	/**
	 * 向推送服务器写一行。主线程上(如心跳广播)不能直接访问网络，
	 * 就在子线程里写并等它写完，异常照样抛给调用者。
	 */
	public static void sendMessage(final Writer writer, final String message) throws IOException {
		if (writer == null) {
			throw new NullPointerException("writer is null");
		}
		// Off the main thread the write happens directly. On it, the caller blocks in join until
		// the helper thread has written.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			writeLine(writer, message);
			return;
		}
		// A one-element array lets the lambda hand its exception back, so it can be rethrown after
		// join.
		final Exception[] error = new Exception[1];
		Thread thread = new Thread(() -> {
			try {
				writeLine(writer, message);
			} catch (Exception e) {
				error[0] = e;
			}
		}, "GoPushWrite");
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and reports the interruption as an IOException.
			Thread.currentThread().interrupt();
			throw new IOException("interrupted", e);
		}
		if (error[0] instanceof IOException) {
			throw (IOException) error[0];
		} else if (error[0] != null) {
			throw (RuntimeException) error[0];
		}
	}

	private static void writeLine(Writer writer, String message) throws IOException {
		// Locking on the writer keeps a heartbeat and another line from interleaving.
		synchronized (writer) {
			writer.write(message);
			writer.write("\n");
			writer.flush();
		}
	}
}
