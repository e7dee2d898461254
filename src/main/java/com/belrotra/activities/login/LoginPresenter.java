/*
 * Holds the login view for callbacks; the LoginView interface declares no methods.
 */
package com.belrotra.activities.login;

public class LoginPresenter {

    public LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public interface LoginView {

    }
}
