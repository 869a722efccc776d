package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not served by any registry here): the answer code of a billing call.
 */
public class BillingResult {

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
