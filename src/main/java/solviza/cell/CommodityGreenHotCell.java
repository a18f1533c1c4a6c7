/*
 * Binds a ranked commodity row. It shows a photo with a category placeholder, the rich-text name,
 * and bid, comment and favor counts capped at "99+". It also shows the top price, the poi name and
 * distance, and a countdown to "dead_line". The first ten positions get a rank badge from
 * rankBackgrounds. The price text depends on the login state of Common's singleton account at bind
 * time. Tapping the row opens CommodityDetailActivity; long click returns false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;
import solviza.view.TimeTextView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class CommodityGreenHotCell extends ListCell
{
	ImageDownloadView photoView;
	TextView nameView;
	TextView bidCountView;
	TextView priceView;
	TextView commentCountView;
	TextView favorCountView;
	TimeTextView deadlineView;
	TextView poiView;
	TextView distanceView;
	View rankBadge;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903117, null);
		this.photoView = (ImageDownloadView)view.findViewById(2131100041);
		this.nameView = (TextView)view.findViewById(2131100044);
		this.bidCountView = (TextView)view.findViewById(2131100050);
		this.priceView = (TextView)view.findViewById(2131100042);
		this.commentCountView = (TextView)view.findViewById(2131100051);
		this.favorCountView = (TextView)view.findViewById(2131100052);
		this.deadlineView = (TimeTextView)view.findViewById(2131100049);
		this.poiView = (TextView)view.findViewById(2131100046);
		this.distanceView = (TextView)view.findViewById(2131100047);
		this.rankBadge = view.findViewById(2131100043);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		int categoryId = JsonUtils.getInteger(JsonUtils.getObject(data, "category"), "category_id", 0);
		String url = JsonUtils.getString(JsonUtils.getObject(JsonUtils.getObject(data, "images"), 0), "url", null);
		this.photoView.setImageUrl(url, 1);
		categoryId = categoryId >= CommodityNearbyCell.defaultPicPath.length ? 0 : categoryId;
		this.photoView.setPlaceholder(CommodityNearbyCell.defaultPicPath[categoryId]);
		
		HyperTextUtils.SetTextViewJson(this.nameView, JsonUtils.getObject(data, "name"));
		int bidNum = JsonUtils.getInteger(data, "bid_num", 0);
		// Counts above 99 show "99+", so 100 shows "99+" and 99 shows "99". The comment and favor
		// counts below follow the same rule.
		if(bidNum > 99)
			this.bidCountView.setText("99+");
		else
			this.bidCountView.setText(""+bidNum);
		// When logged in, only the number is shown. When logged out, it gets a "竞拍价 " prefix and
		// text size 14. setTextSize runs only in the logged-out branch.
		if(Common.GetSingletonsInstance().getAccount().IsLogin())
			this.priceView.setText("" + JsonUtils.getInteger(data, "top_price", 0));
		else
		{
			this.priceView.setTextSize(14);
			this.priceView.setText("竞拍价 " + String.valueOf(JsonUtils.getInteger(data, "top_price", 0)));
		}
		int commentNum = JsonUtils.getInteger(data, "comment_num", 0);
		if(commentNum > 99)
			this.commentCountView.setText("99+");
		else
			this.commentCountView.setText(""+commentNum);
		
		int favorNum = JsonUtils.getInteger(data, "favor_num", 0);
		if(favorNum > 99)
			this.favorCountView.setText("99+");
		else
			this.favorCountView.setText(""+favorNum);
		Object poi = JsonUtils.getObject(data, "poi");
		this.poiView.setText(JsonUtils.getString(poi, "name", ""));
		this.distanceView.setText(JsonUtils.getString(data, "distance", ""));
		this.deadlineView.setTime(JsonUtils.getLong(data, "dead_line", 0));
		// Positions 0 to 9 index rankBackgrounds directly. Position 10 and later hide the badge.
		if(position < rankBackgrounds.length)
		{
			this.rankBadge.setVisibility(View.VISIBLE);
			this.rankBadge.setBackgroundResource(rankBackgrounds[position]);
		}
		else this.rankBadge.setVisibility(View.GONE);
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
	
	/**
	 * Ten badge backgrounds, indexed by zero-based list position.
	 */
	private static final int[] rankBackgrounds = {
		2130838685,2130838687,2130838688,2130838689,2130838690,
		2130838691,2130838692,2130838693,2130838694,2130838686
	};
}
