package com.belrotra;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthCredential;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.api.ApiRequests;
import backend.BackendServer;
import callbacks.RegisterCallback;
import callbacks.UserInfoCallback;
import state.SubscriptionState;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, with nobody signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        ApiRequests.backendUrl = backend.url();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A Google id token for the given user, shaped as the sign-in service hands it back. */
    public static String idToken(String uid) {
        String claims = "{\"sub\":\"" + uid + "\",\"name\":\"Alex Doe\",\"email\":\"alex@example.com\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".signature";
    }

    /** Signs user-1 in, then registers and loads the user's info as the splash does. */
    public static void signInAndLoad() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(new GoogleAuthCredential(idToken("user-1"), null));
        SubscriptionState.token = auth.getIdToken(true).getResult().token;
        String[] result = new String[1];
        ApiRequests.registerUser(auth.currentUser, new RegisterCallback() {
            public void onError(String message) { result[0] = message; }
            public void onSuccess(String message) {
                ApiRequests.fetchUserInfo(new UserInfoCallback() {
                    public void onError(String message) { result[0] = message; }
                    public void onSuccess(String message) { result[0] = message; }
                });
            }
        });
        if (!"Successful".equals(await(() -> result[0]))) fail("sign-in failed: " + result[0]);
    }

    /** Runs the main looper until the condition gives a value (true, or non-null), for 5 s at most. */
    public static <T> T await(Callable<T> condition) {
        try {
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = condition.call();
                if (value != null && !Boolean.FALSE.equals(value)) return value;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Lets posted work and server answers arrive for a while, when nothing is awaited. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity intent the app starts. */
    public static Intent nextStartedActivity() {
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
