/*
 * Completion callback for the B_BUYER_CONFIRM action. It always cancels the activity's loading
 * dialog and opens the new-appraisal dialog only when the result is 1.
 */
package solviza.activity.commodity;

import solviza.data.action.ActionListener;

class ConfirmReceiptFinishedListener implements ActionListener {

	ConfirmReceiptFinishedListener(ConfirmReceiptClickListener confirmReceiptClickListener) {
		this.holder = confirmReceiptClickListener;
	}

	final ConfirmReceiptClickListener holder;
	@Override
	public void Finished(int result) {
		this.holder.activity.progressDialog.cancel();
		if (result == 1)
			this.holder.activity.showNewAppraiseDialog();
	}
}
