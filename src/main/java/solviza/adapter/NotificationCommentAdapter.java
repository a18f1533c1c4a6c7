/*
 * Comment notification adapter that sets its empty-list hint in the constructor and renders every
 * item with NotificationCommentCell.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.NotificationCommentCell;

public class NotificationCommentAdapter extends PositiveListDataAdapter {
    public NotificationCommentAdapter() {
        mEmptyDataHint = "目前没有评论";
    }

    @Override
    public Class<? extends ListCell> GetCellType(Object item) {
        return NotificationCommentCell.class;
    }
}
