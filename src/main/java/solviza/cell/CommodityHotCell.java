/*
 * Binds a commodity row showing a photo with a category placeholder, the rich-text name, and the
 * favor, bid and comment counts. It also shows the top price and a countdown to "dead_line". A
 * hint view is shown only while the account from Common's singleton is not logged in. Unlike
 * CommodityGreenHotCell, the counts are shown in full, without a 99 cap. Tapping the row opens
 * CommodityDetailActivity; long click returns false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;
import solviza.view.TimeTextView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class CommodityHotCell extends ListCell
{
	ImageDownloadView photoView;
	TextView nameView;
	TextView favorCountView;
	TextView bidCountView;
	TextView priceView;
	TimeTextView deadlineView;
	RelativeLayout photoContainer;
	TextView commentCountView;
	View loginHintView;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903118, null);
		this.photoContainer = (RelativeLayout)view.findViewById(2131100053);
		// The photo view is looked up inside the photo container, not the whole row.
		this.photoView = (ImageDownloadView)this.photoContainer.findViewById(2131100041);
		this.nameView = (TextView)view.findViewById(2131100054);
		this.favorCountView = (TextView)view.findViewById(2131100056);
		this.bidCountView = (TextView)view.findViewById(2131100057);
		this.deadlineView = (TimeTextView)view.findViewById(2131100049);
		this.priceView = (TextView)view.findViewById(2131100062);
		this.commentCountView = (TextView)view.findViewById(2131100058);
		this.loginHintView = view.findViewById(2131100061);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		int categoryId = JsonUtils.getInteger(JsonUtils.getObject(data, "category"), "category_id", 0);
		// The URL is the "url" of the first "images" entry, with null as the fallback handed to
		// setImageUrl.
		String url = JsonUtils.getString(JsonUtils.getObject(JsonUtils.getObject(data, "images"), 0), "url", null);
		this.photoView.setImageUrl(url, 1);
		// Ids at or beyond the placeholder table's length use index 0. With 12 entries, id 15
		// shows placeholder 0.
		categoryId = categoryId >= CommodityNearbyCell.defaultPicPath.length ? 0 : categoryId;
		this.photoView.setPlaceholder(CommodityNearbyCell.defaultPicPath[categoryId]);
		
		HyperTextUtils.SetTextViewJson(this.nameView, JsonUtils.getObject(data, "name"));
		this.favorCountView.setText(String.valueOf(JsonUtils.getInteger(data, "favor_num", 0)));
		this.bidCountView.setText(String.valueOf(JsonUtils.getInteger(data, "bid_num", 0)));
		this.deadlineView.setTime(JsonUtils.getLong(data, "dead_line", 0));
		
		this.priceView.setText(String.valueOf(JsonUtils.getInteger(data, "top_price", 0)));
		this.commentCountView.setText(String.valueOf(JsonUtils.getInteger(data, "comment_num", 0)));
		// Login is read at bind time. A row bound while logged out keeps its hint until SetData
		// runs for it again.
		if(Common.GetSingletonsInstance().getAccount().IsLogin())
			this.loginHintView.setVisibility(View.GONE);
		else this.loginHintView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		CommodityDetailActivity.launch(v.getContext(), data);
		return true;
	}

	@Override
	public boolean onCellLongClick(View v, Object data)
	{
		return false;
	}
}
