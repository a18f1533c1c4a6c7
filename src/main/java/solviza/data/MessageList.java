package solviza.data;

import java.util.Dictionary;

import util.misc.JsonUtils;

/**
 * Notification list of one kind, selected by the TYPE_* constant given to the constructor.
 */
public class MessageList extends SingleApiList {

	public static final int TYPE_COMMODITY = 0;
	public static final int TYPE_BID = 1;
	public static final int TYPE_COMMENT = 2;
	public static final int TYPE_NOTIFICATION = 3;
	public static final int TYPE_FOLLOW = 4;
	public static final int TYPE_INVITE = 5;

	public MessageList(int type) {
		super();
		this.type = type;
	}

	int type;

	@Override
	protected StringBuffer getAPI(int rpcId) {
		StringBuffer sb = new StringBuffer();
		sb.append("/notification/");
		switch (type) {
		case TYPE_COMMODITY:
			sb.append("commodity_");
			break;
		case TYPE_BID:
			sb.append("bid_");
			break;
		case TYPE_COMMENT:
			sb.append("comment_");
			break;
		case TYPE_NOTIFICATION:
			sb.append("new_notification_");
			break;
		case TYPE_FOLLOW:
			sb.append("follow_");
			break;
		case TYPE_INVITE:
			sb.append("invite_");
			break;
		// An unknown type falls through to "/notification/list.json".
		default:
			break;
		}
		sb.append("list.json?&auth_token=&num=30");
		return sb;
	}

	@Override
	protected boolean usePostRequest() {
		return false;
	}

	@Override
	protected void updatePostBody(Dictionary<String, Object> parameters, int rpcId) {
	}

	@Override
	public void messageHandler(String name, int status, int rpcId, Object data) {
		// Local edits keep displayed rows in step with actions taken elsewhere. Rows are matched
		// even when the action failed, so the UI still refreshes and can clear its loading state.
		if (type == TYPE_NOTIFICATION) {
			if (name.equals("follow_person")) {
				long id = (Long)data;
				boolean changed = false;
				for (int i = 0; i < mList.length; ++i) {
					// Only rows of type 5 carry a person and relation.
					if (JsonUtils.getInteger(mList[i], "type", 0) == 5) {
						if (id == JsonUtils.getLong(JsonUtils.getObject(mList[i], "person"), "person_id", 0)) {
							changed = true;
							if (status == 1) {
								// Follow transitions: -1 goes to 1 and 0 goes to 2; other values
								// stay as they are.
								int relation = JsonUtils.getInteger(mList[i], "relation", 0);
								if (relation == -1) {
									relation = 1;
								} else if (relation == 0) {
									relation = 2;
								}
								JsonUtils.setInteger(mList[i], "relation", relation);
							}
						}
					}
				}
				if (changed) {
					InvokeCallback(1, 4, null, null);
				}
			} else if (name.equals("unfollow_person")) {
				long id = (Long)data;
				boolean changed = false;
				for (int i = 0; i < mList.length; ++i) {
					if (JsonUtils.getInteger(mList[i], "type", 0) == 5) {
						if (id == JsonUtils.getLong(JsonUtils.getObject(mList[i], "person"), "person_id", 0)) {
							changed = true;
							if (status == 1) {
								// Unfollow reverses the follow transitions: 2 goes to 0 and 1 goes
								// to -1.
								int relation = JsonUtils.getInteger(mList[i], "relation", 0);
								if (relation == 2) {
									relation = 0;
								} else if (relation == 1) {
									relation = -1;
								}
								JsonUtils.setInteger(mList[i], "relation", relation);
							}
						}
					}
				}
				if (changed) {
					InvokeCallback(1, 4, null, null);
				}
			} else if (name.equals("chop_agree")) {
				long recordId = (Long)data;
				boolean changed = false;
				for (int i = 0; i < mList.length; ++i) {
					// Rows of type 24 hold a record whose content status is set to 1 on agree and
					// 2 on reject.
					if (JsonUtils.getInteger(mList[i], "type", 0) == 24) {
						if (recordId == JsonUtils.getLong(JsonUtils.getObject(mList[i], "content"), "chopHandRecordId",
								0)) {
							changed = true;
							if (status == 1) {
								int value = 1;
								JsonUtils.setInteger(JsonUtils.getObject(mList[i], "content"), "status", value);
							}
						}
					}
				}
				if (changed) {
					InvokeCallback(1, 4, null, null);
				}
			} else if (name.equals("chop_reject")) {
				long recordId = (Long)data;
				boolean changed = false;
				for (int i = 0; i < mList.length; ++i) {
					if (JsonUtils.getInteger(mList[i], "type", 0) == 24) {
						if (recordId == JsonUtils.getLong(JsonUtils.getObject(mList[i], "content"), "chopHandRecordId",
								0)) {
							changed = true;
							if (status == 1) {
								int value = 2;
								JsonUtils.setInteger(JsonUtils.getObject(mList[i], "content"), "status", value);
							}
						}
					}
				}
				if (changed) {
					InvokeCallback(1, 4, null, null);
				}
			} else if (name.equals("super_notification")) {
				for (int i = 0; i < mList.length; ++i) {
					// The row is matched by the rpcid stored in it. The loading flag on each
					// button is cleared even when the call fails.
					long id = JsonUtils.getLong((mList[i]), "rpcid", 0);
					if (id == rpcId) {
						if (status == 1) {
							String result = JsonUtils.getString(data, "result", "");
							JsonUtils.setString((mList[i]), "result", result);
						}
						Object btns = JsonUtils.getObject((mList[i]), "btns");
						for (int j = 0; j < JsonUtils.length(btns); ++j) {
							Object btn = JsonUtils.getObject(btns, j);
							JsonUtils.setInteger(btn, "is_loading", 0);
						}
						InvokeCallback(1, 4, null, null);
					}
				}
			}
		} else if (type == TYPE_INVITE) {
			// Every invite row is checked, since all of them carry a person.
			if (name.equals("follow_person")) {
				long id = (Long)data;
				boolean changed = false;
				for (int i = 0; i < mList.length; ++i) {
					if (id == JsonUtils.getLong(JsonUtils.getObject(mList[i], "person"), "person_id", 0)) {
						changed = true;
						if (status == 1) {
							int relation = JsonUtils.getInteger((mList[i]), "relation", 0);
							if (relation == -1) {
								relation = 1;
							} else if (relation == 0) {
								relation = 2;
							}
							JsonUtils.setInteger((mList[i]), "relation", relation);
						}
					}
				}
				if (changed) {
					InvokeCallback(1, 4, null, null);
				}
			} else if (name.equals("unfollow_person")) {
				long id = (Long)data;
				boolean changed = false;
				for (int i = 0; i < mList.length; ++i) {
					if (id == JsonUtils.getLong(JsonUtils.getObject(mList[i], "person"), "person_id", 0)) {
						changed = true;
						if (status == 1) {
							int relation = JsonUtils.getInteger((mList[i]), "relation", 0);
							if (relation == 2) {
								relation = 0;
							} else if (relation == 1) {
								relation = -1;
							}
							JsonUtils.setInteger((mList[i]), "relation", relation);
						}
					}
				}
				if (changed) {
					InvokeCallback(1, 4, null, null);
				}
			}
		}
	}
}
