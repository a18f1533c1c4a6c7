package solviza.cell;

import util.misc.Calibrator;
import util.misc.JsonUtils;

/**
 * Row of a person's rated items: the item as in the other commodity lists, with the other side
 * of the trade and the stars given in place of the countdown.
 */
public class AppraiseCell extends CommodityNearbyCell {

	@Override
	public void SetData(int index, Object json, int total) {
		super.SetData(index, json, total);
		// The countdown is detached first, so a later tick does not overwrite the partner and
		// stars.
		Calibrator.RemoveListener(deadlineView);
		String name = JsonUtils.getString(JsonUtils.getObject(json, "assoc_person"), "name", "");
		// A missing partner gives an empty name, and missing stars read as 0.
		deadlineView.setText(name + " " + JsonUtils.getInteger(json, "star", 0) + "星");
	}
}
