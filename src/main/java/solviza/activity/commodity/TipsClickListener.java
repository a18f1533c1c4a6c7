/*
 * Handles taps on the tips banner. The earn area opens the earn screen; any other view counts the
 * dismissal in preferences and hides the tips layout with the same fade and slide used for the
 * other layout, finished by TipsHideAnimationListener.
 */
package solviza.activity.commodity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import solviza.MyApplication;
import solviza.R;
import solviza.activity.person.EarnMqActivity;

class TipsClickListener implements OnClickListener {
	
	final CommodityDetailActivity activity;
	final LinearLayout earnLayout;
	final LinearLayout tipsLayout;
	TipsClickListener(CommodityDetailActivity activity, LinearLayout earnLayout, LinearLayout tipsLayout) {
		this.activity = activity;
		this.earnLayout = earnLayout;
		this.tipsLayout = tipsLayout;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance);
		// This is set before the branch, so a tap on the earn area also marks the tips as clicked.
		MyApplication.mMQTipsClicked = true;
		if (v == earnLayout) {
			Intent intent = new Intent(activity, EarnMqActivity.class);
			activity.startActivity(intent);
			return;
		}
		int count = preferences.getInt("tips_count", 0);
		// The stored count saturates at 3: 0 becomes 1, but 3 is written back as 3.
		if (count < 3) {
			count++;
		}
		// commit writes synchronously, so the count is stored before the animation starts.
		preferences.edit().putInt("tips_count", count).commit();
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(500);
		tipsLayout.startAnimation(alphaAnimation);
		TextView view = (TextView) activity.headerView.findViewById(R.id.commodity_segment_pre);
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -tipsLayout.getHeight());
		anim.setDuration(500);
		anim.setAnimationListener(new TipsHideAnimationListener(this, view));
		view.startAnimation(anim);
	}

}
