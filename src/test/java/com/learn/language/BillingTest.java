/*
 * Drives the upgrade screen and the billing helper of MainActivity under Robolectric, and checks
 * what the user sees and the stored premium flag. Before each test, openMain builds a settled
 * MainActivity on a returning learner's prefs. openUpgrade then opens the ProFragment through the
 * options menu, and logged searches Robolectric's captured log for a message. Outcomes are read
 * through views, the fragment manager, the log and AppPrefs, except where a purchase is delivered
 * by calling the billing helper's listener directly.
 */
package com.learn.language;

import static com.learn.language.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.language.learnkorean.R;
import com.learn.language.misc.AppPrefs;
import com.learn.language.upgrade.ProFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The prefs given back by TestSupport.returningLearner, read after each action to see whether
     * premium was set or cleared.
     */
    private AppPrefs prefs;
    private MainActivity activity;

    @Before
    public void openMain() {
        prefs = TestSupport.returningLearner();
        // Prefs are prepared before the activity is built, so its creation already sees them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    private ProFragment openUpgrade() {
        shadowOf(activity).clickMenuItem(R.id.action_upgrade);
        settle();
        // The fragment is found by the tag "pro". If it was not attached the result is null, and
        // the caller fails at its first use of it.
        return (ProFragment) activity.getSupportFragmentManager().findFragmentByTag("pro");
    }

    /**
     * True as soon as any entry logged under the tag contains the text as a substring; no entries
     * for the tag gives false.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    @Test
    public void readyBillingAsksThePriceOfPremiumAndTheFailureKeepsTheSpinner() {
        ProFragment pro = openUpgrade();
        assertTrue(pro.getDialog().isShowing());
        // The log line with error code 3 for type inapp is the evidence that the price query was
        // sent and failed.
        assertTrue(logged("ProFragment", "Unsuccessful query for type: inapp. Error code: 3"));
        // With no price arriving, the wait overlay stays visible over the dialog.
        assertEquals(View.VISIBLE, pro.getView().findViewById(R.id.screen_wait).getVisibility());

        pro.getView().findViewById(R.id.imgClose).performClick();
        settle();
        // Closing with imgClose removes the fragment, not just its dialog, so the tag lookup
        // returns null.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pro"));
    }

    @Test
    public void upgradeStartsAPurchaseThatBuysNothing() {
        ProFragment pro = openUpgrade();
        pro.getView().findViewById(R.id.tvUpgrade).performClick();
        settle();
        // Tapping upgrade dismisses the upgrade screen before the purchase flow reports its end
        // code, and premium stays false.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pro"));
        assertTrue(logged("BillingManager", "Purchase flow ended with code 3"));
        assertFalse(prefs.isPremium());
    }

    @Test
    public void purchasesKeepThePremiumFlag() throws Exception {
        // Billing reported the owned purchases, none, when it was ready: premium is cleared.
        prefs.setPremium(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertFalse(prefs.isPremium());

        // As Play Billing would report a finished purchase of "premium".
        Purchase premium = new Purchase("{\"productId\":\"premium\"}", "");
        // The listener is called directly with an OK result, and the list is handed over as a
        // mutable ArrayList.
        activity.getBillingHelper().onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                new ArrayList<>(Collections.singletonList(premium)));
        settle();
        assertTrue(prefs.isPremium());
        // Once premium is set, the upgrade item is hidden from the options menu and the ad
        // container is GONE.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_upgrade).isVisible());
        assertEquals(View.GONE, activity.findViewById(R.id.llAds).getVisibility());
    }
}
