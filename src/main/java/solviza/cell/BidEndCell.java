package solviza.cell;

import util.misc.Calibrator;
import util.misc.JsonUtils;

/**
 * Commodity row of an auction that has ended: the countdown line tells who won it, or that nobody
 * did.
 */
public class BidEndCell extends CommodityNearbyCell {

	@Override
	public void SetData(int index, Object json, int total) {
		super.SetData(index, json, total);
		// no countdown may overwrite the text set next
		Calibrator.RemoveListener(deadlineView);
		Object winner = JsonUtils.getObject(json, "winner");
		if (winner != null) {
			deadlineView.setText("竞拍赢家：" + JsonUtils.getString(winner, "name", ""));
		} else {
			deadlineView.setText("已结束，无人出价");
		}
	}
}
