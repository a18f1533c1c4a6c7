/*
 * Search results rendered with CommodityNearbyCell. The error row also swaps in its own icon, and
 * the hint can embed the search title.
 */
package solviza.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import solviza.cell.CommodityNearbyCell;
import solviza.cell.ListCell;
import solviza.data.ListData;

public class SearchCommodityAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return CommodityNearbyCell.class;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		mEmptyDataHint = "找不到宝贝";
	}

	@Override
	protected void setErrorView(View view, boolean isPullRefresh)
	{
		super.setErrorView(view, isPullRefresh);
		ImageView img = (ImageView) view.findViewById(R.id.emptyIcon);
		img.setImageResource(R.drawable.no_taoci);
	}
	
	public void setTitle(String title)
	{
		// Call this after alloc, which resets the hint to the generic text; the title is inserted
		// as is.
		mEmptyDataHint = "没有找到\"" + title + "\"相关的宝贝，去其它地方看看吧";
	}
}
