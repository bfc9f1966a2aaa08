package com.jallavo.bobo.util.imageutil;

import java.io.File;
import java.util.UUID;

/**
 * Folder and file-name helpers for saved images.
 */
public class Utility {

    public static boolean createFolder(String dirPath) {
        File dir = new File(dirPath);
        return dir.exists() || dir.mkdirs();
    }

    public static String getRandomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
