/*
 * Closes an activity after 300 seconds without activity. Each onActivity() call cancels the
 * pending task and schedules a new FinishListener on a single-thread scheduler, so repeated calls
 * keep postponing the finish. The constructor arms the first countdown. shutdown() cancels the
 * pending task and stops the scheduler, after which scheduling is rejected.
 */
package util.activity.qr.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 * 
 */
public final class InactivityTimer {

	private final ScheduledExecutorService inactivityTimer = Executors
			.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
	private final Activity activity;
	private ScheduledFuture<?> inactivityFuture = null;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	private void cancelTimer() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void onActivity() {
		cancelTimer();
		inactivityFuture = inactivityTimer.schedule(new FinishListener(
				activity), 300, TimeUnit.SECONDS);
	}

	public void shutdown() {
		cancelTimer();
		inactivityTimer.shutdown();
	}
}
