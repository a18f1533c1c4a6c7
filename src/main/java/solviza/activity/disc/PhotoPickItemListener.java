/*
 * Forwards the tapped row index, 0 or 1, to the owning fragment's startTest with true as the flag.
 */
package solviza.activity.disc;

import android.content.DialogInterface;

class PhotoPickItemListener implements DialogInterface.OnClickListener {
	final PhotoPickClickListener owner;

	PhotoPickItemListener(PhotoPickClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.startTest(which, true);
	}
}
