/*
 * Completion handler for the Firebase credential sign-in started by the login screen. On success
 * it force-refreshes the user's ID token and stores it in SubscriptionState. It then registers the
 * user with the backend and fetches user info, and opens MainActivity and closes the login screen
 * only when all three steps succeed. A failing step shows its message as a toast. A failed sign-in
 * shows a generic toast followed by the exception's own message.
 */
package com.belrotra.activities.login;

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belrotra.activities.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import app.api.ApiRequests;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import callbacks.RegisterCallback;
import callbacks.UserInfoCallback;

import state.SubscriptionState;

public class FirebaseSignInCallback implements OnCompleteListener<Object> {
    /**
     * presenter.view is cast to LoginActivity for toasts and navigation, so the view passed to the
     * presenter must be that activity.
     */
    public final LoginPresenter presenter;
    public final FirebaseAuth auth;
    public final Activity activity;

    public FirebaseSignInCallback(LoginPresenter presenter, FirebaseAuth auth, Activity activity) {
        this.presenter = presenter;
        this.auth = auth;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (task.isSuccessful()) {
            // The current user is read before the token request, so registerUser receives the user
            // who was signed in when this callback ran.
            FirebaseUser user = auth.currentUser;

            // Passing true forces a fresh token instead of a cached one. Because the listener is
            // tied to activity, it is dropped if that activity stops first.
            auth.getIdToken(true).addOnCompleteListener(activity, new OnCompleteListener<GetTokenResult>() {
                public void onComplete(Task<GetTokenResult> task) {
                    if (!task.isSuccessful()) {
                        ((LoginActivity) presenter.view).showToast("Server Error!");
                        return;
                    }
                    // Updating variables
                    SubscriptionState.token = task.getResult().token;

                    ApiRequests.registerUser(user, new RegisterCallback() {
                        @Override
                        public void onError(String message) {
                            ((LoginActivity) presenter.view).showToast(message);
                        }

                        @Override
                        public void onSuccess(String message) {
                            // User info is fetched only after registration succeeds, which keeps
                            // the two requests in order.
                            ApiRequests.fetchUserInfo(new UserInfoCallback() {
                                @Override
                                public void onError(String message) {
                                    ((LoginActivity) presenter.view).showToast(message);
                                }

                                @Override
                                public void onSuccess(String message) {
                                    Activity loginActivity = (LoginActivity) presenter.view;
                                    loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                                    // Finishing removes the login screen from the back stack, so
                                    // pressing back in MainActivity does not return to it.
                                    loginActivity.finish();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            ((LoginActivity) presenter.view).showToast("Server Error!");
            Exception e;
            try {
                // Rethrowing the task's exception lets the catch clauses sort it by type. A null
                // exception becomes a NullPointerException from requireNonNull, which the last
                // clause catches.
                Exception exception = task.getException();
                Objects.requireNonNull(exception);
                throw exception;
            } catch (FirebaseAuthInvalidUserException invalidUserException) {
                e = invalidUserException;
            } catch (FirebaseAuthInvalidCredentialsException invalidCredentialsException) {
                e = invalidCredentialsException;
            } catch (FirebaseAuthWeakPasswordException weakPasswordException) {
                e = weakPasswordException;
            } catch (Exception otherException) {
                e = otherException;
                // Only unrecognised exceptions print a stack trace; the three Firebase auth kinds
                // are shown without one.
                e.printStackTrace();
            }
            // The try block always throws and every catch assigns e, so e is set by this point.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
