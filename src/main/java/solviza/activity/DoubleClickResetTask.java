/*
 * Delayed task that re-arms the tab listener's tap flag once the double-click window has passed.
 */
package solviza.activity;

class DoubleClickResetTask implements Runnable {
	final TabBarClickListener listener;
	DoubleClickResetTask(TabBarClickListener l){
		listener=l;
	}
	@Override
	public void run() {
		// Nothing changes when a second tap has already re-armed the flag.
		if(!listener.tapArmed)
			listener.tapArmed=true;
	}

}
