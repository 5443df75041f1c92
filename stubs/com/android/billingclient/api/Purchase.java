// Stand-in for Google Play Billing (see BillingClient): a purchase read from its receipt json.
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static final class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
            result = billingResult;
            purchases = purchaseList;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String originalJson;
    private final JSONObject json;

    public Purchase(String receiptJson) throws JSONException {
        originalJson = receiptJson;
        json = new JSONObject(receiptJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /**
     * Returns the receipt's raw purchaseState, 0 if absent; Play Billing maps states, reporting
     * PURCHASED unless the receipt marks it pending.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }
}
