/*
 * Lists hot commodities from CommodityList data, requested with PAGE_TYPE_HOT. On resume it
 * subscribes to GPS only when CommodityList has no coordinate yet, and it unsubscribes on pause.
 * The first fix that arrives while data exists is stored in the data, and the fragment then
 * unregisters.
 */
package solviza.activity.disc;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import solviza.ListDataFragment;
import solviza.adapter.CommodityHotAdapter;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;

public class HotFragment extends ListDataFragment implements GPSListener{

	@Override
	protected int getFrameLayoutID() {
		return 2130903208;
	}

	@Override
	protected Class getAdapterClass() {
		return CommodityHotAdapter.class;
	}

	@Override
	protected Class<? extends Data> getDataClass() {
		return CommodityList.class;
	}

	@Override
	protected DataTransit getTransit() {
		DataTransit mDT = new DataTransit();
		// The page type tells the shared CommodityList which listing to load.
		mDT.m_iArg0 = DiscoveryActivity.PAGE_TYPE_HOT;
		return mDT;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Dividers are cleared in onStart, after the base fragment has set up mListView.
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
	}

	@Override
	public void onPause() {
		super.onPause();

		Common.GetSingletonsInstance().mGPSService.removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Skips GPS entirely when a coordinate is already known.
		if(!CommodityList.getHaveCoordinate())
			Common.GetSingletonsInstance().mGPSService.addListener(this);
		
		MobclickAgent.onEvent(getActivity(), "com_hot_pv");
	}

	@Override
	public void GPSChanged(GPSCoordinate coord) {
		// If the data is still null, the fragment stays registered and waits for another fix.
		if(mData != null)
		{
			((CommodityList)mData).setCoordinate(coord.longtitude, coord.latitude, coord.error_code);
			Common.GetSingletonsInstance().mGPSService.removeListener(this);
		}
	}
}
