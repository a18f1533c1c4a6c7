/*
 * Click handler that cancels the SNS bind prompt, skipping the button action in onButtonClick.
 */
package solviza.dialog;

import android.view.View;

class SnsBindCancelListener implements View.OnClickListener {
	final SnsBindPromptDialog snsBindCancelDialog;

	SnsBindCancelListener(SnsBindPromptDialog snsBindPromptDialog)
	{
		this.snsBindCancelDialog = snsBindPromptDialog;
	}
	@Override
	public void onClick(View v) {
		this.snsBindCancelDialog.cancel();

	}

}
