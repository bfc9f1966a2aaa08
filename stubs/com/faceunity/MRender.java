// Stand-in for the FaceUnity beauty/AR engine (native, cannot load here): the filter names, and
// settings calls that have no frames to act on.
package com.faceunity;

import java.io.File;

public class MRender {
    public static final String[] FILTERS = Render.m_filters;

    public static void setCurrentFilterByPosition(int position) {
    }

    public static void setBlurLevel(int level) {
    }

    public static void setColorLevel(int level, int max) {
    }

    public static void setCheekThinning(int level, int max) {
    }

    public static void setEyeEnlarging(int level, int max) {
    }

    public static void setFaceShapeLevel(int level, int max) {
    }

    public static void setFaceShape(int shape) {
    }

    /** Loads the prop bundle file (null clears it); type 3 is an AR prop. */
    public static void setCurrentItemByPosition(File bundle, int type) {
    }
}
