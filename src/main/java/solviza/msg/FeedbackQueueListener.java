/*
 * Ends a received-batch cycle by clearing pollingBusy, then polls again at once when the queue's
 * error code is 1, or retries after the delay otherwise.
 */
package solviza.msg;

import util.task.TaskQueue;
import util.task.TaskQueueListener;

class FeedbackQueueListener implements TaskQueueListener {
	final PollingResponseListener owner;

	FeedbackQueueListener(PollingResponseListener owner) {
		this.owner = owner;
	}

	public void taskQueueFinished(TaskQueue queue, Object result) {
		Engine.pollingBusy = false;
		if (queue.GetError() == 1)
			Engine.polling();
		else
			Engine.retry();
	}
}
