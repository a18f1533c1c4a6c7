/*
 * Applies a batch of incoming JSON entries: entries with bossjiao 1 are new messages written to
 * the database along with their sender, and entries with bossjiao 0 change a stored message's
 * status. On success, the completion step caches the new persons and messages, applies status
 * changes to cached messages, moves each new message's session to the head of the main list, adds
 * the message to its session's open talking list, and finally notifies each changed list once.
 */
package solviza.msg.task;

import java.util.ArrayList;
import java.util.Vector;

import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataFactory;
import solviza.data.DataTransit;
import solviza.msg.DBServer;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.Message;
import solviza.msg.db.Person;

import util.misc.JsonUtils;

public class DBReceivingTask extends DBTask {
	public Object news;
	
	public ArrayList<Person> persons = new ArrayList<Person>();
	public ArrayList<Message> messages = new ArrayList<Message>();
	/**
	 * Each entry reuses TimestampedCount: timestamp holds the message id and count the new status.
	 */
	public ArrayList<TimestampedCount> statusChange = new ArrayList<TimestampedCount>();
	/**
	 * One id per entry in input order, including entries whose bossjiao is neither 0 nor 1; a
	 * missing feedback_id becomes an empty string.
	 */
	public ArrayList<String> feedbacks = new ArrayList<String>();
	
	public void DoingDB() {
		ArrayList<Long> person_ids = new ArrayList<Long>();
		
		int length = JsonUtils.length(news);
		for (int i=0;i<length;i++) {
			Object v = JsonUtils.getObject(news, i);
			int bossjiao = JsonUtils.getInteger(v, "bossjiao", 0);
			String feedback_id = JsonUtils.getString(v, "feedback_id", "");
			
			if (bossjiao == 1) {
				long msgid = JsonUtils.getLong(v, "id", 0);
				int type = JsonUtils.getInteger(v, "type", 0);
				Object person = JsonUtils.getObject(v, "person");
				long sessionid = JsonUtils.getLong(v, "session_id", 0);
				Object content = JsonUtils.getObject(v, "content");
				long created_at = JsonUtils.getLong(v, "created_at", 0);
				int status = JsonUtils.getInteger(v, "status", 0);
		        
				long personid = JsonUtils.getLong(person, "person_id", 0);
				String person_name = JsonUtils.getString(person, "name", null);
				String person_logo = JsonUtils.getString(person, "logo", null);
				
				TalkingListData talking;
				{
					DataTransit transit = new DataTransit();
					transit.m_lArg0 = sessionid;
					talking = (TalkingListData)Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, transit);
				}
				
				// lastID is the head of the session's open talking list when the entry is read, or
				// -999 when no list is open or it is empty; lists change only in DBDone, so two
				// messages of one session in a batch get the same lastID.
				long lastID = -999;
				if (talking != null && talking.mList.length > 0)
					lastID = (Long)talking.mList[0];
				
				Message m = new Message();
				m.id = msgid;
				m.session_id = sessionid;
				m.type = type;
				m.person_id = personid;
				m.content = content;
				m.time = created_at;
				m.status = status;
				m.mLastID = lastID;
				
				// A person is written and added to persons only on the first entry naming them;
				// for example three messages from person 42 write 42 once, with that first entry's
				// name and logo.
				if (person_ids.indexOf(personid) == -1) {
					person_ids.add(personid);
					
					Person person2 = new Person();
					person2.id = personid;
					person2.name = person_name;
					person2.logo = person_logo;
					persons.add(person2);
					
					DBServer.insertOrUpdatePerson(personid, person_name, person_logo);
				}
				// The message is written for every new-message entry, with its content encoded
				// back to a JSON string.
				DBServer.insertOrUpdateMessage(msgid, sessionid, type, personid, JsonUtils.Encode(content), created_at);
				
				messages.add(m);
			}
			else if (bossjiao == 0) {
				long m = JsonUtils.getLong(v, "message_id", 0);
				int status = JsonUtils.getInteger(v, "change_status_to", 0);
				DBServer.updateMessageStatus(m, status);
				
				TimestampedCount t = new TimestampedCount();
				t.timestamp = m;
				t.count = status;
				statusChange.add(t);
			}
			
			feedbacks.add(feedback_id);
		}
	}
	
	public void DBDone(boolean success) {
		if (success) {
			for (Person person : persons) {
				DBServer.all_persons.put(person.id, person);
			}
			for (Message message : messages) {
				DBServer.all_messages.put(message.id, message);
			}

			Vector<Data> changed = new Vector<Data>();
			Vector<TalkingListData> talkingLists = new Vector<TalkingListData>();

			// If the main list is not loaded, only talking lists are updated below.
			MainListData main = (MainListData) Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
			Common.GetSingletonsInstance().mDataFactory.EnumrateData(TalkingListData.class, null, new ReceivingTalkingListCollector(this, talkingLists));

			// Status changes are applied to cached messages first; a talking list is queued only
			// when it shows that message id.
			for (TimestampedCount et : statusChange) {
				Message msg = DBServer.getMessage(et.timestamp);
				if (msg != null) {
					msg.status = et.count;

					for (TalkingListData talking : talkingLists) {
						if (changed.indexOf(talking) != -1)
							continue;

						if (talking.getSessionID() != msg.session_id)
							continue;

						for (int i = 0; i < talking.mList.length; i++) {
							if ((Long)talking.mList[i] == msg.id) {
								changed.addElement(talking);
								break;
							}
						}
					}
				}
			}

			for (Message msg : messages) {
				// Messages of type 5 leave the main list alone but still reach the talking list
				// below.
				if (msg.type != 5) {
					if (main != null) {
						if (changed.indexOf(main) == -1)
							changed.add(main);

						// The session's existing main row is found through each row's cached
						// message and removed, then a row for this message goes to the head. Since
						// the new messages were cached above, a second message of the same session
						// in this batch replaces the row the first one just inserted.
						for (int i = 0; i < main.mList.length; i++) {
							Main row = (Main)main.mList[i];
							Message m = DBServer.all_messages.get(row.id);
							if (m == null)
								continue;
							if (m.session_id == msg.session_id) {
								main.RemoveRow(i);
								break;
							}
						}

						Main row = new Main();
						row.id = msg.id;
						row.owner_id = msg.person_id;
						main.InsertRowToHead(row);
					}
				}

				// Only the first open talking list for the session gets the message, at its head
				// unless it already holds that id; the list is queued even when nothing was
				// inserted.
				for (TalkingListData talking : talkingLists) {
					if (talking.getSessionID() == msg.session_id) {
						boolean contains = false;
						for (Object id : talking.mList) {
							if ((Long)id == msg.id) {
								contains = true;
								break;
							}
						}
						
						if (contains == false)
							talking.InsertRowToHead(msg.id);
						
						if (changed.indexOf(talking) == -1)
							changed.addElement(talking);
						
						break;
					}
				}
			}

			// changed holds no duplicates, so each list is notified exactly once, after all edits.
			for (Data data: changed) {
				data.InvokeCallback(1, 4, null, null);
			}
			
			changed.removeAllElements();
			talkingLists.removeAllElements();
		}
	}
	
	/**
	 * Gathers every TalkingListData the factory enumerates into the shared vector, returning true
	 * to continue.
	 */
	private class ReceivingTalkingListCollector implements DataFactory.EnumrateCallback {
		DBReceivingTask task;
		
		Vector<TalkingListData> talkingLists;
		ReceivingTalkingListCollector(DBReceivingTask task, Vector<TalkingListData> talkingLists) {
			this.task = task;
			this.talkingLists = talkingLists;
		}
		
		public boolean enumrate(Data data) {
			talkingLists.addElement((TalkingListData)data);
			
			return true;
		}
	};
}
