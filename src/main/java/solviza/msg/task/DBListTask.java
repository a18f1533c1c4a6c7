/*
 * Base for list-loading tasks: subclasses fill contents, hasmore and stamp while working, and the
 * completion step packs them into mJson as code plus a result object holding more, list and stamp,
 * with code 1 on success and 0 otherwise.
 */
package solviza.msg.task;

import java.util.ArrayList;

import util.misc.JsonUtils;

public abstract class DBListTask extends DBTask {
	public Object mJson;
	public long timestamp;
	public int num;
	public boolean hasmore;
	protected long stamp;
	protected ArrayList<Object> contents = new ArrayList<Object>();
	
	public void DBDone(boolean success) {
		mJson = JsonUtils.New(false);
		
		Object result = JsonUtils.New(false);
		
		JsonUtils.setInteger(mJson, "code", success?1:0);
		JsonUtils.setObject(mJson, "result", result);
		JsonUtils.setInteger(result, "more", hasmore?1:0);
		
		Object list = JsonUtils.New(true);
		int size = contents.size();
		for (int i=0;i<size;i++) {
			JsonUtils.add(contents.get(i), list);
		}
		JsonUtils.setObject(result, "list", list);
		
		// stamp is left out unless a subclass set it above zero.
		if(stamp > 0) {
			JsonUtils.setLong(result, "stamp", stamp);
		}
	}
}
