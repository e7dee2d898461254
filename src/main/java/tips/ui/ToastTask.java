/*
 * Runnable that shows a given message as a long toast, using the fragment's context; it is posted
 * so it runs on the main thread.
 */
package tips.ui;

import android.widget.Toast;

public class ToastTask implements Runnable{
    public final TipsFragment owner;
    public final String message;

    public ToastTask(TipsFragment owner, String message){
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.owner.context, message, Toast.LENGTH_LONG).show();
    }
}
