/*
 * Shows tips for one category, taken from the "PAGE" argument, and hands loading to a
 * TipsPresenter it creates itself. The first onResume starts a load. Later loads come from
 * pull-to-refresh, which posts a ReloadEvent on the EventBus; this fragment receives it while
 * started. Views found in onCreateView are kept in public fields so the presenter, the purchase
 * callback and the posted Runnable tasks can change them.
 */
package tips.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrotra.R;
import com.belrotra.activities.market.MarketActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callbacks.ReloadEvent;

public class TipsFragment extends Fragment implements TipsPresenter.TipsView {
    public Context context;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout subscribeLayout;
    /**
     * Set on the first onResume so that returning to the fragment does not reload; refreshes go
     * through the bus instead.
     */
    public boolean loaded = false;
    public ImageView subscribeIcon;
    public ProgressDialog loadingDialog;
    public String category;
    public TipsPresenter presenter;

    public TipsFragment(){
        this.presenter = new TipsPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Get the page
            category = arguments.getString("PAGE", "winnings");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            this.presenter.loadTips(category);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the bus holds this fragment only between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The refresh does not call the presenter directly. onMessageEvent receives the posted
        // event, so a refresh only loads while the fragment is registered.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new ReloadEvent());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        subscribeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TipsFragment.this.context, MarketActivity.class);
                // Fails fast when the icon is tapped after detach, because the launch needs the
                // host.
                startActivity(i);
            }
        });
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for toasts and the market intent, which run from posted tasks and listeners.
        this.context = getContext();

        View v = inflater.inflate(R.layout.fragment_matches, container, false);
        this.recyclerView = v.findViewById(R.id.recycler_view);
        this.swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
        this.subscribeLayout = v.findViewById(R.id.subscribe_layout);
        this.subscribeIcon = v.findViewById(R.id.subscribe);
        return v;
    }


    /**
     * Posting to the subscribe layout moves the work onto the main thread, so callbacks on
     * background threads can call this.
     */
    public void hideLoading() {
        this.subscribeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // The swipe spinner is stopped only when the loading dialog is showing.
                    swipeRefresh.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * MAIN mode delivers the event on the main thread, where loadTips posts its dialog task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadEvent event){
        this.presenter.loadTips(category);
    }
}
