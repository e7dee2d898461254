package app.api;

import b8.e_2;
import b8.z_2;

import callbacks.BuyCallback;
import callbacks.GemsChangedEvent;

import com.belrotra.models.BuyMatchResponse;

import data.AppState;

import java.io.IOException;

import w6.h_2;

public class BuyMatchCallback implements e_2 {
    public final BuyCallback first;
    public final BuyCallback second;

    public BuyMatchCallback(BuyCallback a, BuyCallback b) {
        this.first = a;
        this.second = b;
    }

    @Override
    public void a(b8.d call, IOException e) {
        first.onError("Unknown Server Error!");
    }

    @Override
    public void b(b8.d call, z_2 response) throws IOException {
        String content = response.w.x();
        h_2 gson = new h_2();
        BuyMatchResponse buyMatchResponse = gson.b(content, BuyMatchResponse.class);
        AppState.gems = buyMatchResponse.gem + "";
        p8.b_2.b().f(new GemsChangedEvent());
        if (buyMatchResponse.bought) {
            first.onResult(true, buyMatchResponse.gem + "");
            second.onResult(true, buyMatchResponse.gem + "");
        } else {
            first.onResult(false, buyMatchResponse.gem + "");
            second.onResult(false, buyMatchResponse.gem + "");
        }
    }
}
