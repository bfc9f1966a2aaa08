/*
 * Custom view that draws one image with its top-left corner at (bitmapX, bitmapY), picking the
 * left variant at x 0, the right variant when x equals the screen width, and the default image
 * otherwise.
 */
package com.jallavo.bobo.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.jallavo.bobo.R;

import fatalsignal.util.DeviceUtils;

public class RabbitView  extends View{
    /**
     * Public coordinates read on each draw, with defaults of 250 and 800 pixels.
     */
    public float bitmapX = 250; //兔子X坐标
    public float bitmapY = 800; //兔子Y坐标

    public RabbitView(Context context) {
        super(context);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        Bitmap bitmap;
        if(bitmapX==0){
             bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.abn_icon_home_dog_left);
        }else if (bitmapX==DeviceUtils.getScreenWidth(getContext())) {
             bitmap =  BitmapFactory.decodeResource(getResources(), R.mipmap.abn_icon_home_dog_right);
        }else{
             bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.abn_icon_home_dog);
        }
        // The bitmap is decoded again on each draw and recycled right after drawing.
        canvas.drawBitmap(bitmap, bitmapX, bitmapY, paint);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


}
