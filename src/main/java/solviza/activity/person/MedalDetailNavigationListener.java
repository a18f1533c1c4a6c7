/*
 * Handles navigation-bar taps on the medal detail screen. Only the left button acts: it closes the
 * held activity with a cancelled result. Center and right taps are ignored.
 */
package solviza.activity.person;

import android.app.Activity;

import solviza.view.NavigationBar;

class MedalDetailNavigationListener implements NavigationBar.NavigationBarClickListener {

        /**
         * Activity that a left tap closes.
         */
        final MedalDetailActivity mMedalDetailActivity;

        MedalDetailNavigationListener(MedalDetailActivity activity) {
            mMedalDetailActivity = activity;
        }

        @Override
        public void onCenterClick() {
        }

        @Override
        public void onLeftButtonClick() {
            mMedalDetailActivity.setResult(Activity.RESULT_CANCELED);
            mMedalDetailActivity.finish();
        }

        @Override
        public void onRightButtonClick() {
        }
    }
