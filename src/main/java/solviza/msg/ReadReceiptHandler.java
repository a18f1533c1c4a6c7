/*
 * Batches read receipts. One second after construction, it joins the ids in the engine's read set
 * with %2c, posts them to the read API, and then clears the set. Only that one delayed message is
 * scheduled, and handling it queues no further message.
 */
package solviza.msg;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

import solviza.data.Common;

final class ReadReceiptHandler extends Handler {
	ReadReceiptHandler() {
		sendMessageDelayed(obtainMessage(), 1000);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		StringBuffer ids = new StringBuffer();
		for (Iterator iterator = Engine.readMessageIds.iterator(); iterator.hasNext();) {
			Long id = (Long) iterator.next();
			ids.append(id);
			ids.append("%2c");
		}
		// Removes the trailing %2c separator after the last id.
		ids.delete(ids.length() - 3, ids.length());
		
		//start a http api;
		ArrayList arr = new ArrayList();
		// The ids are copied before clear() so the reply listener still has them for the database
		// update.
		arr.addAll(Engine.readMessageIds);
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(
				"/message/read.json?&auth_token=" +
				"&message_id=" + ids.toString(),
				null, new ReadReceiptHttpListener(this, arr), null, 0);
		Engine.readMessageIds.clear();
	}
}
