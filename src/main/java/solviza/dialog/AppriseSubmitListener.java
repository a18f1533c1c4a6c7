/*
 * Click handler that hands the appraisal submission to the dialog's submitAppraise method.
 */
package solviza.dialog;

import android.view.View;

class AppriseSubmitListener implements View.OnClickListener 
{
	final AppriseCommodityDialog dialog;
	
	AppriseSubmitListener(AppriseCommodityDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.submitAppraise();
	}
}
