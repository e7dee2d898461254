/*
 * Account screen that reads user, gem and subscription values from the shared SubscriptionState
 * and keeps them on screen while it is visible. It fills every field in onCreate. It then re-reads
 * gems and subscriptions whenever a GemsUpdatedEvent or SubscriptionUpdatedEvent arrives, and
 * again each time it starts. Three image controls handle market, web and back, and each listener
 * is given this activity and ZERO.
 */
package com.belrotra.activities.accountInfo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotra.R;

import androidx.appcompat.app.AppCompatActivity;

import events.GemsUpdatedEvent;
import events.SubscriptionUpdatedEvent;

import infolisteners.AccountBackClickListener;
import infolisteners.MarketClickListener;
import infolisteners.WebClickListener;

import state.SubscriptionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountInfoActivity extends AppCompatActivity {

    // region - Constants
    public final static int ZERO = 0;
    // endregion

    // region - Variables
    public ImageView marketButton, webButton, backButton;
    public TextView usernameText, emailText, gemsText, gemInfoText,
            htFtText, premiumText, deepEliteText;
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        gemInfoText = findViewById(R.id.gem_info);
        gemsText = findViewById(R.id.gems_tv);
        usernameText = findViewById(R.id.username_info);
        emailText = findViewById(R.id.email_info);
        htFtText = findViewById(R.id.subscription_info_ht_ft);
        premiumText = findViewById(R.id.subscription_info_premium);
        deepEliteText = findViewById(R.id.subscription_info_deep_elite);
        marketButton = findViewById(R.id.market);
        webButton = findViewById(R.id.web);
        backButton = findViewById(R.id.back);

        // Set data
        gemInfoText.setText(SubscriptionState.gems);
        gemsText.setText(SubscriptionState.gems);
        usernameText.setText(SubscriptionState.username);
        emailText.setText(SubscriptionState.email);

        // Set subscription texts
        if (SubscriptionState.htFtActive)
            htFtText.setText(SubscriptionState.htFtExpiration);
        if (SubscriptionState.premiumActive)
            premiumText.setText(SubscriptionState.premiumExpiration);
        if (SubscriptionState.deepEliteActive)
            deepEliteText.setText(SubscriptionState.deepEliteExpiration);

        // Set click listeners
        marketButton.setOnClickListener(new MarketClickListener(AccountInfoActivity.this, ZERO));
        webButton.setOnClickListener(new WebClickListener(AccountInfoActivity.this, ZERO));
        backButton.setOnClickListener(new AccountBackClickListener(AccountInfoActivity.this, ZERO));
    }

    /**
     * EventBus delivers this on the main thread whatever thread posted the event, so updating
     * views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GemsUpdatedEvent event) {
        // Refetch Gem data on Update
        gemInfoText.setText(SubscriptionState.gems);
        gemsText.setText(SubscriptionState.gems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionUpdatedEvent event) {
        // Refetch Subscription data on Update
        if (SubscriptionState.htFtActive)
            htFtText.setText(SubscriptionState.htFtExpiration);
        if (SubscriptionState.premiumActive)
            premiumText.setText(SubscriptionState.premiumExpiration);
        if (SubscriptionState.deepEliteActive)
            deepEliteText.setText(SubscriptionState.deepEliteExpiration);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so handlers run only between onStart and onStop.
        // Updates posted while stopped are read here on restart.
        EventBus.getDefault().register(this);
        // Calling the handlers directly is what does that refresh; the event objects carry
        // nothing, since both handlers read SubscriptionState instead of the event.
        onMessageEvent(new GemsUpdatedEvent());
        onMessageEvent(new SubscriptionUpdatedEvent());
    }

    @Override
    public void onStop() {
        super.onStop();
        // This must pair with the register in onStart, because EventBus throws when the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this);
    }
}
