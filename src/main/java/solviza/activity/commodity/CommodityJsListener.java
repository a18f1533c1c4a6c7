/*
 * Bridges script callbacks from an embedded page to the commodity detail screen: publish is
 * ignored, back simulates a tap on the given layout, and actions are handed to the action manager
 * with the activity.
 */
package solviza.activity.commodity;

import android.util.Log;
import android.widget.RelativeLayout;

import solviza.activity.person.DoJSAction.JSListener;

import util.misc.ActionManager;

class CommodityJsListener implements JSListener{

	final CommodityDetailActivity activity;
	final RelativeLayout layout;
	CommodityJsListener(CommodityDetailActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public void publish(String data) {
		
	}

	@Override
	public void back() {
		Log.v("back","back");
		// post runs the click on the UI thread that owns the layout, whatever thread back() is
		// called from.
		layout.post(new JsBackRunnable(this));
	}

	@Override
	public void doAction(String data) {
		ActionManager.doAction(activity, data);
	}

}
