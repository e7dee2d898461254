package com.belrotra.activities.splash;

import auth.TokenResult;

import com.revenuecat.purchases.Purchases;

import data.SubscriptionState;

import app.subscription.PurchaserInfoListener;

import tasks.AsyncOperation;
import tasks.CompletionListener;

public class UserSessionListener implements CompletionListener<TokenResult> {

    public final SplashPresenter presenter;

    public UserSessionListener(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(AsyncOperation<TokenResult> task) {
        try {
            SubscriptionState.idToken = task.getResult().token;
            Purchases.getSharedInstance().getPurchaserInfo(new PurchaserInfoListener(presenter));
        } catch (Exception e) {
            ((SplashActivity) presenter.activity).openLoginScreen();
        }
    }
}
