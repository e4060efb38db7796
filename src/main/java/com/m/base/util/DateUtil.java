/*
 * getStr formats with one shared compact pattern of digits from year to second. getTodayStr builds
 * a new dash-separated year-month-day formatter on each call.
 */
package com.m.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");

    public static String getStr(Date date) {
        return dateFormat.format(date);
    }

    public static String getTodayStr() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

}
