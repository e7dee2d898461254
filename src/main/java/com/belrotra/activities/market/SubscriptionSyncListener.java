/*
 * Handles the backend's reply to a subscription sync: success posts SubscriptionUpdatedEvent for
 * subscribers, and failure shows a restart hint.
 */
package com.belrotra.activities.market;

import android.widget.Toast;

import events.ResultCallback;
import events.SubscriptionUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionSyncListener implements ResultCallback
{
    public final PurchaseCallback purchaseCallback;
    public SubscriptionSyncListener(final PurchaseCallback purchaseCallback)
    {
        this.purchaseCallback = purchaseCallback;
    }
    @Override
    public void onResult(boolean result)
    {
        if (result)
        {
            EventBus.getDefault().post(new SubscriptionUpdatedEvent());
        }
        else
        {
            // Posted through the purchase's activity, since a toast must be shown from the UI
            // thread.
            this.purchaseCallback.activity.runOnUiThread(() -> Toast.makeText(this.purchaseCallback.activity, "You might need to restart the application", Toast.LENGTH_LONG).show());
        }
    }
}
