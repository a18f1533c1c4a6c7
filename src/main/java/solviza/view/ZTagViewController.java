/*
 * A lazily created singleton decides which guide overlays appear, using counters and flags kept in
 * the default SharedPreferences. show picks its path from "guide_dis": at 1 it inflates the tag
 * guide once and sets its click listener; above 1 it requests /ztag/show.json, guarded by the
 * fetched and requesting flags. The bid, invite and post-tag guides each use their own key, so
 * each appears only at a set point. All but the post-tag guide require a logged-in account.
 */
package solviza.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import solviza.MyApplication;
import solviza.R;
import solviza.data.Common;

public class ZTagViewController {
    private static ZTagViewController instance;
    /**
     * show sends the request only while both flags are false, and destroy resets both.
     */
    boolean fetched = false;
    boolean requesting = false;
    private Bitmap guideBitmap = null;

    View guideView;
    
    private ZTagViewController() {}
    
    // 0 when not logged in, otherwise the stored guide display count
    private int getGuideDisplayType() {
        if(!Common.GetSingletonsInstance().getAccount().IsLogin()) return 0;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
        return settings.getInt("guide_dis", 1);
    }
    
    final void inflateGuide(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        guideView = inflater.inflate(R.layout.ztag_guide, null);
    }
    
    public static ZTagViewController getInstance() {
        if(instance == null)
            instance = new ZTagViewController();
        return instance;
    }
    
    /**
     * Only logged-in users are counted. The first call stores 2, the default of 1 plus one, which
     * moves show from the local guide to the server request.
     */
    public void addShowCount() {
        if(!Common.GetSingletonsInstance().getAccount().IsLogin()) return;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
        int nums = settings.getInt("guide_dis", 1);
        nums++;
        settings.edit().putInt("guide_dis", nums).commit();
    }
    
    public void destroy() {
        fetched = false;
        requesting = false;
        if(guideView != null) {
            ((ImageView)guideView.findViewById(R.id.ztag_guide_image)).setImageBitmap(null);
        }
        if(guideBitmap != null) {
            guideBitmap.recycle();
            guideBitmap = null;
        }
        guideView = null;
    }
    
    public void dismiss(ViewGroup parentView) {
        // Nothing is removed if the guide was never inflated.
        if(guideView != null) {
            parentView.removeView(guideView);
        }
    }
    
    public void show(ViewGroup parentView) {
        int displayType = getGuideDisplayType();
        // A logged-out user gets 0 and sees nothing. The guide view is inflated once and reused on
        // later calls.
        if(displayType == 1) {
            if(guideView == null) inflateGuide(parentView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            guideView.setLayoutParams(params);
            guideView.setOnClickListener(new ZTagCommodityClickListener(this, parentView));
        } else if(displayType > 1) {
            if(!fetched && !requesting) {
                requesting = true;
                Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/ztag/show.json?&auth_token=", 
                        new ZTagLoadListener(this, parentView), null, 0);
            }
        }
    }
    
    public void showBidGuide(ViewGroup parentView, View bubbleView) {
        if(!Common.GetSingletonsInstance().getAccount().IsLogin()) return;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
        boolean isGuidDisplayed = settings.getBoolean("guide_bid", false);
        // The flag is written right after the guide is added, so this guide appears only once per
        // stored preferences.
        if(!isGuidDisplayed) {
            LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
            View guide = inflater.inflate(R.layout.mq_tag_guide_apply_bid, null);
            guide.findViewById(R.id.ztag_bubble_tail).setBackgroundResource(R.drawable.mq_apply_bid_tri);
            guide.setOnClickListener(new TagViewClickListener(this, parentView, bubbleView));
            
            parentView.addView(guide);
            settings.edit().putBoolean("guide_bid", true).commit();
        }
    }
    
    public void showInviteGuide(ViewGroup parentView) {
        if(!Common.GetSingletonsInstance().getAccount().IsLogin()) return;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
        int num = settings.getInt("guide_invite", 0);
        // The counter rises on every logged-in call. Stored values 0 and 1 show nothing, so the
        // guide appears only on the third call, when the stored value is 2.
        if(num == 2) {
            LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
            View guide = inflater.inflate(R.layout.mq_tag_guide_invite_friend, null);
            guide.findViewById(R.id.ztag_bubble_tail).setBackgroundResource(R.drawable.mq_my_coins_tri);
            guide.setOnClickListener(new ZTagInviteGuideClickListener(this, parentView));
            parentView.addView(guide);
        }
        num++ ;
        settings.edit().putInt("guide_invite", num).commit();
    }
    
    public void showPostTagGuide(ViewGroup parentView, ZTagSelectView tagSelectView) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
        int num = settings.getInt("guide_tag_post", 1);
        num++;
        settings.edit().putInt("guide_tag_post", num).commit();
        // The counter is saved before this check, and only the default stored value of 1 passes
        // it. The guide therefore shows on the first call only, whether or not anyone is logged
        // in.
        if(num - 1 == 1) {
            LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
            View guide = inflater.inflate(R.layout.mq_tag_guide_post, null);
            guide.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            guide.setOnClickListener(new TagSelectClickListener(this, parentView, tagSelectView));
            parentView.addView(guide);
        }
    }
}
