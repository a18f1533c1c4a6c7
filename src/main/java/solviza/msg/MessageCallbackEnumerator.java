/*
 * Fires callback (1, 4) on a TalkingListData once for each time the target id appears in its list,
 * and always lets the enumeration continue by returning true.
 */
package solviza.msg;

import solviza.data.Data;
import solviza.data.DataFactory.EnumrateCallback;
import solviza.msg.data.TalkingListData;

final class MessageCallbackEnumerator implements EnumrateCallback {
	final long targetId;
	MessageCallbackEnumerator(long target_id){
		this.targetId = target_id;
	}
	public boolean enumrate(Data data)  {
		TalkingListData tData = (TalkingListData)data;
		Object[] items = tData.mList;
		for(Object item:items){
			long id = (Long) item;
			if(id == targetId)
				tData.InvokeCallback(1, 4, null, null);
		}
		return true;
	}
}
