package com.belrotra;

import android.app.Application;

import com.revenuecat.purchases.Purchases;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process, before any activity is created.
        Purchases.configure(this, "REVENUECAT_API_KEY");
    }
}
