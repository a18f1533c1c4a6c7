package solviza.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import solviza.MyApplication;

/**
 * Small helpers shared by the screens: the soft keyboard, and whether the app is in front.
 */
public class AppUtil
{
	/**
	 * True while this app's process is the foreground one; the API queue sends only then.
	 */
	public static boolean isRunInForground()
	{
		Context context = MyApplication.mInstance;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which counts as not in front.
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo process : processes)
		{
			// Only the process named after the package counts; another process of the app, named
			// with a ":" suffix, does not.
			if (process.processName.equals(context.getPackageName()))
			{
				// Only IMPORTANCE_FOREGROUND counts; an app that is visible but covered reads as
				// not in front.
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * Hides the keyboard of whatever view of the activity has the focus.
	 */
	public static void hideInputMethod(Activity activity)
	{
		View focus = activity.getCurrentFocus();
		// With nothing focused, the decor view gives a token of the same window.
		if (focus == null)
			focus = activity.getWindow().getDecorView();
		hideInputMethod(activity, focus);
	}

	public static void hideInputMethod(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showInputMethod(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request the system may ignore; the view should already hold the
		// focus.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * The daily step started from the launcher and the contacts tab. Neither its endpoint nor what
	 * it reads from the resolver is in the sources, so it sends nothing.
	 */
	public static void getSkyBlue(Activity activity, ContentResolver resolver)
	{
	}
}
