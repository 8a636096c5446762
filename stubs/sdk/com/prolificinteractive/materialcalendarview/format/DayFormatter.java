package com.prolificinteractive.materialcalendarview.format;

import android.support.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: the text of
 * a day cell of a MaterialCalendarView, written from the callers here.
 */
public interface DayFormatter {

    @NonNull
    String format(@NonNull CalendarDay day);
}
