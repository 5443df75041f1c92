// Stand-in for Google Play Billing (see BillingClient): the details of an asked sku.
package com.android.billingclient.api;

public class SkuDetails {
}
