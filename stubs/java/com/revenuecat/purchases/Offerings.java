// Stand-in for RevenueCat's Offerings: the offerings read from revenuecat/offerings.json, by identifier.
package com.revenuecat.purchases;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Offerings {

    private final Map<String, Offering> offerings = new HashMap<>();

    Offerings(JSONObject json) throws JSONException {
        for (Iterator<String> ids = json.keys(); ids.hasNext(); ) {
            String id = ids.next();
            offerings.put(id, new Offering(json.getJSONObject(id)));
        }
    }

    public Offering getOffering(String identifier) {
        return offerings.get(identifier);
    }
}
