/*
 * Maps a java.util.Calendar day-of-week constant to a single-character Chinese label for the week
 * header.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.util.Calendar;

public class CustomWeekFormat implements WeekDayFormatter {
  @Override
  public CharSequence format(int dayOfWeek) {
    // Any value outside SUNDAY to SATURDAY falls through the switch and keeps this fallback label.
    String dayOfWeekStr = "无";
    switch (dayOfWeek){
      case Calendar.SUNDAY:
        dayOfWeekStr = "日";
        break;
      case Calendar.MONDAY:
        dayOfWeekStr = "一";
        break;
      case Calendar.TUESDAY:
        dayOfWeekStr = "二";
        break;
      case Calendar.WEDNESDAY:
        dayOfWeekStr = "三";
        break;
      case Calendar.THURSDAY:
        dayOfWeekStr = "四";
        break;
      case Calendar.FRIDAY:
        dayOfWeekStr = "五";
        break;
      case Calendar.SATURDAY:
        dayOfWeekStr = "六";
        break;
    }
    return dayOfWeekStr;
  }
}
