/*
 * Bid notification adapter that sets its empty-list hint in the constructor and renders every item
 * with NotificationBidCell.
 */
package solviza.adapter;

import solviza.cell.ListCell;
import solviza.cell.NotificationBidCell;

public class NotificationBidAdapter extends PositiveListDataAdapter {

    public NotificationBidAdapter() {
        super();
        mEmptyDataHint = "没有拍入宝贝的消息";
    }

    @Override
    public Class<? extends ListCell> GetCellType(Object item) {
        return NotificationBidCell.class;
    }

}
