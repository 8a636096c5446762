package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.DayFormatter;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: a month
 * grid of the current month, written from the callers here.
 * <p>
 * From the top: the title (TitleFormatter, given the month's first day), a row of week day labels
 * from Sunday to Saturday (WeekDayFormatter, given Calendar.SUNDAY to Calendar.SATURDAY) and one
 * cell per day, a TextView whose text comes from the DayFormatter. For every day each decorator
 * whose shouldDecorate(day) is true gets decorate(facade); the facade's spans are set over the whole
 * day text, its background drawable is drawn behind the day and its selection drawable (or, when no
 * decorator set one, a circle of the selection colour) over it, in the checked state while the day
 * is selected. A tap on a day selects it and calls onDateSelected(this, day, true).
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * The library's default title is the month name and year, from a date format of the default
     * locale; this stub's default is the year, then 年, then the 1-based month, then 月, whatever
     * the locale.
     */
    private static final TitleFormatter DEFAULT_TITLE_FORMATTER = new TitleFormatter() {
        @Override
        public CharSequence format(CalendarDay day) {
            return day.getYear() + "年" + (day.getMonth() + 1) + "月";
        }
    };

    /**
     * The library's default labels are the short week day names of the default locale; this stub
     * always gives one of seven fixed characters, Sunday first.
     */
    private static final WeekDayFormatter DEFAULT_WEEK_DAY_FORMATTER = new WeekDayFormatter() {
        @Override
        public CharSequence format(int dayOfWeek) {
            return String.valueOf("日一二三四五六".charAt(dayOfWeek - Calendar.SUNDAY));
        }
    };

    private static final DayFormatter DEFAULT_DAY_FORMATTER = new DayFormatter() {
        @Override
        public String format(CalendarDay day) {
            return String.valueOf(day.getDay());
        }
    };

    private final TextView mTitleView;
    private final List<TextView> mWeekDayViews = new ArrayList<>();
    private final List<DayCell> mDayCells = new ArrayList<>();
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    // the first day of the month shown
    private final CalendarDay mMonth;

    private TitleFormatter mTitleFormatter = DEFAULT_TITLE_FORMATTER;
    private WeekDayFormatter mWeekDayFormatter = DEFAULT_WEEK_DAY_FORMATTER;
    private DayFormatter mDayFormatter = DEFAULT_DAY_FORMATTER;
    private int mDateTextAppearance;
    private int mSelectionColor = 0xff5bccbd;
    private DayCell mSelectedCell;
    private OnDateSelectedListener mListener;

    private final OnClickListener mDayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectedCell != null) {
                mSelectedCell.setChecked(false);
            }
            mSelectedCell = (DayCell) v;
            mSelectedCell.setChecked(true);
            if (mListener != null) {
                mListener.onDateSelected(MaterialCalendarView.this, mSelectedCell.day, true);
            }
        }
    };

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        mMonth = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(0, dp2px(8), 0, dp2px(8));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(0xff424242);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = newRow();
        for (int i = 0; i < 7; i++) {
            TextView weekDay = new TextView(context);
            weekDay.setGravity(Gravity.CENTER);
            weekDay.setPadding(0, dp2px(4), 0, dp2px(4));
            weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekDay.setTextColor(0xff9e9e9e);
            weekRow.addView(weekDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mWeekDayViews.add(weekDay);
        }

        // blank cells before the 1st, so that each column is one week day
        int blanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (blanks + days + 6) / 7 * 7;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = newRow();
            }
            int dayOfMonth = i - blanks + 1;
            View cell;
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                DayCell dayCell = new DayCell(context, new CalendarDay(mMonth.getYear(), mMonth.getMonth(), dayOfMonth), dp2px(48));
                dayCell.setOnClickListener(mDayClickListener);
                mDayCells.add(dayCell);
                cell = dayCell;
            } else {
                cell = new View(context);
            }
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        updateTitle();
        updateWeekDays();
        updateDays();
    }

    /** This stand-in shows the current month only and has no arrows; the mask is not used. */
    public void setLeftArrowMask(Drawable icon) {
    }

    /** This stand-in shows the current month only and has no arrows; the mask is not used. */
    public void setRightArrowMask(Drawable icon) {
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        mTitleFormatter = titleFormatter;
        updateTitle();
    }

    public void setWeekDayFormatter(WeekDayFormatter formatter) {
        mWeekDayFormatter = formatter;
        updateWeekDays();
    }

    public void setDayFormatter(DayFormatter formatter) {
        mDayFormatter = formatter;
        updateDays();
    }

    public void setHeaderTextAppearance(int resourceId) {
        TextViewCompat.setTextAppearance(mTitleView, resourceId);
    }

    public void setWeekDayTextAppearance(int resourceId) {
        for (TextView weekDay : mWeekDayViews) {
            TextViewCompat.setTextAppearance(weekDay, resourceId);
        }
    }

    public void setDateTextAppearance(int resourceId) {
        mDateTextAppearance = resourceId;
        updateDays();
    }

    /** The colour of the circle on the selected day, where no decorator set a selection drawable. */
    public void setSelectionColor(int color) {
        mSelectionColor = color;
        updateDays();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    public void removeDecorators() {
        mDecorators.clear();
        updateDays();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        mDecorators.addAll(Arrays.asList(decorators));
        updateDays();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void updateTitle() {
        mTitleView.setText(mTitleFormatter.format(mMonth));
    }

    private void updateWeekDays() {
        for (int i = 0; i < mWeekDayViews.size(); i++) {
            mWeekDayViews.get(i).setText(mWeekDayFormatter.format(Calendar.SUNDAY + i));
        }
    }

    private void updateDays() {
        for (DayCell cell : mDayCells) {
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : mDecorators) {
                if (decorator.shouldDecorate(cell.day)) {
                    decorator.decorate(facade);
                }
            }
            if (mDateTextAppearance != 0) {
                TextViewCompat.setTextAppearance(cell, mDateTextAppearance);
            }
            SpannableString text = new SpannableString(mDayFormatter.format(cell.day));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            Drawable selection = facade.selectionDrawable != null ? copyOf(facade.selectionDrawable) : defaultSelection();
            cell.setBackground(facade.backgroundDrawable == null ? selection
                    : new LayerDrawable(new Drawable[]{copyOf(facade.backgroundDrawable), selection}));
        }
    }

    /** Each cell gets its own copy, so that the checked state of one day does not show on others. */
    private Drawable copyOf(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }

    private Drawable defaultSelection() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(mSelectionColor);
        StateListDrawable selection = new StateListDrawable();
        selection.addState(new int[]{android.R.attr.state_checked}, circle);
        return selection;
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One day: a checkable TextView, as high as it is wide up to maxHeight. */
    private static class DayCell extends TextView implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

        final CalendarDay day;
        private final int maxHeight;
        private boolean checked;

        DayCell(Context context, CalendarDay day, int maxHeight) {
            super(context);
            this.day = day;
            this.maxHeight = maxHeight;
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setTextColor(0xff424242);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                int height = Math.max(getMeasuredHeight(), Math.min(getMeasuredWidth(), maxHeight));
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(state, CHECKED_STATE);
            }
            return state;
        }
    }
}
