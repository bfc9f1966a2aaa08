/*
 * Maps a "yyyy-MM-dd" date to its Chinese zodiac sign name.
 */
package com.jallavo.bobo.util;

/**
 * The zodiac sign of a birth date.
 */
public class ConstellationUtil {

    /**
     * FIRST_DAYS[m - 1] is the day on which the sign starting in month m begins.
     */
    private static final int[] FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * @param date "yyyy-MM-dd"
     */
    public static String calculateConstellation(String date) {
        String[] parts = date.split("-");
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        // For "1990-03-25", month is 3 and day 25 ≥ 21, so this returns CONSTELLATIONS[3], 白羊座.
        // For 03-10 it returns CONSTELLATIONS[2]. The repeated 摩羯座 at index 12 covers 22–31
        // December.
        return day < FIRST_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}
