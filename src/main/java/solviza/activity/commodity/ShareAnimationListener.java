/*
 * Handles the share animation on the detail activity's bottom bar. Each repeat switches the
 * favourite icon and label to the favoured look. The end re-enables the share button and offers a
 * two-item share menu.
 */
package solviza.activity.commodity;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.activity.commodity.R;

class ShareAnimationListener implements Animation.AnimationListener {
    final CommodityDetailActivity activity;

    ShareAnimationListener(CommodityDetailActivity act) {
	activity = act;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
	activity.bottomBar.findViewById(R.id.bottom_bar_share).setEnabled(true);
	// The picked index goes to WxShareDialogListener, which treats 1 as a non-session share and
	// any other index as a session share.
	new AlertDialog.Builder(activity).setItems(new String[] { "分享到微信", "分享到朋友圈" }, new WxShareDialogListener(this)).show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
	View v = activity.bottomBar.findViewById(R.id.bottom_bar_faverious);
	final ImageView favericon = (ImageView) v.findViewById(R.id.bottom_bar_faverious_icon);
	final TextView favloabel = (TextView) v.findViewById(R.id.bottom_bar_faverious_label);
	favericon.setImageResource(R.drawable.ic_favored);
	// Fully opaque orange, written as ARGB so the alpha byte is FF.
	favloabel.setTextColor(0xFFF57017);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
