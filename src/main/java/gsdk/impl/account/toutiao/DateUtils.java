/*
 * Converts Unix timestamps in seconds to date strings and back with SimpleDateFormat. Values are
 * multiplied by 1000 on the way in and divided by 1000 on the way out. Each call builds a new
 * formatter, and the JVM default time zone applies throughout.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * The i18n flavor shows month and day only, any other flavor adds the year; for example 86400
     * seconds in a UTC zone gives 01-02 or 1970-01-02.
     */
    public static String formatDateByLocale(long expireAt, Locale locale) {
        if (FlavorUtilKt.isI18nFlavor()) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd", locale);
            return formatter.format(new Date(expireAt * 1000));
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", locale);
            return formatter.format(new Date(expireAt * 1000));
        }
    }

    public static String formatDate(long expireAt) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(expireAt * 1000));
    }

    public static String formatDateTime(long expireAt, Locale locale) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        return formatter.format(new Date(expireAt * 1000));
    }

    /**
     * Inverse of formatDateTime at minute precision: it returns epoch seconds as a decimal string,
     * or null when the text does not match yyyy-MM-dd HH:mm; for example "1970-01-01 00:01" in a
     * UTC zone gives "60".
     */
    public static String parseDateTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return String.valueOf(date.getTime() / 1000);
    }
}
