/*
 * Wraps the API module's location singleton and converts its result into the app's own
 * LiuLianLocation bean.
 */
package com.jallavo.bobo.util;

import com.jallavo.bobo.bean.LiuLianLocation;

/**
 * The app-side view of com.jallavo.boboapi.utils.LiuLianLocationUtil, which does the work.
 */
public class LiuLianLocationUtil {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static LiuLianLocationUtil instance = new LiuLianLocationUtil();

    private LiuLianLocationUtil() {
    }

    public static LiuLianLocationUtil getInstance() {
        return instance;
    }

    public LiuLianLocation getLocationSync() {
        com.jallavo.boboapi.pojo.LiuLianLocation location =
                com.jallavo.boboapi.utils.LiuLianLocationUtil.getInstance().getLocationSync();
        // Copies only latitude and longitude into a new app-side object.
        return new LiuLianLocation(location.latitude, location.longitude);
    }
}
