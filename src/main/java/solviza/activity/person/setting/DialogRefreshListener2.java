/*
 * Dialog click handler that only asks the activity's info adapter to refresh its list, ignoring
 * which button was used.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class DialogRefreshListener2 implements DialogInterface.OnClickListener {
	final EditItemClickListener2 holder;
	DialogRefreshListener2(EditItemClickListener2 h) { holder = h; }
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		holder.activity.mInfoAdapter.notifyDataSetChanged();
	}
}
