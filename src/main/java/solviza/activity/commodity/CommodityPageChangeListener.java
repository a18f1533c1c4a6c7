/*
 * Keeps the header dot indicator of the detail activity in step with its slide view by selecting
 * the dot of each new page. Tracking start and stop are ignored.
 */
package solviza.activity.commodity;

import solviza.view.SlideView;
import solviza.view.SlideView.OnPagedViewChangeListener;

class CommodityPageChangeListener implements OnPagedViewChangeListener {
	final CommodityDetailActivity activity;

	CommodityPageChangeListener(CommodityDetailActivity commodityDetailActivity) {
		activity = commodityDetailActivity;
	}

	@Override
	public void onStartTracking(SlideView pagedView) {
	}

	@Override
	public void onStopTracking(SlideView pagedView) {
	}

	@Override
	public void onPageChanged(SlideView pagedView, int oldPage, int newPage) {
		activity.headerDotView.setSelected(newPage);
	}

}
