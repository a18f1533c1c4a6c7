/*
 * Carries out the remove choice from the image dialog: item 0, its only entry, deletes the image
 * at the stored position from commodityData's images and refreshes the list.
 */
package solviza.activity.post;

import android.content.DialogInterface;

import util.misc.JsonUtils;

class RemoveImageDialogListener implements DialogInterface.OnClickListener {

	final ImageItemClickListener parent;
	final int position;

	RemoveImageDialogListener(ImageItemClickListener parent, int position) {
		super();
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			JsonUtils.remove(parent.activity.commodityData.get("images"),
					position);
			parent.activity.updateImageList();
		}
	}
}
