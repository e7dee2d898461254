// Stand-in for RevenueCat's Package: a store product (billing SkuDetails) and the entitlements buying it grants.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class Package {

    private final SkuDetails product;
    final List<String> entitlements;

    Package(SkuDetails product, List<String> entitlements) {
        this.product = product;
        this.entitlements = entitlements;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
