/*
 * Handles the result of registering the user: a failure opens the login screen; a success fetches
 * the user info, then opens MainActivity, or login if that fetch fails. Each path casts the
 * presenter's view to SplashActivity to navigate.
 */
package com.belrotra.activities.splash;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiRequests;

import callbacks.RegisterCallback;
import callbacks.UserInfoCallback;

import com.belrotra.activities.main.MainActivity;

public class SplashNavigationCallback implements RegisterCallback {

    public final SplashPresenter presenter;

    public SplashNavigationCallback(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String errorMessage) {
        ((SplashActivity) presenter.activity).openLoginScreen();
    }

    @Override
    public void onSuccess(String response) {
        ApiRequests.fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onError(String errorMessage) {
                ((SplashActivity) presenter.activity).openLoginScreen();
            }

            @Override
            public void onSuccess(String response) {
                // Finishing after starting MainActivity removes the splash screen from the back
                // stack.
                Activity activity = (SplashActivity) presenter.activity;
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
    }
}
