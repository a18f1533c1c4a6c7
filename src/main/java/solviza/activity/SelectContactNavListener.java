/*
 * Navigation bar handler for contact picking. The left button returns RESULT_CANCELED. The right
 * button returns the adapter's getSelected() under "result" with RESULT_OK. Both then finish the
 * activity, and the center does nothing.
 */
package solviza.activity;

import android.app.Activity;
import android.content.Intent;

import solviza.view.NavigationBar.NavigationBarClickListener;

class SelectContactNavListener implements NavigationBarClickListener {
	final SelectContactActivity activity;
	
	SelectContactNavListener(SelectContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCenterClick() {
		
	}

	@Override
	public void onRightButtonClick() {
		Intent result = new Intent();
		result.putExtra("result", activity.contactAdapter.getSelected());
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
