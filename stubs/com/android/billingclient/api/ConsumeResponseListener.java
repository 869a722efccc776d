package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not served by any registry here): told that a purchase was consumed.
 */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
