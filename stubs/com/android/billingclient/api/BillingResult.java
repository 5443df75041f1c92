// Stand-in for Google Play Billing; see BillingClient.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    public BillingResult(int code) {
        responseCode = code;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
