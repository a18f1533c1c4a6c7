/*
 * Shows CommodityList data for the PAGE_TYPE_SECONDKILL page in a waterfall layout, listening for
 * a GPS fix only while resumed and only if no coordinate is stored yet. The first fix received is
 * written into the list data and the listener then removes itself, so later fixes are ignored.
 */
package solviza.activity.disc;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataFragment;
import solviza.adapter.CommodityNearbyAdapter;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;

public class SecondKillFragment extends ListDataFragment implements GPSListener {
	@Override
	public void GPSChanged(GPSCoordinate gps_coordinate) {
		// With no data yet, the fix is dropped and the listener stays registered, so a later fix
		// can still be stored.
		if (mData != null) {
			((CommodityList) mData).setCoordinate(gps_coordinate.longtitude, gps_coordinate.latitude,
					gps_coordinate.error_code);
			Common.GetSingletonsInstance().mGPSService.removeListener(this);
		}
	}

	@Override
	protected int getFrameLayoutID() {
		return R.layout.activity_waterfall;
	};

	protected Class<? extends Data> getDataClass() {
		return CommodityList.class;
	}

	protected Class getAdapterClass() {
		return CommodityNearbyAdapter.class;
	}

	protected DataTransit getTransit() {
		DataTransit transit = new DataTransit();
		transit.m_iArg0 = DiscoveryActivity.PAGE_TYPE_SECONDKILL;
		return transit;
	}

	@Override
	public void onPause() {
		super.onPause();
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
	};

	@Override
	public void onResume() {
		super.onResume();
		// Listening is skipped when a coordinate is already known.
		if (!CommodityList.getHaveCoordinate()) {
			Common.GetSingletonsInstance().mGPSService.addListener(this);
		}
		MobclickAgent.onEvent(getActivity(), "com_second_pv");
	}
}
