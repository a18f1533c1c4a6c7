/*
 * Lists the latest commodities through GPSFragment's location and address handling, requested with
 * PAGE_TYPE_LATEST. On each resume and each data event it rebuilds an optional WebView header from
 * the "banner" object in the data's additional JSON. Other methods can swap the header for a test
 * countdown banner or a quota banner, and startTest opens RectangleFaceActivty. GPS and data
 * listeners are added in onResume and removed in onPause.
 */
package solviza.activity.disc;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.RectangleFaceActivty;
import solviza.activity.person.DoJSAction;
import solviza.adapter.CommodityNearbyAdapter;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.view.CountdownTimeTextView;

import util.misc.ActionManager;
import util.misc.JsonUtils;
import util.network.WebUtils;

public class LatestFragment extends GPSFragment implements DataListener{
	/**
	 * Message code for heightHandler that asks for another content-height check.
	 */
	public static final int WEB_CHECK_HEIGHT = 1;

	private String bannerUrl = "";
	Handler heightHandler = new HeightHandler(this);
	WebView bannerWebView = null;
	View bannerView = null;
	
	@Override
	protected int getFrameLayoutID() {
		return 2130903208;
	}

	@Override
	protected Class getAdapterClass() {
		return CommodityNearbyAdapter.class;
	}

	@Override
	protected Class<? extends Data> getDataClass() {
		return CommodityList.class;
	}

	@Override
	protected DataTransit getTransit() {
		DataTransit mDT = new DataTransit();
		mDT.m_iArg0 = DiscoveryActivity.PAGE_TYPE_LATEST;
		return mDT;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
		// Stops data events while paused, pairing with AddListener in onResume.
		mData.RemoveListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(!CommodityList.getHaveCoordinate())
			Common.GetSingletonsInstance().mGPSService.addListener(this);
		mData.AddListener(this);
		
		// Refreshes the banner on resume, because data may have loaded while the fragment was
		// paused.
		updateBanner();

		MobclickAgent.onEvent(getActivity(), "com_new_pv");
	}

	@Override
	public void DataEvent(Data data, int type, int position, String token,
			Object[] params) {
		updateBanner();
	}
	
	boolean updateBanner(){
		// A missing "banner" object yields has_banner 0, which hides the header.
		Object banner = JsonUtils.getObject(mData.mAdditional, "banner");
		int has_banner = JsonUtils.getInteger(banner, "has_banner", 0);
		// Clears the header and resets banner state, so the next banner inflates a fresh view.
		if(has_banner == 0){
			mAdapter.SetHeaderView(null);
			bannerView = null;
			bannerUrl = "";
			return false;
		}
		
		// The first banner inflates the view, configures the WebView, exposes DoJSAction to page
		// scripts as "solviza" and attaches the client. Later calls reuse that view and only
		// reload the URL.
		if(bannerView == null){
			bannerView = LayoutInflater.from(getActivity()).inflate(2130903309, null);
			bannerView.findViewById(2131100622).setVisibility(View.GONE);
			bannerWebView = (WebView)bannerView.findViewById(2131100625);
			WebUtils.setCacheSettings(bannerWebView);
			bannerWebView.setBackgroundColor(0xfff5f5f5);
			
			// The URL goes through ActionManager.signatureWapUrl; an absent "banner_url" passes an
			// empty string.
			bannerUrl = ActionManager.signatureWapUrl(JsonUtils.getString(banner, "banner_url", ""));
			
			bannerWebView.addJavascriptInterface(new DoJSAction(getActivity(), new LatestJSListener(this)), "solviza");
			bannerWebView.setWebViewClient(new LatestWebViewClient(this));
			bannerWebView.loadUrl(bannerUrl);
		}else{
			bannerUrl = ActionManager.signatureWapUrl(JsonUtils.getString(banner, "banner_url", ""));
			bannerWebView.loadUrl(bannerUrl);
		}
		
		mAdapter.SetHeaderView(bannerView);
		
		return true;
	}
	
	public boolean showStartTestBanner(){
		
		// The deadline is in seconds and defaults to 0 when absent.
		long endTime = JsonUtils.getLong(Common.GetSingletonsInstance().getAccount().getMe().getData(), "chop_hand_newbie_deadline", 0);
		long currentTime = System.currentTimeMillis() /1000;
		// A logged-in user past the deadline gets no banner. With the default 0 deadline, any
		// current time is past it, so the result is false. Logged-out users always get the banner.
		if(Common.GetSingletonsInstance().getAccount().IsLogin() && currentTime >= endTime){
			return false;
		}
		
		View v = LayoutInflater.from(getActivity()).inflate(2130903216, null);
		CountdownTimeTextView countdownView = (CountdownTimeTextView) v.findViewById(2131100348);
		mAdapter.SetHeaderView(v);
		
		// Logged-out users see no countdown, one view is hidden and the background is swapped.
		if(!Common.GetSingletonsInstance().getAccount().IsLogin()){
			countdownView.setVisibility(View.GONE);
			v.findViewById(2131100347).setVisibility(View.GONE);
			v.findViewById(2131099728).setBackgroundResource(2130838747);
		}else{
			countdownView.setTime(endTime);
			countdownView.setVisibility(View.VISIBLE);
		}
		
		// One listener instance handles clicks on both views.
		PhotoPickClickListener listener = new PhotoPickClickListener(this);
		v.findViewById(2131100346).setOnClickListener(listener);
		v.findViewById(2131099728).setOnClickListener(listener);
		return true;
	}
	
	public void showCatchBanner(){
		// Only logged-in accounts have quota data to show.
		if(!Common.GetSingletonsInstance().getAccount().IsLogin()){
			return;
		}
		
		Object quota = JsonUtils.getObject(Common.GetSingletonsInstance().getAccount().getMe().getData(), "chop_hand_quota");

		
		View v = LayoutInflater.from(getActivity()).inflate(2130903217, null);
		mAdapter.SetHeaderView(v);

		TextView tvCatchLeftCount = (TextView) v.findViewById(2131100349);
		TextView tvAwardLeft = (TextView) v.findViewById(2131100350);

		// Missing quota fields show as 0; for example, left = 3 displays "3人".
		tvCatchLeftCount.setText(JsonUtils.getInteger(quota, "left", 0) + "人");
		tvAwardLeft.setText("可领取赏金："+ JsonUtils.getInteger(quota, "left_reward", 0));
		
		v.findViewById(2131100351).setOnClickListener(new WantedCenterClickListener(this));
		v.findViewById(2131100352).setOnClickListener(new PhotoPickAltClickListener(this));
	}
	
	public void checkWebHeight(){
		// A content height of 0 means the page has not rendered yet, so the check is queued on the
		// handler to run again.
		if(bannerWebView.getContentHeight() == 0){
			heightHandler.sendEmptyMessage(WEB_CHECK_HEIGHT);
			return;
		}
		
		int height = (int) (bannerWebView.getContentHeight() * bannerWebView.getScale());
	}
	
	/**
	 * Passes the test type and whether it is for the user through the "type" and "self" extras.
	 */
	public void startTest(int type, boolean self){
		Intent intent = new Intent(this.getActivity(), RectangleFaceActivty.class);
		intent.putExtra("type", type);
		intent.putExtra("self", self);
		this.startActivity(intent);
	}
	
}
