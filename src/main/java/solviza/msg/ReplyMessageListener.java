/*
 * Shared listener for every task in a replyMessage queue: before each task starts it fills in that
 * task's inputs, and after each successful task it copies the outputs forward. The reply's local
 * message id goes to the id swap and the attachment record, the server session id goes to the
 * session swap and send, and send's server id and time go to the id swap. Tasks are matched by
 * identity, so each field must be the very instance that was queued.
 */
package solviza.msg;

import java.util.ArrayList;

import solviza.msg.task.DBAttachmentTask;
import solviza.msg.task.DBChangingMessageIDTask;
import solviza.msg.task.DBChangingSessionTask;
import solviza.msg.task.DBGetFakeSessionPersonTask;
import solviza.msg.task.DBReplyMessageTask;

import util.misc.AttachmentUploadTask;
import util.misc.JsonUtils;
import util.misc.utils;
import util.network.APITask;
import util.task.TaskItem;
import util.task.TaskItemListener;

final class ReplyMessageListener implements TaskItemListener {
	final DBReplyMessageTask replyTask;
	final DBGetFakeSessionPersonTask fakeSessionTask;
	final int type;
	final String content;
	final APITask startSessionApi; // start session
	final long personId;
	final DBChangingSessionTask changingSessionTask;
	final APITask sendApi; // send msg
	final DBChangingMessageIDTask changingIdTask;
	final DBAttachmentTask attachmentTask;
	ReplyMessageListener( DBReplyMessageTask replyTask,
			DBGetFakeSessionPersonTask fakeSessionTask, 
			int type,  String content, 
			APITask startSessionApi,long personId,
			DBChangingSessionTask changingSessionTask, APITask sendApi,
			DBChangingMessageIDTask changingIdTask,DBAttachmentTask attachmentTask){
		this.replyTask = replyTask;
		this.fakeSessionTask = fakeSessionTask;
		this.type = type;
		this.content = content;
		this.startSessionApi = startSessionApi;
		this.personId = personId;
		this.changingSessionTask = changingSessionTask;
		this.sendApi = sendApi;
		this.changingIdTask = changingIdTask;
		this.attachmentTask = attachmentTask;
	}
	@Override
	public void TaskDidFinished(TaskItem item) {
		// Only tasks that finish with error code 1 pass their results on; a failed task leaves the
		// later tasks' fields unset.
		if (item.getLastError() == 1) {
			if (replyTask == item) {
				changingIdTask.messae_id = replyTask.getMessageID();
				attachmentTask.message_id = replyTask.getMessageID();
				// Marked pending as soon as the local row exists, so IsPending holds until
				// ReplyFinishListener removes it.
				Engine.pendingMessageIds.add(changingIdTask.messae_id);	
			} else if (fakeSessionTask == item) {	
			} else if (startSessionApi == item) {
				Object results = JsonUtils.getObject(startSessionApi.mJson, "result");
				// A missing sessionId yields 0.
				changingSessionTask.new_session_id = JsonUtils.getLong(results, "sessionId", 0);
			} else if (changingSessionTask == item) {
			} else if (sendApi == item) {
				Object result = (Object) JsonUtils.getObject(sendApi.mJson,
						"result");
				changingIdTask.new_message_id = JsonUtils.getLong(result,
						"message_id", 0);
				changingIdTask.time = JsonUtils.getLong(result,
						"created_at", 0);
			} else if (changingIdTask == item) {
			}
			// Tag 999 is the image upload or the location lookup; its data becomes both the
			// attachment record's json and the reply content that send later URL-encodes.
			if(item.getTaskTag() == 999){
				AttachmentUploadTask task = (AttachmentUploadTask)item;
				attachmentTask.json = task.getData();
				replyTask.primitive_content = JsonUtils.Encode(attachmentTask.json);
			}
		}
	}

	@Override
	public void TaskWillStart(TaskItem item) {
		if (replyTask == item) {
			// In a known session fakeSessionTask is never queued and only holds the id
			// replyMessage set; in a local session this runs after the lookup, which precedes the
			// reply.
			replyTask.session_id = fakeSessionTask.session_id;
			replyTask.type = type;
			replyTask.primitive_content = content;
		} else if (fakeSessionTask == item) {
		} else if (startSessionApi == item) {
			// A negative id means a server session must be created. The URL lists the other
			// participants and then the current user, joined by encoded commas, so ids 7 and 9
			// with own id 3 give 7%2c9%2c3.
			if(fakeSessionTask.session_id < 0){
				StringBuffer buffer = new StringBuffer();
				final String split = "%2c";
				ArrayList array = fakeSessionTask.person_ids;
				for (Object id : array) {
					buffer.append(id);
					buffer.append(split);
				}
				buffer.append(personId);
						
				startSessionApi.mUrl="/message/start_session.json?&auth_token="+"&user_id_list="+buffer.toString();
			}else
				startSessionApi.mUrl = "http://fake";
		} else if (changingSessionTask == item) {
			// The swap replaces the session id the reply row was stored under.
			changingSessionTask.session_id = replyTask.session_id;
		} else if (sendApi == item) {
			// new_session_id was preset by replyMessage to the original id and is overwritten by
			// start_session's result in a local session.
			String url = "/message/send.json?&auth_token="+"&session_id=" + changingSessionTask.new_session_id
					+ "&type=" + type + "&content="
					+ utils.URLEncode((String) replyTask.primitive_content);
					
			sendApi.mUrl = url;
		} else if (changingIdTask == item) {
		}
	}
}
