/*
 * Builds one equal-width TextView tab for each adapter page, then keeps two kinds of state in step
 * with the pager. Every scroll frame updates mCurrentPosition and mCurrentOffset, which onDraw
 * uses to slide the indicator between tabs. Each selection updates mSelectedPosition, which
 * colours the tab text and scrolls that tab to the centre. The tabs are built only inside
 * setViewPager, from the adapter's count at that moment. The strip handles each pager event first
 * and then passes it on to the single delegate listener, if one is set.
 */
package com.jallavo.bobo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one title per page (the adapter's page titles), an indicator under
 * the current tab that follows the scroll, an underline and dividers. It listens to the pager
 * itself; others listen through setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    /**
     * Only one delegate is held, so each call to setOnPageChangeListener replaces the previous
     * one.
     */
    private ViewPager.OnPageChangeListener mDelegateListener;
    private int mCurrentPosition;
    /**
     * The fraction from 0 to 1 by which the pager has moved from mCurrentPosition toward the next
     * page.
     */
    private float mCurrentOffset;
    private int mSelectedPosition;
    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;
    private int mTextSize;
    private final int mIndicatorHeight;
    private final int mUnderlineHeight;
    private final int mDividerWidth;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's width so the weighted tabs share it.
        setFillViewport(true);
        // HorizontalScrollView is a ViewGroup and would skip onDraw without this, so the
        // underline, indicator and dividers would not appear.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mUnderlineHeight = (int) (1 * density);
        mDividerWidth = (int) (1 * density);
        mTextSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
                if (mDelegateListener != null)
                    mDelegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mSelectedPosition = position;
                updateTabStyles();
                // Centres the tapped tab. With a strip 300 px wide and a tab 100 px wide at left
                // 400, the strip scrolls to 350 and the tab shows at 50–150.
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null)
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                if (mDelegateListener != null)
                    mDelegateListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegateListener != null)
                    mDelegateListener.onPageScrollStateChanged(state);
            }
        });
        // The pager needs an adapter before this call, because notifyDataSetChanged reads
        // getAdapter().
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegateListener = listener;
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share, whatever the length of its
            // title.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Places the indicator and the selected colour on the pager's current item before any
        // scroll callback arrives.
        mCurrentPosition = mSelectedPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // The stored size is in pixels, so it is applied in pixels and not scaled again as sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = mTabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0)
            return;
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // The underline spans the container's full width, not only the visible part.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Blends the indicator toward the next tab. At offset 0.25, with the current tab at 0–100
        // and the next at 100–200, it is drawn at 25–125.
        if (mCurrentOffset > 0f && mCurrentPosition < tabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        mPaint.setColor(mDividerColor);
        // Draws a divider on the right edge of every tab except the last, covering the middle half
        // of the height.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + mDividerWidth, height * 3 / 4, mPaint);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        mUnderlineColor = underlineColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        // The colour is kept in the field, so tabs built later also use it. Only tabs that exist
        // now are restyled.
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }
}
