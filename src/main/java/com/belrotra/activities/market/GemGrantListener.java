/*
 * Receives the backend's answer to a gem grant, shows a toast on failure, stores the returned
 * amount as the shared gem count and posts GemsUpdatedEvent so subscribers can refresh.
 */
package com.belrotra.activities.market;

import android.widget.Toast;

import events.GemUpdateCallback;
import events.GemsUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import state.SubscriptionState;

public class GemGrantListener implements GemUpdateCallback
{
    public final PurchaseCallback purchaseCallback;
    public GemGrantListener(PurchaseCallback purchaseCallback)
    {
        this.purchaseCallback = purchaseCallback;
    }

    @Override
    public void onGemsUpdated(final boolean result, final String gemAmount)
    {
        if (!result)
        {
            // Toasts must be shown on the UI thread, so this one is posted through the purchase's
            // activity.
            this.purchaseCallback.activity.runOnUiThread(() -> Toast.makeText(this.purchaseCallback.activity, "There was a problem! Please contact us", Toast.LENGTH_LONG).show());
        }
        // Runs even when result is false, so gems takes whatever amount is passed then.
        SubscriptionState.gems = gemAmount;
        EventBus.getDefault().post(new GemsUpdatedEvent());
    }
}
