/*
 * Follow notification adapter that renders every item with NotificationFollowCell.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.NotificationFollowCell;

public class NotificationFollowAdapter extends PositiveListDataAdapter {
	@Override
	public Class<? extends ListCell> GetCellType(Object item) {
		return NotificationFollowCell.class;
	}
}
