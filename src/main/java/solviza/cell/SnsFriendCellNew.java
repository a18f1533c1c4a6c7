/*
 * Shows one social network friend. A registered person (person_id above 0) gets a status icon or a
 * followed view, and anyone else gets a check box whose state comes from the listener under
 * "is_add". SetData stores inviteId, openId, displayName and personId. onCellClick uses them to
 * follow the person, or to send "add" or "remove" to the listener with the three invite values.
 * LoadView sets no click listeners, so every tap goes through onCellClick.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;
import util.misc.utils;

public class SnsFriendCellNew extends ListCell {

	private TextView nickView;
	private ImageView statusIcon;

	private View followedView;
	private CheckBox checkBox;
	
	String openId;
	String displayName;
	String inviteId;
	long personId;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_sns_friend_new, null);
		nickView = (TextView) view.findViewById(R.id.item_name);
		statusIcon = (ImageView) view.findViewById(R.id.item_add);

		followedView = view.findViewById(R.id.item_progress);
		checkBox = (CheckBox) view.findViewById(R.id.item_check);
		
		view.setTag(this);

		return view;
	}

	@Override
	public void SetData(int pos, Object data, int type) {
		int relation = JsonUtils.getInteger(data, "relation", 0);
		personId = JsonUtils.getLong(data, "person_id", 0);
		nickView.setText(JsonUtils.getString(data, "nick", ""));
		
		// invite_id is read here only as a string and is URL encoded before it is used as a key.
		inviteId = utils.URLEncode(JsonUtils.getString(data, "invite_id",""));
		
		openId = JsonUtils.getString(data, "open_id", "");
		displayName = JsonUtils.getString(data, "name", "");
		
		if (personId > 0) {// 已加入
			checkBox.setVisibility(View.GONE);
			
			statusIcon.setVisibility(View.VISIBLE);
			// relation above 0 shows the ic_list_current_me icon. Otherwise a pending follow shows
			// followedView, and without one the add icon shows.
			if (relation > 0) {// 已加入，且已是好友
				followedView.setVisibility(View.GONE);
				statusIcon.setImageResource(R.drawable.ic_list_current_me);
			} else {// 已加入，且未加好友
				if (AcionCommond.IsFollowingPerson(personId)) {
					statusIcon.setVisibility(View.GONE);
					followedView.setVisibility(View.VISIBLE);
				} else {
					statusIcon.setImageResource(R.drawable.ic_list_addfriends);
					followedView.setVisibility(View.GONE);
					statusIcon.setVisibility(View.VISIBLE);
				}
			}
		} else {// 未加入
			statusIcon.setVisibility(View.GONE);
			followedView.setVisibility(View.GONE);

			checkBox.setVisibility(View.VISIBLE);
			// The listener's answer must be a Boolean, and it sets the box only for rows with no
			// registered person.
			if ((Boolean)mListener.Ask("is_add", inviteId)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		}

	}

	@Override
	public boolean onCellClick(View view, Object data) {
		// Reads person_id and relation from the clicked data, but follows the personId stored by
		// the last SetData.
		if (JsonUtils.getLong(data, "person_id", 0) > 0) {
			int relation = JsonUtils.getInteger(data, "relation", 0);
			if (relation <= 0) {
				AcionCommond.FollowPerson(personId);
				followedView.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.GONE);
				checkBox.setVisibility(View.GONE);
			}
		} else {
			// The state before the toggle picks the message: a box that was checked sends "remove"
			// and an unchecked one sends "add". Both carry inviteId, openId and displayName.
			boolean isCheck = checkBox.isChecked();
			checkBox.setChecked(!isCheck);
			if (isCheck)
				mListener.Ask("remove", new Object[] { inviteId, openId, displayName });
			else
				mListener.Ask("add", new Object[] { inviteId, openId, displayName });
		}
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}
}
