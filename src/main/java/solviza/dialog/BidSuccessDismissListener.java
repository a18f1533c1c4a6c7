/*
 * Click handler that dismisses the BidSuccessDialog passed to its constructor.
 */
package solviza.dialog;

import android.view.View;

class BidSuccessDismissListener implements View.OnClickListener{
	final BidSuccessDialog dialog;
	BidSuccessDismissListener(BidSuccessDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
