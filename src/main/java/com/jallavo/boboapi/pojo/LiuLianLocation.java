/*
 * Mutable latitude/longitude pair with a check that logs both values, then rejects points out of
 * range or at the origin.
 */
package com.jallavo.boboapi.pojo;

import fatalsignal.util.Log;

public class LiuLianLocation {
    /**
     * The defaults -181 and -91 fall outside the checked ranges, so an instance made with the
     * no-argument constructor fails isValid until real values are set.
     */
    public double latitude = -181;
    public double longitude = -91;

    public LiuLianLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LiuLianLocation() {
    }



    /**
     * Example: (39.9, 116.4) passes; (0.0005, 0.0) fails because both are within 0.001 of zero;
     * (91, 10) fails the latitude bound.
     */
    public boolean isValid() {
        Log.e("============latitude" + latitude + "========longitude" + longitude);
        // in range and not both coordinates at (nearly) zero
        return !(latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180
                || (Math.abs(longitude) <= 0.001 && Math.abs(latitude) <= 0.001));
    }

    @Override
    public String toString() {
        return "LiuLianLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
