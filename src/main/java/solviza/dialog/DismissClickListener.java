/*
 * Click listener that dismisses the LoginTipDialog it was created with.
 */
package solviza.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final LoginTipDialog dialog;
	DismissClickListener(LoginTipDialog tipDialog){
		dialog=tipDialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
