// Stand-in for Firebase Auth's FirebaseAuthWeakPasswordException (not a subclass of the invalid-credentials one here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthWeakPasswordException extends FirebaseException {
}
