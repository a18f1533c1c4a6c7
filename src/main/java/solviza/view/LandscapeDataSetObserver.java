/*
 * Passes adapter notifications on to a LandscapeListView. A change only raises its dataChanged
 * flag, while invalidation resets its state. Both paths then ask for a redraw and a new layout
 * pass.
 */
package solviza.view;

import android.database.DataSetObserver;

class LandscapeDataSetObserver extends DataSetObserver {
    
    final LandscapeListView view;
    
    LandscapeDataSetObserver(LandscapeListView view) {
        this.view = view;
    }
    
    @Override
    public void onChanged() {
        // Uses the view's own monitor, the same lock the gesture listener holds while moving
        // mNextX.
        synchronized (view) {
            view.dataChanged = true;
        }
        view.invalidate();
        view.requestLayout();
    }
    
    @Override
    public void onInvalidated() {
        view.resetState();
        view.invalidate();
        view.requestLayout();
    }
}
