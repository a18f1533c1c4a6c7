/*
 * Navigation bar handler for PersonActivityChopOrigin in which only the left button acts, closing
 * the screen; right and center taps are ignored.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class OriginNavListener implements NavigationBarClickListener {
    final PersonActivityChopOrigin origin;

    OriginNavListener(PersonActivityChopOrigin a) {
        origin = a;
    }

    @Override
    public void onLeftButtonClick() {
        origin.finish();
    }

    @Override
    public void onRightButtonClick() {
    }

    @Override
    public void onCenterClick() {
    }
}
