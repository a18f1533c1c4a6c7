/*
 * Commodity notification adapter that sets its empty-list hint in the constructor and picks each
 * item's cell class from the item's type field.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.NotificationCommodityCell;
import solviza.cell.NotificationCommodityFavorCell;

import util.misc.JsonUtils;

public class NotificationCommodityAdapter extends PositiveListDataAdapter {

	public NotificationCommodityAdapter() {
		super();
		mEmptyDataHint = "没有拍出宝贝的消息";
	}
	
	@Override
	public Class<? extends ListCell> GetCellType(Object item) {
		Class<? extends ListCell> klass = null; 
		// Type 25 uses the favor cell; type 1, a missing type and every other value use
		// NotificationCommodityCell.
		switch (JsonUtils.getInteger(item, "type", 0)) {
		case 1:
			klass = NotificationCommodityCell.class;
			break;
		case 25:
			klass = NotificationCommodityFavorCell.class;
			break;
		default:
			klass = NotificationCommodityCell.class;
			break;
		}
		return klass;
	}

}
