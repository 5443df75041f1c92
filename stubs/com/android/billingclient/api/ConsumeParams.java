// Stand-in for Google Play Billing; see BillingClient.
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String token) {
        purchaseToken = token;
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String token) {
            purchaseToken = token;
            return this;
        }

        /**
         * Builds even without a token, unlike Play Billing, which throws.
         */
        public ConsumeParams build() {
            return new ConsumeParams(purchaseToken);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
