// Stand-in for RevenueCat's EntitlementInfos: the entitlements by identifier (null for one never granted).
package com.revenuecat.purchases;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EntitlementInfos {

    private final Map<String, Date> expirations;

    EntitlementInfos(Map<String, Date> expirations) {
        this.expirations = new HashMap<>(expirations);
    }

    public EntitlementInfo get(String identifier) {
        Date expiration = expirations.get(identifier);
        return expiration == null ? null : new EntitlementInfo(expiration);
    }
}
