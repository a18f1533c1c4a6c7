/*
 * Stand-in for android.test.AndroidTestCase (the served android-test jar only throws "Stub!"): a
 * JUnit 3 TestCase that carries a Context.
 */
package android.test;

import android.content.Context;

import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}
}
