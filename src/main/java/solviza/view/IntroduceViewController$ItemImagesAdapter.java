package solviza.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import me.solviza.R;

import util.misc.JsonUtils;

/**
 * ItemImage对应的adapter
 * 
 */
public class IntroduceViewController$ItemImagesAdapter extends BaseAdapter {

  /**
   * Lists image URLs for one guide item from its JSON array.
   */
  final IntroduceViewController controller;

  private Object imageData;

  public IntroduceViewController$ItemImagesAdapter(IntroduceViewController controller, Object imageData) {
    this.controller = controller;
    this.imageData = imageData;
  }

  @Override
  public int getCount() {
    return JsonUtils.length(imageData);
  }

  @Override
  public String getItem(int position) {
    // Out-of-range or missing entries come back as an empty string.
    return JsonUtils.getString(imageData, position, "");
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View root = convertView;
    if (root == null) {
      root = LayoutInflater.from(parent.getContext()).inflate(
          R.layout.component_intruduce_pic, null);
    }
    ImageDownloadView iconImgView = (ImageDownloadView) root
        .findViewById(R.id.introduce_pic_img);
    // Type 0 skips the layout-time reissue in ImageDownloadView, so the first request's size is
    // the one used.
    iconImgView.setImageUrl(getItem(position), 0);

    return root;
  }

}
