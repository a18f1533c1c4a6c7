/*
 * Location list adapter that renders every item with LbsCell and, after the base alloc, sets the
 * hint text shown when the list has no entries.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.LbsCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

public class LocationAdapter extends PositiveListDataAdapter {

    @Override
    public Class<? extends ListCell> GetCellType(Object item) {
        return LbsCell.class;
    }

    @Override
    public void alloc(Context context, ListData listData) {
        super.alloc(context, listData);
        mEmptyDataHint = "你在哪里啊，附近没有地点标志呀";
    }

}
