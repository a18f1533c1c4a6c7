package solviza.msg.activity;

import android.view.View;

/**
 * Runs the photo entry of the more-options popup, showing the camera-or-gallery chooser and then
 * closing the popup.
 */
class MorePopupPhotoClickListener implements View.OnClickListener {

	final SessionMoreClickListener owner;
	
	MorePopupPhotoClickListener(SessionMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showPhotoChooser();
		owner.activity.morePopup.dismiss();
	}
}
