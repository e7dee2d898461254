/*
 * Checks the tips screen: its six tabs and pager, the per-category pages, row states, reloads and
 * unlocking rows with gems. open signs in, clicks a category on the main menu and builds
 * MatchesActivity from the intent that click starts. start records each controller, so
 * closeScreens can destroy them and take their fragments off the EventBus after every test. page
 * and row return null until loading and layout have run, so tests wrap them in await. Icons and
 * backgrounds are compared by the resource id they were created from.
 */
package com.belrotra;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrotra.activities.Webview;
import com.belrotra.activities.main.MainActivity;
import com.belrotra.activities.market.MarketActivity;
import com.belrotra.activities.matches.MatchesActivity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiRequests;
import app.match.MatchAdapter;
import callbacks.ReloadEvent;
import events.GemsUpdatedEvent;
import state.SubscriptionState;
import tips.ui.TipsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w160dp-h1000dp") // narrow: the tab strip overflows; tall: every row is laid out
public class TipsScreenTest extends AppTestSupport {
    /**
     * The status text a locked paid row shows until it is unlocked.
     */
    private static final String LOCKED = "TAP ON TO UNLOCK MATCH TIP";

    private final List<ActivityController<MatchesActivity>> screens = new ArrayList<>();

    /** Stops the screens, so their fragments leave the event bus. */
    @After
    public void closeScreens() {
        // Steps through pause, stop and destroy in lifecycle order. A screen left running would
        // keep receiving events posted by later tests.
        for (ActivityController<MatchesActivity> screen : screens) screen.pause().stop().destroy();
    }

    private MatchesActivity start(Intent intent) {
        screens.add(Robolectric.buildActivity(MatchesActivity.class, intent));
        return screens.get(screens.size() - 1).setup().get();
    }

    /** Signs in, opens the main menu and taps one of its category buttons. */
    private MatchesActivity open(int menuButton) {
        signInAndLoad();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(menuButton).performClick();
        return start(nextStartedActivity());
    }

    private static TipsFragment page(MatchesActivity tips, int position) {
        // Pages are found by the tag f followed by their position. A page not yet created gives
        // null.
        return (TipsFragment) tips.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private static MatchAdapter.MatchViewHolder row(TipsFragment page, int position) {
        return (MatchAdapter.MatchViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void assertHighlighted(MatchesActivity tips, TextView selected) {
        for (TextView tab : new TextView[]{tips.winningsTab, tips.freeTipsTab, tips.paidTipsTab, tips.htFtTab, tips.premiumTab, tips.deepEliteTab}) {
            // Only the selected tab may have the selected background, and every other tab the
            // plain one.
            assertEquals(tab == selected ? R.drawable.tab_selected_bg : R.drawable.tab_bg, resId(tab.getBackground()));
        }
    }

    @Test
    public void tabsPagerAndGemsStayInStep() {
        MatchesActivity tips = open(R.id.paid_tips);
        // The paid tips button opens position 2, the third of the six pages.
        assertEquals(2, tips.viewPager.getCurrentItem());
        assertHighlighted(tips, tips.paidTipsTab);
        String[] pages = {"winnings", "free_tips", "paid_tips", "ht_ft", "premium_tips", "deep_elite"};
        for (int i = 0; i < 6; i++) assertEquals(pages[i], page(tips, i).category);

        tips.htFtTab.performClick();
        assertEquals(3, tips.viewPager.getCurrentItem());
        assertHighlighted(tips, tips.htFtTab);
        // Moving the pager in code also moves the highlight. In the 160dp-wide layout the tab
        // strip scrolls right to show the last tab.
        tips.viewPager.setCurrentItem(5);
        assertHighlighted(tips, tips.deepEliteTab);
        assertTrue(tips.tabScrollView.getScrollX() > 0);

        SubscriptionState.gems = "42";
        // The GemsUpdatedEvent makes the header reread SubscriptionState.gems.
        EventBus.getDefault().post(new GemsUpdatedEvent());
        assertEquals("42", tips.gemsText.getText().toString());
        tips.marketButton.performClick();
        assertEquals(MarketActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        tips.webButton.performClick();
        assertEquals(Webview.class.getName(), nextStartedActivity().getComponent().getClassName());
        tips.backButton.performClick();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void eachPageLoadsOnceWithLockedOpenAndPlanRows() throws Exception {
        MatchesActivity tips = open(R.id.paid_tips);
        TipsFragment paid = page(tips, 2);
        // The paid page's first row appears once its data has loaded, and by then the loading
        // dialog is gone.
        MatchAdapter.MatchViewHolder locked = await(() -> row(paid, 0));
        assertFalse(paid.loadingDialog.isShowing());
        assertEquals("10", locked.gemCostText.getText().toString());
        assertEquals(LOCKED, locked.statusText.getText().toString());
        assertEquals(View.VISIBLE, locked.gemLayout.getVisibility());
        assertEquals(View.INVISIBLE, locked.oddsLayout.getVisibility());
        // The free page beside it has no adapter yet, so pages load when shown and not when the
        // pager creates them.
        assertNull(page(tips, 1).recyclerView.getAdapter());

        tips.freeTipsTab.performClick();
        TipsFragment free = page(tips, 1);
        await(() -> row(free, 2));
        // Free rows 0, 1 and 2 show the waiting, lost and won icons, in that order.
        int[] icons = {R.drawable.waiting, R.drawable.lost, R.drawable.won};
        for (int i = 0; i < 3; i++) assertEquals(icons[i], resId(row(free, i).statusIcon.getDrawable()));
        MatchAdapter.MatchViewHolder won = row(free, 2);
        assertEquals("1.95 Over 2.5 3 - 1", won.oddsText.getText() + " " + won.statusText.getText() + " " + won.scoreText.getText());
        // Returning to the paid tab keeps the same adapter, so a page loads only once.
        Object paidAdapter = paid.recyclerView.getAdapter();
        tips.paidTipsTab.performClick();
        settle();
        assertSame(paidAdapter, paid.recyclerView.getAdapter());

        tips.htFtTab.performClick();
        TipsFragment htFt = page(tips, 3);
        // For this user without an HT/FT plan, the HT/FT page shows a subscribe panel, and its
        // icon opens the market.
        await(() -> htFt.subscribeLayout.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.subscribe_ht_ft, resId(htFt.subscribeIcon.getDrawable()));
        htFt.subscribeIcon.performClick();
        assertEquals(MarketActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyAndUnreachableServerToast() throws Exception {
        signInAndLoad();
        // A local HttpServer on a free port answers every path with an empty JSON array, two bytes
        // long. The app is pointed at it, so the winnings page gets no tips.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        empty.start();
        ApiRequests.backendUrl = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        // A null intent opens the first tab, winnings.
        MatchesActivity tips = start(null);
        assertEquals(0, tips.viewPager.getCurrentItem());
        assertHighlighted(tips, tips.winningsTab);
        awaitToast("No bet tips found in this category");
        empty.stop(0);

        // With the server stopped, a ReloadEvent makes the page fetch again and fail with the
        // unknown error. The loading dialog must close on failure too.
        EventBus.getDefault().post(new ReloadEvent());
        awaitToast("Unknown Server Error!");
        await(() -> !page(tips, 0).loadingDialog.isShowing());
    }

    @Test
    public void pullToRefreshReloadsAndStopsSpinner() {
        TipsFragment winnings = page(open(R.id.winnings), 0);
        Object first = await(() -> winnings.recyclerView.getAdapter());
        winnings.swipeRefresh.setRefreshing(true);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called as a pull would call it. The reload must install a new adapter and turn the
        // spinner off.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(winnings.swipeRefresh, "mListener").onRefresh();
        await(() -> winnings.recyclerView.getAdapter() != first && !winnings.swipeRefresh.isRefreshing());
        assertFalse(winnings.loadingDialog.isShowing());
    }

    @Test
    public void unlockWithGemsOrOpenMarket() {
        MatchesActivity tips = open(R.id.paid_tips);
        TipsFragment paid = page(tips, 2);
        await(() -> row(paid, 2));
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(paid, 0).mainLayout.performClick();
        awaitToast("Purchased!");
        // Unlocking row 0 shows exactly one more dialog than before the click.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(paid.loadingDialog.isShowing());
        await(() -> "Draw".equals(row(paid, 0).statusText.getText().toString()));
        assertEquals(View.VISIBLE, row(paid, 0).oddsLayout.getVisibility());
        // Gems drop from 100 to 90, the 10-gem cost shown on the locked row, and both the header
        // and SubscriptionState show it.
        assertEquals("90", SubscriptionState.gems);
        assertEquals("90", tips.gemsText.getText().toString());

        // Local gems of 500 let the app send the unlock, but the server still holds 90 and
        // refuses. Afterwards the local count reads 90 again and the row stays locked.
        SubscriptionState.gems = "500"; // the server knows better: it refuses
        row(paid, 2).mainLayout.performClick();
        awaitToast("Error! Not Enough gems!");
        assertEquals("90", SubscriptionState.gems);
        assertEquals(LOCKED, row(paid, 2).statusText.getText().toString());

        dialogs = ShadowDialog.getShownDialogs().size();
        // With 90 gems the app refuses this row itself: a toast, the market opens and no new
        // dialog is shown.
        row(paid, 2).mainLayout.performClick();
        assertEquals("Not enough gems!", ShadowToast.getTextOfLatestToast());
        assertEquals(MarketActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // With the backend stopped the unlock request fails, the unknown error toast shows and the
        // loading dialog is closed.
        backend.stop();
        row(paid, 1).mainLayout.performClick();
        awaitToast("Unknown Server Error!");
        assertFalse(paid.loadingDialog.isShowing());
    }
}
