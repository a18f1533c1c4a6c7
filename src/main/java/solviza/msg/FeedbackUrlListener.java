/*
 * Builds the feedback request's URL just before it runs, from the ids the receiving task
 * collected, because those ids exist only after tag 1 finishes.
 */
package solviza.msg;

import solviza.msg.task.DBReceivingTask;

import util.misc.utils;
import util.network.APITask;
import util.task.TaskItem;
import util.task.TaskItemListener;

class FeedbackUrlListener implements TaskItemListener {
	final DBReceivingTask receivingTask;
	final APITask feedbackApiTask;
	final PollingResponseListener owner;
	FeedbackUrlListener(PollingResponseListener owner,
			DBReceivingTask receivingTask, APITask feedbackApiTask){
		this.owner = owner;
		this.receivingTask = receivingTask;
		this.feedbackApiTask = feedbackApiTask;
	}
	@Override
	public void TaskDidFinished(TaskItem item) {
	}

	@Override
	public void TaskWillStart(TaskItem item) {
		// Each id is URL-encoded and followed by an encoded comma, then the trailing separator is
		// cut. For example, feedbacks a and b give a%2cb, and an empty list leaves feedback_id
		// empty.
		StringBuffer buffer = new StringBuffer();
		final String split = "%2c";
		for (String feedback : receivingTask.feedbacks) {
			buffer.append(utils.URLEncode(feedback));
			buffer.append(split);
		}
		if (receivingTask.feedbacks.size() > 0)
			buffer.delete(buffer.length() - split.length(), buffer.length());
		String url = "/message/feedback.json?&auth_token=&feedback_id=" + buffer.toString();
		
		feedbackApiTask.mUrl = url;
	}
}
