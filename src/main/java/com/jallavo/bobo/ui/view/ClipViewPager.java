package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ViewPager narrower than its parent whose neighbouring pages stay visible beside the current one:
 * the parent does not clip its children.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClipChildren(false);
        ((ViewGroup) getParent()).setClipChildren(false);
    }
}
