package app.api;

import android.widget.LinearLayout;

import b8.e_2;
import b8.z_2;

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

import w6.h_2;

public class MatchesCallback implements e_2 {
    public final MatchesListener target;

    public MatchesCallback(MatchesListener target) {
        this.target = target;
    }


    @Override
    public void a(b8.d call, IOException e) {
        final TipsPresenter.LoadCallback listener = (TipsPresenter.LoadCallback) target;
        ((TipsFragment) listener.outer.view).hideLoading();
        TipsFragment fragment = (TipsFragment) listener.outer.view;
        fragment.container.post(new ToastTask(fragment, "Unknown Server Error!"));
    }

    @Override
    public void b(b8.d call, final z_2 response) throws IOException {

        // the server returns a bare array; wrap it so it maps onto MatchesResponse
        String content = "{\"matchInfos\":" + response.w.x() + "}";
        h_2 gson = new h_2();
        MatchesResponse matchesResponse = gson.b(content, MatchesResponse.class);


        final TipsPresenter.LoadCallback listener = (TipsPresenter.LoadCallback) target;
        final ArrayList<MatchInfo> matchInfos = matchesResponse.matchInfos;


        ((TipsFragment) listener.outer.view).hideLoading();

        if (matchInfos.size() > 0) {
            if (matchInfos.get(0).status) {
                TipsFragment fragment = (TipsFragment) listener.outer.view;
                MatchAdapter adapter = new MatchAdapter(fragment.adapterContext, matchInfos, fragment.adapterOption);
                fragment.matchList.post(new AdapterUpdateTask(fragment, adapter));
            } else {
                TipsPresenter.TipsView view = listener.outer.view;
                String type = listener.type;
                TipsFragment fragment = (TipsFragment) view;
                LinearLayout container;
                Runnable runnable;
                switch (type) {
                    case "deep_elite":
                        container = fragment.container;
                        runnable = new DeepEliteBadgeTask(fragment);
                        break;
                    case "premium_tips":
                        container = fragment.container;
                        runnable = new PremiumBadgeTask(fragment);
                        break;
                    case "ht_ft":
                        container = fragment.container;
                        runnable = new HtFtBadgeTask(fragment);
                        break;
                    default:
                        return;
                }
                container.post(runnable);
            }
        } else {
            TipsFragment fragment = (TipsFragment) listener.outer.view;
            fragment.container.post(new NoTipsToastTask(fragment));
        }


    }
}
