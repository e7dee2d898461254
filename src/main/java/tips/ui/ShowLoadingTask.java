/*
 * Runnable that shows the fragment's blocking "Loading..." dialog, creating it the first time it
 * is needed.
 */
package tips.ui;

import android.app.ProgressDialog;

public class ShowLoadingTask implements Runnable {
    public final TipsFragment owner;

    public ShowLoadingTask(TipsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The dialog is kept on the fragment and reused. It cannot be cancelled, so it stays up
        // until hideLoading dismisses it.
        if (this.owner.loadingDialog == null) {
            this.owner.loadingDialog = new ProgressDialog(this.owner.getActivity());
            this.owner.loadingDialog.setMessage("Loading...");
            this.owner.loadingDialog.setIndeterminate(true);
            this.owner.loadingDialog.setCancelable(false);
        }
        this.owner.loadingDialog.show();
    }
}
