package com.prolificinteractive.materialcalendarview.format;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: the header
 * title of a MaterialCalendarView, given the first day of the month shown, written from the callers
 * here.
 */
public interface TitleFormatter {

    CharSequence format(CalendarDay day);
}
