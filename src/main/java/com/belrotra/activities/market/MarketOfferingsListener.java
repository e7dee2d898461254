/*
 * Passes the RevenueCat offerings result to the presenter: offerings received are stored, and an
 * error makes the presenter show its market error task.
 */
package com.belrotra.activities.market;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

public class MarketOfferingsListener implements ReceiveOfferingsListener
{
    public final MarketPresenter presenter;
    public MarketOfferingsListener(final MarketPresenter presenter)
    {
        this.presenter = presenter;
    }
    @Override
    public void onReceived(Offerings offerings) {
        this.presenter.setOfferings(offerings);
    }

    @Override
    public void onError(PurchasesError error)
    {
        this.presenter.onMarketLoadingError();
    }
}
