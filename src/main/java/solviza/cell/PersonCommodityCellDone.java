/*
 * For a finished commodity, reuses the parent's row rendering, then detaches the deadline view
 * from Calibrator, shows the "additional" text in it, and sets a success icon.
 */
package solviza.cell;

import util.misc.Calibrator;
import util.misc.JsonUtils;

public class PersonCommodityCellDone extends CommodityNearbyCell {

	@Override
	public void SetData(int index, Object json, int total) {
		super.SetData(index, json, total);
		Calibrator.RemoveListener(deadlineView);
		deadlineView.setText(JsonUtils.getString(json, "additional", ""));
		iconView.setImageResource(R.drawable.state_success);
	}
}
