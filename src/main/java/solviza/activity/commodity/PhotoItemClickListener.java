/*
 * Handles taps on the photo grid. A tap on the add cell starts the activity's add-image flow, and
 * a tap on a photo offers a one-item removal menu handled by RemovePhotoDialogListener, which is
 * given the tapped position.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import util.misc.JsonUtils;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	PhotoItemClickListener(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
		this.activity = uploadExpressPhotoActivity;
	}

	final UploadExpressPhotoActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The add cell's position equals the image count, matching PhotoGridAdapter's last cell.
		// For example, with 2 images it is position 2.
		if (position == JsonUtils.length(this.activity.contentMap
				.get("images"))) {
			this.activity.onAddImageClick();
		} else {
			AlertDialog.Builder build = new AlertDialog.Builder(this.activity);
			build.setTitle(R.string.tip);
			build.setItems(new String[] { "移除照片" },
					new RemovePhotoDialogListener(this, position))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}
}
