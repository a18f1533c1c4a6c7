/*
 * Click handler that cancels the demand dialog and then still calls submitShare on it.
 */
package solviza.dialog;

import android.view.View;

class DemandCancelListener implements View.OnClickListener 
{
	final DemandDialog dialog;
	
	DemandCancelListener(DemandDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.cancel();
		dialog.submitShare();
	}
}
