/*
 * Handles long presses in the private message list by looking up the row's message and offering to
 * delete the whole session it belongs to.
 */
package solviza.msg.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import solviza.msg.DBServer;
import solviza.msg.db.Main;
import solviza.msg.db.Message;

class PrivateMsgItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final PrivateMsgMainActivity activity;
	
	PrivateMsgItemLongClickListener(PrivateMsgMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions are shifted down by one before indexing mData.mList, so the row at position 0
		// opens no dialog and position 3 reads mList[2].
		position -=1;
		
		if(position>=0)
		{
			Main msg= (Main)activity.mData.mList[position];
			// The session id is taken from the stored message, because each list entry only
			// carries a message id.
			Message message = DBServer.getMessage(msg.id);
			long session_id = message.session_id;
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("删除会话?");
			builder.setPositiveButton("确定", new DeleteSessionConfirmListener(this, session_id));
			builder.setNegativeButton("取消", null);
			builder.show();			
		}
		// Returning false means the long click is not reported as consumed.
		return false;
	}
}
