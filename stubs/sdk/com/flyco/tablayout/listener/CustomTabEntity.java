package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * Stand-in for the flyco tab layout library, which no registry serves: one tab of a CommonTabLayout
 * (its title and its two icons), written from the callers here.
 */
public interface CustomTabEntity {

    String getTabTitle();

    /** The icon shown while the tab is selected. */
    @DrawableRes
    int getTabSelectedIcon();

    /** The icon shown while another tab is selected. */
    @DrawableRes
    int getTabUnselectedIcon();
}
