/*
 * Binds a nearby-commodity row. It shows a photo from the first "images" entry with a category
 * placeholder, the rich-text name, the poi name and distance, a deadline countdown, and the top
 * price. A login hint appears while Common's account is not logged in. The class also owns
 * defaultPicPath, the placeholder table that the other commodity cells index by category id.
 * Tapping the row opens CommodityDetailActivity with the row's data; long click returns false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;
import solviza.view.TimeTextView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class CommodityNearbyCell extends ListCell
{
	ImageDownloadView photoView;
	ImageView photoTagView;
	TextView nameView;
	TextView poiNameView;
	TextView distanceView;
	TimeTextView deadlineView;
	TextView priceView;
	TextView tagView;
	RelativeLayout photoContainer;
	ImageView iconView;
	View poiRow;

	ImageView poiIcon;
	TextView poiLabel;
	View poiSection;
	
	View footerView;
	
	View loginHintView;//登陆提示
	
	/**
	 * The photo view is found inside the photo container, and the poi icon and label inside the
	 * poi section, not in the whole row.
	 */
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903120, null);
		this.photoContainer = (RelativeLayout)view.findViewById(2131100064);
		this.photoView = (ImageDownloadView)this.photoContainer.findViewById(2131100041);
		photoTagView = (ImageView)view.findViewById(2131100180);
		this.nameView = (TextView)view.findViewById(2131100065);
		this.poiNameView = (TextView)view.findViewById(2131100067);
		this.distanceView = (TextView)view.findViewById(2131100068);
		this.deadlineView = (TimeTextView)view.findViewById(2131100022);
		this.priceView = (TextView)view.findViewById(2131100076);
		this.iconView = (ImageView)view.findViewById(2131099750);
		this.tagView=(TextView)view.findViewById(2131100070);
		this.poiRow = view.findViewById(2131100066);
		this.loginHintView = view.findViewById(2131100075);
		this.poiSection = view.findViewById(2131100071);
		this.poiIcon = (ImageView)this.poiSection.findViewById(2131100072);
		this.poiLabel = (TextView)this.poiSection.findViewById(2131100073);
		this.footerView = view.findViewById(2131100069);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		// 0 is the fallback category id, and it picks the first placeholder.
		int categoryId = JsonUtils.getInteger(JsonUtils.getObject(data, "category"), "category_id", 0);
		Object images = JsonUtils.getObject(data, "images");
		String url = JsonUtils.getString(JsonUtils.getObject(images, 0), "url", null);
		this.photoView.setImageUrl(url, 1);
		// Ids at or beyond the 12-entry table fall back to 0; id 12 becomes 0 and id 3 stays 3.
		categoryId = categoryId >= defaultPicPath.length ? 0 : categoryId;
		this.photoView.setPlaceholder(defaultPicPath[categoryId]);
		// The full "images" value is kept as the tag view's tag, not just the first URL.
		this.photoTagView.setTag(images);
		HyperTextUtils.SetTextViewJson(this.nameView, JsonUtils.getObject(data, "name"));
		// poi and distance
		Object poi = JsonUtils.getObject(data, "poi");
		// Without a "poi" object the whole poi row is hidden, and the distance is not written
		// either. The hidden texts keep whatever they held before.
		if(poi == null)
		{
			this.poiRow.setVisibility(View.GONE);
		}
		else
		{
			this.poiRow.setVisibility(View.VISIBLE);
			this.poiNameView.setText(JsonUtils.getString(poi, "name", ""));
			this.distanceView.setText(JsonUtils.getString(data, "distance", ""));
		}
		
		// deadline
		this.deadlineView.setTime(JsonUtils.getLong(data, "dead_line", 0));
		
		// price
		this.priceView.setText(String.valueOf(JsonUtils.getInteger(data, "top_price", 0)));
		
		// Login state is read at bind time, so the hint only changes when SetData runs again.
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
	
	/**
	 * Twelve placeholder drawables indexed by category id, with index 0 as the fallback for ids at
	 * or beyond the end. CommodityDealCell, CommodityGreenHotCell and CommodityHotCell read this
	 * table too.
	 */
	public static int[] defaultPicPath = new int[]{
		2130837676,
		2130837677,2130837680,2130837681,2130837682,2130837683,
		2130837684,2130837685,2130837686,2130837687,2130837678,
		2130837679
	} ;
}
