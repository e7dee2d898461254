/*
 * Checks the start and sign-in flows: splash routing for signed-in and failing users, Google
 * sign-in on the login screen, cancelled and refused sign-ins, the legal web pages and logging
 * out. signInWith clicks the sign-in button and checks that one sign-in activity was started for a
 * result. It answers with a GoogleSignInAccount holding the given id token, or with a cancel when
 * the token is null. Several tests call splash and login listeners and callbacks directly with
 * finished Tasks to reach failure branches. Outcomes are read from the next started intent,
 * toasts, SubscriptionState and FirebaseAuth.
 */
package com.belrotra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.belrotra.activities.Webview;
import com.belrotra.activities.login.FirebaseSignInCallback;
import com.belrotra.activities.login.LoginActivity;
import com.belrotra.activities.main.MainActivity;
import com.belrotra.activities.splash.SplashActivity;
import com.belrotra.activities.splash.SplashNavigationCallback;
import com.belrotra.activities.splash.SplashPresenter;
import com.belrotra.activities.splash.UserSessionListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.HashSet;

import app.api.ApiRequests;
import state.SubscriptionState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestSupport {

    /**
     * Waits for the next started intent, and fails with a timeout if nothing starts.
     */
    private static void assertOpens(Class<? extends Activity> screen) {
        assertEquals(screen.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** Signs in on the login screen with the account the device's sign-in hands back for this id token. */
    private static LoginActivity signInWith(String idToken) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signIn).performClick();
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        // The for-result start is also recorded as a plain start. Consuming it here keeps later
        // nextStartedActivity calls from returning the sign-in intent.
        assertEquals(signIn.intent, shadowOf(login).getNextStartedActivity()); // one start, for a result
        // A null token gives a result with no data and the cancelled code.
        Intent data = idToken == null ? null : new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa(null, idToken, null, null, null, null, null, 4102444800L, "obf", new HashSet<>()));
        shadowOf(login).receiveResult(signIn.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // settle rather than await, because a cancelled sign-in produces nothing to wait for.
        settle();
        return login;
    }

    @Test
    public void signedInSplashSendsNoPlansRegistersAndOpensMain() {
        signInAndLoad();
        String[] updated = new String[1];
        // All three plans are set on the server before the splash runs. The username is then
        // cleared, so the splash's own load must fill it again.
        ApiRequests.updateSubscription(1, 1, 1, result -> updated[0] = "sent");
        await(() -> updated[0]); // the user had plans before this start
        SubscriptionState.username = null;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertOpens(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("Alex Doe", SubscriptionState.username);
        // The splash sends the server no plans, so all three flags read false after its load.
        assertFalse(SubscriptionState.htFtActive || SubscriptionState.premiumActive || SubscriptionState.deepEliteActive);
    }

    @Test
    public void splashFailuresOpenLogin() {
        FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential(idToken("user-2"), null));
        // The activity is built but not set up, so its own start flow does not run and the
        // presenter is driven by hand.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        SplashPresenter presenter = new SplashPresenter(splash);

        // A failed user reload, with the invalid-user exception, sends the user to login and
        // finishes the splash.
        new UserSessionListener(presenter).onComplete(Tasks.forException(new FirebaseAuthInvalidUserException("revoked")));
        assertOpens(LoginActivity.class);
        assertTrue(splash.isFinishing());

        SubscriptionState.token = "not-a-jwt";
        // A malformed token makes the register request fail, which again ends on the login screen.
        SplashPresenter.checkAuthState(presenter); // register refused
        assertOpens(LoginActivity.class);

        // With a real token for user-2, the navigation callback is called directly. Its info
        // request is for a user never registered on this backend, which also leads to login.
        SubscriptionState.token = FirebaseAuth.getInstance().getIdToken(true).getResult().token;
        new SplashNavigationCallback(presenter).onSuccess("Successful"); // info refused: user-2 never registered
        assertOpens(LoginActivity.class);
    }

    @Test
    public void googleSignInOpensMain() throws Exception {
        LoginActivity login = signInWith(idToken("user-3"));

        assertOpens(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("user-3", FirebaseAuth.getInstance().currentUser.getUid());
        // A newly registered user holds 100 gems after the load.
        assertEquals("100", SubscriptionState.gems);
    }

    @Test
    public void cancelledAndRefusedSignInsStayOnLogin() throws Exception {
        LoginActivity cancelled = signInWith(null);
        // A cancelled result starts nothing, keeps the screen open and shows no toast.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        assertFalse(cancelled.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        LoginActivity refused = signInWith("not-a-jwt");
        // A malformed token gives two toasts, the server error and then the credential message as
        // the latest. No user is left signed in.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Server Error!"));
        assertEquals("The supplied auth credential is malformed or has expired.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().currentUser);

        // signed in, but the token refresh fails (no user left to refresh)
        new FirebaseSignInCallback(refused.presenter, FirebaseAuth.getInstance(), refused).onComplete(Tasks.forResult(null));
        // A third toast, the server error, is the only outcome, and nothing is started.
        settle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Server Error!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void legalLinksOpenWebviewThatKeepsLinksAndCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textViewStartTerms).performClick();
        // Both legal links open the same Webview screen, with title and url extras.
        Intent terms = nextStartedActivity();
        assertEquals("Terms of Service", terms.getStringExtra("title"));
        assertEquals("https://app.example/terms-and-conditions", terms.getStringExtra("url"));
        login.findViewById(R.id.textViewStartPolicy).performClick();
        Intent policy = nextStartedActivity();
        assertEquals(Webview.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://app.example/privacy-policy", policy.getStringExtra("url"));

        Webview page = Robolectric.buildActivity(Webview.class, policy).setup().get();
        assertEquals("Privacy Policy", page.titleView.getText().toString());
        assertEquals("https://app.example/privacy-policy", shadowOf(page.webView).getLastLoadedUrl());
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("https://app.example/contact"));
        WebView webView = page.webView;
        // Unlike the text pages, this client loads the link in place, so the last loaded URL
        // becomes the link.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals("https://app.example/contact", shadowOf(webView).getLastLoadedUrl());
        page.backButton.performClick();
        assertTrue(page.isFinishing());

        // The terms page is built from the earlier intent, so the system back is checked as well
        // as the back button.
        Webview other = Robolectric.buildActivity(Webview.class, terms).setup().get();
        other.onBackPressed(); // the system back
        assertTrue(other.isFinishing());
    }

    @Test
    public void logOutOpensLoginAndLaterStartsGoThere() {
        signInAndLoad();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.logout).performClick();
        // Logging out clears the FirebaseAuth user before login opens.
        assertNull(FirebaseAuth.getInstance().currentUser);
        assertOpens(LoginActivity.class);
        assertTrue(main.isFinishing()); // Back on login must not return to the menu

        // The topics set is emptied first. Finding news after the signed-out splash shows that the
        // splash subscribes to it.
        FirebaseMessaging.getInstance().topics.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertOpens(LoginActivity.class);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("news"));
    }
}
