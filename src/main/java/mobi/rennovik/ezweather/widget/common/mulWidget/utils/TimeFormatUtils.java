/*
 * Formats times as short text in 24-hour or 12-hour form, following the flag that
 * MulPreference.get24FormatStat returns. Each call reads the flag again, so a setting change takes
 * effect on the next call. Each call also builds its own SimpleDateFormat, so no formatter is
 * shared between threads. For example, 14:05 reads "14:05" in 24-hour form and "02:05 PM" in
 * 12-hour form, with the AM/PM marker depending on the locale.
 */
package mobi.rennovik.ezweather.widget.common.mulWidget.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.rennovik.ezweather.widget.common.mulWidget.MulPreference;

public class TimeFormatUtils {

    private static final String TIME_FORMAT_HH_MM = "HH:mm";
    private static final String TIME_FORMAT_MM_DD_HH_MM = "MM/dd HH:mm";
    private static final String TIME_FORMAT_HH_MM_A = "hh:mm a";
    private static final String TIME_FORMAT_MM_DD_HH_MM_A = "MM/dd hh:mm a";

    public static String getCurrentTimeText(Context context) {
        boolean is24 = MulPreference.get24FormatStat(context, 0); //true 24小时制
        String pattern = is24 ? TIME_FORMAT_HH_MM : TIME_FORMAT_HH_MM_A;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date());
    }

    /**
     * time is epoch milliseconds. Format.format(Object) boxes it to a Long, which DateFormat
     * accepts as a millisecond count.
     */
    public static String getTimeFormatFullName(Context context, long time) {
        boolean is24 =  MulPreference.get24FormatStat(context, 0); //true 24小时制
        String pattern = is24 ? TIME_FORMAT_MM_DD_HH_MM : TIME_FORMAT_MM_DD_HH_MM_A;
        // This constructor takes the locale from the default format locale instead of passing
        // Locale.getDefault() as getCurrentTimeText does.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(time);
    }
}
