/*
 * Shows six tip pages in a swipeable pager, with a row of tab labels kept in step with the shown
 * page, a gem count, and market, web and back buttons. onCreate reads a starting tab key from the
 * intent and hands it to setupViews, which binds the views, highlights the tab, attaches the pager
 * adapter and selects the matching page. Tab clicks and page swipes both end in updateTabStyles
 * with the same string keys, so the keys in setupViews, onClick, the page callback and the
 * adapter's page array must agree. The gem count is refreshed on each GemsUpdatedEvent between
 * onStart and onStop.
 */
package com.belrotra.activities.matches;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import events.GemsUpdatedEvent;

import com.belrotra.R;

import state.SubscriptionState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import infolisteners.MarketClickListener;

import org.greenrobot.eventbus.ThreadMode;

import infolisteners.WebClickListener;

import tips.ui.TipsFragment;

public class MatchesActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Page index used when the requested tab key matches none of the switch cases in setupViews,
     * which is the winnings page.
     */
    public static final int DEFAULT_POSITION = 0;

    public MatchesPagerAdapter adapter;
    public ImageView backButton, webButton;
    public ImageView marketButton;
    public TextView gemsText;
    public ViewPager2 viewPager;
    public TextView winningsTab, freeTipsTab, paidTipsTab, htFtTab, premiumTab, deepEliteTab;
    public HorizontalScrollView tabScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The tab key passed here picks the first page shown; with no extras at all the
            // winnings page is used.
            String extra = bundle.getString("matches_activity_extra");
            setupViews(extra);
        } else {
            setupViews("winnings");
        }
    }

    /**
     * Must run after setContentView, since every lookup below reads the inflated layout.
     */
    public final void setupViews(String currentTab) {
        backButton = findViewById(R.id.back);
        webButton = findViewById(R.id.web);
        marketButton = findViewById(R.id.market);
        gemsText = findViewById(R.id.gems_tv);
        winningsTab = findViewById(R.id.winnings);
        freeTipsTab = findViewById(R.id.free_tips);
        paidTipsTab = findViewById(R.id.paid_tips);
        htFtTab = findViewById(R.id.ht_ft_tips);
        premiumTab = findViewById(R.id.premium_tips);
        deepEliteTab = findViewById(R.id.deep_elite);
        viewPager = findViewById(R.id.view_pager);
        tabScrollView = findViewById(R.id.scroll_view);

        winningsTab.setOnClickListener(this);
        freeTipsTab.setOnClickListener(this);
        paidTipsTab.setOnClickListener(this);
        htFtTab.setOnClickListener(this);
        premiumTab.setOnClickListener(this);
        deepEliteTab.setOnClickListener(this);

        // Shows the gem count known at creation; onStart sets it again.
        gemsText.setText(SubscriptionState.gems);

        marketButton.setOnClickListener(new MarketClickListener(this, 1));

        webButton.setOnClickListener(new WebClickListener(this, 1));

        backButton.setOnClickListener(view -> finish());

        // Highlights the tab by exact key match, so an unknown key leaves all six tabs
        // unhighlighted while the pager still falls back to page 0.
        updateTabStyles(currentTab);

        adapter = new MatchesPagerAdapter(this);
        // With six pages, a limit of 6 on each side keeps every page attached once created, so
        // moving between tabs does not rebuild its TipsFragment.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(adapter);

        int position = DEFAULT_POSITION;
        // Maps the key to a page index, e.g. "ht_ft" gives 3. The key is "ht_ft" even though the
        // view id is ht_ft_tips.
        switch (currentTab) {
            case "free_tips":
                position = 1;
                break;
            case "paid_tips":
                position = 2;
                break;
            case "ht_ft":
                position = 3;
                break;
            case "premium_tips":
                position = 4;
                break;
            case "deep_elite":
                position = 5;
                break;
        }
        // Jumps without animation, so the first page appears at once.
        viewPager.setCurrentItem(position);

        // Keeps the highlighted tab and the tab strip in step with the shown page
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                String tab;
                switch (position) {
                    case 1:
                        tab = "free_tips";
                        break;
                    case 2:
                        tab = "paid_tips";
                        break;
                    case 3:
                        tab = "ht_ft";
                        break;
                    case 4:
                        tab = "premium_tips";
                        break;
                    case 5:
                        tab = "deep_elite";
                        break;
                    default:
                        tab = "winnings";
                }
                updateTabStyles(tab);
                // Scrolls the tab strip by a fixed 100 raw pixels per page, e.g. page 4 scrolls to
                // x = 400; the scroll view stops at its content edge.
                tabScrollView.scrollTo(position * 100, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        String tab;
        switch (view.getId()) {
            case R.id.winnings:
                viewPager.setCurrentItem(0, true);
                tab = "winnings";
                break;
            case R.id.free_tips:
                viewPager.setCurrentItem(1, true);
                tab = "free_tips";
                break;
            case R.id.paid_tips:
                viewPager.setCurrentItem(2, true);
                tab = "paid_tips";
                break;
            case R.id.ht_ft_tips:
                viewPager.setCurrentItem(3, true);
                tab = "ht_ft";
                break;
            case R.id.premium_tips:
                viewPager.setCurrentItem(4, true);
                tab = "premium_tips";
                break;
            case R.id.deep_elite:
                viewPager.setCurrentItem(5, true);
                tab = "deep_elite";
                break;
            default:
                return;
        }
        updateTabStyles(tab);
    }

    /**
     * Gives the selected background to the one tab whose key equals the argument and the plain
     * background to the rest; the key must not be null.
     */
    public final void updateTabStyles(String tab) {
        if (tab.equals("winnings"))
            winningsTab.setBackgroundResource(R.drawable.tab_selected_bg);
        else winningsTab.setBackgroundResource(R.drawable.tab_bg);
        if (tab.equals("free_tips"))
            freeTipsTab.setBackgroundResource(R.drawable.tab_selected_bg);
        else freeTipsTab.setBackgroundResource(R.drawable.tab_bg);
        if (tab.equals("paid_tips"))
            paidTipsTab.setBackgroundResource(R.drawable.tab_selected_bg);
        else paidTipsTab.setBackgroundResource(R.drawable.tab_bg);
        if (tab.equals("ht_ft"))
            htFtTab.setBackgroundResource(R.drawable.tab_selected_bg);
        else htFtTab.setBackgroundResource(R.drawable.tab_bg);
        if (tab.equals("premium_tips"))
            premiumTab.setBackgroundResource(R.drawable.tab_selected_bg);
        else premiumTab.setBackgroundResource(R.drawable.tab_bg);
        if (tab.equals("deep_elite"))
            deepEliteTab.setBackgroundResource(R.drawable.tab_selected_bg);
        else deepEliteTab.setBackgroundResource(R.drawable.tab_bg);
    }

    /**
     * Runs on the main thread because it writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GemsUpdatedEvent event) {
        gemsText.setText(SubscriptionState.gems);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration pairs with the unregister in onStop; calling the handler directly picks up
        // gem changes posted while the activity was stopped.
        EventBus.getDefault().register(this);
        onMessageEvent(new GemsUpdatedEvent());
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, a stopped activity gets no gem updates until onStart registers it again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Supplies a fixed set of six pages whose indexes match those used in setupViews and onClick.
     */
    public class MatchesPagerAdapter extends FragmentStateAdapter {

        public MatchesPagerAdapter(FragmentActivity fm) {
            super(fm);
        }

        @Override
        public int getItemCount() {
            // Must equal the length of the pages array in createFragment, or an index past its end
            // would throw.
            return 6;
        }

        @Override
        public Fragment createFragment(int position) {
            // The position picks the page key handed to the fragment as "PAGE", e.g. position 3
            // gives "ht_ft".
            String[] pages = {"winnings", "free_tips", "paid_tips", "ht_ft", "premium_tips", "deep_elite"};
            Bundle arguments = new Bundle();
            arguments.putString("PAGE", pages[position]);
            TipsFragment fragment = new TipsFragment();
            // Arguments set here are kept when the adapter restores the fragment after recreation.
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
