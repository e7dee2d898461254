// Stand-in for Firebase Auth's FirebaseUser: the signed-in user's id, name and email.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid, displayName, email;

    public FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
