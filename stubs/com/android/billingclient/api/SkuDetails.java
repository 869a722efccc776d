package com.android.billingclient.api;

/**
 * Stand-in for Play Billing (not served by any registry here): one product that can be bought.
 */
public class SkuDetails {

    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
