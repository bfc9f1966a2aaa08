// Stand-in for bigkoo's ConvenientBanner: a pager of holder-made pages that can turn by itself,
// wrapping from the last page to the first when looping.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final CBLoopViewPager mViewPager;
    private OnItemClickListener mOnItemClickListener;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mTurningTime;
    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            int next = mViewPager.getCurrentItem() + 1;
            if (next < count) {
                mViewPager.setCurrentItem(next);
            } else if (mCanLoop && count > 0) {
                // When looping, this wraps by jumping straight back to page 0 without animation.
                // The library's looping pager instead keeps scrolling forward through repeated
                // copies of the pages.
                mViewPager.setCurrentItem(0, false);
            }
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new CBLoopViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> data) {
        CBPageAdapter<T> adapter = new CBPageAdapter<>(holderCreator, data);
        adapter.setOnItemClickListener(mOnItemClickListener);
        mViewPager.setAdapter(adapter);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        return this;
    }

    public ConvenientBanner startTurning(long turningTime) {
        stopTurning();
        mTurning = true;
        mTurningTime = turningTime;
        postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().setOnItemClickListener(listener);
        }
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
        return this;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setcurrentitem(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    public CBLoopViewPager getViewPager() {
        return mViewPager;
    }
}
