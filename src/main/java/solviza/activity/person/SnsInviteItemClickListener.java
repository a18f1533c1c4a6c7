/*
 * Forwards each tap on an invite title item, with its channel id and data id unchanged, to
 * SnsInviteActivity.updateInviteView.
 */
package solviza.activity.person;

import solviza.view.InviteTitleView;

class SnsInviteItemClickListener implements InviteTitleView.OnItemClickListener {
	final SnsInviteActivity activity;
	
	SnsInviteItemClickListener(SnsInviteActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(int channel_id, Object data_id) {
		activity.updateInviteView(channel_id, data_id);
	}
}
