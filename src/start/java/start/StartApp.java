/*
 * Runs the app under Robolectric as a plain program: main runs the single JUnit test, whose steps
 * share two pieces of state, the screens list and the printed-toast count. start points
 * ApiRequests at a local BackendServer, builds SplashActivity, then alternates scripted taps with
 * settle. settle drives the main looper and turns each intent started inside the app into a new
 * activity on screens. It also answers the Google sign-in intent through answerSignIn and prints
 * new toasts and the top screen's visible texts. deliver runs only after every tap.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.belrotra.MyFirebaseMessagingService;
import com.belrotra.MyWorker;
import com.belrotra.activities.splash.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthCredential;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.api.ApiRequests;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would (App, then the launcher activity) against the
 * backend stand-in, follows the activities it opens, taps the views named in -Dclicks (ids, comma
 * separated) and prints each screen it reaches with its visible texts. -DsignedIn=true starts with a
 * user who signed in earlier. The Google sign-in intent is answered as the account picker would (that
 * user; -DsignIn=cancel cancels). -Dpush=KEY=VALUE,... then delivers a push message, prints its
 * notification and work, and opens the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Every activity built so far, in start order. Entries are only added, never removed, so index
     * 0 is always the splash activity, even once it finishes.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * How many toasts settle has already printed, so each pass reports only toasts shown since.
     */
    private int toasts;

    public static void main(String[] args) {
        // The exit code is 0 only when the test passed, and 1 otherwise.
        System.exit(new JUnitCore().run(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The backend URL is set before any activity is built, so every request the app makes goes
        // to this local server.
        BackendServer backend = BackendServer.start();
        ApiRequests.backendUrl = backend.url();
        // Boolean.getBoolean reads a system property, so only -DsignedIn=true creates a Firebase
        // user up front; it uses the same idToken that answerSignIn returns.
        if (Boolean.getBoolean("signedIn")) {
            FirebaseAuth.getInstance().signInWithCredential(new GoogleAuthCredential(idToken(), null));
        }
        // setup drives create, start, resume and visible; settle then runs whatever the activity
        // posted and follows any screens it opened.
        screens.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        settle();
        // A missing clicks property yields one empty string, which the isEmpty check skips. Each
        // tap is followed by settle, so its effects finish before the next tap.
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog receives the taps, because its views live in a window separate from
            // the activity's.
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
            // Ids are looked up by resource name in the top activity's package, so a tap needs the
            // view's id name, not its number.
            int id = top().getResources().getIdentifier(click, "id", top().getPackageName());
            View view = root.findViewById(id);
            System.out.println("== tap " + click + (view == null ? " (not on this screen)" : ""));
            if (view != null) view.performClick();
            settle();
        }
        String push = System.getProperty("push", "");
        // The push step runs once, after all taps, against whatever state they left.
        if (!push.isEmpty()) deliver(push);
        backend.stop();
    }

    /** Delivers the message as the Firebase service would, prints what the app posted and opens its notification. */
    private void deliver(String push) throws Exception {
        Bundle extras = new Bundle();
        // Each pair is split at its first '=', so "a=b=c" gives key a and value "b=c". A pair with
        // no '=' makes indexOf return -1, and substring then throws.
        for (String pair : push.split(",")) extras.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        System.out.println("== push " + extras);
        // The message reaches onStartCommand as intent extras; startCommand passes flags 0 and
        // start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(extras)).create().startCommand(0, 1);
        settle();
        Application app = RuntimeEnvironment.getApplication();
        // Queries work requests tagged with MyWorker's class name and prints the state of each one
        // found.
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get()) {
            System.out.println("== work MyWorker: " + work.getState());
        }
        // Only the notification posted with id 0 and no tag is read; when there is none, deliver
        // stops after printing the work.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        if (notification == null) return;
        System.out.println("== notification: [" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "] [" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "]");
        // The PendingIntent's saved intent names the activity it will open; send starts it, and
        // settle then builds that activity like any other started intent.
        System.out.println("== open the notification: " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        notification.contentIntent.send();
        settle();
    }

    /** Answers the Google sign-in started for a result as the device's account picker would. */
    private void answerSignIn() {
        // Takes the request that the top activity made for a result. Its intent is passed back so
        // the result reaches the matching request code.
        IntentForResult request = shadowOf(top()).getNextStartedActivityForResult();
        boolean cancel = "cancel".equals(System.getProperty("signIn"));
        // Cancel answers with no data. Otherwise the extra carries an account built around the
        // same idToken as the signedIn path.
        Intent data = cancel ? null : new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.zaa(null, idToken(), null, null, null, null, null, 4102444800L, "obf", new HashSet<>()));
        System.out.println("== sign-in answered: " + (cancel ? "RESULT_CANCELED" : "RESULT_OK, account alex@example.com"));
        shadowOf(top()).receiveResult(request.intent, cancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /**
     * Builds an unsigned JWT from three dot-separated parts: a header declaring alg none, the
     * claims, and a literal signature. Each of the first two is unpadded, URL-safe Base64 on a
     * single line.
     */
    private static String idToken() {
        String claims = "{\"sub\":\"user-1\",\"name\":\"Alex Doe\",\"email\":\"alex@example.com\"}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".signature";
    }

    /**
     * Scans from the newest screen down to index 1 and returns the first one not finishing. Index
     * 0 is returned even if finishing, so with [Splash, Main finishing] the result is Splash.
     * screens must not be empty.
     */
    private Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) return screens.get(i);
        }
        return screens.get(0);
    }

    /** Runs the main looper and opens started activities until nothing happens for a while. */
    private void settle() throws InterruptedException {
        // Loops until 3000 ms pass with no new activity and no new toast. Each of those resets
        // quietSince, so a chain of screen starts keeps the loop running.
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            // idle runs every task due now on the main looper; the 20 ms sleep gives background
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                quietSince = System.currentTimeMillis();
                // Only intents naming a component in this app's package become activities;
                // implicit intents or intents for other packages are printed instead.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    // The intent is passed along, so the new activity sees its extras.
                    screens.add(Robolectric.buildActivity(loadClass(intent), intent).setup().get());
                } else {
                    System.out.println("== started outside the app: " + intent);
                    // Answered right away: the sign-in activity is never added to screens, so top
                    // is still the activity that asked.
                    if ("com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(intent.getAction())) answerSignIn();
                }
            }
            // The shown count only grows. When several toasts appear in one pass, only the latest
            // text is printed, but all of them are counted.
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
                toasts = ShadowToast.shownToastCount();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        // After settling, prints the top screen's texts, then those of a showing dialog after a
        // dialog marker.
        Activity top = top();
        System.out.println("== screen: " + top.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collect(top.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append(" | dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("   texts:" + texts);
    }

    /**
     * The intent's class name is loaded directly; a missing class ends the run with
     * IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not shown is skipped together with its whole
     * subtree, so hidden text never appears. A TextView with empty text adds nothing, and an
     * ImageView counts only through its content description.
     */
    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            texts.append(" [").append(view.getContentDescription()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
