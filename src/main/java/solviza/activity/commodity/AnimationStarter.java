/*
 * Wraps the start of a frame animation in a Runnable, so a caller can schedule the start for later
 * instead of starting it right away.
 */
package solviza.activity.commodity;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    final AnimationDrawable drawable;
    final CommodityDetailActivity activity;

    AnimationStarter(CommodityDetailActivity activity, AnimationDrawable drawable) {
        this.activity = activity;
        this.drawable = drawable;
    }

    public void run() {
        // Starting the animation here, rather than when the object is built, is the reason this
        // class exists.
        drawable.start();
    }
}
