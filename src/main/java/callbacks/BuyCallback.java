/*
 * Two-method listener: onError gets a message, onResult a boolean outcome plus a message.
 */
package callbacks;

public interface BuyCallback {
    void onError(String message);

    void onResult(boolean result, String message);
}
