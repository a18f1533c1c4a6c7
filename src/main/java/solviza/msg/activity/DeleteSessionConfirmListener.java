/*
 * Confirms the "delete session" dialog from the private message list by passing the captured
 * session id to Engine.DeleteSesion.
 */
package solviza.msg.activity;

import android.content.DialogInterface;

import solviza.msg.Engine;

class DeleteSessionConfirmListener implements DialogInterface.OnClickListener {

	final PrivateMsgItemLongClickListener listener;
	final long sessionId;
	
	DeleteSessionConfirmListener(PrivateMsgItemLongClickListener listener, long sessionId) {
		this.listener = listener;
		this.sessionId = sessionId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The session id comes from the long-pressed row's message and was fixed when the dialog
		// was created.
		Engine.DeleteSesion(sessionId);
	}
}
