/*
 * Click handler that finishes the activity it was built with, so that screen closes when the view
 * is tapped.
 */
package infolisteners;

import android.app.Activity;
import android.view.View;

public class AccountBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public AccountBackClickListener(Activity activity, int position) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
