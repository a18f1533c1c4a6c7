/*
 * Click dispatcher for ReliablePersonActivity's menu: it matches the clicked view by reference
 * against the bid, friend, medal and edit buttons and opens the matching screen for the viewed
 * person.
 */
package solviza.activity.person;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.person.setting.EditActivity;

import util.misc.JsonUtils;

class ReliablePersonMenuClickListener implements View.OnClickListener {

	final ReliablePersonActivity activity;
	final View bidButton, friendButton, medalButton, editButton;
	
	ReliablePersonMenuClickListener(ReliablePersonActivity activity, View bid, View friend, View medal, View edit) {
		this.activity = activity;
		
		this.bidButton = bid;
		this.friendButton = friend;
		this.medalButton = medal;
		this.editButton = edit;
	}
	
	@Override
	public void onClick(View view) {
		// Each list screen receives the person id plus the profile name, which is empty when the
		// data lacks a name field.
		if (view == bidButton) { // 项目
			BidCenter.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == friendButton) { // 关系
			FriendCenterActivity.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == medalButton) {
			MedalListActivity.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == editButton) {
			// The analytics event is recorded before the editor starts; views that match no button
			// fall through and do nothing.
			MobclickAgent.onEvent(activity, "profile_edit_pv");
			Intent intent = new Intent(activity.getBaseContext(), EditActivity.class);
			activity.startActivity(intent);
		
		}
	}
	
}
