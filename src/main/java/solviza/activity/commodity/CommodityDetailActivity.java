/*
 * Shows one auction item, chosen by the "commodity_id" extra, with a rebuilt header, a comment
 * list and a bottom action bar. onCreate builds the header views, creates the shared Commodity
 * data object and wires the comment list. onResume subscribes this activity to the item and the
 * account and starts polling; onPause undoes all of it, so DataEvent only runs while the page is
 * in front. Each data event routes to fillHeader, fillBidPreview, refreshActionBar or setPriceText
 * depending on its identifier and status. fillHeader picks the order buttons from the viewer's
 * role and order_status and labels each button by comparing its listener with the listener fields.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import solviza.ListDataActivity;
import solviza.MyApplication;
import solviza.activity.distribute.ModifyDistributeCommodityActivity;
import solviza.activity.distribute.ReDistributeCommodityActivity;
import solviza.activity.person.DoJSAction;
import solviza.activity.person.PersonActivity;
import solviza.activity.post.PostSettingActivity;
import solviza.adapter.CommodityOtherAdapter;
import solviza.adapter.DiscussionAdapter;
import solviza.data.Commodity;
import solviza.data.CommodityCommentList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.data.action.AcionCommond;
import solviza.dialog.AppriseCommodityDialog;
import solviza.dialog.BidFailDialog;
import solviza.dialog.BidSuccessDialog;
import solviza.dialog.DiscussionCommodityDialog;
import solviza.msg.activity.SessionActivity;
import solviza.view.ImageDownloadView;
import solviza.view.LoadingDialog;
import solviza.view.MQListView;
import solviza.view.NavigationBar;
import solviza.view.RoundIconView;
import solviza.view.SharePanelView;
import solviza.view.SlideDotView;
import solviza.view.SlideImageView;
import solviza.view.SlideView;
import solviza.view.StaticMapView;
import solviza.view.TimeTextView;

import util.share.QQUtils;
import util.share.WXUtils;
import util.misc.ActionManager;
import util.misc.Calibrator;
import util.misc.DiscreteManagerUtils;
import util.misc.Environment;
import util.misc.JsonUtils;
import util.misc.SnsLoginController;
import util.misc.utils;
import util.network.WebUtils;
import util.parser.HyperTextUtils;

/**
 * Extends the list screen that shows the comment list, and implements DataListener so updates from
 * both the Commodity and the account object arrive in DataEvent.
 */
public class CommodityDetailActivity extends ListDataActivity
		implements DataListener
{
	/**
	 * Footer that pages through the seller's other items; it is built once by showOtherCommodities
	 * and reused on later header rebuilds.
	 */
	private View otherView;
	private SlideView otherPager;
	private TextView otherTitleView;
	SlideDotView otherDotView;
	private LoadingDialog loadingDialog;
	
	/**
	 * Created and registered only in debug builds, in onStart, and unregistered in onStop.
	 */
	private UrlLogReceiver noticeReceiver;
	
	protected NavigationBar mNavigationBar;
	
	SlideDotView headerDotView;
	TextView priceView;
	LinearLayout headerContainer;
	View headerView;
	ListView listView;
	LayoutInflater inflater;
	/**
	 * Shared data object for this item, created in onCreate from the factory and released in
	 * onDestroy; almost every method reads its JSON through getData().
	 */
	Commodity commodity;
	View bidPreviewView;
	/**
	 * Set by fillHeader when the bid preview is part of the header; DataEvent status 3 uses it to
	 * choose between a partial update and a full redraw.
	 */
	boolean bidPreviewShown;
	View commentView;
	View bottomBar;
	View tipView;
	CommodityOtherAdapter otherAdapter;
	/**
	 * Views that fillHeader placed in headerContainer, in display order; the next fillHeader
	 * removes exactly these before adding new ones.
	 */
	Vector<View> addedViews = new Vector<View>();
	/**
	 * Set by fillHeader to 1 when the viewer is the seller and 0 when the viewer is the winner;
	 * startAppeal sends it as the "seller" extra. It keeps its previous value when the viewer is
	 * neither.
	 */
	int role = 1;
	/**
	 * Set by showEarnMQTips; onStart then hides the earn tip when the user comes back to this
	 * screen.
	 */
	boolean earnTipsShown = false;
	
	/**
	 * Favor count from the previous refreshActionBar call; -1 means no count has been seen yet, so
	 * the first refresh never plays the animation.
	 */
	int lastFavorNum = -1;
	
	TextView debugView;
	
	int tipsCount = 0;
	
	String defaultText = "有什么比免费更便宜？没有！这就是为什么大家都来麦圈换物。登录后，就有机会让这个宝贝归你所有！"; 
	
	/**
	 * fillHeader puts these listener objects into the order button slots and names each button by
	 * identity comparison against these fields. Replacing a field with a new instance would leave
	 * its button with no text.
	 */
	View.OnClickListener confirmShipClick = new UploadExpressClickListener(this);
	View.OnClickListener appealClick = new ASellerAppealClickListener(this);
	View.OnClickListener appealClick2 = new BSellerAppealClickListener(this);
	View.OnClickListener cancelAppealClick = new ACancelAppealClickListener(this);
	View.OnClickListener cancelAppealClick2 = new BCancelAppealClickListener(this);
	View.OnClickListener agreeClick = new ABuyerAgreeClickListener(this);
	View.OnClickListener agreeClick2 = new BBuyerAgreeClickListener(this);
	
	View.OnClickListener refuseClick = new RejectAppealClickListener(this);
	View.OnClickListener refuseClick2 = new RefuseAppealClickListener(this);
	
	View.OnClickListener rateClick = new NewAppraiseClickListener(this);
	View.OnClickListener rateClick2 = new AppraiseClickListener(this);
	View.OnClickListener agreeClick3 = new AgreeAppealClickListener(this);
	View.OnClickListener agreeClick4 = new SellerAgreeAlertClickListener(this);
	
	View.OnClickListener privateMsgClick = new FirstActionClickListener(this);
	View.OnClickListener confirmReceiptClick = new SecondActionClickListener(this);
	
	View.OnClickListener appealClick3 = new BuyerAppealClickListener(this);
	View.OnClickListener appealClick4 = new SellerAppealClickListener(this);
	
	View.OnClickListener cancelAppealClick3 = new BuyerCancelAppealClickListener(this);
	View.OnClickListener cancelAppealClick4 = new BuyerCancelAlertClickListener(this);
	
	View.OnClickListener refuseClick3 = new SellerRefuseAlertClickListener(this);
	View.OnClickListener refuseClick4 = new BuyerRefuseAlertClickListener(this);
	
	LoadingDialog progressDialog = null;
	
	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so the screen can also be started from a context that is not an
	 * activity.
	 */
	public static final void launch(Context context, long commodityID)
	{
		Intent launcher = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putLong("commodity_id", commodityID);
		launcher.setClass(context, CommodityDetailActivity.class);
		launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.putExtras(bundle);
		context.startActivity(launcher);
	}
	
	/**
	 * Passing isRead 2 makes DataEvent show a bid result dialog once, after the first data event
	 * arrives.
	 */
	public static final void launch(Context context, long commodityID, int isRead)
	{
		Intent launcher = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putLong("commodity_id", commodityID);
		bundle.putInt("is_read", isRead);
		launcher.setClass(context, CommodityDetailActivity.class);
		launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.putExtras(bundle);
		context.startActivity(launcher);
	}
	
	/**
	 * Reads "commodity_id" from a JSON object; a missing id opens the screen with id 0.
	 */
	public static final void launch(Context context, Object data)
	{
		launch(context, JsonUtils.getLong(data, "commodity_id", 0));
	}
	
	/**
	 * Each event first ends the analytics timer that onResume began. Identifier 98 only reveals
	 * the delete button. Every other identifier hides the loading view and may show the pending
	 * bid result. Identifier 1 then handles item updates by status, and other identifiers handle
	 * account or tip events.
	 */
	@Override
	public void DataEvent(Data object, int identifier, int status, String param,
			Object[] arg)
	{
		MobclickAgent.onEventEnd(this, "CommodityDetail End");
		// Events from the account object mean the login state may have changed, so the gate is
		// hidden and the bar is redrawn.
		if (object == Common.GetSingletonsInstance().getAccount()){
			findViewById(R.id.login_gate).setVisibility(View.GONE);
			refreshActionBar();
		}
		if (identifier == 98){
			findViewById(R.id.delete_commodity).setVisibility(View.VISIBLE);
		} 
		else{
			findViewById(R.id.commodity_loadingView).setVisibility(View.GONE);
			// One-time bid result: the extra is reset to 1 before the dialog is shown, so later
			// events cannot show it again. The winner's person_id decides between the success
			// dialog and the fail dialog. No dialog appears when there is no winner or the user is
			// logged out, but the stored "last_bid" + id preference is still removed. For item 42
			// that key is "last_bid42".
			if (getIntent().getIntExtra("is_read", 1) == 2){
				getIntent().putExtra("is_read", 1);
				Object winner = JsonUtils.getObject(commodity.getData(), "winner");
				if (winner != null && Common.GetSingletonsInstance().getAccount().IsLogin()){
					if (JsonUtils.getLong(winner, "person_id", 0) == 
							Common.GetSingletonsInstance().getAccount().getPersonID())
					{
						BidSuccessDialog dlg = new BidSuccessDialog(this);
						dlg.setOKButton(null, 
								new BidSuccessShareListener(this, dlg)).
							show();
					}
					else{
						BidFailDialog dlg = new BidFailDialog(this);
						dlg.setOKButton(null, 
								new BidFailShareListener(this, dlg)).show();
					}
				}
				long commodityID = getIntent().getExtras().getLong("commodity_id");
				PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).edit().
					remove("last_bid"+commodityID).commit();
			}
			if (identifier == 1){
				// Status 2 only dismisses the loading dialog and redraws the action bar; the
				// header is left as it is.
				if (status == 2){
					if (loadingDialog != null){
						loadingDialog.dismiss();
					}
					refreshActionBar();
				}
				else if (status == 0){
					refreshViews();
				}
				else if (status == 7){
					if (loadingDialog != null){
						loadingDialog.dismiss();
					}
					fillHeader();
					commodity.refresh(mAdapter.hashCode());
				}
				else if (status == 3){
					// When the preview is already in the header, only the avatars and the price
					// are updated; otherwise refreshViews runs, which rebuilds the header and can
					// add the preview.
					if (bidPreviewShown){
						fillBidPreview();
						setPriceText(JsonUtils.getInteger(commodity.getData(), 
								"top_price", 0));
					}
					else{
						refreshViews();
					}
				}
				else if (status == 4){
					// Status 4 only asks for a new copy of the item; the redraw happens when that
					// refresh reports back.
					commodity.refresh(hashCode());
				}
				else if (status == 5){
					// Status 5 scrolls to the end of the list, then updates the comment count in
					// the header when the comment view is showing. If it is not showing, a full
					// redraw adds it once comment_num is above 0.
					listView.smoothScrollToPosition(mAdapter.getCount());
					int commentCount = JsonUtils.getInteger(commodity.getData(), 
							"comment_num", 0);
					if (commentView.isShown()){
						TextView commentCountView = (TextView)commentView.findViewById(R.id.comment_num);
						commentCountView.setText("当前共" + commentCount + "条评论");
					}
					else{
						refreshViews();
					}
					TextView commentCountView = (TextView)bottomBar.findViewById(R.id.action_comment_text);
					// A count of zero shows an empty label rather than "0".
					if (commentCount != 0){
						commentCountView.setText(""+commentCount);
					}
					else{
						commentCountView.setText("");
					}
					refreshActionBar();
				}
				else if (status == 6){
					mAdapter.Refresh();
				}
			}
			else if (status == 0){
				// The tip is inflated only once. Because inflate is given a parent, the layout is
				// attached to the alert_dialog container and that container is returned, so
				// tipView and its click listener belong to the container.
				if (identifier == 136 && tipView == null){
					tipView = inflater.inflate(R.layout.action_tip, (ViewGroup)findViewById(R.id.alert_dialog));
					tipView.setOnClickListener(new TipViewClickListener(this));
				}
			}
			else if (status == 2){
				refreshActionBar();
			}
		}	
	}
	
	/**
	 * Toggles the user's favor on this item using the is_favor flag. When no follow or unfollow
	 * request is already pending, it disables the favor button before sending the request, so a
	 * second tap cannot send a second request. refreshActionBar enables the button again unless it
	 * starts the favor animation.
	 */
	void applyFollowState()
	{
		int state = JsonUtils.getInteger(commodity.getData(), "status", 0);
		long commodityID = getIntent().getExtras().getLong("commodity_id");
		
		if (JsonUtils.getInteger(commodity.getData(), "is_favor", 0) == 0){
			if (!AcionCommond.IsFollowingCommodity(commodityID)){
				bottomBar.findViewById(R.id.action_favor).setEnabled(false);
				AcionCommond.FollowCommodity(commodityID);
			}
		}
		else{
			if (!AcionCommond.IsUnFollowingCommodity(commodityID)){
				bottomBar.findViewById(R.id.action_favor).setEnabled(false);
				findViewById(R.id.action_favor_star).setVisibility(View.VISIBLE);
				AcionCommond.UnFollowingCommodity(commodityID);
			}
		}
	}
	
	/**
	 * Opens the comment dialog. A positive personID turns it into a reply whose hint starts with
	 * "回复" and the person's name; otherwise a general prompt is used. Every call logs the comment
	 * event, and replies also log the reply event.
	 */
	void replyComment(long personID, String personName)
	{
		long commodityID = getIntent().getExtras().getLong("commodity_id");
	
		String content = "";
		
		if (personID > 0){
			content = "回复"+personName;
			MobclickAgent.onEvent(this, "commodity_act_reply");
		}
		else{
			content = "说几句吧";
		}
		
		DiscussionCommodityDialog.createDialog(this, commodityID, personID, content);
		MobclickAgent.onEvent(this, "commodity_act_comment");
	}
	
	/**
	 * Loads the person's logo into the round icon and makes the whole view open that person's
	 * page.
	 */
	void bindUserView(View view, Object user)
	{
		RoundIconView logoView = (RoundIconView)view.findViewById(R.id.person_logo);
		long personID = JsonUtils.getLong(user, "person_id", 0);
		logoView.setImageUrl(JsonUtils.getString(user, "logo", null), 
				2);
		view.setOnClickListener(new PersonLaunchClickListener(this, personID));
	}
	
	/**
	 * Shows the larger of the starting price and the given price. With starting_price 50, a top
	 * price of 0 shows 50 and a top price of 80 shows 80.
	 */
	void setPriceText(int price)
	{
		int startPrice = JsonUtils.getInteger(commodity.getData(), 
				"starting_price", 0);
		
		priceView.setText(String.valueOf(Math.max(startPrice, price)));
	}
	
	/**
	 * Starts AppealActivity with the item, its order, the viewer's role and the requested action.
	 * The price is -1 when top_price is missing.
	 */
	void startAppeal(String action)
	{
		long commodity_id = getIntent().getExtras().getLong("commodity_id");
		Intent intent = new Intent();
		
		intent.putExtra("commodity_id", commodity_id);
		intent.putExtra("order_id", JsonUtils.getLong(commodity.getData(), "order_id", 0));
		intent.putExtra("seller", role);
		intent.putExtra("action", action);
		intent.putExtra("price", 
				JsonUtils.getInteger(commodity.getData(), "top_price", -1));
        intent.setClass(this, AppealActivity.class);
        startActivity(intent);
	}
	
	/**
	 * A logged-out user gets the login alert. At status 1 with no bids, a two-item menu is handled
	 * by OptionsDialogListener. At status 1 with at least one bid, the editor opens at once. Every
	 * other status gets the same two labels but routes them through ModeDialogListener.
	 */
	void showOwnerMenu()
	{
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()){
			MyApplication.ShowLoginAlert(CommodityDetailActivity.this);
		}
		else if (JsonUtils.getInteger(commodity.getData(), 
				"status", 0) == 1)
		{
			if (JsonUtils.getInteger(commodity.getData(), "bid_num", 0) == 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.app_name);
				builder.setItems(new String[]{"编辑宝贝", "删除宝贝"}, new OptionsDialogListener(this));
				builder.show();
			}
			else{
				editCommodity();
			}
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setItems(new String[]{"编辑宝贝", "删除宝贝"}, new ModeDialogListener(this));
			builder.show();
		}
	}
	
	/**
	 * Rebuilds the whole header from the current JSON, in this order: the main header view, an
	 * order section when there is an order, base info, the bid preview when there are bids, the
	 * comment count when there are comments, and then the other-items footer. The views of the
	 * previous build are removed first so sections are never duplicated.
	 */
	void fillHeader()
	{		
		for (View view : addedViews){
			headerContainer.removeView(view);
		}
		addedViews.removeAllElements();
		
		// headerView is reused and always comes first; the sections after it are inflated anew on
		// each call, except the preview and comment views.
		addedViews.addElement(headerView);
		headerContainer.addView(headerView);
		
		// Work registered under this activity's hash is cancelled, and the hash is set as the
		// environment key, before any view is bound. onPause cancels under the same key.
		DiscreteManagerUtils.Cancel(
				new int[]{hashCode()});
		Calibrator.Cancel(new int[]{hashCode()});
		
		Environment.setEnvironment(new int[]{hashCode()});
		
		Object data = commodity.getData();
		int status = JsonUtils.getInteger(data, "status", 0);
		Object winner = JsonUtils.getObject(data, "winner");
		Object seller = JsonUtils.getObject(data, "seller");
		SlideImageView responseable = (SlideImageView)headerView.findViewById(R.id.image_container);
		
		// With no data yet (for example on the first call from onCreate), only the placeholder
		// background is shown.
		if (data != null){
			responseable.setCommodity(JsonUtils.getLong(data, "commodity_id", 0));
			HyperTextUtils.SetTextViewJson(
					((TextView)headerView.findViewById(R.id.name)), 
					JsonUtils.getObject(data, "name"));
			TextView specificationView = (TextView)headerView.findViewById(R.id.commodity_description);
			HyperTextUtils.SetTextViewJson(
					specificationView, 
					JsonUtils.getObject(data, "specification"));
			specificationView.setOnLongClickListener(
					new CopySpecificationLongClickListener(this, data));
			Object ztag = JsonUtils.getObject(data, "ztag");
			((TextView)headerView.findViewById(R.id.commodity_tag_value)).setVisibility(View.GONE);
			headerView.findViewById(R.id.commodity_tag_name).setVisibility(View.GONE);
			if (ztag != null){
				((TextView)headerView.findViewById(R.id.commodity_tag_value)).setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.commodity_tag_name).setVisibility(View.VISIBLE);
				((TextView)headerView.findViewById(R.id.commodity_tag_value)).setText(
						JsonUtils.getString(ztag, "tag", ""));
				
			}
			
			
			TimeTextView counterView = ((TimeTextView)headerView.findViewById(R.id.time_left));
			counterView.setNeedStyle();
			long time = JsonUtils.getLong(data, "dead_line", 0);
			counterView.setTime(time);
			// The countdown is registered with Calibrator; the Cancel call above and the one in
			// onPause use this activity's hash.
			Calibrator.CheckAndListened(counterView);
			((TextView)headerView.findViewById(R.id.deadline_time)).setText(
					utils.time2StringMD(time)  + "竞拍截止"); 

			Object picList = JsonUtils.getObject(data, "images");
			int size = JsonUtils.length(picList);
			if (size > 0){
				responseable.setPicList(picList);
				responseable.setBackgroundDrawable(null);
				// Page dots appear only with two or more images. With one image the picture is
				// still shown, but without dots.
				if (size > 1){
					headerDotView.init(JsonUtils.length(picList));
					headerDotView.setVisibility(View.VISIBLE);
					headerDotView.setSelected(responseable.getCurrentPage());
					responseable.setOnPageChangeListener(new CommodityPageChangeListener(this));
				}
				else{
					headerDotView.setVisibility(View.GONE);
				}
			}
			else{
				headerDotView.setVisibility(View.GONE);
				responseable.setBackgroundResource(R.drawable.commodity_bg);
			}
		}
		else{
			responseable.setBackgroundResource(R.drawable.commodity_bg);
		}
				
		// The order section appears only when status is not 0, 9 or 1, a winner exists, and
		// order_status is above 0.
		if (status != 0 && status != 9 && status != 1 && winner != null && 
				JsonUtils.getInteger(data, "order_status", -1) > 0)
		{
			boolean isSeller = Common.GetSingletonsInstance().getAccount().getPersonID() == JsonUtils.getLong(seller, "person_id", 0);
			boolean isWinner = Common.GetSingletonsInstance().getAccount().getPersonID() == JsonUtils.getLong(winner, "person_id", 0);
			
			Object exAppraise = JsonUtils.getObject(data, "appraise_list");
			
			// Stops at the first appraisal written by the current user; the result decides below
			// whether a rating button is added.
			boolean isAppraised = false;
			for (int g = 0; g < JsonUtils.length(exAppraise); g++){
				Object instance = JsonUtils.getObject(exAppraise, g);
				if (JsonUtils.getLong(instance, "person_id", 0) == 
						Common.GetSingletonsInstance().getAccount().getPersonID())
				{
					isAppraised = true;
					break;
				}
			}
			
			View orderBrief = inflater.inflate(R.layout.fragmentcommodityheaderinformationsold, null);
			
			addedViews.addElement(orderBrief);
			headerContainer.addView(orderBrief);
			
			View ownerView = orderBrief.findViewById(R.id.owner_view);
			bindUserView(ownerView, winner);
			((TextView)orderBrief.findViewById(R.id.bid_msg)).setText(
					"竞拍赢家：" + JsonUtils.getString(winner, "name", ""));
			((TextView)orderBrief.findViewById(R.id.my_bid)).setText(
					"" + JsonUtils.getInteger(data, "top_price", 0));
			
			// Hidden when the field is missing or is an empty string.
			Object info = JsonUtils.getObject(data, "system_information");
			if (info == null || info.equals("")){
				((TextView)orderBrief.findViewById(R.id.commodity_description)).setVisibility(View.GONE);
			}
			else{
				orderBrief.findViewById(R.id.commodity_description).setVisibility(View.VISIBLE);
				HyperTextUtils.SetTextViewJson((TextView)orderBrief.findViewById(R.id.commodity_description), info);
			}
			// quotation marks wrapped around the appraisal text
			HashMap<String,Object> weixinQuote = new HashMap<String,Object>();
			weixinQuote.put("C", 5);
			weixinQuote.put("D", "“");
			HashMap<String,Object> weixinQuote2 = new HashMap<String,Object>();
			weixinQuote2.put("C", 5);
			weixinQuote2.put("D", "”");
			// Two slots show entries 0 and 1 of appraise_list. The author of each entry comes from
			// its person_id, not from the slot: an entry by the seller shows seller→winner, and
			// any other entry shows winner→seller. A slot with no entry is hidden.
			for (int g = 0; g < 2; g++){
				View appraiseView = null;
				if (g == 0){
					appraiseView = orderBrief.findViewById(R.id.person_appraise);
				}
				else{
					appraiseView = orderBrief.findViewById(R.id.seller_appriase);
				}
				Object appraise = JsonUtils.getObject(exAppraise, g);
				Object one = null;
				Object other = null;
				
				if (appraise != null){
					if (JsonUtils.getLong(appraise, "person_id", 0) == 
							JsonUtils.getLong(seller, "person_id", 0)){
						one = seller;
						other = winner;
					}	
					else{
						one = winner;
						other = seller;
					}
					
					bindUserView(appraiseView.findViewById(R.id.appraise_view), one);
					((TextView)appraiseView.findViewById(R.id.identity)).setText(
							JsonUtils.getString(one, "name", "") + "给" + 
							JsonUtils.getString(other, "name", "") + "评分");
					int value = JsonUtils.getInteger(
							appraise, "star", 0);
					String finalValue = "";
					int resid = 0;
					// Sign formatting: a star value of -2 shows "-2" with the negative icon, 3
					// shows "+3", and 0 shows "+0" with the neutral icon.
					if (value < 0){
						finalValue = String.valueOf(value);
						resid = R.drawable.appraise_neg;
					}
					else if (value > 0){
						finalValue += "" + "+" + value;
						resid = R.drawable.appraise_normal;
					}
					else{
						finalValue += "" + "+" + value;
						resid = R.drawable.appraise_nor;
					}
					((TextView)appraiseView.findViewById(R.id.appraise_value)).setText(
							finalValue);
					((ImageView)appraiseView.findViewById(R.id.appraise_flag)).setImageResource(
							resid);
					Object content = JsonUtils.getObject(appraise, "say");
					// The appraisal text is copied into a new rich-text array between the two
					// quote entries; when there is no text, its view is hidden.
					if (JsonUtils.length(content) > 0){
						Object writingView = JsonUtils.New(true);
						JsonUtils.add(weixinQuote, writingView);
						JsonUtils.addAll(content, writingView);
						JsonUtils.add(weixinQuote2, writingView);
						HyperTextUtils.SetTextViewJson(
								((TextView)appraiseView.findViewById(R.id.EditText01)), 
								writingView);
					}
					else{
						appraiseView.findViewById(R.id.EditText01).setVisibility(View.GONE);
					}
				}
				else{
					appraiseView.setVisibility(View.GONE);
				}
			}
			
			
			boolean mustAppraised = JsonUtils.getInteger(data, 
					"retrieve_ended", 0) != 0;
			boolean canModifyJudge = JsonUtils.getInteger(data,
					"can_modify_judge", 0) != 0;
			boolean notReturnable = JsonUtils.getInteger(data, 
					"support_return", 0) == 0;
			// Up to four listeners, in button order; idx counts how many are filled. The longest
			// case, the seller at order status 21 before rating, fills all four.
			View.OnClickListener listble[] = new View.OnClickListener[4];
			int idx = 0;
			
			notReturnable = mustAppraised | notReturnable;
			int orderStatus = JsonUtils.getInteger(data, "order_status", -1);
			// Buttons depend on the viewer's role and on order_status. A viewer who is neither
			// seller nor winner gets no buttons, and role keeps its previous value. The rating
			// button is added only while the viewer has not yet appraised.
			if (isSeller){
				role = 1;
				switch (orderStatus) 
				{
				case 10:
					listble[idx++] = confirmShipClick;
					listble[idx++] = privateMsgClick;
					listble[idx++] = appealClick;
					break;
				case 11:
					listble[idx++] = agreeClick3;
					listble[idx++] = refuseClick3;
					listble[idx++] = privateMsgClick;
					break;
				case 12:
					listble[idx++] = agreeClick3;
					listble[idx++] = privateMsgClick;
					break;
				case 15:
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick;
					break;
				case 16:
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick;
					break;
				case 20:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = appealClick2;
					break;
				case 21:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = agreeClick4;
					listble[idx++] = refuseClick4;
					break;
				case 22:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = agreeClick4;
					break;
				case 25:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick2;
					break;
				case 26:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick2;
					break;
				case 30:
				case 41:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					break;
				default:
					break;
				}
			}
			else if (isWinner){
				role = 0;
				switch (orderStatus) 
				{
				case 10:
					listble[idx++] = privateMsgClick;
					listble[idx++] = appealClick3;
					break;
				case 11:
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick3;	
					break;
				case 12:
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick3;	
					break;
				case 15:
					listble[idx++] = agreeClick;
					listble[idx++] = refuseClick;
					listble[idx++] = privateMsgClick;
					break;
				case 16:
					listble[idx++] = agreeClick;
					listble[idx++] = privateMsgClick;
					break;
				case 20:
					listble[idx++] = confirmReceiptClick;	
					listble[idx++] = privateMsgClick;
					listble[idx++] = appealClick4;
					break;
				case 21:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}	
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick4;
					break;
				case 22:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = cancelAppealClick4;
					break;
				case 25:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = agreeClick2;	
					listble[idx++] = refuseClick2;
					break;
				case 26:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					listble[idx++] = agreeClick2;
					break;
				case 30:
				case 41:
					if (!isAppraised){
						listble[idx++] = rateClick2;
					}
					listble[idx++] = privateMsgClick;
					break;
				default:
					break;
				}
			}
			View right = orderBrief.findViewById(R.id.operation);
			// With no listeners the whole operation area is hidden.
			if (idx == 0){
				right.setVisibility(View.GONE);
			}
			else{
				int[] ids = {R.id.right0,
					R.id.right1,
					R.id.right2,
					R.id.right3};
				// Slot g of right0..right3 gets listener g, and empty slots are hidden. Each label
				// comes from an identity comparison, so a listener with no match below keeps the
				// layout's default text.
				for (int g = 0; g < ids.length; g++){
					TextView button = (TextView)right.findViewById(ids[g]); 
					if (listble[g] == null){
						button.setVisibility(View.GONE);
					}
					else{
						button.setVisibility(View.VISIBLE);
						button.setOnClickListener(listble[g]);
						if (listble[g] == rateClick){
							button.setText("评价");
						}
						else if (listble[g] == rateClick2){
							button.setText("评价");
						}
						else if (listble[g] == agreeClick3 || 
								listble[g] == agreeClick4){
							button.setText("同意");
						}
						else if (listble[g] == privateMsgClick){
							button.setText("私信");
						}
						else if (listble[g] == appealClick3 || listble[g] == appealClick4){
							button.setText("申诉");
						}
						else if (listble[g] == cancelAppealClick3 || listble[g] == cancelAppealClick4){
							button.setText("取消申诉");
						}
						else if (listble[g] == confirmReceiptClick){
							button.setText("确认收货");
						}
						else if (listble[g] == refuseClick3 || listble[g] == refuseClick4){
							button.setText("拒绝");
						}
						else if (listble[g] == confirmShipClick){
							button.setText("确认发货");
						}
						else if (listble[g] == appealClick || listble[g] == appealClick2){
							button.setText("申诉");
						}
						else if (listble[g] == cancelAppealClick || listble[g] == cancelAppealClick2){
							button.setText("取消申诉");
						}
						else if (listble[g] == agreeClick || listble[g] == agreeClick2){
							button.setText("同意");
						}
						else if (listble[g] == refuseClick || listble[g] == refuseClick2){
							button.setText("拒绝");
						}
					}
				}
			}
		}
		if (data != null){
			View baseView = inflater.inflate(R.layout.fragmentcommodityheaderbaseinformation, 
					null);
			
			addedViews.addElement(baseView);
			headerContainer.addView(baseView);
			
			Object company = JsonUtils.getObject(data, "company");
			String companyLogo = JsonUtils.getString(company, "logo_select", null);
			String companyName = JsonUtils.getString(company, "name", "");
			
			// The company row is hidden when both logo and name are empty; a logo, when present,
			// is shown instead of the name.
			if (TextUtils.isEmpty(companyLogo) && TextUtils.isEmpty(companyName)){
				baseView.findViewById(R.id.commodity_developer_group).setVisibility(
						View.GONE);
			}
			else{
				baseView.findViewById(R.id.commodity_developer_group).setVisibility(
						View.VISIBLE);
				if (!TextUtils.isEmpty(companyLogo)){
					baseView.findViewById(R.id.developer_logo_view).setVisibility(
							View.VISIBLE);
					baseView.findViewById(R.id.developerName).setVisibility(
							View.GONE);
					((ImageDownloadView)baseView.findViewById(R.id.developer_logo_view)).setImageUrl(
							companyLogo, 
							0);
				}
				else{
					baseView.findViewById(R.id.developer_logo_view).setVisibility(
							View.GONE);
					baseView.findViewById(R.id.developerName).setVisibility(
							View.VISIBLE);
					((TextView)baseView.findViewById(R.id.developerName)).setText(
							companyName);
				}
			}
			
			Object poi = JsonUtils.getObject(data, "poi");
			
			StaticMapView mapView = ((StaticMapView)baseView.findViewById(R.id.commodity_location_map));
			mapView.setCoordinate(JsonUtils.getDouble(poi, "lat", 0), 
				JsonUtils.getDouble(poi, "lng", 0), 14);
			TextView locationView = ((TextView)baseView.findViewById(R.id.commodity_display_location));
			String distance = JsonUtils.getString(data, "distance", null);
			String address = JsonUtils.getString(poi, "address", null);
			String name = JsonUtils.getString(poi, "name", "");
			// A missing address hides its row. The location line is the POI name, followed by the
			// distance when one is given.
			if (TextUtils.isEmpty(address)){
				baseView.findViewById(R.id.commodity_location_address).setVisibility(View.GONE);
			}
			else{
				((TextView)baseView.findViewById(R.id.commodity_display_location_address)).setText(
						address);
			}
			if (TextUtils.isEmpty(distance)){
				locationView.setText(name);
			}
			else{
				locationView.setText(name+" "+distance);
			}
			mapView.setOnClickListener(new LaunchOverlayClickListener(this, poi));
			
			bindUserView(baseView.findViewById(R.id.owner_view2), seller);
			((TextView)baseView.findViewById(R.id.name)).setText(
					JsonUtils.getString(seller, "name", null));
			int badCounter = JsonUtils.getInteger(data, "bid_out_num", 0);
			int badRating = JsonUtils.getInteger(data, "bid_out_appraise", 0);
			( (TextView)baseView.findViewById(R.id.bid_num) ).setText(String.valueOf(badCounter));
			( (TextView)baseView.findViewById(R.id.good_rating) ).setText(badRating>=0?"+"+badRating:(""+badRating));
			
			String organization = JsonUtils.getString(seller, "organization", "");
			String position = JsonUtils.getString(seller, "job", "");
			
			if (TextUtils.isEmpty(organization)){
				baseView.findViewById(R.id.company_content).setVisibility(View.GONE);
			}
			else{
				( (TextView)baseView.findViewById(R.id.company_value) ).setText(
						organization + " " + position);
			}
			
			String limit = JsonUtils.getString(data, "limit", "");
			
			if (!TextUtils.isEmpty(limit)){
				( (TextView)baseView.findViewById(R.id.limit_value) ).setText(limit);
			}
			else{
				baseView.findViewById(R.id.limit_content).setVisibility(View.GONE);
			}
			
			TextView jiaofuView = ((TextView)baseView.findViewById(R.id.pickup_method));
			int jiaofu = JsonUtils.getInteger(data, "jiaofu", 0);
			// Negative values are treated as 2. Values 0 and 1 have fixed labels, and 2 or higher
			// index JIAO_FU from position 0, so 3 shows JIAO_FU[1].
			if (jiaofu < 0){
				jiaofu = 2;
			}
			if (jiaofu == 0)
			{
				jiaofuView.setText("见面交易");
			}
			else if (jiaofu == 1)
			{
				jiaofuView.setText("邮寄快递");
			}
			else{
				jiaofuView.setText(PostSettingActivity.JIAO_FU[jiaofu-2]);
			}
			
			((TextView)baseView.findViewById(R.id.initial_price)).setText(
					""+JsonUtils.getInteger(data, 
							"starting_price", 0));
			
			((TextView)baseView.findViewById(R.id.pub_time)).setText(
					utils.convertTimestamp2String(
							JsonUtils.getLong(data, 
									"publish_time", 0)));
			
			// This read defaults to 1, so a missing support_return field hides the refundable tip.
			if (JsonUtils.getInteger(data, "support_return", 1) == 0){
				headerView.findViewById(R.id.refundable_tip).setVisibility(View.VISIBLE);
			}
			else{
				headerView.findViewById(R.id.refundable_tip).setVisibility(View.GONE);
			}
		}
		// The preview is added only when bid_num is above 0. Otherwise its pending work is
		// cancelled, and bidPreviewShown tells DataEvent to do a full redraw.
		if (JsonUtils.getInteger(data, "bid_num", 0) > 0)
		{
			bidPreviewShown = true;
			addedViews.addElement(bidPreviewView);
			headerContainer.addView(bidPreviewView);
			fillBidPreview();
		}
		else{
			bidPreviewShown = false;
			DiscreteManagerUtils.Cancel(new int[]{hashCode(), bidPreviewView.hashCode()});
		}
		int commentNum = JsonUtils.getInteger(commodity.getData(), "comment_num", 0);
		if (commentNum > 0){
			addedViews.addElement(commentView);
			headerContainer.addView(commentView);
			((TextView)commentView.findViewById(R.id.comment_num)).setText(
					"当前共"+commentNum+"条评论");
		}
		// Also builds the footer on the first call; onResume later installs otherView as the list
		// footer, so this must run before onResume, as it does from onCreate.
		showOtherCommodities();
	}
	
	/**
	 * Redraws the bidder avatars and the bid count. Work started during binding falls under both
	 * this activity's hash and the preview's hash, so the Cancel at the next call or from
	 * fillHeader can clear it; the environment goes back to just this hash at the end.
	 */
	void fillBidPreview()
	{
		DiscreteManagerUtils.Cancel(new int[]{hashCode(), bidPreviewView.hashCode()});
		
		Environment.setEnvironment(new int[]{hashCode(), bidPreviewView.hashCode()});
		
		Object data = commodity.getData();
		Object preview = JsonUtils.getObject(data, "bid_preview");
		int personNum = JsonUtils.length(preview);
		int bidNum = JsonUtils.getInteger(data, 
				"bid_num", 0);  
		((TextView)bidPreviewView.findViewById(R.id.bid_num_count)).setText(
				"当前共" + bidNum + "次出价");
		int altitude = getResources().getDimensionPixelSize(R.dimen.person_icon_width);
		int leverage = getResources().getDimensionPixelSize(R.dimen.person_icon_leverage);
		
		RelativeLayout layout = (RelativeLayout)bidPreviewView.findViewById(R.id.person_list);
		// Old avatars are removed so repeated calls do not stack them.
		layout.removeAllViews();
		// At most six bidders are drawn, overlapping from left to right: avatar g sits g ×
		// leverage pixels from the left, so with a leverage of 20 px the offsets are 0, 20, …,
		// 100.
		for (int g = 0; g < personNum && g < 6; g++)
		{
			Object item = JsonUtils.getObject(preview, g);
			FrameLayout view = 
					(FrameLayout)LayoutInflater.from(this).inflate(R.layout.icon, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					altitude, altitude);
			params.leftMargin = g * leverage;
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			view.setLayoutParams(params);
			
			bindBidItem(view, item);
			
			layout.addView(view);
		}
		Environment.setEnvironment(new int[]{hashCode()});
	}
	
	void bindBidItem(View view, Object item)
	{
		RoundIconView logo = (RoundIconView)view.findViewById(R.id.person_logo);
		logo.setImageUrl(
				JsonUtils.getString(item, "logo", null), 
				2);
		((TextView)view.findViewById(R.id.single_bid)).setText(
				""+JsonUtils.getInteger(item, "price", 0));
	}
	
	/**
	 * Builds the footer once and then refreshes its title, adapter data and page dots. The
	 * OwnerCheckListener keeps the seller found on the first call. The footer is hidden when the
	 * "other" list is empty.
	 */
	void showOtherCommodities()
	{
		Object owner = JsonUtils.getObject(commodity.getData(), "seller");
		if (otherView == null){
			otherAdapter = new CommodityOtherAdapter(this);
			
			otherView = LayoutInflater.from(this).inflate(R.layout.fragmentcommodityfooterotherproducts, null);
			otherPager = (SlideView)otherView.findViewById(R.id.commodity_other_pager);
			otherDotView = (SlideDotView)otherView.findViewById(R.id.commodity_other_dots);
			otherTitleView = (TextView)otherView.findViewById(R.id.bid_other_products);
			otherPager.setOnPageChangeListener(new CommodityPageIndicatorListener(this));
			otherAdapter.mListener = new OwnerCheckListener(this, owner);
			otherPager.setAdapter(otherAdapter);
		}
		otherTitleView.setText(
				JsonUtils.getString(owner, "name", "") + " 的其他宝贝");
		
		Object data = JsonUtils.getObject(commodity.getData(), "other");
		otherAdapter.setData(data);
        otherDotView.init(otherAdapter.getCount());
        // No more than five dots are displayed, however many pages the adapter has.
        otherDotView.setMaxTotalPoint(5);
        otherDotView.setVisibility(View.VISIBLE);
        otherDotView.setSelected(otherPager.getCurrentPage());
        if (JsonUtils.length(data) == 0){
        	otherView.setVisibility(View.GONE);
		}
        else{
        	otherView.setVisibility(View.VISIBLE);
        }
	}
	
	
	/**
	 * Left empty; onCreate calls the overload that takes the title bar view instead.
	 */
	@Override
	protected void initNavigationBar() {
	}
	
	/**
	 * Back arrow on the left, a title image, and no right button until refreshActionBar decides
	 * whether the viewer is the seller.
	 */
	protected void initNavigationBar(View baseView) {
		mNavigationBar = new NavigationBar(this, baseView);
		mNavigationBar.setLeftButtonResource(R.drawable.left_arrow);
		mNavigationBar.hideRight();
		mNavigationBar.setCenterResource(R.drawable.detaily);
		mNavigationBar.setNavigationBarClickListener(new CommodityDetailNavListener(this));
	}
	
	/**
	 * Opens a chat with the other side of the order: the seller when the user is the winner,
	 * otherwise the winner.
	 */
	void openSession()
	{
		long meID = Common.GetSingletonsInstance().getAccount().getPersonID();
		Object data = commodity.getData();
		Object winner = JsonUtils.getObject(data, "winner");
		Object seller = JsonUtils.getObject(data, "seller");
				
		if (JsonUtils.getLong(winner, "person_id", 0) == meID){
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(seller);
			SessionActivity.launch(
					CommodityDetailActivity.this, 
					list);
		}
		else{
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(winner);
			SessionActivity.launch(
					CommodityDetailActivity.this, 
					list);
		}
	}
	
	/**
	 * The dismiss button does nothing; ConfirmReceiptClickListener handles the confirmation.
	 */
	void showConfirmReceiptDialog()
	{
		long commodityID = getIntent().getExtras().getLong("commodity_id");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确认收货");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.confirm_received_tips);
		builder.setNegativeButton("知道了", null);
		builder.setPositiveButton("确认收货", new ConfirmReceiptClickListener(this));
		
		
		builder.show();
	}
	
	void showAppraiseDialog()
	{
		Object data = commodity.getData();
		long itemID = getIntent().getExtras().getLong("commodity_id");
		
		Object appraise = JsonUtils.getObject(data, "appraise_list");
		Object mine = null;
		
		// The loop sets mine to null after each mismatch, so after the loop mine is either the
		// user's own appraisal or null, which the dialog treats as a new appraisal.
		for (int g = 0; g < JsonUtils.length(appraise); g++){
			mine = JsonUtils.getObject(appraise, g);
			if (JsonUtils.getLong(mine, "person_id", 0) == 
					Common.GetSingletonsInstance().getAccount().getPersonID())
			{
				break;
			}
			mine = null;
		}
		AppriseCommodityDialog.createDialog(CommodityDetailActivity.this, 
				itemID, 
				mine);
	}
	
	/**
	 * Always opens an empty appraisal form.
	 */
	void showNewAppraiseDialog()
	{
		long itemID = getIntent().getExtras().getLong("commodity_id");
		AppriseCommodityDialog.createDialog(CommodityDetailActivity.this, 
				itemID, 
				null);
	}
	
	/**
	 * Header first, then the action bar, then the price; the price must come after fillHeader
	 * because the header rebuild does not set it.
	 */
	void refreshViews()
	{
		fillHeader();
		refreshActionBar();
		setPriceText(JsonUtils.getInteger(commodity.getData(), 
				"top_price", 0));
	}
	
	/**
	 * The confirmation list has cancel at index 0 and confirm at index 1; DeleteConfirmListener
	 * receives the item id.
	 */
	void deleteCommodity()
	{
		long commodityID= getIntent().getExtras().getLong("commodity_id");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("你确定要删除这个宝贝吗？");
		builder.setItems(new String[]{"取消", "确定"}, new DeleteConfirmListener(this, commodityID));
		builder.show();
	}
	
	/**
	 * Builds the republish payload from the current item. Text fields are turned into plain
	 * strings, fields that are missing are left out, and the sale settings are copied into a
	 * nested "setting" map.
	 */
	void relaunchCommodity()
	{
		Object original = commodity.getData();
		Object nameJson = JsonUtils.getObject(original, "name");
		String name = HyperTextUtils.getText(nameJson);
		Object specJson = JsonUtils.getObject(original, "specification");
		String specification = HyperTextUtils.getText(specJson);
		Object category = JsonUtils.getObject(original, "category");
		Object POI = JsonUtils.getObject(original, "poi");
		Object images = JsonUtils.getObject(original, "images");
		
		HashMap<String,Object> settings = new HashMap<String,Object>();
		settings.put("starting_price", JsonUtils.getInteger(original, "starting_price", 0));
		settings.put("bid_days", JsonUtils.getInteger(original, "bid_days", 0));
		settings.put("auto_republish", JsonUtils.getInteger(original, "auto_republish", 0) != 0);
		settings.put("support_mail", JsonUtils.getInteger(original, "jiaofu", 0));
		settings.put("limit", JsonUtils.getInteger(original, "limit", 0));
		
		HashMap<String,Object> postScript = new HashMap<String,Object>();
		if (name != null){
			postScript.put("name", name);
		}
		if (images != null){
			postScript.put("images", images);
		}
		if (specification != null){
			postScript.put("specification", specification);
		}
		if (category != null){
			postScript.put("category", category);
		}
		if (POI != null){
			postScript.put("poi", POI);
		}
		postScript.put("setting", settings);
		
		ReDistributeCommodityActivity.launch(this, postScript);
	}
	
	/**
	 * Builds the edit payload: the same fields as a republish plus the item id, the deadline, the
	 * purpose, the deadline-edit flag and whether anyone has bid. Editing needs the id so the
	 * existing item is changed instead of a new one being created.
	 */
	void editCommodity()
	{
		Object original = commodity.getData();
		Object nameJson = JsonUtils.getObject(original, "name");
		String name = HyperTextUtils.getText(nameJson);
		Object specJson = JsonUtils.getObject(original, "specification");
		String specification = HyperTextUtils.getText(specJson);
		Object category = JsonUtils.getObject(original, "category");
		Object POI = JsonUtils.getObject(original, "poi");
		Object images = JsonUtils.getObject(original, "images");
		long deadLine = JsonUtils.getLong(original, "dead_line", 0);
		
		HashMap<String,Object> settings = new HashMap<String,Object>();
		settings.put("starting_price", JsonUtils.getInteger(original, "starting_price", 0));
		settings.put("auto_republish", JsonUtils.getInteger(original, "auto_republish", 0) != 0);
		settings.put("support_mail", JsonUtils.getInteger(original, "jiaofu", 0));
		settings.put("limit", JsonUtils.getString(original, "limit", ""));
		settings.put("support_return", JsonUtils.getInteger(original, "support_return", 0) != 0);
		// remaining bidding days, rounded up
		settings.put("bid_days", 
				(int)Math.ceil(((double)deadLine-(double)(System.currentTimeMillis()/1000))/86400.0));
		
		HashMap<String,Object> postScript = new HashMap<String,Object>();
		if (name != null){
			postScript.put("name", name);
		}
		if (images != null){
			postScript.put("images", images);
		}
		if (specification != null){
			postScript.put("specification", specification);
		}
		if (category != null){
			postScript.put("category", category);
		}
		if (POI != null){
			postScript.put("poi", POI);
		}
		settings.put("purpose", JsonUtils.getInteger(original, "purpose", -1));
		postScript.put("setting", settings);
		postScript.put("commodity_id", getIntent().getExtras().getLong("commodity_id"));
		// An item counts as bid on only when top_price is strictly above starting_price.
		postScript.put("is_bided", JsonUtils.getInteger(original, 
				"top_price", 0) > JsonUtils.getInteger(original, 
						"starting_price", 0));
		postScript.put("dead_line", deadLine);
		postScript.put("purpose", JsonUtils.getInteger(original, "purpose", -1));
		postScript.put("can_modify_deadline", JsonUtils.getInteger(original, "can_modify_deadline", 1));
		
		ModifyDistributeCommodityActivity.launch(this, postScript);
		MobclickAgent.onEvent(this, "commodity_act_edit");
	}
	
	/**
	 * Long-pressing a comment offers copy, and also delete when the user is the item's seller or
	 * the comment's author. The -1 defaults stop a missing owner or author from matching.
	 */
	@Override
	public void onItemLongClick(String type, int actionID, Object item) 
	{
		Object owner = JsonUtils.getObject(commodity.getData(), "seller");
		Object person = JsonUtils.getObject(
				item, 
				"person");
		long mine = Common.GetSingletonsInstance().getAccount().getPersonID();
		boolean own = false;
		
		if (mine == JsonUtils.getLong(owner, "person_id", -1) || 
				mine == JsonUtils.getLong(person, "person_id", -1))
		{
			own = true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] data;
		
		builder.setCancelable(true);
		builder.setTitle("麦圈换物");
		builder.setNegativeButton("取消", null);
		
		if (own){
			data = new String[]{"复制", "删除"};
		}
		else{
			data = new String[]{"复制"};
		}
		builder.setItems(
			data, 
			new CommentMenuClickListener(this, item));
		builder.show();
	}
	
	@Override
	public void onItemClick(String type, int actionID, Object item) 
	{
		// The method returns early whenever ShowLoginAlert returns false; only items of the "评论回复"
		// type start a reply.
		if (!MyApplication.ShowLoginAlert(CommodityDetailActivity.this)){
			return;
		}
		if ("评论回复".equals(type)){
			replyComment(
					JsonUtils.getLong(item, "person_id", 0),
					JsonUtils.getString(item, "name", ""));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// volume down shows a debug overlay in debug builds
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && MyApplication.isDebug()){
			// The overlay is added only once, to the alert_dialog container.
			if (debugView == null){
				debugView = new TextView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				debugView.setBackgroundColor(0xAA000000);
				debugView.setLayoutParams(params);
				((ViewGroup)findViewById(R.id.alert_dialog)).addView(debugView);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back first removes the debug overlay, then closes the share panel, and only then
			// falls through to the default behaviour.
			if (debugView != null && debugView.getParent() != null){
				((ViewGroup)debugView.getParent()).removeView(debugView);
				return true;
			}
			if (SharePanelView.getInstance().isShown()){
				SharePanelView.getInstance().dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override protected void onStart(){
		super.onStart();
		if (MyApplication.isDebug()){
			if (noticeReceiver == null){
				noticeReceiver = new UrlLogReceiver(this);
			}
			IntentFilter filter = new IntentFilter();
			// Listens for the "me.solviza.notices" broadcast action; the receiver exists only in
			// debug builds.
			filter.addAction("me.solviza.notices");
			registerReceiver(noticeReceiver, filter);
		}
		// After the earn tip has been shown once, coming back to the screen hides it.
		if (earnTipsShown){
			headerView.findViewById(R.id.earn_solviza).setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		if (MyApplication.isDebug() && noticeReceiver != null){
			unregisterReceiver(noticeReceiver);
		}
	}



	/**
	 * Always returns null.
	 */
	@Override
	public Object Ask(String type, Object param) {
		return null;
	}
	
	/**
	 * Order matters here. The header, preview and comment views must exist before fillHeader runs,
	 * and the Commodity must be created before fillHeader and setPriceText read its data. initWith
	 * then sets up the comment list with the same transit, so the list and the item share one id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		WXUtils.registerApp(this);
		setContentView(R.layout.fragmentcommodity);
		View baseView = findViewById(R.id.app_all_page_title); 
		if (baseView != null){
			initNavigationBar(baseView);
		}
		findViewById(R.id.commodity_loadingView).setVisibility(View.VISIBLE);
		
		listView = (ListView)findViewById(R.id.list);
		bottomBar = findViewById(R.id.bottombar);
		
		headerContainer = new LinearLayout(this);
		
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		
		// The favor button uses LoginRequiredClickListener, the recommend button uses
		// LoginGatedActionListener, and the manage button uses RefreshClickListener.
		bottomBar.findViewById(R.id.action_bid_button).setOnClickListener(new BidClickListener(this));
					
		bottomBar.findViewById(R.id.action_commend).setOnClickListener(new LoginGatedActionListener(this));
		
		bottomBar.findViewById(R.id.action_manage).setOnClickListener(new RefreshClickListener(this));
			
		bottomBar.findViewById(R.id.action_favor).setOnClickListener(new LoginRequiredClickListener(this));
	
		bottomBar.setVisibility(View.GONE);
		
		inflater = getLayoutInflater();
		
		headerView = inflater.inflate(R.layout.fragmentcommodityheader, null);
		headerDotView = (SlideDotView)headerView.findViewById(R.id.header_dots);
		((MQListView)listView).addTouchPriorView(headerDotView);
		
		View baseView2 = findViewById(R.id.login_gate);
		baseView2.findViewById(R.id.button_ok).setOnClickListener(
				new LoginAlertClickListener(this)); 
		
		// Logged-out users see the login gate instead of the bottom bar; refreshActionBar applies
		// the same rule again later.
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()){
			bottomBar.setVisibility(View.GONE);
			baseView2.setVisibility(View.VISIBLE);
		}
		else{
			bottomBar.setVisibility(View.VISIBLE);
			baseView2.setVisibility(View.GONE);
		}
		
		priceView = (TextView)headerView.findViewById(R.id.initial_price_listview);
		
		View leftListView = headerView.findViewById(R.id.initial_price_listview_left);
		final AnimationDrawable animationLeft = (AnimationDrawable) leftListView.getBackground();
		// The price hint keeps animating until the "price_clicked" preference is true; the
		// animation is started through post so it begins after the view is attached.
		boolean clicked = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).getBoolean("price_clicked", false);
		if (!clicked){
			leftListView.post(new AnimationStarter(this, animationLeft));
		}
		
		PriceIntroduceClickListener price = new PriceIntroduceClickListener(this, animationLeft, leftListView);
		priceView.setOnClickListener(price);
		leftListView.setOnClickListener(price);
		
		bidPreviewView = inflater.inflate(R.layout.fragmentcommodityheaderpersonwaiting, null);
		commentView = inflater.inflate(R.layout.fragmentcommodityheadercommentbody, null);
		bidPreviewView.setOnClickListener(new BidPersonClickListener(this));
		
		// The transit carries the item id both to the Commodity factory and to the comment list.
		long commodityID = getIntent().getExtras().getLong("commodity_id");
		DataTransit transit = new DataTransit();
		transit.m_lArg0 = commodityID;
		commodity = 
				(Commodity)Common.GetSingletonsInstance().mDataFactory.CreateData(
						Commodity.class, transit);
		fillHeader();
		setPriceText(JsonUtils.getInteger(commodity.getData(), 
				"top_price", 0));
		
		initWith(CommodityCommentList.class, 
				transit, 
				DiscussionAdapter.class);
		
		// Read from preferences at creation; it is not read back anywhere in this class.
		tipsCount = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).getInt("tips_count", 0);
		
		MobclickAgent.onEvent(this, "commodity_pv");
	}
	
	/**
	 * Releases the shared data object and recycles the map bitmap. Since commodity is null
	 * afterwards, nothing may use it after this point.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		commodity.release();
		commodity = null;
		StaticMapView mapView = (StaticMapView) headerContainer.findViewById(R.id.commodity_location_map);
		if (mapView != null) {
			mapView.recycle();
		}
		SharePanelView.getInstance().destroy();
	}
	
	/**
	 * Undoes onResume: removes the listener, cancels the refresh and all work keyed by this hash,
	 * stops polling, and stops listening to the account.
	 */
	@Override protected void onPause(){
		super.onPause();
		commodity.RemoveListener(this);
		commodity.cancelRefresh(hashCode());
		DiscreteManagerUtils.Cancel(new int[]{hashCode()});
		Calibrator.Cancel(new int[]{hashCode()});
		Common.GetSingletonsInstance().mPolling.stop();
		Common.GetSingletonsInstance().getAccount().RemoveListener(this);
	}
	
	@Override protected void onResume(){
		super.onResume();
		// Cached data can be shown at once, so the loading view is hidden before the new refresh
		// finishes.
		if (commodity.getData() != null){
			findViewById(R.id.commodity_loadingView).setVisibility(View.GONE);
		}
		commodity.refresh(hashCode());
		commodity.AddListener(this);
		
		MobclickAgent.onEventBegin(this, "CommodityDetail Begin");
		Common.GetSingletonsInstance().mPolling.start(getIntent().getExtras().getLong("commodity_id"), new PollingResultListener(this));
		
		// Header and footer are set again on each resume; otherView was built by fillHeader during
		// onCreate.
		mAdapter.SetHeaderView(headerContainer);
		mAdapter.SetFooterView(otherView);
		((MQListView)listView).addTouchPriorView(otherView);
		Common.GetSingletonsInstance().getAccount().AddListener(this);
	}
	
	@Override
	protected void onActivityResult(
			int requestCode, 
			int resultCode,
			Intent data) 
	{
		// The social login callbacks run first, so the gate below reflects the login state after
		// they finish.
		SnsLoginController.getInstance().loginCallback(requestCode, resultCode, data);
		QQUtils.loginCallback(requestCode, resultCode, data);
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()){
			findViewById(R.id.login_gate).setVisibility(View.VISIBLE);
		}
		else{
			findViewById(R.id.login_gate).setVisibility(View.GONE);
		}
		// Request 109 passes its "result" string to the comment dialog's mention list. Request
		// 100001 adds its count to share_num in the local JSON and redraws the bar without
		// reloading. Request 106 hides the gate.
		if (requestCode == 109 && 
				resultCode == RESULT_OK)
		{
			DiscussionCommodityDialog.setAtPersons(	
				data.getStringExtra("result"));
		}
		else if (requestCode == 100001 &&
				resultCode == RESULT_OK)
		{
			int addFavorCount = data.getIntExtra("result", 0);
			JsonUtils.setInteger(commodity.getData(), 
					"share_num", 
					JsonUtils.getInteger(commodity.getData(), "share_num", 0)+
						addFavorCount);
			refreshActionBar();
		}
		else if (requestCode == 106 &&
				resultCode == RESULT_OK)
		{
			findViewById(R.id.login_gate).setVisibility(View.GONE);
			refreshActionBar();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the share to the server using the given URL prefix, then sends a share built from the
	 * success or failure texts. The image is the bitmap in the first page of the header slider.
	 */
	public void shareToAll(String leigePyq, boolean success){
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在提交...");
		dialog.show();
		String url = leigePyq + "commodity_id=" + String.valueOf(getIntent().getLongExtra("commodity_id", 0)) + "&auth_token=";
		url += "&sns_ids=2,3";
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, null,new ShareResultListener2(this, dialog) , null, 0);
		String title = HyperTextUtils.getText(JsonUtils.getObject(commodity.getData(), "name"));		
		String content;
		// Titles of 10 or more characters are cut to their first 9 characters plus "...", so a
		// 12-character title keeps 9.
		if(title.length() >= 10){
			title = title.substring(0, 9) + "...";
		}
		Object commoditys = JsonUtils.getObject(commodity.getData(), "leige_share_url");
		String leige_wx = null;
		String articlePyq = null;
		if(success){
			content = "我之前想要的“" + title + "”已经免费换到啦！";
			articlePyq = JsonUtils.getString(commodity.getData(), "article_pyq", "");
			leige_wx = JsonUtils.getString(commoditys, "leige_pyq", "");
		}else{
			articlePyq = JsonUtils.getString(commodity.getData(), "article_pyq_failed", "");
			leige_wx = JsonUtils.getString(commoditys, "leige_pyq_failed", "");
			content = "差一点儿就能免费换走这个东西了！就差了那么几个圈。";
		}
		Bitmap bitmap = ((BitmapDrawable)((ImageView)((SlideImageView)headerView.findViewById(R.id.image_container)).getChildAt(0).findViewById(R.id.acknowledge)).getDrawable()).getBitmap();
		long commodityId = getIntent().getLongExtra("commodity_id", -1);
		WXUtils.sendToWXWithCommodity(false, content, leige_wx, articlePyq, bitmap, commodityId);
	
	}
	
	/**
	 * Same flow as the outcome share, but with a fixed share endpoint and popup=1, a "free
	 * exchange" message, and the bitmap of the view that was passed in.
	 */
	public void shareToAll(final ImageDownloadView imageView){
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在提交...");
		dialog.show();
		String url = "/commodity/share.json?commodity_id=" + String.valueOf(getIntent().getLongExtra("commodity_id", 0)) + "&auth_token=&popup=1";
		url += "&sns_ids=2,3";
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(url, null,new ShareResultReceiver(this, dialog) , null, 0);
		String title = HyperTextUtils.getText(JsonUtils.getObject(commodity.getData(), "name"));		
		String content;
		if(title.length() >= 10){
			title = title.substring(0, 9) + "...";
		}
		content = "谁要\"" + title + "\"，免费交换！";
		String articleWx = JsonUtils.getString(commodity.getData(), "article_wx_final", "");
		String leigeUrl = JsonUtils.getString(commodity.getData(), "leige", "");
		Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
		long commodityId = getIntent().getLongExtra("commodity_id", -1);
		WXUtils.sendToWXWithCommodity(false, content, leigeUrl, articleWx, bitmap, commodityId);
	}
	
	public void contactSeller()
	{
		Object seller = JsonUtils.getObject(commodity.getData(), "contact_seller");
		if(JsonUtils.getInteger(JsonUtils.getObject(seller, "user"), "bind_stat", 0) == 1)
	    {
	    }
	    if(JsonUtils.getInteger(JsonUtils.getObject(seller, "seller"), "bind_stat", 0) == 1)
	    {
	    }
	    // Whatever contact_seller holds, the chat is always opened with the seller only.
	    seller = JsonUtils.getObject(commodity.getData(), "seller");
		
		long myID = Common.GetSingletonsInstance().getAccount().getPersonID();
		Object winner = JsonUtils.getObject(commodity.getData(), "winner");
		long winnerID = JsonUtils.getLong(winner, "person_id", 0);
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(JsonUtils.getObject(commodity.getData(), "seller"));
		SessionActivity.launch(
				CommodityDetailActivity.this, 
				list);
	}
	
	/**
	 * Opens the seller's profile page.
	 */
	public void personClick(View v){
		PersonActivity.launch(this, JsonUtils.getLong(JsonUtils.getObject(commodity.getData(), "seller"), "person_id", 0));
	}
	
	/**
	 * The earn tip shows only to a viewer who is not the seller, while status is 1, and when the
	 * current price is above the user's "solviza" count. A missing count reads as -1, so then any
	 * price of 0 or more shows the tip. earnTipsShown is set even when the tip stays hidden.
	 */
	public void showEarnMQTips(){
		final LinearLayout layout = (LinearLayout)headerView.findViewById(R.id.earn_solviza);
		ImageView contain = (ImageView)layout.findViewById(R.id.earn_solviza_close);
		final LinearLayout tips = (LinearLayout)layout.findViewById(R.id.earn_tips);
		int mqCounter = 
				JsonUtils.getInteger(
						Common.GetSingletonsInstance().getAccount().getMe().getData(), 
						"solviza", 
						-1);
		long personID = JsonUtils.getLong(
				JsonUtils.getObject(commodity.getData(), "seller"), 
				"person_id", 
				0);
		int status = JsonUtils.getInteger(commodity.getData(), "status", 0);
		int price = Math.max(
				JsonUtils.getInteger(commodity.getData(), "top_price", 0),
				JsonUtils.getInteger(commodity.getData(), "starting_price", 0));
		if (personID != Common.GetSingletonsInstance().getAccount().getPersonID() &&
				status == 1 && 
				price > mqCounter)
		{
			layout.setVisibility(View.VISIBLE);
			TipsClickListener listener = new TipsClickListener(this, tips, layout);
			contain.setOnClickListener(listener);
			tips.setOnClickListener(listener);
		}
		earnTipsShown = true;
	}

	/**
	 * Shows a web banner when additional.banner.has_banner is 1. The page is loaded through a
	 * signed URL, and a JavaScript bridge is exposed to it under the name "solviza".
	 * refreshActionBar calls this on each redraw, so a shown banner reloads each time.
	 */
	public void showWebTips(){
		final RelativeLayout tips = (RelativeLayout)headerView.findViewById(R.id.web_tips_layout);
		Object tipsInfo = JsonUtils.getObject(commodity.getData(), "additional");
		tipsInfo = JsonUtils.getObject(tipsInfo, "banner");
		boolean showTips = (JsonUtils.getInteger(tipsInfo, "has_banner", 0) == 1);
		
		if (showTips){
			tips.setVisibility(View.VISIBLE);
			WebView webView = (WebView)tips.findViewById(R.id.tips_text_link);
			WebUtils.setCacheSettings(webView);
			webView.addJavascriptInterface(new DoJSAction(CommodityDetailActivity.this, new CommodityJsListener(this, tips)), "solviza");
			tips.setOnClickListener(new LayoutHideClickListener(this, tips));
			webView.loadUrl(ActionManager.signatureWapUrl(JsonUtils.getString(
				tipsInfo, 
				"banner_url", 
				"")));
		}
	}
	
	/**
	 * Redraws the login gate, the bottom bar buttons, the favor count, the favor icon and the
	 * comment count from the current JSON. It also decides whether a new favor plays an animation
	 * instead of changing the icon at once.
	 */
	void refreshActionBar()
	{
		boolean needAnimate = true;
		
		showWebTips();
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()){
			bottomBar.setVisibility(View.GONE);
			findViewById(R.id.login_gate).setVisibility(View.VISIBLE);
		}
		else{
			bottomBar.setVisibility(View.VISIBLE);
			findViewById(R.id.login_gate).setVisibility(View.GONE);
		}
		Object data = commodity.getData();
		long sellerID = JsonUtils.getLong(JsonUtils.getObject(data, "seller"), "person_id", 0); 
		long commodityID= getIntent().getExtras().getLong("commodity_id");
		int mState = JsonUtils.getInteger(data, "status", 0);
		View favorView = bottomBar.findViewById(R.id.action_favor_layout);
		// The viewer counts as the seller only when the ids match and the seller id is above 0, so
		// a missing seller (read as 0) never matches.
		if (sellerID == 
				Common.GetSingletonsInstance().getAccount().getPersonID() 
				&& sellerID > 0)
		{
			bottomBar.findViewById(R.id.action_bid_button).setVisibility(View.GONE);
			mNavigationBar.hideRight();
			// The seller's manage button appears only at status 1 or 9; the favor area appears at
			// status 1.
			if (mState != 1 && mState != 9)
			{
				bottomBar.findViewById(R.id.action_manage).setVisibility(View.GONE);
			}
			else{
				bottomBar.findViewById(R.id.action_manage).setVisibility(View.VISIBLE);
			}
			if (mState == 1){
				favorView.setVisibility(View.VISIBLE);
			}
		}
		else{
			// Other viewers get a share button on the right and the bid button only at status 1.
			mNavigationBar.setRigntButtonString(R.string.share_in_other);
			bottomBar.findViewById(R.id.action_manage).setVisibility(View.GONE);
			if (mState != 1)
			{
				bottomBar.findViewById(R.id.action_bid_button).setVisibility(View.GONE);
			}
			else{
				bottomBar.findViewById(R.id.action_bid_button).setVisibility(View.VISIBLE);
				favorView.setVisibility(View.VISIBLE);
				int bidOut = JsonUtils.getInteger(data, "is_bided", 0);
			}
		}
		
		ImageView icon = (ImageView)favorView.findViewById(R.id.action_favor_image);
		TextView countView = (TextView)favorView.findViewById(R.id.action_favor_text);
		
		int favorCount = JsonUtils.getInteger(data, 
				"favor_num", 0);
		if (lastFavorNum == -1){
			lastFavorNum = favorCount;
		}
		
		findViewById(R.id.action_favor_star).setVisibility(View.GONE);
		
		// a single new favor plays the animation instead of switching the icon
		if (lastFavorNum+1 == favorCount){
			startFavorAnimation();
			needAnimate = false;
		}
		else{
			bottomBar.findViewById(R.id.action_favor).setEnabled(true);
		}
		
		lastFavorNum = favorCount;
		
		if (favorCount > 0){
			countView.setText(""+favorCount);
			countView.setVisibility(View.VISIBLE);
		}
		else{
			countView.setVisibility(View.GONE);
			countView.setText("");
		}
			
		if (needAnimate){
			if (JsonUtils.getInteger(data, 
					"is_favor", 0) == 0)
			{
				icon.setImageResource(R.drawable.commodity_content_nb);
	    		countView.setTextColor(0xFF333333);
			}
			else{
				icon.setImageResource(R.drawable.commodity_content_b);
				countView.setTextColor(0xFFF57017);
			}
		}
		
		int commentCount = JsonUtils.getInteger(data,"comment_num", 0); 
		TextView commentCountView = (TextView)bottomBar.findViewById(R.id.action_comment_text);
		
		// The comment count text is kept up to date while its view stays hidden.
		commentCountView.setVisibility(View.GONE);
		if (commentCount != 0){
			commentCountView.setText(""+commentCount);
		}
		else{
			commentCountView.setText("");
		}
									
		if (JsonUtils.getInteger(data, 
				"is_comment", 0) == 0)
		{
			commentCountView.setTextColor(0xFF333333);
		}
		else{
			commentCountView.setTextColor(0xFFF57017);
		}
	}
	
	/**
	 * Plays the favor feedback. The favor icon grows by 1.4× around the point (10, 10) for 250 ms
	 * and then shrinks back. A tip above the button rises 70 px over 1 s and then fades out over
	 * the next 1 s.
	 */
	void startFavorAnimation()
	{
		int tag = 0;
		
		// lastFavorNum still holds the old count here, so going from 0 to 1 moves the tip 10 px to
		// the right.
		if (lastFavorNum == 0){
			tag = 10;
		}
		
		View view = bottomBar.findViewById(R.id.action_favor);
		int location[] = new int[2];
		
		view.getLocationOnScreen(location);
		RelativeLayout tip = (RelativeLayout)findViewById(R.id.tip);
		tip.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tip.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Centres the tip over the favor button, less 15 dp. With x = 100, width 60 and density 2,
		// the margin is 100 + 30 − 30 + 0 = 100.
		params.leftMargin = (int)(location[0] + view.getWidth() * 0.5 - 15f * MyApplication.getScreenDensity() + tag);
		params.bottomMargin = (int)(view.getHeight() * 0.5);
		
		tip.setLayoutParams(params);
		ImageView imageView = (ImageView)bottomBar.findViewById(R.id.action_favor_layout).findViewById(R.id.action_favor_image);
		ScaleAnimation shakeAnimation = new ScaleAnimation(1f, 1.4f, 1f, 
				1.4f, 10, 10);
		AnimationSet animationSet = new AnimationSet(true);
		shakeAnimation.setDuration(250);
		shakeAnimation.setRepeatCount(1);
		shakeAnimation.setRepeatMode(Animation.REVERSE);
		shakeAnimation.setAnimationListener(new FavorAnimationListener(this));
		shakeAnimation.setFillAfter(true);
		animationSet.addAnimation(shakeAnimation);
		imageView.startAnimation(shakeAnimation);  
		
		TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -70);
		AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
		AnimationSet set = new AnimationSet(true);
		translate.setDuration(1000);
		translate.setFillAfter(true);
		fadeOut.setDuration(1000);
		// The start offset makes the fade begin only after the 1 s rise; fillAfter keeps the tip
		// hidden once the fade ends.
		fadeOut.setStartOffset(1000);
		fadeOut.setFillAfter(true);
		set.addAnimation(translate);
		set.addAnimation(fadeOut);
		set.setFillAfter(true);
 		tip.startAnimation(set);
	}

}
