/*
 * Sets status 3 on each given message id in both the Message and main tables, then on success
 * mirrors that status onto the cached messages and notifies every open talking list of the same
 * session that shows one of those messages. Each list is notified at most once, however many of
 * its messages were read.
 */
package solviza.msg.task;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Vector;

import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataFactory;
import solviza.msg.DBServer;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Message;

public class DBReadTask extends DBTask {
	public ArrayList<Long> message_ids;
	
	public void DoingDB() {
		ContentValues values = new ContentValues();
		values.put("status", 3);
		
		// Checking before the loop means a closed database throws before any row is touched.
		if (!DBServer.db.isOpen())
			throw new RuntimeException("DBServer db is closed .");
		
		for (long msg_id : message_ids) {
			DBServer.db.update("Message", values, "id="+msg_id, null);
			DBServer.db.update("main", values, "id="+msg_id, null);
		}
	}
	
	/**
	 * Collects every TalkingListData the factory enumerates into the shared vector; returning true
	 * keeps the enumeration going.
	 */
	private class ReadTalkingListCollector implements DataFactory.EnumrateCallback {
		DBReadTask task;
		
		Vector<TalkingListData> talkingLists;
		ReadTalkingListCollector(DBReadTask task, Vector<TalkingListData> talkingLists) {
			this.task = task;
			this.talkingLists = talkingLists;
		}
		
		public boolean enumrate(Data data) {
			talkingLists.addElement((TalkingListData)data);
			
			return true;
		}
	};
	
	public void DBDone(boolean success) {
		if (success) {
			Vector<Data> changed = new Vector<Data>();
			Vector<TalkingListData> talkingLists = new Vector<TalkingListData>();
			Common.GetSingletonsInstance().mDataFactory.EnumrateData(TalkingListData.class, null, new ReadTalkingListCollector(this, talkingLists));
			
			for (long m : message_ids) {
				Message msg = DBServer.getMessage(m);
				// Ids missing from the message cache are skipped: their rows were updated in the
				// database but no list is notified for them.
				if (msg != null) {
					msg.status = 3;

					for (TalkingListData talking : talkingLists) {
						// Lists already queued are skipped, so each gets a single callback.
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
			
			for (Data data: changed) {
				data.InvokeCallback(1, 4, null, null);
			}
			
			changed.removeAllElements();
			talkingLists.removeAllElements();
		}
	}
}
