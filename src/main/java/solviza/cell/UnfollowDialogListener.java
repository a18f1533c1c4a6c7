/*
 * Runs when a button of the unfollow dialog is pressed; "which" is not checked. It swaps the
 * friend icon in the PersonCell's friend layout for a progress view. It then sends the unfollow
 * for the cell's personId.
 */
package solviza.cell;

import android.content.DialogInterface;
import android.view.View;

import solviza.data.action.AcionCommond;

class UnfollowDialogListener implements DialogInterface.OnClickListener 
{
	final PersonCell	cell;

	UnfollowDialogListener(PersonCell cell){
		this.cell = cell;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The progress view is shown before the request goes out, so the user gets feedback at
		// once.
		cell.friendLayout.findViewById( R.id.progress ).setVisibility( View.VISIBLE );
		cell.friendLayout.findViewById( R.id.friend_icon ).setVisibility( View.GONE );
		AcionCommond.UnfollowPerson(cell.personId);
	}
}
