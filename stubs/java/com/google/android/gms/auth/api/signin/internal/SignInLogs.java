// Stand-in for play-services-auth's internal sign-in helper: its static Logger.
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.logging.Logger;

public class SignInLogs {

    public static final Logger logger = new Logger("GoogleSignInCommon");
}
