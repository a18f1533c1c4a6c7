/*
 * Navigation-bar handler for SnsInviteActivity: the left button finishes the activity, the right
 * button submits the invites, and the center tap does nothing.
 */
package solviza.activity.person;

import java.io.UnsupportedEncodingException;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SnsInviteNavListener implements NavigationBarClickListener {
	final SnsInviteActivity activity;
	
	SnsInviteNavListener(SnsInviteActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		try {
			activity.submitInvites();
		} catch (UnsupportedEncodingException e) {
			// An encoding failure during submission is only printed, so the screen stays open.
			e.printStackTrace();
		}
	}
	@Override
	public void onCenterClick() { }
}
