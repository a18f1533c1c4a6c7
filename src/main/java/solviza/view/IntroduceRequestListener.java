/*
 * Handles the reply to an introduction request. When the JSON code is 1, it stores the current
 * time and the result object in the default shared preferences. It also gives that object to the
 * controller and refreshes the controller's adapter.
 */
package solviza.view;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solviza.MyApplication;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class IntroduceRequestListener implements HttpManagerListener {
	
	private final IntroduceViewController controller;

	IntroduceRequestListener(IntroduceViewController controller)
	{
		this.controller = controller;
	}

	/**
	 * Progress callbacks are ignored, and only the finished reply matters.
	 */
	@Override
	public void httpDownloadProgress(int w, int total, AsyncTaskTransit ext) {
	}

	@Override
	public void httpFinished(HttpManager downloader, HttpResult result,
			AsyncTaskTransit ext, int status) {
		// A missing code reads as -100, so any reply without code 1 leaves the stored data
		// untouched.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if( code == 1 )
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
			settings.edit().putLong("introduce_date", System.currentTimeMillis()).commit();
			controller.guideData = JsonUtils.getObject(result.mJson, "result");
			settings.edit().putString("introduce", controller.guideData.toString()).commit();
			// The adapter is notified only after guideData has been replaced, so it reads the new
			// object.
			controller.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void httpUploadProgress(int b, int read, AsyncTaskTransit ext) {
	}

}
