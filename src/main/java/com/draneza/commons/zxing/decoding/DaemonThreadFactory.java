/*
 * Creates daemon threads so that a pending timer thread never keeps the JVM from exiting;
 * InactivityTimer builds its scheduler with this factory.
 */
package com.draneza.commons.zxing.decoding;

import java.util.concurrent.ThreadFactory;

/**
 * 计时线程设为守护线程，不拖住进程退出
 */
final class DaemonThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(true);
		return thread;
	}
}
