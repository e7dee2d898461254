// Stand-in for RevenueCat's PurchaserInfo: a snapshot of the active subscriptions and the entitlements.
package com.revenuecat.purchases;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PurchaserInfo {

    private final Set<String> activeSubscriptions = new HashSet<>();
    private final EntitlementInfos entitlements;

    PurchaserInfo(Map<String, Date> subscriptionExpirations, Map<String, Date> entitlementExpirations) {
        for (Map.Entry<String, Date> subscription : subscriptionExpirations.entrySet()) {
            if (subscription.getValue().after(new Date())) {
                activeSubscriptions.add(subscription.getKey());
            }
        }
        entitlements = new EntitlementInfos(entitlementExpirations);
    }

    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
