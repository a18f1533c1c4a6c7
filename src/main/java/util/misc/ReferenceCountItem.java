/*
 * A node of a doubly linked list with a reference count that starts at 1. retain adds one; release
 * subtracts one and unlinks the node when the count reaches 0.
 */
package util.misc;

public class ReferenceCountItem {

    public ReferenceCountItem mPrev;
    public ReferenceCountItem mNext;

    protected int m_nReferenceCounter = 1;

    //从双向链表中删除自已
    public void recyle()
    {
        if (mNext!=null)
            mNext.mPrev = mPrev;
        // mPrev must be set, so only a linked node can unlink itself.
        mPrev.mNext = mNext;
        mNext = null;
        mPrev = null;
    }

    //解除引用,如果引用计数为0,则自动删除自己
    public void release()
    {
        m_nReferenceCounter--;
        if (m_nReferenceCounter==0)
            recyle();
    }

    //增加引用计数
    public ReferenceCountItem retain()
    {
        m_nReferenceCounter++;
        return this;
    }
}
