/*
 * Converts server date-time text into display text or millisecond timestamps, building a new
 * China-locale formatter on each call.
 */
package com.alvavia.hardware.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：服务端时间格式 yyyy-MM-dd HH:mm:ss
 */
public class HwDateUtils {

    /**
     * Each call gets a fresh instance because a shared SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * 今天，如 05月20日
     */
    public static String todayMmDdChina() {
        return format("MM月dd日").format(new Date());
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为 yyyy年MM月dd日 HH:mm；无法解析时原样返回
     */
    public static String toYyyyMmDdMmSsFormatChina(String dateTime) {
        try {
            // Seconds are parsed but dropped from the output; null input throws
            // NullPointerException, which is caught below and returned as an empty string.
            return format("yyyy年MM月dd日 HH:mm").format(format("yyyy-MM-dd HH:mm:ss").parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            return dateTime == null ? "" : dateTime;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为毫秒时间戳；无法解析时为 0
     */
    public static Long dateTimeToTimeStamp(String dateTime) {
        try {
            // Parsed in the device time zone, so the same text gives different timestamps in
            // different zones.
            return format("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }
}
