package solviza;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import solviza.activity.TabBarContainerActivity;

/**
 * The start command (README): boots the app under Robolectric with the server stand-in running,
 * starts the launcher the manifest names, starts each activity the app asks for, as the system
 * would, until the tab container shows, then prints the texts on screen and writes start.png
 * beside the build's resources (target/start.png).
 *
 * <pre>mvn -B -q test -Dtest=Start</pre>
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	/**
	 * Every activity built so far, finished ones included; runFor destroys the finished ones.
	 */
	private final List<ActivityController<? extends Activity>> running = new ArrayList<ActivityController<? extends Activity>>();

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest has no MAIN/LAUNCHER activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null)
			throw new AssertionError("the manifest names no launcher activity");
		System.out.println("launcher: " + launch.getComponent().getClassName());
		show(launch);

		TabBarContainerActivity tabs = null;
		long end = System.currentTimeMillis() + 30000;
		// Polls in steps of 100 ms of looper time, for up to 30 s of wall time.
		while (tabs == null) {
			runFor(100);
			for (ActivityController<? extends Activity> c : running) {
				// A finishing container does not count, because a new one may still come.
				if (c.get() instanceof TabBarContainerActivity && !c.get().isFinishing())
					tabs = (TabBarContainerActivity) c.get();
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the tab container did not show");
		}
		// Without this the tab content stays empty under Robolectric. After it, 150 steps of 100
		// ms give 15 s of looper time.
		showTabContent(tabs);
		// lets the first answers in
		for (int i = 0; i < 150; i++)
			runFor(100);

		for (ActivityController<? extends Activity> c : running) {
			Activity a = c.get();
			// Finished screens are skipped, since their windows are no longer shown.
			if (a.isFinishing())
				continue;
			System.out.println("== " + a.getClass().getName());
			printTexts(a.getWindow().getDecorView());
		}
		File png = new File(buildDirectory(), "start.png");
		writePng(tabs.getWindow().getDecorView(), png);
		System.out.println("screen: " + png.getAbsolutePath());
	}

	/** Runs the main looper for ms of its clock, starting what the app asked to start. */
	private void runFor(long ms) throws Exception {
		// idleFor moves the looper's clock forward, so posted delays run without waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		// This real sleep gives the app's HTTP threads time to post their answers.
		Thread.sleep(10);
		List<Intent> started = new ArrayList<Intent>();
		Intent next;
		// Intents started through the application rather than through an activity.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			started.add(next);
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(running)) {
			while ((next = shadowOf(c.get()).getNextStartedActivity()) != null)
				started.add(next);
			// Takes a finishing activity through its last callbacks, as the system would.
			if (c.get().isFinishing() && !c.get().isDestroyed())
				c.pause().stop().destroy();
		}
		// the latest comes first
		Collections.reverse(started);
		for (Intent intent : started)
			show(intent);
	}

	private void show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = activityClass(intent);
		// setup runs create, start and resume; an Intent that resolves to nothing is only printed.
		if (type != null)
			running.add(Robolectric.buildActivity(type, intent).setup());
	}

	/** The app's activity that the intent resolves to, or null (then printed). */
	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		if (info == null) {
			System.out.println("(no activity here for " + intent + ")");
			return null;
		}
		// Resolved through the manifest, so an Intent given only by action still finds its class.
		return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
	}

	/**
	 * What the framework's TabHost does with an Intent tab, which Robolectric's TabHost leaves
	 * undone (it keeps the specs only): runs the current tab's activity as a child of the
	 * container and puts its window into the tab content.
	 */
	private void showTabContent(TabActivity container) throws ClassNotFoundException {
		TabHost.TabSpec spec = shadowOf(container.getTabHost()).getCurrentTabSpec();
		Class<? extends Activity> type = activityClass(shadowOf(spec).getContentAsIntent());
		if (type == null)
			return;
		ActivityController<? extends Activity> child = Robolectric.buildActivity(type, shadowOf(spec).getContentAsIntent()).create();
		// Setting mParent makes getParent() return the container for the tab's activity.
		ReflectionHelpers.setField(child.get(), "mParent", container);
		// postCreate is called by hand, because create alone does not run it.
		child.start().postCreate(null).resume();
		((ViewGroup) container.findViewById(android.R.id.tabcontent)).addView(child.get().getWindow().getDecorView(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static void printTexts(View view) {
		// Skips hidden views and views wholly off screen, together with their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect()))
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
				System.out.println(text);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				printTexts(group.getChildAt(i));
		}
	}

	private static void writePng(View root, File file) throws Exception {
		// root must be laid out first, because a zero size makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawing into a bitmap needs the NATIVE graphics mode set on the class.
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The build directory: where the resource apk that Robolectric reads was written. */
	private static File buildDirectory() throws Exception {
		Properties p = new Properties();
		// Robolectric's config from the Android build, which names the resource apk.
		try (InputStream in = Start.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
			p.load(in);
		}
		return new File(p.getProperty("android_resource_apk")).getParentFile();
	}
}
