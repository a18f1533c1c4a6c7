/*
 * Click handler that starts EarnMqActivity with an explicit intent built from the bid dialog's
 * context, then dismisses the dialog.
 */
package solviza.dialog;

import android.content.Intent;
import android.view.View;

import solviza.activity.person.EarnMqActivity;

class BidEarnMqListener implements View.OnClickListener {
	final BidDialog dialog;
	
	BidEarnMqListener(BidDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(dialog.getContext(), EarnMqActivity.class);
		dialog.getContext().startActivity(intent);
		dialog.dismiss();
	}

}
