/*
 * Wraps the Play Billing client for one-time in-app products. The constructor builds the client
 * with this class's purchase listener and connects. Once setup reports OK, it reports owned
 * purchases and then fetches details for the given SKUs, sending each result to the
 * IAPHelperListener. launchBillingFLow opens the purchase screen, and its outcome comes back
 * through getPurchaseUpdatedListener. That listener acknowledges the two unlock packs and consumes
 * every other SKU, calling onPurchaseCompleted for a purchase in the PURCHASED state whose
 * signature checks. endConnection releases the client and drops the listener.
 */
package com.ixradex.europegeographyquiz.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;

public class IAPHelper {

    private String TAG = IAPHelper.class.getSimpleName();

    private BillingClient mBillingClient;
    private Context context;
    /**
     * Nullable callback target; every call site checks it for null because endConnection clears
     * it.
     */
    private IAPHelperListener IAPHelperListener;
    /**
     * SKU ids whose details are queried after each successful setup.
     */
    private List<String> skuList;

    /**
     * The remove-ad and learn-all packs are acknowledged and stay owned; the three coin packs are
     * consumed so they can be bought again.
     */
    public static final String EGQ_REMOVE_AD_PACK = "egq_remove_ad_pack";
    public static final String EGQ_LEARN_ALL_PACK = "egq_learn_all_pack";
    public static final String EGQ_500_COINS_PACK = "egq_500_coins_pack";
    public static final String EGQ_1500_COINS_PACK = "egq_1500_coins_pack";
    public static final String EGQ_10000_COINS_PACK = "egq_10000_coins_pack";

    /**
     * context is cast to Activity in launchBillingFLow, so pass an Activity whenever purchases
     * will be launched.
     */
    public IAPHelper(Context context, IAPHelperListener IAPHelperListener, List<String> skuList){

        this.context = context;
        this.IAPHelperListener = IAPHelperListener;
        this.skuList = skuList;

        // enablePendingPurchases lets the client accept purchases whose payment completes later;
        // those arrive outside the PURCHASED state and are skipped by acknowledgePurchase and
        // consumePurchase.
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(getPurchaseUpdatedListener())
                .build();

        if (!mBillingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            startConnection();
        }
    }

    private void startConnection() {

        // Setup runs asynchronously, and results are requested only after an OK response. A
        // disconnection is only logged; a reconnect is attempted only when a purchase update
        // reports SERVICE_DISCONNECTED.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    getPurchasedItems();
                    getSKUDetails(skuList);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected: ");
            }
        });
    }

    /***
     * Reports the in-app purchases already owned by the user to the listener.
     */
    public void getPurchasedItems() {

        // queryPurchases answers synchronously from the client, and its list is passed on without
        // checking the response code.
        Purchase.PurchasesResult response = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if(IAPHelperListener != null) {
            IAPHelperListener.onPurchasehistoryResponse(response.getPurchasesList());
        }
    }

    public void getSKUDetails(List<String> skuList) {

        // Created on each call and filled inside the async callback; the listener receives it only
        // on an OK response with a non-null list, and otherwise nothing is reported.
        HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<>();

        SkuDetailsParams skuDetailsParams =
                SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.INAPP)
                        .setSkusList(skuList)
                        .build();

        mBillingClient.querySkuDetailsAsync(skuDetailsParams,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        int billingResponseCode = billingResult.getResponseCode();
                        Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode());

                        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {

                            if (skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    skuDetailsHashMap.put(skuDetails.getSku(), skuDetails);
                                }
                                if(IAPHelperListener != null) {
                                    IAPHelperListener.onSkuListResponse(skuDetailsHashMap);
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Does nothing if the client is not connected; the flow's outcome is not returned here but
     * delivered to the purchase update listener.
     */
    public void launchBillingFLow(SkuDetails skuDetails){

        if(mBillingClient.isReady()) {
            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();

            mBillingClient.launchBillingFlow((Activity) context, billingFlowParams);
        }
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {

        return (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            // Each purchase is routed in turn; an OK result with a null list does nothing.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {

                for (com.android.billingclient.api.Purchase purchase : purchases) {

                    // Non-consumable packs are acknowledged, coin packs are consumed
                    if (purchase.getSku().equals(EGQ_REMOVE_AD_PACK) || purchase.getSku().equals(EGQ_LEARN_ALL_PACK)) {
                        acknowledgePurchase(purchase);
                    }
                    else{
                        consumePurchase(purchase);
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user canceling the purchase flow.

                Log.d(TAG, "user cancelled");


            } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {

                Log.d(TAG, "service disconnected");

                // Reconnects so that later calls work; the update that triggered this is not
                // retried.
                startConnection();

            }
        };
    }

    /**
     * Only a PURCHASED item with a valid signature goes further; pending items and items that fail
     * verification are dropped without a callback.
     */
    public void acknowledgePurchase(com.android.billingclient.api.Purchase purchase) {

        // check the signature
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (isSignatureValid(purchase)) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("purchase", "Purchase Acknowledged");
                    }
                });

                // The listener is told right after the acknowledge request is sent, not after its
                // response, which is only logged.
                if(IAPHelperListener != null) {
                    IAPHelperListener.onPurchaseCompleted(purchase);
                }
            }
        }

    }

    public void consumePurchase(com.android.billingclient.api.Purchase purchase) {

        // check the signature
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (isSignatureValid(purchase)) {

                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        Log.d("purchase", "Purchase Consumed");
                    }
                });

                // As with acknowledgement, the listener is notified before the consume response
                // arrives, and that response is only logged.
                if(IAPHelperListener != null) {
                    IAPHelperListener.onPurchaseCompleted(purchase);
                }
            }
        }

    }

    /**
     * Checks the purchase's original JSON against its signature through Security.verifyPurchase,
     * using the key constant from Security.
     */
    private boolean isSignatureValid(Purchase purchase) {

        String base64Key = Security.BASE_64_ENCODED_PUBLIC_KEY;
        String signedData = purchase.getOriginalJson();
        String signature = purchase.getSignature();

        return Security.verifyPurchase(base64Key, signedData, signature);
    }

    /**
     * onPurchasehistoryResponse is called from getPurchasedItems, onSkuListResponse from
     * getSKUDetails, and onPurchaseCompleted after a verified acknowledge or consume request.
     */
    public interface IAPHelperListener {

        void onPurchasehistoryResponse(List<Purchase> purchasesList);

        void onSkuListResponse(HashMap<String, SkuDetails> skuDetailsHashMap);

        void onPurchaseCompleted(Purchase purchase);
    }

    /**
     * Acts only when the client is connected; otherwise the client and listener stay set.
     * Afterwards mBillingClient is null, so other methods must not be called on this instance.
     */
    public void endConnection(){

        if(mBillingClient != null && mBillingClient.isReady()){
            mBillingClient.endConnection();
            mBillingClient = null;
            IAPHelperListener = null;
        }
    }
}
