/*
 * Drives the three-step session creation queued by SessionActivity.launch with a person list. One
 * listener serves all three tasks and tells them apart by identity. It sets the start task's URL
 * just before it runs, opens the chat when the local create task finishes, and passes the local
 * and server session ids to the changing task. The changing task needs session_id from the create
 * step and new_session_id from the start step, which the queue order provides.
 */
package solviza.msg.activity;

import android.content.Context;

import solviza.msg.Engine;
import solviza.msg.task.DBChangingSessionTask;
import solviza.msg.task.DBCreateSessionTask;

import util.misc.JsonUtils;
import util.network.APITask;
import util.task.TaskItem;
import util.task.TaskItemListener;

final class SessionCreateTaskListener implements TaskItemListener {
	final DBCreateSessionTask create_task;

	final APITask start_task;
	final String idlist;
	final DBChangingSessionTask changing_task;
	final Context context;
	final long owner_id;
	final String names;

	SessionCreateTaskListener(DBCreateSessionTask create_task,
			APITask start_task, String idlist,
			DBChangingSessionTask changing_task, Context context,
			long owner_id, String names) {
		this.create_task = create_task;
		this.start_task = start_task;
		this.idlist = idlist;
		this.changing_task = changing_task;
		this.context = context;
		this.owner_id = owner_id;
		this.names = names;
	}

	@Override
	public void TaskWillStart(TaskItem item) {
		if (item == create_task) {

		} else if (item == start_task) {
			// The URL is built when the task starts, not when it is queued, and carries the
			// "%2c"-separated id list with an empty auth_token parameter.
			start_task.mUrl = "/message/start_session.json?&auth_token=&user_id_list="
					+ idlist;
		} else if (item == changing_task) {

		}

	}

	@Override
	public void TaskDidFinished(TaskItem item) {
		if (item == create_task) {
			// The chat opens and the changing task receives the local session id only when the
			// create task's last error is 1; otherwise session_id is left unset.
			if (item.getLastError() == 1) {
				SessionActivity.launch(context, create_task.getSessionID(),
						owner_id, names);
				changing_task.session_id = create_task.getSessionID();
			}
			// Engine.leave runs whether or not creation succeeded, balancing the Engine.enter in
			// launch; SessionActivity.launch calls Engine.enter again for the opened chat.
			Engine.leave();
		} else if (item == start_task) {
			Object result = JsonUtils.getObject(start_task.mJson, "result");
			// The server's session id is read from result.sessionId and defaults to 0 when it is
			// absent.
			changing_task.new_session_id = JsonUtils.getLong(result,
					"sessionId", 0);
		} else if (item == changing_task) {

		}

	}
}
