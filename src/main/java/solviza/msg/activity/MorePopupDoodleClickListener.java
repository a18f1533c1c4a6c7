package solviza.msg.activity;

import android.content.Intent;
import android.view.View;

/**
 * Runs the doodle entry of the more-options popup by opening DoodleActivity for a result.
 */
class MorePopupDoodleClickListener implements View.OnClickListener {

	final SessionMoreClickListener owner;
	
	MorePopupDoodleClickListener(SessionMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, DoodleActivity.class);
		// Request code 9002 is the value SessionActivity.onActivityResult checks to pick up the
		// saved doodle path.
		owner.activity.startActivityForResult(intent, 9002);
		owner.activity.morePopup.dismiss();
	}
}
