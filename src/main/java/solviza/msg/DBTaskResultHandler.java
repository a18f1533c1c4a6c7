/*
 * Completes the DBTask in msg.obj, with what == 1 meaning success; when arg2 is 1 it also warns
 * DBServer and reopens a closed database, throwing if that fails.
 */
package solviza.msg;

import android.os.Handler;
import android.os.Message;

import solviza.msg.task.DBTask;

final class DBTaskResultHandler extends Handler{
	@Override
	public void handleMessage(Message msg) {
		DBTask task = (DBTask) msg.obj;	
		boolean success = msg.what == 1?true:false;
		task.finished(success);
		if(msg.arg2==1){
			DBServer.warningDB();
			if(!DBServer.db.isOpen())
				if(!DBServer.restartServer())
					throw new RuntimeException("db is closed. ");
		}
	}

}
