package com.prolificinteractive.materialcalendarview;

import android.support.annotation.NonNull;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: told when a
 * day of a MaterialCalendarView is tapped, written from the callers here.
 */
public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
