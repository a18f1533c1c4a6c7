/*
 * Runs the "send address" entry of the chat's more-options popup, closing the popup and then
 * sending or prompting for the stored address.
 */
package solviza.msg.activity;

import android.view.View;

class MorePopupAddressClickListener implements View.OnClickListener {

	final SessionMoreClickListener owner;
	
	MorePopupAddressClickListener(SessionMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.morePopup.dismiss();
		owner.activity.sendFormatAddress();
	}
}
