package sdk.common.base.scheduler;

import java.util.LinkedList;

import sdk.common.base.task.BaseTask;

/**
 * The push module's work queue: what is enqueued waits until wakeUp, which runs the waiting
 * tasks in order. Other items (such as answered requests, which carry their own response) are
 * only taken off the queue.
 */
public class TaskScheduler {
	private static final TaskScheduler instance = new TaskScheduler();
	private final LinkedList<Object> queue = new LinkedList<Object>();

	public static TaskScheduler getInstance() {
		return instance;
	}

	public synchronized void enqueue(Object item) {
		queue.add(item);
	}

	public void wakeUp() {
		while (true) {
			Object item;
			synchronized (this) {
				if (queue.isEmpty())
					return;
				item = queue.removeFirst();
			}
			if (item instanceof BaseTask) {
				BaseTask task = (BaseTask) item;
				try {
					task.execute();
					task.markDone();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					task.dispose();
				}
			}
		}
	}
}
