/*
 * Handles the response to a tag fetch for a ZTagViewController. When the code is 1, it marks the
 * controller as fetched. If the tag also has is_show set to 1, it fills the guide view, inflated
 * at most once, with the tag picture and a click handler that carries the tag's id and name, and
 * then adds that view to the container. Any other code clears requesting and leaves fetched false.
 */
package solviza.view;

import android.view.ViewGroup;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ZTagLoadListener implements HttpManagerListener {
    
    final ZTagViewController controller;
    final ViewGroup container;
    
    ZTagLoadListener(ZTagViewController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }
    
    public void httpUploadProgress(int total, int progress, AsyncTaskTransit task) {
    }

    public void httpDownloadProgress(int total, int progress, AsyncTaskTransit task) {
    }

    public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit task, int resultTag) {
        
        // A do/while(false) block lets a failed check break out to the failure path at the end,
        // while success returns early.
        do {
            // A missing "code" defaults to -100 and is treated as failure.
            if(JsonUtils.getInteger(result.mJson, "code", -100) != 1) {
                break;
            }
            Object root = JsonUtils.getObject(result.mJson, "result");
            root = JsonUtils.getObject(root, "tag");
            
            // These are set as soon as the code is 1, even when the tag is not to be shown.
            controller.requesting = false;
            controller.fetched = true;
            
            if(JsonUtils.getInteger(root, "is_show", 0) == 1) {
                // Builds a new object holding only the tag's id and name, for the click handler
                // below.
                final Object tagJson = JsonUtils.New(false);
                JsonUtils.setLong(tagJson, "id", JsonUtils.getLong(root, "id", 0));
                JsonUtils.setString(tagJson, "tag", JsonUtils.getString(root, "tag", ""));
                
                final String picUrl = JsonUtils.getString(root, "pic", "");

                // The guide view is inflated on the first shown tag and reused on later fetches.
                if(controller.guideView == null) {
                    controller.inflateGuide(container.getContext());
                }

                ImageDownloadView thumbView = (ImageDownloadView)controller.guideView.findViewById(R.id.ztag_guide_image);
                thumbView.setPlaceholder(R.drawable.placeholder_frame);
                thumbView.setImageUrl(picUrl, 0);
                
                // The guide fills the container in both directions.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                controller.guideView.setLayoutParams(layoutParams);
                controller.guideView.setOnClickListener(new PostCommodityClickListener(this, tagJson));
                // The guide view must not already have a parent here, because addView rejects a
                // child that is still attached.
                container.addView(controller.guideView);
            }
            
            return;
            
        } while(false);
        
        controller.requesting = false;
        controller.fetched = false;
    }
}
