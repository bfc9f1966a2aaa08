// Stand-in for the (locally patched) ultra pull-to-refresh library: a FrameLayout whose content
// is pulled down to show a header; released past the header height (or autoRefresh) it refreshes.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private int mOffset;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /** Puts header above the content; it slides in as the content is pulled down. */
    protected void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts a refresh at once, without a pull. */
    public void autoRefresh() {
        if (!mRefreshing && mPtrHandler != null) {
            startRefresh();
        }
    }

    /** Ends the refresh and hides the header. */
    public void refreshComplete() {
        mRefreshing = false;
        // Jumps straight back to 0, where the library scrolls the header away with an animation.
        moveTo(0);
    }

    /** Called whenever the pull distance or refreshing state changes. */
    protected void onPullChanged(int offset, int refreshHeight, boolean refreshing) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = canStartDrag(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = canStartDrag(ev.getY());
                }
                if (mDragging) {
                    // The offset is half the finger travel and is applied at once; the library
                    // divides by its resistance (1.7 by default) and animates.
                    moveTo((int) Math.max(0, (ev.getY() - mDownY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The threshold is the header height (60dp when unmeasured); by default the
                    // library wants 1.2 times the header height.
                    if (mOffset >= refreshHeight()) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canStartDrag(float y) {
        return !mRefreshing && mPtrHandler != null && y - mDownY > mTouchSlop
                && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView);
    }

    private void startRefresh() {
        mRefreshing = true;
        moveTo(refreshHeight());
        mPtrHandler.onRefreshBegin(this);
    }

    private int refreshHeight() {
        int height = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(int offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset - mHeaderView.getMeasuredHeight());
        }
        onPullChanged(offset, refreshHeight(), mRefreshing);
    }
}
