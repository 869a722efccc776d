package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing (not served by any registry here): told what a purchase flow ended
 * with.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
