/*
 * Receives the HTTP reply for MeActivityChop; when the JSON code is 1, it passes the result object
 * to updateStats, and it ignores the progress callbacks.
 */
package solviza.activity.person;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class MeChopHttpListener implements HttpManagerListener {
	final MeActivityChop chop;
	
	MeChopHttpListener(MeActivityChop meActivityChop) {
		chop = meActivityChop;
	}

	@Override
	public void httpDownloadProgress(int now, int max, AsyncTaskTransit transit) {
	}

	@Override
	public void httpFinished(HttpManager mgr, HttpResult result, AsyncTaskTransit transit, int optional) {
    	// A missing code reads as 0, so any reply without code 1 is dropped without notice.
    	int code = JsonUtils.getInteger(result.mJson, "code", 0);
    	if (code == 1) {
    		Object item = JsonUtils.getObject(result.mJson, "result");
    		chop.updateStats(item);
    	}
	}

	@Override
	public void httpUploadProgress(int now, int max, AsyncTaskTransit transit) {
	}
	
}
