/*
 * Click handler that cancels the bid dialog without sending a bid.
 */
package solviza.dialog;

import android.view.View;

class BidCancelListener implements View.OnClickListener {
	final BidDialog dialog;
	
	BidCancelListener(BidDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
