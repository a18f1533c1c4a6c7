package sdk.common.base.log;

import android.util.Log;

/**
 * The push module's log line.
 */
public class Logger {
	public static void log(String tag, String message) {
		// Debug level only; tag and message reach logcat unchanged.
		Log.d(tag, message);
	}
}
