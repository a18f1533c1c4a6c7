/*
 * Manages a full-size tag picker overlay placed on a parent RelativeLayout. The constructor
 * inflates the layout, wires the buttons and starts a ZTagList refresh, showing progress until
 * DataEvent hides it and fills the ZTagPanelView. Tapping a tag forwards it to the
 * OnSelectListener. The post button normalizes typed text and sends a create request. The close
 * button and input focus toggle between the keyboard and the bottom panel. show and dismiss attach
 * and detach the root view, and destroy releases the panel and the list.
 */
package solviza.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import solviza.R;
import solviza.app.AppUtil;
import solviza.data.Common;
import solviza.data.Data;
import solviza.data.DataListener;
import solviza.data.ZTagList;

public class ZTagSelectView implements View.OnClickListener, View.OnFocusChangeListener, DataListener, ZTagPanelView.OnItemClickListener {
    private ZTagPanelView tagPanel;

    ZTagList tagList;
    private RelativeLayout parentLayout;
    private View rootView;
    private View bottomPanel;
    private boolean showing = false;
    EditText inputEdit;
    private OnSelectListener selectListener;
    
    public interface OnSelectListener {
        void onSelected(Object tagItem);
    }
    
    public ZTagSelectView(RelativeLayout parent) {
        parentLayout = parent;
        LayoutInflater inflater = LayoutInflater.from(parentLayout.getContext());
        rootView = inflater.inflate(R.layout.activity_select_tag_new, null);
        rootView.setOnClickListener(new ZTagSelectCloseListener(this));
        initView();
    }
    
    private void initView() {
        rootView.findViewById(R.id.ztag_close).setOnClickListener(this);
        rootView.findViewById(R.id.ztag_post_btn).setOnClickListener(this);
        inputEdit = (EditText) rootView.findViewById(R.id.ztag_input);
        inputEdit.setOnFocusChangeListener(this);
        tagPanel = (ZTagPanelView) rootView.findViewById(R.id.ztag_panel);
        bottomPanel = rootView.findViewById(R.id.ztag_panel_bottom);
        tagPanel.setOnItemClickListener(this);
        // The listener is added before Refresh so the refresh's event reaches DataEvent.
        tagList = (ZTagList) Common.GetSingletonsInstance().mDataFactory.CreateData(ZTagList.class, null);
        tagList.AddListener(this);
        tagList.Refresh(hashCode());
        rootView.findViewById(R.id.ztag_load_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void DataEvent(Data data, int eventType, int param1, String param2, Object[] param3) {
        // Progress is hidden for any event, but the panel is filled only for event type 1.
        rootView.findViewById(R.id.ztag_load_progress).setVisibility(View.GONE);
        if(eventType == 1) {
            tagPanel.setTagList(tagList.mList);
        }
    }
    
    /**
     * This does not detach the root view from the parent; dismiss does that.
     */
    public void destroy() {
        if(tagPanel != null) tagPanel.dealloc();
        if(tagList != null) { tagList.RemoveListener(this); tagList.release(); }
    }
    
    public void dismiss() {
        parentLayout.removeView(rootView);
        showing = false;
    }
    
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ztag_close:
                // The button toggles modes. If the bottom panel is showing, it is hidden and the
                // input gets focus and the keyboard. Otherwise the keyboard is hidden and the
                // panel returns.
                if(bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                    inputEdit.requestFocus();
                    AppUtil.showInputMethod(rootView.getContext(), inputEdit);
                } else {
                    inputEdit.clearFocus();
                    AppUtil.hideInputMethod(rootView.getContext(), inputEdit);
                    bottomPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ztag_post_btn:
                try {
                    String input = inputEdit.getText().toString();
                    if(!TextUtils.isEmpty(input)) {
                        // Normalize the tag to the form "最...的闲置"
                        if(!input.startsWith("最")) input = "最" + input;
                        // For example, "好看的" becomes "最好看的", then "最好看的闲置". "好看" ends as "最好看的闲置",
                        // and "最好看的闲置" stays unchanged.
                        if(input.endsWith("的")) input += "闲置";
                        if(!input.endsWith("闲置")) input += "的闲置";
                        // The tag is URL-encoded as UTF-8, and the response goes to a
                        // ZTagInsertListener bound to this view.
                        Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi("/ztag/create.json?&auth_token=&tag=" + URLEncoder.encode(input, "UTF-8"), new ZTagInsertListener(this), null, 0);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Only the input field's focus is handled. When it loses focus, the bottom panel takes
        // focus and becomes visible.
        if(id == R.id.ztag_input) {
            if(hasFocus) {
                bottomPanel.setVisibility(View.GONE);
                AppUtil.showInputMethod(rootView.getContext(), inputEdit);
            } else {
                AppUtil.hideInputMethod(rootView.getContext(), inputEdit);
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.requestFocus();
            }
        }
    }

    @Override
    public void onItemClick(Object tagData) {
        if(selectListener != null) selectListener.onSelected(tagData);
    }
    
    public void setOnSelectListener(OnSelectListener l) {
        selectListener = l;
    }
    
    public void show() {
        // The root is added only if it is not already a child, so repeated show calls do not add
        // it twice. When the bottom panel is visible, the keyboard is hidden and focus moves to
        // that panel.
        if(parentLayout.indexOfChild(rootView) < 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            rootView.setLayoutParams(params);
            parentLayout.addView(rootView);
            if(bottomPanel.getVisibility() == View.VISIBLE) {
                AppUtil.hideInputMethod(rootView.getContext(), inputEdit);
                bottomPanel.requestFocus();
            }
            showing = true;
        }
    }
}
