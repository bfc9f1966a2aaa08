// Stand-in for robinx's lib.blurview: a background drawable showing, blurred, the sibling views
// behind its container, under a rounded overlay colour.
package net.robinx.lib.blurview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class BlurDrawable extends Drawable {
    private static final int DOWNSAMPLE = 8;

    private final Activity mActivity;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mContainerId;
    private float mCornerRadius;
    private int mBlurRadius = 10;
    private int mOffsetX;
    private int mOffsetY;

    public BlurDrawable(Activity activity) {
        mActivity = activity;
    }

    /** The view this drawable is the background of; the views behind it are blurred. */
    public BlurDrawable drawableContainerId(int id) {
        mContainerId = id;
        return this;
    }

    public BlurDrawable cornerRadius(float radius) {
        mCornerRadius = radius;
        return this;
    }

    public BlurDrawable blurRadius(int radius) {
        mBlurRadius = radius;
        return this;
    }

    public BlurDrawable overlayColor(int color) {
        mOverlayPaint.setColor(color);
        return this;
    }

    /** Where the container sits in its parent, so the part of the views behind it is blurred. */
    public BlurDrawable offset(int x, int y) {
        mOffsetX = x;
        mOffsetY = y;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        int width = Math.max(1, bounds.width() / DOWNSAMPLE);
        int height = Math.max(1, bounds.height() / DOWNSAMPLE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas capture = new Canvas(bitmap);
        capture.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        capture.translate(-mOffsetX, -mOffsetY);
        View container = mActivity.findViewById(mContainerId);
        if (container != null && container.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) container.getParent();
            for (int i = 0; i < parent.indexOfChild(container); i++) {
                View behind = parent.getChildAt(i);
                if (behind.getVisibility() == View.VISIBLE) {
                    capture.save();
                    capture.translate(behind.getLeft() + behind.getTranslationX(), behind.getTop() + behind.getTranslationY());
                    behind.draw(capture);
                    capture.restore();
                }
            }
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BlurTransformation.boxBlur(pixels, width, height, Math.max(1, mBlurRadius / 2));
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        RectF rect = new RectF(bounds);
        Path clip = new Path();
        clip.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, null, bounds, mPaint);
        canvas.restore();
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, mOverlayPaint);
        bitmap.recycle();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
