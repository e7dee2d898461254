/*
 * Handles the outcome of one RevenueCat package purchase. On success it first posts a gem grant to
 * the backend when gems were bought, then works out the shared subscription flags from the
 * purchaser info and reports them to the backend. Both backend calls are asynchronous, so their
 * results come later through GemGrantListener and SubscriptionSyncListener. A failed or cancelled
 * purchase only shows a toast.
 */
package com.belrotra.activities.market;

import android.app.Activity;
import android.widget.Toast;

import app.api.AddGemCallback;
import app.api.ApiRequests;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;

import events.GemUpdateCallback;
import events.ResultCallback;
import events.SubscriptionUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import state.SubscriptionState;

public class PurchaseCallback implements MakePurchaseListener
{
    public final int gemAmount;
    public final Activity activity;

    public PurchaseCallback(MarketPresenter presenter, final int gemAmount, final Activity activity)
    {
        this.gemAmount = gemAmount;
        this.activity = activity;
    }

    @Override
    public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo)
    {
        // Zero means no gems were bought; the subscription update below runs in either case.
        if(gemAmount > 0)
        {
            final GemUpdateCallback gemGrantListener = new GemGrantListener(this);
            final OkHttpClient client = new OkHttpClient();
            final FormBody.Builder formBuilder = new FormBody.Builder();
            // Form fields are the stored token, "add_gem", the signed-in user's uid and the amount
            // as text, for example 500 gives "500"; a signed-in user is required.
            formBuilder.add("token", SubscriptionState.token);
            formBuilder.add("type", "add_gem");
            formBuilder.add("user_id", FirebaseAuth.getInstance().currentUser.getUid());
            formBuilder.add("added_gem", gemAmount + "");
            final FormBody reqBody = formBuilder.build();
            final Request.Builder builder = new Request.Builder();
            builder.url(ApiRequests.backendUrl);
            builder.post(reqBody);
            final Call call = client.newCall(builder.build());
            AddGemCallback callback = new AddGemCallback(gemGrantListener);
            // Sent asynchronously; AddGemCallback passes the outcome on to GemGrantListener.
            call.enqueue(callback);
        }
        // With no active subscription, the else branch reports all three tiers as 0.
        if (purchaserInfo.getActiveSubscriptions().size() > 0)
        {
            EntitlementInfo ht_ft = purchaserInfo.getEntitlements().get("HT_FT");
            EntitlementInfo premium = purchaserInfo.getEntitlements().get("PREMIUM");
            EntitlementInfo deep_elite =  purchaserInfo.getEntitlements().get("DEEP_ELITE");

            // A missing entitlement counts as inactive, and an inactive tier gets an empty
            // expiration string.
            SubscriptionState.htFtActive = ht_ft != null ? ht_ft.isActive() : false;
            SubscriptionState.premiumActive = premium != null ? premium.isActive() : false;
            SubscriptionState.deepEliteActive = deep_elite != null ? deep_elite.isActive() : false;
            SubscriptionState.htFtExpiration = ht_ft != null && ht_ft.isActive() ?
                    SubscriptionState.formatDate(ht_ft.getExpirationDate()) : "";
            SubscriptionState.premiumExpiration = premium != null && premium.isActive() ?
                    SubscriptionState.formatDate(premium.getExpirationDate()) : "";
            SubscriptionState.deepEliteExpiration = deep_elite != null && deep_elite.isActive() ?
                    SubscriptionState.formatDate(deep_elite.getExpirationDate()) : "";

            // Sends each tier as 1 for active or 0 for inactive, in the order HT_FT, PREMIUM,
            // DEEP_ELITE.
            ApiRequests.updateSubscription(SubscriptionState.htFtActive ? 1 : 0, SubscriptionState.premiumActive ? 1 : 0,
                    SubscriptionState.deepEliteActive ? 1 : 0, new SubscriptionSyncListener(this));

        }
        else
        {
            // The backend result is ignored here: the update event is posted whether or not it
            // succeeded.
            ApiRequests.updateSubscription(0, 0, 0, new ResultCallback()
            {
                @Override
                public void onResult(boolean result)
                {
                    EventBus.getDefault().post(new SubscriptionUpdatedEvent());
                }
            });
        }
    }

    @Override
    public void onError(PurchasesError error, boolean userCancelled)
    {
        // The message is chosen by userCancelled alone; the error details are not shown.
        Toast.makeText(this.activity, userCancelled ? "Canceled by user!" : "Eror occured while purchasing the product!", Toast.LENGTH_LONG).show();
    }
}
