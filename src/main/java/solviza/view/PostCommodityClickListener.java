package solviza.view;

import android.view.View;

import solviza.activity.post.PostCommodityActivity;

/**
 * The topic guide loaded from /ztag/show.json: a tap closes it and opens posting under its tag.
 */
class PostCommodityClickListener implements View.OnClickListener {

    final ZTagLoadListener loader;
    final Object tagJson;

    PostCommodityClickListener(ZTagLoadListener loader, Object tagJson) {
        this.loader = loader;
        this.tagJson = tagJson;
    }

    @Override
    public void onClick(View v) {
        loader.controller.dismiss(loader.container);
        PostCommodityActivity.launch(loader.container.getContext(), tagJson);
    }
}
