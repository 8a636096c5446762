package com.prolificinteractive.materialcalendarview.format;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: the label
 * of a week day column of a MaterialCalendarView, written from the callers here.
 */
public interface WeekDayFormatter {

    /** dayOfWeek is a java.util.Calendar constant, Calendar.SUNDAY to Calendar.SATURDAY. */
    CharSequence format(int dayOfWeek);
}
