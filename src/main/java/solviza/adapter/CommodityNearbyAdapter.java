/*
 * Lists nearby commodities, choosing the cell per item, and sets the empty-list hint after the
 * base setup.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.CommodityMergeCell;
import solviza.cell.CommodityNearbyCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

import util.misc.JsonUtils;

public class CommodityNearbyAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		// A nonzero is_merge selects CommodityMergeCell; zero or a missing key (default 0) selects
		// CommodityNearbyCell.
		boolean bMerge = JsonUtils.getInteger(jsonData, "is_merge", 0) != 0;
		return bMerge ? CommodityMergeCell.class : CommodityNearbyCell.class;
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
    	super.alloc(context, data);

    	mEmptyDataHint = "这里没有宝贝，去其他地方看看吧";
    }
}
