/*
 * Stand-in for Play Billing (stubs/): the details of a product. No store can be reached, so the
 * stand-in's client never hands one.
 */
package com.android.billingclient.api;

public abstract class SkuDetails {

    public abstract String getSku();
}
