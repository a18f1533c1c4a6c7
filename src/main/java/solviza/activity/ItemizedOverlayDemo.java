/*
 * Shows one point of interest on a Baidu map. launch puts the poi into the intent, and onCreate
 * reads it back, converts its coordinates to Baidu's system, centers the map there at zoom 18, and
 * adds a marker overlay plus a hidden info popup. The title bar shows the poi's name. The shared
 * map manager is started in onCreate and onResume and stopped in onPause, so it runs only while
 * this screen is in front.
 */
package solviza.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.view.NavigationBar;

import util.misc.JsonUtils;

public class ItemizedOverlayDemo extends BaseActivity{
	
	/**
	 * Static, so the popup view and the map are shared by every instance of this activity.
	 */
	static View infoView = null;
	static MapView mapView = null;
	
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	int zoomLevel=0;
	protected NavigationBar mNavigationBar;
	/**
	 * The poi is cast to Serializable, so it must be serializable, or the cast throws before the
	 * activity starts.
	 */
	public static final void launch(Context context, Object poi) {
		Intent intent = new Intent();
		intent.putExtra(PoiSelectorActivity.POI, (Serializable)poi);
		intent.setClass(context, ItemizedOverlayDemo.class);
		context.startActivity(intent);
	}
	protected void initNavigationBar() {
		mNavigationBar.setLeftButtonResource(R.drawable.v450_btn_back);
		mNavigationBar.hideRight();
		mNavigationBar.setNavigationBarClickListener(new ItemizedOverlayDemoNavListener(this));
	}
	MapItemOverlay poiOverlay=null;
	@Override
	protected void onCreate(Bundle bundle) {
		
		// The poi is read first because all the setup below depends on it; launch always puts this
		// extra, so getExtras() has a bundle when the screen is started that way.
		Object poi = getIntent().getExtras().get(PoiSelectorActivity.POI);
		super.onCreate(bundle);
		setContentView(R.layout.activity_custom_overlay);
		MyApplication.getInstance().mBMapManager.start();
		
		super.initMapActivity(MyApplication.getInstance().mBMapManager);
		
		mapView = (MapView) findViewById(R.id.custom_ol_mapView);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		// GeoPoint takes microdegrees; the poi holds GCJ-02 coordinates
		GeoPoint newgp=CoordinateConvert.bundleDecode(
				                        CoordinateConvert.fromGcjToBaidu(new GeoPoint(
				                        		         (int)(JsonUtils.getDouble(poi, "lat", 0)*1E6),
				                        		         (int)(JsonUtils.getDouble(poi, "lng",0)*1E6)))
                                      );
		// For example, a lat of 39.9 gives the GeoPoint above 39900000 microdegrees; the converted
		// point serves as both the center and the animation target.
		mapView.getController().setCenter(newgp);
		mapView.getController().setZoom(18);
		mapView.getController().animateTo(newgp);
		Drawable marker = getResources().getDrawable(R.drawable.jm_poi_sel);
		// A drawable with empty bounds draws nothing, so the marker is given its intrinsic size
		// before the overlay uses it.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		
		poiOverlay= new MapItemOverlay(marker, this,poi);
		
		mapView.getOverlays().add(poiOverlay);
		
		infoView = super.getLayoutInflater().inflate(R.layout.popview_info, null);
		mapView.addView(infoView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		// The popup is added once and kept hidden; nothing in this class makes it visible.
		infoView.setVisibility(View.GONE);
		zoomLevel= mapView.getZoomLevel();
		mNavigationBar = new NavigationBar(this, findViewById(R.id.navigation_bar));
		initNavigationBar();
		mNavigationBar.setCenterString(JsonUtils.getString(poi, "name", null));
	}
	
	@Override
	protected void onPause() {
		MyApplication.getInstance().mBMapManager.stop();
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		MyApplication.getInstance().mBMapManager.start();
		super.onResume();
	}
}
