/*
 * Stand-in for Google Mobile Ads (stubs/): no ad service can be reached here, so nothing is ever
 * loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
