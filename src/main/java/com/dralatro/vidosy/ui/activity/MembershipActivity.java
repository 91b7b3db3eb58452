/*
 * Shows whether ad-free is on and offers it for sale; the Billing.purchase callback either records
 * ad-free in AdConfig2 and changes the label, or shows a toast.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.billing.Billing;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.util.ToastUtil;

/**
 * The ad-free membership: tells what it gives and buys it; a paid purchase turns ad-free on.
 */
public class MembershipActivity extends BaseActivity {
    static final String PRODUCT_ID = "ad_free";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MembershipActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView state = findViewById(R.id.tv_membership_state);
        // The label is set once at creation; a change of the ad-free state made elsewhere shows
        // only after the activity is recreated or a purchase here succeeds.
        state.setText(AdConfig2.getInstance().isAdFree() ? R.string.membership_active : R.string.membership_offer);
        // Each tap starts its own purchase; the callback captures state, so a paid result updates
        // this screen's label directly.
        findViewById(R.id.btn_membership_buy).setOnClickListener(v -> Billing.purchase(PRODUCT_ID, paid -> {
            if (paid) {
                AdConfig2.getInstance().setAdFree(true);
                state.setText(R.string.membership_active);
            } else {
                ToastUtil.show(this, getString(R.string.membership_unpaid));
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {
    }
}
