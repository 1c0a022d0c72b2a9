package com.learn.language.billing;

/**
 * A screen that holds the billing helper and hands it to the upgrade dialog.
 */
public interface BillingManager2 {
    BillingManager getBillingHelper();
}
