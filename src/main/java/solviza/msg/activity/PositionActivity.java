/*
 * Map screen that shows the device position on a Baidu MapView, with a location overlay and
 * compass. The application's shared BMapManager is started in onCreate. It is then started and
 * stopped with resume and pause, together with location updates to a listener created in onCreate,
 * so updates run only while the activity is in the foreground. Sending goes through the navigation
 * bar listener. The latitude and longitude fields start at 0.0.
 */
package solviza.msg.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

import solviza.MyApplication;
import solviza.R;
import solviza.view.NavigationBar;

public class PositionActivity extends MapActivity {
	LocationListener locationListener = null;
	double latitude = 0.0;
	double longitude = 0.0;
	
	MapView mapView = null;
	MyLocationOverlay locationOverlay = null;
	LocationClient locationClient = null;
	
	public static final String LNG = "lng";
	public static final String LAT = "lat";
	boolean isLocating;
	protected NavigationBar mNaviBar;

	protected void initTitle(View naviBar)
	{
		mNaviBar = new NavigationBar(this, naviBar);
		mNaviBar.setLeftButtonResource(R.drawable.back);
		mNaviBar.setRigntButtonString(R.string.send);
		mNaviBar.setCenterString("发送");
		mNaviBar.setNavigationBarClickListener(new PositionNavigationListener(this));
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_position);
		View naviBar = (View)findViewById(2131099861);
		initTitle(naviBar);
		MyApplication app = MyApplication.getInstance();
		// The shared manager is started before it is passed to initMapActivity.
		app.mBMapManager.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mBMapManager);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mapView.setDrawOverlayWhenZooming(true);

		// 添加定位图层
		locationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(locationOverlay);

		// The listener is only created here; onResume, which runs after onCreate, registers it.
		locationListener = new PositionLocationListener(this);
	}

	@Override
	protected void onPause() {
		BMapManager app = (BMapManager)MyApplication.getInstance().mBMapManager;
		// Undoes onResume in reverse order: it stops updates and the overlay, then stops the
		// manager.
		app.getLocationManager().removeUpdates(locationListener);
		locationOverlay.disableMyLocation();
		locationOverlay.disableCompass();
		app.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		BMapManager app = (BMapManager)MyApplication.getInstance().mBMapManager;
		app.getLocationManager().requestLocationUpdates(locationListener);
		locationOverlay.enableMyLocation();
		locationOverlay.enableCompass();
		app.start();
		super.onResume();
	}
}
