/*
 * Handles taps on PreferenceActivity's third list, which holds a single row built by
 * getDataSource3; tapping row 0 opens SealListActivity.
 */
package solviza.activity.person.setting;

import android.view.View;
import android.widget.AdapterView;

import solviza.activity.person.SealListActivity;

class BlacklistItemClickListener implements AdapterView.OnItemClickListener {

	final PreferenceActivity activity;
	
	BlacklistItemClickListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long arg3) {
		// Only index 0 has an action, but the adapter is still refreshed after a tap on any index.
		switch (index) {
		case 0: {
			SealListActivity.launch(activity);
		}
			break;
		}
		// 刷新视图
		activity.settingsAdapter3.notifyDataSetChanged();
	}
}
