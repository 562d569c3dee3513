/*
 * Measures the time elapsed from a millisecond epoch timestamp to now, in whole seconds, minutes
 * or hours.
 */
package net.ixvavan.success.app.main.util;

public class CalendarUtil {
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    public static long getTimeAgoWholeSeconds(long time) {
        long timeAgo = getTimeAgoMillis(time);
        // Floor rather than truncation: 90,000 ms ago gives 90 s, 1 min and 0 h, and a time 500 ms
        // in the future gives -1 s.
        long seconds = (long) Math.floor(timeAgo / 1000d);
        return seconds;
    }

    public static long getTimeAgoWholeHours(long time) {
        long timeAgo = getTimeAgoMillis(time);
        long hours = (long) Math.floor(timeAgo / 3600000d);
        return hours;
    }

    public static long getTimeAgoWholeMinutes(long time) {
        long timeAgo = getTimeAgoMillis(time);
        long minutes = (long) Math.floor(timeAgo / 60000d);
        return minutes;
    }

    private static long getTimeAgoMillis(long time) {
        long timeAgo = getUTCTime() - time;
        return timeAgo;
    }
}
