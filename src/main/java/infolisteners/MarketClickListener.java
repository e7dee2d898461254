/*
 * Click handler that starts MarketActivity from the activity it was built with. The intent is
 * explicit, so Android resolves it only to that class in this app.
 */
package infolisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrotra.activities.market.MarketActivity;

/**
 * Opens the market from a screen's header.
 */
public class MarketClickListener implements View.OnClickListener {
    public final Activity activity;

    public MarketClickListener(Activity activity, int position) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MarketActivity.class));
    }
}
