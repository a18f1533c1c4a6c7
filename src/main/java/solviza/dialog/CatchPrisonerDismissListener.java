/*
 * Click handler that dismisses the CatchPrisonerDialog passed to its constructor.
 */
package solviza.dialog;

import android.view.View;

class CatchPrisonerDismissListener implements View.OnClickListener{
	final CatchPrisonerDialog dialog;
	CatchPrisonerDismissListener(CatchPrisonerDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
