/*
 * On click, starts FriendSelectorActivity for a result from the comment dialog's owner activity,
 * passing a fixed integer and the PersonSelectorAdapter class.
 */
package solviza.dialog;

import android.view.View;

import solviza.activity.FriendSelectorActivity;
import solviza.adapter.PersonSelectorAdapter;

class FriendSelectClickListener implements View.OnClickListener {
	final DiscussionCommodityDialog dialog;
	FriendSelectClickListener(DiscussionCommodityDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		FriendSelectorActivity.luanchForResult(dialog.getOwnerActivity(), 2131427458,
				PersonSelectorAdapter.class);
	}

}
