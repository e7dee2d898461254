// Stand-in for RevenueCat's Offering: its packages by identifier ($rc_monthly, $rc_three_month, $rc_six_month, $rc_annual or custom).
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Offering {

    private final Map<String, Package> packages = new HashMap<>();

    Offering(JSONObject json) throws JSONException {
        List<String> entitlements = new ArrayList<>();
        JSONArray entitlementIds = json.getJSONArray("entitlements");
        for (int i = 0; i < entitlementIds.length(); i++) {
            entitlements.add(entitlementIds.getString(i));
        }
        JSONObject products = json.getJSONObject("packages");
        for (Iterator<String> ids = products.keys(); ids.hasNext(); ) {
            String id = ids.next();
            packages.put(id, new Package(new SkuDetails(products.getJSONObject(id).toString()), entitlements));
        }
    }

    public Package getMonthly() {
        return get("$rc_monthly");
    }

    public Package getThreeMonth() {
        return get("$rc_three_month");
    }

    public Package getSixMonth() {
        return get("$rc_six_month");
    }

    public Package getAnnual() {
        return get("$rc_annual");
    }

    /**
     * A missing identifier gives null here, unlike RevenueCat, whose get throws
     * NoSuchElementException when the offering has no such package.
     */
    public Package get(String identifier) {
        return packages.get(identifier);
    }
}
