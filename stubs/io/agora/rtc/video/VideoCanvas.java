// Stand-in for the Agora RTC SDK: which view shows which user's video (the stand-in engine renders none).
package io.agora.rtc.video;

import android.view.SurfaceView;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(SurfaceView view, int renderMode, int uid) {
    }
}
