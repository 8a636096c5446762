/*
 * Applies the calendar_selector drawable as the selection drawable to every day, since
 * shouldDecorate always answers true. The drawable is fetched through the application context each
 * time decorate runs.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.support.v4.content.ContextCompat;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Decorate the selected day
 */
public class CustomSelectorDecorator implements DayViewDecorator {

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(ContextCompat.getDrawable(MainApplication.getContext(), R.drawable.calendar_selector));
    }
}
