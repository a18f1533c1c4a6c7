/*
 * Dispatches clicks from four profile buttons held by a MeActivityChop, matching the clicked view
 * by identity against each stored button. The fans and follow buttons both open
 * FriendCenterActivity with the person id and the profile's "name" (empty when absent). The fans
 * path also passes tab index 1. The medal button opens the medal list, and the edit button logs an
 * analytics event before starting EditActivity.
 */
package solviza.activity.person;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.person.setting.EditActivity;

import util.misc.JsonUtils;

class ChopEntryClickListener implements View.OnClickListener {
	final MeActivityChop chop;
	final View fansButton, medalButton, editButton, followButton;
	
	ChopEntryClickListener(MeActivityChop chop, View fansButton, View medalButton,
			View editButton, View followButton) {
		this.chop = chop;
		this.fansButton = fansButton;
		this.medalButton = medalButton;
		this.editButton = editButton;
		this.followButton = followButton;
	}
	
	@Override
	public void onClick(View view) {
		if (view == this.fansButton) {
			FriendCenterActivity.launch(view.getContext(), this.chop.personId,
					JsonUtils.getString(this.chop.person.getData(), "name", ""), 1);
		} else if (view == this.medalButton) {
			MedalListActivity.launch(view.getContext(), this.chop.personId,
					JsonUtils.getString(this.chop.person.getData(), "name", ""));
		}else if (view == this.editButton) {
			MobclickAgent.onEvent(this.chop, "profile_edit_pv");
			Intent intent = new Intent(chop.getBaseContext(), EditActivity.class);
			chop.startActivity(intent);
		}else if (view == this.followButton) {
			// No index is passed here, so FriendCenterActivity opens on its default tab 0, the
			// follow list.
			FriendCenterActivity.launch(view.getContext(), chop.personId,
					JsonUtils.getString(this.chop.person.getData(), "name", ""));
		}
	}
}
