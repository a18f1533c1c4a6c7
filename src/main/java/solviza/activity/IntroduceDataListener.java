/*
 * Handles the reply to the introduction data request. When the JSON "code" is 1, it saves the
 * fetch time and the "result" JSON as a string in the default preferences, swaps the data into the
 * activity and refreshes the adapter. Any other code, including the -100 used when "code" is
 * missing, keeps the current data. The progress callbacks are ignored.
 */
package solviza.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class IntroduceDataListener implements HttpManagerListener {
	final IntroduceActivity activity;
	
	IntroduceDataListener(IntroduceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit transit, int invokerHashCode) {
		int status = JsonUtils.getInteger(result.mJson, "code", -100);
		if (status == 1) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance); 
			sharedPref.edit().putLong("introduce_date", System.currentTimeMillis()).commit();
			activity.introduceData = JsonUtils.getObject(result.mJson, "result");
			sharedPref.edit().putString("introduce", activity.introduceData.toString()).commit();
			activity.introduceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void httpUploadProgress(int progress, int startedNum,
			AsyncTaskTransit transit) {

	}

	@Override
	public void httpDownloadProgress(int progress, int startedNum,
			AsyncTaskTransit transit) {

	}
}
