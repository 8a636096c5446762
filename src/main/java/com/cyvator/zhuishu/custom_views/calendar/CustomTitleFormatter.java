/*
 * Builds the calendar title from the month alone, adding one to the zero-based month so month 2
 * shows as 3 before the fixed suffix.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

public class CustomTitleFormatter implements TitleFormatter {
  @Override public CharSequence format(CalendarDay day) {
		return (day.getMonth()+1) + "月签到日历";
  }
}
