/*
 * Application entry point: configures the Purchases SDK once per process start and gives
 * WorkManager a default configuration through Configuration.Provider.
 */
package com.belrotra;

import android.app.Application;

import androidx.work.Configuration;

import com.revenuecat.purchases.Purchases;

public class App extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();

        Purchases.configure(this, "REVENUECAT_API_KEY");
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
