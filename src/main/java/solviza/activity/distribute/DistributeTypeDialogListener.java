/*
 * Starts DistributeCommodityActivity for a result from a two-choice dialog. It passes the
 * invoker's hash code, a type code for the chosen index, any existing content, and the most
 * recently stored POI string.
 */
package solviza.activity.distribute;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;

final class DistributeTypeDialogListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final Object content;
	final SharedPreferences preferences;

	DistributeTypeDialogListener(Activity activity, Object content,
			SharedPreferences p) {
		this.activity = activity;
		this.content = content;
		preferences = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, DistributeCommodityActivity.class);
		intent.putExtra("invoker", activity.hashCode());

		// Index 0 sends type 9001 and index 1 sends 9000; any other index sends no type extra.
		switch (which) {
		case 0:
			intent.putExtra("type", 9001);
			break;
		case 1:
			intent.putExtra("type", 9000);
			break;
		}

		if (content != null) {
			intent.putExtra("content", (Serializable) content);
		}

		// A missing preference yields an empty string, so the poi extra is always present.
		String poiString = preferences.getString("poi", "");
		intent.putExtra("poi", poiString); // 最近poi

		activity.startActivityForResult(intent, 110);

	}

}
