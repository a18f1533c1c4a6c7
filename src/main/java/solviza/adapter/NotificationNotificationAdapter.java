/*
 * General notification adapter that sets its empty-list hint in the constructor and picks each
 * item's cell class from the item's type field.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.NotificationChopCell;
import solviza.cell.NotificationNewCell;
import solviza.cell.NotificationNewFollowCell;
import solviza.cell.UnitedNotiCell;

import util.misc.JsonUtils;

public class NotificationNotificationAdapter extends PositiveListDataAdapter {

	public NotificationNotificationAdapter() {
		super();
		mEmptyDataHint = "目前没有通知";
	}

	@Override
	public Class<? extends ListCell> GetCellType(Object item) {
		Class<? extends ListCell> klass = null;
		// Types 5, 24 and 27 each get their own cell; any other or missing type falls back to
		// NotificationNewCell.
		switch (JsonUtils.getInteger(item, "type", 0)) {
		case 5:
			klass = NotificationNewFollowCell.class;
			break;
		case 24:
			klass = NotificationChopCell.class;
			break;
		case 27:
			klass = UnitedNotiCell.class;
			break;
		default:
			klass = NotificationNewCell.class;
			break;
		}
		return klass;
	}

}
