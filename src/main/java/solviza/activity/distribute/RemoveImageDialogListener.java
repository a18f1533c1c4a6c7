/*
 * Removes the image at the stored index from content "images" when the dialog's first item is
 * chosen, then rebuilds the grid; other indices do nothing.
 */
package solviza.activity.distribute;

import android.content.DialogInterface;

import util.misc.JsonUtils;

class RemoveImageDialogListener implements DialogInterface.OnClickListener {

	final ImageItemClickListener outer;
	final int index;

	RemoveImageDialogListener(ImageItemClickListener o, int i) {
		outer = o;
		index = i;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (i == 0) {
			JsonUtils.remove(outer.activity.content.get("images"), index);
			outer.activity.initImageList();
		}

	}

}
