/*
 * Runnable that shows the fragment's subscribe layout with the deep-elite icon; it touches views,
 * so it is meant to be posted to the main thread.
 */
package tips.ui;

import android.view.View;

import com.belrotra.R;

public class DeepEliteBadgeTask implements Runnable {
    public final TipsFragment owner;

    public DeepEliteBadgeTask(TipsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.subscribeLayout.setVisibility(View.VISIBLE);
        this.owner.subscribeIcon.setImageResource(R.drawable.subscribe_deepelite);
    }
}
