/*
 * Fills the medal detail screen from an HTTP reply by reading the "medal" object inside "result"
 * from the JSON. Its description, icon, name and level are then written into views of the given
 * activity. Only httpFinished does any work; both progress callbacks are empty.
 */
package solviza.activity.person;

import android.view.View;
import android.widget.TextView;

import solviza.view.ImageDownloadView;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class MedalDetailHttpListener implements HttpManagerListener
{
	final MedalDetailActivity activity;
	MedalDetailHttpListener(MedalDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public void httpFinished(HttpManager httpManager, HttpResult httpResult, AsyncTaskTransit transit, int method)
	{
		Object obj = JsonUtils.getObject(httpResult.mJson, "result");
		Object medal = JsonUtils.getObject(obj, "medal");

		TextView desc_view = (TextView) activity.findViewById(2131099872);
		desc_view.setText(JsonUtils.getString(medal, "desc", ""));

		ImageDownloadView iconView = (ImageDownloadView) activity.findViewById(2131099865);
		String icon = JsonUtils.getString(medal, "icon", "");
		iconView.setImageUrl(icon, 0);

		// The name sets both the navigation bar title and the title view, with a fixed label used
		// when the key is missing.
		String name = JsonUtils.getString(medal, "name", "勋章");

		activity.mNavigationBar.setCenterString(name);

		TextView titleView = (TextView) activity.findViewById(2131099863);
		titleView.setText(name);

		int iget = JsonUtils.getInteger(medal, "iget", 0);
		// The level badge is shown only when iget is nonzero and next_level is above 1, and it
		// displays one less than next_level; for example, next_level 3 gives "LV2".
		if(iget != 0)
		{
			int nextLevel = JsonUtils.getInteger(medal, "next_level", 0);
			if(nextLevel > 1)
			{
				activity.findViewById(2131099866).setVisibility(View.VISIBLE);
				TextView level = ((TextView) activity.findViewById(2131099867));
				level.setText("LV" + (nextLevel - 1));
			}
		}
	}

	@Override public void httpDownloadProgress(int total, int downloaded, AsyncTaskTransit transit)
	{
	}

	@Override public void httpUploadProgress(int total, int uploaded, AsyncTaskTransit transit)
	{
	}
}
