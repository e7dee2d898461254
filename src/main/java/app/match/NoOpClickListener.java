/*
 * Click listener that ignores taps, shared as a single instance across unlocked rows.
 */
package app.match;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View v) {}
}
