/*
 * Renders one notification entry, a JSON object, into a list row and sends taps to other screens
 * according to the entry's numeric "type". LoadView inflates the row and keeps references to its
 * child views, so it must run before SetData. SetData shows or hides the image area, mark, share
 * button and text views per type, then stores the entry in data. onCellClick handles a tap on the
 * whole row, and onClick handles taps on the avatar, commodity image and share button; each reads
 * the type again from the stored entry. Share taps for types 10 and 20 first call a GET endpoint
 * through the shared task manager and then open a WeChat share.
 */
package solviza.cell;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.msg.ListActivity;
import solviza.activity.person.BindPhoneActivity;
import solviza.activity.person.LinkSnsActivity;
import solviza.activity.person.MedalDetailActivity;
import solviza.activity.person.PersonActivity;
import solviza.data.Common;
import solviza.view.ImageDownloadView;
import solviza.view.RoundIconView;

import util.share.WXUtils;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.misc.utils;
import util.parser.HyperTextUtils;

public class NotificationNewCell extends ListCell implements View.OnClickListener {
	private RoundIconView avatarView;
	private TextView nameView;
	private TextView contentView;
	private TextView timeView;
	private ImageDownloadView commodityImage;
	private ViewGroup imageContainer;	
	private ImageView shareButton;
	private ImageView markView;
    
    /**
     * Holds the entry last passed to SetData; the click handlers read the type and nested objects
     * from here, not from their own data argument (type 21 in onCellClick is the one exception).
     */
    Object data;
	
	public NotificationNewCell()
	{
	}
	
	@Override
	public View LoadView(ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    	// With a null root, the layout's root layout_* attributes are not applied here; the caller
    	// attaches the returned view.
    	View convertView = inflater.inflate(2130903154, null);
    	
        avatarView = (RoundIconView) convertView.findViewById(2131100126);
        nameView = (TextView) convertView.findViewById(2131100129);
        contentView = (TextView) convertView.findViewById(2131100105);
        timeView = (TextView)convertView.findViewById(2131100136);
        commodityImage = (ImageDownloadView)convertView.findViewById(2131100547);
        imageContainer = (ViewGroup)convertView.findViewById(2131100160);
        shareButton = (ImageView)convertView.findViewById(2131100548);
        markView = (ImageView)convertView.findViewById(2131099722);
        // Only the avatar and commodity image get a listener here; the share button gets one only
        // in SetData, for types 10 and 20.
        avatarView.setOnClickListener(this);
        commodityImage.setOnClickListener(this);
    	
    	// Stores this cell on the row view, so code that holds only the view can get back to its
    	// cell.
    	convertView.setTag(this);
		return convertView;
	}
	
	@Override
	public void SetData(int nIndex, Object data, int nSizeFlag) {
		
		// The image container has two children; type 20 without an image swaps to the second one,
		// so both are put back to the default first-child state before the switch.
		imageContainer.getChildAt(0).setVisibility(View.VISIBLE);
        imageContainer.getChildAt(1).setVisibility(View.GONE);
		commodityImage.setVisibility(View.VISIBLE);
		markView.setVisibility(View.VISIBLE);
		
		Object personObj = JsonUtils.getObject(data, "person");
		String avatarUrl = JsonUtils.getString(personObj, "logo", null);
		avatarView.setImageUrl(avatarUrl, 2);
		
		// A missing type reads as 0 and falls to the default branch, which hides the whole image
		// container.
		final int cellType = JsonUtils.getInteger(data, "type", 0);
		switch (cellType) {
		case 7:
		case 8:
		case 9:
		case 11:
		case 12:
		case 13:
		// Commodity types show the container only when the commodity has a non-empty image URL;
		// for example, "image": "" or no commodity object hides the container.
		case 23: {
			Object commodityObj = JsonUtils.getObject(data, "commodity");
			String imageUrl = JsonUtils.getString(commodityObj, "image", null);
			if (TextUtils.isEmpty(imageUrl)) {
				imageContainer.setVisibility(View.GONE);
			} else {
				imageContainer.setVisibility(View.VISIBLE);
				commodityImage.setImageUrl(imageUrl, 1);
			}
		} break;
		// 获得徽章
		case 10: {
			// Type 10 hides the commodity image and mark; the start of SetData shows them again
			// for other types.
			imageContainer.setVisibility(View.VISIBLE);
			commodityImage.setVisibility(View.GONE);
			markView.setVisibility(View.GONE);
			Object medalObject = JsonUtils.getObject(data, "medal");
			String imageUrl = JsonUtils.getString(medalObject, "logo", null);
			// Overwrites the person avatar set above with the medal logo, and uses mode 0 instead
			// of 2.
			avatarView.setImageUrl(imageUrl, 0);
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setOnClickListener(this);
        } break;
		case 17:{
			imageContainer.setVisibility(View.GONE);
		}break;
		case 18:{
			imageContainer.setVisibility(View.GONE);
		}break;
		// With no image, type 20 hides the first child and shows the second in its place; with an
		// image, it loads the URL.
		case 20:{
				Object commodityObj = JsonUtils.getObject(data, "commodity");
				String imageUrl = JsonUtils.getString(commodityObj, "image", null);
				if (TextUtils.isEmpty(imageUrl)) {
					imageContainer.setVisibility(View.VISIBLE);
					imageContainer.getChildAt(0).setVisibility(View.GONE);
					imageContainer.getChildAt(1).setVisibility(View.VISIBLE);
				} else {
					imageContainer.setVisibility(View.VISIBLE);
					commodityImage.setImageUrl(imageUrl, 1);
				}
				// INVISIBLE hides the image but keeps its layout space, unlike GONE.
				commodityImage.setVisibility(View.INVISIBLE);
				markView.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
				shareButton.setOnClickListener(this);
			}break;
		default: {
			imageContainer.setVisibility(View.GONE);
		} break;
		}
		
		Object titleObj = JsonUtils.getObject(data, "title");
		// Title and content are rich-text JSON; a length of 0 hides the view, so a reused row does
		// not keep the previous entry's text.
		if (JsonUtils.length(titleObj) == 0) {
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			HyperTextUtils.SetTextViewJson(nameView, titleObj);
		}

		Object contentObj = JsonUtils.getObject(data, "content");
		if (JsonUtils.length(contentObj) == 0) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			HyperTextUtils.SetTextViewJson(contentView, contentObj);
		}
		
		// A ts of 0 or below clears the text, so a reused row does not show the previous entry's
		// time.
		long ts = JsonUtils.getLong(data, "ts", 0);
		if (ts > 0) {
			timeView.setText(utils.convertTimestamp2String(ts));
		} else {
			timeView.setText(null);
		}
		
		// Stored last, so the handlers act on the entry that was just rendered.
		this.data = data;
	}

	@Override
	public boolean onCellClick(View v, Object data) {
		
		// Type 20 opens commodity detail here, while type 23, which shows a commodity image in
		// SetData, opens a link instead.
		final int cellType = JsonUtils.getInteger(this.data, "type", 0);
        switch (cellType) {
        case 7:
    	case 8:
    	case 9:
    	case 11:
    	case 12:
    	case 13:
    	case 20: {
    		Object commodityObj = JsonUtils.getObject(this.data, "commodity");
    		long commodityId = JsonUtils.getLong(commodityObj, "commodity_id", 0);
			if (commodityId > 0) {
				CommodityDetailActivity.launch(commodityImage.getContext(), commodityId);
			}
    	} break;
    	// 获得徽章
		case 10: {
			Object medalObj = JsonUtils.getObject(this.data, "medal");
	    	MedalDetailActivity.launch(
	    			commodityImage.getContext(),
	    			JsonUtils.getLong(medalObj, "medal_id", 0),
	    			Common.GetSingletonsInstance().getAccount().getPersonID());
        } break;
        // 打开链接
        case 17:
        case 23:
        {
        	// For types 17 and 23 the "medal" field is read as a string and opened as a URI with
        	// ACTION_VIEW; an empty or missing value does nothing. NEW_TASK allows starting from a
        	// context that is not an activity.
        	String strMedal = JsonUtils.getString(this.data,"medal", "");
			if(!TextUtils.isEmpty(strMedal))
			{   final Intent intent = new Intent(Intent.ACTION_VIEW);
				final Uri uri = Uri.parse(strMedal);
				intent.setData(uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				v.getContext().startActivity(intent);			
			}
        }break;
		case 18:{
			// A missing "commodity" string is passed on as "" in the "bind_url" extra.
			String strCommodity = JsonUtils.getString(this.data, "commodity", "");
        	Intent intent = new Intent(v.getContext(),LinkSnsActivity.class);
        	intent.putExtra("bind_url",strCommodity);
			v.getContext().startActivity(intent);
		}break;
		// 绑定手机
		case 21:
			{
				// Reads "relation" from the data argument; a value of 0 or a missing key opens the
				// bind screen, and any other value shows a toast instead.
				final boolean needBind = JsonUtils.getInteger(data, "relation", 0) == 0;
				if(needBind)
				{	
					Intent intent = new Intent(v.getContext(),BindPhoneActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(intent);
				}else
				{
					CustomToast.showToast("你的手机号已经成功绑定，不需要再次绑定", true, false);
				}
				break;
			}
		default:
			break;
        }
		// Returns true for every type, including types with no action.
		return true;
	}

	@Override
	public boolean onCellLongClick(View v, Object data) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
		// For type 10 the avatar shows the medal logo, so tapping it opens the medal detail; for
		// every other type it opens the sender's profile, with a person id of 0 if missing.
		if(v == avatarView){

			final int cellType = JsonUtils.getInteger(data, "type", 0);
			if (cellType == 10) {
				Object medalObj = JsonUtils.getObject(data, "medal");
				MedalDetailActivity.launch(
						commodityImage.getContext(),
						JsonUtils.getLong(medalObj, "medal_id", 0),
						Common.GetSingletonsInstance().getAccount().getPersonID());
			} else {
				Object personObj = JsonUtils.getObject(data, "person");
    			PersonActivity.launch(v.getContext(), JsonUtils.getLong(personObj, "person_id", 0));
			}

		}else if (v == commodityImage) {
			
			// Covers fewer types than the row tap: tapping the image for 20 or 23 does nothing
			// here.
			final int cellType = JsonUtils.getInteger(data, "type", 0);
	        switch (cellType) {
	        case 7:
	    	case 8:
	    	case 9:
	    	case 11:
	    	case 12:
	    	case 13: {
	    		Object commodityObj = JsonUtils.getObject(data, "commodity");
	    		long commodityId = JsonUtils.getLong(commodityObj, "commodity_id", 0);
				if (commodityId > 0) {
					CommodityDetailActivity.launch(v.getContext(), commodityId);
				}
	    	} break;
	    	// 获得徽章
			case 10: {
				Object medalObj = JsonUtils.getObject(data, "medal");
		    	MedalDetailActivity.launch(
		    			v.getContext(),
		    			JsonUtils.getLong(medalObj, "medal_id", 0),
		    			Common.GetSingletonsInstance().getAccount().getPersonID());
	    	} break;
			case 18:{
				String strCommodity = JsonUtils.getString(data, "commodity", "");
	        	Intent intent = new Intent(v.getContext(),LinkSnsActivity.class);
	        	intent.putExtra("bind_url",strCommodity);
				v.getContext().startActivity(intent);
			}break;
			default:
				break;
	        }
		} else if (v == shareButton) {
			
			final int cellType = JsonUtils.getInteger(data, "type", 0);
			switch (cellType) {
			case 10: {
				Object medalObject = JsonUtils.getObject(data, "medal");
				// Builds the relative path by concatenation; for example, medal id 42 gives
				// "/share/medal.json?&auth_token=&medal_id=42".
				String url = "/share/medal.json?&auth_token=" +
		                "&medal_id=" + JsonUtils.getLong(medalObject, "medal_id", 0);
		        // 上传徽章分享
				Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, new ShareResultListener(this), null, 0);
				
				//微信分享功能
				Object shareObject = JsonUtils.getObject(data, "share");
				Object wxObject = JsonUtils.getObject(shareObject, "pyq");
				String content = JsonUtils.getString(wxObject, "content", "");
				String medalUrl = JsonUtils.getString(wxObject, "url", "");
				// The share image is the avatar's bitmap, which shows the medal logo for type 10;
				// the cast needs the drawable to be a BitmapDrawable.
				WXUtils.sendToWXWithMedal(false,
						content,medalUrl, "",
						((BitmapDrawable) avatarView.getDrawable()).getBitmap(),
						JsonUtils.getLong(medalObject, "medal_id", 0));
			} break;
			case 20: {
				Object commodityObj = JsonUtils.getObject(data, "commodity");
				long commodityId = JsonUtils.getLong(commodityObj, "commodity_id", 0);
				String url = "/share/nobody_bid_notice_24hr.json?&auth_token=" 
						+ "&commodity_id=" + commodityId;
				// The notice request for type 20 reports to a SilentHttpListener, and the share
				// dialog below opens without waiting for it.
				Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, new SilentHttpListener(this), null, 0);

                // 弹出分享界面
				Object shareObject = JsonUtils.getObject(data, "share");
				Object wxObject = JsonUtils.getObject(shareObject, "wx");
                // Reuses url for the share link taken from share.wx; it stays null when the key is
                // missing.
                url = JsonUtils.getString(wxObject, "url", null);
                String content = JsonUtils.getString(wxObject, "content", "");
				// Gets the host activity by asking mListener for "activity" and casting the answer
				// to ListActivity.
				WXUtils.showWXDialog(
						((ListActivity) (mListener.Ask("activity", null))), 
						"分享", url, content, 
						((BitmapDrawable) commodityImage.getDrawable()).getBitmap(), 
						JsonUtils.getLong(commodityObj, "commodity_id", 0));
			} break;
			default:
				break;
			}
			
		}
	}

}
