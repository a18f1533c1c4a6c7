package solviza.msg.activity;

import android.view.View;

import solviza.msg.Engine;

/**
 * Runs the first entry of the more-options popup, which sends a type 2 message with no content to
 * the current session.
 */
class MorePopupSendClickListener implements View.OnClickListener {

	final SessionMoreClickListener owner;
	
	MorePopupSendClickListener(SessionMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The owner id defaults to 0 when the intent has no "owner_id" extra, and the content
		// argument is null for this message type.
		Engine.replyMessage(owner.activity.getSessionId(), owner.activity.getIntent().getLongExtra("owner_id", 0), 2, null);
		owner.activity.morePopup.dismiss();
	}
}
