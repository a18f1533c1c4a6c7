/*
 * Positive button of the name dialog opened after the warning: it stores the typed text as the
 * pending name and row 0's content, refreshes the list, then sets firstModifyName to false so
 * later taps on the name row skip the warning.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;

class NameInputConfirmListener implements DialogInterface.OnClickListener {

	final ModifyWarningConfirmListener owner;

	NameInputConfirmListener(ModifyWarningConfirmListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		owner.owner.activity.mDataSource1.get(0).put("table1_content", owner.owner.nameInput.getText());
		owner.owner.activity.mName = owner.owner.nameInput.getText().toString();
		owner.owner.activity.mInfoAdapter.notifyDataSetChanged();
		SharedPreferences account = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		SharedPreferences.Editor edit = account.edit();
		edit.putBoolean("firstModifyName", false);
		edit.commit();
	}
}
