// Stand-in for Firebase Auth's GetTokenResult: the signed-in user's id token.
package com.google.firebase.auth;

public class GetTokenResult {

    public final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }
}
