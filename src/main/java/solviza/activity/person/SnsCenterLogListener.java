/*
 * Listener that only writes the finished request's URL to the debug log, ignoring the reply body
 * and status.
 */
package solviza.activity.person;

import android.util.Log;

import util.misc.AsyncTaskTransit;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SnsCenterLogListener implements HttpManagerListener {

	final SnsCenterActivity activity;
	
	SnsCenterLogListener(SnsCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void httpDownloadProgress(int progress, int total, AsyncTaskTransit transit) { }

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result, AsyncTaskTransit transit, int error) {
		// Concatenating with an empty string turns a null URL into the text null rather than
		// throwing.
		Log.d("testtest", ""+result.mUrl);
	}

	@Override
	public void httpUploadProgress(int progress, int total, AsyncTaskTransit transit) { }

}
