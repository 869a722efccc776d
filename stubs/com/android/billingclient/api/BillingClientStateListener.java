package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not served by any registry here): told when the connection is set up
 * or lost.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
