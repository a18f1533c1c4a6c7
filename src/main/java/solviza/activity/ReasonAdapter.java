package solviza.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Rows of the report reasons, each ticked when the screen's flag for it is set.
 */
class ReasonAdapter extends BaseAdapter {
	final ComplainActivity activity;
	final String[] reasons;

	/**
	 * selected is indexed by row position, so it needs one flag per reason, in the same order.
	 */
	ReasonAdapter(ComplainActivity activity, String[] reasons) {
		this.activity = activity;
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		return reasons.length;
	}

	@Override
	public Object getItem(int position) {
		return reasons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the text and the tick are set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.cell_complain_reason, parent, false);
		}
		((TextView)convertView.findViewById(R.id.reason_text)).setText(reasons[position]);
		((CheckBox)convertView.findViewById(R.id.reason_check)).setChecked(activity.selected[position]);
		return convertView;
	}
}
