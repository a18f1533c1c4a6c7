/*
 * A CommodityNearbyCell variant whose deadline view is taken off Calibrator and reused to show a
 * line naming the buyer_name. A fixed icon is shown alongside it.
 */
package solviza.cell;

import util.misc.Calibrator;
import util.misc.JsonUtils;

/* 待领取美券 */

public class WaitReceiveMQCell extends CommodityNearbyCell
{
	@Override
	public void SetData(int position, Object cellInfo, int taskflag)
	{
		// The parent must fill the cell first, so the text and icon set below replace its values.
		super.SetData(position, cellInfo, taskflag);
		Calibrator.RemoveListener(deadlineView);
		deadlineView.setText("由 " + JsonUtils.getString(cellInfo, "buyer_name", "") + " 拍得");
		iconView.setImageResource(2130837695);
	}
	
}
