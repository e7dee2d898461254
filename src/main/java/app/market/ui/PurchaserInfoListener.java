/*
 * RevenueCat purchaser-info callback that syncs local and server subscription state. When the
 * purchaser has any active subscription, it reads three entitlements and stores their active flags
 * and formatted expiry dates in the static SubscriptionState. It then reports the flags to the
 * backend and broadcasts SubscriptionUpdatedEvent on success. With no active subscriptions, it
 * shows a toast and reports all flags as 0. onError does nothing.
 */
package app.market.ui;

import android.app.Activity;
import android.widget.Toast;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import app.api.ApiRequests;

import com.belrotra.activities.market.MarketPresenter;

import events.ResultCallback;

import events.SubscriptionUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import state.SubscriptionState;

public class PurchaserInfoListener implements ReceivePurchaserInfoListener {

    public final Activity activity;

    /**
     * Only the activity is kept; it is used for toasts and for reaching its UI thread.
     */
    public PurchaserInfoListener(MarketPresenter marketPresenter, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(PurchasesError purchasesError) {

    }

    @Override
    public void onReceived(PurchaserInfo purchaserInfo) {
        // If the purchaser has active subscriptions but none of these three entitlements is
        // active, all flags still end up false and 0, 0, 0 is sent without the "no previous"
        // toast.
        if (purchaserInfo.getActiveSubscriptions().size() > 0) {
            EntitlementInfo htft = purchaserInfo.getEntitlements().get("HT_FT");
            EntitlementInfo premium = purchaserInfo.getEntitlements().get("PREMIUM");
            EntitlementInfo deepelite = purchaserInfo.getEntitlements().get("DEEP_ELITE");

            // An entitlement missing from the map counts the same as an inactive one.
            SubscriptionState.htFtActive = htft != null && htft.isActive();
            SubscriptionState.premiumActive = premium != null && premium.isActive();
            SubscriptionState.deepEliteActive = deepelite != null && deepelite.isActive();

            // Expiry strings are empty for inactive entitlements, so stale dates from an earlier
            // state are cleared.
            SubscriptionState.htFtExpiration = htft != null && htft.isActive() ? SubscriptionState.formatDate(htft.getExpirationDate()) : "";
            SubscriptionState.premiumExpiration = premium != null && premium.isActive() ? SubscriptionState.formatDate(premium.getExpirationDate()) : "";
            SubscriptionState.deepEliteExpiration = deepelite != null && deepelite.isActive() ? SubscriptionState.formatDate(deepelite.getExpirationDate()) : "";

            // Flags go over as ints in the order HT_FT, PREMIUM, DEEP_ELITE. For example, only
            // PREMIUM active sends (0, 1, 0).
            ApiRequests.updateSubscription(SubscriptionState.htFtActive ? 1 : 0, SubscriptionState.premiumActive ? 1 : 0, SubscriptionState.deepEliteActive ? 1 : 0, new ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // Listeners refresh only after the backend accepts the update.
                        EventBus.getDefault().post(new SubscriptionUpdatedEvent());
                    } else {
                        // runOnUiThread puts the toast on the activity's UI thread, whatever
                        // thread onResult is called on.
                        activity.runOnUiThread(() -> Toast.makeText(activity, "You might need to restart the application", Toast.LENGTH_LONG).show());
                    }
                }
            });
        } else {
            // This toast is made directly, so this branch needs the calling thread to be able to
            // show toasts.
            Toast.makeText(activity, "No previous subscription purchase found", Toast.LENGTH_LONG).show();
            ApiRequests.updateSubscription(0, 0, 0, new ResultCallback() {
                @Override
                public void onResult(boolean success) {
                    // The event is posted whether or not the reset succeeded.
                    EventBus.getDefault().post(new SubscriptionUpdatedEvent());
                }
            });
        }
    }
}
