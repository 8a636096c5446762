/*
 * Labels calendar days: a day found in the set given at construction gets a blank label, and any
 * other day shows its day-of-month number.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.support.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.DayFormatter;

import java.util.HashSet;
import java.util.List;

public class CustomDayFormatter implements DayFormatter {

    private HashSet<CalendarDay> dates = new HashSet<>();

  public CustomDayFormatter(List<CalendarDay> hadSignDays) {
    dates.addAll(hadSignDays);
  }
  @Override
  @NonNull
  public String format(@NonNull CalendarDay day) {
    // The lookup goes through the HashSet, so a match depends on CalendarDay's equals and
    // hashCode.
    if(dates.contains(day)){
      return " ";
    }else {
      return String.valueOf(day.getDay());
    }
  }
}
