/*
 * Shows the price explanation dialog for the commodity's current price. It records in default
 * shared preferences that the price hint was clicked. It then stops the attention animation and
 * puts a static background on the hint view.
 */
package solviza.activity.commodity;

import android.graphics.drawable.AnimationDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import solviza.MyApplication;
import solviza.dialog.PriceIntroduceDialog;

class PriceIntroduceClickListener implements View.OnClickListener {
    final CommodityDetailActivity activity;
    final AnimationDrawable drawable;
    final View view;

    PriceIntroduceClickListener(CommodityDetailActivity commodityDetailActivity, AnimationDrawable animationDrawable, View view1) {
        activity = commodityDetailActivity;
        this.drawable = animationDrawable;
        view = view1;
    }

    public void onClick(View v) {
        PriceIntroduceDialog dialog = new PriceIntroduceDialog(activity);
        // The price view's text must be a plain integer for parseInt to accept it.
        dialog.setPrice(Integer.parseInt(activity.priceView.getText().toString())).show();
        // commit writes the "price_clicked" flag synchronously, so the flag is stored before the
        // click handler returns.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.mInstance).edit().putBoolean("price_clicked", true).commit();
        // The animation is stopped before its view gets a static background, so the animated
        // frames no longer show.
        drawable.stop();
        view.setBackgroundResource(R.drawable.bg_pinstant);
    }
}
