/*
 * Asks the server to unbind one sns account. It broadcasts "unfollow_sns" with 1 on success, or 0
 * after an error toast, carrying snsId.
 */
package solviza.data.action;

import solviza.data.Common;

import util.misc.CustomToast;
import util.misc.JsonUtils;

public class UnfollowSns extends ActionBase
{
	private long snsId;
	
	public UnfollowSns(long snsId)
	{
		this.snsId = snsId;
	}

	@Override
	public String api()
	{
		return "/sns/unbind.json?&auth_token=&sns_id="+String.valueOf(snsId);
	}

	@Override
	public void finished(Object root, int failed_code)
	{
		// Only code 1 counts as success; a missing code reads as -100.
		if (JsonUtils.getInteger(root, "code", -100)==1)
		{
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "unfollow_sns", 1, 0, snsId);
		}
		else
		{
			CustomToast.showToast(JsonUtils.GetError(root, failed_code), false, false);
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "unfollow_sns", 0, 0, snsId);
		}
	}
}
