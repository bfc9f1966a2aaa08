/*
 * Gives a synchronous location by asking every enabled provider for its last known fix and keeping
 * the newest, without requesting a new fix. The system service comes from the context stored by
 * init, so getLocationSync throws NullPointerException if init has not run.
 */
package com.jallavo.boboapi.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jallavo.boboapi.pojo.LiuLianLocation;

/**
 * The device's last known location, read from LocationManager; init must run first.
 */
public class LiuLianLocationUtil {

    private static LiuLianLocationUtil instance = new LiuLianLocationUtil();

    /**
     * An application context, so the singleton does not hold on to an activity.
     */
    private Context mContext;

    private LiuLianLocationUtil() {
    }

    public static LiuLianLocationUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Never null: without a known location the result reports isValid() false.
     */
    public LiuLianLocation getLocationSync() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // The newest fix wins by timestamp, whatever its accuracy; for example, gps at
                // time 1000 and network at 2000 picks network.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new LiuLianLocation();
        }
        return best == null ? new LiuLianLocation() : new LiuLianLocation(best.getLatitude(), best.getLongitude());
    }
}
