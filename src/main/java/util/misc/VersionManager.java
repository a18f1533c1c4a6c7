/*
 * checkVersion sends one version-check GET, tagged with the build's channel meta-data and platform
 * id, and hands the installed versionName and the force flag to a VersionCheckListener.
 * isNeedUpdate compares dotted version strings part by part. showUpdateNotification posts a
 * notification that opens a given URL.
 */
package util.misc;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import solviza.R;
import solviza.data.Common;

public class VersionManager {
	
	/**
	 * Set by checkVersion and never cleared in this class; checkVersion returns at once while it
	 * is true.
	 */
	static boolean isChecking = false;
	
    static void showUpdateNotification(Context context, String url)
    {
    	NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification notification = new Notification();
    	notification.icon = R.drawable.notify;
    	notification.tickerText = "闲置集市发现新版本！点击更新~"; 
    	notification.defaults = Notification.DEFAULT_SOUND;
    	notification.audioStreamType= -1;
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	// This second icon assignment overrides the first.
    	notification.icon = R.drawable.ico_notifi_mini;
    	
    	Intent notificationIntent=new Intent();
    	notificationIntent.setAction(Intent.ACTION_VIEW);
    	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	notificationIntent.setData(Uri.parse(url));
    	PendingIntent pi=PendingIntent.getActivity( context, 0 , notificationIntent,Intent.FLAG_ACTIVITY_NEW_TASK) ;
    	notification.setLatestEventInfo(context, "闲置集市", "闲置集市发现新版本！点击更新~", pi);
    	// The fixed id 0 makes each new update notification replace the previous one.
    	notificationManager.notify(0, notification);
         
    }
    
	public static void checkVersion(Application application, boolean force) {
		if (isChecking)
			return;
		
		isChecking = true;

		try {

			ApplicationInfo appInfo = application.getPackageManager()
							        .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
			// A missing "channel" meta-data entry, like any other failure here, is caught below
			// and printed, and no request is sent.
			String apiUrl = "/app/version.json?&auth_token=" + "&channel_id="
					+ appInfo.metaData.get("channel");
			String apiUrlWithPlatId = apiUrl + "&platform_id="
					+ String.valueOf(2);

			PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(),
													0);
			String version = info.versionName;

			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
					apiUrlWithPlatId, new VersionCheckListener(force, application, version), null,
					0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns true for an empty latestVersion, or when the first differing numeric part of version
	 * is larger. For example, "1.3" against "1.2" gives true, "1.2" against "1.3" gives false, and
	 * "1.2" against "1.2.1" gives false because only the shared parts are compared.
	 */
	public static boolean isNeedUpdate(String version, String latestVersion) {

		try {

			if (TextUtils.isEmpty(latestVersion))
				return true;

			String[] versionInfos = version.split("\\.");
			String[] latestVersionInfos = latestVersion.split("\\.");

			int min = Math.min(versionInfos.length, latestVersionInfos.length);

			for (int i = 0; i < min; i++) {
				int versionNum = Integer.parseInt(versionInfos[i]);
				int latestVersionNum = Integer.parseInt(latestVersionInfos[i]);

				if (versionNum > latestVersionNum)
					return true;

				if (versionNum < latestVersionNum)
					return false;
			}

		} catch (Exception e) {
			// A non-numeric part or a null version ends up here and yields false.
			e.printStackTrace();
			return false;
		}

		return false;
	}
}
