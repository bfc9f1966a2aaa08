/*
 * Holds the video SDK version string, read once when the class loads.
 */
package io.agora.propeller;

import io.agora.rtc.RtcEngine;

public class Constant {
    public static final String MEDIA_SDK_VERSION = RtcEngine.getSdkVersion();
}
