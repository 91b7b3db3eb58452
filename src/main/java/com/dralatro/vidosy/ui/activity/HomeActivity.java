/*
 * Builds the home screen: asks AdConfig2 and StringResources to update, then gives a ViewPager the
 * dice and turntable fragments and links a TabLayout to it.
 */
package com.dralatro.vidosy.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.ui.adapter.TabPagerAdapter;
import com.dralatro.vidosy.ui.help.DiceFragment;
import com.dralatro.vidosy.ui.help.TurntableFragment;
import com.dralatro.vidosy.util.StringResources;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher: the dice and the turntable as two tabbed pages. At start it fetches the app's
 * remote config and text table.
 */
public class HomeActivity extends BaseActivity {
    public static final String Refresh_UI = "com.dralatro.vidosy.Refresh_UI";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both update calls are made on every onCreate, so recreating the activity, for example on
        // rotation, requests them again.
        AdConfig2.getInstance().update();
        StringResources.getInstance().update();
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(DiceFragment.newInstance());
        pages.add(TurntableFragment.newInstance());
        ViewPager pager = findViewById(R.id.view_pager);
        // The title list lines up with the page list by position: index 0 is the dice tab and
        // index 1 the turntable tab.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages,
                Arrays.asList(getString(R.string.tab_dice), getString(R.string.tab_turntable))));
        TabLayout tabs = findViewById(R.id.tab_layout);
        // setupWithViewPager takes tab labels from the adapter's page titles and keeps the
        // selected tab and the page position in step.
        tabs.setupWithViewPager(pager);
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }
}
