/*
 * A Runnable that only requests a new layout of its LandscapeListView, so that the request can be
 * posted to run later.
 */
package solviza.view;

class LandscapeLayoutRunner implements Runnable {
    
    final LandscapeListView view;
    
    LandscapeLayoutRunner(LandscapeListView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        view.requestLayout();
    }
}
