/*
 * Action completion callback that finishes the activity of its AppealSubmitListener whatever the
 * result code is, so a failed action also closes the screen.
 */
package solviza.activity.commodity;

import solviza.data.action.ActionListener;

class FinishOnActionListener implements ActionListener {

	FinishOnActionListener(AppealSubmitListener appealSubmitListener) {
		this.holder = appealSubmitListener;
	}

	final AppealSubmitListener holder;

	@Override
	public void Finished(int result) {
		this.holder.activity.finish();
	}

}
