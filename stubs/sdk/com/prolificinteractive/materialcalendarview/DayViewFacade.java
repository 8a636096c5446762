package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the prolificinteractive calendar view library, which no registry serves: what the
 * decorators of one day set on it, written from the callers here. MaterialCalendarView applies each
 * span to the whole of the day's text, draws the background drawable behind the day and the
 * selection drawable over that, in the checked state while the day is selected.
 */
public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();
    Drawable selectionDrawable;
    Drawable backgroundDrawable;

    DayViewFacade() {
    }

    public void addSpan(Object span) {
        spans.add(span);
    }

    /**
     * A null drawable is kept here, unlike the library's facade, which throws
     * IllegalArgumentException.
     */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }
}
