package util.misc;

import android.app.Application;
import android.text.TextUtils;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

/**
 * Reads the /app/version.json reply: when the server's version is newer than the running one it
 * posts the update notification with the download url. A check the user asked for (force false)
 * also tells when there is nothing newer, or why the check failed.
 */
class VersionCheckListener implements HttpManagerListener
{
	/**
	 * False for a check the user asked for, true for a silent one that only notifies.
	 */
	final boolean force;
	final Application application;
	final String version;

	VersionCheckListener(boolean force, Application application, String version)
	{
		this.force = force;
		this.application = application;
		this.version = version;
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit transit, int statusCode)
	{
		// The check is over, so the next checkVersion may run.
		VersionManager.isChecking = false;

		// With -100 as the default, a missing or unreadable code counts as a failure.
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1)
		{
			Object info = JsonUtils.getObject(result.mJson, "result");
			String latestVersion = JsonUtils.getString(info, "version", "");
			// Empty when missing, and an empty url never shows the notification.
			String url = JsonUtils.getString(info, "url", "");
			// isNeedUpdate answers true when its first argument is the newer one, so the server's
			// version goes first.
			if (!TextUtils.isEmpty(url) && VersionManager.isNeedUpdate(latestVersion, version))
			{
				VersionManager.showUpdateNotification(application, url);
			}
			else if (!force)
			{
				// Also shown when the server has a newer version but sends no url.
				CustomToast.showToast("已经是最新版本", true, false);
			}
		}
		else if (!force)
		{
			// Only for a check the user asked for; a silent check fails quietly.
			CustomToast.showToast(JsonUtils.GetError(result.mJson, statusCode), false, false);
		}
	}

	/**
	 * The progress of this small reply is not used.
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
