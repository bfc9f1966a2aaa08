/*
 * ViewGroup that wraps its children into rows, like words in a paragraph. onMeasure and onLayout
 * walk the children with the same wrapping rule, one to size the view and one to place the
 * children, so the two must be kept in step. setUrls rebuilds the children as square ImageViews of
 * a fixed size and loads each url with Glide.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jallavo.bobo.R;

import java.util.List;

/**
 * Lays its children out left to right and starts a new row when one is full. setUrls fills it
 * with one portrait per url.
 */
public class FlowLayout extends ViewGroup {
    private final int mItemSize;
    private final int mSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemSize = getResources().getDimensionPixelSize(R.dimen.uib_flow_portrait_size);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.uib_flow_portrait_spacing);
    }

    /**
     * Old portraits are removed first, so each call replaces the children rather than adding to
     * them. urls must not be null.
     */
    public void setUrls(List<String> urls) {
        removeAllViews();
        for (String url : urls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Exact mItemSize params make every portrait the same size when measureChild measures
            // it.
            addView(imageView, new LayoutParams(mItemSize, mItemSize));
            Glide.with(getContext()).load(url).placeholder(R.mipmap.abn_icon_placehoder).into(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for rows, inside the left and right padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check keeps at least one child per row, so a child wider than the row sits
            // alone instead of leaving an empty row. Example: with maxWidth 100, children 40 wide
            // and spacing 10, x goes 0, then 50, then 100, and 100 + 40 > 100, so the third child
            // starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mSpacing;
            // x carries a trailing spacing after each child, which is subtracted here to get the
            // true row width.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus that row's height. resolveSize lets an
        // EXACTLY or AT_MOST spec override or cap the wanted size.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping uses the width actually assigned by the parent, which can differ from the width
        // measured in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
