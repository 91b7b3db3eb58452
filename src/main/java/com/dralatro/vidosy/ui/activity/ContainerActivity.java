/*
 * Hosts one fragment chosen by an int extra; only the FEEDBACK value leads to a page, and any
 * other value, including the default 0 when the extra is missing, closes the activity.
 */
package com.dralatro.vidosy.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.ui.fragment.FeedbackFragment;

/**
 * Shows the page named by the int extra BUNDLE_KEY_PAGE (a FeedbackType value).
 */
public class ContainerActivity extends BaseActivity {
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0);
        // The savedInstanceState check keeps a recreated activity from adding a second fragment;
        // the restored one is reused, and the activity is not finished on recreation.
        if (savedInstanceState == null && page == FeedbackType.FEEDBACK.getValue()) {
            setFragment(new FeedbackFragment(), R.id.fl_container);
        } else if (savedInstanceState == null) {
            finish();
        }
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
        return R.layout.activity_container;
    }
}
