/*
 * Two flags: registered, and alreadyRegistered for a repeated registration of the same user.
 */
package com.belrotra.models;

public class RegisterResponse {
    public boolean registered, alreadyRegistered;
}
