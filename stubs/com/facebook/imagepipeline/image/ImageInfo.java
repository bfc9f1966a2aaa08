// Stand-in for Fresco's image pipeline: size of the image a drawee controller has set.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
    int getWidth();

    int getHeight();
}
