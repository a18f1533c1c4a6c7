/*
 * Resolves the task's session id through Engine.getSessionID and, when the result is negative,
 * reads every person_id stored for that session in the Session table into person_ids. For a
 * non-negative id person_ids stays null, and the completion step does nothing.
 */
package solviza.msg.task;

import android.database.Cursor;

import java.util.ArrayList;

import solviza.msg.DBServer;
import solviza.msg.Engine;

public class DBGetFakeSessionPersonTask extends DBTask {
	public long session_id;
	public ArrayList<Long> person_ids;
	
	public void DoingDB() {
		session_id = Engine.getSessionID(session_id);
		if (session_id < 0) {
			this.person_ids = new ArrayList<Long>();
			Cursor cursor = DBServer.db.query("Session", new String[]{"person_id"}, "session_id="+session_id,  null, null, null, null);
			if(cursor != null && cursor.getCount() >0 ) {
				cursor.moveToFirst();
				while(cursor.isAfterLast() == false) {
					long pid = cursor.getLong(cursor.getColumnIndex("person_id"));
					this.person_ids.add(pid);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
	}
	
	public void DBDone(boolean success) {
	
	}
}
