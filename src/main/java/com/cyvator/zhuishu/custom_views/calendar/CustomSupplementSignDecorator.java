/*
 * Attaches a CustomSupplementSignSpan to each day in the list given at construction. The days are
 * held in a HashSet, so each shouldDecorate call is a hash lookup.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;
import java.util.List;

/**
 * Decorate the supplement sign day list
 */
public class CustomSupplementSignDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates = new HashSet<>();

    public CustomSupplementSignDecorator(List<CalendarDay> days) {
        dates.addAll(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // An empty list means no day is decorated.
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CustomSupplementSignSpan());
    }
}
