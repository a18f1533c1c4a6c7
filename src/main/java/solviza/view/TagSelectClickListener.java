package solviza.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * The one-time guide of the post screen's topic tags: a tap takes it away and opens the tag list.
 */
class TagSelectClickListener implements View.OnClickListener {

    final ZTagViewController controller;
    final ViewGroup parentView;
    final ZTagSelectView tagSelectView;

    TagSelectClickListener(ZTagViewController controller, ViewGroup parentView, ZTagSelectView tagSelectView) {
        this.controller = controller;
        this.parentView = parentView;
        this.tagSelectView = tagSelectView;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is the guide itself, so removing it from parentView takes it off the
        // screen before the tag list opens.
        parentView.removeView(v);
        tagSelectView.show();
    }
}
