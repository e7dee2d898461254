/*
 * Click handler that finishes the activity given at construction, closing that screen when the
 * view is tapped.
 */
package webhandlers;

import android.app.Activity;
import android.view.View;

public class WebBackClickListener implements View.OnClickListener {
    public final Activity activity;

    public WebBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
