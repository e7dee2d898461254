package com.belrotra.activities.login;

import authsupport.AuthUser;
import authsupport.InvalidCredentialsException;
import authsupport.InvalidUserException;
import authsupport.TokenResult;
import authsupport.WeakPasswordException;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.belrotra.activities.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;

import app.api.ApiRequests;

import tasks.OnCompleteListener;
import tasks.Task;

import java.util.Objects;

import events.RegisterCallback;
import events.UserInfoCallback;

import session.SubscriptionState;

/**
 * Chain on success: Firebase sign-in, forced token refresh, registerUser, fetchUserInfo, then
 * MainActivity. Each error path shows a toast and stops the chain.
 */
public class FirebaseSignInCallback implements OnCompleteListener<Object> {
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
            // The user is read before the token request and handed to registerUser later.
            AuthUser user = auth.currentUser;

            // true forces a fresh token; the listener is tied to the activity's lifecycle.
            auth.getIdToken(true).addOnCompleteListener(activity, new OnCompleteListener<TokenResult>() {
                public void onComplete(Task<TokenResult> task) {
                    // Updating variables
                    SubscriptionState.idToken = task.getResult().token;

                    ApiRequests.registerUser(user, new RegisterCallback() {
                        @Override
                        public void onError(String message) {
                            ((LoginActivity) presenter.view).showToast(message);
                        }

                        @Override
                        public void onSuccess(String message) {
                            ApiRequests.fetchUserInfo(new UserInfoCallback() {
                                @Override
                                public void onError(String message) {
                                    ((LoginActivity) presenter.view).showToast(message);
                                }

                                @Override
                                public void onSuccess(String message) {
                                    // presenter.view must be a LoginActivity, or the cast throws.
                                    Activity loginActivity = (LoginActivity) presenter.view;
                                    loginActivity.startActivity(new Intent(loginActivity, MainActivity.class));
                                    // finish() takes login off the back stack, so Back from
                                    // MainActivity does not return here.
                                    loginActivity.finish();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            ((LoginActivity) presenter.view).showToast("Server Error!");
            // Rethrowing sorts the failure by type. Every branch assigns e, but only the generic
            // branch prints it.
            Exception e;
            try {
                Object localObject = task.getException();
                // A null exception throws NullPointerException here, which the last catch takes as
                // e.
                Objects.requireNonNull(localObject);
                throw (Exception) localObject;
            } catch (InvalidUserException localInvalidUsernameException) {
                e = localInvalidUsernameException;
            } catch (InvalidCredentialsException localInvalidCredentialsException) {
                e = localInvalidCredentialsException;
            } catch (WeakPasswordException localInvalidWeakPasswordException) {
                e = localInvalidWeakPasswordException;
            } catch (Exception localException) {
                e = localException;
                e.printStackTrace();
            }
            // This second toast follows the "Server Error!" toast shown above.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
