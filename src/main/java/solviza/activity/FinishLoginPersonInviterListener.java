package solviza.activity;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

/**
 * Shows the inviter found by /invite/get_inviter.json, or the server's error.
 */
class FinishLoginPersonInviterListener implements HttpManagerListener
{
	final FinishLoginPersonActivity2 activity;

	FinishLoginPersonInviterListener(FinishLoginPersonActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void httpDownloadProgress(int progress, int total, AsyncTaskTransit transit) {}

	@Override
	public void httpFinished(HttpManager manager, HttpResult response, AsyncTaskTransit transit, int requestId)
	{
		// A missing code reads as -100, so any reply without code 1 is shown as an error.
		if (JsonUtils.getInteger(response.mJson, "code", -100) == 1)
		{
			Object result = JsonUtils.getObject(response.mJson, "result");
			// A result without invite_code puts an empty string in the code field, and
			// submitInviter would then send it.
			activity.showInviter(JsonUtils.getObject(result, "person"),
					JsonUtils.getString(result, "invite_code", ""));
		}
		else
		{
			CustomToast.showToast(JsonUtils.GetError(response.mJson, requestId), false, false);
		}
	}

	@Override
	public void httpUploadProgress(int progress, int total, AsyncTaskTransit transit) {}
}
