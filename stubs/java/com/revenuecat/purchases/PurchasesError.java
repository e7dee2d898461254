// Stand-in for RevenueCat's PurchasesError: an error code and message.
package com.revenuecat.purchases;

public class PurchasesError {

    public final int code;
    public final String message;

    public PurchasesError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
