/*
 * Single public flag telling whether a subscription update took effect.
 */
package com.belrotra.models;

public class UpdateSubscriptionResponse {
    public boolean updated;
}
