/*
 * Checks the main menu of a signed-in user whose info has loaded. Before each test the user is
 * signed in through the shared helper and MainActivity is built. Each test then clicks menu views
 * and reads the intent the app starts next from the application shadow. tap joins the click with
 * the wait, so each assertion sees the intent from that click, in click order. install registers
 * an activity on the shadow package manager so an intent resolves, which lets a test reach the
 * branch taken when a matching app is present.
 */
package com.belrotra;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.belrotra.activities.accountInfo.AccountInfoActivity;
import com.belrotra.activities.main.MainActivity;
import com.belrotra.activities.market.MarketActivity;
import com.belrotra.activities.matches.MatchesActivity;
import com.belrotra.activities.text.TextActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import review.ReviewRequestListener;
import state.SubscriptionState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTestSupport {
    private MainActivity main;

    @Before
    public void openMenu() {
        signInAndLoad();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * nextStartedActivity waits up to 5 s for an intent. A tap that starts nothing ends the test
     * with a timeout error rather than returning null.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return nextStartedActivity();
    }

    private void install(String pkg, Intent intent) {
        // The component is the package name plus .Main. Only the resolve info tied to this exact
        // intent makes the package manager answer it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = shadowOf(main.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(pkg, pkg + ".Main"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void buttonsOpenScreensPagesAndTabs() {
        assertEquals(AccountInfoActivity.class.getName(), tap(R.id.account_info).getComponent().getClassName());
        assertEquals(MarketActivity.class.getName(), tap(R.id.market).getComponent().getClassName());
        // Each of the six category buttons opens MatchesActivity, and only the string extra
        // differs. tabs[i] pairs with tips[i] by position, so R.id.ht_ft_tips expects ht_ft.
        int[] tips = {R.id.winnings, R.id.free_tips, R.id.paid_tips, R.id.ht_ft_tips, R.id.premium_tips, R.id.deep_elite};
        String[] tabs = {"winnings", "free_tips", "paid_tips", "ht_ft", "premium_tips", "deep_elite"};
        for (int i = 0; i < tips.length; i++) {
            Intent intent = tap(tips[i]);
            assertEquals(MatchesActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tabs[i], intent.getStringExtra("matches_activity_extra"));
        }
        int[] pages = {R.id.faq, R.id.about_us, R.id.alternative_payment};
        String[] titles = {"FAQ", "ABOUT US", "ALTERNATIVE PAYMENT"};
        String[] html = {SubscriptionState.faqHtml, SubscriptionState.aboutUsHtml, SubscriptionState.alternativePaymentHtml};
        for (int i = 0; i < pages.length; i++) {
            // The intent from the tap builds a fresh TextActivity, so each page is checked with
            // exactly the extras the menu put in.
            TextActivity page = Robolectric.buildActivity(TextActivity.class, tap(pages[i])).setup().get();
            assertEquals(titles[i], page.titleView.getText().toString());
            // The prefix check keeps the equality below from passing when both sides are empty or
            // missing.
            assertTrue(html[i].startsWith("<h2>"));
            assertEquals(html[i], shadowOf(page.webView).getLastLoadData().data);
        }
    }

    @Test
    public void textPageOpensLinksOutsideAndBackCloses() {
        TextActivity page = Robolectric.buildActivity(TextActivity.class, tap(R.id.faq)).setup().get();
        // WebResourceRequest is an interface, so a dynamic proxy implements it. Every method
        // called on the proxy, getUrl among them, returns the same Uri.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://sportstips.example/faq"));
        // A true result means the WebView does not load the link itself. The next started intent
        // must then be an ACTION_VIEW carrying that link.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link));
        Intent outside = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://sportstips.example/faq", outside.getDataString());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactShareAndSocialButtonsLeaveTheApp() {
        // The contact button wraps its email intent in a chooser, so the email fields are read
        // from the chooser's EXTRA_INTENT.
        Intent chooser = tap(R.id.contact);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"to@email.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Contact - com.belrotra", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello. There is a problem with ", email.getStringExtra(Intent.EXTRA_TEXT));
        Intent share = tap(R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey check out this app! https://play.google.com/store/apps/details?id=com.belrotra",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // With no matching app installed, these buttons start plain view intents whose data is the
        // link.
        assertEquals("tg://resolve?domain=sportstips_example", tap(R.id.telegram).getDataString());
        assertEquals(SubscriptionState.facebookUrl, tap(R.id.facebook).getDataString());
        assertEquals("https://instagram.com/sportstips_example", tap(R.id.instagram).getDataString());

        // Once the launcher intent for that package resolves, the same button sets the package on
        // its intent and uses the _u form of the link.
        install("com.instagram.android", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"));
        Intent app = tap(R.id.instagram);
        assertEquals("com.instagram.android", app.getComponent().getPackageName());
        assertEquals("https://instagram.com/_u/sportstips_example", app.getDataString());
    }

    @Test
    public void rateUsOpensStorePageUnlessReviewIsGranted() {
        // Activity checks are off here, so the market link is recorded as started even though
        // nothing resolves it.
        assertEquals("market://details?id=com.belrotra", tap(R.id.rate_us).getDataString());

        // With checkActivities(true), starting an intent that nothing resolves fails. After a
        // browser is installed for the web store page, the tap yields that page instead of the
        // market link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belrotra"));
        install("com.android.browser", web);
        assertEquals(web.getDataString(), tap(R.id.rate_us).getDataString());

        ReviewInfo[] launched = new ReviewInfo[1];
        // The subclass records the ReviewInfo handed to launchReviewFlow and then runs the normal
        // fake flow.
        FakeReviewManager granted = new FakeReviewManager(main) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
                launched[0] = info;
                return super.launchReviewFlow(activity, info);
            }
        };
        Task<ReviewInfo> request = granted.requestReviewFlow();
        // The listener receives the request task after it has finished. The same info reaching
        // launchReviewFlow, with no activity started, shows that a granted rating request opens
        // the in-app flow instead of the store page.
        new ReviewRequestListener(main, granted).onComplete(request);
        assertSame(request.getResult(), launched[0]);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
