/*
 * Background thread that hands the activity's cropped bitmap to its loadCache method.
 */
package solviza.activity;

class CacheLoadThread extends Thread {
	final RectangleImageActivity activity;
	CacheLoadThread(RectangleImageActivity a){
		activity=a;
	}
	@Override
	public void run() {
		activity.loadCache(activity.croppedBitmap);
	}

}
