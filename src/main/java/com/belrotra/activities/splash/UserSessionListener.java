/*
 * Receives the refreshed ID token, stores it in SubscriptionState.token, then requests RevenueCat
 * purchaser info through PurchaserInfoListener.
 */
package com.belrotra.activities.splash;

import com.google.firebase.auth.GetTokenResult;

import com.revenuecat.purchases.Purchases;

import state.SubscriptionState;

import app.subscription.PurchaserInfoListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class UserSessionListener implements OnCompleteListener<GetTokenResult> {

    public final SplashPresenter presenter;

    public UserSessionListener(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(Task<GetTokenResult> task) {
        try {
            // getResult throws when the refresh task failed, so a failed refresh ends in the catch
            // and opens the login screen.
            SubscriptionState.token = task.getResult().token;
            Purchases.getSharedInstance().getPurchaserInfo(new PurchaserInfoListener(presenter));
        } catch (Exception e) {
            ((SplashActivity) presenter.activity).openLoginScreen();
        }
    }
}
