/*
 * Extends PersonCommodityAdapter and only changes the cell, rendering every item as a BidEndCell.
 */
package solviza.adapter;

import solviza.cell.BidEndCell;
import solviza.cell.ListCell;

public class OfferEndAdapter extends PersonCommodityAdapter {

    @Override
    public Class<? extends ListCell> GetCellType(Object item) {
        return BidEndCell.class;
    }

}
