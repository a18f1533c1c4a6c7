// Stand-in for the app's own backend (server side, not app code): a row of a notification list.
package server;

import com.alibaba.fastjson.JSONObject;

/** A notification for one person in one of the lists of /notification/<list>_list.json. */
public class Notification {

	/** The lists (ListActivity types 0, 1, 2, 3, 5), named as in their paths. */
	public static final String SOLD = "commodity";
	public static final String BOUGHT = "bid";
	public static final String COMMENT = "comment";
	public static final String NOTICE = "new_notification";
	public static final String INVITE = "invite";

	public final long id;
	public final long personId;
	public final String list;
	/** The fields the list's cell reads (api.md §4.6), as given. */
	public final JSONObject row;
	/** Seconds. */
	public final long time;
	public boolean read;

	Notification(long id, long personId, String list, JSONObject row, long time) {
		this.id = id;
		this.personId = personId;
		this.list = list;
		this.row = row;
		this.time = time;
	}

	/** The row with id, is_read (2 unread, 1 read) and time / ts (when not given). */
	public JSONObject toJson() {
		JSONObject o = new JSONObject(true);
		o.putAll(row);
		o.put("id", id);
		o.put("is_read", read ? 1 : 2);
		if (!o.containsKey("time"))
			o.put("time", time);
		if (!o.containsKey("ts"))
			o.put("ts", time);
		return o;
	}
}
