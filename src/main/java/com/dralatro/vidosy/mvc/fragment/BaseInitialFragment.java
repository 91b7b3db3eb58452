/*
 * Runs a page's first load only after onActivityCreated and a visible hint have both arrived, in
 * either order; each path ends in loadIfShown, which checks both flags.
 */
package com.dralatro.vidosy.mvc.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A pager page: lazyLoad() runs once, when the page is first shown with its views ready.
 */
public abstract class BaseInitialFragment extends Fragment {
    private boolean prepared;
    private boolean loaded;

    protected abstract void lazyLoad();

    public abstract void setViewText();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepared = true;
        setViewText();
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    private void loadIfShown() {
        // The loaded flag is set before lazyLoad runs, so a later visible hint, or a call made
        // from inside lazyLoad itself, cannot load again.
        if (prepared && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }
}
