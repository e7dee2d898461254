/*
 * Checks the market screen: plan dialogs and prices, gem and plan purchases, a refused gem grant,
 * a failed offerings load and restore. openMarket signs in, builds MarketActivity and waits for
 * its presenter's offerings, which the dialogs and purchase buttons need. setTestPurchasesApproved
 * on the shared Purchases instance makes purchases go through. An AccountInfoActivity registered
 * on the EventBus shows what the server granted. Some error paths are reached by calling the
 * listener and callback classes directly with PurchasesError values.
 */
package com.belrotra;

import android.app.Dialog;
import android.widget.TextView;

import com.belrotra.activities.accountInfo.AccountInfoActivity;
import com.belrotra.activities.market.MarketActivity;
import com.belrotra.activities.market.MarketOfferingsListener;
import com.belrotra.activities.market.PurchaseCallback;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.api.ApiRequests;
import events.SubscriptionUpdatedEvent;
import state.SubscriptionState;

import static org.junit.Assert.*;

public class MarketTest extends AppTestSupport {
    private MarketActivity openMarket() {
        signInAndLoad();
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Offerings arrive asynchronously. Without this wait a click could run before the
        // presenter has any prices.
        await(() -> market.marketPresenter.offerings);
        return market;
    }

    /**
     * Opens a plan dialog and checks its title, its explanation and the four prices. The prices
     * are joined with spaces in monthly, three-month, six-month, annual order.
     */
    private static Dialog planDialog(MarketActivity market, int button, String title, int explanation, String prices) {
        market.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog, R.id.title));
        assertEquals(market.getString(explanation), text(dialog, R.id.explanation));
        assertEquals(prices, text(dialog, R.id.monthly) + " " + text(dialog, R.id.three_monthly) + " "
                + text(dialog, R.id.six_monthly) + " " + text(dialog, R.id.annual));
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void plansShowPeriodPricesAndUnpaidPurchasesFail() {
        MarketActivity market = openMarket();
        planDialog(market, R.id.premium, "PREMIUM", R.string.explanation_premium, "9.99 USD 26.99 USD 49.99 USD 89.99 USD");
        planDialog(market, R.id.deep_elite, "DEEPELITE", R.string.explanation_deepelite,
                "19.99 USD 54.99 USD 99.99 USD 179.99 USD");
        Dialog htFt = planDialog(market, R.id.ht_ft, "HT/FT", R.string.explanation_htft,
                "4.99 USD 12.99 USD 22.99 USD 39.99 USD");
        // Purchases are not approved in this test, so buying the annual HT/FT plan ends in the
        // generic purchase error toast.
        htFt.findViewById(R.id.annual_rl).performClick();
        assertEquals("Eror occured while purchasing the product!", await(ShadowToast::getTextOfLatestToast));
        // Called directly with the user-cancelled flag true, the callback shows the cancel message
        // instead of the generic one.
        new PurchaseCallback(market.marketPresenter, 100, market).onError(new PurchasesError(1, "cancelled"), true);
        assertEquals("Canceled by user!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedGemGrantShowsProblem() {
        MarketActivity market = openMarket();
        Purchases.getSharedInstance().setTestPurchasesApproved(true);
        // The token is replaced after the market has opened. The server then refuses the gem grant
        // even though the store purchase is approved.
        SubscriptionState.token = "refused";
        market.gemHundredButton.performClick();
        assertEquals("There was a problem! Please contact us", await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void failedOfferingsLoadClosesMarket() {
        // There is no sign-in and no wait here. The listener's onError is called at once, and it
        // both shows a toast and finishes the screen.
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        new MarketOfferingsListener(market.marketPresenter).onError(new PurchasesError(2, "store down"));
        assertEquals("Market Server Error", ShadowToast.getTextOfLatestToast());
        assertTrue(market.isFinishing());
    }

    @Test
    public void paidPurchasesAddGemsAndPlans() {
        MarketActivity market = openMarket();
        // The account screen is built before buying, so it is registered for the update events and
        // shows the new values.
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        Purchases.getSharedInstance().setTestPurchasesApproved(true);
        market.gemHundredButton.performClick();
        // Gems must read 200 both on screen and in SubscriptionState. A new user holds 100, so the
        // hundred-gem pack adds 100.
        await(() -> "200".equals(account.gemsText.getText().toString()) && "200".equals(SubscriptionState.gems));

        // The expected expiry is six months from now, formatted by the app's own formatter, so the
        // shown text can be compared exactly.
        Calendar sixMonths = Calendar.getInstance();
        sixMonths.add(Calendar.MONTH, 6);
        String expiry = SubscriptionState.formatDate(sixMonths.getTime());
        market.htFtButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.six_monthly_rl).performClick();
        await(() -> expiry.equals(account.htFtText.getText().toString()));

        // The special offer sets DeepElite and Premium to the same six-month expiry and raises
        // gems from 200 to 3200.
        market.specialOfferButton.performClick();
        await(() -> expiry.equals(account.deepEliteText.getText().toString()) && "3200".equals(SubscriptionState.gems));
        assertEquals(expiry, account.premiumText.getText().toString());
        // The account screen leaves the bus before the reload. A fresh sign-in and load then reads
        // the flags back from the server, showing they were stored and not only displayed.
        EventBus.getDefault().unregister(account);
        signInAndLoad();
        assertTrue(SubscriptionState.htFtActive && SubscriptionState.premiumActive && SubscriptionState.deepEliteActive);
    }

    /**
     * Counts SubscriptionUpdatedEvent posts. The field is volatile because the bus writes it while
     * the await loop reads it.
     */
    public static class Updates {
        public volatile int count;

        @Subscribe
        public void on(SubscriptionUpdatedEvent event) {
            count++;
        }
    }

    @Test
    public void restoreWithoutPlanClearsServerFlags() {
        MarketActivity market = openMarket();
        boolean[] set = {false};
        // All three plan flags are set on the server first, so the restore has something to clear.
        ApiRequests.updateSubscription(1, 1, 1, ok -> set[0] = ok);
        await(() -> set[0]);
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        try {
            market.restoreButton.performClick();
            assertEquals("No previous subscription purchase found", await(ShadowToast::getTextOfLatestToast));
            // Waits for at least two update events after the no-purchase toast, and only then
            // reloads the flags.
            await(() -> updates.count >= 2);
        } finally {
            EventBus.getDefault().unregister(updates);
        }
        signInAndLoad();
        // After the reload none of the three plans is active, so the restore cleared them on the
        // server.
        assertFalse(SubscriptionState.htFtActive || SubscriptionState.premiumActive || SubscriptionState.deepEliteActive);
    }
}
