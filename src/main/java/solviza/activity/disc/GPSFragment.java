/*
 * Abstract base for commodity lists that need a location. A subclass supplies layout, adapter,
 * data class and transit. It registers itself with the GPS service, and GPSChanged handles one fix
 * per registration. That fix can trigger a request to the /lbs/address.json API, and it is then
 * written into the CommodityList data.
 */
package solviza.activity.disc;

import solviza.ListDataFragment;
import solviza.adapter.ListDataAdapter;
import solviza.data.CommodityList;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataTransit;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;
import util.misc.utils;

public abstract class GPSFragment extends ListDataFragment implements GPSListener{

	@Override
	protected int getFrameLayoutID() {
		return 0;
	}

	@Override
	protected Class<? extends ListDataAdapter> getAdapterClass() {
		return null;
	}

	@Override
	protected Class<? extends Data> getDataClass() {
		return null;
	}

	@Override
	protected DataTransit getTransit() {
		return null;
	}

	@Override
	public void GPSChanged(GPSCoordinate coord) {
		// Before the data exists the fix is ignored and the fragment stays registered, so a later
		// fix can still be used.
		if(mData == null)
			return;
		
		// Unregisters before using the fix, so only one fix is handled per registration.
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
		
		// Asks for an address when none is cached or when the new fix is more than 100 (in
		// utils.getDistance units) from the stored position.
		if(CommodityList.mAddress == null || utils.getDistance(CommodityList.mLontitude, CommodityList.mLatitude,coord.longtitude, coord.latitude) > 100)
		{
			requestAddress(coord.latitude, coord.longtitude);
		}
		
		((CommodityList)mData).setCoordinate(coord.longtitude, coord.latitude, coord.error_code);
	}
	
	/**
	 * Empty hook that subclasses may override.
	 */
	public void addressUpdated(){}; 
	
	public void requestAddress(double latitude, double longtitude){
		String getAddressReq = "/lbs/address.json?&auth_token=&lat=" + latitude + "&lng=" + longtitude;
		// AddressHttpListener receives this fragment and handles the API response.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(getAddressReq, new AddressHttpListener(this), null, 0);
	}
}
