/*
 * Receives the result of a tip purchase and, on success, marks the match unlocked, rebinds its row
 * and stores the gem balance returned in the message.
 */
package app.match;

import android.widget.RelativeLayout;

import callbacks.BuyCallback;
import state.SubscriptionState;

import com.belrotra.models.MatchInfo;

public class UnlockCallback implements BuyCallback {
    public final MatchAdapter adapter;
    public final RelativeLayout layout;
    public final MatchInfo info;
    public final int position;

    public UnlockCallback(final MatchAdapter adapter, final RelativeLayout layout, final MatchInfo info, final int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResult(boolean res, final String message) {
        // On success the message is taken as the new gem balance; the updates are posted to the
        // row's layout so they run on the UI thread, and nothing happens when res is false.
        if (res) {
            layout.post(new Runnable() {
                @Override
                public void run() {
                    UnlockCallback.this.info.locked = 0;
                    UnlockCallback.this.adapter.notifyItemChanged(position);
                    SubscriptionState.gems = message;
                }
            });
        }
    }
}
