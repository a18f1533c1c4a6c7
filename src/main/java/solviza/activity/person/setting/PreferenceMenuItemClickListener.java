/*
 * Dispatches taps on PreferenceActivity's second list by row index: 0 clears the file cache on a
 * new thread, 1 opens a SessionActivity with the account's service entry, 2 opens HelpActivity and
 * 3 asks VersionManager for a version check.
 */
package solviza.activity.person.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import solviza.data.Common;
import solviza.msg.activity.SessionActivity;

import util.misc.JsonUtils;
import util.misc.VersionManager;

class PreferenceMenuItemClickListener implements AdapterView.OnItemClickListener {

	final PreferenceActivity activity;

	PreferenceMenuItemClickListener(PreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
		switch (index) {
		case 0: {
			// The cache is cleared on a plain background thread so the work does not block the UI;
			// CacheClearTask posts its own toast back.
			new Thread(new CacheClearTask(this)).start();
			
		}
			break;
		case 1: {
			ArrayList<Object> userList = new ArrayList<Object>();
			// The session list holds one element: the service object read from the current user's
			// data.
			userList.add(JsonUtils.getObject(Common.GetSingletonsInstance()
					.getAccount().getMe().getData(), "service"));
			SessionActivity.launch(activity, userList);
		}
			break;
		case 2: {
			Intent intent = new Intent();
			intent.setClass(activity, HelpActivity.class);
			activity.startActivity(intent);
		}
			break;
		case 3: {
			VersionManager.checkVersion(activity.getApplication(), false);
		}
			break;
		}
		// 刷新视图
		activity.settingsAdapter2.notifyDataSetChanged();
	}
}
