/*
 * Backs a ViewPager with a fixed list of fragments and a parallel array of titles. Positions index
 * both, so titles needs at least as many entries as fragments.
 */
package com.dralatro.vidosy.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The detail tabs under the player: one fragment per tab, with the tab titles.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public DetailPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments, String[] titles) {
        // With this behaviour only the visible tab is moved to resumed; the other tabs stay
        // started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
