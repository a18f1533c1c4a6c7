package solviza.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The one-time guide over the bid button: a tap takes it away and leaves the button it points at.
 */
class TagViewClickListener implements View.OnClickListener {

    final ZTagViewController controller;
    final ViewGroup parentView;
    final View bubbleView;

    TagViewClickListener(ZTagViewController controller, ViewGroup parentView, View bubbleView) {
        this.controller = controller;
        this.parentView = parentView;
        this.bubbleView = bubbleView;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is the guide itself; removing it uncovers the bid button, and nothing
        // else happens here.
        parentView.removeView(v);
    }
}
