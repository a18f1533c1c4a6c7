/*
 * Base for database tasks: DoTask hands the task to DBServer's scheduler, DoingDB does the
 * database work, and finished runs DBDone, reports completion and asks DBServer to clean up
 * memory, at most once per task.
 */
package solviza.msg.task;

import android.content.ContentValues;
import android.database.Cursor;

import solviza.msg.DBServer;

import util.misc.utils;
import util.task.TaskItem;

public abstract class DBTask extends TaskItem {
	/**
	 * Hands out negative ids from a one-row Fake table: it returns the stored id, or -1 when the
	 * table is empty, and stores that id minus one, so successive calls give -1, -2, -3.
	 */
	public final static long GenerateFakeID() {
		long fake_id = -1;
		Cursor cursor = DBServer.db.query("Fake", null, null, null, null, null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			fake_id = cursor.getLong(cursor.getColumnIndex("id"));
		}
		cursor.close();
		DBServer.db.delete("Fake", null, null);

		ContentValues values = new ContentValues();
		values.put("id", fake_id-1);
		DBServer.db.insert("Fake", null, values);

		return fake_id;
	}
	
	private boolean completed;
	
	public abstract void DoingDB();
	public abstract void DBDone(boolean success);
	
	public int DoTask() {
		DBServer.scheduleTask(this);
		
		return utils.generateUniqueID();
	}
	
	public void CancelTask() {
		// Cancelling marks the task completed, so a later finished call skips DBDone.
		completed = true;
	}
	
	public void finished(boolean success) {
		if (completed)
			return;
		
		completed = true;
		this.DBDone(success);
		// Completion is reported as 1 on success and -100 on failure.
		this.compelete(success?1:-100);
		DBServer.cleanupMemoery();
	}
}
