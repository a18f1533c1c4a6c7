/*
 * Renders a commodity row with its title, place name, distance, deadline, top price and image,
 * plus the publishing person's name and avatar. SetData keeps the person id and commodity id in
 * fields for onClick. onClick opens the person page from the avatar and the commodity page from
 * the image. A row tap reads the commodity id from the data again.
 */
package solviza.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.person.PersonActivity;
import solviza.view.ImageDownloadView;
import solviza.view.TimeTextView;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

public class NotificationFollowCell extends ListCell implements View.OnClickListener
{
	ImageDownloadView personAvatarView;
	ImageDownloadView commodityImageView;
	TextView titleView;
	TextView locationView;
	TextView distanceView;
	TimeTextView deadlineView;
	TextView personNameView;
	TextView topPriceView;
	RelativeLayout imageLayout;
	long personId, commodityId;

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.notification_follow_cell, null);

		imageLayout = (RelativeLayout)rootView.findViewById(R.id.followImageLayout);
		personAvatarView = (ImageDownloadView)rootView.findViewById(R.id.person_avatar);
		commodityImageView = (ImageDownloadView)imageLayout.findViewById(R.id.commodity_image);
		titleView = (TextView)rootView.findViewById(R.id.title);
		locationView = (TextView)rootView.findViewById(R.id.location);
		distanceView = (TextView)rootView.findViewById(R.id.distance);
		deadlineView = (TimeTextView)rootView.findViewById(R.id.deadline);
		personNameView = (TextView)rootView.findViewById(R.id.person_name);
		topPriceView = (TextView)rootView.findViewById(R.id.top_price);
		
		commodityImageView.setOnClickListener(this);
		personAvatarView.setOnClickListener(this);
		
		rootView.setTag(this);
		
		return rootView;
	}

	@Override
	public void SetData(int position, Object data, int which)
	{
		HyperTextUtils.SetTextViewJson(titleView, JsonUtils.getObject(data,"name"));
		
		Object jsonPOI = JsonUtils.getObject(data, "poi");
		
		// The place name comes from the nested poi object, while the distance is shown as the
		// string received.
		locationView.setText(JsonUtils.getString(jsonPOI, "name", ""));
		distanceView.setText(JsonUtils.getString(data, "distance", ""));
		// dead_line is passed as it is to TimeTextView, or 0 when it is absent.
		deadlineView.setTime(JsonUtils.getLong(data, "dead_line", 0));
		topPriceView.setText(String.valueOf(JsonUtils.getInteger(data, "top_price", 0)));
		commodityImageView.setImageUrl(JsonUtils.getString(data, "image", ""), 1);
		
		Object personObj = JsonUtils.getObject(data, "person");
		personId = JsonUtils.getLong(personObj, "person_id", 0);
		// A fixed publish suffix is appended, so an absent name shows the suffix alone.
		personNameView.setText(JsonUtils.getString(personObj, "name", "") + "发布");
		personAvatarView.setImageUrl(JsonUtils.getString(personObj, "logo", ""), 2);
		
		// Read under the key comodity_id, the same key onCellClick uses, so both launch paths open
		// the same id. The value is 0 when the key is absent.
		commodityId = JsonUtils.getLong(data, "comodity_id", 0);
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		CommodityDetailActivity.launch(v.getContext(), JsonUtils.getLong(data, "comodity_id", 0));
		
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
		// Views are matched by reference against the two registered views.
		if (v == commodityImageView)
			CommodityDetailActivity.launch(v.getContext(), commodityId);
		else if (v == personAvatarView)
			PersonActivity.launch(v.getContext(), personId);
	}
}
