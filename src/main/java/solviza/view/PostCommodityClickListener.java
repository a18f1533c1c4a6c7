package solviza.view;

import android.app.Activity;
import android.content.Context;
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
        // Closes the guide first; the container is then used only to find a context.
        loader.controller.dismiss(loader.container);
        // A window's decor view (the tab container shows the guide on it) has a context of its own
        // that starts no screen; the content it holds has the Activity's.
        Context context = loader.container.getContext();
        if (!(context instanceof Activity))
            context = loader.container.findViewById(android.R.id.content).getContext();
        PostCommodityActivity.launch(context, tagJson);
    }
}
