/*
 * Runnable that shows a long "Market Server Error" toast and then closes the market activity.
 */
package app.market.ui;

import android.widget.Toast;

import com.belrotra.activities.market.MarketActivity;

public class MarketErrorTask implements Runnable{
    public final MarketActivity activity;

    public MarketErrorTask(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Market Server Error", Toast.LENGTH_LONG).show();
        // The toast is created before finish(), so it stays visible after the activity closes.
        activity.finish();

    }
}
