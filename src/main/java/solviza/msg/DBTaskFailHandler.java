/*
 * Reports the DBTask carried in a message's obj as failed through finished(false).
 */
package solviza.msg;

import android.os.Handler;
import android.os.Message;

import solviza.msg.task.DBTask;

final class DBTaskFailHandler extends Handler{
		public void handleMessage(Message msg) {
			DBTask task = (DBTask)msg.obj;
			task.finished(false);
		}
}
