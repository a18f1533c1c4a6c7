/*
 * Handles the removal menu built by PhotoItemClickListener. Choosing item 0, the only item,
 * removes the image at the stored position from contentMap's images and then refreshes the grid so
 * later photos shift down.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

import util.misc.JsonUtils;

class RemovePhotoDialogListener implements android.content.DialogInterface.OnClickListener {

	RemovePhotoDialogListener(PhotoItemClickListener photoItemClickListener, int position) {
		this.owner = photoItemClickListener;
		this.position = position;
	}

	final PhotoItemClickListener owner;
	final int position;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			JsonUtils.remove(owner.activity.contentMap.get("images"),
					position);
			this.owner.activity.refreshImageList();
		}
	}
}
