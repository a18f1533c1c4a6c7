/*
 * Maps a tapped cell of the message center grid to a screen. Grid positions and list types differ:
 * positions 0, 1, 3, 4 and 5 open ListActivity with types 0, 1, 2, 3 and 5, position 2 opens
 * private messages, and any other position does nothing.
 */
package solviza.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import solviza.msg.activity.PrivateMsgMainActivity;

class MsgCenterItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final MsgCenterMainActivity activity;
	MsgCenterItemClickListener( MsgCenterMainActivity activity )
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The Intent is built on every tap but started only by the ListActivity branches.
		Intent intent = new Intent();
		if (position == 0) {
			intent.putExtra("type", 0);
			intent.setClass( activity, ListActivity.class);
			activity.startActivity( intent );
		} else if (position == 1) {
			intent.putExtra("type", 1);
			intent.setClass( activity, ListActivity.class);
			activity.startActivity( intent );
		} else if (position == 2) {
			PrivateMsgMainActivity.launch( activity );
		} else if (position == 3) {
			// Example: position 3 uses type 2, the comments list, because position 2 is taken by
			// private messages.
			intent.putExtra("type", 2);
			intent.setClass(activity, ListActivity.class);
			activity.startActivity( intent );
		} else if (position == 4) {
			intent.putExtra("type", 3);
			intent.setClass(activity, ListActivity.class);
			activity.startActivity( intent );
		} else if (position == 5) {
			intent.putExtra("type", 5);
			intent.setClass(activity, ListActivity.class);
			activity.startActivity( intent );
		}
		return;
	}
	
}
