/*
 * Toggles an auto-share row when tapped: it inverts the row's current checkbox state, writes the
 * new value into both the row's data map and the activity's saved-state array at the same
 * position, then refreshes the adapter so the checkbox redraws.
 */
package solviza.activity.person.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import java.util.Map;

import solviza.R;

class AutoShareItemClickListener implements AdapterView.OnItemClickListener {
	AutoShareItemClickListener(AutoShareSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox_item);
		Map<String, Object> data = activity.dataSource.get(position);
		boolean value = cb.isChecked();
		data.put("checkbox", !value);
		activity.savedStates[position] = !value;
		activity.adapter.notifyDataSetChanged();
	}

	final AutoShareSettingActivity activity;
}
