/*
 * Passes the picked dialog row index, 0 for the first item or 1 for the second, to the fragment's
 * startTest with false.
 */
package solviza.activity.disc;

import android.content.DialogInterface;

class PhotoPickAltItemListener implements DialogInterface.OnClickListener {
	final PhotoPickAltClickListener owner;

	PhotoPickAltItemListener(PhotoPickAltClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.startTest(which, false);
	}
}
