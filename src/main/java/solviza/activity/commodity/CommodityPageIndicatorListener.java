/*
 * Keeps the detail activity's second dot indicator, otherDotView, in step with its slide view by
 * selecting the dot for each new page. Tracking callbacks do nothing.
 */
package solviza.activity.commodity;

import solviza.view.SlideView;
import solviza.view.SlideView.OnPagedViewChangeListener;

class CommodityPageIndicatorListener implements OnPagedViewChangeListener {
    final CommodityDetailActivity activity;

    CommodityPageIndicatorListener(CommodityDetailActivity commodityDetailActivity) {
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
	activity.otherDotView.setSelected(newPage);
    }

}
