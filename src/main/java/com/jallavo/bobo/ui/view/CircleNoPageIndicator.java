package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, with the current one filled. It is not bound to a pager: the count
 * comes from a RealCountGetter and the current page from setCurrentItem.
 */
public class CircleNoPageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private RealCountGetter mCountGetter;
    private int mCurrentItem;

    public CircleNoPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setCountGetter(RealCountGetter countGetter) {
        mCountGetter = countGetter;
        invalidate();
    }

    public void setCurrentItem(int item) {
        mCurrentItem = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mCountGetter == null ? 0 : mCountGetter.getRealCount();
        float step = mRadius * 4;
        // The dots are centred: with 3 dots the middle one sits on the view's centre.
        float x = getWidth() / 2f - step * (count - 1) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentItem ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + step * i, y, mRadius, mPaint);
        }
    }

    public interface RealCountGetter {
        int getRealCount();
    }
}
