// Stand-in for the fatalsignal.util helper library: relative and friendly time texts.
package fatalsignal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date for anything a month or more ago. */
    public static String getRelaStrStamp(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Same as {@link #getRelaStrStamp(long)} for a time given as text: epoch seconds (10 digits),
     * epoch milliseconds, or "yyyy-MM-dd HH:mm:ss". Other text is returned unchanged, null as "".
     */
    public static String getRelaStrStamp(String time) {
        if (StringUtils.isBlank(time)) {
            return "";
        }
        String t = time.trim();
        if (t.matches("\\d+")) {
            long value = Long.parseLong(t);
            return getRelaStrStamp(t.length() <= 10 ? value * 1000 : value);
        }
        try {
            return getRelaStrStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t).getTime());
        } catch (ParseException e) {
            return t;
        }
    }

    /** "HH:mm" today, "昨天 HH:mm" / "明天 HH:mm" next to it, else "MM-dd HH:mm" or with the year. */
    public static String getFriendlyTimeStr(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
        }
        int days = then.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hm;
        } else if (days == -1) {
            return "昨天 " + hm;
        } else if (days == 1) {
            return "明天 " + hm;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
