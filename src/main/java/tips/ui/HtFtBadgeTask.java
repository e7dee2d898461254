/*
 * Runnable that shows the fragment's subscribe layout with the HT/FT icon; it touches views, so it
 * belongs on the main thread.
 */
package tips.ui;

import android.view.View;

import com.belrotra.R;

public class HtFtBadgeTask implements Runnable {
    public final TipsFragment owner;
    public HtFtBadgeTask(TipsFragment owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        this.owner.subscribeLayout.setVisibility(View.VISIBLE);
        this.owner.subscribeIcon.setImageResource(R.drawable.subscribe_ht_ft);
    }
}
