/*
 * Writes the text in primitive_content, parsed as hypertext, as a message under a new fake message
 * id and a new fake session id, both from DBTask.GenerateFakeID. On success the message is cached
 * with status 1, the main list either replaces the entry for that session or gains one at its
 * head, and the session's open talking list, if any, gets the message at its head. Each touched
 * list is notified.
 */
package solviza.msg.task;

import java.util.ArrayList;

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

public class DBSendMessageTask extends DBTask {
	public int type;
	public Object primitive_content;
	public ArrayList<Long> person_ids;
	
	/**
	 * Time and sender are fixed when the task object is constructed.
	 */
	private long time = Calibrator.currentServerMsTime() / 1000;
	private long personId = Common.GetSingletonsInstance().getAccount().getPersonID();
	private long sessionId;
	private long messageId;
	private Object content;
	
	public long getMessageID() {return messageId;}
	public long getSessionID() {return sessionId;}
	
	public void DoingDB() {
		content = HyperTextUtils.parse((String)primitive_content);
		
		messageId = DBTask.GenerateFakeID();
		// Two GenerateFakeID calls give two distinct ids, each one below the last; for example a
		// stored -5 yields message -5 and session -6.
		sessionId = DBTask.GenerateFakeID();
		DBServer.insertOrUpdateMessage(messageId, sessionId, type, personId, JsonUtils.Encode(content), time);
	}
	
	public void DBDone(boolean success) {
		if (success) {
			Message m = new Message();
			m.content = content;
			m.id = messageId;
			m.type = type;
			m.person_id = personId;
			m.session_id = sessionId;
			m.time = time;
			m.status = 1;
			
			DBServer.all_messages.put(m.id, m);
			
			MainListData main = (MainListData)Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
			if (main != null) {
				boolean replaced = false;
				for (int i = 0; i < main.mList.length; i++) {
					Main row = (Main)main.mList[i];
					Message m2 = DBServer.getMessage(DBServer.all_messages.get(row.id).id);
					if (m2.session_id == sessionId) {
						main.mList[i] = m.id;
						replaced = true;
						break;
					}
				}
				if (!replaced)
					main.InsertRowToHead(m.id);
				
				main.InvokeCallback(1, 4, null, null);
			}
			
			{				
				DataTransit transit2 = new DataTransit();
				transit2.m_lArg0 = sessionId;
				TalkingListData talking2 = (TalkingListData)Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, transit2);
				if (talking2 != null) {
					talking2.InsertRowToHead(m.id);
					
					talking2.InvokeCallback(1, 4, null, null);
				}
			}
		}
	}
}
