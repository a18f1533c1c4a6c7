/*
 * Renders a comment notification row with the commenter's avatar and name, the comment text, the
 * time and a commodity image. SetData stores the commenter's person id and the commodity id in
 * fields because onClick receives only the tapped view. From those fields, onClick opens the
 * person page from the avatar or the commodity page from the image. A tap elsewhere on the row
 * opens the commodity by reading its id from the row data again.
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

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationCommentCell extends ListCell implements View.OnClickListener
{
	ImageDownloadView avatarView;
	TextView nameView;
	TextView contentView;
	TextView timeView;
	TextView quoteNameView;
	TextView quoteTextView;
	ImageDownloadView imageView;
	RelativeLayout avatarLayout;
	RelativeLayout contentLayout;
	RelativeLayout imageLayout;
	long personId;
	long commodityId;

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.notification_comment_cell, null);

		avatarLayout = (RelativeLayout)rootView.findViewById(R.id.avatarLayout);
		contentLayout = (RelativeLayout)rootView.findViewById(R.id.contentLayout);
		imageLayout = (RelativeLayout)rootView.findViewById(R.id.commentImageLayout);
		
		quoteNameView = (TextView)contentLayout.findViewById(R.id.quoteName);
		quoteTextView = (TextView)contentLayout.findViewById(R.id.quoteText);
		avatarView = (ImageDownloadView)avatarLayout.findViewById(R.id.avatar);
		imageView = (ImageDownloadView)imageLayout.findViewById(R.id.image);
		nameView = (TextView)contentLayout.findViewById(R.id.name);
		contentView = (TextView)contentLayout.findViewById(R.id.content);
        timeView = (TextView)contentLayout.findViewById(R.id.time);
        // The type label of the shared layout is hidden for comment rows.
        rootView.findViewById(R.id.type).setVisibility(View.GONE);
        
        // onClick dispatches by view id, not by reference, so only views carrying the avatar or
        // image id trigger a launch.
        avatarView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
        
        rootView.setTag(this);
        
        return rootView;
	}

	@Override
	public void SetData(int position, Object data, int which)
	{
		// The quote views are hidden on every binding, so a recycled row never shows quote text.
		quoteNameView.setVisibility(View.GONE);
		quoteTextView.setVisibility(View.GONE);		
		
		long time = JsonUtils.getLong(data, "time", 0);
        // A missing time falls back to 0 and is still converted and shown, unlike the chop and
        // invite cells, which clear the text.
        timeView.setText(utils.convertTimestamp2String(time));
        
        Object jsonAuthor = JsonUtils.getObject(data, "person");
        // The default of 0 is passed unchanged to PersonActivity when the avatar is tapped.
        personId = JsonUtils.getLong(jsonAuthor, "person_id", 0);
        avatarView.setImageUrl(JsonUtils.getString(jsonAuthor, "logo",""), 2);
        nameView.setText(JsonUtils.getString(jsonAuthor, "name", ""));
        
        imageView.setImageUrl(JsonUtils.getString(data,"image",""),1);
        
        Object jsonContent = JsonUtils.getObject(data, "say");
		HyperTextUtils.SetTextViewJson(contentView, jsonContent);
		
		// Stores -1 when commodity_id is missing. onClick passes the value to the detail launcher
		// as it is.
		commodityId = JsonUtils.getLong(data, "commodity_id", -1);
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		// Reads the id from data rather than from the commodityId field. The key and default are
		// the same, so both paths open the same commodity. Returning true marks the tap as
		// handled.
		CommodityDetailActivity.launch(v.getContext(), JsonUtils.getLong(data, "commodity_id", -1));
		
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
	    // Views without either id fall through the switch with no action.
	    switch(v.getId())
	    {
	        case R.id.avatar:
	        {
	            PersonActivity.launch(v.getContext(), personId);
	            break;
	        }
	        case R.id.image:
	    	{
	    		CommodityDetailActivity.launch(v.getContext(), commodityId);
	    		break;
	    	}
	    }
	}
}
