/*
 * Opens the detail screen for a tapped medal. It reads the medal record at the clicked position
 * from the list activity. It then forwards that record's id and name, plus the list's own person
 * id, to MedalDetailActivity.
 */
package solviza.activity.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import util.misc.JsonUtils;

class MedalItemClickListener implements AdapterView.OnItemClickListener {
	
	final MedalListActivity activity;
	
	MedalItemClickListener(MedalListActivity a)
	{
		this.activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object itemInfo = activity.medal.mList[position];
		// A missing medal_id becomes -1 and a missing name becomes an empty string. person_id
		// falls back to 0 when the list activity was started without it.
		long medal_id = JsonUtils.getInteger(itemInfo, "medal_id",-1);
		String titleName = JsonUtils.getString(itemInfo, "name","");
		
		Intent intent = new Intent(activity.getBaseContext(), MedalDetailActivity.class);
		intent.putExtra("medal_id",medal_id);
		intent.putExtra("name",titleName);
		intent.putExtra("person_id",activity.getIntent().getLongExtra("person_id", 0));
		activity.startActivity(intent);
	}
}
