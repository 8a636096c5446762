/*
 * Marks calendar days that are not in a set of dates by adding a CustomNotSignSpan, which draws a
 * small grey label under the day. The main constructor parses year-month-day strings from a list
 * and from two more strings, account and bookCapacity, turning each month into a zero-based value.
 * With the one-argument constructor or a null list the set stays empty, and then every day is
 * decorated.
 */
package com.cyvator.zhuishu.custom_views.calendar;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.HashSet;
import java.util.List;

public class CustomNotSignDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;
    private Context mContext;

    public CustomNotSignDecorator(Context context, List<String> datesList ,String account,String bookCapacity) {
        dates = new HashSet<>();
        mContext = context;
        // A null list returns before account and bookCapacity are parsed, which leaves the set
        // empty.
        if(datesList==null){
            return;
        }else{
            if(!datesList.isEmpty()){
                for (String date : datesList) {
                    String[] date_s = date.split("-");
                    int year_s = Integer.parseInt(date_s[0]);
                    // The month part drops by one to match the zero-based CalendarDay month, so a
                    // month part of 3 becomes 2.
                    int month_s = Integer.parseInt(date_s[1])-1;
                    int day_s = Integer.parseInt(date_s[2]);
                    this.dates.add(new CalendarDay(year_s, month_s, day_s));
                }
            }
            // account and bookCapacity must also be year-month-day strings. A part that is not a
            // number throws NumberFormatException, and fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] date_s = account.split("-");
            int year_s = Integer.parseInt(date_s[0]);
            int month_s = Integer.parseInt(date_s[1])-1;
            int day_s = Integer.parseInt(date_s[2]);
            this.dates.add(new CalendarDay(year_s, month_s, day_s));
            String[] date_e = bookCapacity.split("-");
            int year_e = Integer.parseInt(date_e[0]);
            int month_e = Integer.parseInt(date_e[1])-1;
            int day_e = Integer.parseInt(date_e[2]);
            this.dates.add(new CalendarDay(year_e, month_e, day_e));
        }
    }

    public CustomNotSignDecorator(Context context) {
        dates = new HashSet<>();
        mContext = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // An empty set lets every day through; otherwise only days absent from the set are
        // decorated.
        return dates.isEmpty()||!dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new CustomNotSignSpan(mContext));
    }
}
