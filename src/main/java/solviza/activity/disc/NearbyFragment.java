/*
 * Shows the nearby tab as a waterfall list of CommodityList data requested with the nearby page
 * type, with a header holding a banner WebView and the current address line. updateBanner builds
 * that header on its first call and on later calls only reloads the banner and refreshes the
 * address; it runs on resume and on every data event. onResume registers for GPS and data events
 * and onPause removes both, so callbacks reach the views only while the tab is resumed. A map
 * header is inflated in onCreateView, and its map is recycled in onDestroy.
 */
package solviza.activity.disc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.PoiSelectorActivity;
import solviza.activity.person.DoJSAction;
import solviza.adapter.NewNearbyAdapter;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.DataTransit;
import solviza.view.StaticMapView;

import util.misc.ActionManager;
import util.misc.Environment;
import util.misc.JsonUtils;
import util.network.WebUtils;

/**
 * 发现 - 附近tab
 */
public class NearbyFragment extends GPSFragment implements DataListener {
	private StaticMapView mapView;
	private View mapHeaderView;
	WebView bannerWebView = null;
	View bannerView = null;
	TextView addressView;
	String bannerUrl = "";

	@Override
	public void DataEvent(Data data, int success, int eventid, final String info, final Object[] result) {
		// Runs before the success check, so even a failed event refreshes the banner and the
		// address text.
		updateBanner();

		if (success == 1) {
			if (eventid == 8) {
				// A successful event 8 requests the address again for the stored coordinates.
				requestAddress(CommodityList.getLatitude(), CommodityList.getLontitude());
			} else if (eventid == 7) {
				// Removing before adding re-registers this fragment for GPS updates.
				Common.GetSingletonsInstance().mGPSService.removeListener(this);
				Common.GetSingletonsInstance().mGPSService.addListener(this);
			}
		}
	}

	boolean updateBanner() {
		// A missing banner object makes the lookups below fall back to an empty URL and a
		// has_banner of 0, which hides the WebView.
		Object banner_json = JsonUtils.getObject(mData.mAdditional, "banner");

		// Only the first call inflates the header, wires the click listener and JS bridge, and
		// applies cache settings; later calls reuse these views.
		if (bannerView == null) {
			//第一次
			bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_nearby_banner, null);
			addressView = (TextView) bannerView.findViewById(R.id.fragment_guarantee_address);

			if (TextUtils.isEmpty(CommodityList.mAddress)) {
				addressView.setText("\u6b63\u5728\u786e\u5b9a\u5730\u7406\u4fe1\u606f...");
				// The address is requested only here, on first build; later calls with an empty
				// address just show the pending text.
				requestAddress(CommodityList.getLatitude(), CommodityList.getLontitude());
			} else {
				addressView.setText("\u5f53\u524d\u4f4d\u7f6e " + CommodityList.mAddress);
			}

			bannerView.findViewById(R.id.nearby_banner_nav).setVisibility(View.GONE);

			bannerWebView = (WebView) bannerView.findViewById(R.id.nearby_banner_wv);
			bannerView.findViewById(R.id.nearby_banner_nav).setOnClickListener(new NearbyBannerClickListener(this));
			WebUtils.setCacheSettings(bannerWebView);
			bannerWebView.setBackgroundColor(0xfff5f5f5);
			bannerUrl = ActionManager.signatureWapUrl(JsonUtils.getString(banner_json, "banner_url", ""));

			// The bridge is registered before loadUrl so the page's scripts can reach it under the
			// name solviza.
			bannerWebView.addJavascriptInterface(new DoJSAction(getActivity(), new NearbyJSListener(this)),
					"solviza");
			bannerWebView.loadUrl(bannerUrl);
		} else {
			bannerUrl = ActionManager.signatureWapUrl(JsonUtils.getString(banner_json, "banner_url", ""));
			// Later reloads happen only for URLs starting with http; the first load has no such
			// check.
			if (bannerUrl.startsWith("http")) {
				bannerWebView.loadUrl(bannerUrl);
			}

			if (TextUtils.isEmpty(CommodityList.mAddress)) {
				addressView.setText("\u6b63\u5728\u786e\u5b9a\u5730\u7406\u4fe1\u606f...");
			} else {
				addressView.setText("\u5f53\u524d\u4f4d\u7f6e " + CommodityList.mAddress);
			}
		}
		// The header is set on the adapter on every call, not only when it is first built.
		mAdapter.SetHeaderView(bannerView);

		// With has_banner 0 or missing, the WebView is hidden and bannerUrl cleared, while the
		// address line stays visible.
		if (JsonUtils.getInteger(banner_json, "has_banner", 0) == 0) {
			bannerWebView.setVisibility(View.GONE);
			bannerUrl = "";
		} else {
			bannerWebView.setVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void addressUpdated() {
		// addressView stays null until updateBanner first runs, so an earlier callback is ignored.
		if (addressView != null) {
			addressView.setText("\u5f53\u524d\u4f4d\u7f6e " + CommodityList.mAddress);
		}
	}

	@Override
	protected int getFrameLayoutID() {
		return R.layout.activity_waterfall;
	};

	@Override
	protected Class<? extends Data> getDataClass() {
		return CommodityList.class;
	}

	@Override
	protected Class getAdapterClass() {
		return NewNearbyAdapter.class;
	}

	@Override
	protected DataTransit getTransit() {
		DataTransit transit = new DataTransit();
		transit.m_iArg0 = DiscoveryActivity.PAGE_TYPE_NEARBY;
		return transit;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = 
				super.onCreateView(inflater, container, savedInstanceState);
		mapHeaderView = inflater.inflate(R.layout.include_header_map, null);
		mapView = (StaticMapView) mapHeaderView.findViewById(R.id.header_map_view);
		mapHeaderView.findViewById(R.id.header_map_poi_select).setOnClickListener(new NearbyPoiClickListener(this));
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.recycle();
		}
	}

	/*
	 * 切换地理位置.
	 */
	protected void toSelectingPoi() {
		PoiSelectorActivity.launchForResultWithoutType(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here keeps data and GPS events from updating views while paused.
		mData.RemoveListener(this);
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Common.GetSingletonsInstance().mGPSService.addListener(this);
		Environment.setEnvironment(new int[] { hashCode() });
		mData.AddListener(this);
		// Refreshes the header with whatever data is already loaded when the tab returns.
		updateBanner();
		MobclickAgent.onEvent(getActivity(), "com_nearby_pv");
	}
}
