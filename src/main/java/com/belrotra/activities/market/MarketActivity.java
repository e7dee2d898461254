/*
 * A store screen that creates its presenter, wires its buttons, and then asks the presenter to
 * load offerings. Each gem button buys a fixed package and passes the number of gems to grant. The
 * subscription tier buttons only open a price dialog, and the special offer buys directly. Until
 * the offerings arrive, every purchase and price button does nothing, because the presenter checks
 * for them first.
 */
package com.belrotra.activities.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotra.R;

import androidx.appcompat.app.AppCompatActivity;

public class MarketActivity extends AppCompatActivity implements MarketPresenter.MarketView, View.OnClickListener
{
    public ImageView backButton, gemHundredButton, gemFiveHundredButton, gemThousandButton, gemThreeThousandButton
            , gemFiveThousandButton, htFtButton, premiumButton, deepEliteButton, specialOfferButton;
    public TextView restoreButton;

    public MarketPresenter marketPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        initMethods();

    }
    private void initMethods()
    {
        // The presenter keeps this activity as its view and later casts it back to MarketActivity
        // to run UI tasks.
        marketPresenter = new MarketPresenter(MarketActivity.this);
        initViews();
        setViewListener();
        // Starts the asynchronous offerings fetch last, after the views and listeners exist.
        marketPresenter.initMarket();

    }
    private void initViews()
    {
        backButton = findViewById(R.id.back);

        gemHundredButton = findViewById(R.id.gem_hundred);
        gemFiveHundredButton = findViewById(R.id.gem_five_hundred);
        gemThousandButton = findViewById(R.id.gem_thousand);
        gemThreeThousandButton = findViewById(R.id.gem_three_thousand);
        gemFiveThousandButton = findViewById(R.id.gem_five_thousand);

        htFtButton = findViewById(R.id.ht_ft);
        premiumButton = findViewById(R.id.premium);
        deepEliteButton = findViewById(R.id.deep_elite);
        specialOfferButton = findViewById(R.id.special_offer);
        restoreButton = findViewById(R.id.restore);
    }
    private void setViewListener()
    {
        backButton.setOnClickListener(this);

        gemHundredButton.setOnClickListener(this);
        gemFiveHundredButton.setOnClickListener(this);
        gemThousandButton.setOnClickListener(this);
        gemThreeThousandButton.setOnClickListener(this);
        gemFiveThousandButton.setOnClickListener(this);

        htFtButton.setOnClickListener(this);
        premiumButton.setOnClickListener(this);
        deepEliteButton.setOnClickListener(this);
        specialOfferButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        // Looks up all views again on each click and reassigns the fields; the switch itself uses
        // only the clicked view's id.
        initViews();
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;

            case R.id.gem_hundred:
                // Buys package "GEM_100" from the "GEMS" offering. The 100 is sent to the backend
                // as the gem grant once the purchase completes.
                marketPresenter.purchaseOffering("GEMS", "GEM_100", 100, MarketActivity.this);
                break;
            case R.id.gem_five_hundred:
                marketPresenter.purchaseOffering("GEMS", "GEM_500", 500, MarketActivity.this);
                break;
            case R.id.gem_thousand:
                marketPresenter.purchaseOffering("GEMS", "GEM_1000", 1000, MarketActivity.this);
                break;
            case R.id.gem_three_thousand:
                marketPresenter.purchaseOffering("GEMS", "GEM_3000", 3000, MarketActivity.this);
                break;
            case R.id.gem_five_thousand:
                marketPresenter.purchaseOffering("GEMS", "GEM_5000", 5000, MarketActivity.this);
                break;

            case R.id.ht_ft:
                // Shows the monthly to annual prices for this tier; the purchase itself does not
                // happen here.
                marketPresenter.updatePrices("HT_FT");
                break;
            case R.id.premium:
                marketPresenter.updatePrices("PREMIUM");
                break;
            case R.id.deep_elite:
                marketPresenter.updatePrices("DEEP_ELITE");
                break;
            case R.id.special_offer:
                // Buys the six-month package of "SPECIAL_OFFER" and also grants 3000 gems.
                marketPresenter.purchaseByMonths("SPECIAL_OFFER", 6, 3000, MarketActivity.this);
                break;

            case R.id.restore:
                // Restore results go to a PurchaserInfoListener that is given this activity.
                marketPresenter.restorePurchases();
                break;
        }
    }
}
