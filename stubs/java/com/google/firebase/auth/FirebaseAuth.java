// Stand-in for Firebase Auth's FirebaseAuth: an in-process sign-in that reads the user from a JWT-shaped Google id token.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Builds an unsigned token from the current user at once, where Firebase returns a
     * server-signed id token.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        FirebaseUser user = currentUser;
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("There is no signed-in user."));
        }
        try {
            JSONObject claims = new JSONObject().put("sub", user.getUid()).put("name", user.getDisplayName())
                    .put("email", user.getEmail());
            return Tasks.forResult(new GetTokenResult(encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "."
                    + encode(claims.toString()) + ".stand-in"));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Trusts any token whose payload has a sub, checking no signature or expiry, where Firebase
     * verifies the credential with its servers.
     */
    public Task<Object> signInWithCredential(GoogleAuthCredential credential) {
        try {
            String[] parts = credential.idToken.split("\\.", -1);
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], FLAGS), StandardCharsets.UTF_8));
            if (parts.length != 3 || claims.optString("sub").isEmpty()) {
                throw new JSONException("not a JWT with a sub claim");
            }
            currentUser = new FirebaseUser(claims.getString("sub"), claims.optString("name", null),
                    claims.optString("email", null));
            return Tasks.forResult(currentUser);
        } catch (RuntimeException | JSONException e) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The supplied auth credential is malformed or has expired."));
        }
    }

    public void signOut() {
        currentUser = null;
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }
}
