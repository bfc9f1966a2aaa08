package com.jallavo.bobo.util.imageutil;

/**
 * Image file settings.
 */
public class ImageConfig {

    public static class Extension {
        public static final String PNG = ".png";
    }
}
