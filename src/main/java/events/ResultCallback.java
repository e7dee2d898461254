/*
 * Single-method listener that takes only a boolean outcome, so a lambda can implement it.
 */
package events;

public interface ResultCallback {
    void onResult(boolean result);
}
