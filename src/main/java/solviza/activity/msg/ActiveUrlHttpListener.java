/*
 * Receives the new-activity count requested by ActiveActivity.initActivitiesNum. A non-zero you
 * value, with 0 as the fallback, makes it build the activity list address from the account's host
 * and auth token and load it into the activity's web view.
 */
package solviza.activity.msg;

import android.view.LayoutInflater;

import solviza.data.Common;
import solviza.data.UserAccount;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ActiveUrlHttpListener implements HttpManagerListener {
	final ActiveActivity activity;
	ActiveUrlHttpListener( ActiveActivity activity )
	{
		this.activity = activity;
	}
	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit transit,
			int status) {
		int newNum = JsonUtils.getInteger(result.mJson, "you", 0);
		if (newNum != 0) {
			UserAccount a = Common.GetSingletonsInstance().getAccount();

			String host_url = a.getHost();

			// Host, fixed path and auth token are joined by plain string concatenation, so a null
			// host or token ends up in the address as text.
			String url = host_url + "/activity/list.json?&auth_token="
					+ a.getAuthToken();
			// loadUrl also records currentUrl, which lets the reload button work afterwards.
			activity.loadUrl(url);
		} else {
			LayoutInflater inflater = LayoutInflater.from( activity );
			inflater.inflate(2130903268, null);
		}
	}
	
	@Override
	public void httpDownloadProgress(int mDownloadLen, int mTotalSize, AsyncTaskTransit transit) {
		
	}

	@Override
	public void httpUploadProgress(int mDownloadLen, int mTotalSize, AsyncTaskTransit transit) {
		
	}
}
