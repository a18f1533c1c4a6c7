/*
 * Dispatches clicks on PersonActivity's profile menu by comparing the clicked view against stored
 * button references. Each menu button opens its own screen for the viewed person, and the avatar
 * opens its image list in the full-size viewer. The edit button logs an analytics event before
 * opening the settings editor.
 */
package solviza.activity.person;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.ViewLargeImageActivity;
import solviza.activity.person.setting.EditActivity;

import util.misc.JsonUtils;

class PersonMenuClickListener implements View.OnClickListener {

	final PersonActivity activity;
	/**
	 * These views are matched by reference in onClick, so each must be the exact view that has
	 * this listener attached; a view that matches none of them is ignored.
	 */
	final View favorButton, bidButton, appraiseButton, friendButton, medalButton, editButton;
	
	PersonMenuClickListener(PersonActivity activity, View favor, View bid, View appraise, View friend, View medal, View edit) {
		this.activity = activity;
		
		this.favorButton = favor;
		this.bidButton = bid;
		this.appraiseButton = appraise;
		this.friendButton = friend;
		this.medalButton = medal;
		this.editButton = edit;
	}
	
	@Override
	public void onClick(View view) {
		if (view == favorButton) { // 心愿
			// The person's name falls back to an empty string when the profile data has no name
			// field.
			FavorCenter.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == bidButton) { // 项目
			BidCenter.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == appraiseButton) { // 印象
			AppraiseCenter.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == friendButton) { // 关系
			FriendCenterActivity.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == medalButton) {
			MedalListActivity.launch(view.getContext(), activity.personId, JsonUtils.getString(activity.person.getData(), "name", ""));
		} else if (view == activity.logoView) { // 头像放大
			// The avatar is matched against the activity's current logoView field rather than a
			// reference stored here.
			ViewLargeImageActivity.launch(activity, 
					JsonUtils.getObject(activity.person.getData(), "logo_list"), 
					0,
					2);
		} else if (view == editButton) {
			MobclickAgent.onEvent(activity, "profile_edit_pv");
			Intent intent = new Intent(activity.getBaseContext(), EditActivity.class);
			activity.startActivity(intent);
		}
	}
	
}
