/*
 * Handles the backend's reply to a gem-grant request on OkHttp's callback thread. A reply is
 * parsed into AddGemResponse, its gem count is stored in SubscriptionState and announced with a
 * GemsUpdatedEvent, and then the listener hears whether gems were added. A network failure shows a
 * toast instead.
 */
package app.api;

import android.widget.Toast;

import okhttp3.Callback;
import okhttp3.Response;

import events.GemUpdateCallback;
import events.GemsUpdatedEvent;

import com.belrotra.activities.market.GemGrantListener;
import com.belrotra.models.AddGemResponse;

import org.greenrobot.eventbus.EventBus;

import state.SubscriptionState;

import java.io.IOException;

import com.google.gson.Gson;

public class AddGemCallback implements Callback {
    public final GemUpdateCallback listener;

    public AddGemCallback(GemUpdateCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        ((GemGrantListener) listener).purchaseCallback.activity.runOnUiThread(() -> Toast.makeText(((GemGrantListener) listener).purchaseCallback.activity, "There was a problem! Please contact us", Toast.LENGTH_LONG).show());
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {
        String content = response.body().string();
        Gson gson = new Gson();
        AddGemResponse addGemResponse = gson.fromJson(content, AddGemResponse.class);
        // The shared count is overwritten before the listener runs, whether or not added is true.
        SubscriptionState.gems = addGemResponse.gem + "";
        EventBus.getDefault().post(new GemsUpdatedEvent());
        if (addGemResponse.added)
            listener.onGemsUpdated(true, addGemResponse.gem + "");
        else
            listener.onGemsUpdated(false, addGemResponse.gem + "");

    }
}
