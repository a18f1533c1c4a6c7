/*
 * Static logger that sends messages to Android's Log and, while writeToFile is set, appends them
 * to a per-day text file under logDirectory. Every level method funnels into printLog, which does
 * nothing while enabled is false. delFile removes the daily file dated keepDays back, and the
 * overwrite methods replace one separate file on each call.
 */
package util.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmartLog {
	private static Boolean enabled = false;
	private static Boolean writeToFile = true;
	private static char level = 'v'; // 输出日志等级,VERBOSE < DEBUG < INFO < WARN < ERROR < ASSERT.
	private static String logDirectory = "/sdcard/.me.solviza";
	private static int keepDays = 0; // 日志保存时间
	private static String logFileName = "solviza_log.txt"; // 日志文件名
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Subtracts keepDays from today's day of month; Calendar is lenient by default, so a day such
	 * as 3 - 5 rolls back into the previous month. With keepDays at 0 the result is today.
	 */
	private static Date getCutoffDate() {
		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(today);
		calendar.set(Calendar.DAY_OF_MONTH,
				calendar.get(Calendar.DAY_OF_MONTH) - keepDays);
		return calendar.getTime();
	}

	/**
	 * Here level is the message's level and SmartLog.level is the configured threshold. A message
	 * whose branch test fails, such as 'e' under a 'w' threshold, still reaches Log.v, and the
	 * file write below runs whichever branch was taken.
	 */
	private static void printLog(String tag, String msg, char level) {
		if (!enabled)
			return;

		if ('e' == level
				&& ('e' == SmartLog.level || 'v' == SmartLog.level)) { // 输出错误信息
			Log.e(tag, msg);
		} else if ('w' == level
				&& ('w' == SmartLog.level || 'v' == SmartLog.level)) {
			Log.w(tag, msg);
		} else if ('d' == level
				&& ('d' == SmartLog.level || 'v' == SmartLog.level)) {
			Log.d(tag, msg);
		} else if ('i' == level
				&& ('d' == SmartLog.level || 'v' == SmartLog.level)) {
			Log.i(tag, msg);
		} else {
			Log.v(tag, msg);
		}
		if (writeToFile) {
			appendToFile(String.valueOf(level), tag, msg);
		}
	}

	private static void appendToFile(String logLevel, String tag, String text) {
		Date today = new Date();
		String dateStr = dateFormat.format(today);
		String newText = timestampFormat.format(today) + "    "
				+ String.valueOf(logLevel) + "    " + tag + "    " + text; // 新的日志文本信息
		// The day's date is prefixed to logFileName, so each day gets its own file, and delFile
		// finds old files by the same naming.
		File logFile = new File(logDirectory, dateStr + logFileName);
		FileWriter fw;
		try {
			fw = new FileWriter(logFile, true); // 以追加的方式写文件
			BufferedWriter writer = new BufferedWriter(fw);
			writer.write(newText);
			writer.newLine(); // 写入换行符
			writer.close();
			fw.close();
		} catch (IOException e) {
			// A write failure only prints a stack trace; the line is lost and the caller is not
			// told.
			e.printStackTrace();
		}
	}

	public static String convertTime(long time) {
		Date date = new Date(time);
		String logTime = timestampFormat.format(date);
		return logTime;
	}

	public static void d(String tag, Object msg) {
		// msg must not be null, because toString is called on it before printLog checks enabled.
		printLog(tag, msg.toString(), 'd');
	}

	public static void d(String tag, String msg) {
		printLog(tag, msg, 'd');
	}

	public static void delFile() {
		String needDelFile = dateFormat.format(getCutoffDate());
		File file = new File(logDirectory, needDelFile + logFileName);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void e(String tag, Object msg) {
		printLog(tag, msg.toString(), 'e');
	}

	public static void e(String tag, String msg) {
		printLog(tag, msg, 'e');
	}

	public static void i(String tag, Object msg) {
		printLog(tag, msg.toString(), 'i');
	}

	public static void i(String tag, String msg) {
		printLog(tag, msg, 'i');
	}

	public static void overwriteException(String msg, Throwable e) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The stack trace is printed into an in-memory buffer and decoded as UTF8, so it can be
		// written after msg.
		e.printStackTrace(new PrintStream(stream));
		try {
			overwriteLogToFile(msg + "\n" + stream.toString("UTF8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	public static void overwriteLogToFile(String text) {
		Date today = new Date();
		// The timestamp is joined to text with no separator between them.
		String newText = timestampFormat.format(today) + text; // 新的日志文本信息
		File logFile = new File(logDirectory, "overwritelog.txt");
		FileWriter fw;
		try {
			fw = new FileWriter(logFile, false); // 不以追加的方式写文件
			BufferedWriter writer = new BufferedWriter(fw);
			writer.newLine(); // 写入换行符
			writer.write(newText);
			writer.newLine(); // 写入换行符
			writer.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void v(String tag, Object msg) {
		printLog(tag, msg.toString(), 'v');
	}

	public static void v(String tag, String msg) {
		printLog(tag, msg, 'v');
	}

	public static void w(String tag, Object msg) {
		printLog(tag, msg.toString(), 'w');
	}

	public static void w(String tag, String msg) {
		printLog(tag, msg, 'w');
	}
}
