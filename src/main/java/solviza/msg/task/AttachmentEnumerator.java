/*
 * Enumeration callback that looks for a talking list holding the task's message id; it returns
 * true to move on to the next list and false once a list holding that id has had its callback
 * fired.
 */
package solviza.msg.task;

import solviza.data.Data;
import solviza.data.DataFactory;
import solviza.msg.data.TalkingListData;

class AttachmentEnumerator implements DataFactory.EnumrateCallback {
	final DBAttachmentTask task;
	
	AttachmentEnumerator(DBAttachmentTask task) {
		this.task = task; 
	}
	
	public boolean enumrate(Data data) {
		TalkingListData talking = (TalkingListData)data;
		
		boolean contains = false;
		for (Object mid : talking.mList) {
			if ((Long)mid == task.message_id) {
				contains = true;
				break;
			}
		}
		if (!contains)
			return true;
		
		talking.InvokeCallback(1, 4, null, null);
		
		return false;
	}
};
