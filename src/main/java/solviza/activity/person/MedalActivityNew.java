/*
 * Popup shown for a single medal, driven by the Serializable "medal" extra, which supplies the
 * icon URL, description and level. Setup starts the frame animation on the medal image's
 * background through a posted DrawableStarter. On each resume the icon zooms in and fades in after
 * a short delay. Two taps on the medal image close the popup through ClickToFinishListener, which
 * increments clickCount here.
 */
package solviza.activity.person;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import solviza.activity.BaseActivity;
import solviza.view.ImageDownloadView;

import util.misc.JsonUtils;

public class MedalActivityNew extends BaseActivity {

	/**
	 * 获取勋章的弹出框
	 * 
	 */

	ImageView medalImage;
	ImageDownloadView iconView;
	ImageView backgroundImage;
	TextView descText;
	TextView levelText;
	
	/**
	 * Shared with ClickToFinishListener and never reset, so the second tap over the popup's whole
	 * life closes it.
	 */
	int clickCount = 0;
	
	private void initViews() {
		medalImage = (ImageView)findViewById(R.id.medal_image); 
		iconView = (ImageDownloadView)findViewById(R.id.medal_icon);
		backgroundImage = (ImageView)findViewById(R.id.medal_background);
		descText = (TextView)findViewById(R.id.medal_desc_text);
		levelText = (TextView)findViewById(R.id.medal_level_text);

		// The placeholder shows until the icon URL loads. A missing "icon" yields an empty URL.
		iconView.setPlaceholder(R.drawable.medal_placeholder);
		Serializable medal = getIntent().getSerializableExtra("medal");
		iconView.setImageUrl(JsonUtils.getString(medal, "icon", ""),0);
		descText.setText(JsonUtils.getString(medal, "desc", ""));
		int level = JsonUtils.getInteger(medal, "level", 0);
		// The level is shown only when positive: level 3 gives "LV3", while 0 or a missing value
		// leaves the text as laid out.
		if(level > 0) {
			findViewById(R.id.medal_level_bg);
			levelText.setText("LV"+level);
		}
		
		// The medal image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		final AnimationDrawable frameAnim = (AnimationDrawable) medalImage.getBackground();
		medalImage.post(new DrawableStarter(this, frameAnim));
		
		medalImage.setOnClickListener(new ClickToFinishListener(this));
		findViewById(R.id.medal_detail_btn).setOnClickListener(new DismissClickListener(this));
	}
	
	private void playEnterAnimation() {
		// Scales from 3x down to normal size around the view's centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(3.0f, 1.0f, 3.0f,
				1.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		// true makes both animations share the set's interpolator. fillAfter keeps the icon at
		// full size and opacity when the animations end.
		AnimationSet set = new AnimationSet(true);
		scaleAnimation.setDuration(500);
		scaleAnimation.setFillAfter(true);
		alphaAnimation.setDuration(100);
		alphaAnimation.setFillAfter(true);

		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);

		// Both animations begin 700 ms after the start. The fade finishes at 800 ms and the zoom
		// at 1200 ms.
		set.setStartOffset(700);
		iconView.startAnimation(set);
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_layout_detail_new);
		initViews();
	}
	


	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the icon replays its entrance each time the popup returns to
		// the foreground.
		playEnterAnimation();
	}

	

	
}
