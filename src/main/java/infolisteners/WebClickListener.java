/*
 * Click handler that opens Webview from the activity it was built with. The intent is explicit, so
 * only that class receives it. Webview gets a fixed heading and the tips-site address as string
 * extras on the intent, and the activity is started on top of the current screen.
 */
package infolisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrotra.activities.Webview;

/**
 * Opens the tips site in Webview from a screen's header.
 */
public class WebClickListener implements View.OnClickListener {
    public final Activity activity;

    public WebClickListener(Activity activity, int position) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Webview.class);
        intent.putExtra("title", "SPORTS TIPS");
        intent.putExtra("url", "https://sportstips.example");
        activity.startActivity(intent);
    }
}
