/*
 * Runnable that shows a long toast, using the fragment's context, saying the chosen category has
 * no tips.
 */
package tips.ui;

import android.widget.Toast;

public class NoTipsToastTask implements Runnable {
    public final TipsFragment owner;

    public NoTipsToastTask(TipsFragment owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.context, "No bet tips found in this category", Toast.LENGTH_LONG).show();
    }
}
