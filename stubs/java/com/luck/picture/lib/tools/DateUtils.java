package com.luck.picture.lib.tools;

import java.util.Locale;

/** Stand-in for PictureSelector's DateUtils (PictureSelector 2.x is not served): the duration text. */
public final class DateUtils {
    private DateUtils() {
    }

    /** A duration in milliseconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String formatDurationTime(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
