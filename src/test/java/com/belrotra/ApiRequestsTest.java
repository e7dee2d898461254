/*
 * Robolectric tests of ApiRequests: registration and user info fill SubscriptionState, and a
 * subscription change shows up on the next info fetch. Refused requests and an unreachable server
 * end in each callback's error path. Each helper starts an asynchronous request, records its
 * outcome text in a one-element array from the callback, and returns what await gives back from
 * reading that array.
 */
package com.belrotra;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthCredential;

import org.junit.Test;

import java.net.ServerSocket;

import app.api.ApiRequests;
import callbacks.RegisterCallback;
import callbacks.UserInfoCallback;
import state.SubscriptionState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApiRequestsTest extends AppTestSupport {

    /** Registers the signed-in user, then loads the info; the first error or "info loaded". */
    private static String registerThenInfo() {
        // The one-element array lets the anonymous callback store the outcome that the method
        // returns.
        String[] result = new String[1];
        ApiRequests.registerUser(FirebaseAuth.getInstance().currentUser, new RegisterCallback() {
            public void onError(String message) { result[0] = "register: " + message; }
            public void onSuccess(String message) { ApiRequests.fetchUserInfo(infoInto(result)); }
        });
        return await(() -> result[0]);
    }

    private static String info() {
        String[] result = new String[1];
        ApiRequests.fetchUserInfo(infoInto(result));
        return await(() -> result[0]);
    }

    private static UserInfoCallback infoInto(String[] result) {
        return new UserInfoCallback() {
            public void onError(String message) { result[0] = "info: " + message; }
            public void onSuccess(String message) { result[0] = "info loaded"; }
        };
    }

    private static String updateSubscription(int htFt, int premium, int elite) {
        String[] result = new String[1];
        // The lambda turns the boolean outcome into text such as "updated: true".
        ApiRequests.updateSubscription(htFt, premium, elite, updated -> result[0] = "updated: " + updated);
        return await(() -> result[0]);
    }

    @Test
    public void registerAndInfoFillTheState() {
        signInAndLoad();

        assertEquals("100", SubscriptionState.gems);
        assertEquals("Alex Doe", SubscriptionState.username);
        assertEquals("alex@example.com", SubscriptionState.email);
        assertFalse(SubscriptionState.htFtActive || SubscriptionState.premiumActive || SubscriptionState.deepEliteActive);
        assertTrue(SubscriptionState.faqHtml.contains("<a href=\"https://sportstips.example/faq\">"));
        assertTrue(SubscriptionState.aboutUsHtml.startsWith("<h2>About us</h2>"));
        assertTrue(SubscriptionState.alternativePaymentHtml.startsWith("<h2>Alternative payment</h2>"));
        assertEquals("https://t.me/sportstips_example", SubscriptionState.telegramUrl);
        assertEquals("https://facebook.com/sportstips.example", SubscriptionState.facebookUrl);
        assertEquals("https://instagram.com/sportstips_example", SubscriptionState.instagramUrl);
    }

    @Test
    public void updateSubscriptionReachesTheServer() {
        signInAndLoad();

        // Turns HT/FT and elite on and premium off; the fresh info fetch must then show exactly
        // those plans.
        assertEquals("updated: true", updateSubscription(1, 0, 1));
        assertEquals("info loaded", info());
        assertTrue(SubscriptionState.htFtActive && SubscriptionState.deepEliteActive);
        assertFalse(SubscriptionState.premiumActive);
        assertEquals("info loaded", registerThenInfo()); // a second register: alreadyRegistered
    }

    @Test
    public void refusedRequestsReachTheErrorPaths() {
        // A Firebase user exists for user-9, but the token sent is not a JWT, so registration gets
        // the generic error.
        FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential(idToken("user-9"), null));
        SubscriptionState.token = "not-a-jwt";
        assertEquals("register: Unknown Server Error!", registerThenInfo());

        // From here the token is valid, so the refusals come from user-9 having no registration
        // rather than from the token.
        SubscriptionState.token = FirebaseAuth.getInstance().getIdToken(true).getResult().token;
        assertEquals("info: Unknown Server Error!", info()); // not registered
        assertEquals("updated: false", updateSubscription(1, 1, 1));
    }

    @Test
    public void unreachableServerReachesTheErrorPaths() throws Exception {
        signInAndLoad();
        // Binds a free port and closes it at once, so the URL points at a port with nothing
        // listening and every request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            ApiRequests.backendUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/api/api_v2.php";
        }

        // A failed connection reaches each callback as the same generic error that a server
        // refusal gives.
        assertEquals("register: Unknown Server Error!", registerThenInfo());
        assertEquals("info: Unknown Server Error!", info());
        assertEquals("updated: false", updateSubscription(1, 1, 1));
    }
}
