package solviza.msg.activity;

import android.content.Intent;
import android.view.View;

/**
 * Runs the position entry of the more-options popup by opening PositionActivity for a result.
 */
class MorePopupPositionClickListener implements View.OnClickListener {

	final SessionMoreClickListener owner;
	
	MorePopupPositionClickListener(SessionMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, PositionActivity.class);
		// Request code 9003 makes SessionActivity read the "lng" and "lat" extras and send them as
		// a position message.
		owner.activity.startActivityForResult(intent, 9003);
		owner.activity.morePopup.dismiss();
	}
}
