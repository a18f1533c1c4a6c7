/*
 * Loads one page of a session's messages, newest first, starting either from the latest message or
 * from those older than timestamp, and records whether older ones remain. On success it caches the
 * page's messages and senders; the base class then receives the message ids as the list and the
 * oldest message's time as stamp for the next page.
 */
package solviza.msg.task;

import android.database.Cursor;

import java.util.ArrayList;

import solviza.msg.DBServer;
import solviza.msg.db.Message;
import solviza.msg.db.MessageTable;
import solviza.msg.db.Person;

public class DBSessionMessageTask extends DBListTask {
	private ArrayList<Person> sessionPersons = new ArrayList<Person>();
	private ArrayList<Message> sessionMessages = new ArrayList<Message>();
	public long session_id;
	
	public void DoingDB() {
		ArrayList<Long> person_ids = new ArrayList<Long>();
		Message prev = null;
		Cursor cursor;
		// One row more than num is requested so the extra row tells whether another page exists;
		// for example num 20 queries 21 rows.
		if (timestamp == 0)
			cursor = DBServer.db.query("Message", null, "session_id="+session_id, null, null, null, "time DESC", ""+(num+1));
		else
			cursor = DBServer.db.query("Message", null, "session_id="+session_id+" AND time < "+timestamp, null, null, null, "time DESC", ""+(num+1));
		
		if(cursor != null && cursor.getCount() >0 ) {
			cursor.moveToFirst();
			// num is counted down as rows are taken, so it ends at zero only when a full page was
			// read.
			while(cursor.isAfterLast() == false && num>0) {
				num --;
				
				Message message = MessageTable.parse(cursor);
				
				// Each message's mLastID is set to the id of the next, older message in the page;
				// the oldest keeps the value it was parsed with.
				if (prev != null)
					prev.mLastID = message.id;
				prev = message;
				
				sessionMessages.add(message);
				
				long pid = message.person_id;
				if (person_ids.indexOf(pid) == -1) {
					person_ids.add(pid);
				}
				
				cursor.moveToNext();
			}
		}
		
		// With num 20 and 21 rows found the cursor still sits on the extra row, so hasmore is
		// true; with exactly 20 rows it has moved past the last and hasmore is false.
		hasmore = num == 0 && !cursor.isAfterLast();
		
		cursor.close();
		
		DBServer.query_persons(person_ids, sessionPersons);
	}
	
	public void DBDone(boolean success) {
		if (success) {
			for (Person person : sessionPersons) {
				DBServer.all_persons.put(person.id, person);
			}

			for (Message message: sessionMessages) {
				DBServer.all_messages.put(message.id, message);
			}
		}
		
		// contents is filled even on failure, from whatever the database step gathered.
		int size = sessionMessages.size();
		for (int i=0;i<size;i++) {
			contents.add(sessionMessages.get(i).id);
		}
		
		if (size > 0) {
			stamp = sessionMessages.get(sessionMessages.size()-1).time;
		}
		
		super.DBDone(success);
	}
}
