package tips.ui;

import com.google.firebase.auth.FirebaseAuth;

import app.api.MatchesCallback;
import callbacks.TipsListener;
import http.FormContent;
import http.HttpCall;
import http.HttpClient;
import http.HttpRequest;
import httpimpl.PendingCall;
import session.SubscriptionState;

/**
 * Builds the tips request for a category and sends it asynchronously. The view must be a
 * TipsFragment, because every use casts it.
 */
public class TipsPresenter {
    public TipsView view;

    public TipsPresenter(TipsView view) {
        this.view = view;
    }


    /**
     * The loading dialog is posted before the request so that it shows on the UI thread.
     */
    public void loadTips(final String category) {
        ((TipsFragment) this.view).subscribeLayout.post(new ShowLoadingTask((TipsFragment) this.view));
        TipsListener target = new TipsListener() {
        };
        // Create HTTP client and request body
        HttpClient httpClient = new HttpClient();
        FormContent.Builder requestBody = new FormContent.Builder();
        // Every request carries the token. An unknown category sends nothing else.
        requestBody.add("token", SubscriptionState.apiToken);
        // category
        switch (category) {
            // Paid categories also send user_id from FirebaseAuth. Free and winnings send only the
            // category.
            case "paid_tips":
                requestBody.add("category", "paid");
                requestBody.add("user_id", FirebaseAuth.getInstance().f.C());
                break;
            case "free_tips":
                requestBody.add("category", "free");
                break;
            case "deep_elite":
                requestBody.add("category", "deepElite");
                requestBody.add("user_id", FirebaseAuth.getInstance().f.C());
                break;
            case "premium_tips":
                requestBody.add("category", "premium");
                requestBody.add("user_id", FirebaseAuth.getInstance().f.C());
                break;
            case "ht_ft":
                requestBody.add("category", "htft");
                requestBody.add("user_id", FirebaseAuth.getInstance().f.C());
                break;
            case "winnings":
                requestBody.add("category", "winnings");
                break;
            default:
                break;
        }
        // Build request
        FormContent form = requestBody.build();
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url("https://tips-server.example/api/api_v2.php");
        requestBuilder.method("POST", form);
        // The call is queued, so loadTips returns before any response arrives. Results go to
        // MatchesCallback.
        HttpRequest build = requestBuilder.build();
        // Execute request
        HttpCall call = httpClient.newCall(build);
        ((PendingCall) call).enqueue(
                new MatchesCallback(target)
        );
    }

    public interface TipsView {
    }
}
