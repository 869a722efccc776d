package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not served by any registry here): told that a purchase was
 * acknowledged.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
