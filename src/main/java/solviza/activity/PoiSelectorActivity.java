/*
 * Map-based place picker, started for a result with request code 107. onCreate sets up the map and
 * a LocationList loaded through ListDataActivity. onStart registers this activity as the map
 * listener and starts locating, and onPause stops the map and unregisters it. Each location update
 * writes the position and the visible bounds into the list data, and a forced update also reloads
 * the list and sets useForce. The result is either a tapped item's coordinates and poi JSON, or,
 * after a forced update, the map center when the user leaves with back.
 */
package solviza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mapapi.GeoPoint;

import solviza.ListDataActivity;
import solviza.MyApplication;
import solviza.adapter.LocationAdapter;
import solviza.data.Common;
import solviza.data.DataTransit;
import solviza.data.LocationList;
import solviza.view.ImageDownloadView;
import solviza.view.mapview.CurrentMapView;

import util.geo.GPSCoordinate;
import util.misc.Environment;
import util.misc.JsonUtils;

public class PoiSelectorActivity extends ListDataActivity
        implements CurrentMapView.Listener {

    public PoiSelectorActivity() {
    }

    /**
     * Both launchers send an empty extras bundle, so the type extra read in onCreate falls back to
     * 0.
     */
    public static void launchForResult(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PoiSelectorActivity.class);
        intent.putExtras(new Bundle());
        activity.startActivityForResult(intent, 107);
    }

    public static void launchForResultWithoutType(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PoiSelectorActivity.class);
        intent.putExtras(new Bundle());
        activity.startActivityForResult(intent, 107);
    }

    @Override
    public Object Ask(String s, Object obj) {
        return null;
    }

    @Override
    public void LocationChanged(GPSCoordinate gpscoordinate, boolean flag) {
        // Updates that arrive before the list data exists are ignored.
        if (mData != null) {
            // visible map bounds as "topLeftLat,topLeftLng,bottomRightLat,bottomRightLng"
            GeoPoint geopoint = mapView.getProjection().fromPixels(mapView.getLeft(), mapView.getTop());
            GeoPoint geopoint1 = mapView.getProjection().fromPixels(mapView.getRight(), mapView.getBottom());
            GPSCoordinate gpscoordinate1 = CurrentMapView.transPoint2Geo(geopoint);
            GPSCoordinate gpscoordinate2 = CurrentMapView.transPoint2Geo(geopoint1);
            ((LocationList) mData)
                    .setCoordinate(gpscoordinate.longtitude, gpscoordinate.latitude, gpscoordinate.error_code, gpscoordinate1.latitude + ","
                            + gpscoordinate1.longtitude + "," + gpscoordinate2.latitude + ","
                            + gpscoordinate2.longtitude);
            // Only a forced update reloads the list, keyed by this activity's hash code, the same
            // value set as the environment in onCreate. Once useForce is true, it stays true.
            if (flag) {
                mData.Refresh(hashCode());
                useForce = flag;
            }
        }
    }

    void finishWithResult() {
        if (useForce) {
            Intent intent = new Intent();
            // The keys match the LNG, LAT and USE_FORCE constants, so callers can read the values
            // back with them.
            intent.putExtra("use_force", useForce);
            GPSCoordinate gpscoordinate = mapView.getCenterGeo();
            intent.putExtra("lng", gpscoordinate.longtitude);
            intent.putExtra("lat", gpscoordinate.latitude);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    public void autoClicked(View view) {
        mapView.autoAnimtoLocation();
    }

    @Override
    protected void initNavigationBar() {
        mNavigationBar.setCenterString("\u9009\u62E9\u5730\u70B9");
        mNavigationBar.setLeftButtonResource(R.drawable.v450_btn_back);
        mNavigationBar.setNavigationBarClickListener(new PoiSelectorNavListener(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map_top_down);
        mapContainer = findViewById(R.id.map_container);
        MyApplication.getInstance().mBMapManager.start();
        super.initMapActivity(MyApplication.getInstance().mBMapManager);
        mapView = (CurrentMapView) mapContainer.findViewById(R.id.map_view);
        mapView.setLongClickable(true);
        mapView.setBuiltInZoomControls(false);
        mapView.setDrawOverlayWhenZooming(true);
        Environment.setEnvironment(new int[] {
            hashCode()
        });
        ((ImageDownloadView) mapContainer.findViewById(R.id.center_view))
                .setImageUrl(JsonUtils.getString(Common.GetSingletonsInstance().getAccount().getMe().getData(), "logo", null), 2);
        // The caller's type extra, 0 when absent, reaches LocationList through the transit object.
        DataTransit datatransit = new DataTransit();
        datatransit.m_iArg0 = getIntent().getIntExtra("type", 0);
        initWith(LocationList.class, datatransit, LocationAdapter.class);
    }

    @Override
    public void onItemClick(String s, int i, Object obj) {
        // Only items reported with a null string are selectable. The coordinates default to 0.0,
        // and the whole item goes back as its string form under poi.
        if (s == null) {
            Intent intent = new Intent();
            intent.putExtra("lng", JsonUtils.getDouble(obj, "lng", 0.0D));
            intent.putExtra("lat", JsonUtils.getDouble(obj, "lat", 0.0D));
            intent.putExtra("poi", obj.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemLongClick(String s, int i, Object obj) {
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent) {
        // With useForce set, back (keycode 4) returns the map center and consumes the key.
        // Otherwise the default back handling runs with no result set here.
        if (i == 4 && useForce) {
            finishWithResult();
            return true;
        } else {
            return super.onKeyDown(i, keyevent);
        }
    }

    @Override
    protected void onPause() {
        // The map manager is stopped before super.onPause. The map then stops locating, and its
        // listener is cleared so no updates reach a paused screen.
        MyApplication.getInstance().mBMapManager.stop();
        super.onPause();
        mapView.stop();
        mapView.mListener = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The map view's state is saved and restored together with the activity's own bundle.
        mapView.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        MyApplication.getInstance().mBMapManager.start();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPause: the listener is reattached and locating restarts each time the
        // screen becomes visible again.
        mapView.mListener = this;
        mapView.StartLocation();
    }

    public static final String POI = "poi";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String USE_FORCE = "use_force";
    View mapContainer;
    CurrentMapView mapView;
    boolean useForce;
}
