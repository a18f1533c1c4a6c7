/*
 * Supplies the cells of one emotion grid page from the grid's type, page index, page count, items
 * per page and total. For types 0 and 1 a page has itemsPerPage cells: the last is a delete arrow
 * and the rest are faces or emoji, with slots past the total left blank. Views are recycled
 * through a SmileViewHolder kept as each view's tag.
 */
package solviza.msg.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import solviza.R;
import util.parser.Emoji;

final class SmileyBaseAdapter extends BaseAdapter {

  private EmotionGrid grid = null;

  public SmileyBaseAdapter(EmotionGrid smileyGrid) {
    this.grid = smileyGrid;
  }

  @Override
  public final int getCount() {
    final int type = EmotionGrid.getType(grid);
    final int itemsPerPage = EmotionGrid.getItemsPerPage(grid);
    final int pageIndex = EmotionGrid.getPageIndex(grid);
    final int pageCount = EmotionGrid.getPageCount(grid);
    final int totalCount = EmotionGrid.getTotalCount(grid);

    int count = itemsPerPage;
    // the last page only holds the remaining items
    switch (type) {
    // Example with total 50 and 24 per page: on page 2, type 3 gives 50 + 1 - 48 = 3 cells and
    // type 2 gives 2.
    case 3:
      if (pageIndex == pageCount - 1) {
        count = totalCount + 1 - (itemsPerPage * pageIndex);
      }
      break;
    case 2:
      if (pageIndex == pageCount - 1) {
        count = totalCount - (itemsPerPage * pageIndex);
      }
      break;
    default:
      break;
    }

    return count;
  }

  @Override
  public Object getItem(int position) {
    // No item objects are given; clicks are handled by position.
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    Activity context = grid.activity;
    SmileViewHolder viewHolder = null;

    switch (EmotionGrid.getType(grid)) {
    case 0:
    case 1:
      // A recycled view already carries its holder as its tag.
      if (convertView != null) {
        viewHolder = (SmileViewHolder) convertView.getTag();
      } else {
        viewHolder = new SmileViewHolder(this);
        convertView = View.inflate(context, R.layout.smile_item, null);
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.smile_imageview);
        convertView.setTag(viewHolder);
      }
      break;
    default:
      break;
    }
    // The holder is read from the tag for every type, though only types 0 and 1 create a view
    // above.
    SmileViewHolder holder = (SmileViewHolder) convertView.getTag();

    final int pageIndex = EmotionGrid.getPageIndex(grid);
    final int pageCount = EmotionGrid.getPageCount(grid);
    final int totalCount = EmotionGrid.getTotalCount(grid);
    final int itemsPerPage = EmotionGrid.getItemsPerPage(grid);

    ImageView smileImage = null;
    int index;
    boolean blank = false;
    smileImage = holder.imageView;

    switch (EmotionGrid.getType(grid)) {
    case 0:
      if (position != getCount() - 1) {
        Drawable smiley = null;
        // Same index as the click listener: 23 faces per page of 24, so page 1 position 4 is face
        // 27.
        index = pageIndex * (itemsPerPage - 1) + position;
        smiley = SmileArray.getSmileDrawable(context, index);
        if (pageIndex == pageCount - 1) {
          // On the last page only the rest are shown: total 50 leaves 50 - 46 = 4 on page 2, so
          // positions 4 to 22 are blank.
          if (position >= (totalCount - ((itemsPerPage - 1) * pageIndex))) {
            blank = true;
          }
        }
        if (!blank) {
          // Blank cells are cleared, since a recycled view may still show an old image.
          smileImage.setImageDrawable(smiley);
        } else {
          smileImage.setImageDrawable(null);
        }
      } else {
        // The last cell is the delete key, matching code 4 sent by EmotionGridItemClickListener.
        smileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.delete_arrow));
      }
      break;
    case 1:
      if (position != getCount() - 1) {
        Drawable smiley = null;
        index = pageIndex * (itemsPerPage - 1) + position;
        // Indexes past the emoji list give no drawable rather than failing.
        if (index >= SmileArray.getEmoji().size()) {
          smiley = null;
        } else {
          String key = SmileArray.getEmoji().get(index);
          smiley = Emoji.GetDrawable(context, key);
        }
        if (pageIndex == pageCount - 1) {
          if (position >= (totalCount - ((itemsPerPage - 1) * pageIndex))) {
            blank = true;
          }
        }
        if (!blank) {
          smileImage.setImageDrawable(smiley);
        } else {
          smileImage.setImageDrawable(null);
        }
      } else {
        smileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.delete_arrow));
      }
      break;
    default:
      break;
    }
    return convertView;
  }

  /**
   * Holds the views of one cell; this adapter fills only imageView.
   */
  public static class SmileViewHolder {
    final SmileyBaseAdapter adapter;
    ImageView imageView = null;
    TextView textView = null;
    View rootView = null;

    public SmileViewHolder(SmileyBaseAdapter adapter) {
      this.adapter = adapter;
    }
  }
}
