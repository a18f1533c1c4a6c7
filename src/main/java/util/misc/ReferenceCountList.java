/*
 * Keeps an empty head item and links each added item right after it, so the newest item comes
 * first.
 */
package util.misc;

public class ReferenceCountList {
	
	protected ReferenceCountItem mList = new ReferenceCountItem();
	
	public void add_item(ReferenceCountItem item)
    {
		if (item==null)
			return;

		if (mList.mNext!=null)
		{
			mList.mNext.mPrev = item;
		}

        item.mNext = mList.mNext;
        item.mPrev = mList;

        mList.mNext = item;
    }

}
