/*
 * Turns an HttpManager completion into the result of an APITask. It sets the task's error code and
 * JSON, logs the raw body when no JSON came back, and then completes the task. Progress events are
 * ignored.
 */
package util.network;

import android.util.Log;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;

class APITaskListener implements HttpManagerListener
{
	final APITask mTask;

	APITaskListener(APITask task)
	{
		super();
		mTask = task;
	}

	@Override
	public void httpFinished(HttpManager httpManager, final HttpResult result, AsyncTaskTransit transit, int statusCode)
	{
		// On a 200 response the error code comes from the body's "code" field, or -100 when that
		// field is absent; any other status becomes the error code as it is.
		if (statusCode == HttpManager.HTTP_OK)
		{
			mTask.m_nErrorCode = JsonUtils.getInteger(result.mJson, "code", -100);
		}
		else
			mTask.m_nErrorCode = statusCode;

		mTask.mJson = result.mJson;

		if (mTask.mJson == null)
		{
			String dataString = null;
			try
			{
				// If mData cannot be turned into a string, the empty catch leaves dataString null,
				// so the fixed fallback message is logged instead.
				dataString = new String(result.mData);
			}
			catch (Exception e)
			{}
			Log.d("error", dataString == null ? "服务器什么都没有返回" : dataString);
		}

		// Completion comes last, so the task's listeners already see both the error code and the
		// JSON.
		mTask.compelete(mTask.m_nErrorCode);
	}

	@Override
	public void httpDownloadProgress(int p1, int p2, AsyncTaskTransit p3)
	{

	}

	@Override
	public void httpUploadProgress(int p1, int p2, AsyncTaskTransit p3)
	{

	}
}
