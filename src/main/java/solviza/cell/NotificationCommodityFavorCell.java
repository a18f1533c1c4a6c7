/*
 * Renders a notification that a commodity was liked: name, content text, like count, time, image
 * and an unread dot. SetData stores the notification id and the commodity id. A row tap sends a
 * read request for the notification and opens the commodity with the row data. A tap on the image
 * opens it by the stored id and marks nothing as read.
 */
package solviza.cell;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationCommodityFavorCell extends ListCell implements View.OnClickListener
{
	TextView nameView;
	TextView contentView;
	TextView followCountView;
	TextView subtitleView;
	TextView timeView;
	ImageDownloadView imageView;
	ImageView unreadMarkView;
	RelativeLayout infoLayout;
	RelativeLayout imageLayout;
	long commodityId;
	long notificationId;

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.notification_commodity_favor, null);
		
        infoLayout = (RelativeLayout)rootView.findViewById(R.id.infoLayout);
        imageLayout = (RelativeLayout)rootView.findViewById(R.id.imageLayout);
        
		nameView = (TextView)infoLayout.findViewById(R.id.name);
		contentView = (TextView)infoLayout.findViewById(R.id.favorContent);
        followCountView = (TextView)infoLayout.findViewById(R.id.content);
        subtitleView = (TextView)infoLayout.findViewById(R.id.subtitle);
        timeView = (TextView)infoLayout.findViewById(R.id.favorTime);

        imageView = (ImageDownloadView)imageLayout.findViewById(R.id.image);
        unreadMarkView = (ImageView)rootView.findViewById(R.id.redPoint);
        
        rootView.setTag(this);
        
		return rootView;
	}

	@Override
	public void SetData(int position, Object data, int which)
	{
		Object rawData = data;
        
		notificationId = JsonUtils.getLong(rawData,"id",-1);//用于"已读"标记
        commodityId = JsonUtils.getLong(data,"commodity_id",0);
		HyperTextUtils.SetTextViewJson(nameView, JsonUtils.getObject(rawData, "name"));
		// A missing content field passes null, which leaves the text empty.
		contentView.setText(JsonUtils.getString(rawData,"content",null));
		// follow_num is read as a string with a default of "0", so a value of 5 gives "共5次赞".
		followCountView.setText("共" + JsonUtils.getString(rawData,"follow_num","0") + "次赞");
		timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(rawData, "time", 0)));
        imageView.setImageUrl(JsonUtils.getString(rawData, "image", ""), 1);
        // The listener is attached on every binding rather than once in LoadView. Repeating it
        // just replaces the same listener.
        imageView.setOnClickListener(this);
        
        // is_read defaults to 2, so rows without the field show the dot. Any other value hides it
        // with INVISIBLE.
        int readNum = JsonUtils.getInteger(rawData, "is_read", 2);
        
        if(readNum ==2)
        	unreadMarkView.setVisibility(View.VISIBLE);
        else
        	unreadMarkView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
		Log.v("data","cell click");
		
        //点击后标为已读
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi( 
                "/notification/read.json?id=" + notificationId + "&auth_token=", null, null, 0);
        
		// The read request for notificationId is sent just above, without waiting, and then the
		// detail page opens with the full row data.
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
		// Only the image is registered with this listener, so this check is the single action.
		if(v == imageView)
			CommodityDetailActivity.launch(v.getContext(), commodityId);
	}
}
