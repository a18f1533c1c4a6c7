/*
 * Click handler that flips the dialog's showSiteOption flag and swaps the tapped ImageView's
 * image; the image is chosen from the flag's value before flipping.
 */
package solviza.dialog;

import android.view.View;
import android.widget.ImageView;

class DemandFirstToggleListener implements View.OnClickListener {
	final DemandDialog dialog;
	
	DemandFirstToggleListener(DemandDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if ( dialog.showSiteOption )
		{
			((ImageView)v).setImageResource(2130839294);
		}
		else
		{
			((ImageView)v).setImageResource(2130837610);
		}
		
		dialog.showSiteOption = !dialog.showSiteOption;
	}

}
