/*
 * Handles the outcome of a request for Play in-app review info. When the task succeeded, it starts
 * the review flow over the given MainActivity with the info it returned. When the task failed, it
 * opens the app's store listing instead. MainActivity.buildAppLinkIntent builds that listing link:
 * first with the market scheme, then with the https store address.
 */
package review;

import android.content.ActivityNotFoundException;

import com.belrotra.activities.main.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Launches the in-app review once it is granted; otherwise opens the app's store page.
 */
public class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final ReviewManager reviewManager;

    public ReviewRequestListener(MainActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, because reading the result of a failed
            // task throws instead of returning.
            reviewManager.launchReviewFlow(activity, task.getResult());
            return;
        }
        try {
            activity.startActivity(activity.buildAppLinkIntent("market://details"));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(activity.buildAppLinkIntent("https://play.google.com/store/apps/details"));
        }
    }
}
