package com.dralatro.vidosy.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Static helpers only; this class is never instantiated.
     */
    private TimeFormatter() {
    }

    /**
     * Formats a duration given in seconds.
     *
     * @param time duration in seconds; negative values count as 0
     * @return "d:hh:mm:ss" if at least one day,
     * <br>"h:mm:ss" if at least one hour,
     * <br>"m:ss" otherwise
     */
    public static String formatDuration(final long time) {
        // Negative input clamps to 0, giving "0:00". Examples: 90061 gives "1:01:01:01", 3661
        // gives "1:01:01" and 59 gives "0:59". Only the leading field is unpadded.
        long totalSeconds = time < 0 ? 0 : time;
        long days = totalSeconds / (24 * 3600);
        long remainder = totalSeconds % (24 * 3600);
        long hours = remainder / 3600;
        remainder = remainder % 3600;
        long minutes = remainder / 60;
        long seconds = remainder % 60;
        return days > 0
                ? FormatUtil.format(
                Locale.US, "%d:%02d:%02d:%02d",
                days, hours, minutes, seconds
        )
                : hours > 0
                ? FormatUtil.format(
                Locale.US, "%d:%02d:%02d",
                hours, minutes, seconds
        )
                : FormatUtil.format(
                Locale.US, "%d:%02d",
                minutes, seconds
        );
    }
}
