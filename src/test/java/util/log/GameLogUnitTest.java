package util.log;

import static org.junit.Assert.assertTrue;

import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app's own JUnit 3 case util.log.UnitTest (it lives in src/main/java, where surefire does
 * not look) with the tests, each of its cases given the application as its context.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLogUnitTest {

	@Test
	public void utilLogUnitTestPasses() {
		TestSuite suite = new TestSuite(UnitTest.class);
		// TestSuite makes a separate UnitTest instance for each test method, so every one of them
		// must get the context before the suite runs.
		for (int i = 0; i < suite.testCount(); i++)
			((UnitTest) suite.testAt(i)).setContext(RuntimeEnvironment.getApplication());
		TestResult result = new TestResult();
		suite.run(result);
		// Requiring exactly three runs makes the test fail if a case is added or dropped, not only
		// if one fails.
		assertTrue(result.errorCount() + " errors, " + result.failureCount() + " failures",
				result.wasSuccessful() && result.runCount() == 3);
	}
}
