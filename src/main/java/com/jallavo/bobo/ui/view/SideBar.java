/*
 * Draws 27 index labels (A to Z, then #) stacked in rows of equal height and maps the y of a touch
 * to a row. While the finger is down or moving, the row under it is drawn in blue and reported to
 * the callback each time it changes; any other action clears the highlight.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z and "#" index bar; touching a letter reports it to the callback.
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    private ISideBarSelectCallBack mCallBack;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectIndex = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label sits at the centre of its row: adding -(descent + ascent) / 2 moves the
        // baseline down by half the text height, since ascent is negative.
        float itemHeight = getHeight() * 1f / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mSelectIndex ? Color.BLUE : Color.DKGRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.5f) - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: on a 540 px bar a touch at y = 100 gives 100 / 540 × 27 = 5.0, index 5, which
        // is F; a touch at or below the bottom edge gives 27 or more and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The callback fires only when the row changes, so sliding within one letter
                // reports it once.
                if (index >= 0 && index < LETTERS.length && index != mSelectIndex) {
                    mSelectIndex = index;
                    if (mCallBack != null) {
                        mCallBack.onSelectStr(index, LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                // UP, CANCEL and any other action clear the highlight; -1 matches no row.
                mSelectIndex = -1;
                invalidate();
                return true;
        }
    }
}
