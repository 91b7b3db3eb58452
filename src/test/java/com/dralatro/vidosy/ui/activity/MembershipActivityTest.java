/*
 * Taps MembershipActivity's buy button under both billing outcomes and checks the ad-free flag in
 * AdConfig2 and the state text shown.
 */
package com.dralatro.vidosy.ui.activity;

import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.billing.Billing;
import com.dralatro.vidosy.core.ad.config.AdConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest extends ServerTestBase {
    @Test
    public void anUnpaidPurchaseLeavesAdsOn() throws Exception {
        MembershipActivity page = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        page.findViewById(R.id.btn_membership_buy).performClick();
        // A toast marks the end of the purchase flow in the unpaid case, so the test waits for one
        // before checking.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.membership_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(AdConfig2.getInstance().isAdFree());
        assertEquals(page.getString(R.string.membership_offer), ((TextView) page.findViewById(R.id.tv_membership_state)).getText().toString());
    }

    @Test
    public void aPaidPurchaseTurnsAdFreeOn() throws Exception {
        // The billing stub is set to pay, and the finally block resets it so that later tests run
        // unpaid.
        Billing.payForTest(true);
        try {
            MembershipActivity page = Robolectric.buildActivity(MembershipActivity.class).setup().get();
            page.findViewById(R.id.btn_membership_buy).performClick();
            await(() -> AdConfig2.getInstance().isAdFree());
            assertEquals(page.getString(R.string.membership_active), ((TextView) page.findViewById(R.id.tv_membership_state)).getText().toString());
        } finally {
            Billing.payForTest(false);
        }
    }
}
