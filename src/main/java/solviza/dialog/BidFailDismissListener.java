/*
 * Click handler that dismisses the BidFailDialog it was created with.
 */
package solviza.dialog;

import android.view.View;

class BidFailDismissListener implements View.OnClickListener{
	final BidFailDialog dialog;
	BidFailDismissListener(BidFailDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
