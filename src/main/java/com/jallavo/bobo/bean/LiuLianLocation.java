/*
 * Latitude and longitude pair whose isValid check rejects out-of-range values and points at the
 * origin.
 */
package com.jallavo.bobo.bean;

public class LiuLianLocation {
    //遵循经纬度的定义 纬度范围从-90~+90 经度范围从-180~+180

    public double latitude = -181;
    public double longitude = -91;

    public LiuLianLocation() {
    }

    public LiuLianLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isValid() {
        if (latitude < -90 || latitude > 90) {
            return false;
        }
        if (longitude < -180 || longitude > 180) {
            return false;
        }
        // A point within 0.001 of both zero axes, such as (0.0005, 0), counts as unset.
        if (Math.abs(longitude) <= 0.001 && Math.abs(latitude) <= 0.001) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "LiuLianLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
