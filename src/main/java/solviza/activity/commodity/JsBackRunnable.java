/*
 * Simulates a tap on the layout held by the script listener, which posts this runnable to the
 * layout's thread.
 */
package solviza.activity.commodity;

class JsBackRunnable implements Runnable {

	final CommodityJsListener parent;
	JsBackRunnable(CommodityJsListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.layout.performClick();
	}
	
}
