/*
 * Handles a tap on a locked match row: when the stored gem balance covers the match's gem cost, it
 * shows a loading indicator and posts a "buy_tip" form request to the backend without blocking.
 * Otherwise it shows a toast and opens the market screen. The response goes to a BuyMatchCallback
 * built from two callbacks: an UnlockCallback that unlocks the row and stores the new balance, and
 * a PurchaseCallback bound to the adapter's presenter.
 */
package app.match;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.api.ApiRequests;
import app.api.BuyMatchCallback;
import state.SubscriptionState;

import com.belrotra.activities.market.MarketActivity;
import com.belrotra.models.MatchInfo;
import com.google.firebase.auth.FirebaseAuth;

import tips.ui.PurchaseCallback;
import tips.ui.ShowLoadingTask;
import tips.ui.TipsFragment;
import tips.ui.TipsPresenter;

/**
 * MatchAdapter creates a new one on each bind of a locked row, holding the adapter, match, list
 * position and view holder that the purchase result needs.
 */
public final class BuyTipClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final MatchInfo match;
    public final int position;
    public final MatchAdapter.MatchViewHolder holder;

    public BuyTipClickListener(MatchAdapter adapter, MatchInfo match, int position, MatchAdapter.MatchViewHolder holder) {
        this.adapter = adapter;
        this.match = match;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // SubscriptionState.gems is held as a string and parsed on every tap; a balance of "12"
        // against a sport_gem of 10 takes the purchase branch, while "8" takes the market branch.
        if (Integer.parseInt(SubscriptionState.gems) >= match.sport_gem) {
            TipsPresenter tipsPresenter = adapter.presenter;

            int sportId = match.sport_id;
            UnlockCallback unlockCallback = new UnlockCallback(adapter, holder.mainLayout, match, position);
            // The cast requires the presenter's view to be a TipsFragment; the loading task is
            // posted to one of its views so that it runs on the UI thread.
            TipsFragment tipsFragment = (TipsFragment) tipsPresenter.view;
            tipsFragment.subscribeLayout.post(new ShowLoadingTask(tipsFragment));
            PurchaseCallback purchaseCallback = new PurchaseCallback(tipsPresenter);
            BuyMatchCallback responseCallback = new BuyMatchCallback(unlockCallback, purchaseCallback);

            OkHttpClient httpClient = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();

            formBuilder.add("token", SubscriptionState.token);
            formBuilder.add("type", "buy_tip");
            String userId = FirebaseAuth.getInstance().currentUser.getUid();
            formBuilder.add("user_id", userId);
            // Form values are strings, so the numeric id is concatenated onto an empty string.
            formBuilder.add("sport_id", "" + sportId);
            FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiRequests.backendUrl);
            requestBuilder.post(formBody);
            // enqueue returns at once and OkHttp handles the response off the main thread, so any
            // view changes made from the response have to be posted back to the UI thread.
            httpClient.newCall(requestBuilder.build()).enqueue(responseCallback);
        } else {
            Toast.makeText(adapter.context, "Not enough gems!", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(adapter.context, MarketActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
