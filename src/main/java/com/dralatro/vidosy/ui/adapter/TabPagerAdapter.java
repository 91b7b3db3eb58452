/*
 * Supplies a fixed list of fragments and page titles to a ViewPager; a null fragment list gives
 * zero pages and a null title list gives empty titles.
 */
package com.dralatro.vidosy.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> frags;
    List<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> frags, List<String> titles) {
        super(fm);
        this.frags = frags;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return frags == null ? 0 : frags.size();
    }

    @Override
    public Fragment getItem(int position) {
        return frags == null ? null : frags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment's hashCode; FragmentPagerAdapter uses the item id to tag
        // and find fragments it already added.
        return getItem(position).hashCode();
    }

    /**
     * The empty body skips the base class's detach, so a fragment stays attached after its page
     * leaves.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as frags, so titles needs at least as many
        // entries as frags.
        return titles == null ? "" : titles.get(position);
    }

}
