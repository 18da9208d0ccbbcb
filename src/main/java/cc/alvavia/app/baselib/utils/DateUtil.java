/*
 * Converts "yyyy-MM-dd HH:mm:ss" text to epoch seconds or to a shorter display form, and formats
 * today's date, all in the device's default time zone and with one shared parser.
 */
package cc.alvavia.app.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final SimpleDateFormat YYYYMMDDHHMMSS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * "yyyy-MM-dd HH:mm:ss" 转时间戳（秒），无法解析时为 0
     */
    public static long dateTimeToTimeStamp(String dateTime) {
        try {
            // Milliseconds are divided by 1000 with truncation, so 1,500,999 ms gives 1500; null
            // input throws inside parse and is caught as 0.
            return YYYYMMDDHHMMSS_FORMAT.parse(dateTime).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 简化为 "MM-dd HH:mm"，无法解析时原样返回
     */
    public static String getDateSimplified(String dateTime) {
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(YYYYMMDDHHMMSS_FORMAT.parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    public static String todayYyyyMmDd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
