/*
 * Commodity list adapter that renders every item with MeCommodityCell and, after the base alloc,
 * sets the hint text shown when the list has no entries.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.MeCommodityCell;
import solviza.data.ListData;

public class MeCommodityAdapter extends PositiveListDataAdapter {
    @Override
    public Class<? extends ListCell> GetCellType(Object item) {

        return MeCommodityCell.class;
    }

    @Override
    public void alloc(Context context, ListData listData) {
        super.alloc(context, listData);
        mEmptyDataHint = "这里没有宝贝，去其它地方看看吧";
    }
}
