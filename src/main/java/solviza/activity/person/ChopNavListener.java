/*
 * Navigation bar handler for PersonActivityChop: the left button closes the screen, the right
 * button calls BlackClick, and center taps are ignored.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class ChopNavListener implements NavigationBarClickListener {
    final PersonActivityChop chop;

    ChopNavListener(PersonActivityChop a) {
        chop = a;
    }

    @Override
    public void onLeftButtonClick() {
        chop.finish();
    }

    @Override
    public void onRightButtonClick() {
        chop.BlackClick();
    }

    @Override
    public void onCenterClick() {

    }
}
