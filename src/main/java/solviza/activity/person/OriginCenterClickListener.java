/*
 * One click handler shared by five views on PersonActivityChopOrigin. It tells them apart by
 * identity against the views given to the constructor and opens the matching screen. The bid,
 * appraise, friend and medal entries launch their screens with the person's id and name. The edit
 * entry logs an analytics event and opens EditActivity, and a view matching none of them does
 * nothing.
 */
package solviza.activity.person;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.person.setting.EditActivity;

import util.misc.JsonUtils;

class OriginCenterClickListener implements View.OnClickListener {
    final PersonActivityChopOrigin origin;
    final View bidView;
    final View appraiseView;
    final View friendView;
    final View medalView;
    final View editView;

    /**
     * Argument order matters: b1 to b5 map to bid, appraise, friend, medal and edit, and swapping
     * them would route clicks to the wrong screen.
     */
    OriginCenterClickListener(PersonActivityChopOrigin a, View b1, View b2, View b3, View b4, View b5) {
        origin = a;
        bidView = b1;
        appraiseView = b2;
        friendView = b3;
        medalView = b4;
        editView = b5;
    }

    @Override
    public void onClick(View view) {
        // The comparison is by reference, so these must be the exact View instances this listener
        // is registered on.
        if (view == bidView) {
            BidCenter.launch(view.getContext(), origin.personId,
                    JsonUtils.getString(origin.person.getData(), "name", ""));
        } else if (view == appraiseView) {
            AppraiseCenter.launch(view.getContext(), origin.personId,
                    JsonUtils.getString(origin.person.getData(), "name", ""));
        } else if (view == friendView) {
            FriendCenterActivity.launch(view.getContext(), origin.personId,
                    JsonUtils.getString(origin.person.getData(), "name", ""));
        } else if (view == medalView) {
            MedalListActivity.launch(view.getContext(), origin.personId,
                    JsonUtils.getString(origin.person.getData(), "name", ""));
        } else if(view == editView) {
            MobclickAgent.onEvent(origin, "profile_edit_pv");
            origin.startActivity(new Intent(origin.getBaseContext(), EditActivity.class));
        }
    }
}
