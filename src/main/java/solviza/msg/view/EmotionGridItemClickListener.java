/*
 * Turns a tap on an emotion grid cell into a smile click; grid types other than 0 and 1 ignore
 * taps.
 */
package solviza.msg.view;

import android.view.View;
import android.widget.AdapterView;

class EmotionGridItemClickListener implements AdapterView.OnItemClickListener {

  EmotionGridItemClickListener(EmotionGrid emotionGrid) {
    grid = emotionGrid;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int total = grid.totalCount;
    switch (grid.type) {
    case 0:
    case 1:
      if (position != grid.adapter.getCount() - 1) {
        // Each page gives one cell to delete, so with 21 cells page 2 position 3 is item 2 * 20 +
        // 3 = 43; blank cells past the total send nothing.
        int perPage = grid.itemsPerPage - 1;
        if (grid.pageIndex * perPage + position < total) {
          grid.clickListener.onClickSmile(grid.type, perPage * grid.pageIndex + position, "");
        }
        break;
      }
      // the last cell of a page is the delete key
      grid.clickListener.onClickSmile(4, -1, "");
      break;
    default:
      break;
    }
  }

  final EmotionGrid grid;
}
