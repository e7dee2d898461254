/*
 * Holds the offerings loaded from the shared RevenueCat Purchases instance and turns store buttons
 * into price dialogs or package purchases. The view is typed as MarketView, but updatePrices,
 * onMarketLoadingError and restorePurchases cast it to MarketActivity. updatePrices,
 * purchaseByMonths and purchaseOffering do nothing while offerings is null, that is until
 * initMarket's listener calls setOfferings.
 */
package com.belrotra.activities.market;

import android.app.Activity;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.Purchases;

import app.market.ui.MarketErrorTask;
import app.market.ui.PurchaseDialogTask;
import app.market.ui.PurchaserInfoListener;

public class MarketPresenter
{
    /**
     * A marker interface with no methods; only the cast to MarketActivity gives access to the
     * screen.
     */
    public interface MarketView {}
    public MarketView view;
    public Offerings offerings;

    public MarketPresenter(MarketView view)
    {
        this.view = view;
    }

    public void updatePrices(final String offering)
    {
        if(offerings != null)
        {
            // Each price string joins the price and the currency code with no separator, for
            // example "$4.99" and "USD" give "$4.99USD". The offering is expected to have monthly,
            // three-month, six-month and annual packages.
            String month_1 = offerings.getOffering(offering).getMonthly().getProduct().getPrice()
                    + offerings.getOffering(offering).getMonthly().getProduct().getPriceCurrencyCode();
            String month_3 = offerings.getOffering(offering).getThreeMonth().getProduct().getPrice()
                    + offerings.getOffering(offering).getThreeMonth().getProduct().getPriceCurrencyCode();
            String month_6 = offerings.getOffering(offering).getSixMonth().getProduct().getPrice()
                    + offerings.getOffering(offering).getSixMonth().getProduct().getPriceCurrencyCode();
            String month_12 = offerings.getOffering(offering).getAnnual().getProduct().getPrice()
                    + offerings.getOffering(offering).getAnnual().getProduct().getPriceCurrencyCode();
            MarketActivity activity = (MarketActivity) this.view;
            // The dialog is posted to the UI thread, since this can run from a store callback.
            activity.runOnUiThread(new PurchaseDialogTask(activity, offering, month_1,
                    month_3, month_6,month_12));

        }
    }

    public void purchaseByMonths(final String offering, final int month, final int gemAmount,
                                    final Activity activity)
    {
        if(offerings != null)
        {
            Package packageToBuy = null;
            // Only 1, 3, 6 and 12 select a package; any other month leaves it null, so
            // purchasePackage does nothing.
            switch (month)
            {
                case 1:
                    packageToBuy = offerings.getOffering(offering).getMonthly();
                    break;

                case 3:
                    packageToBuy = offerings.getOffering(offering).getThreeMonth();
                    break;

                case 6:
                    packageToBuy = offerings.getOffering(offering).getSixMonth();
                    break;

                case 12:
                    packageToBuy = offerings.getOffering(offering).getAnnual();
                    break;
            }
            purchasePackage(packageToBuy, gemAmount, activity);
        }
    }

    public void purchaseOffering(final String offering, final String packageIdentifier, final int gemAmount,
                                    final Activity activity)
    {
        if(offerings != null)
        {
            // Looks up a package by its identifier inside the named offering.
            purchasePackage(offerings.getOffering(offering).get(packageIdentifier), gemAmount, activity);
        }
    }

    public final void purchasePackage(final Package pkg, final int gemAmount, final Activity activity)
    {
        // A null package returns silently, without a purchase call or any message.
        if (pkg != null)
        {
            // PurchaseCallback grants gems only when gemAmount is above zero.
            Purchases.getSharedInstance().purchasePackage(activity, pkg, new PurchaseCallback(this, gemAmount, activity));
        }
    }

    protected void onMarketLoadingError()
    {
        MarketActivity activity = (MarketActivity) this.view;
        activity.runOnUiThread(new MarketErrorTask(activity));
    }

    protected void restorePurchases()
    {
        Purchases.getSharedInstance().restorePurchases(new PurchaserInfoListener(this, (MarketActivity) this.view));

    }

    protected void initMarket()
    {
        // Asynchronous; the result arrives through MarketOfferingsListener, which calls
        // setOfferings or onMarketLoadingError.
        Purchases.getSharedInstance().getOfferings(new MarketOfferingsListener(this));
    }

    protected void setOfferings(final Offerings offerings) { this.offerings = offerings; }
}
