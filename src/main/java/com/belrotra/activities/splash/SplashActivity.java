/*
 * Decides where the app starts: a signed-in Firebase user has the ID token force-refreshed, with
 * the result going to UserSessionListener and a new SplashPresenter; with no user the login screen
 * opens. The device subscribes to the "news" messaging topic on each launch.
 */
package com.belrotra.activities.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belrotra.R;
import com.belrotra.activities.login.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

public class SplashActivity extends AppCompatActivity implements SplashPresenter.SplashView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        SplashPresenter presenter = new SplashPresenter(this);
        FirebaseAuth auth = FirebaseAuth.getInstance();

        // A signed-in user gets a fresh token first; everyone else goes to the login screen
        if (auth.currentUser != null) {
            try {
                // Forces a new token; the listener is tied to this activity, so it is dropped once
                // the activity stops.
                auth.getIdToken(true).addOnCompleteListener(this, new UserSessionListener(presenter));
            } catch (Exception ignored) {
                openLoginScreen();
            }
        } else {
            openLoginScreen();
        }

        FirebaseMessaging
                .getInstance()
                .subscribeToTopic("news");
    }

    /**
     * Finishing the splash screen keeps Back from returning to it.
     */
    public void openLoginScreen() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }
}
