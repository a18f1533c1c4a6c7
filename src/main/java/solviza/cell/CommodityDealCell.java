/*
 * Binds a finished-deal commodity row. It shows a photo from the first "images" entry with a
 * category placeholder, the rich-text name, the poi name and distance, the winner's name, and the
 * top price. The placeholder table is CommodityNearbyCell.defaultPicPath. Tapping the row opens
 * CommodityDetailActivity with the row's data; long click returns false.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class CommodityDealCell extends ListCell implements View.OnClickListener
{
	ImageDownloadView photoView;
	ImageView photoTagView;
	TextView nameView;
	TextView poiView;
	TextView distanceView;

	TextView winnerView;
	TextView priceView;
	RelativeLayout photoContainer;
	
	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(2130903116, null);
		this.photoContainer = (RelativeLayout)view.findViewById(2131100031);
		photoTagView = (ImageView)view.findViewById(2131100180);
		this.photoView = (ImageDownloadView)this.photoContainer.findViewById(2131100041);
		this.nameView = (TextView)view.findViewById(2131100032);
		this.poiView = (TextView)view.findViewById(2131100034);
		this.distanceView = (TextView)view.findViewById(2131100035);

		this.winnerView = (TextView)view.findViewById(2131100038);
		this.priceView = (TextView)view.findViewById(2131100039);
		view.setTag(this);
		return view;
	}
	
	@Override
	public void SetData(int position, Object data, int off)
	{
		// 0 is the fallback passed for the category id, and it selects the first placeholder.
		int categoryId = JsonUtils.getInteger(JsonUtils.getObject(data, "category"), "category_id", 0);
		Object images = JsonUtils.getObject(data, "images");
		String url = JsonUtils.getString(JsonUtils.getObject(images, 0), "url", null);
		this.photoView.setImageUrl(url, 1);
		// Ids at or beyond the table length fall back to index 0. With the 12-entry table, id 12
		// becomes 0 and id 11 stays 11.
		categoryId = categoryId >= CommodityNearbyCell.defaultPicPath.length ? 0 : categoryId;
		this.photoView.setPlaceholder(CommodityNearbyCell.defaultPicPath[categoryId]);
		// The whole "images" value goes on the tag view, so anything reading that tag gets every
		// image and not just the first URL shown.
		this.photoTagView.setTag(images);
		
		HyperTextUtils.SetTextViewJson(this.nameView, JsonUtils.getObject(data, "name"));
		
		Object poi = JsonUtils.getObject(data, "poi");
		this.poiView.setText(JsonUtils.getString(poi, "name", ""));
		this.distanceView.setText(JsonUtils.getString(data, "distance", ""));

		Object winner = JsonUtils.getObject(data, "winner");
		String nickname = JsonUtils.getString(winner, "name", "");
		// An empty or missing winner name is replaced by "无人" (nobody), so the line still reads as
		// a name followed by " 拍得".
		if(nickname.equals("")) nickname = "无人";
		this.winnerView.setText(nickname + " 拍得");
		this.priceView.setText("" + JsonUtils.getInteger(data, "top_price", 0));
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

	@Override
	public void onClick(View v)
	{
	}
}
