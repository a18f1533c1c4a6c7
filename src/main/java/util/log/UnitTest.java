/*
 * Android test cases that only run code and make no assertions, so each passes unless an exception
 * is thrown.
 */
package util.log;

import android.test.AndroidTestCase;

import java.io.UnsupportedEncodingException;

import util.misc.utils;

public class UnitTest extends AndroidTestCase {

	public void testURL() {
		try {
			"{\"code\":1,\"error\":\"\",\"result\":null,\"messageNo\":{\"notification\":0,\"message\":1,\"commodity\":0,\"bid\":0,\"comment\":1,\"attention\":0,\"activity\":0,\"invite\":0,\"feed\":5}}"
					.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void testTime()
	{
		
	}
	
	public void testMessageTime()
	{
		// 3 * 24 * 3600 * 1000 is 259,200,000 ms, which fits in an int; the argument is a moment
		// three days ago, in seconds.
		utils.tiem2MessageStr((System.currentTimeMillis() - 3 * 24 * 3600 * 1000) / 1000);
	}
}
