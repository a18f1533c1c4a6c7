/*
 * Deletes one session's rows from the Message and main tables, then, once that succeeds, removes
 * the image files those messages pointed to, drops the session's row from the loaded main list and
 * empties the session's open talking list, notifying each list. Cached messages in
 * DBServer.all_messages are not removed here, so their content still supplies the file paths after
 * the database delete.
 */
package solviza.msg.task;

import java.io.File;

import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.msg.DBServer;
import solviza.msg.data.MainListData;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Main;
import solviza.msg.db.Message;

import util.misc.JsonUtils;

public class DBDeleteSessionTask extends DBTask {
	public long session_id;
	
	public void DoingDB() {
		DBServer.db.delete("Message", "session_id="+session_id, null);
		DBServer.db.delete("main", "session_id="+session_id, null);
	}
	
	public void DBDone(boolean success) {
		if (success) {
			for (Message msg : DBServer.all_messages.values()) {
				if (msg.session_id == session_id && msg.type == Message.TYPE_IMAGE) {
					// Only image messages carry a "local" file path in their content, so only
					// their files are deleted here.
					String path = JsonUtils.getString(msg.content, "local", null);
					if(path != null) {
						try {
							// Exceptions from deleting a file are swallowed so the loop and the
							// list updates still run.
							new File(path).delete();
						} catch(Exception e) {
							
						}
					}
				}
			}
		}
		
		if (success) {
			MainListData main = (MainListData)Common.GetSingletonsInstance().mDataFactory.FindData(MainListData.class, null);
			if (main != null) {
				for (int i = 0; i < main.mList.length; i ++) {
					Main row = (Main)main.mList[i];
					Message msg = DBServer.all_messages.get(row.id);
					// A main row is matched to the session through the cached message with the
					// row's id; only the first matching row is removed.
					if (msg != null && msg.session_id == session_id) {
						main.RemoveRow(i);
						break;
					}
				}
				// The main list is notified even when no row matched.
				main.InvokeCallback(1, 4, null, null);
			}

			DataTransit transit = new DataTransit();
			transit.m_lArg0 = session_id;
			TalkingListData talking = (TalkingListData)Common.GetSingletonsInstance().mDataFactory.FindData(TalkingListData.class, transit);
			if (talking != null) {
				talking.Clean();
				talking.InvokeCallback(1, 4, null, null);
			}
		}
	}
}
