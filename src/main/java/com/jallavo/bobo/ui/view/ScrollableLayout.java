/*
 * Lets the first child, a header, scroll off by moving this layout's own scroll offset between 0
 * and the header height before touches reach the inner list. onMeasure makes the layout taller
 * than its parent by the header height and fits the last child to the space that is left.
 * onInterceptTouchEvent takes vertical drags while the header can still move, onTouchEvent turns
 * them into scrollBy calls and a Scroller fling, and computeScroll advances the fling. The helper
 * from getHelper must be given the current list so the layout can tell whether that list is at its
 * top.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the current page's
 * list scrolls. The last child (the pager) gets the layout's own height less the children between,
 * so once the header is gone they fill the screen. The header comes back when the list is at its
 * top and the finger moves down.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMaximumVelocity;
    private VelocityTracker mVelocityTracker;
    /**
     * Header height in pixels from the last measure; scrollTo clamps every offset to the range
     * 0..mMaxY.
     */
    private int mMaxY;
    private float mDownX, mDownY, mLastY;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /**
     * Pull-to-refresh may start only with the header fully shown and the list at its top.
     */
    public boolean canPtr() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = head.getMeasuredHeight();
        }
        // Example: with a 1000 px parent and a 300 px header the layout is measured exactly 1300
        // px tall, so after scrolling up by 300 px it still fills the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
        if (getChildCount() > 1) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Children between the header and the last one are subtracted from the parent's
            // height: with a 100 px tab bar the last child gets 900 px, so the tab bar and last
            // child fill the 1000 px once the header is gone.
            for (int i = 1; i < getChildCount() - 1; i++)
                height -= getChildAt(i).getMeasuredHeight();
            View last = getChildAt(getChildCount() - 1);
            last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - ev.getY();
                // Only a drag past the touch slop that is more vertical than horizontal counts;
                // taps and sideways swipes stay with the children.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    // mLastY moves to the current point so the first scrollBy in onTouchEvent does
                    // not jump by the slop distance.
                    mLastY = ev.getY();
                    // A finger moving up (dy > 0) is taken while the header is not fully hidden; a
                    // finger moving down is taken only when the header is partly hidden and the
                    // list cannot scroll further up.
                    return dy > 0 ? getScrollY() < mMaxY : getScrollY() > 0 && mHelper.isTop();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                // The velocity is negated because scrollY grows as the finger moves up; the fling
                // is bounded to 0..mMaxY and computeScroll plays it out.
                mScroller.fling(0, getScrollY(), 0, (int) -mVelocityTracker.getYVelocity(), 0, 0, 0, mMaxY);
                invalidate();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // UP falls through to here, so the tracker is recycled on both UP and CANCEL and
                // the next event obtains a new one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // x is ignored, so this layout never scrolls sideways.
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxY)));
    }
}
