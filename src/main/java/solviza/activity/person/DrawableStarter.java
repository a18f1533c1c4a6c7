/*
 * Starts a frame animation when run; posting it to a view defers the start until that view's
 * message queue runs it.
 */
package solviza.activity.person;

import android.graphics.drawable.AnimationDrawable;

class DrawableStarter implements Runnable {
    final MedalActivityNew activity;
	final AnimationDrawable drawable;

    DrawableStarter(MedalActivityNew activity, AnimationDrawable drawable) {
        this.activity = activity;
		this.drawable = drawable;
    }

    public void run() {
        drawable.start();
    }
}
