/*
 * Runnable that sets the match adapter on the fragment's recycler view, then scrolls the list by
 * 10 pixels vertically.
 */
package tips.ui;

import app.match.MatchAdapter;

public class AdapterUpdateTask implements Runnable {
    public final TipsFragment owner;
    public final MatchAdapter adapter;

    public AdapterUpdateTask(TipsFragment owner, MatchAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.owner.recyclerView.setAdapter(this.adapter);
        this.owner.recyclerView.scrollBy(0,10);
    }
}
