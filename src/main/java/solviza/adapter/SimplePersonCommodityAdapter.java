/*
 * Positive list adapter for commodity cells that packs the list data three items to a row.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.SimplePersonCommodityCell;
import solviza.data.ListData;

import util.misc.JsonUtils;

public class SimplePersonCommodityAdapter extends PositiveListDataAdapter {

	@Override
	public void alloc(Context context, ListData data) {
		super.alloc(context, data);
		loadingView = 2130903290;
		mEmptyDataHint = "这里没有宝贝，去其他地方看看吧";
	}

	@Override
	public Class<? extends ListCell> GetCellType(Object data) {
		return SimplePersonCommodityCell.class;
	}

	/**
	 * Rounds the item count up to whole rows of three: 7 items give (7+2)/3 = 3 rows.
	 */
	@Override
	int getDataCount() {
		// 该列表以三个数据项为单位，都是正向的
		int count = (this.listData.mList.length + 3 - 1) / 3;
		return count;
	}

	@Override
	Object getRawItem(int index) {
		final int RowItemCount = 3;
		Object ret = JsonUtils.New(true);
		// Row 2 starts at item 6; the loop bound stops at the end of the list, so with 7 items
		// that row holds only item 6.
		int base = index * RowItemCount;
		Object row;
		for(int i = 0 ; i < RowItemCount &&
				base + i < this.listData.mList.length ; i++){
			row = listData.mList[base + i];
			JsonUtils.add(row, ret);
		}
		return ret;
	}

	@Override
	public void onLastItemVisible() {
		super.onLastItemVisible();
	}
}
