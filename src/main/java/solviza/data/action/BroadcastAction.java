package solviza.data.action;

import solviza.data.Common;

import util.misc.CustomToast;
import util.misc.JsonUtils;

/**
 * An action on one target whose outcome is broadcast under its message name with 1 for success and
 * 0 for failure, always carrying the target id (as UnfollowPerson does for "unfollow_person").
 */
class BroadcastAction extends ActionBase
{
	final String url;
	final String message;
	final long id;

	BroadcastAction(String url, String message, long id)
	{
		this.url = url;
		this.message = message;
		this.id = id;
	}

	@Override
	public String api()
	{
		return url;
	}

	@Override
	public void finished(Object root, int failed_code)
	{
		// A missing code reads as -100 and counts as a failure.
		if (JsonUtils.getInteger(root, "code", -100)==1)
		{
			// Listeners tell the outcomes apart by the status, 1 here and 0 below. Both carry the
			// target id.
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, message, 1, 0, id);
		}
		else
		{
			// The error text comes from the answer, or from failed_code when the answer has none.
			CustomToast.showToast(JsonUtils.GetError(root, failed_code), false, false);
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, message, 0, 0, id);
		}
	}
}
