// Stand-in for the zwlviewpager module (card pager): the support ViewPager under this library's
// own names, so its nested listener and transformer types are the ones the code names.
package com.dalong.zwlviewpager;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }

    public interface PageTransformer extends android.support.v4.view.ViewPager.PageTransformer {
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
