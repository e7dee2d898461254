/*
 * Runnable that shows the fragment's subscribe layout with the premium icon; it touches views, so
 * it belongs on the main thread.
 */
package tips.ui;

import android.view.View;

import com.belrotra.R;

public class PremiumBadgeTask implements Runnable {
    public final TipsFragment owner;

    public PremiumBadgeTask(TipsFragment owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.subscribeLayout.setVisibility(View.VISIBLE);
        this.owner.subscribeIcon.setImageResource(R.drawable.subscribe_premium);
    }
}
