/*
 * Result listener for ApiRequests.fetchUserInfo: onError or onSuccess, each given a message
 * string.
 */
package callbacks;

public interface UserInfoCallback {
    void onError(String message);

    void onSuccess(String message);
}
