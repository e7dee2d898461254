/*
 * Holds the splash view and starts registration of the current Firebase user, sending the result
 * to SplashNavigationCallback.
 */
package com.belrotra.activities.splash;

import app.api.ApiRequests;

import com.google.firebase.auth.FirebaseAuth;

public class SplashPresenter {

    public SplashView activity;

    public SplashPresenter(SplashView activity) {
        this.activity = activity;
    }

    public static void checkAuthState(SplashPresenter presenter) {
        ApiRequests.registerUser(FirebaseAuth.getInstance().currentUser, new SplashNavigationCallback(presenter));
    }

    /**
     * Has no methods; callers cast it to SplashActivity to navigate.
     */
    public interface SplashView {
    }
}
