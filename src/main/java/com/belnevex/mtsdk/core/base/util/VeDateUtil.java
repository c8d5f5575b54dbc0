/*
 * Formats and parses timestamps with SimpleDateFormat in the default time zone, and compares
 * dates. A new formatter is created on every call.
 */
package com.belnevex.mtsdk.core.base.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VeDateUtil {

  /**
   * 格式化时间戳
   */
  public static String getTime(long timeStamp) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return format.format(new Date(timeStamp));
  }

  public static String getSqlTime() {
    // Compact 14-digit local time, the same pattern strLongToDate parses.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    return format.format(new Date(System.currentTimeMillis()));
  }


  public static Date getNow() {
    return new Date();
  }
  /**
   * 判断是否在2分钟内
   */
  public static boolean isTimeIn(Date startTime,Date endTime) {
    if (startTime == null || endTime == null) {
      return false;
    }
    // Uses the absolute difference, so argument order doesn't matter. The bound is strict: 119999
    // ms apart is true and 120000 ms is false.
    long c =  endTime.getTime() - startTime.getTime();
    if  (Math.abs(c) < (2 * 60 * 1000)) {
      return true;
    } else {
      return false;
    }
  }

  public static Date strLongToDate(String time) {
    Date date;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
      // This parse overload reports a mismatch by returning null rather than throwing. Text that
      // doesn't match therefore yields null, and only an exception falls back to the current time.
      date = sdf.parse(time,new ParsePosition(0));
    }catch  (Exception e) {
      date = getNow();
    }
    return date;
  }

  /**
   * 判断是否为今天
   */
  public static boolean IsToday(String day){
    boolean bool = false;
    try {
      
      long dateMill = System.currentTimeMillis();

      Calendar pre = Calendar.getInstance();
      Date predate = new Date(dateMill);
      pre.setTime(predate);

      SimpleDateFormat format  = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      Calendar cal = Calendar.getInstance();
      cal.setTime(format.parse(day));

      // Same day means the same year and the same day-of-year in the default calendar, with the
      // time of day ignored. Text that fails to parse gives false.
      if (cal.get(Calendar.YEAR)==(pre.get(Calendar.YEAR))){
        int diffDay = cal.get(Calendar.DAY_OF_YEAR)-pre.get(Calendar.DAY_OF_YEAR);

        if (diffDay == 0){
          bool = true;
        }
      }

    } catch (ParseException e) {
      e.printStackTrace();
    }
    return bool;
  }
}
