/*
 * Applies a job picked from the industry list: the clicked index selects the entry in the
 * activity's industries array, which becomes the pending job and is shown in the row's value text
 * after the dialog is dismissed.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import solviza.R;

class JobChoiceListener implements DialogInterface.OnClickListener {
	JobChoiceListener(EditActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.mJob = activity.mIndustries[which];

		dialog.dismiss();
		TextView valueText = (TextView) view.findViewById(R.id.table3_list3_mid);
		valueText.setText(activity.mJob);
	}

	final View view;
	final EditActivity activity;
}
