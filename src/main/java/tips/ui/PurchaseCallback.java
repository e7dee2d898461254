/*
 * Reports a purchase outcome to the user through the presenter's view, which it casts to
 * TipsFragment. Toasts are posted to the subscribe layout so they run on the main thread, and
 * every outcome hides the loading dialog.
 */
package tips.ui;

import callbacks.BuyCallback;

public class PurchaseCallback implements BuyCallback {
    public final TipsPresenter presenter;

    public PurchaseCallback(TipsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String reason) {
        ((TipsFragment) this.presenter.view).subscribeLayout.post(
                new ToastTask((TipsFragment) this.presenter.view, reason)
        );
        ((TipsFragment) this.presenter.view).hideLoading();
    }

    @Override
    public void onResult(boolean success, String message) {
        ((TipsFragment) this.presenter.view).hideLoading();
        // Only the success flag picks the text; a failure is always reported as a lack of gems.
        if (success) {
            ((TipsFragment) this.presenter.view).subscribeLayout.post(
                    new ToastTask((TipsFragment) this.presenter.view, "Purchased!")
            );
        } else {
            ((TipsFragment) this.presenter.view).subscribeLayout.post(
                    new ToastTask((TipsFragment) this.presenter.view, "Error! Not Enough gems!")
            );
        }
    }
}
