/*
 * Receives the read API reply. When the reply's code is 1, it runs a one-task queue in which
 * DBReadTask is given the ids that were sent. The progress callbacks do nothing.
 */
package solviza.msg;

import java.util.ArrayList;

import solviza.msg.task.DBReadTask;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;
import util.task.TaskQueue;

class ReadReceiptHttpListener implements HttpManagerListener {
	final ReadReceiptHandler readHandler;
	final ArrayList messageIds;

	ReadReceiptHttpListener(ReadReceiptHandler readHandler, ArrayList messageIds) {
		this.readHandler = readHandler;
		this.messageIds = messageIds;
	}
	
	@Override
	public void httpDownloadProgress(int progress, int bytesread, AsyncTaskTransit transit) {
		
	}

	@Override
	public void httpFinished(HttpManager connection, HttpResult result,
			AsyncTaskTransit logs, int tag) {
		// A reply without a code defaults to -100 and skips the database update. Because the
		// handler already cleared the read set, those ids are not re-sent by this code.
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			TaskQueue queue = new TaskQueue();
			DBReadTask task = new DBReadTask();
			task.message_ids = messageIds;
			queue.AddTask(1, task);
			queue.start(null);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int bytesread,
			AsyncTaskTransit transit) {

	}
}
