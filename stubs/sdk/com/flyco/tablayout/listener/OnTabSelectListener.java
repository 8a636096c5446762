package com.flyco.tablayout.listener;

/**
 * Stand-in for the flyco tab layout library, which no registry serves: the listener that
 * SlidingTabLayout and CommonTabLayout tell about taps on their tabs, written from the callers here.
 */
public interface OnTabSelectListener {

    /** A tap on a tab other than the selected one; the tab is selected by then. */
    void onTabSelect(int position);

    /** A tap on the tab that was already selected. */
    void onTabReselect(int position);
}
