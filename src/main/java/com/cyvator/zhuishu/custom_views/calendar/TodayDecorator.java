/*
 * Gives the day matching the device's current date the shape_circle background. The drawable is
 * loaded once in the constructor, and the same instance is handed to each decorated view.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyvator.zhuishu.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * Highlight Today
 */
public class TodayDecorator implements DayViewDecorator {

    Drawable mDrawable;

    public TodayDecorator(Context context) {
        mDrawable = ContextCompat.getDrawable(context,R.drawable.shape_circle);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A fresh Calendar is read on every check, so the highlighted day follows the clock. The
        // month test works because CalendarDay months here are zero-based like Calendar.MONTH.
        Calendar calendar = Calendar.getInstance();
        return (day.getYear() == calendar.get(Calendar.YEAR))
                &&(day.getMonth() == calendar.get(Calendar.MONTH))
                &&(day.getDay() == calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(mDrawable);
    }

}
