/*
 * Keeps one share panel for the whole process, inflated on first show and added full-size into
 * whatever ViewGroup show is given. Taps on the five share rows go to the caller's listener, while
 * the cancel button and the panel background get their own listeners built around this object.
 * dismiss detaches the panel, and destroy also drops it and the instance, so the next getInstance
 * starts fresh.
 */
package solviza.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import solviza.R;

public class SharePanelView {
    private View panelView;

    private static SharePanelView instance;

    private SharePanelView() {}

    /**
     * Runs only right after inflation, so the listener passed to later show calls is ignored until
     * destroy.
     */
    private void bindClickListeners(View.OnClickListener clickListener) {
        if (panelView != null) {
            //push to sns
            panelView.findViewById(R.id.layout_mainpage).setOnClickListener(clickListener);
            panelView.findViewById(R.id.layout_weibo).setOnClickListener(clickListener);
            panelView.findViewById(R.id.layout_mobile).setOnClickListener(clickListener);
            panelView.findViewById(R.id.layout_email).setOnClickListener(clickListener);
            panelView.findViewById(R.id.layout_copylink).setOnClickListener(clickListener);
            
            panelView.findViewById(R.id.btn_cancel).setOnClickListener(new SharePanelDismissListener(this));
            panelView.setOnClickListener(new SharePanelCloseListener(this));
        }
    }

    public static SharePanelView getInstance() {
        if (instance == null) {
            instance = new SharePanelView();
        }
        return instance;
    }

    public void destroy() {
        dismiss();
        panelView = null;
        instance = null;
    }

    public void dismiss() {
        if (panelView != null && panelView.getParent() != null) {
            ((ViewGroup) panelView.getParent()).removeView(panelView);
        }
    }

    public boolean isShown() {
        return (panelView != null && panelView.getParent() != null);
    }

    public void show(ViewGroup root, View.OnClickListener clickListener) {
        if (panelView == null) {
            panelView = LayoutInflater.from(root.getContext()).inflate(R.layout.layout_share, null);
            bindClickListeners(clickListener);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelView.setLayoutParams(lp);
        // ViewGroup.addView rejects a child that already has a parent, so call dismiss or check
        // isShown before showing again.
        root.addView(panelView); //作为子View add到root ViewGroup上。
    }
}
