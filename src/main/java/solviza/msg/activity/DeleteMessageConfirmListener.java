/*
 * Confirms the single-message delete dialog by asking Engine to remove the message whose id was
 * captured when the dialog was built.
 */
package solviza.msg.activity;

import android.content.DialogInterface;

import solviza.msg.Engine;

class DeleteMessageConfirmListener implements DialogInterface.OnClickListener {

	final SessionActivity activity;
	final long messageId;
	
	DeleteMessageConfirmListener(SessionActivity activity, long messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored because this listener is only attached as the dialog's
		// positive button.
		Engine.DeleteMessage(messageId);
	}
}
