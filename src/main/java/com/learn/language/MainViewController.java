/*
 * Connects billing events to the main screen. Its inner PurchaseHandler, obtained through
 * getListener, refreshes the activity's dialog when billing becomes ready and stores premium
 * status in AppPrefs when a purchase list arrives.
 */
package com.learn.language;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.learn.language.billing.BillingManager;
import com.learn.language.misc.AppPrefs;

import java.util.List;

public class MainViewController  {
    private MainActivity activity;

    private final PurchaseHandler listener = new PurchaseHandler();

    public MainViewController ( MainActivity inActivity ) {
        activity = inActivity;
    }

    public PurchaseHandler getListener() {
        return listener;
    }

    class PurchaseHandler implements BillingManager.BillingListener {

        @Override
        public void onBillingReady() {
            activity.updateDialog();
        }

        @Override
        public void onPurchasesUpdated( List<Purchase> purchases) {
            Log.d("MainViewController", "onPurchasesUpdated " + purchases.size());
            AppPrefs appPrefs = new AppPrefs( activity );
            // An empty list clears premium. A non-empty list can only set it, so a list without
            // the premium SKU leaves the stored flag as it was.
            if ( purchases.size() == 0 ) {
                appPrefs.setPremium(false);
            } else {
                for (Purchase purchase : purchases) {
                    Log.d("MainViewController", "purchase " + purchase);
                    if ("premium".equals(purchase.getSku())) {
                        Log.d("MainViewController", "You are Premium! Congratulations!!!");
                        appPrefs.setPremium(true);
                        activity.refreshMenu();
                    }
                }
            }
        }
    }
}
