package util.misc;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import solviza.data.Common;

/**
 * Static helpers shared across the app: URL encoding, lenient number parsing, unique ids and the
 * time texts shown in lists and chats. Times passed in are Unix seconds unless said otherwise.
 */
public class utils {

	/**
	 * The last id handed out; only generateUniqueID changes it, under the class lock.
	 */
	static int lastID;

	/**
	 * UTF-8 form encoding for one query value; null stays null.
	 */
	public static String URLEncode(String s)
	{
		if (s == null)
			return null;
		try {
			// Form encoding: a space becomes '+', not %20.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Not reached in practice, since every Java platform supports UTF-8.
			return s;
		}
	}

	/**
	 * Splits a query string "a=1&b=x%20y" into decoded pairs; a name without "=" maps to "".
	 */
	public static HashMap<String, String> DecodeUrl(String query)
	{
		HashMap<String, String> result = new HashMap<String, String>();
		// query must not be null. Empty pieces from "&&" are skipped.
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			if (pair.length() == 0)
				continue;
			// Splits at the first '=', so "a=b=c" maps a to "b=c". A repeated name keeps its last
			// value.
			int index = pair.indexOf('=');
			if (index < 0)
				result.put(decode(pair), "");
			else
				result.put(decode(pair.substring(0, index)), decode(pair.substring(index + 1)));
		}
		return result;
	}

	static String decode(String s)
	{
		try {
			// URLDecoder also turns '+' into a space.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// A stray "%" is kept as written.
			return s;
		}
	}

	/**
	 * Numbers, numeric strings and booleans (1 or 0) as int; null and anything else give 0.
	 */
	public static int parseInteger(Object o)
	{
		return JsonUtils.asInteger(o, 0);
	}

	public static long parseLong(Object o)
	{
		return JsonUtils.asLong(o, 0);
	}

	public static int String2Integer(String s)
	{
		try {
			// Surrounding spaces are trimmed; null, empty or out-of-range text gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long String2Long(String s)
	{
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double String2Double(String s)
	{
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A process-wide increasing id, never 0 (callers use 0 for "none").
	 */
	public static synchronized int generateUniqueID()
	{
		lastID++;
		// Past Integer.MAX_VALUE the counter wraps to a negative number and restarts at 1, so ids
		// can repeat after that.
		if (lastID <= 0)
			lastID = 1;
		return lastID;
	}

	public static void SafeClose(Closeable c)
	{
		if (c == null)
			return;
		try {
			// Close failures are dropped; use this only for cleanup where nothing else can be
			// done.
			c.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Start of the current local day, in milliseconds.
	 */
	public static long getToday()
	{
		// Uses the device clock and time zone, whereas tiem2MessageStr uses server time.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Distance in metres between two points given as longitude, latitude in degrees.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2)
	{
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat1 - radLat2;
		double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Haversine on a sphere of radius 6378137 m; one degree of latitude comes to about 111.3
		// km.
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	/**
	 * Time relative to now for lists, e.g. "刚刚", "2分钟前", "3小时前", "昨天 08:30".
	 */
	public static String convertTimestamp2String(long t)
	{
		return Common.TimeToStringForNow(t);
	}

	/**
	 * Time line in a chat: "08:30" today, "昨天 08:30", "前天 08:30", "05月12日 08:30" this year,
	 * "2013年05月12日 08:30" before.
	 */
	public static String tiem2MessageStr(long t)
	{
		Calendar time = Calendar.getInstance();
		// t is in seconds and Calendar takes milliseconds.
		time.setTimeInMillis(t * 1000);
		Calendar today = Calendar.getInstance();
		// Today comes from server time, so a wrong device clock does not move the labels.
		today.setTimeInMillis(Calibrator.currentServerMsTime());
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		int thisYear = today.get(Calendar.YEAR);
		long ms = t * 1000;
		long dayStart = today.getTimeInMillis();
		// A new SimpleDateFormat each call; instances are not thread-safe to share.
		String hm = new SimpleDateFormat("HH:mm").format(time.getTime());
		// A time after today falls through to the date forms below.
		if (ms >= dayStart && ms < dayStart + 24 * 3600 * 1000L)
			return hm;
		if (ms < dayStart && ms >= dayStart - 24 * 3600 * 1000L)
			return "昨天 " + hm;
		// Only the day before yesterday gets here, since yesterday returned above.
		if (ms < dayStart && ms >= dayStart - 2 * 24 * 3600 * 1000L)
			return "前天 " + hm;
		if (time.get(Calendar.YEAR) == thisYear)
			return new SimpleDateFormat("MM月dd日 HH:mm").format(time.getTime());
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time.getTime());
	}

	/**
	 * Month and day, e.g. "05月12日".
	 */
	public static String time2StringMD(long t)
	{
		// t * 1000 is a long, which format treats as milliseconds.
		return new SimpleDateFormat("MM月dd日").format(t * 1000);
	}

	/**
	 * Year, month and day, e.g. "2013年05月12日".
	 */
	public static String time2StringYMD(long t)
	{
		return new SimpleDateFormat("yyyy年MM月dd日").format(t * 1000);
	}
}
