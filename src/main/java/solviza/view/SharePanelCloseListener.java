/*
 * Dismisses the SharePanelView it was built for, whichever view was clicked.
 */
package solviza.view;

import android.view.View;

class SharePanelCloseListener implements View.OnClickListener {
    
    final SharePanelView view;
    
    SharePanelCloseListener(SharePanelView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        view.dismiss();
    }
}
