/*
 * Handles the backend's reply to a match purchase and passes the result to two BuyCallback
 * listeners. A reply stores the gem balance in SubscriptionState and posts a GemsUpdatedEvent.
 * Then first, and after it second, get the bought flag and the new balance. On network failure
 * both get the same error message.
 */
package app.api;

import okhttp3.Callback;
import okhttp3.Response;

import callbacks.BuyCallback;
import events.GemsUpdatedEvent;

import com.belrotra.models.BuyMatchResponse;

import org.greenrobot.eventbus.EventBus;

import state.SubscriptionState;

import java.io.IOException;

import com.google.gson.Gson;

public class BuyMatchCallback implements Callback {
    public final BuyCallback first;
    public final BuyCallback second;

    public BuyMatchCallback(BuyCallback first, BuyCallback second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        first.onError("Unknown Server Error!");
        second.onError("Unknown Server Error!");
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        String content = response.body().string();
        Gson gson = new Gson();
        BuyMatchResponse buyMatchResponse = gson.fromJson(content, BuyMatchResponse.class);
        // The balance is overwritten even when bought is false, because the reply's gem value is
        // applied either way.
        SubscriptionState.gems = buyMatchResponse.gem + "";
        EventBus.getDefault().post(new GemsUpdatedEvent());
        if (buyMatchResponse.bought) {
            first.onResult(true, buyMatchResponse.gem + "");
            second.onResult(true, buyMatchResponse.gem + "");
        } else {
            first.onResult(false, buyMatchResponse.gem + "");
            second.onResult(false, buyMatchResponse.gem + "");
        }
    }
}
