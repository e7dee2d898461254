/*
 * Loads tips for a category by posting the loading dialog to the fragment, then sending an
 * asynchronous form POST to the backend. The form always carries the subscription token. Each
 * category adds its own backend name, and some add the signed-in user's uid. OkHttp runs the call
 * off the main thread and passes the response to MatchesCallback, which gets a LoadCallback
 * holding this presenter and the category.
 */
package tips.ui;

import com.google.firebase.auth.FirebaseAuth;

import app.api.MatchesCallback;
import app.api.ApiRequests;
import callbacks.MatchesListener;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import state.SubscriptionState;

public class TipsPresenter {
    /**
     * Typed as TipsView but cast to TipsFragment throughout, so it has to be a TipsFragment.
     */
    public TipsView view;

    public TipsPresenter(TipsView view) {
        this.view = view;
    }


    public void loadTips(final String category) {
        ((TipsFragment) this.view).subscribeLayout.post(new ShowLoadingTask((TipsFragment) this.view));
        MatchesListener target = new LoadCallback(this, category);
        // Create HTTP client and request body
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("token", SubscriptionState.token);
        // category
        switch (category) {
            case "paid_tips":
                formBuilder.add("category", "paid");
                // Paid categories add the uid and need a signed-in Firebase user.
                formBuilder.add("user_id", FirebaseAuth.getInstance().currentUser.getUid());
                break;
            case "free_tips":
                formBuilder.add("category", "free");
                break;
            case "deep_elite":
                formBuilder.add("category", "deepElite");
                formBuilder.add("user_id", FirebaseAuth.getInstance().currentUser.getUid());
                break;
            case "premium_tips":
                formBuilder.add("category", "premium");
                formBuilder.add("user_id", FirebaseAuth.getInstance().currentUser.getUid());
                break;
            case "ht_ft":
                formBuilder.add("category", "htft");
                formBuilder.add("user_id", FirebaseAuth.getInstance().currentUser.getUid());
                break;
            case "winnings":
                formBuilder.add("category", "winnings");
                break;
            default:
                break;
        }
        // Build request
        FormBody form = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiRequests.backendUrl);
        requestBuilder.method("POST", form);
        Request request = requestBuilder.build();
        // Execute request
        Call call = httpClient.newCall(request);
        // enqueue returns at once; the loading dialog stays up until a result path calls
        // hideLoading.
        call.enqueue(
                new MatchesCallback(target)
        );
    }

    /**
     * Marker interface with no methods; the presenter relies on casting instead.
     */
    public interface TipsView {
    }

    /**
     * Carries the presenter and the requested page to MatchesCallback.
     */
    public static class LoadCallback implements MatchesListener {
        public final TipsPresenter presenter;
        /**
         * The page name passed to loadTips, kept so the response handler knows which category it
         * got.
         */
        public final String type;

        public LoadCallback(TipsPresenter presenter, String type) {
            this.presenter = presenter;
            this.type = type;
        }
    }
}
