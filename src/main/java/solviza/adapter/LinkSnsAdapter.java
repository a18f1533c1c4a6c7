/*
 * Lists linkable social networks with SnsCell and hides the ending view; on each data event it may
 * add a phone-binding row before the base handling runs.
 */
package solviza.adapter;

import android.content.Context;
import android.text.TextUtils;

import solviza.cell.ListCell;
import solviza.cell.SnsCell;
import solviza.data.Data;
import solviza.data.ListData;

import util.misc.JsonUtils;

public class LinkSnsAdapter extends PositiveListDataAdapter
{
	@Override
	public void DataEvent(Data data, int nCount, int nLength, String strPagingKey, Object[] params)
	{
        // add phone
        if (listData.mList.length > 0
        		&& !TextUtils.isEmpty(JsonUtils.getString(listData.mList[listData.mList.length-1], "bind_url", ""))
        		&& JsonUtils.getInteger(listData.mAdditional, "phone_is_bind", 0) == 0)
        {
            // Added only if the list is non-empty, its last row has a non-empty bind_url, and
            // phone_is_bind in mAdditional is 0 or missing.
            Object bindPhone = JsonUtils.New(false);
            JsonUtils.setInteger(bindPhone, "bind_phone", 1);
            listData.InsertRow(bindPhone);
        }

		// Runs after the insertion, so the base handling already sees the added row.
		super.DataEvent(data, nCount, nLength, strPagingKey, params);
	}
	
	@Override
	public Class<? extends ListCell> GetCellType(Object jsonData)
	{
		return SnsCell.class;
	}
	
    @Override
    public void alloc(Context context, ListData data)
    {
		super.alloc(context, data);
		
		m_bHideEndingView = true;
    }
}
