package com.belrotra.activities.market;

import android.widget.Toast;

import events.ResultCallback;
import events.SubscriptionUpdatedEvent;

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
            p8.b_2.b().f(new SubscriptionUpdatedEvent());
        }
        else
        {
            Toast.makeText(this.purchaseCallback.activity, "You might need to restart the application", Toast.LENGTH_LONG).show();
        }
    }
}
