/*
 * When the send queue for a message finishes, removes the message's local id from the engine's
 * pending set and passes the id held by the id-change task to the engine callback.
 */
package solviza.msg;

import solviza.msg.task.DBChangingMessageIDTask;

import util.task.TaskQueue;
import util.task.TaskQueueListener;

final class MessageIdQueueListener implements TaskQueueListener {
	final long localMessageId;
	final DBChangingMessageIDTask changeMessageIdTask;
	
	MessageIdQueueListener(long localMessageId, DBChangingMessageIDTask changeMessageIdTask) {
		this.localMessageId = localMessageId;
		this.changeMessageIdTask = changeMessageIdTask;
	}

	@Override
	public void taskQueueFinished(TaskQueue queue, Object arg1) {
		Engine.pendingMessageIds.remove(Long.valueOf(localMessageId));
		Engine.callback(changeMessageIdTask.messae_id);
	}
}
