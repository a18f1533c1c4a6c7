package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.misc.JsonUtils;

/**
 * One appeal reason; the row the screen holds as chosen (its Ask("check")) shows the mark. A tap
 * goes on to the screen, which takes that reason.
 */
public class AppealReasonCell extends ListCell {
	TextView reasonView;
	View checkView;
	int position;

	@Override
	public View LoadView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_appeal_reason, null);
		reasonView = (TextView) view.findViewById(R.id.appeal_reason_text);
		checkView = view.findViewById(R.id.appeal_reason_check);
		view.setTag(this);
		return view;
	}

	@Override
	public void SetData(int position, Object data, int maxPosition) {
		this.position = position;
		reasonView.setText(JsonUtils.getString(data, "name", ""));
		// The screen names the chosen row through Ask("check"). With no listener, no row shows the
		// mark.
		Object checked = mListener == null ? null : mListener.Ask("check", null);
		// Only an Integer equal to this row's position shows the mark. INVISIBLE keeps the mark's
		// space, so the text does not shift between rows.
		checkView.setVisibility(checked instanceof Integer && (Integer) checked == position ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onCellClick(View view, Object data) {
		// false leaves the tap unhandled here, so it reaches the screen.
		return false;
	}

	@Override
	public boolean onCellLongClick(View view, Object data) {
		return false;
	}
}
