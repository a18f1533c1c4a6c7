/*
 * Click handler that dismisses the PriceIntroduceDialog it was created with.
 */
package solviza.dialog;

import android.view.View;

class PriceIntroduceDismissListener implements View.OnClickListener
{
	final PriceIntroduceDialog priceIntroduceDialog;
	
	PriceIntroduceDismissListener(PriceIntroduceDialog pid)
	{
		priceIntroduceDialog = pid;
	}
	
	@Override
	public void onClick(View v) {
		priceIntroduceDialog.dismiss();
	}
}
