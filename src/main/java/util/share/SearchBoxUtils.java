/*
 * Inflates the search box layout once and attaches an editor-action listener to its input field
 * and a click listener to its button, and each listener is given this instance. The search
 * listener set through setOnSearchListener is kept in a package-visible field and stays null until
 * it is set.
 */
package util.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

/**
 * 搜索框工具类
 *
 */
public class SearchBoxUtils {

    View view;
    OnSearchListener searchListener;

    public SearchBoxUtils(Context context) {
        super();
        view = LayoutInflater.from(context).inflate(R.layout.search_box, null);
        ((EditText) view.findViewById(R.id.search_input)).setOnEditorActionListener(new SearchEditorActionListener(this));
        view.findViewById(R.id.searchbox_searchbutton).setOnClickListener(new SearchClickListener(this));
    }

    public View getView() {
        return view;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    /**
     * 搜索开始时回调方法
     *
     */
    public static interface OnSearchListener {
        public void onSearch(String query);
    }
}
