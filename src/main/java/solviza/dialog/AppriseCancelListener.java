/*
 * Click handler that cancels the owning AppriseCommodityDialog without saving or submitting
 * anything.
 */
package solviza.dialog;

import android.view.View;

class AppriseCancelListener implements View.OnClickListener 
{
	final AppriseCommodityDialog dialog;
	
	AppriseCancelListener(AppriseCommodityDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.cancel();
	}
}
