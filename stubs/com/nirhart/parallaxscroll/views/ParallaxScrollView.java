// Stand-in for nirhart's ParallaxScroll: a ScrollView whose first inner view scrolls slower than
// the rest of its content.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {
    /**
     * The factor is fixed in this stub, whereas the library reads it from XML attributes and uses
     * 1.9 only as the default.
     */
    private static final float PARALLAX_FACTOR = 1.9f;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                content.getChildAt(0).setTranslationY(t / PARALLAX_FACTOR);
            }
        }
    }
}
