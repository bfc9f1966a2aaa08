package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Slider puzzle: a square piece cut from the image at a random place leaves a dark gap; setMove
 * slides the piece from the left edge (0) to the right edge (1), and isTrue tells whether it sits
 * on the gap.
 */
public class VerifyView extends ImageView {

    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint();
    /**
     * Gap position as a fraction of the piece's track, and the piece's top as a fraction of the
     * free height.
     */
    private double mTarget;
    private float mTop;
    private double mMove;
    private Bitmap mPiece;

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGapPaint.setColor(0x99000000);
        setReDraw();
    }

    public void setMove(double move) {
        mMove = move;
        invalidate();
    }

    public boolean isTrue(double tolerance) {
        return Math.abs(mMove - mTarget) < tolerance;
    }

    /**
     * Picks a new gap (in the right 70% of the track, so the piece never starts on it) and puts
     * the piece back at the left edge.
     */
    public void setReDraw() {
        mTarget = 0.3 + mRandom.nextDouble() * 0.7;
        mTop = mRandom.nextFloat();
        mMove = 0;
        mPiece = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getHeight() / 4;
        if (size <= 0 || getWidth() <= size || getDrawable() == null) {
            return;
        }
        int track = getWidth() - size;
        int gapX = (int) (mTarget * track);
        int top = (int) (mTop * (getHeight() - size));
        if (mPiece == null) {
            // The piece is cut from the image as this view shows it.
            Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            super.onDraw(new Canvas(shown));
            mPiece = Bitmap.createBitmap(shown, gapX, top, size, size);
            shown.recycle();
        }
        canvas.drawRect(gapX, top, gapX + size, top + size, mGapPaint);
        canvas.drawBitmap(mPiece, (float) (mMove * track), top, null);
    }
}
