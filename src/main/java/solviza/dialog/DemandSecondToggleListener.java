/*
 * Click handler for the dialog's siteEnabled flag: it sets the tapped ImageView's image from the
 * current value, then inverts the flag.
 */
package solviza.dialog;

import android.view.View;
import android.widget.ImageView;

class DemandSecondToggleListener implements View.OnClickListener {
	final DemandDialog dialog;
	
	DemandSecondToggleListener(DemandDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if ( dialog.siteEnabled )
		{
			((ImageView)v).setImageResource(2130839294);
		}
		else
		{
			((ImageView)v).setImageResource(2130837610);
		}
		
		dialog.siteEnabled = !dialog.siteEnabled;
	}
	
}
