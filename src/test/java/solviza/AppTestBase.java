package solviza;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void ownServer() {
		StubServer.start();
	}

	@After
	public void dropState() throws Exception {
		StubServer.reset();
		// answers still on their way go to this test's requests, not to the next test's: the app's
		// HTTP layer queues them in ConnectionAdapter's static lists for its handler
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 5000;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 500) {
			idleFor(20);
			if (answersWaiting() > 0)
				quietSince = System.currentTimeMillis();
		}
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
		for (String cache : new String[] { "mUploadListenerCache", "mDownloadListenerCache", "mCompeleteListenerCache" }) {
			Field f = ConnectionAdapter.class.getDeclaredField(cache);
			f.setAccessible(true);
			n += ((java.util.List<?>) f.get(null)).size();
		}
		return n;
	}

	/** Runs the main looper until done holds, while the app's HTTP threads work. */
	protected static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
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
