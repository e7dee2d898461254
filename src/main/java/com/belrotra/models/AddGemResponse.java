/*
 * Public-field holder pairing a gem count with a flag named added.
 */
package com.belrotra.models;

public class AddGemResponse {
    public int gem;
    public boolean added;
}
