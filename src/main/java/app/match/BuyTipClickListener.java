package app.match;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b8.p_2;
import b8.w_2;
import b8.y_2;

import app.api.BuyMatchCallback;
import app.state.SubscriptionState;

import com.belrotra.activities.market.MarketActivity;
import com.belrotra.models.MatchInfo;
import com.google.firebase.auth.FirebaseAuth;

import f8.e_2;

import tips.ui.PurchaseCallback;
import tips.ui.ShowLoadingTask;
import tips.ui.TipsFragment;
import tips.ui.TipsPresenter;

/**
 * Click handler for a locked match row. It spends gems to unlock the tip, or opens the market when
 * the balance is too low.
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
        MatchAdapter.MatchViewHolder holder = this.holder;
        RelativeLayout relativeLayout = holder.mainLayout;
        MatchInfo matchInfo = this.match;
        MatchAdapter adapter = this.adapter;
        // The gem balance is stored as text, so parseInt throws on anything that is not a plain
        // integer. A balance equal to the cost is enough to buy.
        if (Integer.parseInt(SubscriptionState.gems) >= matchInfo.sport_gem) {
            TipsPresenter tipsPresenter = adapter.presenter;

            int sportId = matchInfo.sport_id;
            UnlockCallback callback = new UnlockCallback(adapter, relativeLayout, matchInfo, position);
            TipsFragment tipsFragment = (TipsFragment) tipsPresenter.v;
            // The loading indicator is posted to the fragment's view before the request is sent.
            tipsFragment.subscribeLayout.post(new ShowLoadingTask(tipsFragment));
            PurchaseCallback purchaseCallback = new PurchaseCallback(tipsPresenter);
            // One response handler gets both the row callback and the presenter callback.
            BuyMatchCallback callback2 = new BuyMatchCallback(callback, purchaseCallback);

            w_2 httpClient = new w_2();
            p_2.a_2 formBuilder = new p_2.a_2();

            formBuilder.a("token", SubscriptionState.token);
            formBuilder.a("type", "buy_tip");
            String user_uid = FirebaseAuth.getInstance().f.C();
            formBuilder.a("user_id", user_uid);
            // The sport id is sent as decimal text, so 42 becomes "42".
            formBuilder.a("sport_id", "" + sportId);
            p_2 formBody = formBuilder.b();
            y_2.a_2 requestBuilder = new y_2.a_2();
            requestBuilder.f("https://tips-backend.example/api/api_v2.php");
            requestBuilder.d(formBody);
            y_2 requestSaved = requestBuilder.a();
            ((e_2) httpClient.a(requestSaved)).e(callback2);
        } else {
            // Short on gems: show a toast and open the market. No request is made.
            Toast.makeText(adapter.context, "Not enough gems!", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(adapter.context, MarketActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
