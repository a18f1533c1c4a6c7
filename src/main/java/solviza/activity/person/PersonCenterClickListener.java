/*
 * Shared click handler for three entry views on PersonActivityChop. It matches the clicked view by
 * reference against the bid, friend and medal views and launches that screen with the person's id
 * and name, which defaults to "". Any other view is ignored.
 */
package solviza.activity.person;

import android.view.View;

import util.misc.JsonUtils;

class PersonCenterClickListener implements View.OnClickListener {
    final PersonActivityChop chop;
    final View bidView;
    final View friendView;
    final View medalView;

    /**
     * b1, b2 and b3 must be passed in the order bid, friend, medal for clicks to reach the right
     * screen.
     */
    PersonCenterClickListener(PersonActivityChop a, View b1, View b2, View b3) {
        chop = a;
        bidView = b1;
        friendView = b2;
        medalView = b3;
    }

    @Override
    public void onClick(View view) {
        if (view == bidView) {
            BidCenter.launch(view.getContext(), chop.personId,
                    JsonUtils.getString(chop.personData.getData(), "name", ""));
        } else if (view == friendView) {
            FriendCenterActivity.launch(view.getContext(), chop.personId,
                    JsonUtils.getString(chop.personData.getData(), "name", ""));
        } else if (view == medalView) {
            MedalListActivity.launch(view.getContext(), chop.personId,
                    JsonUtils.getString(chop.personData.getData(), "name", ""));
        }
    }
}
