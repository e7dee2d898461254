/*
 * Result listener for ApiRequests.registerUser: onError or onSuccess, each given a message string.
 */
package callbacks;

public interface RegisterCallback {
    void onError(String message);

    void onSuccess(String message);
}
