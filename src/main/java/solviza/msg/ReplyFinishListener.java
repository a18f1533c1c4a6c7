/*
 * When a reply queue ends, whatever its outcome, removes its message id from the pending list and
 * notifies TalkingListData objects that hold that id.
 */
package solviza.msg;

import solviza.msg.task.DBChangingMessageIDTask;

import util.task.TaskQueue;
import util.task.TaskQueueListener;

final class ReplyFinishListener implements TaskQueueListener {
	final DBChangingMessageIDTask changingIdTask;
	ReplyFinishListener(DBChangingMessageIDTask changingIdTask){
		this.changingIdTask = changingIdTask;
	}
	public void taskQueueFinished(TaskQueue queue, Object param){
		Engine.pendingMessageIds.remove((Long)changingIdTask.messae_id);
		Engine.callback(changingIdTask.messae_id);
	}
}
