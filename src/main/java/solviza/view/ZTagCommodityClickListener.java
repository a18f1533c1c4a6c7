/*
 * On any click, dismisses the controller's content from the stored container and then opens
 * PostCommodityActivity with that container's context. The container is held here so that both
 * steps work on the same view group, whichever view was clicked.
 */
package solviza.view;

import android.view.View;
import android.view.ViewGroup;

import solviza.activity.post.PostCommodityActivity;

class ZTagCommodityClickListener implements View.OnClickListener {

    final ZTagViewController controller;
    final ViewGroup container;
    
    ZTagCommodityClickListener(ZTagViewController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }
    
    @Override
    public void onClick(View v) {
        controller.dismiss(this.container);
        PostCommodityActivity.launch(this.container.getContext());
    }
}
