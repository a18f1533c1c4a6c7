/*
 * Star-rating click handler: it walks every star view of the dialog, gives the tapped one its
 * selected background, resets the rest and records the choice in the dialog's star field.
 */
package solviza.dialog;

import android.view.View;

class AppriseStarClickListener implements View.OnClickListener 
{
	final AppriseCommodityDialog dialog;
	
	AppriseStarClickListener(AppriseCommodityDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
		int viewId = v.getId();
		for ( int i = 0; i < AppriseCommodityDialog.starViewIds.length; ++i )
		{
			if ( AppriseCommodityDialog.starViewIds[i] == viewId )
			{
				View view = dialog.findViewById(AppriseCommodityDialog.starViewIds[i]);
				view.setBackgroundResource(AppriseCommodityDialog.star_selected[i]);
				// Stores the index minus one, so tapping index 0 gives -1 and index 3 gives 2.
				dialog.star = i - 1;
			}
			else
			{
				View view = dialog.findViewById(AppriseCommodityDialog.starViewIds[i]);
				view.setBackgroundResource(AppriseCommodityDialog.starBackgroundIds[i]);
			}
		}
	}
}
