// Stand-in for Fresco's drawee controller: decodes a local image (animated WebP/GIF where the
// platform decoder can) into the view it is attached to, then reports it to its listener.
package com.facebook.drawee.controller;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

public class AbstractDraweeController {
    private static int sNextId;
    private final String mId = "controller_" + (sNextId++);
    private final Uri mUri;
    private final ControllerListener mListener;

    public AbstractDraweeController(Uri uri, ControllerListener listener) {
        mUri = uri;
        mListener = listener;
    }

    /** Shows the image in view; nothing is shown (and nothing reported) when it cannot be read. */
    @SuppressWarnings("unchecked")
    public void attach(ImageView view) {
        final Drawable drawable = decode();
        view.setImageDrawable(drawable);
        if (drawable == null || mListener == null) {
            return;
        }
        ImageInfo info = new ImageInfo() {
            @Override
            public int getWidth() {
                return drawable.getIntrinsicWidth();
            }

            @Override
            public int getHeight() {
                return drawable.getIntrinsicHeight();
            }
        };
        mListener.onFinalImageSet(mId, info, drawable instanceof Animatable ? (Animatable) drawable : null);
    }

    private Drawable decode() {
        if (mUri == null || mUri.getPath() == null) {
            return null;
        }
        File file = new File(mUri.getPath());
        if (!file.isFile()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                return ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
            } catch (Exception e) {
                // falls back to the still decoder below
            }
        }
        return Drawable.createFromPath(file.getAbsolutePath());
    }
}
