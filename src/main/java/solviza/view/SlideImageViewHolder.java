/*
 * Holds the image and progress views of one slide row and loads the row's "url" into the image.
 * The holder registers itself as the image's change listener, so the progress bar shows while the
 * bitmap is null and hides once one arrives.
 */
package solviza.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import util.misc.Environment;
import util.misc.JsonUtils;

class SlideImageViewHolder implements ImageDownloadView.OnImageChangeListenner {
    
    final SlideImageAdapter adapter;
    
    ImageDownloadView image;
    ProgressBar progressBar;
    
    public SlideImageViewHolder(SlideImageAdapter adapter, View view) { 
        this.adapter = adapter;
        
        this.image = (ImageDownloadView)view.findViewById(R.id.zimage);
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar_zimage_download);
        // Hidden at first and shown only once the image reports a null bitmap.
        this.progressBar.setVisibility(View.GONE);
        
        this.image.setOnImageChangeListenner(this);
    }
    
    public void bind(Object row) {

        // Set on every bind, right before setImageUrl, so that each load starts with this slide
        // view's hash code in the environment.
        Environment.setEnvironment(new int[] { adapter.slideView.hashCode() });

        // A missing "url" becomes an empty string.
        String s = JsonUtils.getString(row, "url", "");
        this.image.setImageUrl(s, 1);
    }
    
    public void onBitmapImageChanged(ImageDownloadView view, Bitmap bitmap) {
        if(bitmap == null) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
