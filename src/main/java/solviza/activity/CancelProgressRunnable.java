/*
 * Closes the activity's loading dialog and clears the field, so a second run finds null and does
 * nothing.
 */
package solviza.activity;

// 取消加载对话框
class CancelProgressRunnable implements Runnable {
	
	final RectangleImageResponseListener listener;

	CancelProgressRunnable(RectangleImageResponseListener listener) {
		this.listener = listener;
	}

	public void run() {
		if (listener.activity.loadingDialog != null) {
			listener.activity.loadingDialog.cancel();
    		listener.activity.loadingDialog = null;
    	}
	}
}
