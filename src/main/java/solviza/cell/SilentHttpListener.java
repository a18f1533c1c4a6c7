/*
 * An HTTP listener whose three callbacks all do nothing, so a request sent with it gives no
 * feedback. It stores the NotificationNewCell it is given but never reads it.
 */
package solviza.cell;

import util.misc.AsyncTaskTransit;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class SilentHttpListener implements HttpManagerListener {

	final NotificationNewCell	cell;

	SilentHttpListener(NotificationNewCell cell){
		this.cell = cell;
		
	}
	@Override
	public void httpDownloadProgress(int progress, int max,
			AsyncTaskTransit downloadTask) {

	}
	
	@Override
	public void httpFinished(HttpManager downloadManager,
			HttpResult result, AsyncTaskTransit downloader, int type) {

	}
	@Override
	public void httpUploadProgress(int progress, int max,
			AsyncTaskTransit uploadTask) {

	}

}
