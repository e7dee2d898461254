/*
 * Turns the purchase library's customer info into three plan flags and formatted expiry strings
 * held in the shared SubscriptionState statics, then reports the flags to the backend. Every path,
 * errors included, sends a 0/1 triple to ApiRequests.updateSubscription and calls
 * SplashPresenter.checkAuthState only from that request's callback, so the splash auth check waits
 * for the report; the callback ignores its success value.
 */
package app.subscription;

import app.api.ApiRequests;
import com.belrotra.activities.splash.SplashPresenter;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import state.SubscriptionState;

public class PurchaserInfoListener implements ReceivePurchaserInfoListener {

    public final SplashPresenter presenter;

    public PurchaserInfoListener(final SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(final PurchasesError error) {
        // On error all three flags are reported as 0, while SubscriptionState is left unchanged
        // and keeps any values from an earlier call.
        ApiRequests.updateSubscription(0, 0, 0, success ->
                SplashPresenter.checkAuthState(presenter));
    }

    @Override
    public void onReceived(final PurchaserInfo purchaserInfo) {
        // Entitlements are read only when at least one subscription is active.
        if (purchaserInfo.getActiveSubscriptions().size() > 0) {
            // Retrieving the entitlement info for each plan
            final EntitlementInfo htFtInfo = purchaserInfo.getEntitlements().get("HT_FT");
            final EntitlementInfo premiumInfo = purchaserInfo.getEntitlements().get("PREMIUM");
            final EntitlementInfo deepEliteInfo = purchaserInfo.getEntitlements().get("DEEP_ELITE");

            // Checking if the entitlements are active and store those states in variables
            SubscriptionState.htFtActive = htFtInfo != null && htFtInfo.isActive();
            // A key absent from the entitlements map gives null, which counts as inactive.
            SubscriptionState.premiumActive = premiumInfo != null && premiumInfo.isActive();
            SubscriptionState.deepEliteActive = deepEliteInfo != null && deepEliteInfo.isActive();

            // Storing the expiry date for each active entitlement
            SubscriptionState.htFtExpiration = htFtInfo != null && htFtInfo.isActive() ? SubscriptionState.formatDate(htFtInfo.getExpirationDate()) : "";
            // An inactive or absent entitlement stores an empty string; for example, an expired
            // PREMIUM gives premiumActive false and premiumExpiration "".
            SubscriptionState.premiumExpiration = premiumInfo != null && premiumInfo.isActive() ? SubscriptionState.formatDate(premiumInfo.getExpirationDate()) : "";
            SubscriptionState.deepEliteExpiration = deepEliteInfo != null && deepEliteInfo.isActive() ? SubscriptionState.formatDate(deepEliteInfo.getExpirationDate()) : "";

            // Reporting the subscription flags and proceeding with Splash
            ApiRequests.updateSubscription(SubscriptionState.htFtActive ? 1 : 0, SubscriptionState.premiumActive ? 1 : 0, SubscriptionState.deepEliteActive ? 1 : 0, success -> SplashPresenter.checkAuthState(presenter));
        } else {
            // The flags go out as 0, 0, 0 here, but the SubscriptionState fields are not reset.
            ApiRequests.updateSubscription(0, 0, 0, success -> SplashPresenter.checkAuthState(presenter));
        }
    }
}
