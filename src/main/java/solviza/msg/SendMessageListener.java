/*
 * Shared listener for every task of a newMessage queue: it supplies each task's inputs just before
 * the task starts and passes results forward after each successful one. The stored row's local
 * session and message ids feed the two swaps, start_session's server session id feeds the session
 * swap and send, and send's server id and time feed the id swap. Only results of tasks that finish
 * with error code 1 are copied.
 */
package solviza.msg;

import java.util.ArrayList;

import solviza.msg.task.DBChangingMessageIDTask;
import solviza.msg.task.DBChangingSessionTask;
import solviza.msg.task.DBSendMessageTask;

import util.misc.JsonUtils;
import util.misc.utils;
import util.network.APITask;
import util.task.TaskItem;
import util.task.TaskItemListener;

final class SendMessageListener implements TaskItemListener {
	final DBSendMessageTask sendTask;
	final ArrayList userIds;
	final int type;
	final Object content;//send new message
	final APITask startSessionApi; //start session
	final long personId;
	final DBChangingSessionTask changingSessionTask;
	final APITask sendApi; // send msg
	final DBChangingMessageIDTask changingIdTask;
	SendMessageListener(DBSendMessageTask sendTask, ArrayList userIds, int type,  Object content, 
			APITask startSessionApi,long personId,
			DBChangingSessionTask changingSessionTask, APITask sendApi,
			DBChangingMessageIDTask changingIdTask){
		this.sendTask = sendTask;
		this.userIds = userIds;
		this.type = type;
		this.content = content;
		this.startSessionApi = startSessionApi;
		this.personId = personId;
		this.changingSessionTask = changingSessionTask;
		this.sendApi = sendApi;
		this.changingIdTask = changingIdTask;
	}
	@Override
	public void TaskDidFinished(TaskItem item) {
		if (item.getLastError() == 1) {
			if (sendTask == item) {
				// Records the local ids that the swap tasks will replace, and marks the message
				// pending until SendFinishListener clears it.
				changingSessionTask.session_id = sendTask.getSessionID(); 
				changingIdTask.messae_id = sendTask.getMessageID();
				Engine.pendingMessageIds.add(changingIdTask.messae_id);	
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
		}
	}

	@Override
	public void TaskWillStart(TaskItem item) {
		if (sendTask == item) {
			sendTask.person_ids = userIds;
			sendTask.type = type;
			sendTask.primitive_content = content;
		} else if (startSessionApi == item) {
			// Lists the recipients and then the current user, each separated by an encoded comma;
			// ids 4 and 8 with own id 2 give 4%2c8%2c2.
			StringBuffer buffer = new StringBuffer();
			final String split = "%2c";
			ArrayList array = userIds;
			for (Object id : array) {
				buffer.append(id);
				buffer.append(split);
			}
			buffer.append(personId);
					
			startSessionApi.mUrl="/message/start_session.json?&auth_token="+"&user_id_list="+buffer.toString();
		} else if (changingSessionTask == item) {

		} else if (sendApi == item) {
			// The request carries type 1 and the content cast to String and URL-encoded, sent to
			// the server session id that start_session returned.
			String url = "/message/send.json?&auth_token="+"&session_id=" + changingSessionTask.new_session_id
					+ "&type=1&content="
					+ utils.URLEncode((String) content);
					
			sendApi.mUrl = url;
		} else if (changingIdTask == item) {
		}
	}
}
