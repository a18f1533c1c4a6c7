/*
 * Asks the server to unfollow one person. It broadcasts the outcome as an "unfollow_person"
 * message: 1 on success, 0 on failure, with the person id as payload.
 */
package solviza.data.action;

import solviza.data.Common;

import util.misc.CustomToast;
import util.misc.JsonUtils;

public class UnfollowPerson extends ActionBase
{
	long personId;
	
	public UnfollowPerson(long personId)
	{
		this.personId = personId;
	}

	@Override
	public String api()
	{
		return "/person/unfollow.json?&auth_token=&person_id=" + personId;
	}

	@Override
	public void finished(Object root, int failed_code)
	{
		// A missing code gives -100, which shows the server error as a toast before the failure
		// broadcast.
		if (JsonUtils.getInteger(root, "code", -100)==1)
		{
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "unfollow_person", 1, 0, personId);
		}
		else
		{
			CustomToast.showToast(JsonUtils.GetError(root, failed_code), false, false);
			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "unfollow_person", 0, 0, personId);
		}
	}
}
