/*
 * Keeps a list of fragments and serves them by position to FragmentPagerAdapter, which adds each
 * fragment to the manager the first time its page is needed. The same FragmentManager is kept so
 * removeAllFragment can take those fragments back out before the list is emptied.
 */
package com.cyvator.zhuishu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments added one by one with addFragment, shown in the order they were added.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    /**
     * The order of addition is the page order. getFragments returns this list itself, so changes
     * to it change the pages.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    /**
     * Removes the pages from the fragment manager and empties the adapter. Callers use it when
     * their screen is destroyed, possibly after its state was saved, so the removal allows state
     * loss.
     */
    public void removeAllFragment() {
        // An empty list skips the transaction, as there is nothing to remove.
        if (!mFragments.isEmpty()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : mFragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        mFragments.clear();
        // Lets the pager see a count of zero and drop its pages.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
