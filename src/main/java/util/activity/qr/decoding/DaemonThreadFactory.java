package util.activity.qr.decoding;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the inactivity timer's thread a daemon, so it never keeps the process alive.
 */
final class DaemonThreadFactory implements ThreadFactory {

	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		// Must be set before the thread starts; the caller starts it after this returns.
		thread.setDaemon(true);
		return thread;
	}
}
