package solviza;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import server.Store;
import server.Token;
import solviza.data.Common;
import util.network.APIManager;
import util.network.ConnectionAdapter;
import util.share.WXUtils;

/**
 * Runs a test of the app under Robolectric against the server stand-in: the server is up before the
 * application starts, and the store and the app's singletons are dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Up before any test, so the app finds the server from its first request.
	 */
	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void ownServer() throws ReflectiveOperationException {
		StubServer.start();
		// an answer that came in after the last test's quiet wait lost its message when that test's
		// looper was dropped: its entry would go to this test's first request, and each later one
		// to the request before its own
		for (java.util.List<?> cache : answerCaches())
			cache.clear();
	}

	@After
	public void dropState() throws Exception {
		StubServer.reset();
		// answers still on their way go to this test's requests, not to the next test's: the app's
		// HTTP layer queues them in ConnectionAdapter's static lists for its handler
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 5000;
		// Waits until nothing has been queued for 500 ms, giving up after 5 s in all.
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
			idleFor(20);
			// Any waiting answer restarts the 500 ms quiet window.
			if (answersWaiting() > 0)
				quietSince = System.currentTimeMillis();
		}
		// Dropping Common's singleton makes the next test build a fresh one for its own
		// application.
		Field f = Common.class.getDeclaredField("singleton");
		f.setAccessible(true);
		f.set(null, null);
		// the token state of the finished test's requests (anonymous login or refresh under way)
		f = APIManager.class.getDeclaredField("domainDictionaries");
		f.setAccessible(true);
		f.set(null, null);
		// the API managers of the finished test stay linked in APIManager's static list
		f = APIManager.class.getDeclaredField("firstManager");
		f.setAccessible(true);
		f.set(null, null);
		// the WeChat API object holds the finished test's application
		f = WXUtils.class.getDeclaredField("api");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static int answersWaiting() throws ReflectiveOperationException {
		int n = 0;
		for (java.util.List<?> cache : answerCaches())
			n += cache.size();
		return n;
	}

	private static java.util.List<java.util.List<?>> answerCaches() throws ReflectiveOperationException {
		java.util.List<java.util.List<?>> caches = new java.util.ArrayList<>();
		for (String cache : new String[] { "mUploadListenerCache", "mDownloadListenerCache", "mCompeleteListenerCache" }) {
			Field f = ConnectionAdapter.class.getDeclaredField(cache);
			f.setAccessible(true);
			caches.add((java.util.List<?>) f.get(null));
		}
		return caches;
	}

	/** A 1x1 PNG, for the server stand-in's image store. */
	protected static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

	/** Waits until the app has started a screen of that type (skipping others, and Intents with no screen named), and returns its Intent. */
	protected static Intent started(Class<? extends Activity> type) {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			Intent i;
			// Drains the queue; Intents for other screens are dropped, and later calls will not
			// see them again.
			while (found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// getComponent is null for an Intent that names no screen.
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()))
					found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the main looper until done holds, while the app's HTTP threads work. */
	protected static void idleUntil(BooleanSupplier done) {
		// Gives up after 30 s of wall time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idle runs only the work that is due now; the sleep lets the HTTP threads post more.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for a while, letting answers in flight arrive. */
	protected static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A person stored on the server, with the app's main account logged in as them. */
	protected static Token login(String name) {
		Token t = Store.createLoggedInPerson(name);
		Common c = Common.GetSingletonsInstance();
		c.getAccount().loginAs(c.getAccount(), t.personId, t.token);
		return t;
	}
}
