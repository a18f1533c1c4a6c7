/*
 * Drives the guide list. It binds an adapter to an ActionSlideExpandableListView and fills
 * guideData from a JSON string cached in the default SharedPreferences. It fetches /app/guide
 * through the shared MultiTaskManager when nothing is cached or the cached copy is out of date.
 * loadData reads the cache; widgetWillShow only requests again while no data is held.
 * ItemImagesAdapter turns a JSON list of image URL strings into ImageDownloadView rows.
 */
package solviza.view;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import solviza.MyApplication;
import solviza.data.Common;
import solviza.view.expandable.ActionSlideExpandableListView;

import me.solviza.R;

import util.misc.JsonUtils;
import util.misc.utils;

public class IntroduceViewController {

  static final int colors[] = { 0xffffc398, 0xffffb080, 0xffff9a67, 0xfffb7e3a,
      0xfff66326, 0xffdc5112, 0xffbd3c00 };

  Object guideData;

  IntroduceItemAdapter adapter;

  private ActionSlideExpandableListView listView;

  public IntroduceViewController(View root) {
    listView = (ActionSlideExpandableListView) root
        .findViewById(R.id.introduce_exlist);
    adapter = new IntroduceItemAdapter(this);
    listView.setAdapter(adapter);
  }

  private void requestGuideData() {
    Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
        "/app/guide?&auth_token=", new IntroduceRequestListener(this), null, 0);
  }

  public void loadData() {
    SharedPreferences p = PreferenceManager
        .getDefaultSharedPreferences(MyApplication.mInstance);
    // The cache is parsed only while nothing is held, so data already in memory is never replaced
    // by the stored copy.
    if (guideData == null) {
      guideData = JsonUtils.Parse(p.getString("introduce", null));
      adapter.notifyDataSetChanged();
    }
    if (guideData == null) {
      requestGuideData();
    } else {
      long guideDate = p.getLong("introduce_date", 0);
      long todayStartTime = utils.getToday();
      // A cached copy is refreshed once its stored date falls before the start of today; a date of
      // 0 never triggers a refresh.
      if (guideDate != 0 && guideDate < todayStartTime) {
        requestGuideData();
      }
    }
  }

  public void widgetWillShow() {
    if (guideData == null) {
      requestGuideData();
    }
  }


  /**
   * ItemImage对应的adapter
   * 
   */
  public static class ItemImagesAdapter extends BaseAdapter {

    final IntroduceViewController controller;

    private Object imageData;

    public ItemImagesAdapter(IntroduceViewController controller, Object imageData) {
      this.controller = controller;
      this.imageData = imageData;
    }

    @Override
    public int getCount() {
      return JsonUtils.length(imageData);
    }

    @Override
    public String getItem(int position) {
      // Positions without a string yield an empty URL.
      return JsonUtils.getString(imageData, position, "");
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View root = convertView;
      // Rows are inflated only when no recycled view is given. A recycled row gets the new URL
      // through setImageUrl, which cancels that row's earlier request.
      if (root == null) {
        root = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.component_intruduce_pic, null);
      }
      ImageDownloadView iconImgView = (ImageDownloadView) root
          .findViewById(R.id.introduce_pic_img);
      iconImgView.setImageUrl(getItem(position), 0);

      return root;
    }

  }
}
