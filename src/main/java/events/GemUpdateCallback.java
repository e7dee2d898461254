/*
 * Listener given a boolean outcome and the gem amount as a string.
 */
package events;

public interface GemUpdateCallback {
    void onGemsUpdated(boolean result, String gemAmount);
}
