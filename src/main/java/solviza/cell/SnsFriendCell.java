/*
 * Shows one friend from a social network list. A person already registered (person_id above 0)
 * gets a status text and a follow button, and anyone else gets a check box for inviting. SetData
 * stores an encoded inviteId and personId, and asks the listener under "is_add", with the invite
 * id, for the check state. onClick then either follows the person or reports the invite id to the
 * listener's onItemClick under "add". The listener's answer is cast to Integer in one place and
 * parsed in another, so it must be a number.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import solviza.data.action.AcionCommond;

import util.misc.JsonUtils;
import util.misc.utils;

public class SnsFriendCell extends ListCell implements View.OnClickListener {

	TextView nickView;
	TextView statusView;

	Button addButton;
	ProgressBar progressBar;

	CheckBox checkBox;

	String inviteId;
	long personId;

	@Override
	public View LoadView(ViewGroup parent) {
		View root = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_sns_friend, null);
		nickView = (TextView) root.findViewById(R.id.item_name);
		statusView = (TextView) root.findViewById(R.id.item_status);
		addButton = (Button) root.findViewById(R.id.item_add);
		checkBox = (CheckBox) root.findViewById(R.id.item_check);
		progressBar = (ProgressBar) root.findViewById(R.id.item_progress);
		addButton.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		root.setTag(this);
		return root;
	}

	@Override
	public void SetData(int pos, Object data, int type) {
		int relation = JsonUtils.getInteger(data, "relation", 0);
		int isadded = JsonUtils.getInteger(data, "is_invite", 0);
		long person_id = JsonUtils.getLong(data, "person_id", 0);

		// invite_id 可能是字符串或数字
		inviteId = utils.URLEncode(JsonUtils.getType(data, "invite_id") == 4 ?
				JsonUtils.getString(data, "invite_id", "")
				:(""+JsonUtils.getLong(data, "invite_id", 0))
				);

		nickView.setText(JsonUtils.getString(data, "nick", ""));
		personId = JsonUtils.getLong(data, "person_id", 0);

		// When is_invite is 0, the listener's answer for this invite id takes its place.
		if (isadded == 0 && mListener != null) {
			isadded = (Integer) mListener.Ask("is_add", inviteId);
		}

		progressBar.setVisibility(View.GONE);
		// relation 1 or more shows 已是好友 with the added icon and no listener. Below 1 it shows 已加入,
		// with either the progress bar while a follow is pending or the add icon.
		if (person_id > 0) {
			checkBox.setVisibility(View.GONE);
			if (relation >= 1) {
				statusView.setText("已是好友");
				addButton.setBackgroundResource(R.drawable.ic_list_added);
				addButton.setOnClickListener(null);
			} else {
				statusView.setText("已加入");
				if (AcionCommond.IsFollowingPerson(personId)) {
					progressBar.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
				} else {
					addButton.setBackgroundResource(R.drawable.ic_list_addfriends);
					addButton.setOnClickListener(this);
				}
			}
			checkBox.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);

		} else {
			statusView.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);

			// The check box follows the listener's answer and is checked only when that answer
			// parses to 1.
			if (mListener != null
					&& utils.parseInteger(mListener.Ask("is_add", inviteId)) == 1) {
				checkBox.setChecked(true);
			} else if (isadded > 0) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(false);
			}
		}

	}

	@Override
	public boolean onCellClick(View view, Object data) {
		return true;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == addButton) {
			AcionCommond.FollowPerson(personId);
			addButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else if (v == checkBox) {
			if (mListener != null) {
				boolean checked = checkBox.isChecked();
				// A CheckBox toggles itself before this listener runs, so this line sets the box
				// back to its state before the tap. The listener then receives the invite id, and
				// a later SetData takes the check state from the listener.
				checkBox.setChecked(checked==true 
						?false
								:true);
				mListener.onItemClick("add", -1,inviteId);
				addButton.setVisibility(View.GONE);
			}
		}
	}
}
