/*
 * Passes every message delivered on the given looper's thread to DBServer.runDBTask.
 */
package solviza.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DBServerHandler extends Handler {
	DBServerHandler(Looper looper){
		super(looper);
	}
	public void handleMessage(Message msg)   {   
        DBServer.runDBTask(msg);
    }
}
