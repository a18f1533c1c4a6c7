/*
 * Dismisses the SharePanelView it was built for on any click, ignoring which view was tapped.
 */
package solviza.view;

import android.view.View;

class SharePanelDismissListener implements View.OnClickListener {
    
    final SharePanelView view;
    
    SharePanelDismissListener(SharePanelView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dismiss();
    }
}
