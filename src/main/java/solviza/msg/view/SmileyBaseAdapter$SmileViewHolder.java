package solviza.msg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the image view of one grid cell.
 */
public class SmileyBaseAdapter$SmileViewHolder {
  final SmileyBaseAdapter adapter;
  ImageView imageView = null;
  TextView textView = null;
  View rootView = null;

  public SmileyBaseAdapter$SmileViewHolder(SmileyBaseAdapter adapter) {
    this.adapter = adapter;
  }
}
