package solviza;

import android.util.Log;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

/**
 * Reads the acknowledgement of /app/active.json; the reply carries nothing the app keeps, so a
 * failure is only logged.
 */
final class ActiveCallbackListener implements HttpManagerListener
{
	ActiveCallbackListener()
	{
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit transit, int statusCode)
	{
		// A reply without "code" reads as -100, not 1, so it is logged as a failure like any
		// other.
		if (JsonUtils.getInteger(result.mJson, "code", -100) != 1)
		{
			Log.d("active", JsonUtils.GetError(result.mJson, statusCode));
		}
	}

	/**
	 * Progress callbacks are ignored; only the final answer is read.
	 */
	@Override
	public void httpDownloadProgress(int current, int total, AsyncTaskTransit transit)
	{
	}

	@Override
	public void httpUploadProgress(int current, int total, AsyncTaskTransit transit)
	{
	}
}
