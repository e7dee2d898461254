// Stand-in for RevenueCat's Purchases: offerings from revenuecat/offerings.json; answers unpaid unless a test approves purchases.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Purchases {

    private static Purchases sharedInstance;

    private final String appUserID = "$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Date> subscriptions = new HashMap<>();
    private final Map<String, Date> entitlements = new HashMap<>();
    private boolean testPurchasesApproved;

    /**
     * Ignores the context and key, and each call starts a new instance with no recorded purchases.
     */
    public static Purchases configure(Context context, String apiKey) {
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    /** For tests only; no run or setting calls it. While approved, purchasePackage completes instead of failing. */
    public void setTestPurchasesApproved(boolean approved) {
        testPurchasesApproved = approved;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        PurchaserInfo info = new PurchaserInfo(subscriptions, entitlements);
        mainHandler.post(() -> listener.onReceived(info));
    }

    /**
     * Gives the recorded purchases back without asking the store, unlike RevenueCat.
     */
    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        getPurchaserInfo(listener);
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        try (InputStream in = Purchases.class.getResourceAsStream("/revenuecat/offerings.json")) {
            Offerings offerings = new Offerings(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            mainHandler.post(() -> listener.onReceived(offerings));
        } catch (Exception e) {
            mainHandler.post(() -> listener.onError(new PurchasesError(23, "Offerings could not be loaded: " + e)));
        }
    }

    public void purchasePackage(Activity activity, Package pkg, MakePurchaseListener listener) {
        SkuDetails product = pkg.getProduct();
        // Fails at once unless approved, where RevenueCat would open Google Play's purchase flow.
        if (!testPurchasesApproved) {
            mainHandler.post(() -> listener.onError(
                    new PurchasesError(3, "The device or user is not allowed to make the purchase."), false));
            return;
        }
        // Only subscriptions are recorded, so one-time products grant no entitlement here, unlike
        // RevenueCat.
        if (product.getType().equals("subs")) {
            Calendar expiration = Calendar.getInstance();
            expiration.add(Calendar.MONTH, (int) Period.parse(product.getSubscriptionPeriod()).toTotalMonths());
            subscriptions.put(product.getSku(), expiration.getTime());
            for (String entitlement : pkg.entitlements) {
                entitlements.put(entitlement, expiration.getTime());
            }
        }
        Purchase purchase;
        try {
            purchase = new Purchase(new JSONObject().put("productId", product.getSku())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", true).toString(), "stand-in");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PurchaserInfo info = new PurchaserInfo(subscriptions, entitlements);
        mainHandler.post(() -> listener.onCompleted(purchase, info));
    }
}
