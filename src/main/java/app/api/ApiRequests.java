/*
 * Sends form-encoded POST requests to one backend endpoint and maps the JSON replies onto shared
 * state and caller callbacks. Each method builds a new OkHttpClient and sends the session token
 * from SubscriptionState, plus a type field that picks the backend action. Each call is enqueued
 * asynchronously, so results arrive on OkHttp's worker thread rather than the caller's.
 * fetchUserInfo fills SubscriptionState from the reply, registerUser reports whether the account
 * exists, and updateSubscription posts a SubscriptionUpdatedEvent before reporting its outcome.
 */
package app.api;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import callbacks.RegisterCallback;
import callbacks.UserInfoCallback;

import com.belrotra.models.AppUserInfoResponse;
import com.belrotra.models.RegisterResponse;
import com.belrotra.models.UpdateSubscriptionResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.revenuecat.purchases.Purchases;

import events.ResultCallback;
import events.SubscriptionUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import state.SubscriptionState;

import java.io.IOException;

import com.google.gson.Gson;

public class ApiRequests {

    /**
     * The backend address that every request is sent to.
     */
    public static String backendUrl = "https://backend.example/api/api_v2.php";

    public static void fetchUserInfo(final UserInfoCallback listener) {
        // Needs a signed-in Firebase user; that user's uid selects whose info the backend returns.
        String uid = FirebaseAuth.getInstance().currentUser.getUid();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("token", SubscriptionState.token);
        formBuilder.add("type", "info");
        formBuilder.add("user_id", uid);
        FormBody form = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(backendUrl);
        requestBuilder.post(form);
        okhttp3.Call call = client.newCall(requestBuilder.build());
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                AppUserInfoResponse userInfoResponse = gson.fromJson(content, AppUserInfoResponse.class);
                // The numeric gem count is kept as a string, the same form the gem callbacks
                // write.
                SubscriptionState.gems = "" + userInfoResponse.gem;
                SubscriptionState.username = userInfoResponse.user_name;
                SubscriptionState.email = userInfoResponse.email;
                // Subscription flags arrive as integers and only the value 1 counts as active. A
                // 0, a 2 or a missing field (left at Gson's int default of 0) all read as
                // inactive.
                SubscriptionState.deepEliteActive = userInfoResponse.subs_elite == 1;
                SubscriptionState.htFtActive = userInfoResponse.subs_ht_ft == 1;
                SubscriptionState.premiumActive = userInfoResponse.subs_premium == 1;
                SubscriptionState.faqHtml = userInfoResponse.app_faq;
                SubscriptionState.alternativePaymentHtml = userInfoResponse.app_alternative_payment;
                SubscriptionState.aboutUsHtml = userInfoResponse.app_about_us;
                SubscriptionState.telegramUrl = userInfoResponse.app_telegram;
                SubscriptionState.instagramUrl = userInfoResponse.app_instagram;
                SubscriptionState.facebookUrl = userInfoResponse.app_facebook;
                // Success is reported only after every SubscriptionState field is written, so the
                // listener can read them at once.
                listener.onSuccess("Successful");
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Any transport failure is reported with one generic message.
                listener.onError("Unknown Server Error!");
            }
        };
        call.enqueue(responseCallback);
    }

    public static void registerUser(FirebaseUser user, final RegisterCallback listener) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("token", SubscriptionState.token);
        formBuilder.add("type", "register");
        formBuilder.add("user_id", user.getUid());
        // Name and email are copied from the Firebase user, and revenuecat_id ties the account to
        // the RevenueCat user ID of this install.
        formBuilder.add("user_name", user.getDisplayName());
        formBuilder.add("email", user.getEmail());
        formBuilder.add("revenuecat_id", Purchases.getSharedInstance().getAppUserID());
        FormBody form = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(backendUrl);
        requestBuilder.method("POST", form);
        okhttp3.Call call = client.newCall(requestBuilder.build());
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                RegisterResponse registerResponse = gson.fromJson(content, RegisterResponse.class);
                // An account the backend already knows still counts as success: registered=false
                // with alreadyRegistered=true reaches onSuccess. Only when both flags are false is
                // an error reported.
                if (!registerResponse.registered && !registerResponse.alreadyRegistered) {
                    listener.onError("Unknown Server Error!");
                } else {
                    listener.onSuccess("Successful");
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                listener.onError("Unknown Server Error!");
            }
        };
        call.enqueue(responseCallback);
    }

    /**
     * Each flag is sent as its decimal string; for example, premium 1 is sent as "1".
     */
    public static void updateSubscription(int htFt, int premium, int elite, final ResultCallback listener) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("token", SubscriptionState.token);
        formBuilder.add("type", "update_subscription");
        formBuilder.add("user_id", FirebaseAuth.getInstance().currentUser.getUid());
        formBuilder.add("ht_ft", "" + htFt);
        formBuilder.add("premium", "" + premium);
        formBuilder.add("elite", "" + elite);
        FormBody form = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(backendUrl);
        requestBuilder.method("POST", form);
        okhttp3.Call call = client.newCall(requestBuilder.build());
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String content = response.body().string();
                Gson gson = new Gson();
                UpdateSubscriptionResponse updateResponse = gson.fromJson(content, UpdateSubscriptionResponse.class);
                // The event is posted whether or not the update succeeded, so subscribers cannot
                // take it as proof of a change.
                EventBus.getDefault().post(new SubscriptionUpdatedEvent());
                if (updateResponse.updated)
                    listener.onResult(true);
                else
                    listener.onResult(false);
            }

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A transport error gives the same false result as a refused update.
                listener.onResult(false);
            }
        };
        call.enqueue(responseCallback);
    }

}
