/*
 * Renders an auction commodity notification row: name, top price, bid counts, winning customer,
 * time, image and an unread dot. SetData stores the notification id and the commodity id. A row
 * tap through onCellClick sends a read request for the notification, then opens the commodity
 * detail with the whole row data. A tap on the image goes through onClick and opens the detail by
 * id only. The dot changes only when SetData binds new data; the read request does not change it
 * here.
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

import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationCommodityCell extends ListCell implements View.OnClickListener
{
	TextView nameView;
	TextView priceView;
	TextView topPriceLabelView;
	TextView bidCountView;
	TextView customerView;
	TextView timeView;
	ImageDownloadView imageView;
	ImageView unreadMarkView;
	RelativeLayout infoLayout;
	RelativeLayout imageLayout;
	long customerId, commodityId, notificationId;//notificationId用于标记为"已读"

	@Override
	public View LoadView(ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View rootView = inflater.inflate(R.layout.notification_commodity, null);
		
        infoLayout = (RelativeLayout)rootView.findViewById(R.id.infoLayout);
        imageLayout = (RelativeLayout)rootView.findViewById(R.id.imageLayout);
        
		nameView = (TextView)infoLayout.findViewById(R.id.name);
		// The fields are bound to ids of the shared layout that differ from their names: the price
		// goes into type, the label into content, the bid counts into quoteName and the customer
		// line into quoteText.
		priceView = (TextView)infoLayout.findViewById(R.id.type);
        topPriceLabelView = (TextView)infoLayout.findViewById(R.id.content);
        bidCountView = (TextView)infoLayout.findViewById(R.id.quoteName);
        customerView = (TextView)infoLayout.findViewById(R.id.quoteText);
        timeView = (TextView)infoLayout.findViewById(R.id.time);

        imageView = (ImageDownloadView)imageLayout.findViewById(R.id.image);
        unreadMarkView = (ImageView)rootView.findViewById(R.id.redPoint);
        
        imageView.setOnClickListener(this);
        
        rootView.setTag(this);
        
		return rootView;
	}

	@Override
	public void SetData(int position, Object data, int which)
	{
		Object rawData = data;
		
		notificationId = JsonUtils.getLong(rawData,"id",-1);
        HyperTextUtils.SetTextViewJson(nameView, JsonUtils.getObject(rawData, "name"));
		topPriceLabelView.setText("最高竞拍");
		// The price is top_price shown as an integer, or 0 when it is absent.
		priceView.setText(String.valueOf(JsonUtils.getInteger(rawData, "top_price", 0)));
		int iNewBidNum = JsonUtils.getInteger(rawData, "new_bid_num",0);
		// Example: new_bid_num 3 and bid_num 10 give "新增3次竞拍  共10次竞拍". With 0 new bids, only the
		// total part is left.
		String sBidCount = iNewBidNum > 0 ? "新增" + iNewBidNum + "次竞拍  " : "";
		sBidCount += "共" + JsonUtils.getInteger(rawData, "bid_num", 0) + "次竞拍";
		bidCountView.setText(sBidCount);
        
        Object jsonCustomer = JsonUtils.getObject(rawData, "customer");
        // The customer line is shown only when a customer object is present. VISIBLE is set again
        // because a recycled row may have hidden it.
        if(jsonCustomer == null)
        {
            customerView.setVisibility(View.GONE);
        }
        else
        {
            String s = "由 " + JsonUtils.getString(jsonCustomer, "name", "") + " 拍得";
            customerView.setText(s);
            customerView.setVisibility(View.VISIBLE);
        }
        
		timeView.setText(utils.convertTimestamp2String(JsonUtils.getLong(rawData, "time", 0)));
        imageView.setImageUrl(JsonUtils.getString(rawData, "image", ""), 1);

        customerId = JsonUtils.getLong(jsonCustomer, 0, 0);
        commodityId = JsonUtils.getLong(rawData, "commodity_id", 0);
        
        // is_read defaults to 2, so a notification without the field shows the dot. Any value
        // other than 2 hides the dot with INVISIBLE, which keeps its space.
        int readNum = JsonUtils.getInteger(rawData, "is_read", 2);
        
        if(readNum ==2)
        	unreadMarkView.setVisibility(View.VISIBLE);
        else
        	unreadMarkView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onCellClick(View v, Object data)
	{
        //点击后标为已读
        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
                "/notification/read.json?id=" + notificationId + "&auth_token=", null, null, 0);
		
		// The detail page receives the full row data rather than an id. The read request above is
		// sent first, and nothing here waits on its result or checks it.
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
		// Opening from the image uses the stored id and sends no read request.
		if(v == imageView)
			CommodityDetailActivity.launch(v.getContext(), commodityId);
	}
}
