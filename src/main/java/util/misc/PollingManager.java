/*
 * Shares one polling request among callers by counting them. The first start creates an
 * HttpManager and an APIManager and sends one GET for the commodity; later starts only raise the
 * count. The stop that brings the count back to 0 recycles both managers and clears the state, so
 * each stop must pair with a start.
 */
package util.misc;

import android.os.Handler;

import util.network.APIManager;
import util.network.HttpManager;

public class PollingManager {
    Handler handler;
    HttpManager httpManager;
    APIManager apiManager;
    Object result;
    int userCount;

	public interface PollingListener {
		public void onPollingFinished(Object result);
	}

	void requestPolling(long aid, PollingListener l) {
		String url = "/commodity/polling.json?commodity_id=" + aid + "&auth_token=";
		apiManager.InvokeGetApi(url, new PollingResponseListener(this, l, aid), null, 0);
		handler = null;
	}

	public void start(long aid, PollingListener l) {
        if (userCount == 0) {
        	httpManager = new HttpManager(1);
        	apiManager = new APIManager(httpManager);
        	requestPolling(aid, l);
        }
        ++userCount;
	}

	public void stop() {
		--userCount;
		if (userCount == 0) {
			result = null;
			apiManager.recyle();
			httpManager.recyle();
			apiManager = null;
			httpManager = null;
			handler = null;
		}
	}
}
