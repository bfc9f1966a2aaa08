// Stand-in for rodolfonavalon's ShapeRipple: circles that grow from a centre and fade, over and
// over, while the view is shown.
package com.rodolfonavalon.shaperipplelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ShapeRipple extends View {
    private static final long RIPPLE_DURATION = 1500;
    private static final int RIPPLE_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private boolean mSingleRipple;
    private boolean mRandomPosition;
    private int mRippleColor = Color.WHITE;
    private float mMaxRadius;
    private float mCenterX = -1;
    private float mCenterY = -1;
    private long mLastCycle = -1;

    public ShapeRipple(Context context) {
        this(context, null);
    }

    public ShapeRipple(Context context, AttributeSet attrs) {
        // The XML attributes reach only the View superclass in this stub, whereas ShapeRipple
        // reads its colour, duration, count and similar settings from them.
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** One ripple at a time instead of several spaced ones. */
    public void setEnableSingleRipple(boolean enableSingleRipple) {
        mSingleRipple = enableSingleRipple;
    }

    public void setRippleColor(int rippleColor) {
        mRippleColor = rippleColor;
    }

    public void setRippleMaximumRadius(float maximumRadius) {
        mMaxRadius = maximumRadius;
    }

    /** Each new ripple starts at a random point of the view instead of its centre. */
    public void setEnableRandomPosition(boolean enableRandomPosition) {
        mRandomPosition = enableRandomPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long cycle = now / RIPPLE_DURATION;
        if (cycle != mLastCycle || mCenterX < 0) {
            mLastCycle = cycle;
            mCenterX = mRandomPosition ? mRandom.nextFloat() * getWidth() : getWidth() / 2f;
            mCenterY = mRandomPosition ? mRandom.nextFloat() * getHeight() : getHeight() / 2f;
        }
        float maxRadius = mMaxRadius > 0 ? mMaxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int count = mSingleRipple ? 1 : RIPPLE_COUNT;
        for (int i = 0; i < count; i++) {
            float phase = ((now % RIPPLE_DURATION) / (float) RIPPLE_DURATION + i / (float) count) % 1f;
            mPaint.setColor(mRippleColor);
            mPaint.setAlpha((int) (Color.alpha(mRippleColor) * (1f - phase)));
            canvas.drawCircle(mCenterX, mCenterY, maxRadius * phase, mPaint);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
