/*
 * Negative-button handler for the delete-confirmation dialog; a click does nothing beyond the
 * dialog's own dismissal.
 */
package solviza.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final DeleteClickListener owner;
	CancelDeleteListener(DeleteClickListener p){ owner = p; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
