/*
 * Checks that a splash started with nobody signed in, the state AppTestSupport leaves, opens the
 * login screen and finishes itself.
 */
package com.belrotra;

import com.belrotra.activities.login.LoginActivity;
import com.belrotra.activities.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void signedOutSplashOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
