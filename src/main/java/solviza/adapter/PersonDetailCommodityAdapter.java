/*
 * Packs mList into rows of three consecutive entries each, renders them with
 * PersonDetailCommodityCell, and swaps in a custom loading layout.
 */
package solviza.adapter;

import android.content.Context;

import solviza.cell.ListCell;
import solviza.cell.PersonDetailCommodityCell;
import solviza.data.ListData;

import util.misc.JsonUtils;

public class PersonDetailCommodityAdapter extends PositiveListDataAdapter
{
	@Override
	public Class<? extends ListCell> GetCellType(Object item)
	{
		return PersonDetailCommodityCell.class;
	}

	@Override
	int getDataCount()
	{
		// Ceiling division: 7 entries give (7 + 2) / 3 = 3 rows.
		return (listData.mList.length + 3 -1 ) / 3;
	}

	@Override
	Object getRawItem(int position)
	{
		// A new container is built on every call and nothing is cached. With 7 entries, row 2
		// starts at index 6 and holds one entry.
		Object p = JsonUtils.New(true);
		int start = position * 3;
		for(int i = 0; i < 3 && start < listData.mList.length; ++i, ++start)
		{
			JsonUtils.add(listData.mList[start], p);
		}
		return p;
	}

	@Override
	public void alloc(Context context, ListData listData)
	{
		super.alloc(context, listData);
		loadingView = R.layout.list_loading_post_item;
		mEmptyDataHint = "这里没有宝贝，去其他地方看看吧";
	}

	@Override
	public void onLastItemVisible()
	{
		super.onLastItemVisible();	
	}
}
