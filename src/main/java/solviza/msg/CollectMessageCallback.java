/*
 * Gathers, from one TalkingListData, the distinct sender person ids and message ids of its
 * messages into two lists supplied by the caller.
 */
package solviza.msg;

import java.util.ArrayList;

import solviza.data.Data;
import solviza.data.DataFactory.EnumrateCallback;
import solviza.msg.data.TalkingListData;
import solviza.msg.db.Message;

final class CollectMessageCallback implements EnumrateCallback {
	final ArrayList person_ids;
	final ArrayList message_ids;
	CollectMessageCallback(ArrayList person_ids,ArrayList message_ids){
		this.person_ids = person_ids;
		this.message_ids = message_ids;
	}
	/**
	 * Stops the enumeration by returning false at the first id with no stored message; ids
	 * gathered before that stay in the lists, and indexOf keeps each list free of duplicates.
	 */
	public boolean enumrate(Data data)  {
		TalkingListData tData = (TalkingListData)data;
		Object[] items = tData.mList;
		for(Object item:items){
			long message_id = (Long) item;
			Message message = DBServer.getMessage(message_id);
			if(message == null)
				return false;
			long person_id = message.person_id;
			if(person_ids.indexOf(person_id) == -1)
				person_ids.add(person_id);
			if(message_ids.indexOf(message_id) == -1)
				message_ids.add(message_id);
		}
		return true;
	}

}
