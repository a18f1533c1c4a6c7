/*
 * Handles each polling reply. A code of 1 with a non-empty list starts a queue that stores the
 * messages (tag 1) and then acknowledges them (tag 2), and polling stays busy until
 * FeedbackQueueListener ends the cycle. An empty list polls again at once. Any other code retries
 * after a delay.
 */
package solviza.msg;

import solviza.data.Common;
import solviza.msg.task.DBReceivingTask;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.APITask;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;
import util.task.TaskQueue;

final class PollingResponseListener implements HttpManagerListener {
	public void httpFinished(HttpManager http, HttpResult result,
			AsyncTaskTransit transit, int count) {
		  	// Reset first, so the polling() or retry that follows can issue a new request.
		  	Engine.pollingTaskId = 0;
			// A missing code reads as -100 and takes the retry path.
			if (JsonUtils.getInteger(result.mJson,"code", -100) == 1) {
				Object data = JsonUtils.getObject(result.mJson,"result");
				Object list = JsonUtils.getObject(data, "list");
				if (JsonUtils.length(list) > 0) {
					TaskQueue queue = new TaskQueue();
					DBReceivingTask recvTask = new DBReceivingTask();
					APITask feedbackApiTask = new APITask(Common.GetSingletonsInstance().mMultiTaskManager,
							null);
					queue.AddTask(1, recvTask);
					queue.AddTask(2, feedbackApiTask, 1);
					feedbackApiTask.mListener = new FeedbackUrlListener(
							this, recvTask, feedbackApiTask);
					recvTask.news = list;
					queue.mListener = new FeedbackQueueListener(this);
					queue.start(null);
					// Set right after the queue starts; until FeedbackQueueListener clears it,
					// polling() does nothing.
					Engine.pollingBusy = true;
				} else
					Engine.polling();
			} else {
				Engine.retry();
			}
	}
	@Override
	public void httpDownloadProgress(int progress, int total,
			AsyncTaskTransit param) {
		
	}
	@Override
	public void httpUploadProgress(int progress, int total,
			AsyncTaskTransit param) {
		
	}
}
