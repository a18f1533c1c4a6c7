/*
 * List adapter for the large-image pager. Items come live from the activity's mData, and each row
 * inflates large_image_item once and keeps its zoomable image view in a holder. getView points
 * that view at the item's URL, passing the activity's image type.
 */
package solviza.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import solviza.R;
import solviza.view.ProgressZoomedImageView;

import util.misc.Environment;
import util.misc.JsonUtils;

class LargeImageAdapter extends BaseAdapter {
	final ViewLargeImageActivity activity;
	private LayoutInflater inflater = null;

    public LargeImageAdapter(ViewLargeImageActivity a, Context c) {
    	activity=a;
        inflater = LayoutInflater.from(c);
    }

    
	public int getCount() {
		// mData is read on every call, so the activity must call notifyDataSetChanged after
		// changing the list.
		return activity.mData.size();
	}

	
	public Object getItem(int position) {
		return activity.mData.get(position);
	}

	
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		// The activity and adapter hash codes are registered with Environment before any image
		// load below starts.
		Environment.setEnvironment(new int[] { activity.hashCode(),hashCode() });
		LargeImageViewHolder holder ;
		if(convertView==null){
			holder = new LargeImageViewHolder(this);
			// Inflated with a null parent, so the root layout params from the XML are not applied.
			convertView = inflater.inflate(R.layout.large_image_item, null);
			ProgressZoomedImageView imageView=(ProgressZoomedImageView)convertView.findViewById(R.id.imageView1);
			// The progress bar is handed to the image view as its loading indicator.
			imageView.loadingView=convertView.findViewById(R.id.progressBar1);
			holder.imageView=imageView;
			convertView.setTag(holder);
		}else{
			holder=(LargeImageViewHolder)convertView.getTag();
		}
		
		Object imageItem=getItem(position);
		// Other image types hold JSON objects read through their "url" field, giving null if it is
		// absent.
		String imageUrl;
		// image type 2: items are plain url strings
		if(activity.mImageType==2)
			imageUrl = imageItem.toString();
		else
			imageUrl = JsonUtils.getString(imageItem, "url", null);

		holder.imageView.SetImageUrl(imageUrl,activity.mImageType);
		return convertView;
	}

}
