/*
 * Toggles a push-setting row on tap by storing the inverse of the row's current checkbox state in
 * both the data source and savedState, then redrawing the list.
 */
package solviza.activity.person.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class PushItemClickListener implements AdapterView.OnItemClickListener {

	final PushActivity activity;

	PushItemClickListener(PushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
		// Both reads below come before notifyDataSetChanged rebinds the view, so both see the old
		// state: an unchecked box gives true for the map and for savedState.
		CheckBox checkBox = (CheckBox) view.findViewById(2131100293);
		// 更新视图
		activity.dataSource.get(index).put("checkbox", !checkBox.isChecked());
		activity.savedState[index] = (!checkBox.isChecked());
		// 刷新视图
		activity.settingsAdapter.notifyDataSetChanged();
	}
}
