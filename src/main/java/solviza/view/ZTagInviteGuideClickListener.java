package solviza.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The one-time guide to inviting friends: a tap takes it away.
 */
class ZTagInviteGuideClickListener implements View.OnClickListener {

    final ZTagViewController controller;
    final ViewGroup parentView;

    ZTagInviteGuideClickListener(ZTagViewController controller, ViewGroup parentView) {
        this.controller = controller;
        this.parentView = parentView;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is the guide itself, so once it is removed it cannot be tapped again.
        parentView.removeView(v);
    }
}
