package solviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import solviza.activity.person.setting.HelpActivity;

/**
 * The about list of the "play MQ" screen: its one entry, 关于麦圈, opens the help page.
 */
class AboutMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PlayMQActivity activity;

	AboutMenuItemClickListener(PlayMQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is ignored; with a single entry any tap opens the help page.
		activity.startActivity(new Intent(activity, HelpActivity.class));
	}
}
