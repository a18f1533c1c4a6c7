/*
 * Back button handler of the place picker: with useForce set it finishes through finishWithResult,
 * otherwise it sets RESULT_CANCELED and finishes. Center and right taps are ignored.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class PoiSelectorNavListener implements NavigationBarClickListener {
	final PoiSelectorActivity activity;
	PoiSelectorNavListener(PoiSelectorActivity a){
		activity=a;
	}
	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
		if(activity.useForce)
			activity.finishWithResult();
		else{
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

	@Override
	public void onRightButtonClick() {
	}

}
