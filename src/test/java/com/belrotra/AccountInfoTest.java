/*
 * Robolectric test of AccountInfoActivity after signInAndLoad. The screen shows gems, user and
 * plan expirations from SubscriptionState. EventBus events posted while it is started refresh it;
 * events posted after stop leave it unchanged. Its header buttons start MarketActivity and
 * Webview, and the back button finishes it.
 */
package com.belrotra;

import android.content.Intent;

import com.belrotra.activities.Webview;
import com.belrotra.activities.accountInfo.AccountInfoActivity;
import com.belrotra.activities.market.MarketActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import events.GemsUpdatedEvent;
import events.SubscriptionUpdatedEvent;
import state.SubscriptionState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountInfoTest extends AppTestSupport {

    @Test
    public void showsUserAndPlansAndFollowsUpdatesWhileStarted() {
        signInAndLoad();
        // Set after loading and before the activity is built, so the screen reads these values
        // when it is created.
        SubscriptionState.premiumActive = true;
        SubscriptionState.premiumExpiration = "01.02.2031";
        ActivityController<AccountInfoActivity> controller = Robolectric.buildActivity(AccountInfoActivity.class).setup();
        AccountInfoActivity account = controller.get();
        // The gem count appears twice, in gemsText and in gemInfoText.
        assertEquals("100 100 Alex Doe alex@example.com", texts(account));
        // An inactive plan reads Not subscribed; an active one shows its expiration.
        assertEquals("Not subscribed 01.02.2031 Not subscribed", plans(account));

        SubscriptionState.gems = "150";
        SubscriptionState.deepEliteActive = true;
        SubscriptionState.deepEliteExpiration = "03.04.2031";
        // Posted while the activity is started, so the screen re-reads gems and plans from
        // SubscriptionState.
        EventBus.getDefault().post(new GemsUpdatedEvent());
        EventBus.getDefault().post(new SubscriptionUpdatedEvent());
        assertEquals("150 150 Alex Doe alex@example.com", texts(account));
        assertEquals("Not subscribed 01.02.2031 03.04.2031", plans(account));

        account.marketButton.performClick();
        assertEquals(MarketActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        account.webButton.performClick();
        Intent web = nextStartedActivity();
        assertEquals(Webview.class.getName(), web.getComponent().getClassName());
        assertEquals("https://sportstips.example", web.getStringExtra("url"));
        // After stop, the screen no longer follows GemsUpdatedEvent, so it keeps showing 150
        // rather than 175.
        controller.stop();
        SubscriptionState.gems = "175";
        EventBus.getDefault().post(new GemsUpdatedEvent());
        assertEquals("150 150 Alex Doe alex@example.com", texts(account));
        account.backButton.performClick();
        assertTrue(account.isFinishing());
        controller.destroy();
    }

    /**
     * Joins the four texts with spaces, so one assertion covers them all.
     */
    private static String texts(AccountInfoActivity a) {
        return a.gemsText.getText() + " " + a.gemInfoText.getText() + " " + a.usernameText.getText() + " " + a.emailText.getText();
    }

    private static String plans(AccountInfoActivity a) {
        return a.htFtText.getText() + " " + a.premiumText.getText() + " " + a.deepEliteText.getText();
    }
}
