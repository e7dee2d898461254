package com.belrotra.activities.market;

import android.app.Activity;
import android.widget.Toast;

import app.api.AddGemCallback;
import app.api.ApiRequests;

import b8.d;
import b8.p_2;
import b8.w_2;
import b8.y_2;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;

import events.GemUpdateCallback;
import events.ResultCallback;
import events.SubscriptionUpdatedEvent;

import f8.e_2;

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
        if(gemAmount > 0)
        {
            final GemUpdateCallback gemGrantListener = new GemGrantListener(this);
            final w_2 client = new w_2();
            final p_2.a_2 formBuilder = new p_2.a_2();
            formBuilder.a("token", SubscriptionState.apiToken);
            formBuilder.a("type", "add_gem");
            formBuilder.a("user_id", FirebaseAuth.getInstance().f.C());
            formBuilder.a("added_gem", gemAmount + "");
            final p_2 reqBody = formBuilder.b();
            final y_2.a_2 builder = new y_2.a_2();
            builder.f("https://backend.example/app/api/api_v2.php");
            builder.d(reqBody);
            final d call = client.a(builder.a());
            e_2 requestHandler = (e_2) call;
            AddGemCallback callback = new AddGemCallback(gemGrantListener);
            requestHandler.e(callback);
        }
        if (purchaserInfo.getActiveSubscriptions().size() > 0)
        {
            EntitlementInfo ht_ft = purchaserInfo.getEntitlements().get("HT_FT");
            EntitlementInfo premium = purchaserInfo.getEntitlements().get("PREMIUM");
            EntitlementInfo deep_elite =  purchaserInfo.getEntitlements().get("DEEP_ELITE");

            SubscriptionState.htFtActive = ht_ft != null ? ht_ft.isActive() : false;
            SubscriptionState.premiumActive = premium != null ? premium.isActive() : false;
            SubscriptionState.deepEliteActive = deep_elite != null ? deep_elite.isActive() : false;
            SubscriptionState.htFtExpiration = ht_ft != null && ht_ft.isActive() ?
                    SubscriptionState.formatDate(ht_ft.getExpirationDate()) : "";
            SubscriptionState.premiumExpiration = premium != null && premium.isActive() ?
                    SubscriptionState.formatDate(premium.getExpirationDate()) : "";
            SubscriptionState.deepEliteExpiration = deep_elite != null && deep_elite.isActive() ?
                    SubscriptionState.formatDate(deep_elite.getExpirationDate()) : "";

            ApiRequests.updateSubscription(SubscriptionState.htFtActive ? 1 : 0, SubscriptionState.premiumActive ? 1 : 0,
                    SubscriptionState.deepEliteActive ? 1 : 0, new SubscriptionSyncListener(this));

        }
        else
        {
            ApiRequests.updateSubscription(0, 0, 0, new ResultCallback()
            {
                @Override
                public void onResult(boolean result)
                {
                    p8.b_2.b().f(new SubscriptionUpdatedEvent());
                }
            });
        }
    }

    @Override
    public void onError(PurchasesError error, boolean userCancelled)
    {
        Toast.makeText(this.activity, userCancelled ? "Canceled by user!" : "Eror occured while purchasing the product!", Toast.LENGTH_LONG).show();
    }
}
