/*
 * Click handler that buys the 3-month option of the stored plan through the owning dialog task's
 * activity presenter.
 */
package app.market.ui;

import android.view.View;

import com.belrotra.activities.market.MarketActivity;

public final class ThreeMonthlyClickListener implements View.OnClickListener {
    public final PurchaseDialogTask owner;
    public final String productId;

    public ThreeMonthlyClickListener(PurchaseDialogTask owner, String productId) {
        this.owner = owner;
        this.productId = productId;
    }

    @Override
    public final void onClick(View view) {
        MarketActivity activity = owner.activity;
        // Passes 3 as the month count and a fixed 0 as the third argument. The activity is read
        // from the owner when the click happens, not when the listener is built.
        activity.marketPresenter.purchaseByMonths(productId, 3, 0, activity);
    }
}
