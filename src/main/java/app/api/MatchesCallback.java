/*
 * Turns the backend's match list into updates on the tips screen. The target must be a
 * TipsPresenter.LoadCallback whose presenter view is a TipsFragment. Each outcome hides the
 * loading indicator, then posts a Runnable to one of the fragment's views so the UI change runs on
 * the main thread. The first match's status picks between showing the list and showing the
 * subscription badge for the callback's type; an empty list ends in a no-tips toast.
 */
package app.api;

import android.widget.LinearLayout;

import okhttp3.Callback;
import okhttp3.Response;

import callbacks.MatchesListener;

import com.belrotra.models.MatchInfo;
import com.belrotra.models.MatchesResponse;

import java.io.IOException;
import java.util.ArrayList;

import app.match.MatchAdapter;

import tips.ui.AdapterUpdateTask;
import tips.ui.DeepEliteBadgeTask;
import tips.ui.HtFtBadgeTask;
import tips.ui.NoTipsToastTask;
import tips.ui.PremiumBadgeTask;
import tips.ui.TipsFragment;
import tips.ui.TipsPresenter;
import tips.ui.ToastTask;

import com.google.gson.Gson;

public class MatchesCallback implements Callback {
    public final MatchesListener target;

    public MatchesCallback(MatchesListener target) {
        this.target = target;
    }


    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // This cast throws ClassCastException for any other MatchesListener implementation.
        final TipsPresenter.LoadCallback listener = (TipsPresenter.LoadCallback) target;
        ((TipsFragment) listener.presenter.view).hideLoading();
        TipsFragment fragment = (TipsFragment) listener.presenter.view;
        fragment.subscribeLayout.post(new ToastTask(fragment, "Unknown Server Error!"));
    }

    @Override
    public void onResponse(okhttp3.Call call, final Response response) throws IOException {

        // the server returns a bare array; wrap it so it maps onto MatchesResponse
        String content = "{\"matchInfos\":" + response.body().string() + "}";
        Gson gson = new Gson();
        MatchesResponse matchesResponse = gson.fromJson(content, MatchesResponse.class);


        final TipsPresenter.LoadCallback listener = (TipsPresenter.LoadCallback) target;
        final ArrayList<MatchInfo> matchInfos = matchesResponse.matchInfos;


        ((TipsFragment) listener.presenter.view).hideLoading();

        // A reply of [] is wrapped as {"matchInfos":[]} and lands in the no-tips branch below.
        if (matchInfos.size() > 0) {
            // Only the first element's status decides for the whole list; when it is true, every
            // entry goes into a new MatchAdapter.
            if (matchInfos.get(0).status) {
                TipsFragment fragment = (TipsFragment) listener.presenter.view;
                MatchAdapter adapter = new MatchAdapter(fragment.context, matchInfos, fragment.presenter);
                fragment.recyclerView.post(new AdapterUpdateTask(fragment, adapter));
            } else {
                TipsFragment fragment = (TipsFragment) listener.presenter.view;
                LinearLayout container;
                Runnable runnable;
                // The type picks which badge task is posted; for example, "ht_ft" posts
                // HtFtBadgeTask. Any other type returns without posting anything, so after
                // hideLoading nothing more is shown.
                switch (listener.type) {
                    case "deep_elite":
                        container = fragment.subscribeLayout;
                        runnable = new DeepEliteBadgeTask(fragment);
                        break;
                    case "premium_tips":
                        container = fragment.subscribeLayout;
                        runnable = new PremiumBadgeTask(fragment);
                        break;
                    case "ht_ft":
                        container = fragment.subscribeLayout;
                        runnable = new HtFtBadgeTask(fragment);
                        break;
                    default:
                        return;
                }
                container.post(runnable);
            }
        } else {
            TipsFragment fragment = (TipsFragment) listener.presenter.view;
            fragment.subscribeLayout.post(new NoTipsToastTask(fragment));
        }


    }
}
