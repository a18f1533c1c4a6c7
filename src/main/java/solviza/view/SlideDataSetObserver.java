/*
 * Rebuilds a SlideView when its adapter data changes, while keeping the page it was showing;
 * invalidation is ignored.
 */
package solviza.view;

import android.database.DataSetObserver;

class SlideDataSetObserver extends DataSetObserver {
    
    final SlideView view;
    
    SlideDataSetObserver(SlideView view) {
        this.view = view;
    }
    
    @Override
    public void onChanged() {
        
        // The page is saved before setAdapter and written back after it, and the scroll position
        // then moves straight to that page's offset.
        final int page = view.currentPage;
        view.setAdapter(view.dataAdapter);
        
        view.currentPage = page;
        view.setScrollPosition(view.getOffsetForPage(page));
    }
    
    @Override
    public void onInvalidated() {
    }
}
