/*
 * Passes the person detail reply JSON to LoginWapActivity.getLoginPersonDetail, together with the
 * person id this listener was created with and the invoker hash; the two progress callbacks do
 * nothing.
 */
package solviza.activity;

import util.misc.AsyncTaskTransit;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class LoginPersonDetailListener implements HttpManagerListener {
	
	final LoginWapWebViewClient outer;
	final long personId;
	
	LoginPersonDetailListener(LoginWapWebViewClient outer, long personId) {
		this.outer = outer;
		this.personId = personId;
	}
	
	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit transit, int invokerHashCode) {
		outer.activity.getLoginPersonDetail(result.mJson, personId, invokerHashCode);
	}

	@Override
	public void httpUploadProgress(int bytesRead, int contentLength,
			AsyncTaskTransit transit) {

	}

	@Override
	public void httpDownloadProgress(int bytesRead, int contentLength,
			AsyncTaskTransit transit) {

	}

}
