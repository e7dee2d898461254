// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: no such (or no signed-in) user.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidUserException extends FirebaseException {

    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
