/*
 * Callback an ad flow calls when the caller may continue.
 */
package com.learn.language.misc;

public interface AdCallback {
    void onContinue();
}
