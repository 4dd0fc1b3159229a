/*
 * Feeds a ViewPager from a list of fragments supplied by the caller, creating and destroying their
 * state through FragmentStatePagerAdapter.
 */
package com.dramelin.free.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainFragmentPageAdapter extends FragmentStatePagerAdapter {


    /**
     * The caller's list is kept by reference, so later changes to it alter the pages after the
     * next notifyDataSetChanged.
     */
    private List<Fragment> fragments;

    public  MainFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    @Override
    public Parcelable saveState() {
        // No pager state is saved.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0 ;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every fragment makes the pager drop and rebuild all pages
        // whenever the data set changes.
        return POSITION_NONE;
    }

}
