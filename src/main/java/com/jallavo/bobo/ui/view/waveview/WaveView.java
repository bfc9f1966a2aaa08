package com.jallavo.bobo.ui.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two translucent sine waves drifting sideways along the bottom of the view; decoration for the
 * login screen. It redraws itself while attached to a window.
 */
public class WaveView extends View {

    private static final long FRAME_MS = 32;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // One wave period every 3 s; the second wave runs half a period behind the first.
        double phase = 2 * Math.PI * (SystemClock.uptimeMillis() % 3000) / 3000.0;
        drawWave(canvas, width, height, phase, 0x66FFFFFF);
        drawWave(canvas, width, height, phase + Math.PI, 0x33FFFFFF);
        postInvalidateDelayed(FRAME_MS);
    }

    private void drawWave(Canvas canvas, int width, int height, double phase, int color) {
        float amplitude = height / 4f;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            float y = (float) (height / 2f + amplitude * Math.sin(2 * Math.PI * x / Math.max(width, 1) + phase));
            mPath.lineTo(x, y);
        }
        mPath.lineTo(width, height);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
