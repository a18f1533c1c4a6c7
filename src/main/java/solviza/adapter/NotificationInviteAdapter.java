/*
 * Invite notification adapter that sets its empty-list hint in the constructor and renders every
 * item with NotificationInviteCell.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.NotificationInviteCell;

public class NotificationInviteAdapter extends PositiveListDataAdapter {
	public NotificationInviteAdapter() {
		super();
		mEmptyDataHint = "目前没有邀请";
	}

	@Override
	public Class<? extends ListCell> GetCellType(Object item) {
		return NotificationInviteCell.class;
	}
}
