/*
 * Adds a CustomSignedSpan to each day that is in the list given at construction, and logs each
 * matching day while it is checked.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import com.cyvator.zhuishu.utils.LogUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;
import java.util.List;

/**
 * Decorate the previous signed days
 */
public class CustomSignedDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public CustomSignedDecorator(List<CalendarDay> days) {
        dates = new HashSet<>();
        dates.addAll(days);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (dates.contains(day)) {
            LogUtil.d(day);
        }
        // With an empty list no day matches, so nothing is decorated.
        return !dates.isEmpty() && dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CustomSignedSpan());
    }
}
