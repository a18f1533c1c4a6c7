/*
 * Navigation bar handler for PersonActivity; the left button finishes the activity, while the
 * right button and center taps do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class PersonNavListener implements NavigationBarClickListener {
    final PersonActivity activity;

    PersonNavListener(PersonActivity a) {
        activity = a;
    }

    @Override
    public void onLeftButtonClick() {
        activity.finish();
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onCenterClick() {

    }
}
