/*
 * Dismisses its ZTagSelectView on any click, whichever view was tapped.
 */
package solviza.view;

import android.view.View;

class ZTagSelectCloseListener implements View.OnClickListener {
    
    final ZTagSelectView view;
    
    ZTagSelectCloseListener(ZTagSelectView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        view.dismiss();
    }
}
