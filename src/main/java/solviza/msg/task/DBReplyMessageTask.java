/*
 * Writes a reply from the current account into a session under a fake id from
 * DBTask.GenerateFakeID, then on success caches it with status 1 and puts it at the head of the
 * main list and of the session's open talking list. The content is built from primitive_content
 * according to type. For any type other than 5, a session without a main row gets a pending row
 * inserted, while an existing row supplies owner_id.
 */
package solviza.msg.task;

import android.content.ContentValues;
import android.database.Cursor;

import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.msg.DBServer;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.Message;

import util.misc.Calibrator;
import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class DBReplyMessageTask extends DBTask {
	public String primitive_content;
	public int type;
	public long session_id;
	public long owner_id;
	
	/**
	 * Time is taken in seconds from the calibrated server clock when the task object is created,
	 * not when the database step runs.
	 */
	private long time = Calibrator.currentServerMsTime() / 1000;
	private long personId = Common.GetSingletonsInstance().getAccount().getPersonID();
	private long messageId;
	private Object content;
	
	private Message pendingMessage = null;
	
	public long getMessageID() {return messageId;}
	
	public void DoingDB() {
		// getMessageID returns 0 until DoingDB has run.
		messageId = DBTask.GenerateFakeID();
		
		// Type 1 parses the text as hypertext, type 3 stores it as the local path in a JSON
		// object, type 4 parses it as JSON; any other type leaves content null.
		if (type == 1) {
			content = HyperTextUtils.parse(primitive_content);
		}
		else if (type == 3) {
			content = JsonUtils.New(false);
			JsonUtils.setString(content, "local", primitive_content);
		}
		else if(type == 4) {
			content = JsonUtils.Parse(primitive_content);
		}
		
		if (type != 5) {
			Cursor cursor = DBServer.db.query("main", null, "session_id="+session_id, null, null, null, null);
			if (cursor.getCount() == 0) {
				//insert a pending message
				ContentValues values = new ContentValues();
				values.put("id", messageId);
				values.put("type", type);
				values.put("person_id", personId);
				values.put("session_id", session_id);
				// A null content is stored as an empty string in the main row.
				values.put("content", content == null?"":JsonUtils.Encode(content));
				values.put("time", time);
				values.put("status", 1);
				values.put("owner", owner_id);
				DBServer.db.insert("main", null, values);
			}
			else {
				cursor.moveToFirst();
				// With an existing row, owner_id is overwritten by the row's owner column, which
				// the main list update later uses.
				owner_id = cursor.getLong(cursor.getColumnIndex("owner"));
			}
			cursor.close();
		}
		
		// The message row is written for every type, including 5.
		DBServer.insertOrUpdateMessage(messageId, session_id, type, personId, JsonUtils.Encode(content), time);
	}
	
	public void DBDone(boolean success) {
		if (success) {
			DataTransit transit = new DataTransit();
			transit.m_lArg0 = session_id;
			TalkingListData talking = (TalkingListData)Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, transit);
			// lastID is the head of the session's open talking list before this reply is added, or
			// -999 when there is none.
			long lastID = -999;
			if (talking != null && talking.mList.length > 0)
				lastID = (Long)talking.mList[0];
			
			Message m = new Message();
			m.content = content;
			m.id = messageId;
			m.type = type;
			m.person_id = personId;
			m.session_id = session_id;
			m.time = time;
			m.status = 1;
			m.mLastID = lastID;
			
			DBServer.all_messages.put(m.id, m);
			
			MainListData main = (MainListData)Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
			if (main != null) {
				Main row = new Main();
				row.id = m.id;
				row.owner_id = owner_id;
				
				boolean replaced = false;
				// The first main row whose cached message belongs to this session is replaced in
				// place, so an existing session keeps its position; without one the new row goes
				// to the head.
				for (int i = 0; i < main.mList.length; i++) {
					Main main_row = (Main)main.mList[i];
					// The session match looks up each main row's message by the row's id.
					Message m2 = DBServer.getMessage(main_row.id);
					if (m2 != null && m2.session_id == session_id) {
						main.mList[i] = row;
						replaced = true;
						break;
					}
				}
				if (!replaced)
					main.InsertRowToHead(row);
				
				main.InvokeCallback(1, 4, null, null);
			}
			
			{				
				DataTransit transit2 = new DataTransit();
				transit2.m_lArg0 = session_id;
				TalkingListData talking2 = (TalkingListData)Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, transit2);
				if (talking2 != null) {
					if (pendingMessage != null)
						talking2.InsertRowToHead(pendingMessage.id);
					
					talking2.InsertRowToHead(m.id);
					
					talking2.InvokeCallback(1, 4, null, null);
				}
			}
		}
	}
}
