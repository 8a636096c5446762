package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: a decorator
 * a MaterialCalendarView asks about each day it shows, written from the callers here.
 */
public interface DayViewDecorator {

    /** Whether decorate should be called for this day. */
    boolean shouldDecorate(CalendarDay day);

    /** Sets the spans and drawables of a day for which shouldDecorate answered true. */
    void decorate(DayViewFacade view);
}
