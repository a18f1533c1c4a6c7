package solviza.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.mapapi.MapActivity;

/**
 * Base of the app's screens. It is a Baidu MapActivity so that any screen can host a MapView after
 * initMapActivity; screens without a map keep the default isRouteDisplayed.
 */
public class BaseActivity extends MapActivity {

	/**
	 * Delivers messages to handleMessage while this activity is not finishing.
	 */
	protected final Handler mHandler = new BaseActivityHandler(this);

	/**
	 * Enter animation of the screen being opened, by action type: 2 (modal) rises from the bottom,
	 * 3 (fade) fades in. Other types have none (0).
	 */
	public static int getOpenEnterAnimationId(int actionType) {
		// Types other than 2 and 3, negatives included, fall through to 0.
		switch (actionType) {
		case 2:
			return R.anim.in_bottom_to_top;
		case 3:
			return R.anim.in_fade;
		}
		return 0;
	}

	/**
	 * Exit animation of the screen left behind, by action type: it stays put under a modal (2)
	 * screen and fades out under a fade (3) screen. Other types have none (0).
	 */
	public static int getOpenExitAnimationId(int actionType) {
		// Read with the same action type as getOpenEnterAnimationId, so both screens animate in
		// step.
		switch (actionType) {
		case 2:
			return R.anim.anim_stay;
		case 3:
			return R.anim.activity_fade_out;
		}
		return 0;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Handles a message posted to mHandler; true means handled. Subclasses override this.
	 */
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Receives the messages handleMessage left unhandled.
	 */
	public void $messageNotHandled(Message msg) {
		// Uses the concrete subclass name, so the warning tells which screen dropped the message.
		Log.w(getClass().getSimpleName(), "message not handled: " + msg.what);
	}
}
