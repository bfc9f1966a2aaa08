// Stand-in for Fresco's controller builder: collects the uri and listener of a controller.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;

/**
 * Keeps only uri and listener; Fresco's builder also takes image requests.
 */
public class PipelineDraweeControllerBuilder {
    private Uri mUri;
    private ControllerListener mListener;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        mUri = uri;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener listener) {
        mListener = listener;
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(mUri, mListener);
    }
}
