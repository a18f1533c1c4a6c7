/*
 * Opens RectangleFaceActivty from a dialog, passing the clicked item's index and false. The stored
 * context must be an Activity, because onClick casts it.
 */
package util.misc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import solviza.activity.RectangleFaceActivty;

final class RectangleFaceClickListener implements DialogInterface.OnClickListener {

	final Context context;

	RectangleFaceClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		RectangleFaceActivty.launch((Activity) context, i,
				false);
	}

}
