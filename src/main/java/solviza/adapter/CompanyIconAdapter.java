/*
 * Shows company entries fetched for a location, after a fixed leading entry at position 0 drawn
 * from a drawable rather than from fetched data. bindData sends the request with this adapter as
 * the listener, and httpFinished stores the response's result in data and refreshes the list.
 * Positions are shifted by one against data, and mSelectPosition decides which logo URL a row
 * loads and how a text-only row is highlighted.
 */
package solviza.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import solviza.data.Common;
import solviza.view.ImageDownloadView;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

public class CompanyIconAdapter extends BaseAdapter implements HttpManagerListener
{
	Object data = null;
	/**
	 * An adapter position, not a data index; -1 matches no row, so every row keeps its unselected
	 * look.
	 */
	public int mSelectPosition = -1;
	
	/**
	 * Puts the item first in data; it is ignored until a response has filled data.
	 */
	public void addItem(Object jsonData)
	{
		if (data != null)
		{
			JsonUtils.insert(data, jsonData, 0);
		}
	}
	
	public void bindData(double dLat, double dLng)
	{
		// The response comes back to httpFinished with serial 0.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
				"/company/list.json?&auth_token=&lat="+String.valueOf(dLat)+"&lng="+String.valueOf(dLng),
				this, null, 0);
	}
	
    public void dealloc()
    {
    	data = null;
    }
    
	@Override
	public int getCount()
	{
		// One extra row for the fixed leading entry at position 0.
		return JsonUtils.length(data) + 1;
	}

	@Override
	public Object getItem(int index)
	{
		// Position 1 maps to data index 0.
		return JsonUtils.getObject(data, index - 1);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_name_editor, null);
		}
		
		TextView textView = (TextView)convertView.findViewById(R.id.name);
		ImageDownloadView downloadView = (ImageDownloadView)convertView.findViewById(R.id.icon);
		downloadView.setPlaceholder(2130838782);
		
		if (position == 0)
		{
			textView.setVisibility(View.GONE);
			convertView.findViewById(R.id.icon).setVisibility(View.GONE);
			
			downloadView.setVisibility(View.VISIBLE);
			downloadView.setImageResource(R.drawable.ic_company_wholenation);
		}
		else
		{
			Object data = getItem(position);
			// A selected row loads logo_select and others logo_unselect; a missing URL falls back
			// to showing the name as text.
			String url = JsonUtils.getString(data, mSelectPosition == position ? "logo_select" : "logo_unselect", null);
			if (TextUtils.isEmpty(url))
			{
				downloadView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				textView.setText(JsonUtils.getString(data, "name", ""));
				
				if (mSelectPosition == position)
					textView.setBackgroundResource(R.drawable.btn_shape_orange_fill_rect_narrow);
				else
					textView.setBackgroundResource(2130838782);
			}
			else
			{
				textView.setVisibility(View.GONE);
				downloadView.setVisibility(View.VISIBLE);
				downloadView.setImageUrl(url, 0);
			}
		}
		
		return convertView;
	}

	@Override
	public void httpDownloadProgress(int nTotal, int nNow, AsyncTaskTransit transit)
	{
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit transit, int nSerial)
	{
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 0)
		{
			CustomToast.showToast(JsonUtils.GetError(result.mJson, nSerial), false, false);
			return;
		}
		
		// The response's result replaces the whole list, dropping any items added earlier with
		// addItem.
		data = JsonUtils.getObject(result.mJson, "result");
		notifyDataSetChanged();
	}

	@Override
	public void httpUploadProgress(int nTotal, int nNow, AsyncTaskTransit transit)
	{
	}

}
