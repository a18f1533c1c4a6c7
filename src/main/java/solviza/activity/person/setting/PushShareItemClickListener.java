/*
 * Opens the screen for the tapped row of PreferenceActivity's first list using an explicit intent:
 * 0 opens PushActivity, 1 opens SnsListActivity and 2 opens AutoShareSettingActivity; other
 * indexes open nothing.
 */
package solviza.activity.person.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import solviza.activity.person.SnsListActivity;

class PushShareItemClickListener implements AdapterView.OnItemClickListener {
	final PreferenceActivity activity;

	PushShareItemClickListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
		// The first list's adapter is notified after every tap, whichever index was tapped.
		switch (index) {
		case 0: {
			Intent intent = new Intent();
			intent.setClass(activity, PushActivity.class);
			activity.startActivity(intent);
		}
			break;
		case 1: {
			Intent intent = new Intent();
			intent.setClass(activity, SnsListActivity.class);
			activity.startActivity(intent);
		}
			break;
		case 2: {
			Intent intent = new Intent();
			intent.setClass(activity, AutoShareSettingActivity.class);
			activity.startActivity(intent);
		}
			break;
		}
		// 刷新视图
		activity.settingsAdapter1.notifyDataSetChanged();
	}
}
