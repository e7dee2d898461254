package app.api;

import android.widget.Toast;

import b8.e_2;
import b8.z_2;

import callbacks.AddGemListener;
import callbacks.GemsChangedEvent;

import com.belrotra.activities.market.GemGrantListener;
import com.belrotra.models.AddGemResponse;

import data.AppState;

import java.io.IOException;

import w6.h_2;

public class AddGemCallback implements e_2 {
    public final AddGemListener listener;

    public AddGemCallback(AddGemListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(b8.d call, IOException e) {
        Toast.makeText(((GemGrantListener) listener).outer.context, "There was a problem! Please contact us", Toast.LENGTH_LONG).show();
    }

    @Override
    public void b(b8.d call, z_2 response) throws IOException {
        String content = response.w.x();
        h_2 gson = new h_2();
        AddGemResponse addGemResponse = gson.b(content, AddGemResponse.class);
        AppState.gems = addGemResponse.gem + "";
        p8.b_2.b().f(new GemsChangedEvent());
        if (addGemResponse.added)
            ((GemGrantListener) listener).onResult(true, addGemResponse.gem + "");
        else
            ((GemGrantListener) listener).onResult(false, addGemResponse.gem + "");

    }
}
