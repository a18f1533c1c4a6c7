/*
 * Nearby-items adapter that renders every item with NewNearbyCell and, after the base alloc, sets
 * its empty-list hint text.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.NewNearbyCell;
import solviza.data.ListData;

public class NewNearbyAdapter extends PositiveListDataAdapter {
    @Override
    public Class<? extends ListCell> GetCellType(Object item) {
        return NewNearbyCell.class;
    }

    @Override
    public void alloc(Context context, ListData listData) {
        super.alloc(context, listData);
        mEmptyDataHint = "附近没有宝贝";
    }
}
