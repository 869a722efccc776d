package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing (not served by any registry here): receives the listed products.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
