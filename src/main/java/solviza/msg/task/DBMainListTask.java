/*
 * Loads every row of the main table newest first, parsing each cursor row both as a Main entry and
 * as a Message, and collects the distinct non-zero sender and owner person ids to load those
 * persons. On success the completion step caches the persons and messages in DBServer's maps
 * before the base class builds the JSON list from the Main entries.
 */
package solviza.msg.task;

import android.database.Cursor;

import java.util.ArrayList;

import solviza.msg.DBServer;
import solviza.msg.db.Main;
import solviza.msg.db.MainTable;
import solviza.msg.db.Message;
import solviza.msg.db.MessageTable;
import solviza.msg.db.Person;

public class DBMainListTask extends DBListTask {
	public ArrayList<Person> persons = new ArrayList<Person>();
	public ArrayList<Message> messages = new ArrayList<Message>();
	
	public void DoingDB() {
		ArrayList<Long> person_ids = new ArrayList<Long>();
		Cursor cursor = DBServer.db.query("main",  null, null, null, null, null, "time DESC");
		if(cursor != null && cursor.getCount() >0 ) {
			cursor.moveToFirst();
			while(cursor.isAfterLast() == false) {
				Main main = MainTable.parse(cursor);
				Message msg = MessageTable.parse(cursor);
				
				contents.add(main);
				messages.add(msg);
				
				long pid = msg.person_id;
				// Zero ids are skipped and indexOf keeps the id list free of duplicates; for
				// example two rows from person 7 add 7 once.
				if (pid != 0 && person_ids.indexOf(pid) == -1) {
					person_ids.add(pid);
				}
				
				long opid = main.owner_id;
				if (opid != 0 && person_ids.indexOf(opid) == -1) {
					person_ids.add(opid);
				}
				
				cursor.moveToNext();
			}
		}
		cursor.close();
	
		DBServer.query_persons(person_ids, persons);
	}
	
	public void DBDone(boolean success) {
		if (success) {
			for (int i = 0;i < persons.size();i ++) {
				Person p = persons.get(i);
				DBServer.all_persons.put(p.id, p);
			}
			
			for (int i = 0;i < messages.size();i ++) {
				Message m = messages.get(i);
				DBServer.all_messages.put(m.id, m);
			}
		}
		
		// The base class runs even on failure, so mJson is always built, with code 0 in that case.
		super.DBDone(success);
	}
}
