package solviza.activity;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

/**
 * Keeps the id and address of the avatar just uploaded, for the registration step.
 */
class FinishLoginPersonLogoListener implements HttpManagerListener
{
	final FinishLoginPersonActivity2 activity;

	FinishLoginPersonLogoListener(FinishLoginPersonActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void httpDownloadProgress(int progress, int total, AsyncTaskTransit transit) {}

	@Override
	public void httpFinished(HttpManager manager, HttpResult response, AsyncTaskTransit transit, int requestId)
	{
		if (JsonUtils.getInteger(response.mJson, "code", -100) == 1)
		{
			Object result = JsonUtils.getObject(response.mJson, "result");
			// A reply without image_id resets logoId to null, so the registration goes without a
			// logo. A missing url keeps the old address.
			activity.logoId = JsonUtils.getString(result, "image_id", null);
			activity.logoUrl = JsonUtils.getString(result, "url", activity.logoUrl);
		}
		else
		{
			// On failure both fields keep their earlier values, including an earlier upload's id.
			CustomToast.showToast(JsonUtils.GetError(response.mJson, requestId), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total, AsyncTaskTransit transit) {}
}
