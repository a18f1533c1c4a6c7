/*
 * Drives the steps of sending one message by reacting to each task in a shared chain as it starts
 * and finishes. Before a step starts, it fills in that step's request URL or input. After a step
 * succeeds, it copies the server's reply into a later task. The order matters: the
 * session-creation reply supplies new_session_id, which the send URL reads, and the send reply
 * supplies the new message id and time to the id-change task.
 */
package solviza.msg;

import solviza.msg.db.Message;
import solviza.msg.task.DBAttachmentTask;
import solviza.msg.task.DBChangingMessageIDTask;
import solviza.msg.task.DBChangingSessionTask;
import solviza.msg.task.DBGetFakeSessionPersonTask;

import util.misc.AttachmentUploadTask;
import util.misc.JsonUtils;
import util.misc.utils;
import util.network.APITask;
import util.parser.HyperTextUtils;
import util.task.TaskItem;
import util.task.TaskItemListener;

final class MessageSendListener implements TaskItemListener {
	final DBGetFakeSessionPersonTask fakeSessionPersonTask;
	final APITask createSessionTask;
	final long currentUserId;
	final DBChangingSessionTask changeSessionTask;
	final long localSessionId;
	final APITask sendMessageTask;
	final Message message;
	final DBChangingMessageIDTask changeMessageIdTask;
	final DBAttachmentTask attachmentTask;
	
	MessageSendListener(DBGetFakeSessionPersonTask fakeSessionPersonTask, APITask createSessionTask, long currentUserId, DBChangingSessionTask changeSessionTask, long localSessionId, APITask sendMessageTask,
			Message message, DBChangingMessageIDTask changeMessageIdTask, DBAttachmentTask attachmentTask) {
		this.fakeSessionPersonTask = fakeSessionPersonTask;
		this.createSessionTask = createSessionTask;
		this.currentUserId = currentUserId;
		this.changeSessionTask = changeSessionTask;
		this.localSessionId = localSessionId;
		this.sendMessageTask = sendMessageTask;
		this.message = message;
		this.changeMessageIdTask = changeMessageIdTask;
		this.attachmentTask = attachmentTask;
	}

	@Override
	public void TaskDidFinished(TaskItem task) {
		// Replies are copied only when getLastError() returns 1. With any other value, later tasks
		// keep whatever their fields already held.
		if (task.getLastError() == 1) {
			if (task == fakeSessionPersonTask) {
				
			} else if (task == this.createSessionTask) {
				Object resultValue = JsonUtils.getObject(this.createSessionTask.mJson, "result");
				//new session_id;
				this.changeSessionTask.new_session_id = JsonUtils.getLong(resultValue, "sessionId", 0);
				
			} else if (task == changeSessionTask) {
				
			} else if (task == sendMessageTask) {
				Object resultValue = JsonUtils.getObject(sendMessageTask.mJson, "result");
				// Missing message_id or created_at keys give 0 for the new id or time.
				this.changeMessageIdTask.new_message_id = JsonUtils.getLong(resultValue, "message_id", 0);
				this.changeMessageIdTask.time = JsonUtils.getLong(resultValue, "created_at", 0);
				
			} else if (task == changeMessageIdTask) {
				
			}
			
			// A task tagged 999 is cast to AttachmentUploadTask, so any task given that tag must
			// be one. Its data becomes both the attachment task's json and the message content, so
			// a send step that starts afterwards sends the uploaded data.
			if (task.getTaskTag() == 999) {
				attachmentTask.json = ((AttachmentUploadTask)task).getData();
				message.content = attachmentTask.json;
			}
		}
	}

	@Override
	public void TaskWillStart(TaskItem task) {
		if (task == fakeSessionPersonTask) {
			
		} else if (task == createSessionTask) {
			// When the lookup leaves session_id negative, each person id is followed by %2c (a
			// URL-encoded comma) and the list ends with the current user. For example, persons 5
			// and 7 with user 9 give 5%2c7%2c9.
			if (this.fakeSessionPersonTask.session_id < 0) {
				StringBuffer id_list = new StringBuffer();
				for (Long id : this.fakeSessionPersonTask.person_ids) {
					id_list.append(id);
					id_list.append("%2c");
				}
				id_list.append(this.currentUserId);
				createSessionTask.mUrl = "/message/start_session.json?&auth_token=" + "&user_id_list=" + id_list.toString();
			} else {
				createSessionTask.mUrl = "http://fake";
			}
			
		} else if (task == changeSessionTask) {
			// The local session id is handed to the change task just before it runs.
			changeSessionTask.session_id = localSessionId;
			
		} else if (task == sendMessageTask) {
			// Type 1 content is reduced to text with HyperTextUtils.getText, and other types are
			// JSON-encoded. Either result is URL-encoded because it is placed in the query string.
			String content = message.type == 1 ? HyperTextUtils.getText(message.content) : JsonUtils.Encode(message.content);
			sendMessageTask.mUrl = "/message/send.json?&auth_token=" + 
					"&session_id=" + changeSessionTask.new_session_id +
					"&type=" + message.type +
					"&content=" + utils.URLEncode(content);
			
		} else if (task == changeMessageIdTask) {
			
		}
	}
}
