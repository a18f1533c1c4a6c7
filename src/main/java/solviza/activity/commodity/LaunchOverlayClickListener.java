/*
 * Opens ItemizedOverlayDemo from the clicked view's context, passing along the data object
 * supplied when the listener was created.
 */
package solviza.activity.commodity;

import android.view.View;

import solviza.activity.ItemizedOverlayDemo;

class LaunchOverlayClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;
    final Object data;

    LaunchOverlayClickListener(CommodityDetailActivity commodityDetailActivity, Object obj) {
	activity = commodityDetailActivity;
	data = obj;
    }

    @Override
    public void onClick(View v) {
	ItemizedOverlayDemo.launch(v.getContext(), data);
    }

}
