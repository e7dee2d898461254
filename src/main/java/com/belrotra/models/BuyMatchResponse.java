/*
 * Public-field holder pairing a gem count with a flag named bought.
 */
package com.belrotra.models;

public class BuyMatchResponse {
    public int gem;
    public boolean bought;
}
