/*
 * Location message body: it inflates a layout that holds a static map and a text label. Each fill
 * recycles the map and sets it to the content's lat and lng, passing 15 as the third argument,
 * then puts the content's address in the label.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import solviza.view.StaticMapView;

import util.misc.JsonUtils;

public class MessageGPSContentView extends MessageContentView {

    public MessageGPSContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageGPSContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageGPSContentView(Context context) {
        super(context);
    }

    public View loadContentView() {
        return LayoutInflater.from(getContext()).inflate(2130903236, null);
    }

    protected void setContentIntoView(int count, Object content, View contentView) {
        StaticMapView mapView = (StaticMapView) contentView.findViewById(2131100307);
        mapView.recycle();
        mapView.setCoordinate(JsonUtils.getDouble(content, "lat", 0), JsonUtils.getDouble(content, "lng", 0), 15);
        ((TextView)contentView.findViewById(2131100435)).setText(JsonUtils.getString(content, "address", ""));
    }
}
