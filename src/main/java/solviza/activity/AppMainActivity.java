package solviza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: a splash that runs the daily sky-blue step, then opens the tabs after a short
 * pause (AppMainStartTask closes the splash).
 */
public class AppMainActivity extends Activity {
	
	/**
	 * Milliseconds the splash stays before the tabs open.
	 */
	static final long SPLASH_MILLIS = 1500;
	
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);
		
		// Posted before the delayed start, so on the main thread the sky-blue step runs first.
		handler.post(new AppMainSkyBlueTask(this));
		handler.postDelayed(new AppMainStartTask(this), SPLASH_MILLIS);
	}
}
