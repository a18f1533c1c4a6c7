/*
 * Supplies the rows of an introduction list from the controller's guideData JSON array, one row
 * per element. Each element's "type" picks a text layout or a layout holding a nested list of
 * images, and that type is kept in the row's view tag so that a recycled row is reused only for
 * the same type. The top and bottom line colors of each row come from the controller's static
 * colors array, indexed by position.
 */
package solviza.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import util.misc.JsonUtils;

class IntroduceItemAdapter extends BaseAdapter {
    
    /**
     * guideData is read through this reference on every call rather than copied, so the count and
     * items always reflect the controller's current array.
     */
    final IntroduceViewController controller;
    
    IntroduceItemAdapter(IntroduceViewController controller) {
        this.controller = controller;
    }

    // 1 = text content, anything else = image list content
    public int getContentType(int position) {
        Object item = this.getItem(position);
        // An element without a "type" key defaults to 1 and is shown as text.
        return JsonUtils.getInteger(item, "type", 1);
    }
    
    public int getCount() {
        return JsonUtils.length(controller.guideData);
    }

    public Object getItem(int position) {
        return JsonUtils.getObject(controller.guideData, position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever elements are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        
        int viewType = this.getContentType(position);
        
        View view = convertView;
        
        // The tag holds the Integer type set below; a recycled row of the other type is dropped
        // and reinflated because its child views differ.
        if(view != null && (Integer)view.getTag() != viewType) {
            view = null;
        }
        if(view == null) {
            if(viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.introduce_text_item, null);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.introduce_image_item, null);
            }
            view.setTag(viewType);
        }
        
        final int color;
        // Positions past the end of colors reuse the last entry; with 3 colors, position 5 gets
        // colors[2].
        if(position >= IntroduceViewController.colors.length) {
            color = IntroduceViewController.colors[IntroduceViewController.colors.length-1];
        } else {
            color = IntroduceViewController.colors[position];
        }
        ((ImageView)view.findViewById(R.id.line_top)).setBackgroundColor(color);
        ((ImageView)view.findViewById(R.id.line_bottom)).setBackgroundColor(color);
        
        final TextView titleView = (TextView)view.findViewById(R.id.title_text);
        titleView.setText(JsonUtils.getString(this.getItem(position), "title", ""));
        
        if(viewType == 1) {
            final TextView textView = (TextView)view.findViewById(R.id.content_text);
            textView.setText(JsonUtils.getString(this.getItem(position), "content", ""));
        } else {
            // In the image layout the same id content_text names a ListView rather than a
            // TextView.
            final ListView listView = (ListView)view.findViewById(R.id.content_text);
            final IntroduceViewController.ItemImagesAdapter adapter = new IntroduceViewController.ItemImagesAdapter(controller, 
                    JsonUtils.getObject(this.getItem(position), "content"));
            listView.setAdapter(adapter);
            
            // The cast requires the ListView's parent in introduce_image_item to be a
            // LinearLayout.
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
            // The height is fixed to hold every image: 25 px plus one image height per element of
            // "content", so 3 images at 100 px give 325 px.
            params.height = 25 + 
                    JsonUtils.length(JsonUtils.getObject(this.getItem(position), "content"))
                    * parent.getResources().getDimensionPixelSize(R.dimen.introduce_image_height);
            listView.setLayoutParams(params);
        }
        return view;
    }
}
