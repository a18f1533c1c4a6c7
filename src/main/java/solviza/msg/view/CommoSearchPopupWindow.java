/*
 * Overlay that offers to search either commodities or people for one word. It is an inflated view
 * that is added to and removed from a container the caller supplies. show builds the view on first
 * use, then refreshes both labels and stores the word as the tag of each choice. onClick reads
 * that tag back to start the matching search screen and then removes the overlay. Clicks on the
 * root view also reach onClick, where they only dismiss it.
 */
package solviza.msg.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import solviza.activity.CommoditySearchResultActivity;
import solviza.activity.person.PersonSearchListActivity;

/**
 * CommoditySearchPopupWindow
 *
 * 选择搜索商品还是搜索人脉的弹出窗口
 *
 */
public class CommoSearchPopupWindow implements View.OnClickListener{

    private View popupView;
    private View commoditySearchView;
    private View personSearchView;
    private TextView commoditySearchText;
    private TextView personSearchText;

    public void dealloc() {

        if (popupView != null) {
            popupView = null;
        }

    }

    public void dismiss() {
        // Detaching the view from its parent is all that hiding takes; the view itself is kept for
        // the next show.
        if (popupView != null && popupView.getParent() != null)
            ((ViewGroup)popupView.getParent()).removeView(popupView);
    }

    public boolean isShowing() {
        if (popupView != null && popupView.getParent() != null)
            return true;

        return false;
    }

    @Override
    public void onClick(View v) {
        // The commodity choice passes the word as both the title and the search term of the result
        // screen.
        if(v.getId() == 2131100452) {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("title", (String) v.getTag());
            bundle.putString("search_word", (String) v.getTag());
            bundle.putInt("search_type", 5);
            bundle.putInt("support_mail", -1);
            it.setClass(v.getContext(), CommoditySearchResultActivity.class);
            it.putExtras(bundle);
            v.getContext().startActivity(it);
        } else if(v.getId() == 2131100454) {
            // The person choice hands the stored word to PersonSearchListActivity.launch.
            PersonSearchListActivity.launch(v.getContext(), (String) v.getTag());
        }
        dismiss();
    }

    public void show(ViewGroup container, String word) {

        // The view and its listeners are created once; later calls only update labels and tags.
        if (popupView == null) {
            popupView = LayoutInflater.from(container.getContext()).inflate(2130903246, null);
            commoditySearchView = popupView.findViewById(2131100452);
            personSearchView = popupView.findViewById(2131100454);
            commoditySearchView.setOnClickListener(this);
            personSearchView.setOnClickListener(this);
            popupView.setOnClickListener(this);
            commoditySearchText = (TextView) popupView.findViewById(2131100453);
            personSearchText = (TextView) popupView.findViewById(2131100455);
        }

        // Both labels are formatted from the same string resource, with the word as its argument.
        commoditySearchText.setText(container.getContext().getString(2131427429, word));
        personSearchText.setText(container.getContext().getString(2131427429, word));
        commoditySearchView.setTag(word);
        personSearchView.setTag(word);

        // The view is added only while detached, so repeated show calls never add it twice.
        if (popupView.getParent() == null) {
            container.addView(popupView);
        }
    }
}
