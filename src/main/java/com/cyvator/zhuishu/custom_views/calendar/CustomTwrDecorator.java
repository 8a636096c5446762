/*
 * Decorates only the one day passed to the constructor. Each time decorate runs, it adds a new
 * CustomTwrSpan created with the saved context.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;

public class CustomTwrDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private Context mContext;

    public CustomTwrDecorator(Context context, CalendarDay date) {
        dates = new HashSet<>();
        mContext = context;
        this.dates.add(date);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The set always holds that one day, so the isEmpty test never fails and matching rests on
        // CalendarDay equality.
        return !dates.isEmpty()&&dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CustomTwrSpan(mContext));
    }
}
