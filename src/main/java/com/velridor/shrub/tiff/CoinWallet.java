/*
 * Runs an in-app product purchase through the Play Billing client and reports results to Lua under
 * codes 41 and 42. A setup call builds the client and connects it. A purchase call first consumes
 * an owned matching purchase, then resends a result cached in Cocos2dx storage, and only after
 * both fail queries the product and launches the billing flow. Completed purchases are cached
 * under their SKU, consumed, and reported as the latest payload joined to the purchase JSON.
 * Because pendingPayload is shared by these callbacks, a new request replaces the payload reported
 * for any purchase still in flight.
 */
package com.velridor.shrub.tiff;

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
import com.velridor.shrub.umi.FerInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CoinWallet implements BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {
    /**
     * Null until batteryUnited runs; purchase requests made before then return without effect.
     */
    private BillingClient billingClient;
    private FerInfoActivity ferInfoActivity;
    /**
     * Payload of the latest purchase request, attached to whichever purchase completes next.
     */
    private String pendingPayload = "";

    private CoinWallet(FerInfoActivity activity) {
        ferInfoActivity = activity;
    }

    public void batteryUnited(String dummy) {
        // The billing library requires pending purchases to be enabled before build().
        billingClient = BillingClient.newBuilder(ferInfoActivity).setListener(this).enablePendingPurchases().build();
        connect();
    }

    public void hydraulicEcstasy(String payload) {
        pendingPayload = payload;
        // The SKU is the text before the first "|". For example, "gem_pack|order7" gives
        // "gem_pack"; a payload with no "|" is used whole.
        String sku = payload.split("\\|")[0];
        if (billingClient == null || !billingClient.isReady()) return;
        if (restorePurchase(sku)) return;
        if (hasCachedResult(sku)) return;
        querySku(sku);
    }

    private boolean hasCachedResult(String productId) {
        // Keyed by the SKU itself. announceMonsoon clears the entry by writing an empty string,
        // which this check treats as no entry.
        String cached = Cocos2dxHelper.getStringForKey(productId, "");
        if (cached != null && !cached.isEmpty()) {
            BridgeHelper.sendToLua(41, cached, 0);
            return true;
        }
        return false;
    }

    private void querySku(String sku) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), this);
    }

    private boolean restorePurchase(String sku) {
        // Reads the purchases the client already holds for one-time products, synchronously.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null && !purchases.isEmpty()) {
                for (final Purchase purchase : purchases) {
                    // Only the first purchased match is consumed; purchases in a pending state are
                    // passed over.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && sku.equals(purchase.getSku())) {
                        consume(purchase);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void announceMonsoon(String key) {
        // After this, hasCachedResult treats the SKU as uncached, so the next request goes back to
        // the store.
        Cocos2dxHelper.setStringForKey(key, "");
    }

    private void connect() {
        billingClient.startConnection(this);
    }

    private void consume(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Consuming lets the same one-time product be bought again. Code 41 goes to Lua only after
        // the consume succeeds.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BridgeHelper.sendToLua(41, pendingPayload + "|" + purchase.getOriginalJson(), 0);
                }
            }
        });
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A failed query arrives here with a null or empty list and is dropped without any report
        // to Lua.
        if (skuDetailsList == null || skuDetailsList.isEmpty()) return;
        // querySku asks for a single SKU, so only the first entry matters.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
        billingClient.launchBillingFlow(ferInfoActivity, billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Cached before consuming; until announceMonsoon clears it, later requests for
                // this SKU resend this string under code 41.
                Cocos2dxHelper.setStringForKey(purchase.getSku(), pendingPayload + "|" + purchase.getOriginalJson());
                consume(purchase);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            BridgeHelper.sendToLua(42, "", 0);
        } else {
            BridgeHelper.sendToLua(42, "", 0);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnects right away on each disconnect, with no delay between attempts.
        connect();
    }
}
