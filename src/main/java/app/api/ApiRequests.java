package app.api;

import a6.m;

import b8.e_2;
import b8.p_2;
import b8.w_2;
import b8.y_2;
import b8.z_2;

import callbacks.RegisterCallback;
import callbacks.SubscriptionChangedEvent;
import callbacks.SubscriptionUpdateCallback;
import callbacks.UserInfoCallback;

import com.belrotra.models.AppUserInfoResponse;
import com.belrotra.models.RegisterResponse;
import com.belrotra.models.UpdateSubscriptionResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.Purchases;

import data.AppState;

import java.io.IOException;

import w6.h_2;

public class ApiRequests {

    public static void fetchUserInfo(final UserInfoCallback listener) {
        String uid = FirebaseAuth.getInstance().f.C();
        w_2 client = new w_2();
        p_2.a_2 formBuilder = new p_2.a_2();
        formBuilder.a("token", AppState.token);
        formBuilder.a("type", "info");
        formBuilder.a("user_id", uid);
        p_2 form = formBuilder.b();
        y_2.a_2 requestBuilder = new y_2.a_2();
        requestBuilder.f("https://backend.example/api/api_v2.php");
        requestBuilder.d(form);
        b8.d call = client.a(requestBuilder.a());
        e_2 responseCallback = new e_2() {
            @Override
            public void b(b8.d call, final z_2 response) throws IOException {
                String content = response.w.x();
                h_2 gson = new h_2();
                AppUserInfoResponse userInfoResponse = gson.b(content, AppUserInfoResponse.class);
                AppState.gems = "" + userInfoResponse.gem;
                AppState.userName = userInfoResponse.user_name;
                AppState.email = userInfoResponse.email;
                AppState.eliteSubscribed = userInfoResponse.subs_elite == 1;
                AppState.htFtSubscribed = userInfoResponse.subs_ht_ft == 1;
                AppState.premiumSubscribed = userInfoResponse.subs_premium == 1;
                AppState.appFaq = userInfoResponse.app_faq;
                AppState.appAlternativePayment = userInfoResponse.app_alternative_payment;
                AppState.appAboutUs = userInfoResponse.app_about_us;
                AppState.appTelegram = userInfoResponse.app_telegram;
                AppState.appInstagram = userInfoResponse.app_instagram;
                AppState.appFacebook = userInfoResponse.app_facebook;
                listener.onSuccess("Successful");
            }

            @Override
            public void a(b8.d call, IOException e) {
                listener.onError("Unknown Server Error!");
            }
        };
        ((f8.e_2) call).e(responseCallback);
    }

    public static void registerUser(m user, final RegisterCallback listener) {
        w_2 client = new w_2();
        p_2.a_2 formBuilder = new p_2.a_2();
        formBuilder.a("token", AppState.token);
        formBuilder.a("type", "register");
        formBuilder.a("user_id", user.C());
        formBuilder.a("user_name", user.x());
        formBuilder.a("email", user.y());
        formBuilder.a("revenuecat_id", Purchases.getSharedInstance().getAppUserID());
        p_2 form = formBuilder.b();
        y_2.a_2 requestBuilder = new y_2.a_2();
        requestBuilder.f("https://backend.example/api/api_v2.php");
        requestBuilder.c("POST", form);
        b8.d call = client.a(requestBuilder.a());
        e_2 responseCallback = new e_2() {
            @Override
            public void b(b8.d call, final z_2 response) throws IOException {
                String content = response.w.x();
                h_2 gson = new h_2();
                RegisterResponse registerResponse = gson.b(content, RegisterResponse.class);
                if (!registerResponse.registered && !registerResponse.alreadyRegistered) {
                    listener.onError("Unknown Server Error!");
                } else {
                    listener.onSuccess("Successful");
                }
            }

            @Override
            public void a(b8.d call, IOException e) {
                listener.onError("Unknown Server Error!");
            }
        };
        ((f8.e_2) call).e(responseCallback);
    }

    public static void updateSubscription(int htFt, int premium, int elite, final SubscriptionUpdateCallback listener) {
        w_2 client = new w_2();
        p_2.a_2 formBuilder = new p_2.a_2();
        formBuilder.a("token", AppState.token);
        formBuilder.a("type", "update_subscription");
        formBuilder.a("user_id", FirebaseAuth.getInstance().f.C());
        formBuilder.a("ht_ft", "" + htFt);
        formBuilder.a("premium", "" + premium);
        formBuilder.a("elite", "" + elite);
        p_2 form = formBuilder.b();
        y_2.a_2 requestBuilder = new y_2.a_2();
        requestBuilder.f("https://backend.example/api/api_v2.php");
        requestBuilder.c("POST", form);
        b8.d call = client.a(requestBuilder.a());
        e_2 responseCallback = new e_2() {
            @Override
            public void b(b8.d call, final z_2 response) throws IOException {
                String content = response.w.x();
                h_2 gson = new h_2();
                UpdateSubscriptionResponse updateResponse = gson.b(content, UpdateSubscriptionResponse.class);
                p8.b_2.b().f(new SubscriptionChangedEvent());
                if (updateResponse.updated)
                    listener.onResult(true);
                else
                    listener.onResult(false);
            }

            @Override
            public void a(b8.d call, IOException e) {
            }
        };
        ((f8.e_2) call).e(responseCallback);
    }

}
